/*
 * Binds ForkActivity's views and back-button handlers. For each resource id it finds the view in
 * the source, casts it to the field's type and stores it on the target. It then routes the back
 * image's click and long-click to the activity's own methods. inject needs the layout to be set
 * already so that every id resolves; reset later nulls the five view fields but leaves the
 * listeners on the back view.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ForkActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.interaction.ForkActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, and the quoted text names the field or
    // methods in that error, so a layout missing any of these ids stops injection at that step.
    view = (View) finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = (AMediumTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = (View) finder.findRequiredView(source, R.id.fragment_fork_grid_view_frame_pcfl, "field 'fragment_fork_grid_view_frame_pcfl'");
    target.fragment_fork_grid_view_frame_pcfl = (PtrClassicFrameLayout) finder.castView(view, R.id.fragment_fork_grid_view_frame_pcfl, "field 'fragment_fork_grid_view_frame_pcfl'");
    view = (View) finder.findRequiredView(source, R.id.fork_list_rv, "field 'fork_list_rv'");
    target.fork_list_rv = (RecyclerView) finder.castView(view, R.id.fork_list_rv, "field 'fork_list_rv'");
    // The layout id and the field name differ here; the field named in the message is the one that
    // receives the view.
    view = (View) finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = (ARegularTextView) finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = (View) finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click' and method 'back_iv_long_click'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap calls back_iv_click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back_iv_click(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        // The long-click result is passed straight through; back_iv_long_click returns true, which
        // consumes the gesture so no click follows it.
        return target.back_iv_long_click(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the back view keeps its listeners, and those listeners
   * still hold the target.
   */
  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.fragment_fork_grid_view_frame_pcfl = null;
    target.fork_list_rv = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
  }
}
