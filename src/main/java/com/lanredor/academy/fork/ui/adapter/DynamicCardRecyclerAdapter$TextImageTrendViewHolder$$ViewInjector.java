/*
 * Binds the three views of a trend card holder from an inflated item view, and clears them again.
 * inject looks up each id in source through the finder and casts the result to the field's type.
 * reset nulls the same fields, so the holder no longer refers to those views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class DynamicCardRecyclerAdapter$TextImageTrendViewHolder$$ViewInjector<T extends com.lanredor.academy.fork.ui.adapter.DynamicCardRecyclerAdapter.TextImageTrendViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with an error naming the field when the id is missing from source or the
   * view has a different type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar_sdv, "field 'avatar_sdv'");
    target.avatar_sdv = finder.castView(view, R.id.avatar_sdv, "field 'avatar_sdv'");
    view = finder.findRequiredView(source, R.id.content_slv, "field 'content_slv'");
    target.content_slv = finder.castView(view, R.id.content_slv, "field 'content_slv'");
    view = finder.findRequiredView(source, R.id.trend_gridview, "field 'trend_gridview'");
    target.trend_gridview = finder.castView(view, R.id.trend_gridview, "field 'trend_gridview'");
  }

  @Override public void reset(T target) {

    target.avatar_sdv = null;
    target.content_slv = null;
    target.trend_gridview = null;
  }
}
