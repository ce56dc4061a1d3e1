/*
 * Forwards a click to PictureFragment._lambda$like_button_layout_rl_click$546 with two captured
 * values, a boolean and a View, plus the view that was actually clicked.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class LikeButtonLayoutClickListener implements View.OnClickListener {
  private final PictureFragment fragment;
  private final boolean flag;
  /**
   * Fixed at construction and may differ from the clicked view passed to onClick; the fragment
   * gets both, with this one ahead of the clicked view.
   */
  private final View view;

  private LikeButtonLayoutClickListener(PictureFragment fragment, boolean flag, View view) {
    this.fragment = fragment;
    this.flag = flag;
    this.view = view;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, boolean flag, View view) {
    return new LikeButtonLayoutClickListener(fragment, flag, view);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, boolean flag, View view) {
    return new LikeButtonLayoutClickListener(fragment, flag, view);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    fragment._lambda$like_button_layout_rl_click$546(flag, view, v);
  }
}
