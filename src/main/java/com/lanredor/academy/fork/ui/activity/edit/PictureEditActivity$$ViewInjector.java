/*
 * Binds a PictureEditActivity to its layout through ButterKnife. inject looks up each required
 * view by resource id in the given source. Where the activity field has a narrower type than View,
 * it casts the view. It then stores the view into the activity's field, and adds debounced click
 * listeners to the back, retry and sort views that call back into the activity. reset clears every
 * field inject set, so inject must run before the activity reads any of them, and none should be
 * read after reset.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.VectorCanvas;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBar;
import com.lanredor.academy.fork.widgets.YellowFrame.SelectionView;
import com.lanredor.academy.fork.widgets.newEdit.MoreEditorView;
import com.lanredor.academy.fork.widgets.newEdit.StickerNewEditContainerView;

/**
 * The type bound lets one injector serve PictureEditActivity or any subclass, since it only
 * touches fields and methods declared there; ButterKnife calls inject and reset through the
 * Injector interface.
 */
public class PictureEditActivity$$ViewInjector<T extends PictureEditActivity> implements ButterKnife.Injector<T> {

    /**
     * Forwards a click on the back view to back_iv_click with the clicked view; the ButterKnife
     * debouncing base drops clicks that arrive before its re-enable step, posted to the main
     * thread, has run, so a quick double tap reaches the activity once.
     */
    class BackClickListener extends DebouncingOnClickListener {
        /**
         * Activity that receives the click, held for as long as the listener stays on the view.
         */
        final PictureEditActivity target;

        BackClickListener(PictureEditActivity pictureEditActivity) {
            this.target = pictureEditActivity;
        }

        @Override
        public void doClick(View p0) {
            this.target.back_iv_click(p0);
        }
    }

    /**
     * Same debounced forwarding as BackClickListener, for the retry view and retry_iv_click.
     */
    class RetryClickListener extends DebouncingOnClickListener {
        final PictureEditActivity target;

        RetryClickListener(PictureEditActivity pictureEditActivity) {
            this.target = pictureEditActivity;
        }

        @Override
        public void doClick(View p0) {
            this.target.retry_iv_click(p0);
        }
    }

    /**
     * Same debounced forwarding, for the sort view and story_preview_sort_fl_click.
     */
    class SortClickListener extends DebouncingOnClickListener {
        final PictureEditActivity target;

        SortClickListener(PictureEditActivity pictureEditActivity) {
            this.target = pictureEditActivity;
        }

        @Override
        public void doClick(View p0) {
            this.target.story_preview_sort_fl_click(p0);
        }
    }

    /**
     * Every lookup passes a description that ButterKnife puts in the exception it throws when the
     * id is absent from source or castView finds the wrong type, so a layout missing any of these
     * ids fails here rather than later through a null field.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Fields typed as plain View take the found view as is; only narrower types such as
        // ImageView, SeekBar or RecyclerView go through castView.
        View view = (View) finder.findRequiredView(source, R.id.handle_root_layout_rl, "field 'handle_root_layout_rl'");
        target.handle_root_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.story_preview_nav_rl, "field 'story_preview_nav_rl'");
        target.story_preview_nav_rl = view;
        // Lookup and cast are separate steps so the same found view can both fill back_iv and
        // receive the click listener; the description names the method too, so a missing view is
        // reported against both.
        view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The listener goes on the uncast reference, which is the same object now stored in
        // back_iv.
        view.setOnClickListener(new BackClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.next_amtv, "field 'next_amtv'");
        target.next_amtv = (AMediumTextView) finder.castView(view, R.id.next_amtv, "field 'next_amtv'");
        view = (View) finder.findRequiredView(source, R.id.original_photo_iv, "field 'original_photo_iv'");
        target.original_photo_iv = (ImageView) finder.castView(view, R.id.original_photo_iv, "field 'original_photo_iv'");
        view = (View) finder.findRequiredView(source, R.id.new_filter_photo_iv, "field 'new_filter_photo_iv'");
        target.new_filter_photo_iv = (ImageView) finder.castView(view, R.id.new_filter_photo_iv, "field 'new_filter_photo_iv'");
        view = (View) finder.findRequiredView(source, R.id.old_filter_photo_iv, "field 'old_filter_photo_iv'");
        target.old_filter_photo_iv = (ImageView) finder.castView(view, R.id.old_filter_photo_iv, "field 'old_filter_photo_iv'");
        view = (View) finder.findRequiredView(source, R.id.up_view, "field 'up_view'");
        target.up_view = view;
        view = (View) finder.findRequiredView(source, R.id.down_view, "field 'down_view'");
        target.down_view = view;
        view = (View) finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
        target.loading_cpb = (RoundProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
        // Retry gets a listener as well; showLoading in the download callback hides this view
        // while a pack loads.
        view = (View) finder.findRequiredView(source, R.id.retry_iv, "field 'retry_iv' and method 'retry_iv_click'");
        target.retry_iv = (ImageView) finder.castView(view, R.id.retry_iv, "field 'retry_iv'");
        view.setOnClickListener(new RetryClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.not_click_view, "field 'not_click_view'");
        target.not_click_view = view;
        view = (View) finder.findRequiredView(source, R.id.frame_iv, "field 'frame_iv'");
        target.frame_iv = (ImageView) finder.castView(view, R.id.frame_iv, "field 'frame_iv'");
        view = (View) finder.findRequiredView(source, R.id.white_view, "field 'white_view'");
        target.white_view = view;
        view = (View) finder.findRequiredView(source, R.id.black_view, "field 'black_view'");
        target.black_view = view;
        view = (View) finder.findRequiredView(source, R.id.blur_iv, "field 'blur_iv'");
        target.blur_iv = (ImageView) finder.castView(view, R.id.blur_iv, "field 'blur_iv'");
        view = (View) finder.findRequiredView(source, R.id.change_story_loading_cpb, "field 'change_story_loading_cpb'");
        // change_story_loading_cpb is a CircularProgressBar, while loading_cpb above is a
        // RoundProgressBar, so the two spinners are separate views of separate types.
        target.change_story_loading_cpb = (CircularProgressBar) finder.castView(view, R.id.change_story_loading_cpb, "field 'change_story_loading_cpb'");
        view = (View) finder.findRequiredView(source, R.id.image_edit_layout_rl, "field 'image_edit_layout_rl'");
        target.image_edit_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.vector_canvas, "field 'vector_canvas'");
        target.vector_canvas = (VectorCanvas) finder.castView(view, R.id.vector_canvas, "field 'vector_canvas'");
        view = (View) finder.findRequiredView(source, R.id.selection_view, "field 'selection_view'");
        target.selection_view = (SelectionView) finder.castView(view, R.id.selection_view, "field 'selection_view'");
        // story_preview_sort_fl stays a plain View, so it skips castView yet still gets the sort
        // click listener.
        view = (View) finder.findRequiredView(source, R.id.story_preview_sort_fl, "field 'story_preview_sort_fl' and method 'story_preview_sort_fl_click'");
        target.story_preview_sort_fl = view;
        view.setOnClickListener(new SortClickListener(target));
        view = (View) finder.findRequiredView(source, R.id.story_sort_iv, "field 'story_sort_iv'");
        target.story_sort_iv = (ImageView) finder.castView(view, R.id.story_sort_iv, "field 'story_sort_iv'");
        view = (View) finder.findRequiredView(source, R.id.back_gradient_view, "field 'back_gradient_view'");
        target.back_gradient_view = view;
        view = (View) finder.findRequiredView(source, R.id.story_preview_nav_rv, "field 'story_preview_nav_rv'");
        target.story_preview_nav_rv = (RecyclerView) finder.castView(view, R.id.story_preview_nav_rv, "field 'story_preview_nav_rv'");
        view = (View) finder.findRequiredView(source, R.id.editor_more_mev, "field 'editor_more_mev'");
        target.editor_more_mev = (MoreEditorView) finder.castView(view, R.id.editor_more_mev, "field 'editor_more_mev'");
        view = (View) finder.findRequiredView(source, R.id.sticker_new_edit_panel_secv, "field 'sticker_new_edit_panel_secv'");
        target.sticker_new_edit_panel_secv = (StickerNewEditContainerView) finder.castView(view, R.id.sticker_new_edit_panel_secv, "field 'sticker_new_edit_panel_secv'");
        view = (View) finder.findRequiredView(source, R.id.photo_alpha_sb, "field 'photo_alpha_sb'");
        target.photo_alpha_sb = (SeekBar) finder.castView(view, R.id.photo_alpha_sb, "field 'photo_alpha_sb'");
        view = (View) finder.findRequiredView(source, R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'");
        target.filter_list_recyclerview = (RecyclerView) finder.castView(view, R.id.filter_list_recyclerview, "field 'filter_list_recyclerview'");
    }

    /**
     * Sets every field inject assigned back to null, in the same order, so the activity stops
     * holding the views; any field added to inject needs a matching line here.
     */
    @Override
    public void reset(T target) {
        target.handle_root_layout_rl = null;
        target.story_preview_nav_rl = null;
        target.back_iv = null;
        target.next_amtv = null;
        target.original_photo_iv = null;
        target.new_filter_photo_iv = null;
        target.old_filter_photo_iv = null;
        target.up_view = null;
        target.down_view = null;
        target.loading_cpb = null;
        target.retry_iv = null;
        target.not_click_view = null;
        target.frame_iv = null;
        target.white_view = null;
        target.black_view = null;
        target.blur_iv = null;
        target.change_story_loading_cpb = null;
        target.image_edit_layout_rl = null;
        target.vector_canvas = null;
        target.selection_view = null;
        target.story_preview_sort_fl = null;
        target.story_sort_iv = null;
        target.back_gradient_view = null;
        target.story_preview_nav_rv = null;
        target.editor_more_mev = null;
        target.sticker_new_edit_panel_secv = null;
        target.photo_alpha_sb = null;
        target.filter_list_recyclerview = null;
    }
}
