/*
 * Binds the activity's four view fields from its inflated layout by resource id, and routes clicks
 * on the back image to the activity's click handler. reset clears the same four fields so the
 * views are no longer held after unbinding.
 */
package com.lanredor.academy.fork.ui.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;

public class ForkSingleAddonActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.web.ForkSingleAddonActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that names this description string if the id is
    // missing from the layout, so every bound id must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The listener goes on the back view found just above, before the variable is reused for the
    // next lookup; the debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = (AMediumTextView) finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.fragment_fork_webview, "field 'fragment_fork_webview'");
    target.fragment_fork_webview = (WebView) finder.castView(view, R.id.fragment_fork_webview, "field 'fragment_fork_webview'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Only the fields are cleared; the click listener set in inject stays on the view.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.fragment_title_amtv = null;
    target.fragment_fork_webview = null;
    target.loading_cpb = null;
  }
}
