/*
 * Shows a two-page notifications screen: a ViewPager with an "all" sub-tab and a dynamic sub-tab,
 * two text labels acting as tabs, and an indicator that follows the page scroll. onViewCreated
 * binds the views, builds the adapter and installs the page listener. Page selection recolors the
 * labels and records mCurrentIndex, which the click handlers use to choose between switching pages
 * and scrolling the current list to the top. setCurrentItem may be called before the view exists,
 * and onViewCreated then applies the stored index. A login event returns the pager to the first
 * page.
 */
package com.lanredor.academy.fork.ui.fragment.tab;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.InjectViews;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.Indicator;
import com.lanredor.academy.fork.support.events.LoginMessageEvent;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.ViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

public class NotificationTabFragment extends Fragment {

    @InjectView(R.id.tab_indicator_view)
    Indicator tab_indicator_view;

    @InjectView(R.id.content_viewpager)
    ViewPager content_viewpager;


    @InjectViews({R.id.tab_all_artv, R.id.tab_dynamic_artv})
    ARegularTextView[] tab_artvs;

    private NotificationSubTabFragment mNotificationSubTabFragmentAll;
    private DynamicSubTabFragment mNotificationDynamicSubTabFragmentDynamic;

    /**
     * These are pager positions and must match the order of the addFrag calls and of tab_artvs.
     */
    public static final int NotificationAll = 0;
    public static final int NotificationDynamic = 1;

    /**
     * The value -1 means "do not move the pager", both in setCurrentItem and when onViewCreated
     * restores the index.
     */
    public int mCurrentIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification_tab_item_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before any use of tab_indicator_view or tab_artvs below.
        ButterKnife.inject(this, view);
        // This registration is paired with UnregisterEventBus in onDestroy. While registered,
        // LoginMessageEvent reaches onEventMainThread.
        App.RegisterEventBus(this);

        // View.setElevation exists only from API 21, so older versions keep the default bar
        // shadow.
        if (Build.VERSION.SDK_INT >= 21) {
            ((AppBarLayout) view.findViewById(R.id.app_bar_layout)).setElevation(0.0F);
        }

        AMediumTextView fragment_title_amtv = (AMediumTextView) view.findViewById(R.id.fragment_title_amtv);
        FontsUtil.applyAMediumFont(getActivity(), fragment_title_amtv);
        FontsUtil.applyARegularFont(getActivity(), tab_indicator_view);
        fragment_title_amtv.setText(getString(R.string.TAB_NOTIFICATIONS));

        content_viewpager = (ViewPager) view.findViewById(R.id.content_viewpager);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());

        // The sub-fragments are kept in fields so smoothToTop and smoothToTopOrRefresh can reach
        // the page that is showing.
        mNotificationSubTabFragmentAll = new NotificationSubTabFragment("all");
        mNotificationDynamicSubTabFragmentDynamic = new DynamicSubTabFragment();

        String TAB_NOTIFICATION_ALL = getString(R.string.TAB_NOTIFICATION_YOU);
        String TAB_DYNAMIC = getString(R.string.TAB_NOTIFICATION_FOLLOWING);

        viewPagerAdapter.addFrag(mNotificationSubTabFragmentAll, TAB_NOTIFICATION_ALL);
        viewPagerAdapter.addFrag(mNotificationDynamicSubTabFragmentDynamic, TAB_DYNAMIC);

        // The index is captured before setTabSelected overwrites mCurrentIndex with 0. For
        // example, after an earlier setCurrentItem(1), savedIndex is 1 and the pager moves to page
        // 1 once the adapter is attached.
        int savedIndex = mCurrentIndex;
        setTabSelected(tab_artvs[0], 0);

        content_viewpager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the page count, here 2, so both sub-fragments stay alive
        // while switching tabs.
        content_viewpager.setOffscreenPageLimit(viewPagerAdapter.getCount());
        content_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                                      @Override
                                                      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                          // The indicator tracks the drag. Halfway from page 0
                                                          // to page 1 it receives (0, 0.5).
                                                          tab_indicator_view.scroll(position, positionOffset);
                                                      }

                                                      @Override
                                                      public void onPageSelected(int position) {
                                                          // All labels are reset to the unselected color
                                                          // first, then the new one is highlighted. The
                                                          // position indexes tab_artvs, so the page count must
                                                          // equal the label count.
                                                          setTabSelect();
                                                          setTabSelected(tab_artvs[position], position);
                                                      }

                                                      @Override
                                                      public void onPageScrollStateChanged(int state) {
                                                      }
                                                  }

        );
        // When savedIndex is 0 the pager is already on page 0, so onPageSelected does not fire;
        // label 0 was highlighted above.
        if (savedIndex != -1) {
            content_viewpager.setCurrentItem(savedIndex);
        }
    }

    private void setTabSelect() {
        for (ARegularTextView aTab_artv : tab_artvs) {
            aTab_artv.setTextColor(getResources().getColor(R.color.colorTabSelect));
        }
    }

    /**
     * Besides coloring the label, this records the index that the click handlers compare against.
     */
    private void setTabSelected(TextView tabView, int position) {
        mCurrentIndex = position;

        tabView.setTextColor(getResources().getColor(R.color.colorTabSelected));
    }

    public void onEventMainThread(LoginMessageEvent event) {
        // The one-argument setCurrentItem animates to the first page, and onPageSelected then
        // updates the labels.
        content_viewpager.setCurrentItem(0);
    }

    @Override
    public void onDestroy() {
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public void setCurrentItem(int position) {
        // The index is stored even when the view does not exist yet, so onViewCreated can apply it
        // later. Passing false jumps to the page without animation.
        mCurrentIndex = position;
        if (position != -1 && content_viewpager != null)
            content_viewpager.setCurrentItem(position, false);
    }

    public void smoothToTopOrRefresh() {
        if (content_viewpager == null)
            return;
        // Any position other than the two constants matches no case, so nothing happens.
        switch (content_viewpager.getCurrentItem()) {
            case NotificationAll:
                if (mNotificationSubTabFragmentAll != null) {
                    mNotificationSubTabFragmentAll.smoothToTopOrRefresh();
                }
                break;
            case NotificationDynamic:
                if (mNotificationDynamicSubTabFragmentDynamic != null) {
                    mNotificationDynamicSubTabFragmentDynamic.smoothToTopOrRefresh();
                }
                break;
        }
    }

    public void smoothToTop() {
        if (content_viewpager == null)
            return;
        switch (content_viewpager.getCurrentItem()) {
            case NotificationAll:
                if (mNotificationSubTabFragmentAll != null) {
                    mNotificationSubTabFragmentAll.smoothToTop();
                }
                break;
            case NotificationDynamic:
                if (mNotificationDynamicSubTabFragmentDynamic != null) {
                    mNotificationDynamicSubTabFragmentDynamic.smoothToTop();
                }
                break;
        }
    }

    @OnClick(R.id.tab_all_artv)
    void tab_all_artv_click() {
        // Clicking the tab that is already selected scrolls its list to the top. Otherwise the
        // pager switches pages, and onPageSelected updates mCurrentIndex and the colors.
        if (mCurrentIndex == NotificationAll) {
            if (mNotificationSubTabFragmentAll != null) {
                mNotificationSubTabFragmentAll.smoothToTop();
            }
        } else {
            content_viewpager.setCurrentItem(NotificationAll);
        }
    }

    @OnClick(R.id.tab_dynamic_artv)
    void tab_dynamic_artv_click() {
        // This mirrors tab_all_artv_click for the dynamic page at position 1.
        if (mCurrentIndex == NotificationDynamic) {
            if (mNotificationDynamicSubTabFragmentDynamic != null) {
                mNotificationDynamicSubTabFragmentDynamic.smoothToTop();
            }
        } else {
            content_viewpager.setCurrentItem(NotificationDynamic);
        }
    }

    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in onPause under the same simple class name, so the two
        // calls must use the identical string.
        MobclickAgent.onPageStart(NotificationTabFragment.class.getSimpleName()); //统计页面
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(NotificationTabFragment.class.getSimpleName());
    }

}
