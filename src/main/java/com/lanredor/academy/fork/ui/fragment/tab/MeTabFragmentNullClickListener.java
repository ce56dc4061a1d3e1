/*
 * Click listener that passes the clicked view to the fragment's _lambda$null$280.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

final class MeTabFragmentNullClickListener implements View.OnClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentNullClickListener(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static View.OnClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentNullClickListener(fragment);
  }

  /**
   * A new listener is created on every call. Each one holds its own reference to fragment, which
   * is not null-checked here.
   */
  public static View.OnClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentNullClickListener.newInstance(fragment);
  }

  @Override
  public void onClick(View view) {
    fragment._lambda$null$280(view);
  }
}
