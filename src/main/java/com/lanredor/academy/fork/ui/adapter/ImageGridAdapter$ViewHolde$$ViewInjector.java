/*
 * Binds the thumbnail and the checkmark overlay into an ImageGridAdapter.ViewHolde, and nulls both
 * in reset, so a missing id or a non-ImageView fails when the holder is built.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class ImageGridAdapter$ViewHolde$$ViewInjector<T extends ImageGridAdapter.ViewHolde>
  implements ButterKnife.Injector<T>
{
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    View imageView = (View)finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = ((ImageView)finder.castView(imageView, R.id.image, "field 'image'"));
    // The checkmark id is stored in the field named indicator, and the description reflects that
    // field name.
    View indicatorView = (View)finder.findRequiredView(source, R.id.checkmark, "field 'indicator'");
    target.indicator = ((ImageView)finder.castView(indicatorView, R.id.checkmark, "field 'indicator'"));
  }

  @Override
  public void reset(T target)
  {
    target.image = null;
    target.indicator = null;
  }
}
