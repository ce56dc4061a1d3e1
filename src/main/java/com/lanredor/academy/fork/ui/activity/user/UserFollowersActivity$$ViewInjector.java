/*
 * Binds UserFollowersActivity's title, list, empty-state text and progress bar to views found by
 * id. It hooks both click and long click on the back icon to the activity's handlers, and reset
 * nulls the four fields.
 */
package com.lanredor.academy.fork.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class UserFollowersActivity$$ViewInjector<T extends UserFollowersActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.user_followers_listview, "field 'user_followers_listview'");
    target.user_followers_listview = finder.castView(view, R.id.user_followers_listview, "field 'user_followers_listview'");
    // The field empty_state_ltv is filled from the view with id empty_state_artv. The names
    // differ, but the lookup goes by the id.
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click' and method 'back_iv_long_click'");
    // The click goes through a debouncing listener, which drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back_iv_click(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(
        View p0
      ) {
        // The handler's return value tells Android whether the long press was consumed.
        return target.back_iv_long_click(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.fragment_title_amtv = null;
    target.user_followers_listview = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
  }
}
