/*
 * Binds the views of a MeTabFragment layout to the fragment's fields and wires four of them to
 * click handlers, using ButterKnife's Finder to look each id up in the given source. inject must
 * run after the layout exists, because every lookup is required and fails on a missing id. reset
 * is its counterpart: it clears the view fields so the fragment no longer holds the views. The two
 * methods must stay in step, so each field set in inject is nulled in reset.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class MeTabFragment$$ViewInjector<T extends MeTabFragment> implements ButterKnife.Injector<T> {
  /**
   * One local is reused for each lookup. The description string goes into the exception message,
   * so a missing view names the field or method that needed it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_nav_layout_rl, "field 'bottom_nav_layout_rl'");
    // Stored without castView, so the field is declared as a plain View; the same holds for the
    // other raw assignments below.
    target.bottom_nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.bottom_back_iv, "field 'bottom_back_iv'");
    // castView fails with the same description if the found view is not the field's declared type,
    // so changing a widget's type in the layout breaks here and not later.
    target.bottom_back_iv = finder.castView(view, R.id.bottom_back_iv, "field 'bottom_back_iv'");
    view = finder.findRequiredView(source, R.id.bottom_nav_more_iv, "field 'bottom_nav_more_iv'");
    target.bottom_nav_more_iv = finder.castView(view, R.id.bottom_nav_more_iv, "field 'bottom_nav_more_iv'");
    view = finder.findRequiredView(source, R.id.bottom_nav_settings_layout_rl, "field 'bottom_nav_settings_layout_rl'");
    target.bottom_nav_settings_layout_rl = view;
    view = finder.findRequiredView(source, R.id.bottom_nav_settings_iv, "field 'bottom_nav_settings_iv'");
    target.bottom_nav_settings_iv = finder.castView(view, R.id.bottom_nav_settings_iv, "field 'bottom_nav_settings_iv'");
    view = finder.findRequiredView(source, R.id.bottom_nav_setting_artv, "field 'bottom_nav_setting_artv'");
    target.bottom_nav_setting_artv = finder.castView(view, R.id.bottom_nav_setting_artv, "field 'bottom_nav_setting_artv'");
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
    // reaches back_iv_click once. The listener is attached only after the cast above has
    // succeeded.
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_more_iv, "field 'nav_more_iv' and method 'nav_more_iv_click'");
    target.nav_more_iv = finder.castView(view, R.id.nav_more_iv, "field 'nav_more_iv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nav_more_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_settings_iv, "field 'nav_settings_iv'");
    target.nav_settings_iv = finder.castView(view, R.id.nav_settings_iv, "field 'nav_settings_iv'");
    // The clickable part of the settings entry is this container; nav_settings_iv above gets no
    // listener.
    view = finder.findRequiredView(source, R.id.nav_settings_layout_rl, "field 'nav_settings_layout_rl' and method 'nav_settings_layout_rl_click'");
    target.nav_settings_layout_rl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.nav_settings_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_setting_artv, "field 'nav_setting_artv'");
    target.nav_setting_artv = finder.castView(view, R.id.nav_setting_artv, "field 'nav_setting_artv'");
    view = finder.findRequiredView(source, R.id.nav_title_amtv, "field 'nav_title_amtv'");
    target.nav_title_amtv = finder.castView(view, R.id.nav_title_amtv, "field 'nav_title_amtv'");
    view = finder.findRequiredView(source, R.id.story_photos_list_ptzrv, "field 'story_photos_list_ptzrv'");
    target.story_photos_list_ptzrv = finder.castView(view, R.id.story_photos_list_ptzrv, "field 'story_photos_list_ptzrv'");
    view = finder.findRequiredView(source, R.id.layout_login_or_register_rl, "field 'layout_login_or_register_rl'");
    target.layout_login_or_register_rl = view;
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_artv'");
    target.empty_state_artv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_artv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    // Only a click handler is bound here, with no field, which is why reset has nothing to clear
    // for this view.
    view = finder.findRequiredView(source, R.id.sign_btn_layout_fl, "method 'sign_btn_layout_fl_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sign_btn_layout_fl_click(p0);
        }
      });
  }

  /**
   * Listeners set by inject are not removed here. They stay on the view objects and keep their
   * captured target until those views are released.
   */
  @Override public void reset(T target) {
    target.bottom_nav_layout_rl = null;
    target.bottom_back_iv = null;
    target.bottom_nav_more_iv = null;
    target.bottom_nav_settings_layout_rl = null;
    target.bottom_nav_settings_iv = null;
    target.bottom_nav_setting_artv = null;
    target.nav_layout_rl = null;
    target.back_iv = null;
    target.nav_more_iv = null;
    target.nav_settings_iv = null;
    target.nav_settings_layout_rl = null;
    target.nav_setting_artv = null;
    target.nav_title_amtv = null;
    target.story_photos_list_ptzrv = null;
    target.layout_login_or_register_rl = null;
    target.empty_state_artv = null;
    target.loading_cpb = null;
  }
}
