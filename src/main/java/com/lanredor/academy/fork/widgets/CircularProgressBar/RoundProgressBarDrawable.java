package com.lanredor.academy.fork.widgets.CircularProgressBar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.facebook.drawee.drawable.ProgressBarDrawable;

/**
 * Fresco progress image drawn as a small ring in the middle of the bounds; the drawable level
 * (0 to 10000) is the share of the ring that is filled.
 */
public class RoundProgressBarDrawable extends ProgressBarDrawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public RoundProgressBarDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        int level = getLevel();
        // With hide-when-zero set, level 0 draws nothing, not even the background ring.
        if (getHideWhenZero() && level == 0) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a twelfth of the shorter side, so the ring is a sixth across. Bounds of
        // 240 px give radius 20 and stroke 4.
        float radius = Math.min(bounds.width(), bounds.height()) / 12f;
        mPaint.setStrokeWidth(Math.max(2, radius / 5));
        mOval.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius, bounds.centerY() + radius);
        mPaint.setColor(getBackgroundColor());
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(getColor());
        // Level 5000 of 10000 sweeps 180 degrees clockwise from the top.
        canvas.drawArc(mOval, -90, 360f * level / 10000, false, mPaint);
    }
}
