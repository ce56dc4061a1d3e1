/*
 * Connects a FollowingSubTabFragment to its layout. inject finds each required view by resource id
 * in source, casts it to the field's type and stores it on the target. It then routes clicks on
 * the sign button view to the fragment's handler. reset later nulls the stored fields.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class FollowingSubTabFragment$$ViewInjector<T extends com.lanredor.academy.fork.ui.fragment.tab.FollowingSubTabFragment> implements ButterKnife.Injector<T> {

  @Override
  public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    target.timeline_sticky_header_listview_frame_pfl = (PtrFrameLayout) finder.castView(view, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
    view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
    target.list_recyclerview = (NestedRecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    view = finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    target.layout_login_or_register_rl = (RelativeLayout) finder.castView(view, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    view = finder.findRequiredView(source, R.id.sign_btn_layout_fl, "method 'sign_btn_layout_fl_click'");
    // A debouncing listener forwards each click to sign_btn_layout_fl_click. The button view
    // itself is not kept in a field, so reset has nothing to clear for it.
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
   * Drops the three view references; they must not be used again until inject runs.
   */
  @Override public void reset(T target) {
    target.timeline_sticky_header_listview_frame_pfl = null;
    target.list_recyclerview = null;
    target.layout_login_or_register_rl = null;
  }
}
