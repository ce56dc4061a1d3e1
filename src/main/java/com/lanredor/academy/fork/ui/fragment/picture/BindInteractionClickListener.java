/*
 * Keeps a fragment and a boolean, then on each click forwards both, with the clicked view, to
 * PictureFragment._lambda$bindInteractionViewData$543, the neighbour of the $544 target used by
 * the alternate listener.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import java.lang.invoke.LambdaForm$Hidden;

final class BindInteractionClickListener implements View.OnClickListener {
  private final PictureFragment fragment;
  /**
   * A primitive copy fixed for this listener's lifetime; later changes to the caller's variable do
   * not reach it.
   */
  private final boolean flag;

  private BindInteractionClickListener(PictureFragment fragment, boolean flag) {
    this.fragment = fragment;
    this.flag = flag;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, boolean flag) {
    return new BindInteractionClickListener(fragment, flag);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, boolean flag) {
    return new BindInteractionClickListener(fragment, flag);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    fragment._lambda$bindInteractionViewData$543(flag, v);
  }
}
