/*
 * Binds and clears the single title text view of the section header row holder, finding it by
 * resource id and casting it to its text view type.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class SubscribeCardRecyclerAdapter$SubscribeSectionHeaderViewHolder$$ViewInjector<T extends SubscribeCardRecyclerAdapter.SubscribeSectionHeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.section_header_title_artv, "field 'section_header_title_artv'");
    target.section_header_title_artv = (ARegularTextView) finder.castView(view, R.id.section_header_title_artv, "field 'section_header_title_artv'");
  }

  /**
   * Drops the title reference that inject set.
   */
  @Override public void reset(T target) {
    target.section_header_title_artv = null;
  }
}
