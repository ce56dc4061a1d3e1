/*
 * Titles a two-page fragment pager with the TAB_SIGN_UP string at position 0 and TAB_SIGN_IN at
 * position 1, both read through App.getResource(); any other position gets an empty title. The
 * fragments come from the list handed to BaseViewPagerAdapter.
 */
package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;

import java.util.List;

public class SignAdapter extends BaseViewPagerAdapter{

    public SignAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList){
        super(fragmentManager,fragmentList);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "";
        switch (position) {
            case 0:
                result = App.getResource().getString(R.string.TAB_SIGN_UP);
                break;
            case 1:
                result = App.getResource().getString(R.string.TAB_SIGN_IN);
                break;
            default:
                break;
        }
        return result;
    }
}
