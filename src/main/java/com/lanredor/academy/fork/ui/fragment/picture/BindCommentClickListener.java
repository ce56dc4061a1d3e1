/*
 * Turns a click on a View into a call to PictureFragment._lambda$bindCommentViewData$542, passing
 * along the clicked view; the fragment reference is its only state.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class BindCommentClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private BindCommentClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new BindCommentClickListener(fragment);
  }

  /**
   * Each call returns a new listener, and nothing is cached or shared between instances.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new BindCommentClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$bindCommentViewData$542(v);
  }
}
