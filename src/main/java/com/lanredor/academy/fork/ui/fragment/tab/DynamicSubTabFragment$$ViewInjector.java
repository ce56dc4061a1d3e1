/*
 * Binds the fragment's pull-to-refresh layout, recycler view and login prompt from the inflated
 * view into its fields, and routes clicks on the sign-in button to the fragment.
 * `findRequiredView` throws if a view id is absent, so the layout must contain all four ids.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class DynamicSubTabFragment$$ViewInjector<T extends DynamicSubTabFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
    target.pull_refresh_pcfl = finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    view = finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    target.layout_login_or_register_rl = finder.castView(view, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    view = finder.findRequiredView(source, R.id.sign_btn_layout_fl, "method 'sign_btn_layout_fl_click'");
    // The debouncing listener drops rapid repeat taps, so one burst opens the sign-in screen once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sign_btn_layout_fl_click(p0);
        }
      });
  }

  /**
   * Nulls the three view fields so the fragment holds no stale views after its view is gone.
   */
  @Override public void reset(T target) {
    target.pull_refresh_pcfl = null;
    target.list_recyclerview = null;
    target.layout_login_or_register_rl = null;
  }
}
