/*
 * Binds the six views of a sortable sticker row to the matching fields of
 * StickerSortCardAdapter.CardViewHolder through ButterKnife's Finder. reset clears them again. The
 * holder's constructor runs inject, and the adapter reads the fields only after that, when it
 * styles the row and fills its content.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class StickerSortCardAdapter$CardViewHolder$$ViewInjector<T extends StickerSortCardAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The two divider lines are kept as plain Views, since the adapter only changes their layout
    // margins.
    view = finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
    target.bottom_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.drag_handle, "field 'drag_handle'");
    // findRequiredView raises an error when the id is missing from the row layout. castView then
    // converts the view to the field's type, here ImageView.
    target.drag_handle = finder.castView(view, R.id.drag_handle, "field 'drag_handle'");
    view = finder.findRequiredView(source, R.id.sticker_delete_iv, "field 'sticker_delete_iv'");
    target.sticker_delete_iv = finder.castView(view, R.id.sticker_delete_iv, "field 'sticker_delete_iv'");
    view = finder.findRequiredView(source, R.id.sticker_photo_sdv, "field 'sticker_photo_sdv'");
    target.sticker_photo_sdv = finder.castView(view, R.id.sticker_photo_sdv, "field 'sticker_photo_sdv'");
    view = finder.findRequiredView(source, R.id.sticker_name_ltv, "field 'sticker_name_ltv'");
    target.sticker_name_ltv = finder.castView(view, R.id.sticker_name_ltv, "field 'sticker_name_ltv'");
  }

  /**
   * Nulls every bound field so the holder stops referencing the row's views.
   */
  @Override public void reset(T target) {
    target.top_lightgray_line = null;
    target.bottom_lightgray_line = null;
    target.drag_handle = null;
    target.sticker_delete_iv = null;
    target.sticker_photo_sdv = null;
    target.sticker_name_ltv = null;
  }
}
