/*
 * Binds the four views of a story card to the fields of a
 * SingleStoryCardRecyclerAdapter.StoryViewHolder, and clears them again. inject finds each view by
 * resource id through the finder, which requires it to exist, and casts the typed ones. reset
 * nulls the same fields so the holder no longer keeps those views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class SingleStoryCardRecyclerAdapter$StoryViewHolder$$ViewInjector<T extends SingleStoryCardRecyclerAdapter.StoryViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.story_content_sdv, "field 'story_content_sdv'");
    target.story_content_sdv = finder.castView(view, R.id.story_content_sdv, "field 'story_content_sdv'");
    view = finder.findRequiredView(source, R.id.story_animator_like_iv, "field 'story_animator_like_iv'");
    target.story_animator_like_iv = finder.castView(view, R.id.story_animator_like_iv, "field 'story_animator_like_iv'");
    view = finder.findRequiredView(source, R.id.story_reset_layout_fl, "field 'story_reset_layout_fl'");
    // The retry layer is stored as a plain View, so no cast is needed.
    target.story_reset_layout_fl = view;
    view = finder.findRequiredView(source, R.id.story_reset_iv, "field 'story_reset_iv'");
    target.story_reset_iv = finder.castView(view, R.id.story_reset_iv, "field 'story_reset_iv'");
  }

  @Override public void reset(T target) {
    target.story_content_sdv = null;
    target.story_animator_like_iv = null;
    target.story_reset_layout_fl = null;
    target.story_reset_iv = null;
  }
}
