/*
 * Forwards the index of a chosen ActionSheetDialog item to PictureFragment._lambda$null$549, using
 * the same pattern as the other sheet listeners but with its own target method.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class SheetItemClickListenerSecond implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;

  private SheetItemClickListenerSecond(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment) {
    return new SheetItemClickListenerSecond(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment) {
    return new SheetItemClickListenerSecond(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(int index) {
    // The index reaches the fragment exactly as the dialog gives it.
    fragment._lambda$null$549(index);
  }
}
