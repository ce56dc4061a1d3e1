/*
 * Pager adapter that serves fragments by index from one list through FragmentStatePagerAdapter.
 * Both getItem and getCount read that list directly, so a fragment appended by addNextItem, which
 * also notifies the pager, becomes one more page.
 */
package com.lanredor.academy.fork.ui.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class BaseStateViewPagerAdapter extends FragmentStatePagerAdapter {

    protected List<Fragment> mFragmentList = new ArrayList<>();

    public BaseStateViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseStateViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        // Keeps the caller's list itself, not a copy, so the caller and this adapter share one
        // list and changes on either side change the pages.
        this.mFragmentList = fragmentList;
    }


    @Override
    public Fragment getItem(int position) {
        return this.mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    public List<Fragment> getFragmentList() {
        return this.mFragmentList;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }


    public void addNextItem(Fragment fragment) {
        // When TextUtil.isNull reports the list, the fragment is dropped and the pager is not
        // notified.
        if (TextUtil.isNull(getFragmentList())) {
            return;
        }
        getFragmentList().add(fragment);
        notifyDataSetChanged();
    }
}
