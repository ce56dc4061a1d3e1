/*
 * Binds seven views of GuideDailogFragment by resource id. inject looks each one up in source and
 * casts it to the field's type, and reset sets every field back to null.
 */
package com.lanredor.academy.fork.ui.fragment.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

// Generated code from Butter Knife. Do not modify!
public class GuideDailogFragment$$ViewInjector<T extends com.lanredor.academy.fork.ui.fragment.guide.GuideDailogFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the given field description when the id is absent, so the layout
   * must contain all seven ids.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_iv, "field 'show_iv'");
    // castView turns the found view into the field's declared type and reports the field name if
    // the cast fails.
    target.show_iv = finder.castView(view, R.id.show_iv, "field 'show_iv'");
    view = finder.findRequiredView(source, R.id.indicator_one, "field 'indicator_one'");
    target.indicator_one = finder.castView(view, R.id.indicator_one, "field 'indicator_one'");
    view = finder.findRequiredView(source, R.id.indicator_two, "field 'indicator_two'");
    target.indicator_two = finder.castView(view, R.id.indicator_two, "field 'indicator_two'");
    view = finder.findRequiredView(source, R.id.indicator_three, "field 'indicator_three'");
    target.indicator_three = finder.castView(view, R.id.indicator_three, "field 'indicator_three'");
    view = finder.findRequiredView(source, R.id.indicator_four, "field 'indicator_four'");
    target.indicator_four = finder.castView(view, R.id.indicator_four, "field 'indicator_four'");
    view = finder.findRequiredView(source, R.id.text_state_viewpager, "field 'text_state_viewpager'");
    target.text_state_viewpager = finder.castView(view, R.id.text_state_viewpager, "field 'text_state_viewpager'");
    view = finder.findRequiredView(source, R.id.next_ambtn, "field 'next_ambtn'");
    target.next_ambtn = finder.castView(view, R.id.next_ambtn, "field 'next_ambtn'");
  }

  /**
   * Drops every view reference so the fragment holds none once its views are gone.
   */
  @Override public void reset(T target) {
    target.show_iv = null;
    target.indicator_one = null;
    target.indicator_two = null;
    target.indicator_three = null;
    target.indicator_four = null;
    target.text_state_viewpager = null;
    target.next_ambtn = null;
  }
}
