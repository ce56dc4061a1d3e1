package com.lanredor.academy.fork.widgets.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.ui.adapter.base.RecyclerZoomBaseAdapter;

/**
 * RecyclerView whose first row is a cover picture (the zoom view). Pulling down at the top of the
 * list stretches the cover, which springs back on release; scrolling moves the cover at half
 * speed and reports how far the cover row has scrolled away.
 */
public class PullToZoomRecyclerViewEx extends FrameLayout implements IPullToZoom<RecyclerView> {

    private final RecyclerView mRootView;
    private final FrameLayout mHeaderContainer;
    private final View mZoomView;
    private int mHeaderHeight;
    private final int mTouchSlop;
    private float mInitialMotionY;
    private float mInitialMotionX;
    private boolean isZooming;
    private OnZoomScrollChangedListener mOnZoomScrollChangedListener;

    public PullToZoomRecyclerViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomRecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRootView = new RecyclerView(context);
        // The list is the frame's only child. The header container is not added here but given to
        // the adapter as row 0.
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mZoomView = createZoomView(context);
        mHeaderContainer = new FrameLayout(context);
        // The cover fills the container, so raising the container's height stretches the cover.
        mHeaderContainer.addView(mZoomView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRootView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                float scrollY = getZoomHeaderScrollY();
                // Half the scroll distance pushes the cover back down. Example: with the row 200
                // px out, the cover is shifted 100 px, so it moves at half speed.
                mZoomView.setTranslationY(scrollY / 2f);
                if (mOnZoomScrollChangedListener != null) {
                    mOnZoomScrollChangedListener.onZoomScrollChanged(mHeaderHeight, scrollY);
                }
            }
        });
    }

    /**
     * The cover and the "add cover" button shown on one's own page.
     */
    private static View createZoomView(Context context) {
        FrameLayout zoomView = new FrameLayout(context);
        SimpleDraweeView cover = new SimpleDraweeView(context);
        cover.setId(R.id.cover_photo_sdv);
        zoomView.addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout button = new LinearLayout(context);
        button.setId(R.id.add_cover_btn_layout_rl);
        button.setOrientation(LinearLayout.VERTICAL);
        button.setGravity(Gravity.CENTER);
        // Hidden by default; it is looked up by id to be shown.
        button.setVisibility(GONE);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.add_cover_icon_iv);
        icon.setImageResource(android.R.drawable.ic_menu_camera);
        button.addView(icon);
        ARegularTextView text = new ARegularTextView(context);
        text.setId(R.id.add_cover_text_artv);
        text.setText("添加封面");
        button.addView(text);
        zoomView.addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return zoomView;
    }

    /**
     * How far the cover row has scrolled out at the top: 0 at rest, the header height once it is
     * gone.
     */
    private float getZoomHeaderScrollY() {
        RecyclerView.ViewHolder first = mRootView.findViewHolderForAdapterPosition(0);
        // When row 0 is not laid out, or is not the header, the cover counts as fully scrolled
        // away.
        if (first == null || first.itemView != mHeaderContainer) {
            return mHeaderHeight;
        }
        // A top below 0 is clamped, so the value stays in 0..header height.
        return Math.max(0, -mHeaderContainer.getTop());
    }

    public void setAdapterAndLayoutManager(RecyclerZoomBaseAdapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
        mRootView.setLayoutManager(layoutManager);
        // The header is handed over before setAdapter, so the first bind already has it.
        adapter.setZoomHeaderView(mHeaderContainer);
        mRootView.setAdapter(adapter);
    }

    public void setHeaderLayoutParams(AbsListView.LayoutParams layoutParams) {
        // This height is the rest height the cover springs back to. The params are rebuilt as
        // RecyclerView params because the container is a list row.
        mHeaderHeight = layoutParams.height;
        mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(layoutParams.width, layoutParams.height));
    }

    public void setOnZoomScrollChangedListener(OnZoomScrollChangedListener listener) {
        mOnZoomScrollChangedListener = listener;
    }

    @Override
    public View getZoomView() {
        return mZoomView;
    }

    @Override
    public View getHeaderView() {
        return mHeaderContainer;
    }

    @Override
    public RecyclerView getPullRootView() {
        return mRootView;
    }

    @Override
    public boolean isHideHeader() {
        // Fixed answers: the header is never hidden, and parallax and zoom are always on. No
        // styled attributes are read.
        return false;
    }

    @Override
    public void handleStyledAttributes(TypedArray attributes) {
    }

    @Override
    public boolean isParallax() {
        return true;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return isZooming;
    }

    private boolean isReadyForPull() {
        // Before setHeaderLayoutParams gives a height, zoom never starts.
        return mHeaderHeight > 0 && mRootView.getVisibility() == VISIBLE && !mRootView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = event.getY();
                mInitialMotionX = event.getX();
                // Each gesture starts unzoomed.
                isZooming = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialMotionY;
                float dx = event.getX() - mInitialMotionX;
                // Takes over only a downward pull past the touch slop, more vertical than
                // horizontal, at the list top. Once set, the frame intercepts the rest of the
                // gesture.
                if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx) && isReadyForPull()) {
                    isZooming = true;
                }
                break;
        }
        return isZooming;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isZooming) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Grows by half the finger travel: a 300 px pull on a 400 px header gives 550.
                // Upward travel counts as 0.
                setHeaderHeight(mHeaderHeight + (int) (Math.max(0, event.getY() - mInitialMotionY) / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isZooming = false;
                // Springs back from the current height to the rest height over 200 ms.
                ValueAnimator animator = ValueAnimator.ofInt(mHeaderContainer.getHeight(), mHeaderHeight);
                animator.setDuration(200);
                animator.addUpdateListener(a -> setHeaderHeight((int) a.getAnimatedValue()));
                animator.start();
                return true;
        }
        // Other actions are consumed while zooming.
        return true;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
        // Does nothing until the container has layout params.
        if (layoutParams != null) {
            layoutParams.height = height;
            mHeaderContainer.setLayoutParams(layoutParams);
        }
    }

    public interface OnZoomScrollChangedListener {
        void onZoomScrollChanged(int zoomHeaderHeight, float zoomHeaderScrollY);
    }
}
