/*
 * Titles a two-page fragment pager with the TAB_SEARCH_USERS string at position 0 and
 * TAB_SEARCH_PICTURES at position 1, both read through App.getResource(); any other position gets
 * an empty title. The fragments come from the list handed to BaseViewPagerAdapter.
 */
package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;

import java.util.List;

public class SearchAdapterBase extends BaseViewPagerAdapter {

    public SearchAdapterBase(FragmentManager fragmentManager, List<Fragment> fragmentList){
        super(fragmentManager,fragmentList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        switch (position) {
            case 0:
                result = App.getResource().getString(R.string.TAB_SEARCH_USERS);
                break;
            case 1:
                result = App.getResource().getString(R.string.TAB_SEARCH_PICTURES);
                break;
            default:
                break;
        }
        return result;
    }
}
