/*
 * Binds the lock item of a MoreTwoPageView to its field and sends its clicks, through a debouncing
 * listener, to lock_mpiv_click on the target. The lookup is required, so the layout must contain
 * the id; reset clears the field.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class MoreTwoPageView$$ViewInjector<T extends MoreTwoPageView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_mpiv, "field 'lock_mpiv' and method 'lock_mpiv_click'");
    target.lock_mpiv = finder.castView(view, R.id.lock_mpiv, "field 'lock_mpiv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.lock_mpiv_click(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.lock_mpiv = null;
  }
}
