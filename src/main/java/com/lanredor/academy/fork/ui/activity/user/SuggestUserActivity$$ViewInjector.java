/*
 * Binds SuggestUserActivity's four view fields to views found by id in the given source, and sends
 * clicks on the done view to the activity's done_ltv_click. reset clears the same four fields.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class SuggestUserActivity$$ViewInjector<T extends SuggestUserActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when no view with that id exists. castView fails when the view's type does
    // not match the field.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    target.fragment_title_ltv = finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
    target.yelloe_view = view;
    view = finder.findRequiredView(source, R.id.done_artv, "method 'done_ltv_click'");
    // The debouncing listener drops further clicks that arrive right after one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.done_ltv_click(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.back_iv = null;
    target.nav_layout_rl = null;
    target.fragment_title_ltv = null;
    target.yelloe_view = null;
  }
}
