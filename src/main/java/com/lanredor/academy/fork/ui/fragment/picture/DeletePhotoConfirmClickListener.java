/*
 * Routes a View click to PictureFragment._lambda$deleteCurrentPhoto$559, a separate target from
 * DeletePhotoClickListener's $558, so the factory the fragment picks decides which handler runs.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class DeletePhotoConfirmClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private DeletePhotoConfirmClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new DeletePhotoConfirmClickListener(fragment);
  }

  /**
   * A new listener is made per call.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new DeletePhotoConfirmClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$deleteCurrentPhoto$559(v);
  }
}
