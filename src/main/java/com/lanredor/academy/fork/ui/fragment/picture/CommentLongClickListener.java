/*
 * Handles long presses for one CommentEntity by passing the stored entity and the pressed view to
 * PictureFragment._lambda$setClick$572.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;

import java.lang.invoke.LambdaForm$Hidden;

final class CommentLongClickListener implements View.OnLongClickListener {
  private final PictureFragment fragment;
  private final CommentEntity entity;

  private CommentLongClickListener(PictureFragment fragment, CommentEntity entity) {
    this.fragment = fragment;
    this.entity = entity;
  }

  private static View.OnLongClickListener get$Lambda(PictureFragment fragment, CommentEntity entity) {
    return new CommentLongClickListener(fragment, entity);
  }

  public static View.OnLongClickListener lambdaFactory$(PictureFragment fragment, CommentEntity entity) {
    return new CommentLongClickListener(fragment, entity);
  }

  @Override
  @LambdaForm$Hidden
  public boolean onLongClick(View v) {
    // The fragment's boolean goes back to Android unchanged; under View.OnLongClickListener true
    // marks the long press as consumed, while false leaves it unconsumed, so the view may still
    // treat the touch as an ordinary click.
    return fragment._lambda$setClick$572(entity, v);
  }
}
