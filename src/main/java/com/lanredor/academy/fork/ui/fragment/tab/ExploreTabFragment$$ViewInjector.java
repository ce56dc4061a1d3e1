/*
 * Binds the views of ExploreTabFragment's layout to its fields and attaches debounced click
 * listeners that call its handlers, then clears those fields in reset.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class ExploreTabFragment$$ViewInjector<T extends ExploreTabFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description if the id is missing from the
    // layout, so a renamed or removed view surfaces here rather than as a later null.
    view = (View) finder.findRequiredView(source, R.id.search_placeholder_view_layout_ll, "field 'search_placeholder_view_layout_ll' and method 'search_placeholder_view_layout_ll_click'");
    target.search_placeholder_view_layout_ll = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap opens the search
    // screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search_placeholder_view_layout_ll_click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_placeholder_view_artv, "field 'search_placeholder_view_artv'");
    // castView converts the found view to the field's declared type and uses the description in
    // its error if the type does not match.
    target.search_placeholder_view_artv = finder.castView(view, R.id.search_placeholder_view_artv, "field 'search_placeholder_view_artv'");
    view = (View) finder.findRequiredView(source, R.id.rotate_header_grid_view_frame_pcfl, "field 'rotate_header_grid_view_frame_pcfl'");
    target.rotate_header_grid_view_frame_pcfl = finder.castView(view, R.id.rotate_header_grid_view_frame_pcfl, "field 'rotate_header_grid_view_frame_pcfl'");
    view = (View) finder.findRequiredView(source, R.id.explore_list_rlv, "field 'explore_list_rlv'");
    target.explore_list_rlv = finder.castView(view, R.id.explore_list_rlv, "field 'explore_list_rlv'");
    view = (View) finder.findRequiredView(source, R.id.login_ambtn, "field 'login_ambtn' and method 'login_ambtn_click'");
    target.login_ambtn = finder.castView(view, R.id.login_ambtn, "field 'login_ambtn'");
    // The listener goes on the same view that was just cast into login_ambtn, so the button and
    // its click handler always refer to one view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login_ambtn_click(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.logo_iv, "field 'logo_iv'");
    target.logo_iv = finder.castView(view, R.id.logo_iv, "field 'logo_iv'");
  }

  @Override
  public void reset(T target) {
    // Nulls every bound field so the fragment keeps no references to views of a torn-down layout.
    target.search_placeholder_view_layout_ll = null;
    target.search_placeholder_view_artv = null;
    target.rotate_header_grid_view_frame_pcfl = null;
    target.explore_list_rlv = null;
    target.login_ambtn = null;
    target.logo_iv = null;
  }
}
