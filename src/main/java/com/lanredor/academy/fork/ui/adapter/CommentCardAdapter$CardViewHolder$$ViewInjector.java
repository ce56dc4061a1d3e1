/*
 * Binds the seven view fields of a comment-card row holder to views found under a source by
 * resource id, and clears them again. `inject` finds each view with `findRequiredView` and then
 * converts the typed ones with `castView`. `reset` sets the same seven fields to null so the
 * holder stops referring to the row's views. The quoted field text passed with each lookup is what
 * the finder uses to name the field when a view is missing or has the wrong type.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The type bound lets this injector serve `CardViewHolder` and any subclass of it, since only the
 * inherited fields are written.
 */
public class CommentCardAdapter$CardViewHolder$$ViewInjector<T extends CommentCardAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both separator lines are stored as plain `View`, so they need no cast step.
    view = finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
    target.bottom_lightgray_line = view;
    view = finder.findRequiredView(source, R.id.comment_card_avatar_sdv, "field 'comment_card_avatar_sdv'");
    // `castView` turns the found view into the field's declared type, reporting the field by name
    // if the cast does not fit.
    target.comment_card_avatar_sdv = (SimpleDraweeView) finder.castView(view, R.id.comment_card_avatar_sdv, "field 'comment_card_avatar_sdv'");
    view = finder.findRequiredView(source, R.id.comment_card_screen_name_slv, "field 'comment_card_screen_name_slv'");
    target.comment_card_screen_name_slv = (StaticLayoutView) finder.castView(view, R.id.comment_card_screen_name_slv, "field 'comment_card_screen_name_slv'");
    view = finder.findRequiredView(source, R.id.comment_card_content_slv, "field 'comment_card_content_slv'");
    target.comment_card_content_slv = (StaticLayoutView) finder.castView(view, R.id.comment_card_content_slv, "field 'comment_card_content_slv'");
    view = finder.findRequiredView(source, R.id.comment_card_following_status_iv, "field 'comment_card_following_status_iv'");
    target.comment_card_following_status_iv = (ImageView) finder.castView(view, R.id.comment_card_following_status_iv, "field 'comment_card_following_status_iv'");
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
  }

  /**
   * Clears exactly the fields that `inject` set, in the same order.
   */
  @Override public void reset(T target) {
    target.top_lightgray_line = null;
    target.bottom_lightgray_line = null;
    target.comment_card_avatar_sdv = null;
    target.comment_card_screen_name_slv = null;
    target.comment_card_content_slv = null;
    target.comment_card_following_status_iv = null;
    target.loading_pb = null;
  }
}
