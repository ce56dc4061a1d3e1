/*
 * Binds the password-change screen's views and handlers to a SettingsPasswordActivity through
 * ButterKnife. inject looks up each required view by id in source, casts it to the field's type
 * and stores it on target. It also attaches touch listeners to the two password fields and
 * debounced click listeners to the back icon and save layout, each forwarding to a method on
 * target. reset nulls the same seven fields but leaves the listeners attached to the views.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class SettingsPasswordActivity$$ViewInjector<T extends SettingsPasswordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.password_root_layout_rl, "field 'password_root_layout_rl'");
    target.password_root_layout_rl = view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.save_change_amtv, "field 'save_change_amtv'");
    target.save_change_amtv = finder.castView(view, R.id.save_change_amtv, "field 'save_change_amtv'");
    view = finder.findRequiredView(source, R.id.content_scroll_sv, "field 'content_scroll_sv'");
    target.content_scroll_sv = finder.castView(view, R.id.content_scroll_sv, "field 'content_scroll_sv'");
    // This view is both stored in a field and given a touch handler, so the description names both
    // bindings.
    view = finder.findRequiredView(source, R.id.old_password_et, "field 'old_password_et' and method 'old_password_et_touch'");
    target.old_password_et = finder.castView(view, R.id.old_password_et, "field 'old_password_et'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        // The target method's return value is passed straight back, so returning false there lets
        // the EditText go on handling the touch itself.
        return target.old_password_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.new_password_et, "field 'new_password_et' and method 'new_password_et_touch'");
    target.new_password_et = finder.castView(view, R.id.new_password_et, "field 'new_password_et'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View p0, MotionEvent p1) {
        return target.new_password_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    // back_iv and save_change_layout_rl have no fields; only their click methods are bound. The
    // debouncing listener drops a second click that arrives before it re-enables itself, so a fast
    // double tap calls the method once.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'cancel_iv_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel_iv_click(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.save_change_layout_rl, "method 'save_change_rtv_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save_change_rtv_click(p0
          );
        }
      });
  }

  /**
   * The listeners set in inject stay on the views; only the activity's references are cleared.
   */
  @Override public void reset(T target) {
    target.password_root_layout_rl = null;
    target.fragment_title_amtv = null;
    target.save_change_amtv = null;
    target.content_scroll_sv = null;
    target.old_password_et = null;
    target.new_password_et = null;
    target.loading_pb = null;
  }
}
