/*
 * Binds the views of a SearchUsersFragment to its annotated fields and wires two of its listeners.
 * inject finds each view by id, casts it to the field's type and stores it on the target. The text
 * field forwards touch events, and the cancel label forwards clicks, to the fragment's handler
 * methods. reset nulls every field that inject set.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;

public class SearchUsersFragment$$ViewInjector<T extends SearchUsersFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given description when the layout lacks an id. The description
   * names both the field and the method, so the error points to the annotation that needs the
   * view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_edit_layout_rl, "field 'search_edit_layout_rl'");
    target.search_edit_layout_rl = (View) view;
    view = finder.findRequiredView(source, R.id.fragment_search_users_et, "field 'fragment_search_users_et' and method 'fragment_search_users_et_touch'");
    target.fragment_search_users_et = (EditText) finder.castView(view, R.id.fragment_search_users_et, "field 'fragment_search_users_et'");
    // The handler's result is returned unchanged, so it decides whether the touch is consumed. The
    // fragment's handler returns false, so the EditText still processes the touch.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(
        android.view.View p0,
        android.view.MotionEvent p1
      ) {
        return target.fragment_search_users_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_search_users_cancel_rtv, "field 'fragment_search_users_cancel_rtv' and method 'fragment_search_users_cancel_rtv_click'");
    target.fragment_search_users_cancel_rtv = (AMediumTextView) finder.castView(view, R.id.fragment_search_users_cancel_rtv, "field 'fragment_search_users_cancel_rtv'");
    // The click reaches the fragment through doClick; the debouncing base class drops repeat
    // clicks that arrive too close together.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.fragment_search_users_cancel_rtv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    target.fragment_suggest_user_listview = (ListView) finder.castView(view, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    view = finder.findRequiredView(source, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    target.layout_search_result_search_users_pflistview = (PageFooterListView) finder.castView(view, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Only the fields are cleared; the listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.search_edit_layout_rl = null;
    target.fragment_search_users_et = null;
    target.fragment_search_users_cancel_rtv = null;
    target.fragment_suggest_user_listview = null;
    target.layout_search_result_search_users_pflistview = null;
    target.loading_cpb = null;
  }
}
