/*
 * Item-click listener for an ActionSheetDialog that passes the chosen index on to the fragment's
 * _lambda$makeActionSheetDialog$291.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

final class MeTabFragmentSheetItemListener4 implements ActionSheetDialog.OnSheetItemClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentSheetItemListener4(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentSheetItemListener4(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentSheetItemListener4.newInstance(fragment);
  }

  @Override
  public void onClick(int which) {
    fragment._lambda$makeActionSheetDialog$291(which);
  }
}
