/*
 * Stateless click listener that forwards each click to the static
 * MeTabFragment._lambda$makeAlterDialog_report$294.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentAlterReportClickListener implements View.OnClickListener {
  /**
   * Nothing is captured, so a single shared instance serves every caller of lambdaFactory$.
   */
  private static final MeTabFragmentAlterReportClickListener instance = new MeTabFragmentAlterReportClickListener();

  private MeTabFragmentAlterReportClickListener() {}

  public static View.OnClickListener lambdaFactory$() {
    return instance;
  }

  @Override
  public void onClick(View view) {
    MeTabFragment._lambda$makeAlterDialog_report$294(view);
  }
}
