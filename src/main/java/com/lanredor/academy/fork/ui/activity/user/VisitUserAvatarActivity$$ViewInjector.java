/*
 * Generated ButterKnife binder for VisitUserAvatarActivity. inject stores the image, fallback
 * image and spinner views in the target and wires two click handlers to its backClick path. reset
 * nulls the three stored fields.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;

public class VisitUserAvatarActivity$$ViewInjector<T extends VisitUserAvatarActivity>
    implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder , final T target , Object source)
  {
    View view;
    // content_sdv is both stored in a field and given a click handler, so the description names
    // both uses.
    view = (View) finder.findRequiredView(source , R.id.content_sdv , "field 'content_sdv' and method 'content_sdv_click'");
    target.content_sdv = (SimpleDraweeView) finder.castView(view , R.id.content_sdv , "field 'content_sdv'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.content_sdv_click(p0);
      }
    });
    view = (View) finder.findRequiredView(source , R.id.default_avatar_iv , "field 'default_avatar_iv'");
    target.default_avatar_iv = (ImageView) finder.castView(view , R.id.default_avatar_iv , "field 'default_avatar_iv'");
    view = (View) finder.findRequiredView(source , R.id.loading_cpb , "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view , R.id.loading_cpb , "field 'loading_cpb'");
    // layout_rl only gets a click listener. It has no field, so reset leaves it alone.
    view = (View) finder.findRequiredView(source , R.id.layout_rl , "method 'layout_rl_click'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View p0)
      {
        target.layout_rl_click(p0);
      }
    });
  }

  @Override
  public void reset(T target)
  {
    // Listeners set during inject remain on their views after reset.
    target.content_sdv = null;
    target.default_avatar_iv = null;
    target.loading_cpb = null;
  }
}
