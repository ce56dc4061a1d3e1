/*
 * Forwards the index of a chosen ActionSheetDialog item to PictureFragment._lambda$null$551; it
 * holds only the fragment, so each sheet wired to it reaches that same method.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class SheetItemClickListenerFourth implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;

  private SheetItemClickListenerFourth(PictureFragment fragment) {
    this.fragment = fragment;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment) {
    return new SheetItemClickListenerFourth(fragment);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment) {
    return new SheetItemClickListenerFourth(fragment);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(int index) {
    // The index is not checked or remapped before the call.
    fragment._lambda$null$551(index);
  }
}
