/*
 * Forwards clicks on a View to PictureFragment._lambda$bindHeaderViewData$541 with the clicked
 * view, and holds the fragment for as long as the listener stays registered.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BindHeaderClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private BindHeaderClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new BindHeaderClickListener(fragment);
  }

  /**
   * Builds a new instance on every call; the constructor is private, so this and get$Lambda are
   * the only ways to create one.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new BindHeaderClickListener(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    fragment._lambda$bindHeaderViewData$541(v);
  }
}
