/*
 * Binds MoreEditorView's annotated fields to views found by id in source and wires the close bar's
 * click to close_more_layout_rl_click. A missing required view makes ButterKnife raise an error
 * that names the field from the description text, and castView converts each found view to its
 * field's type.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class MoreEditorView$$ViewInjector<T extends com.lanredor.academy.fork.widgets.newEdit.MoreEditorView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.more_dotview, "field 'more_dotview'");
    target.more_dotview = finder.castView(view, R.id.more_dotview, "field 'more_dotview'");
    view = finder.findRequiredView(source, R.id.more_viewpager, "field 'more_viewpager'");
    target.more_viewpager = finder.castView(view, R.id.more_viewpager, "field 'more_viewpager'");
    view = finder.findRequiredView(source, R.id.close_more_layout_rl, "field 'close_more_layout_rl' and method 'close_more_layout_rl_click'");
    target.close_more_layout_rl = view;
    // The debouncing listener drops clicks that arrive before the previous click has been handled,
    // so a double tap does not call the handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close_more_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.close_more_iv, "field 'close_more_iv'");
    target.close_more_iv = finder.castView(view, R.id.close_more_iv, "field 'close_more_iv'");
    view = finder.findRequiredView(source, R.id.shadow_hslv, "field 'shadow_hslv'");
    target.shadow_hslv = finder.castView(view, R.id.shadow_hslv, "field 'shadow_hslv'");
  }

  /**
   * Clears every field that inject set, so the target no longer holds the views.
   */
  @Override public void reset(T target) {
    target.more_dotview = null;
    target.more_viewpager = null;
    target.close_more_layout_rl = null;
    target.close_more_iv = null;
    target.shadow_hslv = null;
  }
}
