/*
 * Runnable that runs the fragment's _lambda$null$284 with no arguments.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class MeTabFragmentRunnable implements Runnable {
  private final MeTabFragment fragment;

  private MeTabFragmentRunnable(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static Runnable newInstance(MeTabFragment fragment) {
    return new MeTabFragmentRunnable(fragment);
  }

  /**
   * Each call yields a separate instance bound to fragment. Running it more than once repeats the
   * call each time.
   */
  public static Runnable lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentRunnable.newInstance(fragment);
  }

  @Override
  public void run() {
    fragment._lambda$null$284();
  }
}
