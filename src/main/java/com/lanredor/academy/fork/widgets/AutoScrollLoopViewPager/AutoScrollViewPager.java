package com.lanredor.academy.fork.widgets.AutoScrollLoopViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval milliseconds while auto scroll runs,
 * wrapping from the last page to the first. The duration factor stretches the page animation of
 * those automatic moves.
 */
public class AutoScrollViewPager extends ViewPager {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval = 1500;
    private boolean isAutoScroll = false;
    private ScaleScroller mScroller;

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // Wraps around: with 3 pages, page 2 moves to (2 + 1) % 3 = 0. With no adapter or a
            // single page, nothing moves but the tick keeps rescheduling.
            if (isAutoScroll && adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Reschedules only while running, so stopAutoScroll ends the loop after the current
            // tick.
            if (isAutoScroll) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Swaps ViewPager's private scroller for one that scales durations, reusing the
            // pager's own interpolator. If either field is not found, the stock scroller stays and
            // the duration factor is ignored.
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            mScroller = new ScaleScroller(context, (Interpolator) interpolatorField.get(null));
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            scrollerField.set(this, mScroller);
        } catch (Exception e) {
            mScroller = null;
        }
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void setAutoScrollDurationFactor(double factor) {
        if (mScroller != null) {
            mScroller.factor = factor;
        }
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        // Removing first keeps a single pending tick when start is called repeatedly.
        mHandler.removeCallbacks(mScrollRunnable);
        mHandler.postDelayed(mScrollRunnable, mInterval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        mHandler.removeCallbacks(mScrollRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick is dropped on detach. isAutoScroll stays true, but nothing runs again
        // until startAutoScroll.
        mHandler.removeCallbacks(mScrollRunnable);
        super.onDetachedFromWindow();
    }

    private static class ScaleScroller extends Scroller {
        double factor = 1;

        ScaleScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Scales every startScroll the pager makes, not only automatic ones. A factor of 2
            // turns a 600 ms move into 1200 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
