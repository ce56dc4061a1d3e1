/*
 * Implements IComplateCallback by calling PictureFragment._lambda$null$545, with no arguments,
 * each time done() is invoked; it carries no data beyond the fragment.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.support.callbacks.IComplateCallback;

final class CompleteCallback implements IComplateCallback {
  private final PictureFragment fragment;

  private CompleteCallback(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static IComplateCallback get$Lambda(PictureFragment fragment) {
    return new CompleteCallback(fragment);
  }

  public static IComplateCallback lambdaFactory$(PictureFragment fragment) {
    // Returns a new callback on every call rather than reusing one.
    return new CompleteCallback(fragment);
  }

  @Override
  public void done() {
    fragment._lambda$null$545();
  }
}
