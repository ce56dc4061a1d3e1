/*
 * Binds eight view fields of ForkWebViewActivity to views found by resource id, hooks the close
 * button's click to the activity, and clears those fields again on reset. In inject, each view is
 * looked up in source through the finder as a required view, cast to the field's type and stored
 * on the target. The description strings name the field, and for the close button its handler, in
 * the failure message ButterKnife raises when a view is missing or has the wrong type.
 */
package com.lanredor.academy.fork.ui.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class ForkWebViewActivity$$ViewInjector<T extends ForkWebViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.nav_top_backgroup_rl, "field 'nav_top_backgroup_rl'");
    target.nav_top_backgroup_rl = (RelativeLayout) finder.castView(view, R.id.nav_top_backgroup_rl, "field 'nav_top_backgroup_rl'");
    view = (View) finder.findRequiredView(source, R.id.nav_top_rl, "field 'nav_top_rl'");
    target.nav_top_rl = (RelativeLayout) finder.castView(view, R.id.nav_top_rl, "field 'nav_top_rl'");
    view = (View) finder.findRequiredView(source, R.id.webview_title_amtv, "field 'webview_title_amtv'");
    target.webview_title_amtv = (AMediumTextView) finder.castView(view, R.id.webview_title_amtv, "field 'webview_title_amtv'");
    // One lookup serves both the field and the click binding, so its description names both.
    view = (View) finder.findRequiredView(source, R.id.webview_close_iv, "field 'webview_close_iv' and method 'webview_close_iv_click'");
    target.webview_close_iv = (ImageView) finder.castView(view, R.id.webview_close_iv, "field 'webview_close_iv'");
    // ButterKnife's DebouncingOnClickListener drops further clicks that arrive before the current
    // one has been handled. doClick passes the clicked view to the activity's close handler.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.webview_close_iv_click(p0);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.webview, "field 'webview'");
    target.webview = (WebView) finder.castView(view, R.id.webview, "field 'webview'");
    view = (View) finder.findRequiredView(source, R.id.nav_bottom_rl, "field 'nav_bottom_rl'");
    target.nav_bottom_rl = (RelativeLayout) finder.castView(view, R.id.nav_bottom_rl, "field 'nav_bottom_rl'");
    view = (View) finder.findRequiredView(source, R.id.webview_back_iv, "field 'webview_back_iv'");
    target.webview_back_iv = (ImageView) finder.castView(view, R.id.webview_back_iv, "field 'webview_back_iv'");
    view = (View) finder.findRequiredView(source, R.id.webview_forward_iv, "field 'webview_forward_iv'");
    target.webview_forward_iv = (ImageView) finder.castView(view, R.id.webview_forward_iv, "field 'webview_forward_iv'");
  }

  /**
   * Drops every reference that inject set, so the target no longer holds views after its layout is
   * gone. The click listener stays attached to the close view.
   */
  @Override public void reset(T target) {
    target.nav_top_backgroup_rl = null;
    target.nav_top_rl = null;
    target.webview_title_amtv = null;
    target.webview_close_iv = null;
    target.webview = null;
    target.nav_bottom_rl = null;
    target.webview_back_iv = null;
    target.webview_forward_iv = null;
  }
}
