/*
 * Forwards a View click and a boolean fixed at construction to
 * PictureFragment._lambda$more_iv_click$553.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class MoreIvClickListener implements View.OnClickListener {
  private final PictureFragment fragment;
  /**
   * A primitive copy, so every click through this listener sends the same value; a different value
   * needs a new listener.
   */
  private final boolean flag;

  private MoreIvClickListener(PictureFragment fragment, boolean flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, boolean flag) {
    return new MoreIvClickListener(fragment, flag);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, boolean flag) {
    return new MoreIvClickListener(fragment, flag);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$more_iv_click$553(flag, v);
  }
}
