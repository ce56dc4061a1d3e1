/*
 * Binds the ten view fields of the subscription content row holder to views found by resource id
 * in a source object, and clears them again. inject must run before the holder reads any of these
 * fields, and reset drops every reference that inject set.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SubscribeCardRecyclerAdapter$SubscribeContentViewHolder$$ViewInjector<T extends SubscribeCardRecyclerAdapter.SubscribeContentViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, whose quoted string names the field in the failure message
   * if the id is absent. Fields declared as plain View are assigned directly. The others pass
   * through castView, so a view of the wrong type fails with the same field name in its message
   * instead of a bare cast error.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_line_iv, "field 'bottom_line_iv'");
    target.bottom_line_iv = (View) view;
    view = finder.findRequiredView(source, R.id.cover_photo_sdv, "field 'cover_photo_sdv'");
    target.cover_photo_sdv = (SimpleDraweeView) finder.castView(view, R.id.cover_photo_sdv, "field 'cover_photo_sdv'");
    view = finder.findRequiredView(source, R.id.name_label_amtv, "field 'name_label_amtv'");
    target.name_label_amtv = (AMediumTextView) finder.castView(view, R.id.name_label_amtv, "field 'name_label_amtv'");
    view = finder.findRequiredView(source, R.id.detail_label_artv, "field 'detail_label_artv'");
    target.detail_label_artv = (ARegularTextView) finder.castView(view, R.id.detail_label_artv, "field 'detail_label_artv'");
    view = finder.findRequiredView(source, R.id.badge_label_artv, "field 'badge_label_artv'");
    target.badge_label_artv = (ARegularTextView) finder.castView(view, R.id.badge_label_artv, "field 'badge_label_artv'");
    view = finder.findRequiredView(source, R.id.arrow_iv, "field 'arrow_iv'");
    target.arrow_iv = (ImageView) finder.castView(view, R.id.arrow_iv, "field 'arrow_iv'");
    view = finder.findRequiredView(source, R.id.subscribe_button_layout_rl, "field 'subscribe_button_layout_rl'");
    target.subscribe_button_layout_rl = (View) view;
    view = finder.findRequiredView(source, R.id.subscribe_layout_ll, "field 'subscribe_layout_ll'");
    target.subscribe_layout_ll = (View) view;
    view = finder.findRequiredView(source, R.id.subscribe_icon_iv, "field 'subscribe_icon_iv'");
    target.subscribe_icon_iv = (ImageView) finder.castView(view, R.id.subscribe_icon_iv, "field 'subscribe_icon_iv'");
    view = finder.findRequiredView(source, R.id.subscribe_status_artv, "field 'subscribe_status_artv'");
    target.subscribe_status_artv = (ARegularTextView) finder.castView(view, R.id.subscribe_status_artv, "field 'subscribe_status_artv'");
  }

  /**
   * Nulls exactly the ten fields that inject assigns, so a holder that has been reset has to be
   * injected again before it can be bound.
   */
  @Override public void reset(T target) {
    target.bottom_line_iv = null;
    target.cover_photo_sdv = null;
    target.name_label_amtv = null;
    target.detail_label_artv = null;
    target.badge_label_artv = null;
    target.arrow_iv = null;
    target.subscribe_button_layout_rl = null;
    target.subscribe_layout_ll = null;
    target.subscribe_icon_iv = null;
    target.subscribe_status_artv = null;
  }
}
