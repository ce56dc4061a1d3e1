/*
 * A Runnable that holds one PictureFragment$9 instance and, when run, calls that instance's
 * _lambda$error$570 method with no arguments.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

final /* synthetic */ class PictureFragment$9$$Lambda$4 implements Runnable{
  private final PictureFragment$9 arg$1;

  private PictureFragment$9$$Lambda$4(PictureFragment$9 callback){
    this.arg$1=callback;
  }

  private static Runnable get$Lambda(PictureFragment$9 callback){
    return new PictureFragment$9$$Lambda$4(callback);
  }

  /**
   * Each call makes a new Runnable around the given callback.
   */
  public static Runnable lambdaFactory$(PictureFragment$9 callback){
    return new PictureFragment$9$$Lambda$4(callback);
  }

  @Override
  public void run(){
    this.arg$1._lambda$error$570();
  }
}
