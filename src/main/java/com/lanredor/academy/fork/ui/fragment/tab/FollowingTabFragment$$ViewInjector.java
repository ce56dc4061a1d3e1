/*
 * Binds the fragment's views by resource id and wires three of them to its click handlers. inject
 * looks up each view in the source through the finder, casts it when the target field is a
 * subclass of View, stores it on the target, and attaches click listeners where a handler method
 * is declared. reset undoes only the field bindings by nulling every field that inject set.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class FollowingTabFragment$$ViewInjector<T extends FollowingTabFragment> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with the quoted description when the id is absent from the
   * source, so a layout missing any of these ids stops injection at that view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.logo_iv, "field 'logo_iv'");
    target.logo_iv = finder.castView(view, R.id.logo_iv, "field 'logo_iv'");
    view = finder.findRequiredView(source, R.id.nav_shop_layout_rl, "field 'nav_shop_layout_rl' and method 'nav_shop_layout_rl_click'");
    // The field is declared as a plain View, so no cast is needed, unlike the text and image
    // fields.
    target.nav_shop_layout_rl = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap cannot run the shop
    // handler twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nav_shop_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_shop_text_artv, "field 'nav_shop_text_artv'");
    target.nav_shop_text_artv = finder.castView(view, R.id.nav_shop_text_artv, "field 'nav_shop_text_artv'");
    view = finder.findRequiredView(source, R.id.nav_sticker_recommend_layout_rl, "field 'nav_sticker_recommend_layout_rl'");
    target.nav_sticker_recommend_layout_rl = view;
    view = finder.findRequiredView(source, R.id.nav_sticker_recommend_left_layout_rl, "field 'nav_sticker_recommend_left_layout_rl' and method 'nav_sticker_recommend_left_layout_rl_click'");
    target.nav_sticker_recommend_left_layout_rl = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.nav_sticker_recommend_left_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_sticker_recommend_text_artv, "field 'nav_sticker_recommend_text_artv'");
    target.nav_sticker_recommend_text_artv = finder.castView(view, R.id.nav_sticker_recommend_text_artv, "field 'nav_sticker_recommend_text_artv'");
    view = finder.findRequiredView(source, R.id.sticker_recommend_close_iv, "field 'sticker_recommend_close_iv' and method 'sticker_recommend_close_iv_click'");
    // The close icon is both a typed ImageView field and a click source, so it is cast for the
    // field and the same view then gets the listener.
    target.sticker_recommend_close_iv = finder.castView(view, R.id.sticker_recommend_close_iv, "field 'sticker_recommend_close_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.sticker_recommend_close_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
  }

  /**
   * Nulling the fields lets the fragment drop references to a destroyed view hierarchy; the
   * listeners stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.logo_iv = null;
    target.nav_shop_layout_rl = null;
    target.nav_shop_text_artv = null;
    target.nav_sticker_recommend_layout_rl = null;
    target.nav_sticker_recommend_left_layout_rl = null;
    target.nav_sticker_recommend_text_artv = null;
    target.sticker_recommend_close_iv = null;
    target.content_viewpager = null;
  }
}
