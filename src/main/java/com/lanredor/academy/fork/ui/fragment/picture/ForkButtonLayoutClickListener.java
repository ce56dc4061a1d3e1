/*
 * Forwards a View click, together with a boolean fixed at construction, to
 * PictureFragment._lambda$fork_button_layout_rl_click$547.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final class ForkButtonLayoutClickListener implements View.OnClickListener {
  private final PictureFragment fragment;
  /**
   * Copied when the listener is built, so later changes in the caller do not reach it; to pass a
   * different value, register a new listener.
   */
  private final boolean flag;

  private ForkButtonLayoutClickListener(PictureFragment fragment, boolean flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, boolean flag) {
    return new ForkButtonLayoutClickListener(fragment, flag);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, boolean flag) {
    return new ForkButtonLayoutClickListener(fragment, flag);
  }

  @Override
  public void onClick(View v) {
    fragment._lambda$fork_button_layout_rl_click$547(flag, v);
  }
}
