/*
 * Generated ButterKnife binder for UserFollowingActivity. inject looks up each required view in
 * source, casts it and stores it in the target's fields, then attaches the back button's click and
 * long-click handlers. reset clears the stored view fields.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;

public class UserFollowingActivity$$ViewInjector<T extends UserFollowingActivity>
    implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder , final T target , Object source)
  {
    // One local is reused for every lookup. Each findRequiredView result is cast before the next
    // lookup overwrites it.
    View view;
    view = (View) finder.findRequiredView(source , R.id.fragment_title_amtv , "field 'fragment_title_amtv'");
    target.fragment_title_amtv = (AMediumTextView) finder.castView(view , R.id.fragment_title_amtv , "field 'fragment_title_amtv'");
    view = (View) finder.findRequiredView(source , R.id.user_following_plistview , "field 'user_following_plistview'");
    target.user_following_plistview = (PageFooterListView) finder.castView(view , R.id.user_following_plistview , "field 'user_following_plistview'");
    // The view with id empty_state_artv goes into the field empty_state_ltv. The description
    // string names the field, not the id.
    view = (View) finder.findRequiredView(source , R.id.empty_state_artv , "field 'empty_state_ltv'");
    target.empty_state_ltv = (ARegularTextView) finder.castView(view , R.id.empty_state_artv , "field 'empty_state_ltv'");
    view = (View) finder.findRequiredView(source , R.id.loading_cpb , "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view , R.id.loading_cpb , "field 'loading_cpb'");
    // back_iv is not kept in a field. It only gets the two listeners below.
    view = (View) finder.findRequiredView(source , R.id.back_iv , "method 'back_iv_click' and method 'back_iv_long_click'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      // DebouncingOnClickListener passes a click on to doClick and drops repeat clicks that arrive
      // in quick succession.
      @Override
      public void doClick(View p0)
      {
        target.back_iv_click(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener()
    {
      @Override
      public boolean onLongClick(View p0)
      {
        // The target's boolean is returned unchanged, so the target decides whether the long press
        // is consumed.
        return target.back_iv_long_click(p0);
      }
    });
  }

  /**
   * Only the four view fields are nulled. The listeners attached to back_iv stay on that view.
   */
  @Override
  public void reset(T target)
  {
    target.fragment_title_amtv = null;
    target.user_following_plistview = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
  }
}
