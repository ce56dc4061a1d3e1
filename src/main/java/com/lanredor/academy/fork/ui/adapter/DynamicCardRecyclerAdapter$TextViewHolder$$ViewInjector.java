/*
 * Binds the five views of a text-only card holder and nulls them in reset. The single-image and
 * multi-image injectors bind these same five ids, so each of the three layouts must contain all of
 * them.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class DynamicCardRecyclerAdapter$TextViewHolder$$ViewInjector<T extends com.lanredor.academy.fork.ui.adapter.DynamicCardRecyclerAdapter.TextViewHolder>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.avatar_sdv, "field 'avatar_sdv'");
    target.avatar_sdv = finder.castView(view, R.id.avatar_sdv, "field 'avatar_sdv'");
    view = finder.findRequiredView(source, R.id.yellow_view, "field 'yellow_view'");
    // yellow_view keeps the View type that the finder returns.
    target.yellow_view = view;
    view = finder.findRequiredView(source, R.id.user_count_label_amtv, "field 'user_count_label_amtv'");
    target.user_count_label_amtv = finder.castView(view, R.id.user_count_label_amtv, "field 'user_count_label_amtv'");
    view = finder.findRequiredView(source, R.id.hot_label_artv, "field 'hot_label_artv'");
    target.hot_label_artv = finder.castView(view, R.id.hot_label_artv, "field 'hot_label_artv'");
    view = finder.findRequiredView(source, R.id.content_slv, "field 'content_slv'");
    target.content_slv = finder.castView(view, R.id.content_slv, "field 'content_slv'");
  }

  /**
   * reset clears exactly the fields that inject sets, so the holder keeps no references to the old
   * item view.
   */
  @Override public void reset(T target) {

    target.avatar_sdv = null;
    target.yellow_view = null;
    target.user_count_label_amtv = null;
    target.hot_label_artv = null;
    target.content_slv = null;
  }
}
