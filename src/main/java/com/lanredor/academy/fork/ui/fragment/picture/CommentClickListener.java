/*
 * Binds one CommentEntity to a click handler, so a click hands the stored entity and the clicked
 * view to PictureFragment._lambda$setClick$571.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class CommentClickListener implements View.OnClickListener {
  private final PictureFragment fragment;
  /**
   * Captured per listener, so a listener left on a view keeps reporting the comment it was built
   * with; showing a different comment there needs a new listener.
   */
  private final CommentEntity entity;

  private CommentClickListener(PictureFragment fragment, CommentEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  private static View.OnClickListener get$Lambda(PictureFragment fragment, CommentEntity entity) {
    return new CommentClickListener(fragment, entity);
  }

  public static View.OnClickListener lambdaFactory$(PictureFragment fragment, CommentEntity entity) {
    return new CommentClickListener(fragment, entity);
  }

  @Override
  @LambdaForm$Hidden
  public void onClick(View v) {
    fragment._lambda$setClick$571(entity, v);
  }
}
