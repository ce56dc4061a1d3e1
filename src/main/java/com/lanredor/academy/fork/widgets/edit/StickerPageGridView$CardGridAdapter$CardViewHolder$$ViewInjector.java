/*
 * Binds a CardViewHolder's two view fields from the item layout when ButterKnife.inject runs in
 * its constructor, and reset clears them. Both lookups are required, so a layout missing either id
 * fails at inject time.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerPageGridView$CardGridAdapter$CardViewHolder$$ViewInjector<T extends  StickerPageGridView.CardGridAdapter.CardViewHolder > implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.sticker_image_layout_rl, "field 'sticker_image_layout_rl'");
    target.sticker_image_layout_rl = view;
    view = (View) finder.findRequiredView(source, R.id.sticker_image_sdv, "field 'sticker_image_sdv'");
    // Only the image view is cast to SimpleDraweeView; the layout view is kept as a plain View.
    target.sticker_image_sdv = (SimpleDraweeView) finder.castView(view, R.id.sticker_image_sdv, "field 'sticker_image_sdv'");
  }

  @Override public void reset(T target) {
    target.sticker_image_layout_rl = null;
    target.sticker_image_sdv = null;
  }
}
