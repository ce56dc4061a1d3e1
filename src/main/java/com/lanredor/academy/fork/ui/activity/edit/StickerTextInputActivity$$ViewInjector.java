/*
 * Binds the activity's layout views and click handlers through the ButterKnife library. inject
 * looks up each required view in the source by its resource id. It stores the view in the matching
 * target field, cast to the field's type where needed, and attaches debouncing click listeners
 * that forward to the target's handler methods. reset nulls every bound field so the target stops
 * holding views. inject must run after the layout is set on the source, because every lookup is
 * required and fails when its id is absent.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

/**
 * Generic over subclasses of the activity, so a subclass instance can be bound with the same
 * injector.
 */
public class StickerTextInputActivity$$ViewInjector<T extends StickerTextInputActivity> implements ButterKnife.Injector<T> {
  /**
   * For ButterKnife.inject(this) on an activity, source is the activity itself. Each description
   * string names the field or method that needs the view and is used only in the error raised when
   * the view is missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Plain View fields are assigned directly, without castView, since findRequiredView already
    // returns a View.
    view = finder.findRequiredView(source, R.id.sticker_text_input_layout_rl, "field 'sticker_text_input_layout_rl'");
    target.sticker_text_input_layout_rl = view;
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.input_text_num_amtv, "field 'input_text_num_amtv'");
    // castView converts to the field's declared widget type and reports the field name if the
    // view's actual type does not match.
    target.input_text_num_amtv = finder.castView(view, R.id.input_text_num_amtv, "field 'input_text_num_amtv'");
    view = finder.findRequiredView(source, R.id.input_text_done_amtv, "field 'input_text_done_amtv' and method 'input_text_done_amtv_click'");
    target.input_text_done_amtv = finder.castView(view, R.id.input_text_done_amtv, "field 'input_text_done_amtv'");
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap on
    // done does not run the handler twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.input_text_done_amtv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_text_gswet, "field 'input_text_gswet'");
    target.input_text_gswet = finder.castView(view, R.id.input_text_gswet, "field 'input_text_gswet'");
    view = finder.findRequiredView(source, R.id.symbol_layout_ll, "field 'symbol_layout_ll'");
    target.symbol_layout_ll = view;
    view = finder.findRequiredView(source, R.id.mention_user_layout_rl, "field 'mention_user_layout_rl'");
    target.mention_user_layout_rl = finder.castView(view, R.id.mention_user_layout_rl, "field 'mention_user_layout_rl'");
    view = finder.findRequiredView(source, R.id.mention_backgroup_view, "field 'mention_backgroup_view'");
    target.mention_backgroup_view = view;
    view = finder.findRequiredView(source, R.id.mention_iv, "field 'mention_iv'");
    target.mention_iv = finder.castView(view, R.id.mention_iv, "field 'mention_iv'");
    view = finder.findRequiredView(source, R.id.search_users_et, "field 'search_users_et'");
    target.search_users_et = finder.castView(view, R.id.search_users_et, "field 'search_users_et'");
    view = finder.findRequiredView(source, R.id.mention_avatar_sdv, "field 'mention_avatar_sdv' and method 'mention_avatar_sdv_click'");
    target.mention_avatar_sdv = finder.castView(view, R.id.mention_avatar_sdv, "field 'mention_avatar_sdv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mention_avatar_sdv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mention_screen_name_amtv, "field 'mention_screen_name_amtv' and method 'mention_screen_name_amtv_click'");
    target.mention_screen_name_amtv = finder.castView(view, R.id.mention_screen_name_amtv, "field 'mention_screen_name_amtv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mention_screen_name_amtv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mention_pop_iv, "field 'mention_pop_iv' and method 'mention_pop_iv_click'");
    target.mention_pop_iv = finder.castView(view, R.id.mention_pop_iv, "field 'mention_pop_iv'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.mention_pop_iv_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mention_user_pflistview, "field 'mention_user_pflistview'");
    target.mention_user_pflistview = finder.castView(view, R.id.mention_user_pflistview, "field 'mention_user_pflistview'");
    // The symbol views have no single field of their own. They are found here only to attach
    // listeners, and their handlers take no arguments, so the clicked view is not passed on.
    view = finder.findRequiredView(source, R.id.symbol_tv_1, "method 'symbol_tv_1_click'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.symbol_tv_1_click();
      }
    });
    view = finder.findRequiredView(source, R.id.symbol_tv_2, "method 'symbol_tv_2_click'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.symbol_tv_2_click();
      }
    });
    view = finder.findRequiredView(source, R.id.symbol_tv_3, "method 'symbol_tv_3_click'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.symbol_tv_3_click();
      }
    });
    view = finder.findRequiredView(source, R.id.symbol_tv_4, "method 'symbol_tv_4_click'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.symbol_tv_4_click();
      }
    });
    view = finder.findRequiredView(source, R.id.symbol_tv_5, "method 'symbol_tv_5_click'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.symbol_tv_5_click();
      }
    });
    // The same five ids are looked up again to fill the symbol_tvs array in the order symbol_tv_1
    // to symbol_tv_5. The activity relies on that order when it maps index i to the i-th symbol
    // character.
    target.symbol_tvs = finder.arrayOf(
        finder.<android.widget.TextView>findRequiredView(source, R.id.symbol_tv_1, "field 'symbol_tvs'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.symbol_tv_2, "field 'symbol_tvs'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.symbol_tv_3, "field 'symbol_tvs'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.symbol_tv_4, "field 'symbol_tvs'"), 
        finder.<android.widget.TextView>findRequiredView(source, R.id.symbol_tv_5, "field 'symbol_tvs'")
    );
  }

  /**
   * Clears each bound field, including the array. The click listeners stay attached to their views
   * and keep their reference to target.
   */
  @Override public void reset(T target) {
    target.sticker_text_input_layout_rl = null;
    target.nav_layout_rl = null;
    target.input_text_num_amtv = null;
    target.input_text_done_amtv = null;
    target.input_text_gswet = null;
    target.symbol_layout_ll = null;
    target.mention_user_layout_rl = null;
    target.mention_backgroup_view = null;
    target.mention_iv = null;
    target.search_users_et = null;
    target.mention_avatar_sdv = null;
    target.mention_screen_name_amtv = null;
    target.mention_pop_iv = null;
    target.mention_user_pflistview = null;
    target.symbol_tvs = null;
  }
}
