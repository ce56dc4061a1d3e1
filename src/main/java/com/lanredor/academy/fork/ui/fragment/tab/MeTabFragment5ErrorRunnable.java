/*
 * Packages an error and the MeTabFragment$5 callback into a Runnable, so delivering the error to
 * _lambda$error$297 can be deferred to whoever runs it.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.bean.error.ErrorBean;

final class MeTabFragment5ErrorRunnable implements Runnable {
  private final MeTabFragment$5 callback;

  /**
   * Captured at construction and passed on unchanged, including null, when run executes.
   */
  private final ErrorBean error;

  private MeTabFragment5ErrorRunnable(MeTabFragment$5 callback, ErrorBean error) {
    this.callback = callback;
    this.error = error;
  }

  private static Runnable newInstance(MeTabFragment$5 callback, ErrorBean error) {
    return new MeTabFragment5ErrorRunnable(callback, error);
  }

  public static Runnable lambdaFactory$(MeTabFragment$5 callback, ErrorBean error) {
    return MeTabFragment5ErrorRunnable.newInstance(callback, error);
  }

  @Override
  public void run() {
    callback._lambda$error$297(error);
  }
}
