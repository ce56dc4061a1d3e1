/*
 * A Runnable that captures one PictureFragment$9 instance and one LikePhotoBean. When run, it
 * passes that bean to the instance's _lambda$success$568 method.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import com.lanredor.academy.fork.bean.photo.LikePhotoBean;

final /* synthetic */ class PictureFragment$9$$Lambda$2 implements Runnable{
  private final PictureFragment$9 arg$1;
  /**
   * The bean is fixed at construction, so every run passes the same reference that was given to
   * the factory.
   */
  private final LikePhotoBean arg$2;

  private PictureFragment$9$$Lambda$2(PictureFragment$9 callback,LikePhotoBean likePhotoBean){
    this.arg$1=callback;
    this.arg$2=likePhotoBean;
  }

  private static Runnable get$Lambda(PictureFragment$9 callback,LikePhotoBean likePhotoBean){
    return new PictureFragment$9$$Lambda$2(callback,likePhotoBean);
  }

  /**
   * Each call builds a new Runnable; no instance is cached or reused.
   */
  public static Runnable lambdaFactory$(PictureFragment$9 callback,LikePhotoBean likePhotoBean){
    return new PictureFragment$9$$Lambda$2(callback,likePhotoBean);
  }

  @Override
  public void run(){
    this.arg$1._lambda$success$568(this.arg$2);
  }
}
