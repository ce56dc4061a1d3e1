/*
 * ButterKnife binder for RepostBubbleDialog. inject() finds the required bubble layout by id in
 * the source view and stores it in the dialog's field. reset() clears that field back to null.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class RepostBubbleDialog$$ViewInjector<T extends com.lanredor.academy.fork.widgets.IOSDialog.RepostBubbleDialog> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.repost_bubble_layout_rl, "field 'repost_bubble_layout_rl'");
    target.repost_bubble_layout_rl = finder.castView(view, R.id.repost_bubble_layout_rl, "field 'repost_bubble_layout_rl'");
  }

  @Override
  public void reset(T target) {
    target.repost_bubble_layout_rl = null;
  }
}
