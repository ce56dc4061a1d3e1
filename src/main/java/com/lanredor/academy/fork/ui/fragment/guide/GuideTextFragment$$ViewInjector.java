/*
 * Binds GuideTextFragment's title and content text views by id and fails if either id is missing
 * from source; reset clears both fields.
 */
package com.lanredor.academy.fork.ui.fragment.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

// Generated code from Butter Knife. Do not modify!
public class GuideTextFragment$$ViewInjector<T extends com.lanredor.academy.fork.ui.fragment.guide.GuideTextFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_title_amtv, "field 'guide_title_amtv'");
    // The cast targets the field's declared text view type.
    target.guide_title_amtv = finder.castView(view, R.id.guide_title_amtv, "field 'guide_title_amtv'");
    view = finder.findRequiredView(source, R.id.guide_content_artv, "field 'guide_content_artv'");
    target.guide_content_artv = finder.castView(view, R.id.guide_content_artv, "field 'guide_content_artv'");
  }

  /**
   * Nulls both view fields so the fragment keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.guide_title_amtv = null;
    target.guide_content_artv = null;
  }
}
