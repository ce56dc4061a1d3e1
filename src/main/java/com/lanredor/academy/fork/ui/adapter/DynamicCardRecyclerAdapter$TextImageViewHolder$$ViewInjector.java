/*
 * Binds the eight views of a single-image card holder, in the order they are declared in the
 * holder, and releases them in reset. The finder resolves each id against source, which
 * ButterKnife.inject passes in as the item view. Each description string only labels the field in
 * error messages.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class DynamicCardRecyclerAdapter$TextImageViewHolder$$ViewInjector<T extends com.lanredor.academy.fork.ui.adapter.DynamicCardRecyclerAdapter.TextImageViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar_sdv, "field 'avatar_sdv'");
    target.avatar_sdv = finder.castView(view, R.id.avatar_sdv, "field 'avatar_sdv'");
    view = finder.findRequiredView(source, R.id.yellow_view, "field 'yellow_view'");
    // yellow_view is declared as a plain View, so the found view is stored without a cast.
    target.yellow_view = view;
    view = finder.findRequiredView(source, R.id.user_count_label_amtv, "field 'user_count_label_amtv'");
    target.user_count_label_amtv = finder.castView(view, R.id.user_count_label_amtv, "field 'user_count_label_amtv'");
    view = finder.findRequiredView(source, R.id.hot_label_artv, "field 'hot_label_artv'");
    target.hot_label_artv = finder.castView(view, R.id.hot_label_artv, "field 'hot_label_artv'");
    view = finder.findRequiredView(source, R.id.content_slv, "field 'content_slv'");
    target.content_slv = finder.castView(view, R.id.content_slv, "field 'content_slv'");
    view = finder.findRequiredView(source, R.id.picture_sdv, "field 'picture_sdv'");
    target.picture_sdv = finder.castView(view, R.id.picture_sdv, "field 'picture_sdv'");
    view = finder.findRequiredView(source, R.id.count_mark_layout_fl, "field 'count_mark_layout_fl'");
    // count_mark_layout_fl is also a plain View and needs no cast.
    target.count_mark_layout_fl = view;
    view = finder.findRequiredView(source, R.id.count_mark_amtv, "field 'count_mark_amtv'");
    target.count_mark_amtv = finder.castView(view, R.id.count_mark_amtv, "field 'count_mark_amtv'");
  }

  /**
   * reset clears every field that inject sets, so a field added to one must also be added to the
   * other.
   */
  @Override public void reset(T target) {

    target.avatar_sdv = null;
    target.yellow_view = null;
    target.user_count_label_amtv = null;
    target.hot_label_artv = null;
    target.content_slv = null;
    target.picture_sdv = null;
    target.count_mark_layout_fl = null;
    target.count_mark_amtv = null;
  }
}
