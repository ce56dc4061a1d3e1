/*
 * Click listener that passes each clicked view to the fragment's _lambda$new$287, the same target
 * as MeTabFragmentNewClickListener.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentNewClickListener2 implements View.OnClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentNewClickListener2(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentNewClickListener2(fragment);
  }

  /**
   * Builds a fresh listener on each call; the fragment reference is held until the listener is
   * dropped.
   */
  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentNewClickListener2.newInstance(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment._lambda$new$287(view);
  }
}
