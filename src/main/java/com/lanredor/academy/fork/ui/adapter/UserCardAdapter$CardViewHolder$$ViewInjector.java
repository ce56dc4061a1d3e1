/*
 * Binds and unbinds the six view fields of a UserCardAdapter.CardViewHolder through ButterKnife.
 * inject looks up each view by id in the source with the finder, casts it to the field's type
 * where that type is narrower than View, and stores it on the target holder. reset sets the same
 * six fields back to null so the holder no longer refers to the row's views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class UserCardAdapter$CardViewHolder$$ViewInjector<T extends UserCardAdapter.CardViewHolder>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails with the given description if the id is absent from the source, so
    // every id listed here must exist in the inflated row layout.
    View view = (View)finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = view;
    view = (View)finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
    target.bottom_lightgray_line = view;
    view = (View)finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
    target.header_avatar_sdv = ((SimpleDraweeView)finder.castView(view, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"));
    // The id is header_screen_name_amtv but the description names the field
    // header_screen_name_rtv, because the description refers to the holder field, not the layout
    // id.
    view = (View)finder.findRequiredView(source, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'");
    target.header_screen_name_rtv = ((AMediumTextView)finder.castView(view, R.id.header_screen_name_amtv, "field 'header_screen_name_rtv'"));
    view = (View)finder.findRequiredView(source, R.id.header_following_status_iv, "field 'header_following_status_iv'");
    target.header_following_status_iv = ((ImageView)finder.castView(view, R.id.header_following_status_iv, "field 'header_following_status_iv'"));
    view = (View)finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = ((ProgressBar)finder.castView(view, R.id.loading_pb, "field 'loading_pb'"));
  }

  public void reset(T target)
  {
    target.top_lightgray_line = null;
    target.bottom_lightgray_line = null;
    target.header_avatar_sdv = null;
    target.header_screen_name_rtv = null;
    target.header_following_status_iv = null;
    target.loading_pb = null;
  }
}
