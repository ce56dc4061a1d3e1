package com.lanredor.academy.fork.widgets.AutoScrollLoopViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager over a fixed array of items, one page each; subclasses build the page views in
 * instantiateItem.
 */
public abstract class MyBasePagerAdapter extends PagerAdapter {

    protected Object[] mList;

    public MyBasePagerAdapter(Context context, Object[] list) {
        // A null list becomes an empty array, so getCount returns 0 instead of failing.
        mList = list == null ? new Object[0] : list;
    }

    @Override
    public int getCount() {
        return mList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys. instantiateItem must return the view it added, which
        // destroyItem then removes.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
