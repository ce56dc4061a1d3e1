package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager over a list of fragments: the page count is the list size. It is BaseStateViewPagerAdapter
 * under the name its subclasses (SignAdapter, HomeAdapter, ...) use; they add only page titles.
 */
public class BaseViewPagerAdapter extends BaseStateViewPagerAdapter {

    public BaseViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Adds nothing to BaseStateViewPagerAdapter; subclasses supply the page titles.
     */
    public BaseViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, fragmentList);
    }
}
