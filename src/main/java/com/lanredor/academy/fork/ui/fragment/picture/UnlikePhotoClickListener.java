/*
 * Turns a View click into a call to PictureFragment._lambda$unlikePhoto$537 with the clicked view;
 * the fragment reference is the only state it keeps.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class UnlikePhotoClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private UnlikePhotoClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new UnlikePhotoClickListener(fragment);
  }

  /**
   * Makes a new listener on each call; the private constructor leaves this and get$Lambda as the
   * only ways to build one.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new UnlikePhotoClickListener(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    fragment._lambda$unlikePhoto$537(v);
  }
}
