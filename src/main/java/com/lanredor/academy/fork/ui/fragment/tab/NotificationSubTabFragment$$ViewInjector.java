/*
 * Binds five view fields of a NotificationSubTabFragment to views found by id in the given source,
 * and routes debounced clicks on the sign_btn_layout_fl view to the fragment's
 * sign_btn_layout_fl_click. reset nulls those fields again, so the fragment holds no views once
 * its view is gone.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class NotificationSubTabFragment$$ViewInjector<T extends NotificationSubTabFragment> implements ButterKnife.Injector<T> {


    @Override
    public void inject(final ButterKnife.Finder finder, final T target,
                       Object source) {
        // findRequiredView fails when the id is absent. castView then checks the view against the
        // field's type and names the field in any error message.
        View view1 = (View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        target.pull_refresh_pcfl = finder.castView(view1, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        View view2 = (View) finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
        target.list_recyclerview = finder.castView(view2, R.id.list_recyclerview, "field 'list_recyclerview'");
        View view3 = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = finder.castView(view3, R.id.loading_cpb, "field 'loading_cpb'");
        View view4 = (View) finder.findRequiredView(source, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
        target.empty_message_state_artv = finder.castView(view4, R.id.empty_message_state_artv, "field 'empty_message_state_artv'");
        View view5 = (View) finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
        // The field is a plain View, so no type check is needed.
        target.layout_login_or_register_rl = (View) view5;

        // The description names the method because this view is only used to carry the click
        // listener.
        View view6 = (View) finder.findRequiredView(source, R.id.sign_btn_layout_fl, "method 'sign_btn_layout_fl_click'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sign_btn_layout_fl_click(p0);
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the fields are nulled here. The click listener stays on the view.
        target.pull_refresh_pcfl = null;
        target.list_recyclerview = null;
        target.loading_cpb = null;
        target.empty_message_state_artv = null;
        target.layout_login_or_register_rl = null;
    }

}
