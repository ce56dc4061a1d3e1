/*
 * Routes a View click to PictureFragment._lambda$deleteCurrentPhoto$558 with the clicked view; the
 * fragment reference set at construction is its only state.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class DeletePhotoClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private DeletePhotoClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new DeletePhotoClickListener(fragment);
  }

  /**
   * Each call yields a separate listener bound to the given fragment.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new DeletePhotoClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$deleteCurrentPhoto$558(v);
  }
}
