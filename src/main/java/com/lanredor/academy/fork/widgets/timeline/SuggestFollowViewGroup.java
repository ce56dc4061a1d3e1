/*
 * Lays its children out left to right in one row, each separated by mSpace pixels, and animates
 * their arrival, removal and content change. addView fades a new child in. smoothClose fades a
 * child out, slides the neighbours on one side across the gap and removes the child when the fade
 * ends. changeData fades a child out, calls OnDataChangingListener so content can be swapped while
 * hidden, then fades it back in. The public isStartAnimation flag decides whether smoothClose does
 * anything.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SuggestFollowViewGroup extends ViewGroup {

    private Context mContext;

    /**
     * Gap in pixels before the first child, between children and after the last, used by both
     * measuring and layout.
     */
    private int mSpace = 20;


    private OnSmoothCloseAnimationListener onSmoothCloseAnimationListener;


    private OnDataChangingListener onDataChangingListener;

    private OnDataDeletedListener onDataDeletedListener;

    /**
     * When false, smoothClose returns without fading or removing the view.
     */
    public boolean isStartAnimation = true;

    public SuggestFollowViewGroup(Context context) {
        this(context, null);
    }

    public SuggestFollowViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuggestFollowViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = getContext();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int width = mSpace;
        int height = 0;
        for (int i = 0; i < count; i++) {
            View subView = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child takes its own wanted size and
            // the parent's specs are ignored. Width is mSpace plus each child's width plus mSpace:
            // children of 100 and 80 give 20+120+100 = 240. Height is the last child's height.
            subView.measure(0, 0);
            width += subView.getMeasuredWidth() + mSpace;
            height = getChildAt(i).getMeasuredHeight();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int left = mSpace;
        for (int j = 0; j < count; j++) {
            View subView = getChildAt(j);
            // Children are measured again and placed at the top with their measured size, matching
            // the widths onMeasure summed.
            subView.measure(0, 0);
            int right = left + subView.getMeasuredWidth();
            int bottom = subView.getMeasuredHeight();
            subView.layout(left, 0, right, bottom);
            left = right + mSpace;
        }
    }

    public void smoothClose(final View view) {
        if (isStartAnimation) {
            smoothCloseAnimation(view);
        }
    }

    public void setAllChilderClickAble(boolean bool) {

    }

    public void changeData(View view) {
        changeDataAnimation(view);
    }

    private void smoothCloseAnimation(final View view) {
        // onSmoothCloseAnimationListener is called without a null check, so it must be set before
        // smoothClose runs. The view is removed only when its 400 ms fade ends.
        ViewPropertyAnimator.animate(view).alpha(0).setDuration(400)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        onSmoothCloseAnimationListener.onAnimationStart();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSmoothCloseAnimationListener.onAnimationEnd();
                        removeView(view);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
        int count = getChildCount();

        int index = indexOfChild(view);
        // shift the children on the side away from the closest edge toward the removed view
        int ignorChildDirection = index > count / 2 ? 1 : -1;
        // Example with 5 children: index 3 is over 5/2 = 2, so the direction is 1 and children 2,
        // 1, 0 move right. Index 1 gives -1, so children 2, 3, 4 move left. Each child moves by
        // its own width plus mSpace.
        for (int j = index - ignorChildDirection; j < count && j >= 0; j = j - ignorChildDirection) {
            final View child = getChildAt(j);
            final int distance = ignorChildDirection * (child.getMeasuredWidth() + mSpace);

            ViewPropertyAnimator.animate(child).translationXBy(distance).setDuration(400)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Takes back the slide distance once the move ends, returning the
                            // translation to its value before the slide.
                            child.setTranslationX(child.getTranslationX() - distance);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void changeDataAnimation(final View view) {
        AlphaAnimation disappear = new AlphaAnimation(1.0f, 0.0f);
        disappear.setDuration(400);
        disappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener is optional here. When it runs, the view is fully transparent, so
                // any rebinding stays hidden until the 400 ms fade-in starts.
                if (onDataChangingListener != null) {
                    onDataChangingListener.onDataChanging();
                }
                AlphaAnimation appear = new AlphaAnimation(0.0f, 1.0f);
                appear.setDuration(400);
                view.startAnimation(appear);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(disappear);
    }

    /**
     * Only this one-argument overload fades in; children added through other addView overloads
     * appear without the animation.
     */
    @Override
    public void addView(View child) {
        AlphaAnimation appear = new AlphaAnimation(0.0f, 1.0f);
        appear.setDuration(400);
        child.startAnimation(appear);
        super.addView(child);
    }

    public interface OnDataChangingListener {
        void onDataChanging();
    }

    public interface OnDataDeletedListener {
        void onDataDeleted();
    }

    public interface OnSmoothCloseAnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }

    public void setOnSmoothCloseAnimationListener(OnSmoothCloseAnimationListener onSmoothCloseAnimationListener) {
        this.onSmoothCloseAnimationListener = onSmoothCloseAnimationListener;
    }

    public void setOnDataChangingListener(OnDataChangingListener onDataChangingListener) {
        this.onDataChangingListener = onDataChangingListener;
    }

    public void setOnDataDeletedListener(OnDataDeletedListener onDataDeletedListener) {
        this.onDataDeletedListener = onDataDeletedListener;
    }
}
