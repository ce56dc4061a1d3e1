/*
 * A page indicator that draws a row of small dots for the current position, or a right-aligned
 * "current/total" label when there is too little room or more than ten pages. Callers push
 * position and count through notifyDataChanged, which rebuilds the label text and schedules a
 * redraw from any thread. Nothing is drawn while the count is below two.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;

public class StickerEditDotView extends View {
    private float density;

    private Paint paint;
    private TextPaint pageNumberTextPaint;
    private float radius;     //圆的半径
    private float padding;
    private int count;
    private int unselectedColor;
    private int selectedColor;
    private int position;
    private String pageNumber;
    private boolean isCenter;


    public StickerEditDotView(Context context) {
        super(context);
        initializeView();
    }

    public StickerEditDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();

    }

    public StickerEditDotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    /**
     * Sizes are scaled by screen density; at density 2 the radius is 5px and the gap between dots
     * is 10px.
     */
    private void initializeView() {
        density = this.getResources().getDisplayMetrics().density;
        radius = (float) (2.5 * density);
        padding = 5 * density;

        selectedColor = getResources().getColor(R.color.colorDarkerGray);
        unselectedColor = getResources().getColor(R.color.colorLightGray);
        //定义画笔
        paint = new Paint();
        paint.setAntiAlias(true);//抗锯齿

        pageNumberTextPaint = new TextPaint();
        pageNumberTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        pageNumberTextPaint.setTextAlign(Paint.Align.RIGHT);
        pageNumberTextPaint.setTextSize(DensityUtil.sp2px(getContext(),10));
        pageNumberTextPaint.setColor(getResources().getColor(R.color.colorDarkerGray));
        pageNumberTextPaint.setFlags(pageNumberTextPaint.getFlags()  | TextPaint.SUBPIXEL_TEXT_FLAG | TextPaint.ANTI_ALIAS_FLAG);
        pageNumberTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextCondensed-Regular.ttf"));
    }

    /**
     * This overload keeps the previous isCenter value, so a view switched to centered mode stays
     * centered.
     */
    public void notifyDataChanged(int position, int count) {
        this.position = position;
        this.count = count;

        // The label is one-based: position 0 with count 5 gives "1/5".
        pageNumber = String.format("%1$s/%2$s", position + 1, count);

        postInvalidate();
    }

    public void notifyDataChanged(int position, int count,boolean isCenter) {
        this.position = position;
        this.count = count;
        this.isCenter = isCenter;

        pageNumber = String.format("%1$s/%2$s", position + 1, count);

        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A count of 0 or 1 draws nothing, which also means the label is never read before
        // notifyDataChanged has set it.
        if (count >= 2) {
            int width = getWidth();
            // In centered mode, width becomes the right edge of a dot row centered on the view,
            // plus a shift of half a radius per dot; at density 2 with count 3 and a 400px view
            // the row spans 50px, so width is (int)(200 + 25 + 7.5) = 232.
            if (isCenter){
                width = (int) ( getWidth()/2 + (radius * 2 * count + padding * (count - 1))/2 + radius *count /2 );
            }
            // startX is where the dot row begins, so the row ends at width; in the example above
            // startX is 232 - 50 = 182.
            int startX = (int) (width - (radius * 2 * count + padding * (count - 1)));

            // 空间足够且页数不多时画圆点，否则显示页码文字
            if (startX > width / 2 + density * 15 && count <= 10){
                int height = getHeight();
                for ( int i = 0; i < count; i++) {
                    if (position == i) {
                        paint.setColor(selectedColor);
                    } else {
                        paint.setColor(unselectedColor);
                    }
                    // Each circle center steps by one gap plus one diameter, and every dot is
                    // vertically centered in the view.
                    canvas.drawCircle(startX + i * padding + i * 2 * radius, height / 2, radius, paint);
                }
            } else {

                Rect bounds = new Rect();
                pageNumberTextPaint.getTextBounds(pageNumber, 0, pageNumber.length(), bounds);

                // The right-aligned label is anchored at width, and its baseline is placed so the
                // text bounds sit vertically centered.
                canvas.drawText(pageNumber, width, (getHeight() + bounds.height())/2, pageNumberTextPaint);
            }

        }
    }
}
