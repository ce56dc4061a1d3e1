/*
 * Wires SettingsFragment to its layout: inject finds each required view in source, casts it where
 * needed and stores four bound fields on the target. It also gives the password, profile, push,
 * stickers and log-out views click listeners that pass the clicked view to the fragment's matching
 * handler. The listeners are debouncing ones, so taps in quick succession after the first are
 * dropped. reset undoes the field binding.
 */
package com.lanredor.academy.fork.ui.fragment.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.SwitchView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws, naming the quoted field or method, when the id is missing from
    // the layout, so the layout and the fragment must stay in step.
    view = finder.findRequiredView(source, R.id.settings_save_photos_switch_sv, "field 'settings_save_photos_switch_sv'");
    target.settings_save_photos_switch_sv = finder.castView(view, R.id.settings_save_photos_switch_sv, "field 'settings_save_photos_switch_sv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    // A plain View field, so no cast step is needed.
    target.top_middle_line_view = finder.findRequiredView(source, R.id.top_middle_line_view, "field 'top_middle_line_view'");
    // This id feeds both a field and a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.settings_change_password, "field 'settings_change_password' and method 'settings_change_password_click'");
    target.settings_change_password = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings_change_password_click(p0);
      }
    });
    // The remaining ids are looked up only to attach listeners; the fragment keeps no field for
    // them.
    view = finder.findRequiredView(source, R.id.settings_edit_profile_layout, "method 'settings_edit_profile_layout_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings_edit_profile_layout_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settings_push_layout, "method 'settings_push_layout_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings_push_layout_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settings_stickers_layout_rl, "method 'settings_stickers_layout_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings_stickers_layout_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settings_log_out_layout, "method 'settings_log_out_layout_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.settings_log_out_layout_click(p0);
      }
    });
  }

  /**
   * Nulls the four bound fields; the click listeners stay set on their views.
   */
  @Override public void reset(T target) {
    target.settings_save_photos_switch_sv = null;
    target.loading_cpb = null;
    target.top_middle_line_view = null;
    target.settings_change_password = null;
  }
}
