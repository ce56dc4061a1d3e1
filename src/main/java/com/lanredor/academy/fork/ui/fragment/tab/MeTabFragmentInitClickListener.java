/*
 * Click listener that hands the clicked view to the fragment's _lambda$initializeViews$282.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentInitClickListener implements View.OnClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentInitClickListener(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentInitClickListener(fragment);
  }

  /**
   * Returns a new listener bound to fragment. The reference is kept for the listener's lifetime,
   * so the fragment stays reachable while the listener is registered.
   */
  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentInitClickListener.newInstance(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment._lambda$initializeViews$282(view);
  }
}
