/*
 * Binds the four views of a sticker-edit tile to the matching fields of
 * StickerEditRecyclerAdapter.StickerEditViewHolder through ButterKnife's Finder, and clears them
 * again in reset. The holder calls inject from its constructor, before it reads any of these
 * fields.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerEditRecyclerAdapter$StickerEditViewHolder$$ViewInjector<T extends StickerEditRecyclerAdapter.StickerEditViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error when the id is not in the inflated layout, and the quoted
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.sticker_layout_rl, "field 'sticker_layout_rl'");
    target.sticker_layout_rl = view;
    view = finder.findRequiredView(source, R.id.sticker_thumbnail_sdv, "field 'sticker_thumbnail_sdv'");
    // castView converts the found view to the field's declared type, while sticker_layout_rl is a
    // plain View and needs no cast.
    target.sticker_thumbnail_sdv = finder.castView(view, R.id.sticker_thumbnail_sdv, "field 'sticker_thumbnail_sdv'");
    view = finder.findRequiredView(source, R.id.frame_title_artv, "field 'frame_title_artv'");
    target.frame_title_artv = finder.castView(view, R.id.frame_title_artv, "field 'frame_title_artv'");
    view = finder.findRequiredView(source, R.id.selected_iv, "field 'selected_iv'");
    target.selected_iv = finder.castView(view, R.id.selected_iv, "field 'selected_iv'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the views.
   */
  @Override public void reset(T target) {
    target.sticker_layout_rl = null;
    target.sticker_thumbnail_sdv = null;
    target.frame_title_artv = null;
    target.selected_iv = null;
  }
}
