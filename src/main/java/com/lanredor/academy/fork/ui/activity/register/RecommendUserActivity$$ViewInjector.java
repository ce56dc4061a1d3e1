/*
 * Binds the recommend-users screen's views to the activity's fields and routes the Done button's
 * clicks to done_artv_click. Three of the views are stored as plain View with no cast; the two
 * text views are cast to ARegularTextView. reset sets all five fields back to null.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class RecommendUserActivity$$ViewInjector<T extends RecommendUserActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_root_layout_ll, "field 'activity_root_layout_ll'");
        target.activity_root_layout_ll = view;
        view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
        target.nav_layout_rl = view;
        view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        target.fragment_title_ltv = (ARegularTextView) finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        view = finder.findRequiredView(source, R.id.done_artv, "field 'done_artv' and method 'done_artv_click'");
        target.done_artv = (ARegularTextView) finder.castView(view, R.id.done_artv, "field 'done_artv'");
        // The debouncing listener filters repeated clicks arriving together, so one tap starts one
        // batch follow.
        view.setOnClickListener(
                                                new DebouncingOnClickListener() { @Override public void doClick(View view) { target.done_artv_click(view); }}
                                                                         );
        view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
        target.yelloe_view = view;
    }

    /**
     * Nulls exactly the fields inject assigned.
     */
    @Override public void reset(T target) {
        target.activity_root_layout_ll = null;
        target.nav_layout_rl = null;
        target.fragment_title_ltv = null;
        target.done_artv = null;
        target.yelloe_view = null;
    }
}
