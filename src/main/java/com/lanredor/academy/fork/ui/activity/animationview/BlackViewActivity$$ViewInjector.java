/*
 * Binds the activity's layout views to its fields and connects their click and long-click handlers
 * to its methods, then clears those fields again on reset. inject looks up each id with
 * findRequiredView and narrows the view with castView when the field is more specific than View.
 * Each quoted description is the text ButterKnife puts in its error if that view is missing from
 * the layout.
 */
package com.lanredor.academy.fork.ui.activity.animationview;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.PagerSlidingTab.PagerSlidingTabStrip;
import com.lanredor.academy.fork.widgets.multiviewpager.MultiViewPager;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackViewActivity$$ViewInjector<T extends BlackViewActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // alpha_view is a plain View field, so it is assigned directly with no castView step.
    view = finder.findRequiredView(source, R.id.alpha_view, "field 'alpha_view' and method 'alpha_view_click'");
    target.alpha_view = (View) view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier click is
    // still being handled, so a fast double tap runs alpha_view_click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.alpha_view_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.small_iv, "field 'small_iv' and method 'small_iv_click'");
    target.small_iv = (ImageView) finder.castView(view, R.id.small_iv, "field 'small_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.small_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_sdv, "field 'content_sdv' and method 'content_sdv_click'");
    target.content_sdv = (SimpleDraweeView) finder.castView(view, R.id.content_sdv, "field 'content_sdv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.content_sdv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_action_bar_tabs_psts, "field 'nav_action_bar_tabs_psts'");
    target.nav_action_bar_tabs_psts = (PagerSlidingTabStrip) finder.castView(view, R.id.nav_action_bar_tabs_psts, "field 'nav_action_bar_tabs_psts'");
    view = finder.findRequiredView(source, R.id.fork_pager_mvp, "field 'fork_pager_mvp'");
    target.fork_pager_mvp = (MultiViewPager) finder.castView(view, R.id.fork_pager_mvp, "field 'fork_pager_mvp'");
    view = finder.findRequiredView(source, R.id.animator_like_iv, "field 'animator_like_iv'");
    target.animator_like_iv = (ImageView) finder.castView(view, R.id.animator_like_iv, "field 'animator_like_iv'");
    // back_iv is the only view bound to two handlers, a click and a long click, so its description
    // names both methods.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv', method 'back_iv_click', and method 'back_iv_long_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back_iv_click(p0);
        }
      });
    // The long-click listener has no debouncing. Its return value comes from back_iv_long_click:
    // true tells Android the press was consumed, and then no click follows when the finger lifts.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          return target.back_iv_long_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.like_iv, "field 'like_iv' and method 'like_iv_click'");
    target.like_iv = (ImageView) finder.castView(view, R.id.like_iv, "field 'like_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.like_iv_click(p0);
        }
      });
  }

  /**
   * reset nulls the eight fields only. The listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.alpha_view = null;
    target.small_iv = null;
    target.content_sdv = null;
    target.nav_action_bar_tabs_psts = null;
    target.fork_pager_mvp = null;
    target.animator_like_iv = null;
    target.back_iv = null;
    target.like_iv = null;
  }
}
