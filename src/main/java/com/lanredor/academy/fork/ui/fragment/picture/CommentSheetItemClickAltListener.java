/*
 * Links an ActionSheetDialog item choice to one comment: the CommentEntity captured at
 * construction and the chosen item index are passed to
 * PictureFragment._lambda$commentLongClickListener$574.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

import java.lang.invoke.LambdaForm$Hidden;

final class CommentSheetItemClickAltListener implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;
  private final CommentEntity entity;

  private CommentSheetItemClickAltListener(PictureFragment fragment, CommentEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment,
      CommentEntity entity) {
    return new CommentSheetItemClickAltListener(fragment, entity);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment,
      CommentEntity entity) {
    return new CommentSheetItemClickAltListener(fragment, entity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(int index) {
    // The entity comes first and the index second; the index is forwarded exactly as the dialog
    // reports it, so the fragment method alone decides what each position means.
    fragment._lambda$commentLongClickListener$574(entity, index);
  }
}
