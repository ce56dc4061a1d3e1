/*
 * Wraps the MeTabFragment$5 callback in a Runnable whose run calls _lambda$success$296 with no
 * arguments.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class MeTabFragment5SuccessRunnable implements Runnable {
  private final MeTabFragment$5 callback;

  private MeTabFragment5SuccessRunnable(MeTabFragment$5 callback) {
    this.callback = callback;
  }

  private static Runnable newInstance(MeTabFragment$5 callback) {
    return new MeTabFragment5SuccessRunnable(callback);
  }

  /**
   * Each call returns a fresh instance bound to the given callback, with no other state captured.
   */
  public static Runnable lambdaFactory$(MeTabFragment$5 callback) {
    return MeTabFragment5SuccessRunnable.newInstance(callback);
  }

  @Override
  public void run() {
    callback._lambda$success$296();
  }
}
