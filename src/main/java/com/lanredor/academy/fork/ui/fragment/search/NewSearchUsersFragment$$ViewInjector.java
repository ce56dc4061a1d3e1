/*
 * Binds the three view fields of NewSearchUsersFragment from an inflated layout and clears them
 * again. inject looks up each id in the source through ButterKnife's finder, which fails with the
 * quoted field description when the id is missing, then casts the view to the field's type. reset
 * nulls the same three fields so the fragment keeps no views after release.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;

public class NewSearchUsersFragment$$ViewInjector<T extends NewSearchUsersFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast uses the same id and description, so a missing view or a view of the
    // wrong type is reported against that field.
    view = finder.findRequiredView(source, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    target.fragment_suggest_user_listview = finder.castView(view, R.id.fragment_suggest_user_listview, "field 'fragment_suggest_user_listview'");
    view = finder.findRequiredView(source, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    target.layout_search_result_search_users_pflistview = finder.castView(view, R.id.layout_search_result_search_users_pflistview, "field 'layout_search_result_search_users_pflistview'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  @Override public void reset(T target) {
    target.fragment_suggest_user_listview = null;
    target.layout_search_result_search_users_pflistview = null;
    target.loading_cpb = null;
  }
}
