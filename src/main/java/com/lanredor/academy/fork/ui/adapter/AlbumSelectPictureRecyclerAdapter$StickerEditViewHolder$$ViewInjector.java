/*
 * Binds the six view fields of the album picture cell holder to views found by id under a source,
 * and clears them again. inject looks up each id as a required view and casts it to the field's
 * type, and reset sets every field back to null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class AlbumSelectPictureRecyclerAdapter$StickerEditViewHolder$$ViewInjector<T extends AlbumSelectPictureRecyclerAdapter.StickerEditViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a layout without one of these ids fails here. The string passed
     * with each id names the field for that failure message.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.album_picture_iv, "field 'album_picture_iv'");
        target.album_picture_iv = finder.castView(view, R.id.album_picture_iv, "field 'album_picture_iv'");
        view = finder.findRequiredView(source, R.id.selected_backgroup_iv, "field 'selected_backgroup_iv'");
        target.selected_backgroup_iv = finder.castView(view, R.id.selected_backgroup_iv, "field 'selected_backgroup_iv'");
        view = finder.findRequiredView(source, R.id.selected_yellow_frame_iv, "field 'selected_yellow_frame_iv'");
        target.selected_yellow_frame_iv = finder.castView(view, R.id.selected_yellow_frame_iv, "field 'selected_yellow_frame_iv'");
        view = finder.findRequiredView(source, R.id.number_label_layout_fl, "field 'number_label_layout_fl'");
        // number_label_layout_fl is declared as a plain View, so the found view is assigned
        // without a cast.
        target.number_label_layout_fl = view;
        view = finder.findRequiredView(source, R.id.album_selected_iv, "field 'album_selected_iv'");
        target.album_selected_iv = finder.castView(view, R.id.album_selected_iv, "field 'album_selected_iv'");
        view = finder.findRequiredView(source, R.id.number_label_amtv, "field 'number_label_amtv'");
        target.number_label_amtv = finder.castView(view, R.id.number_label_amtv, "field 'number_label_amtv'");
    }

    /**
     * Nulls the same six fields that inject filled, so the holder drops its references to the
     * views.
     */
    @Override
    public void reset(T target) {
        target.album_picture_iv = null;
        target.selected_backgroup_iv = null;
        target.selected_yellow_frame_iv = null;
        target.number_label_layout_fl = null;
        target.album_selected_iv = null;
        target.number_label_amtv = null;
    }
}
