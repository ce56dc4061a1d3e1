/*
 * Binds the story-preview holder's four views for ButterKnife. inject looks up the frame, the
 * photo image, the retry icon and the loading progress bar by resource id, and findRequiredView
 * throws if any is absent. Each widget is cast to the type its field declares. reset nulls the
 * same four fields, so the two methods must list the same views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class StoryPreviewNavAdapter$StoryPreviewViewHolder$$ViewInjector<T extends StoryPreviewNavAdapter.StoryPreviewViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.story_preview_photo_layout_fl, "field 'story_preview_photo_layout_fl'");
        target.story_preview_photo_layout_fl = view;
        view = (View) finder.findRequiredView(source, R.id.story_preview_photo_iv, "field 'story_preview_photo_iv'");
        // The label string is only used in the error message if the lookup or cast fails.
        target.story_preview_photo_iv = (ImageView) finder.castView(view, R.id.story_preview_photo_iv, "field 'story_preview_photo_iv'");
        view = (View) finder.findRequiredView(source, R.id.download_retry_iv, "field 'download_retry_iv'");
        target.download_retry_iv = (ImageView) finder.castView(view, R.id.download_retry_iv, "field 'download_retry_iv'");
        view = (View) finder.findRequiredView(source, R.id.story_preview_loading_pb, "field 'story_preview_loading_pb'");
        target.story_preview_loading_pb = (ProgressBar) finder.castView(view, R.id.story_preview_loading_pb, "field 'story_preview_loading_pb'");
    }
    @Override
    public void reset(T target) {
        target.story_preview_photo_layout_fl = null;
        target.story_preview_photo_iv = null;
        target.download_retry_iv = null;
        target.story_preview_loading_pb = null;
    }
}
