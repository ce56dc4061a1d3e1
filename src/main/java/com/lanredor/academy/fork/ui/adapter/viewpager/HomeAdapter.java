/*
 * Supplies tab titles for a two-page fragment pager: positions 0 and 1 read the TAB_FOLLOWING and
 * TAB_EXPLORE strings through App.getResource(), and any other position gets a fixed placeholder
 * string. The pages themselves come from the list passed to BaseViewPagerAdapter.
 */
package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;

import java.util.List;

public class HomeAdapter extends BaseViewPagerAdapter {

    public HomeAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList){
        super(fragmentManager,fragmentList);

    }

    @Override
    public CharSequence getPageTitle(int position) {
        String result = "忘记添加名称";
        switch (position) {
            case 0:
                result = App.getResource().getString(R.string.TAB_FOLLOWING);
                break;
            case 1:
                result = App.getResource().getString(R.string.TAB_EXPLORE);
                break;
            default:
                break;
        }
        return result;
    }
}
