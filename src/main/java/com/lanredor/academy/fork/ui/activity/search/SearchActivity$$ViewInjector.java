/*
 * Binds the nine SearchActivity view fields to views looked up by id in the given source, and
 * wires the search field's touch and the clear and cancel clicks to the activity's handler
 * methods. inject fills the fields in layout order and must run after the layout is set, since
 * each lookup is required; reset nulls the same nine fields again.
 */
package com.lanredor.academy.fork.ui.activity.search;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class SearchActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.search.SearchActivity > implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted description names the field
    // (and method) in that failure; castView does the same when the view has the wrong type.
    view = finder.findRequiredView(source, R.id.search_placeholder_view, "field 'search_placeholder_view'");
    target.search_placeholder_view = view;
    view = finder.findRequiredView(source, R.id.search_placeholder_view_layout_ll, "field 'search_placeholder_view_layout_ll'");
    target.search_placeholder_view_layout_ll = view;
    view = finder.findRequiredView(source, R.id.search_placeholder_view_artv, "field 'search_placeholder_view_artv'");
    target.search_placeholder_view_artv = finder.castView(view, R.id.search_placeholder_view_artv, "field 'search_placeholder_view_artv'");
    view = finder.findRequiredView(source, R.id.search_field_layout_ll, "field 'search_field_layout_ll'");
    target.search_field_layout_ll = view;
    view = finder.findRequiredView(source, R.id.search_field_text_et, "field 'search_field_text_et' and method 'search_field_text_et_touch'");
    target.search_field_text_et = finder.castView(view, R.id.search_field_text_et, "field 'search_field_text_et'");
    // The listener returns whatever the handler returns; search_field_text_et_touch always returns
    // false, so the EditText still gets the touch and can take focus.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        View p0,
        MotionEvent p1
      ) {
        return target.search_field_text_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv' and method 'clear_text_iv_click'");
    target.clear_text_iv = finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so one tap clears the text only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clear_text_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv' and method 'cancel_btn_amtv_click'");
    target.cancel_btn_amtv = finder.castView(view, R.id.cancel_btn_amtv, "field 'cancel_btn_amtv'");
    // Same debouncing applies to cancel, which starts the close animation.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.cancel_btn_amtv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nav_tablayout, "field 'nav_tablayout'");
    target.nav_tablayout = finder.castView(view, R.id.nav_tablayout, "field 'nav_tablayout'");
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
  }

  /**
   * Only the fields are nulled; the listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.search_placeholder_view = null;
    target.search_placeholder_view_layout_ll = null;
    target.search_placeholder_view_artv = null;
    target.search_field_layout_ll = null;
    target.search_field_text_et = null;
    target.clear_text_iv = null;
    target.cancel_btn_amtv = null;
    target.nav_tablayout = null;
    target.content_viewpager = null;
  }
}
