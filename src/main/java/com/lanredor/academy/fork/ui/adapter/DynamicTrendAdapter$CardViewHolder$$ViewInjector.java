/*
 * Binds CardViewHolder's picture and capture views with ButterKnife: inject finds each required
 * view by id in source and casts it into the target field, and reset clears both fields.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class DynamicTrendAdapter$CardViewHolder$$ViewInjector<T extends DynamicTrendAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required view missing from the layout makes ButterKnife throw, with this field description
    // in the message.
    view = finder.findRequiredView(source, R.id.layout_picture_sdv, "field 'layout_picture_sdv'");
    target.layout_picture_sdv = finder.castView(view, R.id.layout_picture_sdv, "field 'layout_picture_sdv'");
    view = finder.findRequiredView(source, R.id.capture_iv, "field 'capture_iv'");
    target.capture_iv = finder.castView(view, R.id.capture_iv, "field 'capture_iv'");
  }

  @Override
  public void reset(T target) {
    target.layout_picture_sdv = null;
    target.capture_iv = null;
  }
}
