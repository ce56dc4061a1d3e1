/*
 * Binds NotificationTabFragment's views from a source by id: the indicator and pager fields, click
 * listeners on the two tab labels that call the fragment's click methods, and the same two labels
 * again as the tab_artvs array. reset clears the three fields afterwards.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.Indicator;

public class NotificationTabFragment$$ViewInjector<T extends NotificationTabFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these ids stops the binding instead of leaving a null field.
    view = (View) finder.findRequiredView(source, R.id.tab_indicator_view, "field 'tab_indicator_view'");
    target.tab_indicator_view = (Indicator) finder.castView(view, R.id.tab_indicator_view, "field 'tab_indicator_view'");
    view = (View) finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = (ViewPager) finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
    view = (View) finder.findRequiredView(source, R.id.tab_all_artv, "method 'tab_all_artv_click'");
    // Clicks go through ButterKnife's DebouncingOnClickListener, which filters rapid repeat clicks
    // before calling doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.tab_all_artv_click();
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tab_dynamic_artv, "method 'tab_dynamic_artv_click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.tab_dynamic_artv_click();
        }
      });
    // The array order fixes the index mapping: tab_artvs[0] is the "all" label and tab_artvs[1]
    // the dynamic label, matching the pager positions the fragment uses.
    target.tab_artvs = ButterKnife.Finder.arrayOf(
        finder.<ARegularTextView>findRequiredView(source, R.id.tab_all_artv, "field 'tab_artvs'"), 
        finder.<ARegularTextView>findRequiredView(source, R.id.tab_dynamic_artv, "field 'tab_artvs'")
    );
  }

  @Override
  public void reset(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.tab_indicator_view = null;
    target.content_viewpager = null;
    target.tab_artvs = null;
  }
}
