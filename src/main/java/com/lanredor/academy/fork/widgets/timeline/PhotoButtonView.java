/*
 * Draws a one-row bar with a like icon and count and, when the fork count is above zero, a repost
 * icon and count, and turns taps into listener calls. Callers store state through setIsLike,
 * setLikeCount and setForkCount, then call requestLayout, which sets the flag that onDraw waits
 * for. Until then nothing is drawn. Each onDraw recomputes positions from the current width and
 * text widths and saves each button's tap area into its InteractionEntity. onTouchEvent later
 * tests ACTION_UP points against those saved areas.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoButtonView extends View {
    /**
     * Icon edge and the gap between icon and text, in pixels, fixed once from the system display
     * density when the class loads.
     */
    private static final int IMAGE_WDITH = dip2px(15f);
    private static final int IMAGE_PADDING = dip2px(5);
    /**
     * Positions of the two entities in mPhotoButtonEntityList; setUp inserts them in this order,
     * and the touch loop checks the like entry first.
     */
    private static final int LikeIndex = 0;
    private static final int RepostIndex = 1;
    private TextPaint mTextPaint;
    private float mTextSize = sp2px(15);
    private float mTextPaintTop;
    private List<InteractionEntity> mPhotoButtonEntityList;
    /**
     * The three setters only store these values and do not invalidate, so a change shows only
     * after the next draw.
     */
    private boolean isLike;
    private int likeCount;
    private int forkCount;

    /**
     * Set by requestLayout and never cleared; it gates all drawing in onDraw.
     */
    private boolean hasLoadData = false;

    public PhotoButtonView(Context context) {
        this(context, null, 0);
    }

    public PhotoButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp(attrs, defStyleAttr);
    }

    private void setUp(AttributeSet attrs, int defStyleAttr) {
        //Paint
        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(getContext().getResources().getColor(R.color.colorBlack));
        mTextPaint.setFlags(mTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextCondensed-Regular.ttf"));

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Distance from the baseline up to the font's top; added to a y position, it turns a top
        // edge into a baseline for drawText.
        mTextPaintTop = Math.abs(fontMetrics.top);

        // Exactly two entries are created here and the list never grows, so get(LikeIndex) and
        // get(RepostIndex) always find an entry.
        mPhotoButtonEntityList = new ArrayList<>();
        mPhotoButtonEntityList.add(LikeIndex, new InteractionEntity());
        mPhotoButtonEntityList.add(RepostIndex, new InteractionEntity());
    }


    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLoadData) {
            canvas.save();
            long time = System.currentTimeMillis();
            int width = getWidth();
            int height = getHeight();
            float PADDING = width * 0.1f;
            Rect rect = new Rect();

            String like_text = String.valueOf(likeCount);
            mTextPaint.getTextBounds(like_text, 0, like_text.length(), rect);
            int like_text_width = rect.width();
            String fork_text = String.valueOf(forkCount);
            mTextPaint.getTextBounds(fork_text, 0, fork_text.length(), rect);
            int fork_text_width = rect.width();
            float button_empty_width;
            if (forkCount > 0) {
                // With a fork button the free width is split four ways, otherwise two. Example
                // with width 300 px, density 2 (icon 30, gap 10) and both text widths 20: PADDING
                // is 30 and (300-60-60-20-20-20)/4 = 30. The like icon sits at 60, its text at 100
                // and the like area ends at 150. The fork icon sits at 180, its text at 220 and
                // the fork area ends at 270, which is width minus PADDING.
                button_empty_width = (width - 2 * PADDING - IMAGE_WDITH * 2 - IMAGE_PADDING * 2 - like_text_width - fork_text_width) / 4;
            } else {
                button_empty_width = (width - 2 * PADDING - IMAGE_WDITH - IMAGE_PADDING - like_text_width) / 2;
            }

            // Bitmaps are decoded from resources on every draw and recycled at its end.
            Bitmap bitmap;
            if (isLike) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_15_explore_like_activated);
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_15_explore_like);
            }
            //绘制like 的图标
            float rectBgLeft;
            float rectBgTop = (float) ((height - IMAGE_WDITH) / 2.0);
            rectBgLeft = PADDING + button_empty_width;
            canvas.drawBitmap(bitmap, rectBgLeft, rectBgTop, null);
            //绘制like 的文字
            rectBgLeft = rectBgLeft + IMAGE_WDITH + IMAGE_PADDING;
            // The y passed is a baseline: half the icon's top offset plus the font's top distance.
            canvas.drawText(like_text, rectBgLeft, rectBgTop / 2.0f + mTextPaintTop, mTextPaint);
            //记录整个like button的点击区域
            rectBgLeft = rectBgLeft + like_text_width + button_empty_width;
            // The like area spans from PADDING to the end of its trailing space, over the full
            // height.
            mPhotoButtonEntityList.get(LikeIndex).setRect(new Rect((int) PADDING, 0, (int) rectBgLeft, height));
            //绘制fork的图标
            if (forkCount > 0) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_15_explore_reposts);
                rectBgLeft = rectBgLeft + button_empty_width;
                canvas.drawBitmap(bitmap, rectBgLeft, rectBgTop, null);
                //绘制fork的文字
                rectBgLeft = rectBgLeft + IMAGE_WDITH + IMAGE_PADDING;
                canvas.drawText(fork_text, rectBgLeft, rectBgTop / 2.0f + mTextPaintTop, mTextPaint);
                rectBgLeft = rectBgLeft + fork_text_width + button_empty_width;
                // The repost area also starts at PADDING, so it covers the like area too.
                // onTouchEvent stops at the first match, so taps there go to like.
                mPhotoButtonEntityList.get(RepostIndex).setRect(new Rect((int) PADDING, 0, (int) rectBgLeft, height));
            } else {
                // With no forks the repost area is an empty Rect, which the strict comparisons in
                // onTouchEvent never match.
                mPhotoButtonEntityList.get(RepostIndex).setRect(new Rect());
            }
            bitmap.recycle();
            canvas.restore();
            Log.d("inter", "time:" + (System.currentTimeMillis() - time));
        }
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is acted on. Returning true for every event keeps the view receiving the
        // gesture after ACTION_DOWN, so the UP arrives. Points exactly on an area's edge do not
        // match because the tests are strict.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float eventX = event.getX();
                float eventY = event.getY();
                for (InteractionEntity photoButtonEntity : mPhotoButtonEntityList) {
                    Rect rect = photoButtonEntity.getRect();
                    if (rect.left < eventX && eventX < rect.right && rect.top < eventY && eventY < rect.bottom) {
                        if (photoButtonEntity.getListener() != null) {
                            photoButtonEntity.getListener().onClick(this);
                        }
                        break;
                    }
                }
                break;
        }
        return true;
    }


    public void setLikeListener(OnClickListener listener) {
        mPhotoButtonEntityList.get(LikeIndex).setListener(listener);
    }

    public void setForkListener(OnClickListener listener) {
        mPhotoButtonEntityList.get(RepostIndex).setListener(listener);
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setForkCount(int forkCount) {
        this.forkCount = forkCount;
    }

    /**
     * Marks data as loaded before passing through, so calling requestLayout after the setters is
     * what enables drawing.
     */
    @Override
    public void requestLayout() {
        hasLoadData = true;
        super.requestLayout();
    }

    /**
     * Converts dp to pixels with the system density, adding 0.5 to round to nearest: 15 dp at
     * density 3 gives 45.5, cast to 45.
     */
    public static int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Converts sp to pixels with the system font scale; for example, 15 sp at scale 2 gives (15 -
     * 0.5) * 2 = 29. The result feeds mTextSize.
     */
    public static int sp2px(int spValue) {
        float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        return (int) ((spValue - 0.5f) * fontScale);
    }
}
