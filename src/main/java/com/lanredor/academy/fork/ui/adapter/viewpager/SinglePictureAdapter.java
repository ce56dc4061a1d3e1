package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Pager over a list of picture fragments. The titles, when given, are per page; pages that share
 * the previous page's tab have an empty title.
 */
public class SinglePictureAdapter extends BaseStateViewPagerAdapter {

    private List<String> mTitleList;

    public SinglePictureAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, fragmentList);
    }

    public SinglePictureAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> titleList) {
        super(fragmentManager, fragmentList);
        mTitleList = titleList;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No title list, or fewer titles than pages, gives an empty title. For example, 3 titles
        // and 5 pages leave pages 3 and 4 blank.
        return mTitleList != null && position < mTitleList.size() ? mTitleList.get(position) : "";
    }
}
