/*
 * Passes the index of a chosen ActionSheetDialog item to PictureFragment._lambda$null$548; apart
 * from the fragment nothing is captured, so the index is the only data the handler receives.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class SheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;

  private SheetItemClickListener(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment) {
    return new SheetItemClickListener(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment) {
    return new SheetItemClickListener(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(int index) {
    // The index is forwarded as received, with no bounds check here.
    fragment._lambda$null$548(index);
  }
}
