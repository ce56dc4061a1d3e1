/*
 * Binds the add-photo holder's two views for ButterKnife. inject finds the frame layout and the
 * image view by resource id in the source, and findRequiredView throws if either is missing. The
 * image view is then cast to ImageView.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class StoryPreviewNavAdapter$StoryAddPhotoViewHolder$$ViewInjector<T extends StoryPreviewNavAdapter.StoryAddPhotoViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.add_story_photo_layout_fl, "field 'add_story_photo_layout_fl'");
        target.add_story_photo_layout_fl = view;
        view = (View) finder.findRequiredView(source, R.id.add_story_photo_iv, "field 'add_story_photo_iv'");
        target.add_story_photo_iv = (ImageView) finder.castView(view, R.id.add_story_photo_iv, "field 'add_story_photo_iv'");
    }
    @Override
    public void reset(T target) {
        // Clears exactly the fields inject set, so a field added to inject also needs a line here.
        target.add_story_photo_layout_fl = null;
        target.add_story_photo_iv = null;
    }
}
