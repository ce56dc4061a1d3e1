/*
 * Runnable that calls the fragment's _lambda$netRequest$286 when run, so that step can be
 * scheduled by other code.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class MeTabFragmentNetRequestRunnable implements Runnable {
  private final MeTabFragment fragment;

  private MeTabFragmentNetRequestRunnable(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static Runnable newInstance(MeTabFragment fragment) {
    return new MeTabFragmentNetRequestRunnable(fragment);
  }

  /**
   * Creates a new instance on each call, and each one is tied to the given fragment.
   */
  public static Runnable lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentNetRequestRunnable.newInstance(fragment);
  }

  @Override
  public void run() {
    fragment._lambda$netRequest$286();
  }
}
