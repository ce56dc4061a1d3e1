/*
 * Adapts the fragment to PictureStaggeredGridRecyclerAdapter's header-binding callback. Whenever
 * the adapter reports a header view to bind, that view is passed to the fragment's
 * _lambda$initializeViews$281.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.view.View;

import com.lanredor.academy.fork.ui.adapter.PictureStaggeredGridRecyclerAdapter;

final class MeTabFragmentHeaderBindCallback implements PictureStaggeredGridRecyclerAdapter.OnBindHeaderViewCallback {
  private final MeTabFragment fragment;

  private MeTabFragmentHeaderBindCallback(MeTabFragment fragment) {
    this.fragment = fragment;
  }

  private static PictureStaggeredGridRecyclerAdapter.OnBindHeaderViewCallback newInstance(
      MeTabFragment fragment) {
    return new MeTabFragmentHeaderBindCallback(fragment);
  }

  public static PictureStaggeredGridRecyclerAdapter.OnBindHeaderViewCallback lambdaFactory$(
      MeTabFragment fragment) {
    return MeTabFragmentHeaderBindCallback.newInstance(fragment);
  }

  /**
   * No check is made on view, so whatever the adapter passes, null included, reaches the fragment
   * as is. The fragment stays reachable for as long as the adapter keeps this callback.
   */
  @Override
  public void onBindHeaderView(View view) {
    fragment._lambda$initializeViews$281(view);
  }
}
