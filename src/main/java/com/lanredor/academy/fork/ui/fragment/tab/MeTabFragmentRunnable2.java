/*
 * Runnable that runs the fragment's _lambda$null$285 with no arguments.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

final class MeTabFragmentRunnable2 implements Runnable {
  private final MeTabFragment fragment;

  private MeTabFragmentRunnable2(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static Runnable newInstance(MeTabFragment fragment) {
    return new MeTabFragmentRunnable2(fragment);
  }

  /**
   * Each call yields a separate instance bound to fragment. Running it more than once repeats the
   * call each time.
   */
  public static Runnable lambdaFactory$(MeTabFragment fragment) {
    return MeTabFragmentRunnable2.newInstance(fragment);
  }

  @Override
  public void run() {
    fragment._lambda$null$285();
  }
}
