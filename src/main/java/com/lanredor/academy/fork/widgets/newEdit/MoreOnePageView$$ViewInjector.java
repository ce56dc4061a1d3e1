/*
 * Binds the four item views of a MoreOnePageView to its fields and routes each item's click to the
 * matching handler method on the target. inject must run after the target's layout is inflated,
 * because each lookup is required and the finder fails when an id is absent. reset clears the same
 * four fields so the views can be released.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class MoreOnePageView$$ViewInjector<T extends MoreOnePageView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bring_up_mpiv, "field 'bring_up_mpiv' and method 'bring_up_mpiv_click'");
    target.bring_up_mpiv = finder.castView(view, R.id.bring_up_mpiv, "field 'bring_up_mpiv'");
    // The click is wrapped in a debouncing listener, so clicks that arrive in quick succession
    // fire the handler only once. The same pattern repeats for the other three items.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.bring_up_mpiv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.put_down_mpiv, "field 'put_down_mpiv' and method 'put_down_mpiv_click'");
    target.put_down_mpiv = finder.castView(view, R.id.put_down_mpiv, "field 'put_down_mpiv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.put_down_mpiv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mirror_mpiv, "field 'mirror_mpiv' and method 'mirror_mpiv_click'");
    target.mirror_mpiv = finder.castView(view, R.id.mirror_mpiv, "field 'mirror_mpiv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.mirror_mpiv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.flip_mpiv, "field 'flip_mpiv' and method 'flip_mpiv_click'");
    target.flip_mpiv = finder.castView(view, R.id.flip_mpiv, "field 'flip_mpiv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.flip_mpiv_click(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.bring_up_mpiv = null;
    target.put_down_mpiv = null;
    target.mirror_mpiv = null;
    target.flip_mpiv = null;
  }
}
