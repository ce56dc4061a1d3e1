/*
 * Turns a View click into a call to PictureFragment._lambda$bindInteractionViewData$544, supplying
 * a boolean captured when the listener was built plus the clicked view.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BindInteractionClickAltListener implements View.OnClickListener {
  private final PictureFragment fragment;
  /**
   * Copied at construction and passed unchanged on every click, so a listener built with true
   * always sends true; changing it means registering a new listener.
   */
  private final boolean flag;

  private BindInteractionClickAltListener(PictureFragment fragment, boolean flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, boolean flag) {
    return new BindInteractionClickAltListener(fragment, flag);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, boolean flag) {
    return new BindInteractionClickAltListener(fragment, flag);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    // The flag goes first and the view second, matching the order the fragment method takes them.
    fragment._lambda$bindInteractionViewData$544(flag, v);
  }
}
