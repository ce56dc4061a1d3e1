/*
 * Draws a single horizontal row of tags, each a padded background drawable with text, and sends
 * taps to the touched tag's listener. Callers pass tags to setEntityList, which measures each text
 * with the shared paint and requests layout. onMeasure sums those widths into the view's width,
 * onDraw lays tags left to right and stores each tag's hit rectangle, and onTouchEvent tests taps
 * against those stored rectangles. Font size, paddings, spacing and drawables come from layout
 * attributes read once in init.
 */
package com.lanredor.academy.fork.widgets.ScrollTag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;

import java.util.ArrayList;
import java.util.List;

public class ScrollTagView extends View {

    // 文字大小
    private float mTextSize = 50.f;
    // 文字上边距, 实际上即是 FontMetrics.top 的绝对值
    private float mTextPaintTop;
    // 文字高度
    private float mTextHeight;
    // 文字基线上移量
    private int subTextHeight;
    // 文字左右边距（对应 Tag 宽度）
    private int mTextPaddingLeft;
    private int mTextPaddingRight;
    // Tag 文字 Paint
    private TextPaint mTextPaint;
    // Tag 文字颜色
    private int mTagTextColor = Color.GRAY;
    private int mMentionTextColor = Color.BLACK;
    // Tag 与 Tag 间距
    private int mHorizontalSpace;
    // Mention Tag 图标
    private Drawable mMentionDrawable;
    // Tag 图标
    private Drawable mTagDrawable;
    // Tag 列表
    private List<ScrollTagEntity> mEntityList;


    public ScrollTagView(Context context) {
        super(context);
        init(null, 0);
    }

    public ScrollTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ScrollTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }


    private void init(AttributeSet attrs, int defStyle) {
        // Only attributes present in the layout are iterated, so absent ones leave fields at their
        // defaults: 50px text size, zero paddings and spacing, null drawables.
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTagView, defStyle, 0);
        int attrCount = attrArray.getIndexCount();
        for (int i = 0; i < attrCount; i++) {
            int attr = attrArray.getIndex(i);
            switch (attr) {
                case 0:
                    mTextSize = attrArray.getDimension(attr, mTextSize);
                    break;
                case 7:
                    mMentionDrawable = attrArray.getDrawable(attr);
                    if (mMentionDrawable != null) {
                        // Registering the view as callback lets an animated or state-changing
                        // drawable invalidate this view.
                        mMentionDrawable.setCallback(this);
                    }
                    break;
                case 8:
                    mTagDrawable = attrArray.getDrawable(attr);
                    if (mTagDrawable != null) {
                        mTagDrawable.setCallback(this);
                    }
                    break;
                case 1:
                    mTextPaddingLeft = (int) attrArray.getDimension(attr, 0);
                    break;
                case 3:
                    mTextPaddingRight = (int) attrArray.getDimension(attr, 0);
                    break;
                case 4:
                    // 读取但不使用
                    attrArray.getDimension(attr, 0);
                    break;
                case 5:
                    mHorizontalSpace = (int) attrArray.getDimension(attr, 0);
                    break;
            }
        }
        attrArray.recycle();

        // Resource colors replace the field defaults; the older Resources.getColor is used below
        // API 23, where Context.getColor does not exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTagTextColor = getContext().getColor(R.color.colorGray);
        } else {
            mTagTextColor = getContext().getResources().getColor(R.color.colorGray);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mMentionTextColor = getContext().getColor(R.color.colorBlack);
        } else {
            mMentionTextColor = getContext().getResources().getColor(R.color.colorBlack);
        }
        mEntityList = new ArrayList<>();

        mTextPaint = new TextPaint();
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        // Text size must be set before reading font metrics, since the metrics below depend on it.
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setFlags(mTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTypeface(FontsUtil.setARegularTypeFace());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTextPaintTop = Math.abs(fm.top);
        // Full font box height from top to bottom; e.g. top -40 and bottom 10 give 50.
        mTextHeight = fm.bottom + mTextPaintTop;
        subTextHeight = DensityUtil.dip2px(1.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEntityList == null || mEntityList.size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Width ignores widthMeasureSpec and is the exact content width: view padding, each tag's
        // padded text width, and one spacing between neighbours; e.g. texts 100 and 60, tag
        // paddings 10 and 10, spacing 8 give 120 + 80 + 8 = 208.
        int totalContentWidth = getPaddingLeft() + getPaddingRight();
        for (ScrollTagEntity entity: mEntityList) {
            totalContentWidth += mTextPaddingLeft + entity.getTextWidth() + mTextPaddingRight;
        }
        totalContentWidth += mHorizontalSpace * (mEntityList.size() - 1);

        // Height defaults to 30dp but yields to an exact parent size or to a smaller at-most
        // limit.
        int totalContentHeight = resolveSize(DensityUtil.dip2px(30.0F), heightMeasureSpec);
        setMeasuredDimension(totalContentWidth, totalContentHeight);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mEntityList.size() == 0) {
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int contentHeight = getHeight();
        contentHeight = contentHeight - paddingTop - paddingBottom;
        int contentBottom = paddingTop + contentHeight;

        int posLeft = paddingLeft;
        for (ScrollTagEntity entity: mEntityList) {
            float textWidth = entity.getTextWidth();
            int tagWidth = (int) (mTextPaddingLeft + textWidth + mTextPaddingRight);
            // The hit rectangle is recomputed on every draw, so touches are matched against the
            // last drawn layout.
            Rect rect = new Rect(posLeft, paddingTop, posLeft + tagWidth, contentBottom);
            entity.setClickRect(rect);
            if (entity.isMention()) {
                // A mention tag uses the mention drawable from layout attributes, and a plain tag
                // uses the tag drawable; without the attribute the field is null and no background is drawn.
                if (mMentionDrawable != null) {
                    mMentionDrawable.setBounds(posLeft, paddingTop, posLeft + tagWidth, contentBottom);
                    mMentionDrawable.draw(canvas);
                }
                mTextPaint.setColor(mMentionTextColor);
            } else {
                if (mTagDrawable != null) {
                    mTagDrawable.setBounds(posLeft, paddingTop, posLeft + tagWidth, contentBottom);
                    mTagDrawable.draw(canvas);
                }
                mTextPaint.setColor(mTagTextColor);
            }
            // Baseline centres the font box vertically, then lifts it by 1dp; e.g. content height
            // 90, top 40 and text height 50 give paddingTop + 40 + 20 minus 1dp.
            canvas.drawText(entity.getText(), posLeft + mTextPaddingLeft,
                    paddingTop + mTextPaintTop + (contentHeight - mTextHeight) / 2 - subTextHeight, mTextPaint);
            // Advance past this tag and one gap; no gap follows the last tag, matching onMeasure.
            posLeft += mHorizontalSpace + tagWidth;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                float touchX = event.getX();
                float touchY = event.getY();

                for (ScrollTagEntity entity: mEntityList) {
                    Rect rect = entity.getClickRect();
                    // Strict comparisons exclude points exactly on a tag's edge; the first
                    // matching tag in list order wins.
                    boolean touched = rect.left < touchX
                            && touchX < rect.right
                            && rect.top < touchY
                            && touchY < rect.bottom;
                    if (touched) {
                        if (entity.getListener() != null) {entity.getListener().onClick(this);};
                        break;
                    }
                }
                break;
            }
        }
        // Returning true for every action consumes ACTION_DOWN, which is what makes the view
        // receive the later ACTION_UP.
        return true;
    }

    public void setEntityList(List<ScrollTagEntity> entityList) {
        // The caller's list is copied into the view's own list, so later changes to that list do
        // not reach the view, though the entity objects are shared.
        mEntityList.clear();
        mEntityList.addAll(entityList);
        for (ScrollTagEntity entity: mEntityList) {
            // Widths are measured once here with the paint's fixed size and typeface;
            // requestLayout then makes onMeasure run again with them.
            entity.setTextWidth(mTextPaint.measureText(entity.getText()));
        }
        requestLayout();
    }
}
