/*
 * Binds the push settings screen's title text view and list view into the activity's fields, and
 * routes clicks on one more view to the activity's cancel_iv_click handler; reset clears the two
 * fields again.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsPushActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.settings.SettingsPushActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624214, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, 2131624214, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, 2131624473, "field 'push_listview'");
    target.push_listview = finder.castView(view, 2131624473, "field 'push_listview'");
    view = finder.findRequiredView(source, 2131624077, "method 'cancel_iv_click'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap calls cancel_iv_click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel_iv_click(p0);
        }
      });
  }

  /**
   * Only the two fields are nulled; the click listener set in inject stays on its view.
   */
  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.push_listview = null;
  }
}
