/*
 * Wires the activity's view fields and click handlers to views found through a finder source, and
 * clears those fields again. inject looks up each required view by id, casts it into the matching
 * field on the target, and attaches listeners that forward events to the target's own methods.
 * reset nulls the same five fields and leaves the listeners on the views.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;

public class ForkAddonActivity$$ViewInjector<T extends ForkAddonActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and method that need this view, for the error the
    // finder reports when the id is missing.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'cancel_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener filters rapid repeat taps, so cancel_iv_click runs once per burst of
    // taps.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cancel_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    target.fragment_title_ltv = (ARegularTextView) finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    // One view carries three bindings: the field, a click handler and a long-click handler.
    view = finder.findRequiredView(source, R.id.capture_iv, "field 'capture_iv', method 'capture_iv_click', and method 'capture_iv_long_click'");
    target.capture_iv = (ImageView) finder.castView(view, R.id.capture_iv, "field 'capture_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.capture_iv_click(p0);
        }
      });
    // The target's boolean goes straight back to Android; returning true marks the long press
    // consumed, so no click follows it.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.capture_iv_long_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_fork_webview, "field 'fragment_fork_webview'");
    target.fragment_fork_webview = (WebView) finder.castView(view, R.id.fragment_fork_webview, "field 'fragment_fork_webview'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.fragment_title_ltv = null;
    target.capture_iv = null;
    target.fragment_fork_webview = null;
    target.loading_cpb = null;
  }
}
