/*
 * Stateless click listener that forwards each click to the static
 * MeTabFragment._lambda$makeAlterDialog_block$292.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentAlterBlockClickListener implements View.OnClickListener {
  /**
   * One shared instance is enough because nothing is captured; lambdaFactory$ always returns it.
   */
  private static final MeTabFragmentAlterBlockClickListener instance = new MeTabFragmentAlterBlockClickListener();

  private MeTabFragmentAlterBlockClickListener() {}

  public static View.OnClickListener lambdaFactory$() {
    return instance;
  }

  @Override
  public void onClick(View view) {
    MeTabFragment._lambda$makeAlterDialog_block$292(view);
  }
}
