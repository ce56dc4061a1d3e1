package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager filled page by page with addFrag; each page keeps the title it was added with, which a
 * TabLayout reads through getPageTitle.
 */
public class ViewPagerAdapter extends BaseStateViewPagerAdapter {

    private final List<String> mFragmentTitleList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /**
     * Both lists grow together, so index i of the titles belongs to page i.
     */
    public void addFrag(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // There is no bounds check, so every page must be added through addFrag.
        return mFragmentTitleList.get(position);
    }
}
