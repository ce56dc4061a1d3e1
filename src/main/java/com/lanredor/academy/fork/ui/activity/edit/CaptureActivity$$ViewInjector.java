/*
 * Binds the views and handlers declared on CaptureActivity. inject looks up each required view by
 * id in the source, casts it to the field's declared type, stores it on the target, and attaches a
 * listener where a handler method is bound. reset nulls every bound field again. inject has to run
 * after the activity's layout exists, because every lookup is by id in that layout.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

/**
 * Generic over CaptureActivity subclasses so the same binder serves any target derived from it.
 * inject and reset only touch fields and handlers that CaptureActivity declares.
 */
public class CaptureActivity$$ViewInjector<T extends CaptureActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted description when the id is
   * absent, so a missing view stops binding instead of leaving a null field. The local view is
   * reused so the same lookup feeds both the field cast and the listener.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The ButterKnife debouncing listener filters rapid repeated clicks before forwarding them to
    // the activity method. The same wrapper is used for every click binding below.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.camera_surfaceview, "field 'camera_surfaceview' and method 'camera_surfaceview_touch'");
    target.camera_surfaceview = finder.castView(view, R.id.camera_surfaceview, "field 'camera_surfaceview'");
    // A plain touch listener, not debounced. Its boolean result is whatever
    // camera_surfaceview_touch returns, so that method decides whether the touch stream is
    // consumed.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1) {
          return target.camera_surfaceview_touch(p0, p1);
        }
      });
    // No cast is needed here or for up_view and down_view, because those fields are declared as
    // plain View.
    target.square_layout_rl = finder.findRequiredView(source, R.id.square_layout_rl, "field 'square_layout_rl'");
    view = finder.findRequiredView(source, R.id.frame_text_artv, "field 'frame_text_artv' and method 'frame_text_artv_click'");
    target.frame_text_artv = finder.castView(view, R.id.frame_text_artv, "field 'frame_text_artv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.frame_text_artv_click(p0);
        }
      });
    // Views with no handler are looked up and cast in one expression, since no listener needs the
    // intermediate reference.
    target.multi_count_label_artv = finder.castView(finder.findRequiredView(source, R.id.multi_count_label_artv, "field 'multi_count_label_artv'"), R.id.multi_count_label_artv, "field 'multi_count_label_artv'");
    target.frame_iv = finder.castView(finder.findRequiredView(source, R.id.frame_iv, "field 'frame_iv'"), R.id.frame_iv, "field 'frame_iv'");
    target.float_iv = finder.castView(finder.findRequiredView(source, R.id.float_iv, "field 'float_iv'"), R.id.float_iv, "field 'float_iv'");
    target.up_view = finder.findRequiredView(source, R.id.up_view, "field 'up_view'");
    target.down_view = finder.findRequiredView(source, R.id.down_view, "field 'down_view'");
    view = finder.findRequiredView(source, R.id.capture_exposure_iv, "field 'capture_exposure_iv' and method 'capture_exposure_iv_click'");
    target.capture_exposure_iv = finder.castView(view, R.id.capture_exposure_iv, "field 'capture_exposure_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.capture_exposure_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.capture_flash_iv, "field 'capture_flash_iv' and method 'capture_flash_iv_click'");
    target.capture_flash_iv = finder.castView(view, R.id.capture_flash_iv, "field 'capture_flash_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.capture_flash_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.capture_switch_iv, "field 'capture_switch_iv' and method 'capture_switch_iv_click'");
    target.capture_switch_iv = finder.castView(view, R.id.capture_switch_iv, "field 'capture_switch_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.capture_switch_iv_click(p0);
        }
      });
    target.focus_circleview = finder.castView(finder.findRequiredView(source, R.id.focus_circleview, "field 'focus_circleview'"), R.id.focus_circleview, "field 'focus_circleview'");
    view = finder.findRequiredView(source, R.id.camera_mode_iv, "field 'camera_mode_iv' and method 'camera_mode_iv_click'");
    target.camera_mode_iv = finder.castView(view, R.id.camera_mode_iv, "field 'camera_mode_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.camera_mode_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.camera_mode_artv, "field 'camera_mode_artv' and method 'camera_mode_artv_click'");
    target.camera_mode_artv = finder.castView(view, R.id.camera_mode_artv, "field 'camera_mode_artv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.camera_mode_artv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.shutter_iv, "field 'shutter_iv' and method 'shutter_iv_click'");
    target.shutter_iv = finder.castView(view, R.id.shutter_iv, "field 'shutter_iv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.shutter_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.photo_scale_sdv, "field 'photo_scale_sdv' and method 'photo_scale_sdv_click'");
    target.photo_scale_sdv = finder.castView(view, R.id.photo_scale_sdv, "field 'photo_scale_sdv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.photo_scale_sdv_click(p0);
        }
      });
  }

  /**
   * Clears only the field references. Listeners attached in inject stay on the views themselves.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.camera_surfaceview = null;
    target.square_layout_rl = null;
    target.frame_text_artv = null;
    target.multi_count_label_artv = null;
    target.frame_iv = null;
    target.float_iv = null;
    target.up_view = null;
    target.down_view = null;
    target.capture_exposure_iv = null;
    target.capture_flash_iv = null;
    target.capture_switch_iv = null;
    target.focus_circleview = null;
    target.camera_mode_iv = null;
    target.camera_mode_artv = null;
    target.shutter_iv = null;
    target.photo_scale_sdv = null;
  }
}
