/*
 * Finds the icon image and caption text views inside an inflated MorePagerItemView and stores them
 * in its fields. Both lookups are required, so a layout lacking either id fails at inject time;
 * reset sets both fields back to null.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class MorePagerItemView$$ViewInjector<T extends MorePagerItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon_iv, "field 'icon_iv'");
    target.icon_iv = finder.castView(view, R.id.icon_iv, "field 'icon_iv'");
    view = finder.findRequiredView(source, R.id.text_artv, "field 'text_artv'");
    target.text_artv = finder.castView(view, R.id.text_artv, "field 'text_artv'");
  }

  @Override public void reset(T target) {
    target.icon_iv = null;
    target.text_artv = null;
  }
}
