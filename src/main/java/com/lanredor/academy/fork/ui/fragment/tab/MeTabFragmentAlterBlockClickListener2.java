/*
 * Click listener that forwards the clicked view to _lambda$makeAlterDialog_block$293 on the
 * fragment it was created for.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentAlterBlockClickListener2 implements View.OnClickListener {
  /**
   * This listener needs the fragment instance, unlike the stateless block listener, so
   * lambdaFactory$ builds a new object on every call.
   */
  private final MeTabFragment fragment;

  private MeTabFragmentAlterBlockClickListener2(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentAlterBlockClickListener2(fragment);
  }

  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentAlterBlockClickListener2.newInstance(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment._lambda$makeAlterDialog_block$293(view);
  }
}
