/*
 * Binds the five view fields of an AbstractPagerFragmentActivity from its layout by id through
 * ButterKnife, and wires a long press on the back image to the activity's back_iv_long_click;
 * reset clears the same five fields. It lives in the same package because the fields it writes are
 * package-private.
 */
package com.lanredor.academy.fork.ui.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingBottomImageTabStrip;

public class AbstractPagerFragmentActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.base.AbstractPagerFragmentActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given description when the id is absent, so the layout
        // must contain all five ids.
        view = finder.findRequiredView(source, R.id.view_pager_layout_ll, "field 'view_pager_layout_ll'");
        target.view_pager_layout_ll = view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_long_click'");
        // castView fails with the description if the view found is not the field's type.
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The listener returns whatever back_iv_long_click returns, and that value decides whether
        // the long press is consumed.
        view.setOnLongClickListener(
                new android.view.View.OnLongClickListener() {
                    @Override public boolean onLongClick(android.view.View view) {
                        return target.back_iv_long_click(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
        target.yelloe_view = view;
        view = finder.findRequiredView(source, R.id.framelayout_tab_psbit, "field 'framelayout_tab_psbit'");
        target.framelayout_tab_psbit = finder.castView(view, R.id.framelayout_tab_psbit, "field 'framelayout_tab_psbit'");
        view = finder.findRequiredView(source, R.id.framelayout_viewpager, "field 'framelayout_viewpager'");
        target.framelayout_viewpager = finder.castView(view, R.id.framelayout_viewpager, "field 'framelayout_viewpager'");
    }

    @Override
    public void reset(T target) {
        target.view_pager_layout_ll = null;
        target.back_iv = null;
        target.yelloe_view = null;
        target.framelayout_tab_psbit = null;
        target.framelayout_viewpager = null;
    }
}
