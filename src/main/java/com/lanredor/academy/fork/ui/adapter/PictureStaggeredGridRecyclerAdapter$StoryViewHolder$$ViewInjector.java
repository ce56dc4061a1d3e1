/*
 * Binds the four view fields of a StoryViewHolder from a row's view tree through ButterKnife's
 * Injector contract. inject looks each view up by resource id and stores it in its field. reset
 * clears the same fields, so the holder stops referencing those views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class PictureStaggeredGridRecyclerAdapter$StoryViewHolder$$ViewInjector<T extends PictureStaggeredGridRecyclerAdapter.StoryViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_story_multi_photo_usmpv, "field 'user_story_multi_photo_usmpv'");
        target.user_story_multi_photo_usmpv = finder.castView(view, R.id.user_story_multi_photo_usmpv, "field 'user_story_multi_photo_usmpv'");
        // like_button_layout_rl is declared as a plain View, so the found view is stored directly,
        // without the castView step the other three fields go through.
        view = finder.findRequiredView(source, R.id.like_button_layout_rl, "field 'like_button_layout_rl'");
        target.like_button_layout_rl = view;
        view = finder.findRequiredView(source, R.id.like_iv, "field 'like_iv'");
        target.like_iv = finder.castView(view, R.id.like_iv, "field 'like_iv'");
        view = finder.findRequiredView(source, R.id.like_number_artv, "field 'like_number_artv'");
        target.like_number_artv = finder.castView(view, R.id.like_number_artv, "field 'like_number_artv'");
    }

    @Override public void reset(T target) {
        target.user_story_multi_photo_usmpv = null;
        target.like_button_layout_rl = null;
        target.like_iv = null;
        target.like_number_artv = null;
    }
}
