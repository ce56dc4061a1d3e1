/*
 * Binds the sign-in screen's views to the activity's fields and wires its click handlers, then
 * clears those fields again on reset. inject looks up each view by id in the given source, casts
 * it to the field's declared type and stores it on the target. Four of the views also get a
 * debouncing click listener that forwards to the matching activity method. reset nulls the same
 * nine fields, so it has to be kept in step with inject whenever a binding is added or removed.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingBottomImageTabStrip;

/**
 * Generic over the activity type, so any subclass of PhoneSignTabActivity can be bound through the
 * same injector.
 */
public class PhoneSignTabActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.register.PhoneSignTabActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each block reassigns it before casting and
        // attaching a listener.
        View view;
        // The description string is only used to build the error message when a required id is
        // missing from the layout.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The listener goes on the view that was just looked up. The debouncing base class drops a
        // second click that arrives before the first has been dispatched, so a double tap does not
        // start two handlers.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.back_iv_click(p0);
                    }
                });


        view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
        // No cast is needed here because the target field is declared as a plain View.
        target.yelloe_view = view;


        view = finder.findRequiredView(source, R.id.framelayout_tab_psbit, "field 'framelayout_tab_psbit'");
        target.framelayout_tab_psbit = (PagerSlidingBottomImageTabStrip) finder.castView(view, R.id.framelayout_tab_psbit, "field 'framelayout_tab_psbit'");


        view = finder.findRequiredView(source, R.id.framelayout_viewpager, "field 'framelayout_viewpager'");
        target.framelayout_viewpager = (ViewPager) finder.castView(view, R.id.framelayout_viewpager, "field 'framelayout_viewpager'");


        view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");


        view = finder.findRequiredView(source, R.id.or_other_social_sign_artv, "field 'or_other_social_sign_artv'");
        target.or_other_social_sign_artv = (ARegularTextView) finder.castView(view, R.id.or_other_social_sign_artv, "field 'or_other_social_sign_artv'");


        // The three social buttons follow the back icon's pattern: bind the field, then route
        // clicks to the same-named _click method.
        view = finder.findRequiredView(source, R.id.wechat_ambtn, "field 'wechat_ambtn' and method 'wechat_ambtn_click'");
        target.wechat_ambtn = (AMediumButton) finder.castView(view, R.id.wechat_ambtn, "field 'wechat_ambtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.wechat_ambtn_click(p0);
                    }
                });


        view = finder.findRequiredView(source, R.id.weibo_ambtn, "field 'weibo_ambtn' and method 'weibo_ambtn_click'");
        target.weibo_ambtn = (AMediumButton) finder.castView(view, R.id.weibo_ambtn, "field 'weibo_ambtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.weibo_ambtn_click(p0);
                    }
                });


        view = finder.findRequiredView(source, R.id.qq_ambtn, "field 'qq_ambtn' and method 'qq_ambtn_click'");
        target.qq_ambtn = (AMediumButton) finder.castView(view, R.id.qq_ambtn, "field 'qq_ambtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.qq_ambtn_click(p0);
                    }
                });
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is nulled here, so the activity stops referencing the views
        // after unbinding.
        target.back_iv = null;


        target.yelloe_view = null;


        target.framelayout_tab_psbit = null;


        target.framelayout_viewpager = null;


        target.loading_cpb = null;


        target.or_other_social_sign_artv = null;


        target.wechat_ambtn = null;


        target.weibo_ambtn = null;


        target.qq_ambtn = null;


    }
}
