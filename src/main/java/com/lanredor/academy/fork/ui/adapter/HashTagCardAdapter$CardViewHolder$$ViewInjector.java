/*
 * Binds the two divider lines, the clickable row layout and the hashtag text view into a
 * HashTagCardAdapter.CardViewHolder, and nulls them in reset. Each lookup names its field, so a
 * layout that lacks an id fails at inject time instead of leaving a null field.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class HashTagCardAdapter$CardViewHolder$$ViewInjector<T extends HashTagCardAdapter.CardViewHolder>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View topLineView = (View)finder.findRequiredView(source, R.id.top_lightgray_line, "field 'top_lightgray_line'");
    target.top_lightgray_line = topLineView;
    View bottomLineView = (View)finder.findRequiredView(source, R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
    target.bottom_lightgray_line = bottomLineView;
    View layoutView = (View)finder.findRequiredView(source, R.id.hashtag_layout_rl, "field 'hashtag_layout_rl'");
    target.hashtag_layout_rl = layoutView;
    // Only the text view is cast, because it is the only field with a type narrower than View.
    View textView = (View)finder.findRequiredView(source, R.id.layout_hashtag_rtv, "field 'layout_hashtag_rtv'");
    target.layout_hashtag_rtv = ((AMediumTextView)finder.castView(textView, R.id.layout_hashtag_rtv, "field 'layout_hashtag_rtv'"));
  }

  @Override
  public void reset(T target)
  {
    // All four references are cleared so the holder no longer keeps the row's children alive.
    target.top_lightgray_line = null;
    target.bottom_lightgray_line = null;
    target.hashtag_layout_rl = null;
    target.layout_hashtag_rtv = null;
  }
}
