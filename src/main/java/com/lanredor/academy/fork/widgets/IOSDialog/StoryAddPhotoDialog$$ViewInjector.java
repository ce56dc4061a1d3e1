/*
 * Binds the views of StoryAddPhotoDialog's inflated layout to its annotated fields, and later
 * clears them. inject looks up each id in the given source through the ButterKnife finder. Fields
 * typed View are stored as found; the ImageView and ARegularTextView fields go through castView
 * first. reset sets the same fifteen fields back to null. StoryAddPhotoDialog.builder reaches
 * inject through ButterKnife.inject after inflating its layout, so every view field the dialog
 * reads afterwards is filled here.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

/**
 * The bound T extends StoryAddPhotoDialog lets inject and reset write that class's package-private
 * fields directly, which only works because this class sits in the same package.
 */
public class StoryAddPhotoDialog$$ViewInjector<T extends StoryAddPhotoDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject( ButterKnife.Finder finder, T target, Object source ) {
        View view;
        // Every lookup is required: an id missing from the source stops injection with an error
        // carrying the quoted field description. The dialog layout must therefore contain all
        // fifteen ids.
        view = ( View ) finder.findRequiredView( source, R.id.top_layout_rl, "field 'top_layout_rl'" );
        target.top_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.bottom_layout_rl, "field 'bottom_layout_rl'" );
        target.bottom_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.add_story_photo_iv, "field 'add_story_photo_iv'" );
        // castView checks the found view against the field's declared type. A view of another
        // class fails here, naming the field, instead of failing later where the field is used.
        target.add_story_photo_iv = ( ImageView ) finder.castView( view, R.id.add_story_photo_iv, "field 'add_story_photo_iv'" );
        view = ( View ) finder.findRequiredView( source, R.id.add_story_button_layout_rl, "field 'add_story_button_layout_rl'" );
        target.add_story_button_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.icon_add_story_iv, "field 'icon_add_story_iv'" );
        target.icon_add_story_iv = ( ImageView ) finder.castView( view, R.id.icon_add_story_iv, "field 'icon_add_story_iv'" );
        view = ( View ) finder.findRequiredView( source, R.id.triangle_view, "field 'triangle_view'" );
        target.triangle_view = view;
        view = ( View ) finder.findRequiredView( source, R.id.story_text_status_artv, "field 'story_text_status_artv'" );
        target.story_text_status_artv = ( ARegularTextView ) finder.castView( view, R.id.story_text_status_artv, "field 'story_text_status_artv'" );
        view = ( View ) finder.findRequiredView( source, R.id.capture_layout_rl, "field 'capture_layout_rl'" );
        target.capture_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.capture_text_artv, "field 'capture_text_artv'" );
        target.capture_text_artv = ( ARegularTextView ) finder.castView( view, R.id.capture_text_artv, "field 'capture_text_artv'" );
        view = ( View ) finder.findRequiredView( source, R.id.album_layout_rl, "field 'album_layout_rl'" );
        target.album_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.album_text_artv, "field 'album_text_artv'" );
        target.album_text_artv = ( ARegularTextView ) finder.castView( view, R.id.album_text_artv, "field 'album_text_artv'" );
        view = ( View ) finder.findRequiredView( source, R.id.cartoon_layout_rl, "field 'cartoon_layout_rl'" );
        target.cartoon_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.cartoon_text_artv, "field 'cartoon_text_artv'" );
        target.cartoon_text_artv = ( ARegularTextView ) finder.castView( view, R.id.cartoon_text_artv, "field 'cartoon_text_artv'" );
        view = ( View ) finder.findRequiredView( source, R.id.copy_layout_rl, "field 'copy_layout_rl'" );
        target.copy_layout_rl = view;
        view = ( View ) finder.findRequiredView( source, R.id.copy_text_artv, "field 'copy_text_artv'" );
        target.copy_text_artv = ( ARegularTextView ) finder.castView( view, R.id.copy_text_artv, "field 'copy_text_artv'" );
    }

    /**
     * Clears exactly the set of fields that inject fills, dropping the references to the inflated
     * views. Until inject runs again, any dialog method that touches these fields would meet
     * nulls.
     */
    @Override
    public void reset( T target ) {
        target.top_layout_rl = null;
        target.bottom_layout_rl = null;
        target.add_story_photo_iv = null;
        target.add_story_button_layout_rl = null;
        target.icon_add_story_iv = null;
        target.triangle_view = null;
        target.story_text_status_artv = null;
        target.capture_layout_rl = null;
        target.capture_text_artv = null;
        target.album_layout_rl = null;
        target.album_text_artv = null;
        target.cartoon_layout_rl = null;
        target.cartoon_text_artv = null;
        target.copy_layout_rl = null;
        target.copy_text_artv = null;
    }
}
