/*
 * Stacks a top panel, a handle bar one bar height tall and a photo grid vertically, and slides the
 * handle between an open position one bar height from the top and a closed position one screen
 * width plus one bar height down. Every move goes through mainTop: onLayout, the hand-tracked path
 * in dispatchTouchEvent and the ViewDragHelper callback each lay out the three children from it,
 * then dispatchDragEvent turns it into a shadow alpha and a listener percent. Drags on the handle
 * are captured by ViewDragHelper, while upward swipes that start in the grid are tracked by hand
 * when nothing is captured. open() and close() start a settle animation, and a Handler polls every
 * 100 ms until an end is reached, then clears the capture flag.
 */
package com.lanredor.academy.fork.widgets.Drag;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.nineoldandroids.view.ViewHelper;

public class DragVerticalLayout extends RelativeLayout implements View.OnClickListener, DragRecyclerView.IScroll
{
    private static final String TAG = "DragVerticalLayout";

    /**
     * Message code that open(), close() and the release path send to mHandler to start the loop
     * that polls for the end of a settle.
     */
    private static final int HandlerAnimationMessage = 1;

    /**
     * 版面计算比例
     */
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();

    /**
     * 透明度百分比
     */
    private static final float AlphaPercent = 0.8f;

    /**
     * 拖动位置状态
     */
    public enum Status
    {
        Drag, Open, Status, Close
    }

    private int mScreenWidth;

    private int mScreenHeight;

    /**
     * Target of the last open or close, not the live position; it only ever holds Current44Dp
     * (open) or mScreenWidth + Current44Dp (closed), which keeps open() and close() from acting
     * twice and decides what a released handle does.
     */
    private int mLastPosition;

    /**
     * Top edge of the handle bar, kept in the range Current44Dp to mScreenWidth + Current44Dp; all
     * three children are laid out from it.
     */
    private int mainTop;

    private int mLastY;

    /**
     * 根据屏幕计算上层布局大小，目前写死比例
     */
    private int Current44Dp;

    /**
     * Written on ACTION_MOVE and read again on ACTION_UP to choose between opening and settling
     * back.
     */
    private int currentY;

    private ViewDragHelper dragHelper;

    private Status status = Status.Close;

    private ImageView shadow_iv;

    private DragListener dragListener;

    /**
     * 是否是位置改变属性
     */
    private boolean isPositionVerticalChanged = false;

    /**
     * 是否位移的阈值
     */
    private int mTouchSlop;

    /**
     * 是否滑动过
     */
    private boolean isTouchMove = false;

    /**
     * 是否是捕获到被触摸View
     */
    private boolean isTryCaptureView = false;

    private int mYOffset;

    private DragRelativeLayout below_layout_drl;

    private RelativeLayout above_layout_rl;

    private RelativeLayout photo_grid_rl;

    private DragRecyclerView photo_grid_drv;

    public DragVerticalLayout(Context context)
    {
        this(context, null);
    }

    public DragVerticalLayout(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public DragVerticalLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mScreenWidth = DensityUtil.getMetricsWidth(getContext());
        mScreenHeight = DensityUtil.getMetricsHeight(getContext());

        Current44Dp = DensityUtil.dip2px((float) (44 * CurrentLayoutScale));
        // Starts closed, so the top panel first fills the area from 0 to mainTop.
        mLastPosition = mainTop = mScreenWidth + Current44Dp;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dragHelper = ViewDragHelper.create(this, 1.0f, dragHelperCallback);
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // With a width of 1080 and a bar of 132 px, closed gives a panel from 0 to 1212 and open
        // gives one from -1080 to 132, so only one bar height of it stays visible.
        above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
        below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
        photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
        // The grid's bottom padding follows mainTop minus one bar height, so it is 0 when open and
        // equals the screen width when closed.
        photo_grid_drv.setPadding(0, 0, 0, mainTop - Current44Dp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // ViewDragHelper未捕获时自行处理拖动
        if (!isTryCaptureView) {
            int action = ev.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = (int) ev.getRawY();
                    // 点击在显示关闭区域
                    if (mScreenWidth + Current44Dp <= mLastY) {
                        // A down at or below the closed handle position arms the hand-tracked
                        // swipe; a down above it cannot start one.
                        isTouchMove = true;
                    } else {
                        isTouchMove = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    currentY = (int) ev.getRawY() - Current44Dp;
                    mYOffset = (int) (ev.getRawY() - mLastY);
                    // 上下滑动区域
                    if (isTouchMove && Math.abs(mYOffset) > mTouchSlop && mYOffset < 0 && mLastPosition != Current44Dp
                            && Current44Dp <= currentY && currentY <= mScreenWidth + Current44Dp) {
                        if (currentY < Current44Dp) {
                            mainTop = Current44Dp;
                        } else if (currentY > mScreenWidth + Current44Dp) {
                            mainTop = mScreenWidth + Current44Dp;
                        } else {
                            mainTop = currentY;
                        }
                        ((RelativeLayout.LayoutParams) photo_grid_drv.getLayoutParams()).bottomMargin = 0;
                        above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
                        below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
                        photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
                        photo_grid_drv.setPadding(0, 0, 0, mainTop - Current44Dp);
                        dispatchDragEvent(mainTop);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Acts only on an armed swipe left strictly between the two ends; a swipe that
                    // never moved mainTop leaves the layout unchanged.
                    if (isTouchMove && mLastPosition != Current44Dp && Current44Dp < mainTop && mainTop < mScreenWidth + Current44Dp) {
                        if (mYOffset < 0) { // 向上
                            // Example with a width of 1080 and a bar of 132: released at raw Y 800
                            // gives currentY 668, which is below 1080, so the panel opens;
                            // released at raw Y 1250 gives 1118 and it slides back.
                            if (currentY < mScreenWidth) {
                                open();
                            } else {
                                // The slide back is done inline because mLastPosition already
                                // holds the closed value here, so close() would only report
                                // onClose(false) and start no animation.
                                mLastPosition = Current44Dp + mScreenWidth;
                                shadow_iv.setClickable(false);
                                isPositionVerticalChanged = false;
                                if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, Current44Dp + mScreenWidth)) {
                                    ViewCompat.postInvalidateOnAnimation(this);
                                }
                                dispatchDragEvent(mScreenWidth + Current44Dp);
                                mHandler.sendEmptyMessage(HandlerAnimationMessage);
                                photo_grid_drv.setIsOpenState(false);
                            }
                        } else { // 向下
                            close();
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean handled = false;
        try {
            // An ArrayIndexOutOfBoundsException from the helper is caught and the event is then
            // treated as not intercepted.
            handled = dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 忽略ViewDragHelper的越界异常
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper sees every move
        // and the release.
        return true;
    }

    @Override
    public void computeScroll()
    {
        // Each frame advances the settle started by smoothSlideViewTo; the helper's moves arrive
        // in onViewPositionChanged, which lays the children out again.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Finish any settle at its end position and stop the polling loop.
        dragHelper.abort();
        mHandler.removeCallbacksAndMessages(null);
        // Cleared here because the Handler loop that would clear it has just been removed.
        isTryCaptureView = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        above_layout_rl = (RelativeLayout) findViewById(R.id.above_layout_rl);
        shadow_iv = (ImageView) findViewById(R.id.shadow_iv);
        below_layout_drl = (DragRelativeLayout) findViewById(R.id.below_layout_drl);
        photo_grid_rl = (RelativeLayout) findViewById(R.id.photo_grid_rl);
        photo_grid_drv = (DragRecyclerView) findViewById(R.id.photo_grid_drv);

        // Lets the grid call ScrollDown and ScrollUp on this layout.
        photo_grid_drv.setIScroll(this);
    }

    /**
     * 是否是捕获View
     */
    public boolean isTryCaptureView()
    {
        return isTryCaptureView;
    }

    public void setDragListener(DragListener dragListener)
    {
        this.dragListener = dragListener;
    }

    public Status getStatus()
    {
        // The state is worked out from mainTop on every call, so anything between the two ends is
        // Drag; Status.Status is never returned.
        if (mainTop == Current44Dp + mScreenWidth) {
            status = Status.Close;
        } else if (mainTop == Current44Dp) {
            status = Status.Open;
        } else {
            status = Status.Drag;
        }
        return status;
    }

    private void dispatchDragEvent(int mainTop)
    {
        // Percent is 0 when closed and 1 when open; with a width of 1080 and a bar of 132, mainTop
        // 668 gives (1212 - 668) / 1212 ≈ 0.449 and a shadow alpha of about 0.359.
        float percent = (float) (mScreenWidth + Current44Dp - mainTop) / (mScreenWidth + Current44Dp);
        ViewHelper.setAlpha(shadow_iv, AlphaPercent * percent);
        if (dragListener != null) {
            dragListener.onDrag(percent);
        }
    }

    public void open()
    {
        // Does nothing if the last target was already open, so repeated calls fire onOpen only
        // once.
        if (mLastPosition != Current44Dp) {
            mLastPosition = Current44Dp;
            // While open, the shadow takes clicks and a click on it closes the panel through
            // onClick.
            shadow_iv.setClickable(true);
            shadow_iv.setOnClickListener(this);
            isPositionVerticalChanged = false;
            if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, Current44Dp)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            dispatchDragEvent(Current44Dp);
            if (dragListener != null) {
                dragListener.onOpen();
            }
            // Starts the polling loop that clears isTryCaptureView once the settle reaches an end.
            mHandler.sendEmptyMessage(HandlerAnimationMessage);
            photo_grid_drv.setIsOpenState(true);
        }
    }

    public void close()
    {
        // When the last target is already closed, no animation runs and the listener only gets
        // onClose(false).
        if (mLastPosition != Current44Dp + mScreenWidth) {
            mLastPosition = Current44Dp + mScreenWidth;
            shadow_iv.setClickable(false);
            isPositionVerticalChanged = false;
            if (dragHelper.smoothSlideViewTo(below_layout_drl, 0, Current44Dp + mScreenWidth)) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
            dispatchDragEvent(mScreenWidth + Current44Dp);
            if (dragListener != null) {
                dragListener.onClose(true);
            }
            mHandler.sendEmptyMessage(HandlerAnimationMessage);
            photo_grid_drv.setIsOpenState(false);
        } else {
            if (dragListener != null) {
                dragListener.onClose(false);
            }
        }
    }

    @Override
    public void ScrollUp()
    {

    }

    @Override
    public void ScrollDown()
    {
        // A scroll down in the grid closes the panel unless the helper currently has the handle
        // captured.
        if (!isTryCaptureView()) {
            close();
        }
    }

    /**
     * 底部回调事件，监听拖动部分
     */
    private ViewDragHelper.Callback dragHelperCallback = new ViewDragHelper.Callback()
    {

        @Override
        public boolean tryCaptureView(View child, int pointerId)
        {
            // Set only when the handle bar is captured. Only the Handler loop resets it.
            if (child == below_layout_drl) {
                isTryCaptureView = true;
            }
            return child == below_layout_drl;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx)
        {
            return 0;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy)
        {
            isPositionVerticalChanged = true;
            // Tested against mainTop + dy rather than the proposed top; inside the range the
            // proposed top is returned unchanged.
            if (mainTop + dy < Current44Dp) {
                top = Current44Dp;
            } else if (mainTop + dy > mScreenWidth + Current44Dp) {
                top = mScreenWidth + Current44Dp;
            }
            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel)
        {
            if (releasedChild == below_layout_drl) {
                // The release toggles from the last target, whatever the release point or
                // velocity: a drag from closed always opens and a drag from open always closes.
                if (mLastPosition == mScreenWidth + Current44Dp) { // 关闭状态
                    open();
                } else if (mLastPosition == Current44Dp) { // 打开状态
                    close();
                }
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy)
        {
            if (changedView == below_layout_drl) {
                // The helper only offsets the handle, so the position is clamped and all three
                // children are laid out again from it.
                mainTop = top;
                if (mainTop < Current44Dp) {
                    mainTop = Current44Dp;
                } else if (mainTop > mScreenWidth + Current44Dp) {
                    mainTop = mScreenWidth + Current44Dp;
                }
                ((RelativeLayout.LayoutParams) photo_grid_drv.getLayoutParams()).bottomMargin = 0;
                above_layout_rl.layout(0, mainTop - mScreenWidth - Current44Dp, mScreenWidth, mainTop);
                below_layout_drl.layout(0, mainTop, mScreenWidth, mainTop + Current44Dp);
                photo_grid_rl.layout(0, mainTop + Current44Dp, mScreenWidth, mainTop + mScreenHeight - Current44Dp);
                photo_grid_drv.setPadding(0, 0, 0, mainTop - Current44Dp);
                dispatchDragEvent(mainTop);
            }

        }

        @Override
        public void onEdgeDragStarted(int edgeFlags, int pointerId)
        {
        }
    };

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.shadow_iv) {
            close();
        }
    }

    public interface DragListener
    {

        /**
         * 开始打开时回调
         */
        void onOpen();

        /**
         * 关闭时回调，参数表示之前是否未处于关闭位置
         */
        void onClose(boolean isOpenBefore);

        /**
         * 当View拖动的时候回调
         * 百分比
         */
        void onDrag(float percent);
    }

    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == HandlerAnimationMessage) {
                Status currentState = getStatus();
                // Between the two ends it checks again after 100 ms; at either end it stops and
                // clears the capture flag, which re-enables the hand-tracked swipe.
                if (currentState != Status.Close && currentState != Status.Open) {
                    postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            mHandler.sendEmptyMessage(HandlerAnimationMessage);
                        }
                    }, 100);
                } else {
                    isTryCaptureView = false;
                }
            }
        }
    };
}
