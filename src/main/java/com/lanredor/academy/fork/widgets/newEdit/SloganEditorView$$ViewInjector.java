/*
 * Binds the seven child views of a SloganEditorView to its fields by resource id, and clears them
 * again. ButterKnife.inject locates this class and calls inject, which looks each view up through
 * the finder and then assigns it.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.edit.StickerEditDotView;

public class SloganEditorView$$ViewInjector<T extends SloganEditorView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a missing id makes inject fail, and the quoted field string names
   * the field in that error. Fields typed narrower than View are cast through the finder.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.style_artv, "field 'style_artv'");
    target.style_artv = finder.castView(view, R.id.style_artv, "field 'style_artv'");
    view = finder.findRequiredView(source, R.id.style_rv, "field 'style_rv'");
    target.style_rv = finder.castView(view, R.id.style_rv, "field 'style_rv'");
    view = finder.findRequiredView(source, R.id.color_layout_rl, "field 'color_layout_rl'");
    // color_layout_rl and no_click_view are declared as plain View, so the found view is assigned
    // without a cast.
    target.color_layout_rl = view;
    view = finder.findRequiredView(source, R.id.no_click_view, "field 'no_click_view'");
    target.no_click_view = view;
    view = finder.findRequiredView(source, R.id.color_artv, "field 'color_artv'");
    target.color_artv = finder.castView(view, R.id.color_artv, "field 'color_artv'");
    view = finder.findRequiredView(source, R.id.color_viewpager, "field 'color_viewpager'");
    target.color_viewpager = finder.castView(view, R.id.color_viewpager, "field 'color_viewpager'");
    view = finder.findRequiredView(source, R.id.color_dotview, "field 'color_dotview'");
    target.color_dotview = finder.castView(view, R.id.color_dotview, "field 'color_dotview'");
  }

  /**
   * Nulls all seven fields that inject set, so the target holds no view references once reset.
   */
  @Override public void reset(T target) {
    target.style_artv = null;
    target.style_rv = null;
    target.color_layout_rl = null;
    target.no_click_view = null;
    target.color_artv = null;
    target.color_viewpager = null;
    target.color_dotview = null;
  }
}
