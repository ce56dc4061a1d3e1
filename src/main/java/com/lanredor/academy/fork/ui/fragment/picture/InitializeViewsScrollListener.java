/*
 * Relays NestedScrollView scroll changes to PictureFragment._lambda$initializeViews$535, passing
 * the scrolling view and its new and previous offsets without change.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.support.v4.widget.NestedScrollView;

final class InitializeViewsScrollListener implements NestedScrollView.OnScrollChangeListener {
  private final PictureFragment fragment;

  private InitializeViewsScrollListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static NestedScrollView.OnScrollChangeListener get$Lambda(PictureFragment fragment) {
    return new InitializeViewsScrollListener(fragment);
  }

  public static NestedScrollView.OnScrollChangeListener lambdaFactory$(PictureFragment fragment) {
    return new InitializeViewsScrollListener(fragment);
  }

  @Override
  public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    // The arguments keep the listener's order of view, new x, new y, old x, old y; scrollY minus
    // oldScrollY gives the step, so 120 after 100 means 20 pixels further down.
    fragment._lambda$initializeViews$535(v, scrollX, scrollY, oldScrollX, oldScrollY);
  }
}
