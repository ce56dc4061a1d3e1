/*
 * Wires one story row's image view, retry overlay and retry icon from the row's view into the
 * holder's fields, and sets all three back to null on reset so the holder stops referencing the
 * row's views.
 */
package com.lanredor.academy.fork.ui.activity.animationview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StoryViewActivity$StoryCardRecyclerAdapter$StoryViewHolder$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.animationview.StoryViewActivity.StoryCardRecyclerAdapter.StoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.story_content_sdv, "field 'story_content_sdv'");
    // The image and the icon are cast to their declared types, but the overlay stays a plain View,
    // so it needs no cast.
    target.story_content_sdv = (SimpleDraweeView) finder.castView(view, R.id.story_content_sdv, "field 'story_content_sdv'");
    view = finder.findRequiredView(source, R.id.story_reset_layout_fl, "field 'story_reset_layout_fl'");
    target.story_reset_layout_fl = view;
    view = finder.findRequiredView(source, R.id.story_reset_iv, "field 'story_reset_iv'");
    target.story_reset_iv = (ImageView) finder.castView(view, R.id.story_reset_iv, "field 'story_reset_iv'");
  }

  @Override public void reset(T target) {
    target.story_content_sdv = null;
    target.story_reset_layout_fl = null;
    target.story_reset_iv = null;
  }
}
