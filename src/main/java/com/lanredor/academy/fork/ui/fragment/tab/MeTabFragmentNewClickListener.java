/*
 * Click listener that forwards the clicked view to the fragment's _lambda$new$287.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentNewClickListener implements View.OnClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentNewClickListener(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentNewClickListener(fragment);
  }

  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentNewClickListener.newInstance(fragment);
  }

  /**
   * MeTabFragmentNewClickListener2 forwards to this same method, so for a given fragment both
   * listeners behave the same on a click.
   */
  @Override
  public void onClick(View view) {
    fragment._lambda$new$287(view);
  }
}
