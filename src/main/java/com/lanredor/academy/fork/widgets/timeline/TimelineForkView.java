/*
 * Draws a one-row fork timeline for a TimelineBean: a fork icon, a line with circles, and rounded
 * thumbnails of the original post, the post it was forked from and as many hot forks as the screen
 * width allows, ending in a fork-count tile. setTimelineBean builds an ordered entity list, stores
 * the Original, Prev and Size flags through setFork and requests a redraw. onDraw and drawCanvas
 * derive their x positions from the same flags, so photos land on the matching line segments.
 * Thumbnails come from Fresco while drawing. Each draw stores every tile's hit rectangle and
 * listener in its entity, and onTouchEvent matches an ACTION_UP against them.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class TimelineForkView extends View {

    /**
     * Shared by all text drawing, and its color is changed on the fly, so each text step must set
     * the color it needs before drawing.
     */
    private TextPaint mTextPaint;

    private Paint mColorThemePaint;
    private Paint mColorLightGrayPaint;
    private Paint mColorLighterGrayPaint;
    private Paint mColorWhitePaint;

    /**
     * Drawn onto the rounded photo bitmap's own canvas, so its bounds stay fixed at the origin
     * with the photo's side length.
     */
    private GradientDrawable mBordoerGradientDrawable;
    private GradientDrawable mFromGradientDrawable;

    /**
     * Absolute font ascent and descent, used to place every text baseline relative to a centre
     * line or a top edge.
     */
    private float mTextPaintTop, mTextPaintBottom;

    private int colorBlack;
    private int colorDarkerGray;

    /**
     * Pixel sizes fixed once at class load from the system density. At density 2, ForkWidth is 98
     * px, which equals SqueraPhotoWidth 88 plus ForkMarginWidth 10, so one line segment spans a
     * photo and its gap.
     */
    private static final float BorderWidth = dip2px(2);
    private static final float CircleR = dip2px(5);
    private static final float ForkWidth = dip2px(49);
    private static final float ForkMarginWidth = dip2px(5);
    private static final float Margin = dip2px(10);
    private static final float IconWidth = dip2px(15);
    private static final float LeftStartDrawLocation = dip2px(30);
    private static final float RoundRadius = dip2px(8.8f);
    private static final float SqueraPhotoWidth = dip2px(44);
    private static final float PhotoBorderWidth = dip2px(0.5f);
    private static final float PhotoTopMargin = dip2px(5);
    private static final float PhotoHSpace = dip2px(5);
    private static final float FromTextHMargin = dip2px(7);
    private static final float FromTextTopMargin = dip2px(1);
    private static final float FromTextBottomMargin = dip2px(2);
    private static final float PhotoAutherTextHeight = dip2px(22);
    private static final float PhotoAutherTextHMargin = dip2px(5);

    private String OriginContent;
    private String PrevContent;
    private String ForkContent;
    private String RepostContent;

    private TimelineBean mTimelineBean;
    /**
     * Order matters for onDraw's per-index offsets: the original if present, then the previous
     * post, then hot forks, then one count-tile entry when any hot fork is shown.
     */
    private List<TimelineForkEntity> mTimelineForkEntityList;
    private String forkNum = null;
    /**
     * Written only through setFork. Prev is only set when an original exists, so Prev implies
     * Original.
     */
    private boolean Original, Prev, isFork;
    /**
     * Number of hot forks actually shown. It can be zero or negative when the screen has no room
     * left, and every draw check only tests for a value above zero.
     */
    private int Size;

    /**
     * In the call made by onTouchEvent, locations holds the tile's left edge in view coordinates
     * and the view's on-screen top plus PhotoTopMargin.
     */
    public interface OnForkClickListener {
        void onClick(View v, int[] locations, String photoUrl, int photoId, ForkBean forkBean);
    }

    public TimelineForkView(Context context) {
        this(context, null);
    }

    public TimelineForkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineForkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        int colorTheme = getResources().getColor(R.color.colorTheme);
        colorBlack = getResources().getColor(R.color.colorBlack);
        colorDarkerGray = getResources().getColor(R.color.colorDarkerGray);
        int colorLighterGray = getResources().getColor(R.color.colorLighterGray);
        int colorLightGray = getResources().getColor(R.color.colorLightGray);
        int colorWhite = getResources().getColor(R.color.colorWhite);

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(sp2px(10));
        mTextPaint.setFlags(mTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(FontsUtil.setARegularTypeFace());
        // Cached once. Only the size and typeface set above affect these metrics, and neither
        // changes later.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextPaintTop = Math.abs(fontMetrics.top);
        mTextPaintBottom = Math.abs(fontMetrics.bottom);

        mColorThemePaint = new Paint();
        mColorThemePaint.setColor(colorTheme);
        mColorThemePaint.setAntiAlias(true);

        mColorWhitePaint = new Paint();
        mColorWhitePaint.setColor(colorWhite);
        mColorWhitePaint.setAntiAlias(true);

        mColorLighterGrayPaint = new Paint();
        mColorLighterGrayPaint.setAntiAlias(true);
        mColorLighterGrayPaint.setColor(colorLighterGray);

        mColorLightGrayPaint = new Paint();
        mColorLightGrayPaint.setAntiAlias(true);
        mColorLightGrayPaint.setColor(colorLightGray);

        mBordoerGradientDrawable = new GradientDrawable();
        mBordoerGradientDrawable.setStroke((int) PhotoBorderWidth, colorLightGray);
        mBordoerGradientDrawable.setCornerRadius(RoundRadius);
        mBordoerGradientDrawable.setBounds(0, 0, (int) SqueraPhotoWidth, (int) SqueraPhotoWidth);

        mFromGradientDrawable = new GradientDrawable();
        mFromGradientDrawable.setColor(colorTheme);
        // A radius far larger than the label's height gives the pill fully rounded ends.
        mFromGradientDrawable.setCornerRadius(dip2px(2000));

        OriginContent = getContext().getString(R.string.TEXT_ORIGIN);
        PrevContent = getContext().getString(R.string.TEXT_PREV);
        ForkContent = getContext().getString(R.string.BUTTON_VIEW_ALL_REPOSTS);
        RepostContent = getContext().getString(R.string.BUTTON_VIEW_ALL_REPOSTS);

        mTimelineForkEntityList = new ArrayList<>();

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Nothing is drawn until setTimelineBean supplies a bean, which also guarantees that
        // forkNum is set.
        if (getTimelineBean() != null) {
            canvas.save();

            //绘制线
            drawCanvas(canvas);

            //the start icon
            Bitmap newBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_15_fork);
            // PhotoHSpace has the same value as PhotoTopMargin, so this centres the icon
            // vertically on the photo row.
            canvas.drawBitmap(newBitmap, Margin, (SqueraPhotoWidth - IconWidth) / 2 + PhotoHSpace, null);

            //origin, fork, prev
            float currentPhotoLeftLocation = LeftStartDrawLocation;
            // currentPhotoLeftLocation accumulates across iterations. Each index adds the step
            // from the previous photo, including any circles drawn between them by drawCanvas.
            int size = mTimelineForkEntityList.size();
            for (int i = 0; i < size; i++) {
                TimelineForkEntity timelineForkEntity = mTimelineForkEntityList.get(i);

                // The count-tile entry is not a photo. It is drawn after the loop.
                if (timelineForkEntity.getClickType() == 2) {
                    continue;
                }

                String fromText = null;
                boolean hasFromText = false;
                // Index 0 is the original when present, otherwise the first hot fork. A hot fork
                // must clear the ring drawn at the start of the line: at density 2 it sits at 60 +
                // 20 + 10 = 90 px, where drawCanvas's gray line ends its leading gap.
                if (i == 0) {
                    if (isOriginal()) {
                        fromText = OriginContent;
                        hasFromText = true;
                        currentPhotoLeftLocation += ForkMarginWidth;
                    } else {
                        if (getSize() > 0) {
                            currentPhotoLeftLocation += CircleR * 2 + ForkMarginWidth;
                        }
                    }

                } else if (i == 1) {
                    // With an original, index 1 is the previous post or else the first hot fork.
                    // The step skips the origin photo, a gap, a circle and another gap: at density
                    // 2 with Prev, 70 + 88 + 10 + 20 + 10 = 198 px, just past the circle ending at
                    // 188 px. The hot-fork case adds BorderWidth because the ring sits that far
                    // right.
                    if (isOriginal()) {
                        if (isPrev()) {
                            fromText = PrevContent;
                            hasFromText = true;
                            currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth + CircleR * 2 + ForkMarginWidth;
                        } else if (getSize() > 0) {
                            currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth + BorderWidth + CircleR * 2 + ForkMarginWidth;
                        } else {
                            currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                        }
                    } else {
                        currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                    }
                } else if (i == 2) {
                    // Index 2 only needs the extra circle jump when original and previous both
                    // precede it. At density 2 this goes from 198 to 198 + 88 + 10 + 4 + 20 + 10 =
                    // 330 px.
                    if (isOriginal()) {
                        if (isPrev()) {
                            if (getSize() > 0) {
                                currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth + BorderWidth + CircleR * 2 + ForkMarginWidth;
                            } else {
                                currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                            }
                        } else {
                            currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                        }
                    } else {
                        currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                    }
                } else {
                    currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                }

                // The gray rounded placeholder shows whenever no bitmap is drawn over it.
                canvas.drawRoundRect(new RectF(currentPhotoLeftLocation, PhotoTopMargin, currentPhotoLeftLocation + SqueraPhotoWidth, PhotoTopMargin + SqueraPhotoWidth), RoundRadius, RoundRadius, mColorLighterGrayPaint);
                drawPhotoItem(canvas, currentPhotoLeftLocation, hasFromText, fromText, timelineForkEntity);

                // The height includes the author strip, so tapping the name counts as tapping the
                // photo. Rects only change here, so onTouchEvent uses those from the last draw.
                mTimelineForkEntityList.get(i).setRect(new Rect((int) currentPhotoLeftLocation, (int) PhotoTopMargin, (int) (currentPhotoLeftLocation + SqueraPhotoWidth), (int) (PhotoTopMargin + SqueraPhotoWidth + PhotoAutherTextHeight)));
                // Reassigned on every draw. The cast requires the view's context to be an
                // Activity.
                mTimelineForkEntityList.get(i).setListener((v, locations, photoUrl, photoId, forkBean) -> IntentUtil.toBlackViewActivity((Activity) getContext(), null, photoUrl, "small_type", locations, photoId, forkBean));
            }

            // Size > 0 means setTimelineBean appended the count-tile entry, so the tile goes one
            // step after the last photo.
            if (getSize() > 0) {
                currentPhotoLeftLocation += SqueraPhotoWidth + ForkMarginWidth;
                canvas.drawRoundRect(new RectF(currentPhotoLeftLocation, PhotoTopMargin, currentPhotoLeftLocation + SqueraPhotoWidth, PhotoTopMargin + SqueraPhotoWidth), RoundRadius, RoundRadius, mColorLightGrayPaint);
                mTextPaint.setColor(colorBlack);
                Rect bounds = new Rect();
                mTextPaint.getTextBounds(forkNum, 0, forkNum.length(), bounds);
                // The baseline sits one descent above the tile's centre, so the number ends right
                // at the middle. The label below starts one ascent under it.
                canvas.drawText(forkNum, (SqueraPhotoWidth - bounds.width()) / 2 + currentPhotoLeftLocation, PhotoTopMargin + SqueraPhotoWidth / 2 - mTextPaintBottom, mTextPaint);
                String forkStr = null;
                if (isFork) {
                    forkStr = ForkContent;
                } else {
                    forkStr = RepostContent;
                }
                mTextPaint.getTextBounds(forkStr, 0, forkStr.length(), bounds);
                canvas.drawText(forkStr, (SqueraPhotoWidth - bounds.width()) / 2 + currentPhotoLeftLocation, PhotoTopMargin + SqueraPhotoWidth / 2 + mTextPaintTop, mTextPaint);
                // The last entry is the count-tile entry. Its rect leaves out the author strip,
                // and its listener from setTimelineBean survives because the photo loop skips it.
                mTimelineForkEntityList.get(mTimelineForkEntityList.size() - 1).setRect(new Rect((int) currentPhotoLeftLocation, (int) PhotoTopMargin, (int) (currentPhotoLeftLocation + SqueraPhotoWidth), (int) (PhotoTopMargin + SqueraPhotoWidth)));
            }
            // The icon is decoded on every draw and released here once it has been painted.
            newBitmap.recycle();
            canvas.restore();
        }
    }

    private void drawPhotoItem(Canvas canvas, float currentPhotoLeftLocation, boolean hasFromText, String fromText, TimelineForkEntity timelineForkEntity) {
        // setTimelineBean has already prefetched each request into Fresco's bitmap cache. A null
        // result is handled below by prefetching again.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().getDataSourceSupplier(timelineForkEntity.getImageRequest(), getContext(), true).get();
        // With the direct executor, Fresco runs the callback on whichever thread delivers the
        // result. A result ready at subscribe time is drawn onto this canvas before the label and
        // author name.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap bitmap1 = drawSqueraRoundPhoto(bitmap);
                    canvas.drawBitmap(bitmap1, currentPhotoLeftLocation, PhotoTopMargin, null);
                    // drawSqueraRoundPhoto returns a new bitmap on every call, so it is released
                    // after being painted.
                    bitmap1.recycle();
                } else {
                    // Only when final_picture_url is set and App.isInvalidate is true: prefetch
                    // again and invalidate just this photo's square, so a later onDraw repeats the
                    // lookup.
                    if (timelineForkEntity.getForkBean().final_picture_url != null && App.isInvalidate) {
                        Fresco.getImagePipeline().prefetchToBitmapCache(timelineForkEntity.getImageRequest(), getContext());
                        TimelineForkView.this.invalidate(new Rect((int) currentPhotoLeftLocation, (int) PhotoTopMargin, (int) (currentPhotoLeftLocation + SqueraPhotoWidth), (int) (PhotoTopMargin + SqueraPhotoWidth)));
                    }
                }
            }

            // A failed request draws nothing, leaving the gray placeholder.
            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, runnable -> runnable.run());

        // Drawn after the photo, so the pill, which starts at y 0 and reaches past PhotoTopMargin,
        // stays above a photo drawn right away.
        drawFromText(canvas, currentPhotoLeftLocation, hasFromText, fromText);

        //draw the author's name, shortened with "..." when too wide
        mTextPaint.setColor(colorDarkerGray);
        String photoAuther = timelineForkEntity.getForkBean().user_screen_name;
        if (photoAuther == null)
            photoAuther = "";
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(photoAuther, 0, photoAuther.length(), bounds);
        // Only a name wider than the photo is shortened. Characters are dropped from the end, with
        // "..." added, until the text fits the photo minus both margins (68 px at density 2). A
        // 12-character name tries 11, then 10, down to 1 character, and if nothing fits, the
        // 1-character form stays. bounds always ends up holding the drawn text's width.
        if (bounds.width() > SqueraPhotoWidth) {
            int length = photoAuther.length();
            String str = photoAuther;
            for (int i = 0; i < length; i++) {
                if (length - i - 1 > 0) {
                    photoAuther = str.substring(0, length - i - 1);
                    photoAuther += "...";
                    mTextPaint.getTextBounds(photoAuther, 0, photoAuther.length(), bounds);
                    if (bounds.width() <= SqueraPhotoWidth - PhotoAutherTextHMargin * 2) {
                        break;
                    }
                }
            }
        }
        // Centres the text vertically in the PhotoAutherTextHeight strip under the photo: baseline
        // = strip middle + (ascent − descent) / 2.
        canvas.drawText(photoAuther, (SqueraPhotoWidth - bounds.width()) / 2 + currentPhotoLeftLocation, PhotoTopMargin + SqueraPhotoWidth + (PhotoAutherTextHeight + mTextPaintTop - mTextPaintBottom) / 2, mTextPaint);
    }

    private void drawFromText(Canvas canvas, float currentPhotoLeftLocation, boolean hasFromText, String fromText) {
        //draw the from label
        Rect bounds = new Rect();
        if (hasFromText) {
            mTextPaint.setColor(colorBlack);
            mTextPaint.getTextBounds(fromText, 0, fromText.length(), bounds);
            // The pill starts ForkMarginWidth left of the photo at the view's top. It is the text
            // width plus FromTextHMargin on each side, and the line height plus the top and bottom
            // margins.
            mFromGradientDrawable.setBounds((int) (currentPhotoLeftLocation - ForkMarginWidth), 0, (int) (currentPhotoLeftLocation - ForkMarginWidth + bounds.width() + FromTextHMargin * 2),
                    (int) (mTextPaintTop + mTextPaintBottom + FromTextTopMargin + FromTextBottomMargin));
            mFromGradientDrawable.draw(canvas);
            canvas.drawText(fromText, currentPhotoLeftLocation - ForkMarginWidth + FromTextHMargin, FromTextTopMargin + mTextPaintTop, mTextPaint);
        }
    }

    private void drawCanvas(Canvas canvas) {
        // Both halves reduce to !Prev && Size == 0. With no previous post and no hot forks there
        // is nothing to connect.
        if ((isOriginal() && !isPrev() && getSize() == 0) || (!isOriginal() && !isPrev() && getSize() == 0)) {
            return;
        }

        // A BorderWidth-thick band centred on CircleY, the middle of the photo row.
        float LineTop = (SqueraPhotoWidth - BorderWidth) / 2 + PhotoTopMargin;
        float LineBottom = (SqueraPhotoWidth + BorderWidth) / 2 + PhotoTopMargin;
        float currentLeftLocation = LeftStartDrawLocation;
        float CircleY = SqueraPhotoWidth / 2 + PhotoTopMargin;

        // Prev implies Original, so this branch covers every case with a previous post. At density
        // 2 it draws a theme line from 70 to 168, a filled circle centred at 178, and a theme line
        // from 188 to 286 under the previous photo.
        if (isOriginal() && isPrev()) {
            //draw the line
            currentLeftLocation += ForkMarginWidth;
            canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkWidth, LineBottom, mColorThemePaint);
            currentLeftLocation += ForkWidth + CircleR;
            //draw the circle
            canvas.drawCircle(currentLeftLocation, CircleY, CircleR, mColorThemePaint);
            currentLeftLocation += CircleR;
            canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkWidth, LineBottom, mColorThemePaint);
            currentLeftLocation += ForkWidth;
            // Continuing at density 2: a stub from 286 to 296, a filled circle at 306, a gray ring
            // at 310 drawn over it, and the gray line from 320. The first hot-fork photo then sits
            // at 330.
            if (getSize() > 0) {
                //draw the line
                canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkMarginWidth, LineBottom, mColorThemePaint);
                currentLeftLocation += ForkMarginWidth;
                canvas.drawCircle(currentLeftLocation + CircleR, CircleY, CircleR, mColorThemePaint);
                currentLeftLocation += CircleR + BorderWidth;
                canvas.drawCircle(currentLeftLocation, CircleY, CircleR, mColorLightGrayPaint);
                canvas.drawCircle(currentLeftLocation, CircleY, CircleR - BorderWidth, mColorWhitePaint);
                currentLeftLocation += CircleR;
                canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkMarginWidth + ForkWidth, LineBottom, mColorLightGrayPaint);

                // Adds one ForkWidth per further hot fork, and a final ForkMarginWidth stub on the
                // last pass. With Size 1 the loop is skipped.
                for (int i = 0; i < getSize() - 1; i++) {
                    currentLeftLocation += ForkWidth;
                    canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkWidth, LineBottom, mColorLightGrayPaint);
                    if (i == getSize() - 2) {
                        currentLeftLocation += ForkWidth;
                        canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkMarginWidth, LineBottom, mColorLightGrayPaint);
                    }
                }
            }
        }

        // Hot forks without a previous post. With an original, the theme line and filled circle
        // come first and the ring sits BorderWidth to the right. Without one, the ring is centred
        // at 70 px at density 2, the gray line starts at 80 px, and the first photo at 90 px.
        if (!isPrev() && getSize() > 0) {
            currentLeftLocation += ForkMarginWidth;
            if (isOriginal()) {
                canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkWidth, LineBottom, mColorThemePaint);
                currentLeftLocation += ForkWidth + CircleR;
                canvas.drawCircle(currentLeftLocation, CircleY, CircleR, mColorThemePaint);
                currentLeftLocation += BorderWidth;
            }
            canvas.drawCircle(currentLeftLocation, CircleY, CircleR, mColorLightGrayPaint);
            canvas.drawCircle(currentLeftLocation, CircleY, CircleR - BorderWidth, mColorWhitePaint);
            currentLeftLocation += CircleR;
            canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkMarginWidth + ForkWidth, LineBottom, mColorLightGrayPaint);

            currentLeftLocation += ForkMarginWidth;
            for (int i = 0; i < getSize() - 1; i++) {
                currentLeftLocation += ForkWidth;
                canvas.drawRect(currentLeftLocation, LineTop, currentLeftLocation + ForkWidth, LineBottom, mColorLightGrayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            // Only ACTION_UP clicks. The first entity whose last-drawn rect strictly contains the
            // point wins, and entries without a valid rect are skipped.
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                for (TimelineForkEntity timelineForkEntity : mTimelineForkEntityList) {
                    Rect rect = timelineForkEntity.getRect();
                    if (TextUtil.isValidate(rect) && rect.left < x && x < rect.right && rect.top < y && y < rect.bottom) {
                        if (timelineForkEntity.getListener() != null) {
                            int[] locations = new int[2];
                            this.getLocationOnScreen(locations);
                            timelineForkEntity.getListener().onClick(TimelineForkView.this, new int[]{rect.left, locations[1] + (int) PhotoTopMargin}, timelineForkEntity.getPhotoUrl(), timelineForkEntity.getPhotoId(), timelineForkEntity.getForkBean());
                        }
                        break;
                    }
                }

                break;
            default:
                break;
        }

        // Every action is consumed, including ACTION_DOWN. Without that, the following ACTION_UP
        // would not arrive.
        return true;
    }

    public TimelineBean getTimelineBean() {
        return mTimelineBean;
    }

    /**
     * timelineBean must not be null, since its fields are read at once. The rebuilt order is what
     * onDraw's index offsets expect.
     */
    public void setTimelineBean(TimelineBean timelineBean) {
        mTimelineForkEntityList.clear();
        mTimelineBean = timelineBean;
        int id = timelineBean.id;
        boolean original = false, prev = false;
        forkNum = String.valueOf(timelineBean.forks_count);
        // Picks the count tile's label: ForkContent unless unmodified equals 1.
        isFork = timelineBean.unmodified != 1;
        int size = 0, totalCount = 0;

        if (timelineBean.original != null) {
            original = true;
            mTimelineForkEntityList.add(new TimelineForkEntity(timelineBean.original));
        }

        // The previous post is listed only when it differs by id from the original, so a direct
        // fork of the original shows the original alone.
        if (timelineBean.fork_from != null && timelineBean.original != null && timelineBean.original.id != timelineBean.fork_from.id) {
            prev = true;
            mTimelineForkEntityList.add(new TimelineForkEntity(timelineBean.fork_from));
        }

        if (timelineBean.hot_forks != null) {
            size = timelineBean.hot_forks.size();
            if (original) {
                if (prev) {
                    if (size > 0) {
                        // Fits tiles of SqueraPhotoWidth + ForkMarginWidth into the space left
                        // after the fixed parts. At density 2 on a 1080 px screen: (1080 − 60 − 20
                        // − 40 − 4 − 20) / 98 − 1 = 8, leaving 6 hot-fork slots after the original
                        // and the previous post.
                        totalCount = (int) ((getMetricsWidth() - LeftStartDrawLocation - Margin - CircleR * 4 - BorderWidth - ForkMarginWidth * 2) / (SqueraPhotoWidth + ForkMarginWidth) - 1);
                    } else {
                        totalCount = 2;
                    }
                } else {
                    if (size > 0) {
                        totalCount = (int) ((getMetricsWidth() - LeftStartDrawLocation - Margin - CircleR * 2 - BorderWidth - ForkMarginWidth) / (SqueraPhotoWidth + ForkMarginWidth) - 1);
                    } else {
                        totalCount = 1;
                    }
                }
            } else {
                if (size > 0) {
                    totalCount = (int) ((getMetricsWidth() - LeftStartDrawLocation - Margin - CircleR * 2) / (SqueraPhotoWidth + ForkMarginWidth) - 1);
                } else {
                    totalCount = 0;
                }
            }

            int hasSize = mTimelineForkEntityList.size();
            // totalCount includes entries already listed. If this is zero or negative, no hot
            // forks and no count tile are added.
            size = Math.min(size, totalCount - hasSize);

            for (int i = 0; i < size; i++) {
                mTimelineForkEntityList.add(new TimelineForkEntity(timelineBean.hot_forks.get(i)));
            }

            if (size > 0) {
                // onDraw gives this entry the count tile's rect. Its listener, set only here,
                // passes the bean to IntentUtil.toInteractionActivity.
                TimelineForkEntity timelineForkEntity = new TimelineForkEntity(2);
                timelineForkEntity.setListener((v, locations, photoUrl, photoId, forkBean) -> IntentUtil.toInteractionActivity((Activity) getContext(), 2, timelineBean));
                mTimelineForkEntityList.add(timelineForkEntity);
            }
        }

        // Starts loading each entry's image into the bitmap cache before the first draw asks for
        // it.
        for (TimelineForkEntity timelineForkEntity : mTimelineForkEntityList) {
            ImageRequest imageRequest = timelineForkEntity.getImageRequest();
            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, getContext());
        }

        setFork(original, prev, size);
        invalidate();
    }

    /**
     * Public, but the values must match the list from setTimelineBean, since onDraw and drawCanvas
     * combine them with that list's indices.
     */
    public void setFork(boolean original, boolean prev, int size) {
        Original = original;
        Prev = prev;
        Size = size;
    }

    public boolean isOriginal() {
        return Original;
    }

    public boolean isPrev() {
        return Prev;
    }

    public int getSize() {
        return Size;
    }

    /**
     * Scales bmp to SqueraPhotoWidth wide, keeps only a rounded square with a gray border, and
     * returns a new ARGB_8888 bitmap. For a tall source, the area below the square stays
     * transparent.
     */
    public Bitmap drawSqueraRoundPhoto(Bitmap bmp) {
        bmp = squareScaleBitmap(bmp, SqueraPhotoWidth);
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(),
                bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        BitmapShader bitmapShader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        bitmapShader.setLocalMatrix(matrix);
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setShader(bitmapShader);
        canvas.drawARGB(0, 0, 0, 0);
        // A radius of 20% of the side matches RoundRadius (44 × 0.2 = 8.8 dp), e.g. 17.6 px versus
        // 18 px at density 2, so the border follows the clipped edge.
        canvas.drawRoundRect(new RectF(0, 0, SqueraPhotoWidth, SqueraPhotoWidth), SqueraPhotoWidth * 0.2f, SqueraPhotoWidth * 0.2f, bitmapPaint);
        // SRC_IN repaints the bitmap only where the rounded rectangle left pixels, so nothing
        // outside the corners survives.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        canvas.drawBitmap(bmp, rect, rect, bitmapPaint);
        mBordoerGradientDrawable.draw(canvas);
        bmp.recycle();
        return output;
    }

    public static Bitmap squareScaleBitmap(Bitmap bitmap, float srcLength) {
        Matrix matrix = new Matrix();
        // Scales uniformly so the width becomes srcLength, and the height follows the aspect
        // ratio. A 300 × 400 source with srcLength 88 becomes about 88 × 117.
        float needScale = srcLength / bitmap.getWidth();
        matrix.postScale(needScale, needScale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dip2px(float dpValue) {
        // Rounds to the nearest pixel with the system density: 8.8 dp at density 2 gives
        // (int)(17.6 + 0.5) = 18.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int sp2px(int spValue) {
        // Subtracts 0.5 before scaling, then truncates: 10 sp at scaledDensity 2 gives (int)(9.5 ×
        // 2) = 19 px.
        final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) ((spValue - 0.5f) * fontScale);
    }


    public int getMetricsWidth() {
        // This is the full display width, not the view's measured width, so the hot-fork count
        // assumes the view spans the screen.
        return getResources().getDisplayMetrics().widthPixels;
    }
}
