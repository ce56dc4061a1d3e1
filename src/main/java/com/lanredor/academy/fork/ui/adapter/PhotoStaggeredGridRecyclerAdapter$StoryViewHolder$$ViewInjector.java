/*
 * Fills the ten view fields of a StoryViewHolder from its inflated item view, and clears them
 * again on reset. ButterKnife.inject(this, itemView) in the holder's constructor ends up in inject
 * here. Each view is looked up by its resource id, and typed fields are then cast, so a missing id
 * or a wrong view type fails right away with that field's description instead of leaving a null
 * field.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.view.StoryMultiPhotoView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoStaggeredGridRecyclerAdapter$StoryViewHolder$$ViewInjector<T extends PhotoStaggeredGridRecyclerAdapter.StoryViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Looks up each id in source with findRequiredView, which fails when the id is absent from the
     * layout, then casts the view to the field's declared type before assigning it to target.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_layout_rl, "field 'header_layout_rl'");
        // Fields declared as plain View need no castView step, so the found view is assigned
        // directly.
        target.header_layout_rl = (View) view;
        view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        target.header_avatar_sdv = (SimpleDraweeView) finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        view = finder.findRequiredView(source, R.id.header_screen_name_ltv, "field 'header_screen_name_ltv'");
        target.header_screen_name_ltv = (ARegularTextView) finder.castView(view, R.id.header_screen_name_ltv, "field 'header_screen_name_ltv'");
        view = finder.findRequiredView(source, R.id.from_text_lbtn, "field 'from_text_lbtn'");
        target.from_text_lbtn = (ARegularButton) finder.castView(view, R.id.from_text_lbtn, "field 'from_text_lbtn'");
        view = finder.findRequiredView(source, R.id.story_photo_smpv, "field 'story_photo_smpv'");
        target.story_photo_smpv = (StoryMultiPhotoView) finder.castView(view, R.id.story_photo_smpv, "field 'story_photo_smpv'");
        view = finder.findRequiredView(source, R.id.like_layout_rl, "field 'like_layout_rl'");
        target.like_layout_rl = (View) view;
        view = finder.findRequiredView(source, R.id.icon_like_iv, "field 'icon_like_iv'");
        target.icon_like_iv = (ImageView) finder.castView(view, R.id.icon_like_iv, "field 'icon_like_iv'");
        view = finder.findRequiredView(source, R.id.icon_like_artv, "field 'icon_like_artv'");
        target.icon_like_artv = (ARegularTextView) finder.castView(view, R.id.icon_like_artv, "field 'icon_like_artv'");
        view = finder.findRequiredView(source, R.id.reposts_layout_rl, "field 'reposts_layout_rl'");
        target.reposts_layout_rl = (View) view;
        view = finder.findRequiredView(source, R.id.icon_reposts_artv, "field 'icon_reposts_artv'");
        target.icon_reposts_artv = (ARegularTextView) finder.castView(view, R.id.icon_reposts_artv, "field 'icon_reposts_artv'");
    }

    /**
     * Nulls the same ten fields that inject sets, so the target holds no references to the views
     * after a reset.
     */
    @Override public void reset(T target) {
        target.header_layout_rl = null;
        target.header_avatar_sdv = null;
        target.header_screen_name_ltv = null;
        target.from_text_lbtn = null;
        target.story_photo_smpv = null;
        target.like_layout_rl = null;
        target.icon_like_iv = null;
        target.icon_like_artv = null;
        target.reposts_layout_rl = null;
        target.icon_reposts_artv = null;
    }
}
