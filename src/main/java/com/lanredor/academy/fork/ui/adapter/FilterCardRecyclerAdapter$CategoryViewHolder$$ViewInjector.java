/*
 * Binds the four child views of one filter item into a
 * FilterCardRecyclerAdapter.CategoryViewHolder, and clears them again in reset. Each view is
 * looked up by id with a description naming its field, and all but the plain View are cast to
 * their field type, so a layout that lacks an id or uses another widget type fails here at inject
 * time.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.RoundImageView;

public class FilterCardRecyclerAdapter$CategoryViewHolder$$ViewInjector<T extends FilterCardRecyclerAdapter.CategoryViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View layoutView = (View)finder.findRequiredView(source, R.id.filter_photo_layout_fl, "field 'filter_photo_layout_fl'");
    // The frame field is declared as a plain View, so the found view is stored without a cast.
    target.filter_photo_layout_fl = layoutView;
    View photoView = (View)finder.findRequiredView(source, R.id.filter_photo_riv, "field 'filter_photo_riv'");
    target.filter_photo_riv = ((RoundImageView)finder.castView(photoView, R.id.filter_photo_riv, "field 'filter_photo_riv'"));
    View selectView = (View)finder.findRequiredView(source, R.id.select_photo_iv, "field 'select_photo_iv'");
    target.select_photo_iv = ((ImageView)finder.castView(selectView, R.id.select_photo_iv, "field 'select_photo_iv'"));
    View textView = (View)finder.findRequiredView(source, R.id.filter_text_tv, "field 'filter_text_tv'");
    target.filter_text_tv = ((TextView)finder.castView(textView, R.id.filter_text_tv, "field 'filter_text_tv'"));
  }

  @Override
  public void reset(T target)
  {
    // Clearing the references drops the holder's hold on the item view's children.
    target.filter_photo_layout_fl = null;
    target.filter_photo_riv = null;
    target.select_photo_iv = null;
    target.filter_text_tv = null;
  }
}
