/*
 * Binds the add-phone-number screen's view fields to views looked up by resource id, and routes
 * taps on the back arrow and the done text to the activity's click handlers. inject runs the
 * lookups against the given source and stores each view on the target; reset clears the same six
 * fields afterwards.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class AddPhoneNumberActivity$$ViewInjector<T extends AddPhoneNumberActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout lacks this id, and the description string names the
    // field and method in that failure message; the same view is then cast and given a click
    // listener.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'cancel_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener drops further taps until the current one has been dispatched, so a
    // quick double tap on the arrow calls cancel_iv_click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0
      ) {
        target.cancel_iv_click(p0);
      }
    });

      view = finder.findRequiredView(source, R.id.activity_root_layout_ll, "field 'activity_root_layout_ll'");
      target.activity_root_layout_ll = view;

      view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
      target.nav_layout_rl = view;

      view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
      target.fragment_title_ltv = (ARegularTextView) finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");

      view = finder.findRequiredView(source, R.id.done_artv, "field 'done_artv' and method 'done_artv_click'");
      target.done_artv = (ARegularTextView) finder.castView(view, R.id.done_artv, "field 'done_artv'");
      view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(
                  View p0
          ) {
              target.done_artv_click(p0);
          }
      });

      view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
      target.yelloe_view = view;
  }

  /**
   * Nulls every field set in inject so the activity no longer holds its views; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.activity_root_layout_ll = null;
    target.nav_layout_rl = null;
    target.fragment_title_ltv = null;
    target.done_artv = null;
      target.yelloe_view = null;
  }
}
