/*
 * Adapts the fragment to ActionSheetDialog's item-click listener. The clicked item's index arrives
 * as which and is forwarded unchanged to _lambda$makeActionSheetDialog$288.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

final class MeTabFragmentSheetItemListener implements ActionSheetDialog.OnSheetItemClickListener {
  private final MeTabFragment fragment;

  private MeTabFragmentSheetItemListener(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener newInstance(MeTabFragment fragment) {
    return new MeTabFragmentSheetItemListener(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentSheetItemListener.newInstance(fragment);
  }

  @Override
  public void onClick(int which) {
    fragment._lambda$makeActionSheetDialog$288(which);
  }
}
