/*
 * Titles a two-page fragment pager with the TAB_FOLLOWING string at position 0 and TAB_FOLLOWERS
 * at position 1, read through App.getResource(); any other position gets an empty title. The
 * one-argument constructor passes only the FragmentManager on to BaseViewPagerAdapter.
 */
package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;

import java.util.List;

public class UserFollowAdapter extends BaseViewPagerAdapter {

    public UserFollowAdapter(FragmentManager fm) {
        super(fm);
    }

    public UserFollowAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList){
        super(fragmentManager,fragmentList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        switch (position) {
            case 0:
                result = App.getResource().getString(R.string.TAB_FOLLOWING);
                break;
            case 1:
                result = App.getResource().getString(R.string.TAB_FOLLOWERS);
                break;
            default:
                break;
        }
        return result;
    }
}
