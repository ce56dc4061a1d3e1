/*
 * A GridView that passes scroll changes on to a listener and reacts to vertical drags. Pulling
 * down at the top while open calls IScroll.ScrollDown. Pushing up past the touch slop, low enough
 * on screen, while closed, is not consumed. The open state comes from outside through
 * setIsOpenState.
 */
package com.lanredor.academy.fork.widgets.Drag;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.lanredor.academy.fork.support.utils.DensityUtil;

public class DragGridView extends GridView {
    private static final String TAG = DragGridView.class.getSimpleName();
    private IScroll iScroll;
    private int mLastY;
    private boolean isOpenState = false;
    private int mYOffset;
    private ScrollViewListener scrollViewListener ;
    /**
     * These initializers run after the superclass constructor, so getContext() is already valid.
     */
    private int mScreenWidth = DensityUtil.getMetricsWidth(getContext());
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();
    /**
     * Together with the screen width this sets the threshold, for example 1080 + 2*132 = 1344 px.
     */
    private int Current44Dp = DensityUtil.dip2px((float) (44 * CurrentLayoutScale));
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private int imageSize;

    public DragGridView(Context context) {
        this(context,null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    public void setIScroll(IScroll iScroll) {
        this.iScroll = iScroll;
    }

    public void setImageSize(int size) {
        this.imageSize = size;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this,l,t,oldl,oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:{
                // Raw screen Y is used, so it matches the screen-based threshold at 285.
                mLastY = (int) ev.getRawY();
               break;
            }
            case MotionEvent.ACTION_MOVE:{
                int y = (int) ev.getRawY();
                // mLastY is set only on down, so the offset is the whole drag distance so far.
                mYOffset  = y - mLastY;
                // ScrollDown fires on every move event of a downward pull at the top while open.
                if(isTop() && mYOffset >0) {
                    if(iScroll != null && isOpenState) {
                        iScroll.ScrollDown();
                    }
                    break;
                }
                // 未展开时在顶部区域内上滑，不消费事件
                if(mYOffset <0 && Math.abs(mYOffset)> mTouchSlop){
                    if(y < mScreenWidth + Current44Dp *2 && !isOpenState){
                        // Returning false here skips the grid's own scrolling for this event.
                        return false;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:

            case MotionEvent.ACTION_UP:{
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
        // An empty grid never counts as being at the top.
        return getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() ==0;
    }
}
