/*
 * Draws a timeline item header as one custom view: the poster's round avatar, name and relative
 * date, and, when the item has a fork source, a fork or repost icon followed by the source
 * author's avatar, name and date. setTimelineBean builds avatar image requests, prefetches them
 * into the Fresco bitmap cache and invalidates. onDraw then lays the elements out left to right,
 * deriving each x offset from the widths measured before it, and records hit rectangles in a
 * four-slot entity list. onTouchEvent reads those rectangles: pressing an avatar slot shows a
 * round highlight, a release inside a slot that has a listener fires it, and any other release
 * goes to the exclude listener.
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
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.DateUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class TimelineHeaderDarkView extends View {

    /**
     * Pixel sizes are converted from dp once per instance with the system density. At density 2,
     * IMAGE_WIDTH is 30 * 2 + 0.5 = 60.5, truncated to 60 px, and IMAGE_PADDING is 20 px.
     */
    private final int IMAGE_WIDTH = dip2px(30);
    private final int IMAGE_PADDING = dip2px(10);
    private final int IMAGE_FORK_ICON_WIDTH = dip2px(15);
    private final int TEXT_SPACE = dip2px(2);
    /**
     * At density 2 this is 0.5 * 2 + 0.5 = 1.5, truncated to 1 px.
     */
    private final int LEFT_PADDING = dip2px(0.5f);

    private Paint mBorderPaint;
    private TextPaint mNameTextPaint;
    private TextPaint mDateTextPaint;
    /**
     * Absolute distance from the baseline up to the font's top. Adding it to a y value puts the
     * top of the text at that y.
     */
    private float mNameTextPaintTop;
    private float mDateTextPaintTop;
    private Paint.FontMetrics mFontMetrics;

    /**
     * Slot indices into mTimelineHeaderEntityList. onDraw writes a rect and screen name to each
     * slot, and onTouchEvent reads them back by the same index.
     */
    private final int MainUserAvatarIndex = 0;
    private final int MainUserTextIndex = 1;
    private final int ForkUserAvatarIndex = 2;
    private final int ForkUserTextIndex = 3;

    /**
     * Both requests are first built in setUp so onDraw never gets a null request. setTimelineBean
     * replaces them with real avatar URLs.
     */
    private ImageRequest mMainUserAvatarIR;
    private ImageRequest mForkUserAvatarIR;

    private TimelineBean mTimelineBean;
    private List<TimelineHeaderEntity> mTimelineHeaderEntityList;

    private int placeholderId = 0;
    private int pressedStateOverlayId = 0;

    /**
     * Default sizes in pixels, overridden by dimension attributes. mTextNameSize also serves as
     * the line height between the name and the date.
     */
    private float mTextNameSize = 22f;
    private float mTextDateSize = 18f;

    private GradientDrawable mClickDrawable;
    /**
     * A non-empty rect means an avatar press highlight should be drawn. It is cleared by assigning
     * a new empty Rect on release or move.
     */
    private Rect mCurrentClickRect = new Rect();

    /**
     * Receives releases that do not land in any slot that has a listener.
     */
    private OnClickListener excludeListener;

    public TimelineHeaderDarkView(Context context) {
        this(context, null);
    }

    public TimelineHeaderDarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so setUp runs exactly once whichever constructor is
     * used.
     */
    public TimelineHeaderDarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setUp(attrs, defStyle);
    }

    private void setUp(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.TimelineHeaderView, defStyle, 0);

        // getIndex returns a position within the TimelineHeaderView styleable array, so cases 0 to
        // 3 select its first four entries. Attributes that are absent keep the field defaults.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    mTextNameSize = a.getDimension(attr, mTextNameSize);
                    break;
                case 1:
                    mTextDateSize = a.getDimension(attr, mTextDateSize);
                    break;
                case 2:
                    placeholderId = a.getResourceId(attr, placeholderId);
                    break;
                case 3:
                    pressedStateOverlayId = a.getResourceId(attr, pressedStateOverlayId);
                    break;
                default:
                    break;
            }
        }

        // All attribute reads must finish before recycle, because the TypedArray cannot be used
        // afterwards.
        a.recycle();

        int gray_lighter = getContext().getResources()
                .getColor(R.color.colorLighterGray);
        getContext().getResources().getColor(R.color.colorLightGray);
        int gray = getContext().getResources().getColor(R.color.colorGray);
        int white = getContext().getResources().getColor(R.color.colorWhite);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true); // 抗锯齿
        mBorderPaint.setColor(gray);
        // This 0.5 dp stroke is the ring that drawCircleBitmap draws around each avatar.
        mBorderPaint.setStrokeWidth(dip2px(0.5f));

        mNameTextPaint = new TextPaint();
        mNameTextPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);// 无锯齿
        mNameTextPaint.setTextAlign(Paint.Align.LEFT);
        mNameTextPaint.setTextSize(mTextNameSize);
        mNameTextPaint.setColor(white);
        mNameTextPaint.setFlags(mNameTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint
                .ANTI_ALIAS_FLAG);
        mNameTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/AvenirNextCondensed-Medium.ttf"));

        // Metrics are read only after the size and typeface are set, since both change them.
        // FontMetrics.top is negative (above the baseline), hence the abs.
        mFontMetrics = mNameTextPaint.getFontMetrics();
        mNameTextPaintTop = Math.abs(mFontMetrics.top);

        mDateTextPaint = new TextPaint();
        mDateTextPaint.setFlags(TextPaint.ANTI_ALIAS_FLAG);// 无锯齿
        mDateTextPaint.setTextAlign(Paint.Align.LEFT);
        mDateTextPaint.setTextSize(mTextDateSize);
        mDateTextPaint.setColor(gray_lighter);
        mDateTextPaint.setFlags(mDateTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint
                .ANTI_ALIAS_FLAG);
        mDateTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                "fonts/AvenirNextCondensed-Regular.ttf"));

        // mFontMetrics is reused, so from here on it holds the date paint's metrics.
        mFontMetrics = mDateTextPaint.getFontMetrics();
        mDateTextPaintTop = Math.abs(mFontMetrics.top);

        // Four slots are created up front so onDraw can set them by index. Their rects start
        // empty, so touches hit nothing until the first draw.
        mTimelineHeaderEntityList = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            mTimelineHeaderEntityList.add(new TimelineHeaderEntity(new Rect()));
        }

        mClickDrawable = new GradientDrawable();
        mClickDrawable.setColor(getResources().getColor(R.color.colorTransparent2Alpha));
        // A radius of half the avatar width turns the square avatar bounds into a circular press
        // highlight.
        mClickDrawable.setCornerRadius((float) IMAGE_WIDTH / (float) 2);

        mMainUserAvatarIR = ImageRequest.fromUri("");
        mForkUserAvatarIR = ImageRequest.fromUri("");
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long time = System.currentTimeMillis();

        // Nothing is drawn until a bean is set. Hit rects keep whatever the last draw stored.
        if (mTimelineBean == null) {
            return;
        }

        canvas.save();

        final int width = getWidth();
        final int height = getHeight();

        Log.d("draw", "width:" + width + ", height:" + height + ", mTextNameSize:" + mTextNameSize);

        Rect nameTextBounds = new Rect();
        Rect dateTextBounds = new Rect();

        // Placeholder avatar first; the cached avatar is drawn over it when available
        String mainUserScreenName = mTimelineBean.user_screen_name;
        Bitmap MainUserAvatarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                .blank_avatar);

        // The main avatar square sits at (LEFT_PADDING, IMAGE_PADDING) with side IMAGE_WIDTH.
        drawCircleBitmap(canvas, MainUserAvatarBitmap, mBorderPaint, IMAGE_WIDTH, LEFT_PADDING,
                IMAGE_PADDING);

        // The true flag asks the pipeline for a bitmap-cache-only lookup, so this request does not
        // start a fetch on its own.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .getDataSourceSupplier(mMainUserAvatarIR, getContext(), true).get();

        // The executor passed below runs callbacks directly on the calling thread. A result
        // already available at subscribe time is therefore drawn onto this canvas during onDraw,
        // over the placeholder.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                // On a cache miss with a known avatar URL and App.isInvalidate set, the avatar is
                // prefetched and only its square is invalidated, so a later draw can find it in
                // the cache. Every miss draws the blank avatar.
                if (bitmap == null) {
                    if (mTimelineBean.user_avatar != null && App.isInvalidate) {
                        ImagePipeline imagePipeline = Fresco.getImagePipeline();
                        imagePipeline.prefetchToBitmapCache(mMainUserAvatarIR, getContext());
                        invalidate(new Rect(LEFT_PADDING, IMAGE_PADDING, LEFT_PADDING +
                                IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH));
                    }

                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blank_avatar);
                }

                drawCircleBitmap(canvas, bitmap, mBorderPaint, IMAGE_WIDTH, LEFT_PADDING,
                        IMAGE_PADDING);
            }

            // On failure nothing is drawn, so the placeholder drawn earlier stays visible.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });

        mTimelineHeaderEntityList.get(MainUserAvatarIndex).setRect(new Rect(LEFT_PADDING,
                IMAGE_PADDING, LEFT_PADDING + IMAGE_WIDTH, IMAGE_PADDING + IMAGE_WIDTH));
        mTimelineHeaderEntityList.get(MainUserAvatarIndex).setScreenName(mainUserScreenName);

        mNameTextPaint.getTextBounds(mainUserScreenName, 0, mainUserScreenName.length(),
                nameTextBounds);
        // Holds the wider of the name and date widths. It fixes where the fork section starts.
        int mainUserScreenNameMaxX = nameTextBounds.width();

        // The text starts right of the avatar, at IMAGE_WIDTH + IMAGE_PADDING. The baseline is
        // shifted by the font top so the name's top lines up with the avatar's top.
        canvas.drawText(mainUserScreenName, LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING,
                IMAGE_PADDING + mNameTextPaintTop, mNameTextPaint);

        String mainUserScreenDate = DateUtil.parseDates(mTimelineBean.created_at);
        mDateTextPaint.getTextBounds(mainUserScreenDate, 0, mainUserScreenDate.length(),
                dateTextBounds);
        if (dateTextBounds.width() > mainUserScreenNameMaxX) {
            mainUserScreenNameMaxX = dateTextBounds.width();
        }

        // The date's top sits one name size plus TEXT_SPACE below the name's top. With
        // IMAGE_PADDING 20, mTextNameSize 22 and TEXT_SPACE 4, that is y = 46 plus the date font
        // top.
        canvas.drawText(mainUserScreenDate, LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING,
                IMAGE_PADDING + mTextNameSize
                        + TEXT_SPACE
                        + mDateTextPaintTop, mDateTextPaint);

        // The text slot spans the full view height and is as wide as the wider of the two text
        // lines.
        mTimelineHeaderEntityList.get(MainUserTextIndex).setRect(new Rect(LEFT_PADDING +
                        IMAGE_WIDTH
                        + IMAGE_PADDING,
                0, LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING + mainUserScreenNameMaxX, height));
        mTimelineHeaderEntityList.get(MainUserTextIndex).setScreenName(mainUserScreenName);

        // Fork slots are emptied on every draw, so an item without a fork source leaves no stale
        // hit areas.
        mTimelineHeaderEntityList.get(ForkUserAvatarIndex).setRect(new Rect());
        mTimelineHeaderEntityList.get(ForkUserTextIndex).setRect(new Rect());

        if (mTimelineBean.fork_from != null) {

            Bitmap forkIconBitmap;
            // An unmodified value of 1 selects the repost icon; any other value selects the fork
            // icon.
            if (mTimelineBean.unmodified != 1) {
                forkIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .icon_15_header_fork_dark);
            } else {
                forkIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                        .icon_15_header_repost_dark);
            }

            // The icon is scaled to IMAGE_FORK_ICON_WIDTH wide. The y value (height - width) / 2
            // centres a square icon of that size vertically.
            forkIconBitmap = squareScaleBitmap(forkIconBitmap, IMAGE_FORK_ICON_WIDTH);

            canvas.drawBitmap(forkIconBitmap, LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                    mainUserScreenNameMaxX + IMAGE_PADDING, (height - IMAGE_FORK_ICON_WIDTH)
                    / 2f, null);

            // Only this scaled copy is drawn, so it is recycled right after drawing.
            forkIconBitmap.recycle();

            String forkUserScreenName = mTimelineBean.fork_from == null ? "null"
                    : mTimelineBean.fork_from.user_screen_name;

            // The anonymous subscriber below needs an effectively final copy of the width.
            final int finalMainUserScreenNameMaxX = mainUserScreenNameMaxX;

            Bitmap ForkUserAvatarBitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable
                            .blank_avatar);

            // The fork avatar x is the icon x plus the icon width plus IMAGE_PADDING. At density 2
            // with a 100 px text width, the icon sits at 1 + 60 + 20 + 100 + 20 = 201 and the
            // avatar at 201 + 30 + 20 = 251.
            drawCircleBitmap(canvas, ForkUserAvatarBitmap, mBorderPaint, IMAGE_WIDTH,
                    LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                            finalMainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                            IMAGE_PADDING, IMAGE_PADDING);

            DataSource<CloseableReference<CloseableImage>> dataSource2 = Fresco
                    .getImagePipeline()
                    .getDataSourceSupplier(mForkUserAvatarIR, getContext(), true).get();

            // Same cache-only pattern as the main avatar, with the invalidate and draw positions
            // moved to the fork avatar square.
            dataSource2.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(Bitmap bitmap) {
                    if (bitmap == null) {

                        if (mTimelineBean.fork_from.user_avatar != null && App
                                .isInvalidate) {
                            ImagePipeline imagePipeline = Fresco.getImagePipeline();
                            imagePipeline.prefetchToBitmapCache(mForkUserAvatarIR,
                                    getContext());
                            invalidate(new Rect(
                                    LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                                            finalMainUserScreenNameMaxX + IMAGE_PADDING +
                                            IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING,
                                    IMAGE_PADDING,
                                    LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                                            finalMainUserScreenNameMaxX + IMAGE_PADDING +
                                            IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH,
                                    IMAGE_PADDING + IMAGE_WIDTH));
                        }

                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable
                                .blank_avatar);
                    }

                    drawCircleBitmap(canvas, bitmap, mBorderPaint, IMAGE_WIDTH,
                            LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                                    finalMainUserScreenNameMaxX +
                                    IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                                    IMAGE_PADDING,
                            IMAGE_PADDING);
                }

                @Override
                public void onFailureImpl(DataSource dataSource) {
                }
            }, new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            });

            // The fork avatar slot is the same square the avatar was drawn into.
            mTimelineHeaderEntityList.get(ForkUserAvatarIndex)
                    .setRect(new Rect(LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                            mainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                            IMAGE_PADDING, IMAGE_PADDING, LEFT_PADDING + IMAGE_WIDTH +
                            IMAGE_PADDING + mainUserScreenNameMaxX + IMAGE_PADDING +
                            IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH, IMAGE_PADDING
                            + IMAGE_WIDTH));
            mTimelineHeaderEntityList.get(ForkUserAvatarIndex).setScreenName(forkUserScreenName);

            // With a null screen name the name width counts as 0 and no name is drawn. The date
            // alone then decides the text width.
            if (forkUserScreenName != null)
                mNameTextPaint.getTextBounds(forkUserScreenName, 0, forkUserScreenName.length(),
                        nameTextBounds);
            int forkUserScreenNameMaxX = forkUserScreenName != null ? nameTextBounds.width() : 0;
            String forkUserScreenDate;
            if (mTimelineBean.fork_from == null) {
                forkUserScreenDate = "11 hour";
            } else {
                forkUserScreenDate = DateUtil.parseDates(mTimelineBean.fork_from.created_at);
            }
            mDateTextPaint.getTextBounds(forkUserScreenDate, 0, forkUserScreenDate.length(),
                    dateTextBounds);
            // Like the main text, the fork text width is the wider of its name and date.
            if (dateTextBounds.width() > forkUserScreenNameMaxX) {
                forkUserScreenNameMaxX = dateTextBounds.width();
            }

            // Fork user's text is drawn only if it fits in the remaining width
            if (forkUserScreenNameMaxX < width - (LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                    mainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                    IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING)) {
                // Fork text starts at the avatar x plus IMAGE_WIDTH plus IMAGE_PADDING, which is
                // 251 + 60 + 20 = 331 in the example above. On a 720 px wide view it is drawn only
                // when narrower than 389 px.
                if (forkUserScreenName != null)
                    canvas.drawText(forkUserScreenName, LEFT_PADDING + IMAGE_WIDTH +
                            IMAGE_PADDING +
                            mainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                            IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING, IMAGE_PADDING +
                            mNameTextPaintTop, mNameTextPaint);

                // The date is drawn even when the name is null, at the same vertical offsets as
                // the main date.
                canvas.drawText(forkUserScreenDate, LEFT_PADDING + IMAGE_WIDTH +
                        IMAGE_PADDING + mainUserScreenNameMaxX + IMAGE_PADDING +
                        IMAGE_FORK_ICON_WIDTH + IMAGE_PADDING + IMAGE_WIDTH +
                        IMAGE_PADDING, IMAGE_PADDING + mTextNameSize + TEXT_SPACE +
                        mDateTextPaintTop, mDateTextPaint);

                // This rect is set only when the fork text was drawn. Otherwise the slot keeps
                // the empty rect set before the fork branch.
                mTimelineHeaderEntityList.get(ForkUserTextIndex)
                        .setRect(new Rect(LEFT_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                                mainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH +
                                IMAGE_PADDING +
                                IMAGE_WIDTH + IMAGE_PADDING, 0, LEFT_PADDING + IMAGE_WIDTH +
                                IMAGE_PADDING +
                                mainUserScreenNameMaxX + IMAGE_PADDING + IMAGE_FORK_ICON_WIDTH
                                + IMAGE_PADDING + IMAGE_WIDTH + IMAGE_PADDING +
                                forkUserScreenNameMaxX, height));
                mTimelineHeaderEntityList.get(ForkUserTextIndex).setScreenName
                        (forkUserScreenName);
            }
        }

        // The highlight is drawn last so it covers the avatar already drawn beneath it.
        if (mCurrentClickRect.width() > 0) {
            mClickDrawable.setBounds(mCurrentClickRect);
            mClickDrawable.draw(canvas);
        }

        canvas.restore();

        // Logs how many milliseconds this draw took.
        Log.d("draw", "header:time:" + (System.currentTimeMillis() - time));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction is not masked, so secondary-pointer actions fall through to the default case.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float X = event.getX();
                float Y = event.getY();

                // The bounds checks are strict, so touches exactly on an edge miss, and empty
                // rects never match.
                for (int i = 0, SIZE = mTimelineHeaderEntityList.size(); i < SIZE; i++) {
                    TimelineHeaderEntity tempEntity = mTimelineHeaderEntityList.get(i);
                    Rect tempRect = tempEntity.getRect();
                    if ((tempRect.left < X && X < tempRect.right) && (tempRect.top <
                            Y && Y < tempRect.bottom)) {
                        // Only avatar slots get a highlight. A hit on a text slot ends the search
                        // without one.
                        if (i != MainUserAvatarIndex && i != ForkUserAvatarIndex) {
                            break;
                        }

                        mCurrentClickRect.set(tempEntity.getRect());
                        invalidate(mCurrentClickRect);
                        break;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                boolean isClick = false;

                // Slots are checked in index order, and the first slot containing the point
                // decides the outcome.
                for (int i = 0, SIZE = mTimelineHeaderEntityList.size(); i < SIZE; i++) {
                    TimelineHeaderEntity tempEntity = mTimelineHeaderEntityList.get(i);
                    Rect tempRect = tempEntity.getRect();
                    if ((tempRect.left < x && x < tempRect.right) && (tempRect.top <
                            y && y < tempRect.bottom)) {
                        // A slot counts as clickable only when its entity returns a listener. The
                        // same call supplies the listener that is invoked below.
                        if (tempEntity.getListenerWithNoAlpha(getContext()) != null) {

                            if ((i == MainUserAvatarIndex || i == ForkUserAvatarIndex)) {
                                // The old rect is copied before the field is replaced, so the
                                // invalidated area covers the highlight being removed. The empty
                                // rect makes onDraw skip the overlay.
                                Rect currentClickRect = new Rect(mCurrentClickRect);
                                mCurrentClickRect = new Rect();
                                invalidate(currentClickRect);
                            }

                            isClick = true;
                            tempEntity.getListenerWithNoAlpha(getContext()).onClick(this);
                        }
                        break;
                    }
                }
                // A release in a slot without a listener, or outside every slot, goes to
                // excludeListener when one is set.
                if (!isClick && excludeListener != null) {
                    excludeListener.onClick(this);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Any move event, however small, cancels a pending avatar highlight.
                if (mCurrentClickRect.width() > 0) {
                    Rect currentClickRect = new Rect(mCurrentClickRect);
                    mCurrentClickRect = new Rect();
                    invalidate(currentClickRect);
                }
                break;
            default:
                break;
        }

        // Returning true for every event keeps the view receiving the rest of the gesture,
        // including MOVE and UP.
        return true;
    }

    /**
     * Uses the system display density rather than the view's context. Adding 0.5 before truncating
     * rounds positive values: 30 dp at density 2.75 gives 82.5 + 0.5 = 83 px.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void setExcludeListener(OnClickListener excludeListener) {
        this.excludeListener = excludeListener;
    }

    /**
     * Scales both axes by srcLength / width, so the width becomes srcLength and the aspect ratio
     * is kept. A 90x90 bitmap with srcLength 30 uses scale 1/3 and comes out 30x30.
     */
    public static Bitmap squareScaleBitmap(Bitmap bitmap, float srcLength) {
        Matrix matrix = new Matrix();

        float scale = srcLength / bitmap.getWidth();

        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Scales the bitmap to destSize wide, crops it to a circle, draws it at the given margins,
     * then strokes a border circle of diameter destSize over it. The caller's bitmap is not
     * recycled here.
     */
    public void drawCircleBitmap(Canvas canvas, Bitmap drawBitmap, Paint borderPaint, float destSize,
                                 float leftMargin, float topMargin) {
        Bitmap tempBitmap = TimelineHeaderDarkView.squareScaleBitmap(drawBitmap, destSize);

        canvas.drawBitmap(getCroppedRoundBitmap(tempBitmap), leftMargin, topMargin, null);

        canvas.drawCircle(destSize / 2f + leftMargin, destSize / 2f + topMargin,
                destSize / 2f, borderPaint);

        tempBitmap.recycle();
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size, holding the input's pixels only inside a
     * circle of radius width / 2 centred on the bitmap. The input is recycled, so callers must not
     * use it afterwards.
     */
    public Bitmap getCroppedRoundBitmap(Bitmap bmp) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config
                .ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect src = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // Starts from fully transparent pixels so everything outside the circle stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bmp.getWidth() / 2, bmp.getHeight() / 2, bmp.getWidth() / 2, paint);
        // After the opaque circle is painted, SRC_IN keeps the source bitmap's pixels only where
        // that circle already covers the destination.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, src, src, paint);

        bmp.recycle();

        return output;
    }

    public TimelineBean getTimelineBean() {
        return mTimelineBean;
    }

    /**
     * A null bean only clears the field, with no invalidate, so the last frame stays until
     * something else redraws the view. Each avatar URL is user_avatar plus ImageUtil's thumbnail
     * size suffix, requested as a SMALL image and prefetched so that onDraw's cache-only lookups
     * can hit. The fork request is rebuilt only when fork_from is non-null. Otherwise the previous
     * one is kept, but onDraw only uses it inside its fork branch.
     */
    public void setTimelineBean(TimelineBean timelineBean) {
        mTimelineBean = timelineBean;

        if (mTimelineBean != null) {

            mMainUserAvatarIR = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mTimelineBean
                    .user_avatar + ImageUtil.getAvatarThumbnailsSize()))
                    .setImageType(ImageRequest.ImageType.SMALL)
                    .build();
            Fresco.getImagePipeline().prefetchToBitmapCache(mMainUserAvatarIR, getContext());

            if (mTimelineBean.fork_from != null) {
                mForkUserAvatarIR = ImageRequestBuilder.newBuilderWithSource(Uri.parse(mTimelineBean
                        .fork_from.user_avatar + ImageUtil.getAvatarThumbnailsSize()))
                        .setImageType(ImageRequest.ImageType.SMALL)
                        .build();
                Fresco.getImagePipeline().prefetchToBitmapCache(mForkUserAvatarIR, getContext());
            }

            invalidate();
        }
    }
}
