/*
 * Wraps PictureFragment.refreshBottomInteractionButtons() in a Runnable so the refresh can be
 * handed off and run later; run() calls it on whatever thread runs the Runnable.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import java.lang.invoke.LambdaForm$Hidden;

final class RefreshBottomButtonsRunnable implements Runnable {
  private final PictureFragment fragment;

  private RefreshBottomButtonsRunnable(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static Runnable get$Lambda(PictureFragment fragment) {
    return new RefreshBottomButtonsRunnable(fragment);
  }

  public static Runnable lambdaFactory$(PictureFragment fragment) {
    return new RefreshBottomButtonsRunnable(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment.refreshBottomInteractionButtons();
  }
}
