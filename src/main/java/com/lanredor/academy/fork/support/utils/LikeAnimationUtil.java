package com.lanredor.academy.fork.support.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

/**
 * Like animations; the callback runs when the animation has finished.
 */
public class LikeAnimationUtil {

    /**
     * The heart over a picture pops up and fades out, then is hidden again.
     */
    public static void showLikeAnimation(final View view, final IComplateCallback callback) {
        // Starts visible and opaque, in case an earlier run was stopped mid-fade.
        view.setVisibility(View.VISIBLE);
        view.setAlpha(1f);
        AnimatorSet show = new AnimatorSet();
        // Scales from nothing, overshoots to 1.2, then settles at 1, over 300 ms.
        show.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 1f));
        show.setDuration(300);
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        hide.setDuration(200);
        // The fade begins 200 ms after the pop ends and lasts 200 ms, so a full run takes 700 ms.
        hide.setStartDelay(200);
        AnimatorSet all = new AnimatorSet();
        all.playSequentially(show, hide);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alpha goes back to 1 so the next run starts opaque. Android also calls
                // onAnimationEnd on cancel, so this and the callback run then too.
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
                if (callback != null) callback.done();
            }
        });
        all.start();
    }

    /**
     * The like button grows and shrinks back.
     */
    public static void showLikeScaleAnimation(View view, final IComplateCallback callback) {
        AnimatorSet set = new AnimatorSet();
        // 1 to 1.3 and back to 1 over 300 ms, so the button ends at its normal size.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) callback.done();
            }
        });
        set.start();
    }
}
