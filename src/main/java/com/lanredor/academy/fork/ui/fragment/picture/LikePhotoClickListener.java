/*
 * Sends a View click to PictureFragment._lambda$likePhoto$536 along with the clicked view; the
 * listener keeps no state besides the fragment.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class LikePhotoClickListener implements View.OnClickListener {
  private final PictureFragment fragment;

  private LikePhotoClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment) {
    return new LikePhotoClickListener(fragment);
  }

  /**
   * Returns a new listener on each call.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment fragment) {
    return new LikePhotoClickListener(fragment);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$likePhoto$536(v);
  }
}
