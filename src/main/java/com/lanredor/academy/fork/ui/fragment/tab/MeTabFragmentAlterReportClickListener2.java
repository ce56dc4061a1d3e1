/*
 * Click listener that forwards the clicked view to _lambda$makeAlterDialog_report$295 on the
 * fragment it was created for.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentAlterReportClickListener2 implements View.OnClickListener {
  /**
   * This listener calls an instance method, unlike the stateless report listener, so it keeps the
   * fragment and each lambdaFactory$ call returns a new object.
   */
  private final MeTabFragment fragment;

  private MeTabFragmentAlterReportClickListener2(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentAlterReportClickListener2(fragment);
  }

  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentAlterReportClickListener2.newInstance(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment._lambda$makeAlterDialog_report$295(view);
  }
}
