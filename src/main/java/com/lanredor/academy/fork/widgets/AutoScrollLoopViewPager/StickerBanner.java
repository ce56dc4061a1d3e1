/*
 * A banner layout that holds an auto-scrolling pager, which it finds among its inflated children.
 * The pager shows one image page per banner bean and pauses while the user touches it. setData
 * replaces the bean list, rebuilds the adapter and restarts auto-scroll. onFinishInflate must run
 * first, because setData, setDurtion and dispatchTouchEvent use the pager without a null check.
 * Touch handling sorts each gesture as horizontal or vertical and tells the ancestor three levels
 * up whether it may intercept. Pages wrap any pager position back into the list range with a
 * modulo.
 */
package com.lanredor.academy.fork.widgets.AutoScrollLoopViewPager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.BannerBean;
import com.lanredor.academy.fork.custom.CategorySimpleDraweeView;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class StickerBanner extends RelativeLayout {
    private static final boolean _isAutoPlay = true;

    private List<BannerBean> mBannerBeanList = new ArrayList<>();
    private boolean isHMove = false; // 是否在水平方向滑动
    private boolean isVMove = false; // 是否在竖直方向滑动
    private int downX; // 按下时的 x 坐标
    private int downY; // 按下时的 y 坐标
    private static final int TIME_INTERVAL = 5; // 切换Banner所需的时间

    private Context context;

    /**
     * 加载图片的容器
     */
    private AutoScrollViewPager viewPager;

    public StickerBanner(Context context) {
        this(context, null);
    }

    public StickerBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StickerBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
    }

    public void setData(List<BannerBean> bannerBeenList) {
        // The list is cleared first, so the old contents are gone even if addAll then throws on a
        // null argument.
        mBannerBeanList.clear();
        mBannerBeanList.addAll(bannerBeenList);

        initUI();

        viewPager.setInterval(5 * 1000);
        viewPager.startAutoScroll();
    }

    /**
     * Passes the factor straight to the pager, so it needs onFinishInflate to have found the pager
     * already.
     */
    public void setDurtion(double factor) {
        viewPager.setAutoScrollDurationFactor(factor);
    }

    private void initUI() {
        // The adapter is given an array copy, but instantiateItem reads mBannerBeanList itself, so
        // the two match only until the next setData.
        viewPager.setAdapter(
                new MyPagerAdapter(context, mBannerBeanList.toArray())
        );

        viewPager.setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, false);
    }

    /**
     * This is the only pager call here with a null guard. Before inflation finishes, or in edit
     * mode, the request is silently dropped.
     */
    public void setCurrentItem(int position, boolean isSmoorhScroll) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position, isSmoorhScroll);
        }
    }

    /**
     * 这里是用来拦截滑动事件用的
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int moveX;
        int moveY;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Each new gesture first lets the ancestor intercept again. The chain of getParent
                // calls needs at least three ancestors, or it throws a NullPointerException.
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                isHMove = false;
                isVMove = false;
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                viewPager.stopAutoScroll();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveX = (int) ev.getX();
                moveY = (int) ev.getY();
                // Once a direction is fixed, every later move asks again: horizontal forbids the
                // ancestor to intercept, so the pager keeps the swipe, and vertical lets the
                // ancestor scroll.
                if (isHMove || isVMove) {
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(isHMove);
                    break;
                }
                // 判断出手势滑动的方式
                if (Math.abs(moveY - downY) > Math.abs(moveX - downX)) {
                    // 竖直方向滑动
                    isVMove = true;
                    break;
                } else {
                    isHMove = true;
                    break;
                }
            }
            case MotionEvent.ACTION_CANCEL:
            // Ending or cancelling a gesture resets both flags, releases the ancestor and resumes
            // auto-scroll.
            case MotionEvent.ACTION_UP: {
                isHMove = false;
                isVMove = false;
                getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                viewPager.startAutoScroll();
                break;
            }
            default:
                break;
        }
        // The event always goes on to the normal dispatch, so this method only watches the event
        // and adjusts interception.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onFinishInflate() {
        // In the layout editor the pager is not looked up and stays null.
        if(!isInEditMode()) {
            // Needs a child with this id that is an AutoScrollViewPager, or later calls fail.
            viewPager = (AutoScrollViewPager) findViewById(R.id.photo_looper_asvp);
            viewPager.setFocusable(true);
        }
        super.onFinishInflate();
    }

    class MyPagerAdapter extends MyBasePagerAdapter {

        public MyPagerAdapter(Context context, Object[] list) {
            super(context, list);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View newView = null;
            // Wraps any position into 0..count-1. With count 3, position 7 gives (3+1)%3 = 1, and
            // -2 gives (3-2)%3 = 1. A count of 0 would divide by zero.
            position = ((getCount() + position % getCount()) % getCount()); // 无限循环的关键
            // Positions past the bean list get a blank placeholder view.
            if(position >= mBannerBeanList.size()) {
                newView = new View(getContext());
                return newView;
            }

            final BannerBean bannerBean = mBannerBeanList.get(position);
            newView = (View) new CategorySimpleDraweeView(getContext());

            CategorySimpleDraweeView draweeView = (CategorySimpleDraweeView) newView;
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())

                    .setFadeDuration(0)
                    .build();

            draweeView.setHierarchy(hierarchy);
            // Only beans that pass the check get an image request and a click action. Other beans
            // leave an empty drawee.
            if(TextUtil.isValidate(bannerBean)) {
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(String.format("%1$s%2$s", bannerBean.picture_url, ImageUtil.getPhotoSize())))
                        .setOldController(draweeView.getController())
                        .setControllerListener(new BaseControllerListener<ImageInfo>())
                        .build();
                draweeView.setController(draweeController);

                draweeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast needs the view's context to be an Activity.
                        IntentUtil.toTagPhotosActivity(((Activity)getContext()),bannerBean.tag);

                    }
                });

            }

            // The page view is added to the container and returned as the page's key object.
            container.addView(newView);
            return newView;
        }
    }
}
