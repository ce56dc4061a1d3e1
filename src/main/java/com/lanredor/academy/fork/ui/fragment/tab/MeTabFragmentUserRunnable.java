/*
 * Runnable that carries a fragment and a UserBean and delivers the bean to the fragment's
 * _lambda$null$283 when run.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import com.lanredor.academy.fork.bean.user.UserBean;

final class MeTabFragmentUserRunnable implements Runnable {
  private final MeTabFragment fragment;

  /**
   * The bean is fixed at creation, so run always delivers that same object, and a later change to
   * which bean the caller holds does not affect it.
   */
  private final UserBean bean;

  private MeTabFragmentUserRunnable(MeTabFragment fragment, UserBean bean) {
    this.fragment = fragment;
    this.bean = bean;
  }

  private static Runnable newInstance(MeTabFragment fragment, UserBean bean) {
    return new MeTabFragmentUserRunnable(fragment, bean);
  }

  public static Runnable lambdaFactory$(MeTabFragment fragment, UserBean bean) {
    return MeTabFragmentUserRunnable.newInstance(fragment, bean);
  }

  @Override
  public void run() {
    fragment._lambda$null$283(bean);
  }
}
