/*
 * Binds the nine view fields of SuggestUserAdapter.CardViewHolder to views found by id in a source
 * object, through ButterKnife's Injector contract. ButterKnife.inject on a holder leads to inject
 * here, and reset sets the same fields back to null. Each field is looked up and then cast in
 * turn, so the first missing or wrongly typed view stops the binding with an error that quotes
 * that field's description.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SuggestUserAdapter$CardViewHolder$$ViewInjector<T extends SuggestUserAdapter.CardViewHolder>
    implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when source has no view with the given id, and castView fails when the
   * found view is not of the field's type; in both cases the quoted string names the field in the
   * message. top_lightgray_line is a plain View, so it is assigned without a cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    target.header_avatar_sdv = (SimpleDraweeView) finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    // The view id header_screen_name_amtv fills the field header_screen_name_rtv, so id and field
    // name differ here and must stay in step with the @InjectView annotation in CardViewHolder.
    view = finder.findRequiredView(source, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
    target.header_screen_name_rtv = (AMediumTextView) finder.castView(view, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
    view = finder.findRequiredView(source, R.id.suggest_from_ltv, "field 'suggest_from_ltv'");
    target.suggest_from_ltv = (ARegularTextView) finder.castView(view, R.id.suggest_from_ltv, "field 'suggest_from_ltv'");
    view = finder.findRequiredView(source, R.id.suggest_follow_iv, "field 'suggest_follow_iv'");
    target.suggest_follow_iv = (ImageView) finder.castView(view, R.id.suggest_follow_iv, "field 'suggest_follow_iv'");
    view = finder.findRequiredView(source, R.id.no_instrest_iv, "field 'no_instrest_iv'");
    target.no_instrest_iv = (ImageView) finder.castView(view, R.id.no_instrest_iv, "field 'no_instrest_iv'");
    view = finder.findRequiredView(source, R.id.batch_select_iv, "field 'batch_select_iv'");
    target.batch_select_iv = (ImageView) finder.castView(view, R.id.batch_select_iv, "field 'batch_select_iv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    view = finder.findRequiredView(source, R.id.user_picture_gridview, "field 'user_picture_gridview'");
    target.user_picture_gridview = (GridView) finder.castView(view, R.id.user_picture_gridview, "field 'user_picture_gridview'");
  }

  /**
   * Clears every field that inject set, so the holder no longer points at the bound views; no
   * other state of the holder is touched.
   */
  @Override public void reset(T target) {
    target.top_lightgray_line = null;
    target.header_avatar_sdv = null;
    target.header_screen_name_rtv = null;
    target.suggest_from_ltv = null;
    target.suggest_follow_iv = null;
    target.no_instrest_iv = null;
    target.batch_select_iv = null;
    target.loading_pb = null;
    target.user_picture_gridview = null;
  }
}
