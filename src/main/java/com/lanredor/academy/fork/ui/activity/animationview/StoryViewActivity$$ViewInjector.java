/*
 * Binds the activity's black background view and story list to the fields of the same names by
 * looking each up by id in the given source, and clears both fields on reset.
 */
package com.lanredor.academy.fork.ui.activity.animationview;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class StoryViewActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.animationview.StoryViewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.black_background_view, "field 'black_background_view'");
    target.black_background_view = view;
    view = finder.findRequiredView(source, R.id.story_list_rv, "field 'story_list_rv'");
    // The list view is cast to the field's declared type, and the quoted field name is what a
    // failed lookup or cast reports.
    target.story_list_rv = finder.castView(view, R.id.story_list_rv, "field 'story_list_rv'");
  }

  @Override public void reset(T target) {
    target.black_background_view = null;
    target.story_list_rv = null;
  }
}
