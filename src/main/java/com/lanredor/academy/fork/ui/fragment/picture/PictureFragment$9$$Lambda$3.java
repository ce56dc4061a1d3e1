/*
 * A click listener that holds one PictureFragment$9 instance and forwards each click, along with
 * its view, to that instance's _lambda$error$569 method.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

final /* synthetic */ class PictureFragment$9$$Lambda$3 implements View.OnClickListener{
  private final PictureFragment$9 arg$1;

  private PictureFragment$9$$Lambda$3(PictureFragment$9 callback){
    this.arg$1=callback;
  }

  private static View.OnClickListener get$Lambda(PictureFragment$9 callback){
    return new PictureFragment$9$$Lambda$3(callback);
  }

  /**
   * The only public way to get an instance. Like get$Lambda, it builds a new listener around the
   * given callback on every call.
   */
  public static View.OnClickListener lambdaFactory$(PictureFragment$9 callback){
    return new PictureFragment$9$$Lambda$3(callback);
  }

  @Override
  public void onClick(View view){
    this.arg$1._lambda$error$569(view);
  }
}
