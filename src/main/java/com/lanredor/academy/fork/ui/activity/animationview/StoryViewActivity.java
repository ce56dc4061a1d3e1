/*
 * Shows a full-screen vertical list of story photos opened from a timeline entry. onCreate reads
 * the entry and the tapped photo's screen position from the intent, builds one entity for the main
 * photo and one for each additional photo, and prefetches every photo into the bitmap cache. After
 * the adapter is attached, adjustLocation scrolls the list or slides it in, and fades in both the
 * list and the black background. Each row loads its image through a controller whose callbacks
 * store the loaded or failed state on the row's entity, so a rebound row shows the right retry
 * overlay. Tapping the overlay retries the load, and tapping the photo closes the screen.
 */
package com.lanredor.academy.fork.ui.activity.animationview;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.push.Receiver.NotificationClickReceiver;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBarDrawable;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class StoryViewActivity extends AppCompatActivity {
    public static final String TAG = StoryViewActivity.class.getSimpleName();
    /**
     * Extra key for an int array. Element 1 of that array is used as the tapped photo's vertical
     * position in pixels.
     */
    public static final String PhotoLocationIntent = "photo_location_intent";
    public static final String TimelineBeanIntent = "timeline_bean_intent";

    /**
     * Duration in milliseconds of both fade-ins. The slide-in uses the shorter SlideAnimationTime.
     */
    public static final int AnimationTime = 300;
    public static final int SlideAnimationTime = 250;

    @InjectView(R.id.black_background_view)
    View black_background_view;

    @InjectView(R.id.story_list_rv)
    RecyclerViewSelf story_list_rv;

    private TimelineBean mTimelineBean;
    /**
     * Holds the main photo first and then each additional photo in order. The adapter reads from
     * this list directly.
     */
    private List<TimeLineStoryEntity> mTimeLineStoryEntityList;

    /**
     * Screen width in pixels, also used as each row's height, so every row is as tall as the
     * screen is wide.
     */
    private int ScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_view);
        ButterKnife.inject(this);

        Intent tempIntent = getIntent();
        // Placeholder two-element array, replaced by the intent's extra whenever the intent passes
        // the check.
        int[] PhotoLocation = new int[2];
        if (TextUtil.isValidate(tempIntent)) {
            PhotoLocation = tempIntent.getIntArrayExtra(PhotoLocationIntent);
            mTimelineBean = tempIntent.getParcelableExtra(TimelineBeanIntent);
        }

        ScreenWidth = DensityUtil.getMetricsWidth(getActivity());

        mTimeLineStoryEntityList = new ArrayList<TimeLineStoryEntity>();

        if (mTimelineBean != null) {
            String photoUrl;
            // An empty picture URL falls back to the default photo. Otherwise the size suffix is
            // appended, so the prefetch asks for the sized variant.
            if (TextUtil.isNull(mTimelineBean.final_picture_url)) {
                photoUrl = ImageUtil.DefaultPhoto;
            } else
                photoUrl = String.format("%1$s%2$s", mTimelineBean.final_picture_url, ImageUtil.getPhotoSize());
            PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
            // The entity is given the bare final_picture_url, not the sized URL that was just
            // prefetched.
            mTimeLineStoryEntityList.add(new TimeLineStoryEntity(mTimelineBean, mTimelineBean.id, mTimelineBean.final_picture_url));
            if (mTimelineBean.additional_photos != null) {
                for (TimelineBean tempTimelineBean : mTimelineBean.additional_photos) {
                    if (TextUtil.isNull(tempTimelineBean.final_picture_url)) {
                        photoUrl = ImageUtil.DefaultPhoto;
                    } else
                        photoUrl = String.format("%1$s%2$s", tempTimelineBean.final_picture_url, ImageUtil.getPhotoSize());
                    PreDownloadUtil.prefetchMainToBitmapCache(photoUrl);
                    mTimeLineStoryEntityList.add(new TimeLineStoryEntity(tempTimelineBean, tempTimelineBean.id, tempTimelineBean.final_picture_url));
                }

            }


        }


        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        StoryCardRecyclerAdapter mStoryCardRecyclerAdapter = new StoryCardRecyclerAdapter();
        // Setting fixed size tells RecyclerView that item changes won't resize the list itself.
        story_list_rv.setHasFixedSize(true);
        story_list_rv.setLayoutManager(mLinearLayoutManager);
        story_list_rv.setAdapter(mStoryCardRecyclerAdapter);

        // Runs only after the adapter and layout manager are set, because it scrolls the list to a
        // position.
        adjustLocation(PhotoLocation);
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's status bar dimension by name. The method returns 0 when the
        // resource is not found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void adjustLocation(int[] inPhotoLocation) {
        boolean ifSliding = false;
        int ScreenHeight = DensityUtil.getMetricsHeight(getActivity());
        int itemSize = mTimeLineStoryEntityList.size();
        int statusBarHeight = getStatusBarHeight();

        // The left side is where the last row's top would sit if the rows stacked down from the
        // tapped photo. For example, with a 1080×1920 screen, y = 600 and three items, 600 +
        // 2·1080 = 2760 > 1920, so the list scrolls by 1080 − 600 + status bar height (63) = 543
        // px.
        if (inPhotoLocation[1] + (itemSize - 1) * ScreenWidth > ScreenHeight) {
            int deltaScrollHeight = DensityUtil.getMetricsWidth(getActivity()) - inPhotoLocation[1] + statusBarHeight;
            story_list_rv.smoothScrollBy(0, deltaScrollHeight, 0);
        } else {
            // The rows fit on screen, so the list jumps to its last row and then slides in from
            // above.
            ifSliding = true;

            story_list_rv.scrollToPosition(itemSize - 1);

        }

        PropertyValuesHolder mTransparentHolder = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        // Starts one full screen height above the final position and ends at translation 0.
        PropertyValuesHolder mTranslationHolder = PropertyValuesHolder.ofFloat("translationY", -DensityUtil.getMetricsHeight(this), 0f);
        ObjectAnimator mListAnimator = ObjectAnimator.ofPropertyValuesHolder(story_list_rv, mTranslationHolder)
                .setDuration(SlideAnimationTime);
        // The slide only runs in the branch where the rows fit. The scroll branch only fades in.
        if (ifSliding)
            mListAnimator.start();

        // The list and the background share one alpha holder, so both fade from 0 to 1 over the
        // same duration.
        ObjectAnimator.ofPropertyValuesHolder(story_list_rv, mTransparentHolder)
                .setDuration(AnimationTime).start();
        ObjectAnimator.ofPropertyValuesHolder(black_background_view, mTransparentHolder)
                .setDuration(AnimationTime).start();
    }

    public class StoryCardRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching gives the row layout params, which
            // the holder resizes.
            return new StoryViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_story, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((StoryViewHolder) holder).onBindViewHolder(position);
        }

        @Override
        public int getItemCount() {
            // Stays in step with the entity list built in onCreate, which the adapter never
            // changes.
            return mTimeLineStoryEntityList.size();
        }

        class StoryViewHolder extends RecyclerView.ViewHolder {

            @InjectView(R.id.story_content_sdv)
            SimpleDraweeView story_content_sdv;

            @InjectView(R.id.story_reset_layout_fl)
            View story_reset_layout_fl;

            @InjectView(R.id.story_reset_iv)
            ImageView story_reset_iv;

            public StoryViewHolder(View itemView) {
                super(itemView);
                ButterKnife.inject(this, itemView);

                // Makes every row one screen width tall. adjustLocation's scroll arithmetic
                // depends on this height.
                itemView.getLayoutParams().height = ScreenWidth;
                TintColorUtil.tintDrawable(getActivity(), story_reset_iv, R.color.colorGray);
            }

            public void onBindViewHolder(int position) {
                final TimeLineStoryEntity timeLineStoryEntity = mTimeLineStoryEntityList.get(position);

                // The listener closes over this row's entity and overlay, so load results are
                // saved on the entity and survive recycling.
                final DraweeController story_controller = AppPhotoConfig.getMainPhotoConfig(timeLineStoryEntity.getPhotoUrl(), story_content_sdv, new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                        super.onFinalImageSet(id, imageInfo, animatable);
                        // Once loaded, later binds create the progress drawable with
                        // hide-when-zero set, and the retry overlay is cleared.
                        timeLineStoryEntity.setHideRoundProgressBarDrawable(true);
                        timeLineStoryEntity.setIsReset(false);
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // Marks the entity for retry so a rebound row shows the overlay again, and
                        // shows it at once for the current row.
                        timeLineStoryEntity.setIsReset(true);
                        story_reset_layout_fl.setVisibility(View.VISIBLE);
                    }
                });

                story_content_sdv.setController(story_controller);

                GenericDraweeHierarchy story_hierarchy = story_content_sdv.getHierarchy();
                RoundProgressBarDrawable story_progressBarDrawable = new RoundProgressBarDrawable();
                // A fresh progress drawable is made on every bind, configured from the entity's
                // stored loaded state.
                story_progressBarDrawable.setHideWhenZero(timeLineStoryEntity.isHideRoundProgressBarDrawable());
                story_hierarchy.setProgressBarImage(story_progressBarDrawable, ScalingUtils.ScaleType.CENTER);
                story_content_sdv.setHierarchy(story_hierarchy);

                // Restores the overlay from the entity's state, because a recycled row may still
                // show the previous item's overlay.
                if (timeLineStoryEntity.isReset())
                    story_reset_layout_fl.setVisibility(View.VISIBLE);
                else
                    story_reset_layout_fl.setVisibility(View.GONE);

                story_reset_layout_fl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        view.setVisibility(View.GONE);
                        // Setting the same controller again restarts the load. Its listener then
                        // shows or hides the overlay by result.
                        story_content_sdv.setController(story_controller);
                    }
                });

                story_content_sdv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the photo closes the screen the same way as the back key, with
                        // its fade-out transition.
                        onBackPressed();
                    }
                });

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Clears the notification on each resume through NotificationClickReceiver.
        NotificationClickReceiver.clearNotification(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The activity is handed to App.Watch after the superclass teardown.
        App.Watch(this);
    }

    /**
     * Lets the adapter and holder code pass this activity where a context or activity is needed.
     */
    private Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        finish();
        // Replaces the default back behaviour with finish plus a static enter and fade exit
        // transition.
        overridePendingTransition(R.anim.activity_static, R.anim.alpha_exit);
    }
}
