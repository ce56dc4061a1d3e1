/*
 * Remembers one CommentEntity and, when an action sheet item is chosen, reports that entity with
 * the item index to PictureFragment._lambda$commentLongClickListener$573.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.ActionSheetDialog;

final class CommentSheetItemClickListener implements ActionSheetDialog.OnSheetItemClickListener {
  private final PictureFragment fragment;
  /**
   * Final and set once, so every selection made through this listener refers to the same comment,
   * whichever item is picked.
   */
  private final CommentEntity entity;

  private CommentSheetItemClickListener(PictureFragment fragment, CommentEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  private static ActionSheetDialog.OnSheetItemClickListener get$Lambda(PictureFragment fragment,
      CommentEntity entity) {
    return new CommentSheetItemClickListener(fragment, entity);
  }

  public static ActionSheetDialog.OnSheetItemClickListener lambdaFactory$(PictureFragment fragment,
      CommentEntity entity) {
    return new CommentSheetItemClickListener(fragment, entity);
  }

  @Override
  public void onClick(int index) {
    // The index is passed through unchanged, with no range check here.
    fragment._lambda$commentLongClickListener$573(entity, index);
  }
}
