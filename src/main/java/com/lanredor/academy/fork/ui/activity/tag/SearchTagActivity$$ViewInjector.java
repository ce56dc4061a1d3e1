/*
 * Binds the six view fields of SearchTagActivity to views found by id in the given source, and
 * wires the back image's click and long click to the activity's handler methods.
 * `findRequiredView` fails when an id is absent, and the description string names the bindings in
 * that message. `reset` sets the same six fields back to null.
 */
package com.lanredor.academy.fork.ui.activity.tag;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class SearchTagActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.tag.SearchTagActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves the field and both listeners, so its description lists all three bindings
    // for this id.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv', method 'back_iv_click', and method 'back_iv_long_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // The debouncing listener drops further clicks that arrive while an earlier click is still
    // being handled, so one tap cannot run `back_iv_click` twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back_iv_click(p0);
        }
      });
    // The handler's boolean is passed through, and returning true consumes the long press so no
    // ordinary click follows it.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(View p0) {
          return target.back_iv_long_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_photos_tag_name_rtv, "field 'activity_photos_tag_name_rtv'");
    target.activity_photos_tag_name_rtv = finder.castView(view, R.id.activity_photos_tag_name_rtv, "field 'activity_photos_tag_name_rtv'");
    view = finder.findRequiredView(source, R.id.hashtag_photo_list_rv, "field 'hashtag_photo_list_rv'");
    target.hashtag_photo_list_rv = finder.castView(view, R.id.hashtag_photo_list_rv, "field 'hashtag_photo_list_rv'");
    view = finder.findRequiredView(source, R.id.rotate_header_grid_view_frame_pcfl, "field 'rotate_header_grid_view_frame_pcfl'");
    target.rotate_header_grid_view_frame_pcfl = finder.castView(view, R.id.rotate_header_grid_view_frame_pcfl, "field 'rotate_header_grid_view_frame_pcfl'");
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Only the fields are cleared, and the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.activity_photos_tag_name_rtv = null;
    target.hashtag_photo_list_rv = null;
    target.rotate_header_grid_view_frame_pcfl = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
  }
}
