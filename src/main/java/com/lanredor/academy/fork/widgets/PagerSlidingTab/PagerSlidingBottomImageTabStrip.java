package com.lanredor.academy.fork.widgets.PagerSlidingTab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab strip with one tab per page of a ViewPager, titled from the adapter's getPageTitle; it
 * follows the pager itself and passes the pager's page events on to the listener set with
 * setOnPageChangeListener.
 */
public class PagerSlidingBottomImageTabStrip extends PagerSlidingTabStrip {

    private ViewPager.OnPageChangeListener delegatePageListener;

    public PagerSlidingBottomImageTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingBottomImageTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        // Throws IllegalStateException when the pager has no adapter. The adapter is read once
        // here, so pages added later get no tabs until this is called again.
        this.pager = pager;
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Each call adds another listener to the pager; earlier ones are never removed.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                PagerSlidingBottomImageTabStrip.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // A selected page moves the indicator straight to its tab with no offset.
                PagerSlidingBottomImageTabStrip.this.onPageScrolled(position, 0f, 0);
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title gives an empty tab.
            titles.add(title == null ? "" : title.toString());
        }
        // Here tab i opens page i, one tab per page.
        setTabs(titles, position -> pager.setCurrentItem(position));
        // Set after setTabs so that updateTabStyles colours the tab of the pager's current page.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * A listener set after setViewPager still gets events, because the pager listener reads this
     * field on each event.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }
}
