/*
 * Wraps PictureFragment._lambda$smoothScrollcrollBottom$539 as a Runnable so the call can be
 * deferred, for example by posting it; run() takes no arguments and passes none.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import java.lang.invoke.LambdaForm$Hidden;

final class SmoothScrollBottomRunnable implements Runnable {
  private final PictureFragment fragment;

  private SmoothScrollBottomRunnable(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static Runnable get$Lambda(PictureFragment fragment) {
    return new SmoothScrollBottomRunnable(fragment);
  }

  /**
   * Each call returns a fresh Runnable bound to the fragment.
   */
  public static Runnable lambdaFactory$(PictureFragment fragment) {
    return new SmoothScrollBottomRunnable(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void run() {
    fragment._lambda$smoothScrollcrollBottom$539();
  }
}
