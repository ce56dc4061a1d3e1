/*
 * Forwards the index of a chosen ActionSheetDialog item to PictureFragment._lambda$null$550; aside
 * from the fragment nothing is stored, so context must come from the fragment itself.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class SheetItemClickListenerThird implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;

  private SheetItemClickListenerThird(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment) {
    return new SheetItemClickListenerThird(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment) {
    return new SheetItemClickListenerThird(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(int index) {
    // The index is passed through without any range check.
    fragment._lambda$null$550(index);
  }
}
