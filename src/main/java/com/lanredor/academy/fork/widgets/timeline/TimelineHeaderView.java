/*
 * Draws a timeline item header as one custom view: the main user's round avatar, name and date
 * and, when the bean has a fork source, a fork or repost icon followed by the source user's
 * avatar, name and date. setTimelineBean stores the bean, clears the hit areas, builds the two
 * Fresco avatar requests and prefetches them, then invalidates. onDraw lays everything out left to
 * right from the measured text widths, draws it, and records up to four hit rectangles in a shared
 * list. onTouchEvent reads those rectangles, so taps only land on what the last onDraw recorded.
 * Avatars show a round pressed highlight and fire the entity's click listener on release.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.DateUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions are computed in onDraw, not in onMeasure or onLayout, so every coordinate depends on
 * the current bean and the measured text widths.
 */
public class TimelineHeaderView extends View {

    public static final String TAG = TimelineHeaderView.class.getSimpleName();

    /**
     * Slots 0 and 2 of the hit list are the two avatars, the only areas that get the pressed
     * highlight; onTouchEvent and onDraw also use the literals 0 to 3 directly.
     */
    private final int MainUserAvatarIndex = 0;
    private final int ForkUserAvatarIndex = 2;

    /**
     * Converted once per instance with the system display density; at density 3 the avatar is 90
     * px, padding 30 px, fork icon 45 px and text gap 6 px.
     */
    private final int IMAGE_WIDTH = dip2px(30);
    private final int IMAGE_PADDING = dip2px(10);
    private final int IMAGE_FORK_ICON_WIDTH = dip2px(15);
    private final int TEXT_SPACE = dip2px(2);

    private int placeholderId = 0;
    private int pressedStateOverlayId = 0;

    /**
     * Pixel defaults, replaced by styled dimensions in setUp; mTextNameSize also serves as the
     * name line's height when placing the date baseline.
     */
    private float mTextNameSize = 22f;
    private float mTextDateSize = 18f;

    private Paint mBorderPaint;

    private TimelineBean mTimelineBean;

    private TextPaint mNameTextPaint;
    private TextPaint mDateTextPaint;
    /**
     * Positive distance from a font's top to its baseline; adding it to a top y gives the baseline
     * y that drawText expects.
     */
    private float mNameTextPaintTop;
    private float mDateTextPaintTop;

    /**
     * Translucent highlight over a pressed avatar; a corner radius of half the avatar width turns
     * the square hit rect into a circle.
     */
    private GradientDrawable mClickDrawable;

    // todo 考虑是否需要全部作为成员变量
    private ImageRequest mMainUserAvatarIR;
    /**
     * Rebuilt for each non-null bean in setTimelineBean; onDraw asks the image pipeline for these
     * requests.
     */
    private ImageRequest mForkUserAvatarIR;

    // 四个可点击区域：主用户头像、主用户名称和日期、来源用户头像、来源用户名称和日期
    private List<TimelineHeaderEntity> mTimelineHeaderEntityList;

    /**
     * Rect of the pressed avatar; a width of 0 means nothing is highlighted. Release and move swap
     * in a new empty Rect rather than clearing this one.
     */
    private Rect mCurrentClickRect = new Rect();

    /**
     * Every constructor chains to the three-argument one, so setUp runs exactly once per instance.
     */
    public TimelineHeaderView(Context context) {
        this(context, null);
    }

    public TimelineHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(attrs, defStyleAttr);
    }

    /**
     * Must finish before the first draw: it sets the paints, the four-entry hit list and the
     * highlight drawable that onDraw and onTouchEvent use.
     */
    private void setUp(AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.TimelineHeaderView,
                defStyleAttr, 0);
        // getIndex returns positions in the R.styleable.TimelineHeaderView array, so the cases
        // follow that array's order; only attributes actually given are visited, and the rest keep
        // their field defaults.
        for (int i = 0, n = typedArray.getIndexCount(); i < n; i++) {
            int attr = typedArray.getIndex(i);

            switch (attr) {
                case 0:
                    mTextNameSize = typedArray.getDimension(attr, mTextNameSize);
                    break;
                case 1:
                    mTextDateSize = typedArray.getDimension(attr, mTextDateSize);
                    break;
                case 2:
                    placeholderId = typedArray.getResourceId(attr, placeholderId);
                    break;
                case 3:
                    pressedStateOverlayId = typedArray.getResourceId(attr, pressedStateOverlayId);
                    break;
            }
        }
        // The TypedArray is returned to its pool here and must not be read after this call.
        typedArray.recycle();

        int colorBlack = getContext().getResources().getColor(R.color.colorBlack);
        int colorDarkergray = getContext().getResources().getColor(R.color.colorDarkerGray);
        int colorLightgray = getContext().getResources().getColor(R.color.colorLightGray);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(colorLightgray);
        // Half-dp stroke used for the thin ring drawn around each avatar.
        mBorderPaint.setStrokeWidth(dip2px(0.5f));

        mNameTextPaint = new TextPaint();
        mNameTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mNameTextPaint.setTextAlign(Paint.Align.LEFT);
        mNameTextPaint.setTextSize(mTextNameSize);
        mNameTextPaint.setColor(colorBlack);
        // setFlags replaces every flag, so the current flags are OR-ed in to keep anti-aliasing
        // while adding subpixel text.
        mNameTextPaint.setFlags(mNameTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mNameTextPaint.setTypeface(FontsUtil.setAMediumTypeFace());

        Paint.FontMetrics mFontMetrics = mNameTextPaint.getFontMetrics();
        // FontMetrics.top lies above the baseline and is negative, so abs gives the ascent as a
        // positive offset.
        mNameTextPaintTop = Math.abs(mFontMetrics.top);

        mDateTextPaint = new TextPaint();
        mDateTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mDateTextPaint.setTextAlign(Paint.Align.LEFT);
        mDateTextPaint.setTextSize(mTextDateSize);
        mDateTextPaint.setColor(colorDarkergray);
        mDateTextPaint.setFlags(mDateTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mDateTextPaint.setTypeface(FontsUtil.setARegularTypeFace());

        mDateTextPaintTop = Math.abs(mDateTextPaint.getFontMetrics().top);

        // All four slots are created up front so onDraw can call get(0) to get(3) directly; each
        // starts with an empty Rect that no touch can hit.
        mTimelineHeaderEntityList = new ArrayList<>();
        for (int i = 0; i < 4; i++) { // 四个点击区域
            mTimelineHeaderEntityList.add(new TimelineHeaderEntity(new Rect()));
        }

        this.mClickDrawable = new GradientDrawable();
        this.mClickDrawable.setColor(getResources().getColor(R.color.colorTransparent2Alpha));
        this.mClickDrawable.setCornerRadius(IMAGE_WIDTH / 2f);

        // Gives both request fields a value before any bean is set, so onDraw always has a request
        // to pass to the pipeline.
        mMainUserAvatarIR = ImageRequest.fromUri("");
        mForkUserAvatarIR = ImageRequest.fromUri("");


    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // width bounds the source user's text; height sets the text hit areas and centres the fork
        // icon.
        int width = getWidth();
        int height = getHeight();

        // 默认的头像
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
        drawCircleBitmap(canvas, bitmap, mBorderPaint, IMAGE_WIDTH, IMAGE_PADDING, IMAGE_PADDING);

        if (mTimelineBean != null) {
            // Network state is read once per draw and made final so both subscriber callbacks can
            // read it.
            final boolean checkNetConnect = App.checkNetConnect();

            canvas.save();
            Rect nameRect = new Rect();
            Rect dateRect = new Rect();

            // 画自己的头像和用户名
            String user_screen_name = mTimelineBean.user_screen_name;

            // 先画一个默认头像
            Bitmap newMainUserAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
            drawCircleBitmap(canvas, newMainUserAvatarBitmap, mBorderPaint, IMAGE_WIDTH, IMAGE_PADDING, IMAGE_PADDING);
            // Runnable::run makes the callback run directly on the thread that delivers the
            // result. On a null bitmap with an avatar URL, App.isInvalidate set and a connection,
            // it prefetches again and invalidates only the avatar square so a later draw can
            // retry; either way the blank avatar is drawn.
            Fresco.getImagePipeline().getDataSourceSupplier(mMainUserAvatarIR, getContext(), true).get().subscribe(new BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap == null) {
                        if (mTimelineBean.user_avatar != null && App.isInvalidate && checkNetConnect) {
                            Fresco.getImagePipeline().prefetchToBitmapCache(mMainUserAvatarIR, getContext());
                            invalidate(new Rect(IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING + IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH));
                        }
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
                    }
                    // 设置主用户的头像
                    drawCircleBitmap(canvas, bitmap, mBorderPaint, IMAGE_WIDTH, IMAGE_PADDING, IMAGE_PADDING);
                }

                // Failures are ignored, which leaves the blank avatar drawn just above.
                @Override
                protected void onFailureImpl(DataSource dataSource) {

                }
            }, Runnable::run);

            // Same square as the drawn avatar, so the tap area matches the image.
            mTimelineHeaderEntityList.get(MainUserAvatarIndex).setRect(new Rect(IMAGE_PADDING,
                    IMAGE_PADDING,
                    IMAGE_PADDING + IMAGE_WIDTH,
                    IMAGE_PADDING + IMAGE_WIDTH));
            mTimelineHeaderEntityList.get(0).setScreenName(user_screen_name);

            // With a null name, nameRect stays empty and adds width 0 to the column.
            if (user_screen_name != null) {
                mNameTextPaint.getTextBounds(user_screen_name, 0, user_screen_name.length(), nameRect);
            }

            // 主用户名称和日期取最大宽度
            int mainUserMaxX = nameRect.width();

            if (user_screen_name != null)
                canvas.drawText(user_screen_name, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING, IMAGE_PADDING + mNameTextPaintTop, mNameTextPaint);

            // 发布日期和修改日期的 Y 轴坐标是一样的
            String created_at = DateUtil.parseDates(mTimelineBean.created_at);
            mDateTextPaint.getTextBounds(created_at, 0, created_at.length(), dateRect);

            // 主用户名称和日期取最大宽度
            if (dateRect.width() > mainUserMaxX) {
                mainUserMaxX = dateRect.width();
            }
            // The date baseline is the name's top padding plus the name size, the text gap and the
            // date ascent, which puts the date just under the name.
            canvas.drawText(created_at, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING, IMAGE_PADDING + mTextNameSize + TEXT_SPACE + mDateTextPaintTop, mDateTextPaint);

            // The name-and-date hit area spans the view's full height, not just the text bounds.
            mTimelineHeaderEntityList.get(1).setRect(new Rect(IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING,
                    0,
                    IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX,
                    height));
            mTimelineHeaderEntityList.get(1).setScreenName(user_screen_name);

            if (mTimelineBean.fork_from != null) {
                Bitmap bitmapIcon;

                // unmodified equal to 1 picks the repost icon; any other value picks the fork
                // icon.
                if (mTimelineBean.unmodified != 1) {
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_header_fork);
                } else {
                    bitmapIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_header_repost);
                }
                bitmapIcon = squareScaleBitmap(bitmapIcon, IMAGE_FORK_ICON_WIDTH);

                // 画 Fork / RePost 的 Icon
                canvas.drawBitmap(bitmapIcon, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING, (height - IMAGE_FORK_ICON_WIDTH) / 2f, null);
                bitmapIcon.recycle();

                // 画来源用户的头像和用户名
                String fork_screen_name;
                if (mTimelineBean.fork_from == null) {
                    fork_screen_name = "null";
                } else {
                    fork_screen_name = mTimelineBean.fork_from.user_screen_name;
                }

                // A final copy is needed because the anonymous subscriber below captures it.
                final int finalMainUserMaxX = mainUserMaxX;

                // 先画一个默认头像
                Bitmap newForkUserAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
                // The source avatar's x is the icon's x plus the icon width and one padding;
                // continuing the example, 330 + 45 + 30 = 405.
                drawCircleBitmap(canvas, newForkUserAvatarBitmap, mBorderPaint, IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + finalMainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING, IMAGE_PADDING);
                Fresco.getImagePipeline().getDataSourceSupplier(mForkUserAvatarIR, getContext(), true).get().subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        if (bitmap == null) {
                            if (mTimelineBean.fork_from.user_avatar != null && App.isInvalidate && checkNetConnect) {
                                Fresco.getImagePipeline().prefetchToBitmapCache(mForkUserAvatarIR, getContext());
                                invalidate(new Rect(IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + finalMainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING, IMAGE_PADDING, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + finalMainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH));
                            }
                            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
                        }
                        // 画来源用户的头像
                        drawCircleBitmap(canvas, bitmap, mBorderPaint, IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + finalMainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING, IMAGE_PADDING);
                    }

                    @Override
                    protected void onFailureImpl(DataSource dataSource) {
                    }
                }, Runnable::run);

                // Slot 2 is the source avatar square, matching where it is drawn.
                mTimelineHeaderEntityList.get(2)
                        .setRect(new Rect(IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING,
                                IMAGE_PADDING,
                                IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH,
                                IMAGE_PADDING + IMAGE_WIDTH));
                mTimelineHeaderEntityList.get(2).setScreenName(fork_screen_name);

                // 也存在用户名和日期文字取最大宽的可能性。
                if (fork_screen_name != null)
                    mNameTextPaint.getTextBounds(fork_screen_name, 0, fork_screen_name.length(), nameRect);
                // nameRect and dateRect are reused from the main user and overwritten only when
                // their text is measured.
                int forkUserMaxX = fork_screen_name != null ? nameRect.width() : 0;

                String created_from_at;
                if (mTimelineBean.fork_from == null) {
                    created_from_at = "";
                } else {
                    created_from_at = DateUtil.parseDates(mTimelineBean.fork_from.created_at);
                }
                mDateTextPaint.getTextBounds(created_from_at, 0, created_from_at.length(), dateRect);
                // 用户名称和日期取最大宽度
                if (dateRect.width() > forkUserMaxX) {
                    forkUserMaxX = dateRect.width();
                }

                // 剩余空间不够时不画来源用户的名称和日期
                if (forkUserMaxX < width - (IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING)) {

                    if (fork_screen_name != null)
                        canvas.drawText(fork_screen_name, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING, IMAGE_PADDING + mNameTextPaintTop, mNameTextPaint);
                    canvas.drawText(created_from_at, IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING, IMAGE_PADDING + mTextNameSize + TEXT_SPACE + mDateTextPaintTop, mDateTextPaint);

                    mTimelineHeaderEntityList.get(3).setRect(new Rect(IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING,
                            0,
                            IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING + forkUserMaxX,
                            height));
                    mTimelineHeaderEntityList.get(3).setScreenName(fork_screen_name);
                }
            }
            // Drawn last so the highlight sits on top of the avatar it covers.
            if (mCurrentClickRect.width() > 0) {
                mClickDrawable.setBounds(mCurrentClickRect);
                mClickDrawable.draw(canvas);
            }
            // Pairs with the save above; nothing in between changes the canvas matrix or clip.
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so the view keeps getting the move and up events of every gesture
        // that starts on it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float X = event.getX();
                float Y = event.getY();
                final int SIZE = mTimelineHeaderEntityList.size();
                for (int i = 0; i < SIZE; i++) {
                    TimelineHeaderEntity entity = mTimelineHeaderEntityList.get(i);
                    Rect rect = entity.getRect();
                    // Edges are excluded by the strict comparisons; the loop stops at the first
                    // slot containing the point, in list order.
                    if (rect.left < X && X < rect.right && rect.top < Y && Y < rect.bottom) {
                        // Only avatar slots get the highlight, and only their area is invalidated
                        // to draw it.
                        if (i == 0 || i == 2) {
                            mCurrentClickRect.set(entity.getRect());
                            invalidate(mCurrentClickRect);
                        }
                        break;
                    }
                }
                break;
            }
            // Clicks are resolved on release by position alone, so a tap that moves between areas
            // fires the area under the finger at release.
            case MotionEvent.ACTION_UP: {
                float x = event.getX();
                float y = event.getY();
                final int size = mTimelineHeaderEntityList.size();
                for (int i = 0; i < size; i++) {
                    TimelineHeaderEntity entity = mTimelineHeaderEntityList.get(i);
                    if (TextUtil.isValidate(entity)) {
                        Rect rect = entity.getRect();
                        if (TextUtil.isValidate(rect) && rect.left < x && x < rect.right && rect.top < y && y < rect.bottom) {
                            // Only entities that return a listener react; for avatars the
                            // highlight is removed before onClick runs, and its old area is
                            // invalidated so it is redrawn without the overlay.
                            if (entity.getListener(getContext()) != null) {
                                if (i == 0 || i == 2) {
                                    Rect rect1 = new Rect(mCurrentClickRect);
                                    mCurrentClickRect = new Rect();
                                    invalidate(rect1);
                                }
                                entity.getListener(getContext()).onClick(this);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Any move clears the pressed highlight, though a following release over an area
                // still fires its listener.
                if (mCurrentClickRect.width() > 0) {
                    Rect rect = new Rect(mCurrentClickRect);
                    mCurrentClickRect = new Rect();
                    invalidate(rect);
                }
                break;
            }
        }
        return true;
    }

    /**
     * 绘制圆形头像并加边框
     *
     * @param canvas      画布
     * @param drawBitmap  原图片
     * @param paint       边框 paint
     * @param targetWidth 目标宽度
     * @param x           左边距
     * @param y           上边距
     */
    public void drawCircleBitmap(Canvas canvas, Bitmap drawBitmap, Paint paint, float targetWidth, float x, float y) {

        // Scales to targetWidth first, so the crop and the border use the target size, not the
        // source size.
        Bitmap propertyAnimatorHeaderBitmap = squareScaleBitmap(drawBitmap, targetWidth);
        // 将需要绘制的Bitmap进行切割，画个圆圈当裁剪框，只显示圆圈内的内容。
        canvas.drawBitmap(getCroppedRoundBitmap(propertyAnimatorHeaderBitmap), x, y, null);
        // 画个圆圈边框
        canvas.drawCircle(targetWidth / 2 + x, targetWidth / 2 + y, targetWidth / 2, paint);
        propertyAnimatorHeaderBitmap.recycle();
    }

    /**
     * 圆形Bitmap
     *
     * @param bmp 原图片，会被回收
     * @return 裁剪后的圆形图片
     */
    public Bitmap getCroppedRoundBitmap(Bitmap bmp) {
        //output:指定的要输出的bitmap
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        //创建一块画板
        Canvas canvas = new Canvas(output);

        // The same rect serves as source and destination, so the bitmap is copied 1:1 into the
        // mask.
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // Clears the new bitmap to fully transparent so only the circle drawn next is opaque.
        canvas.drawARGB(0, 0, 0, 0);
        // The radius comes from the width alone, so the input must be square for the circle to
        // fill it; integer division drops half a pixel on odd sizes.
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, paint);

        //创建Xfermode类型的对象
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // 只保留圆形范围内的图片内容
        canvas.drawBitmap(bmp, rect, rect, paint);

        bmp.recycle();

        return output;
    }

    /**
     * 按宽度等比缩放
     */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float targetWidth) {
        try {
            Matrix matrix = new Matrix();

            // One factor on both axes keeps the aspect ratio, so only the width reaches
            // targetWidth; a 60x60 icon scaled to 45 uses 0.75 and becomes 45x45.
            final float scaleWidth = targetWidth / bitmap.getWidth();
            matrix.postScale(scaleWidth, scaleWidth);
            // 再进行整体的按比例缩放
            bitmap = Bitmap.createBitmap(
                    bitmap,
                    0,
                    0,
                    bitmap.getWidth(),
                    bitmap.getHeight(),
                    matrix,
                    true);
        } catch (OutOfMemoryError e) {
        }
        // On OutOfMemoryError the catch is empty, so the unscaled input is returned.
        return bitmap;
    }

    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 0.5 dp at
        // density 2.75 gives 1.375 + 0.5 = 1.875, which becomes 1.
        return (int) (dpValue * scale + 0.5f);
    }

    public TimelineBean getTimelineBean() {
        return mTimelineBean;
    }

    public void setTimelineBean(TimelineBean timelineBean) {
        // Resetting every rect stops taps from landing on the previous bean's areas, such as a
        // source user the new bean lacks, before the next draw records new ones.
        if (TextUtil.isValidate(mTimelineHeaderEntityList)) {
            for (int i = 0; i < mTimelineHeaderEntityList.size(); i++) {
                mTimelineHeaderEntityList.get(i).setRect(new Rect());
            }
        }
        this.mTimelineBean = timelineBean;
        if (this.mTimelineBean != null) {

            // The thumbnail size suffix from ImageUtil is appended to the avatar URL; prefetching
            // into the bitmap cache lets onDraw's data source find the bitmap already decoded.
            mMainUserAvatarIR = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(mTimelineBean.user_avatar + ImageUtil.getAvatarThumbnailsSize()))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            Fresco.getImagePipeline().prefetchToBitmapCache(mMainUserAvatarIR, getContext());

            // The source request is rebuilt only when a fork source exists; otherwise the previous
            // request stays in the field.
            if (mTimelineBean.fork_from != null) {
                mForkUserAvatarIR = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(mTimelineBean.fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize()))
                        .setImageType(ImageRequest.ImageType.SMALL)
                        .build();
                Fresco.getImagePipeline().prefetchToBitmapCache(mForkUserAvatarIR, getContext());
            }

            // A layout request is made for a bound bean; a null bean leaves the old requests in
            // place.
            requestLayout();
        }
        // Always invalidates, so a null bean redraws only the blank avatar.
        invalidate();
    }

}
