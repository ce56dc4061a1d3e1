/*
 * Item-click listener for an ActionSheetDialog that passes the chosen index on to the fragment's
 * _lambda$makeActionSheetDialog$290.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

final class MeTabFragmentSheetItemListener3 implements ActionSheetDialog.OnSheetItemClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentSheetItemListener3(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentSheetItemListener3(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentSheetItemListener3.newInstance(fragment);
  }

  @Override
  public void onClick(int which) {
    fragment._lambda$makeActionSheetDialog$290(which);
  }
}
