/*
 * Binds the views of PhoneVerificationActivity to its fields, wires its click and touch handlers,
 * and clears those fields again on reset. inject looks up each required view by id from the source
 * through the Finder. It casts the view where the field has a narrower type than View, stores it
 * on the target, and attaches listeners that forward events to the target's handler methods. reset
 * nulls every field that inject set.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class PhoneVerificationActivity$$ViewInjector<T extends PhoneVerificationActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call passes a description naming the field and method that depend on
   * that id, so a missing view is reported in those terms. The single local view is reused for
   * every lookup, so each listener has to be attached before the next lookup reassigns it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'cancel_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // Clicks go through a DebouncingOnClickListener, which ignores rapid repeat clicks, so a
    // double tap reaches cancel_iv_click once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancel_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_root_layout_ll, "field 'activity_root_layout_ll'");
    // Fields typed as plain View take the found view directly, with no castView call.
    target.activity_root_layout_ll = view;
    view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
    target.nav_layout_rl = view;
    view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    target.fragment_title_ltv = (ARegularTextView) finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
    view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
    target.yelloe_view = view;
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = (ScrollView) finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.send_sms_phone_format_artv, "field 'send_sms_phone_format_artv'");
    target.send_sms_phone_format_artv = (ARegularTextView) finder.castView(view, R.id.send_sms_phone_format_artv, "field 'send_sms_phone_format_artv'");
    view = finder.findRequiredView(source, R.id.verify_code_et, "field 'verify_code_et' and method 'verify_code_et_touch'");
    target.verify_code_et = (EditText) finder.castView(view, R.id.verify_code_et, "field 'verify_code_et'");
    // The edit text gets a raw OnTouchListener rather than a debounced one. Whatever
    // verify_code_et_touch returns is passed straight back, so returning true there would consume
    // the touch.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override
        public boolean onTouch(View p0, MotionEvent p1) {
          return target.verify_code_et_touch(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
    target.loading_pb = (ProgressBar) finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    view = finder.findRequiredView(source, R.id.timer_tv, "field 'timer_tv' and method 'timer_tv_click'");
    target.timer_tv = (TextView) finder.castView(view, R.id.timer_tv, "field 'timer_tv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.timer_tv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.voice_artv, "field 'voice_artv' and method 'voice_artv_click'");
    target.voice_artv = (ARegularTextView) finder.castView(view, R.id.voice_artv, "field 'voice_artv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.voice_artv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sign_next_arbtn, "field 'sign_next_arbtn' and method 'sign_next_arbtn_click'");
    target.sign_next_arbtn = (ARegularButton) finder.castView(view, R.id.sign_next_arbtn, "field 'sign_next_arbtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.sign_next_arbtn_click(p0);
        }
      });
  }

  /**
   * Nulls the same twelve fields that inject set, so the activity stops holding the views. The
   * listeners attached to the views are not removed here.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.activity_root_layout_ll = null;
    target.nav_layout_rl = null;
    target.fragment_title_ltv = null;
    target.yelloe_view = null;
    target.scroll_view = null;
    target.send_sms_phone_format_artv = null;
    target.verify_code_et = null;
    target.loading_pb = null;
    target.timer_tv = null;
    target.voice_artv = null;
    target.sign_next_arbtn = null;
  }
}
