/*
 * Binds the story preview holder's image view: inject looks up the required view with id
 * story_photo_iv in the source and stores it in the holder's field, and reset sets that field back
 * to null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class StoryPreSortAdapter$StoryPreSortViewHolder$$ViewInjector<T extends StoryPreSortAdapter.StoryPreSortViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.story_photo_iv, "field 'story_photo_iv'");
        target.story_photo_iv = finder.castView(view, R.id.story_photo_iv, "field 'story_photo_iv'");
    }

    @Override public void reset(T target) {
        target.story_photo_iv = null;
    }
}
