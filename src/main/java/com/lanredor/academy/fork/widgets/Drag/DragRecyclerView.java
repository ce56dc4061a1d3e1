/*
 * A RecyclerView that passes scroll changes on to a listener and reacts to vertical drags. Pulling
 * down at the top while open calls IScroll.ScrollDown. An upward step past the touch slop, above
 * the threshold line, while closed, is not consumed. Unlike the grid version, it measures each
 * move against the previous one, uses view-local Y, and checks the top through the layout manager.
 */
package com.lanredor.academy.fork.widgets.Drag;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lanredor.academy.fork.support.utils.DensityUtil;

public class DragRecyclerView extends RecyclerView {

    private static final String TAG = DragRecyclerView.class.getSimpleName();
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();
    private ScrollViewListener scrollViewListener ;

    /**
     * These initializers run after the superclass constructor, so getContext() is valid here.
     */
    private int mScreenWidth = DensityUtil.getMetricsWidth(getContext());
    private int Current44Dp = DensityUtil.dip2px((float) (44 * CurrentLayoutScale));


    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private boolean isOpenState = false;

    private IScroll iScroll;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    public void setIScroll(IScroll iScroll) {
        this.iScroll = iScroll;
    }
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }

    private int mLastY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // View-local Y is compared against the screen-width threshold at 389.
                mLastY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                int y = (int) ev.getY();
                // Zero marks "no last position", set on up or cancel. A move with no down before
                // it seeds the value, so that move's delta is 0.
                if (mLastY == 0) {
                    mLastY = y;
                }

                // mLastY moves forward on each event, so this is a per-event delta. A slow drag
                // whose steps stay within the slop is never refused.
                int mYOffset  = y - mLastY;
                if (mYOffset > 0 && isTop()) {
                    if (iScroll != null && isOpenState) {
                        iScroll.ScrollDown();
                    }

                } else if (mYOffset < 0 && Math.abs(mYOffset) > mTouchSlop) {
                    // 未展开时在顶部区域内上滑，不消费事件
                    if (y < mScreenWidth + Current44Dp * 2 && !isOpenState) {
                        // This return skips the update at 393, so the next delta is measured from
                        // the older point and keeps growing.
                        return false;
                    }
                }
                mLastY = y;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                // Clears the last position so the next gesture starts fresh.
                mLastY = 0;
                return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface IScroll{
        void ScrollUp();
        void ScrollDown();
    }
    public void setIsOpenState(boolean isDocument){
        isOpenState = isDocument;
    }

    private boolean isTop(){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        boolean result = false;
        // GridLayoutManager extends LinearLayoutManager and would also match the next branch. Both
        // apply the same test.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            // At the top means item 0 is fully visible.
            result = (gridLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) ? true : false;
        }else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            result = (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) ? true : false;
        }else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Holds one first fully visible position for each span.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(into);
            int minValue = findMin(into);
            // The smallest position across the spans decides. Spans reporting [2,5] give 2, which
            // is under 4, so the list counts as at the top.
            if(minValue < 4) {
                result = true;
            }
        }
        // Any other layout manager, or none, gives false.
        return result;
    }

    private int findMin(int[] into) {
        // Needs a non-empty array. The span count supplies at least one entry.
        int minValue = into[0];
        for (int i = 0; i < into.length; i ++) {
            if(into[i] < minValue) {
                minValue = into[i];
            }
        }
        return minValue;
    }


}
