/*
 * Feeds a RecyclerView with one empty 50dp header followed by one photo card per
 * TimeLineStoryEntity. Each StoryViewHolder loads its photo through Fresco with a round progress
 * drawable, and shows a retry layer when loading fails. Touches on the photo go to a
 * GestureDetector: a double tap posts a DoubleTapLikeEvent on the default EventBus, and every
 * registered holder checks whether the event's photo id matches its own entry before playing the
 * like animation and notifying the OnGestureListener. Long presses go straight to that listener.
 * Holders register when created and re-register or unregister as their view attaches to or
 * detaches from the window.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.Animatable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.callbacks.IComplateCallback;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.LikeAnimationUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.HeaderViewHolder;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBarDrawable;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SingleStoryCardRecyclerAdapter extends BaseCardRecyclerAdapter<TimeLineStoryEntity> {
    public final static String TAG = SingleStoryCardRecyclerAdapter.class.getSimpleName();

    /**
     * Optional receiver of double-tap and long-press callbacks; it stays null until
     * setOnGestureListener is called, and each callback site checks for null.
     */
    private OnGestureListener onGestureListener;

    public SingleStoryCardRecyclerAdapter(Activity context, List<TimeLineStoryEntity> timeLineStoryEntityList) {
        super(context, timeLineStoryEntityList);
    }

    public class StoryViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.story_content_sdv)
        SimpleDraweeView story_content_sdv;
        @InjectView(R.id.story_animator_like_iv)
        ImageView story_animator_like_iv;
        @InjectView(R.id.story_reset_layout_fl)
        View story_reset_layout_fl;
        @InjectView(R.id.story_reset_iv)
        ImageView story_reset_iv;

        /**
         * Entry currently bound to this holder; set by onBindViewHolder and read by the event
         * handler and the Fresco callbacks. It is null before the first bind, which the event
         * handler guards against.
         */
        TimeLineStoryEntity timeLineStoryEntity;

        public StoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            App.RegisterEventBus(this);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Re-registers after a reattach because detaching unregisters the holder; the
                    // isRegistered check avoids a second registration, for example on the first
                    // attach right after the constructor registered.
                    if (!EventBus.getDefault().isRegistered(StoryViewHolder.this)) {
                        App.RegisterEventBus(StoryViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detached holders stop receiving DoubleTapLikeEvents, so rows that are off
                    // screen do not animate.
                    if (EventBus.getDefault().isRegistered(StoryViewHolder.this)) {
                        EventBus.getDefault().unregister(StoryViewHolder.this);
                    }
                }
            });

            // Sets the row height from DensityUtil.getMetricsWidth for the host activity; the
            // layout params already exist because the row was inflated against its parent.
            itemView.getLayoutParams().height = DensityUtil.getMetricsWidth(getActivity());

            TintColorUtil.tintDrawable(getActivity(), story_reset_iv, R.color.colorGray);
        }

        /**
         * EventBus calls this on the main thread in every registered holder for each
         * DoubleTapLikeEvent, and only the holder bound to the same positive photo id reacts.
         * Example: a double tap on photo 42 posts id 42; holders bound to photos 17 and 42 both
         * receive it, but only the one bound to 42 animates. An id of 0 or less never matches.
         */
        public void onEventMainThread(final DoubleTapLikeEvent event) {
            //double tap on this photo: play the like animation, then notify the listener
            if (event.getPhotoId() > 0 && timeLineStoryEntity != null && timeLineStoryEntity.getPhotoId() == event.getPhotoId()) {
                LikeAnimationUtil.showLikeAnimation(story_animator_like_iv, new IComplateCallback() {
                    @Override
                    public void done() {
                        if (onGestureListener != null) {
                            onGestureListener.onSingleStoryDoubleTap(event.getEvent());
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(int position) {
            // Adapter position 0 is the header, so position 1 maps to list index 0.
            timeLineStoryEntity = getCards().get(position - 1);

            // The controller is built once per bind and kept in a final local so that the retry
            // click can set the same request again.
            final DraweeController story_controller = AppPhotoConfig.getMainPhotoConfig(timeLineStoryEntity.getPhotoUrl(), story_content_sdv, new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);

                    //load successful
                    timeLineStoryEntity.setHideRoundProgressBarDrawable(true);
                    // Marks the entry as loaded, so a later rebind hides the retry layer and hides
                    // the progress drawable at zero.
                    timeLineStoryEntity.setIsReset(false);
                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);

                    //load error, if url is default, we not need to load
                    if (!ImageUtil.DefaultPhoto.equals(timeLineStoryEntity.getPhotoUrl())) {
                        // Only a non-default URL gets a retry layer; the failure is stored on the
                        // entry so that a rebind shows the layer again.
                        timeLineStoryEntity.setIsReset(true);
                        story_reset_layout_fl.setVisibility(View.VISIBLE);
                    }
                }
            });
            story_content_sdv.setController(story_controller);

            //progress_bar
            GenericDraweeHierarchy hierarchy = story_content_sdv.getHierarchy();
            // A new progress drawable is made on every bind; whether it hides at zero progress
            // follows the entry's loaded flag.
            RoundProgressBarDrawable giantBitmapDrawable = new RoundProgressBarDrawable();
            giantBitmapDrawable.setHideWhenZero(timeLineStoryEntity.isHideRoundProgressBarDrawable());
            hierarchy.setProgressBarImage(giantBitmapDrawable, ScalingUtils.ScaleType.CENTER);
            story_content_sdv.setHierarchy(hierarchy);
            //progress_bar

            //reset
            if (timeLineStoryEntity.isReset()) {
                // The retry layer is restored from the entry's state because a recycled holder may
                // still show the previous entry's layer.
                story_reset_layout_fl.setVisibility(View.VISIBLE);
            } else {
                story_reset_layout_fl.setVisibility(View.GONE);
            }

            story_reset_layout_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hides the retry layer and sets the stored controller again, which restarts
                    // the load of the same URL.
                    v.setVisibility(View.GONE);
                    //reset
                    story_content_sdv.setController(story_controller);
                }
            });
            //reset

            final GestureDetectorCompat tapDetector = new GestureDetectorCompat(getActivity(), new MyGestureListener(timeLineStoryEntity.getPhotoId()));

            // A new detector tied to this entry's photo id is created on every bind; returning
            // true consumes every touch, so the detector sees whole gestures and normal click
            // handling on the photo is bypassed.
            story_content_sdv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    tapDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

            /**
             * Photo id captured when the detector was created, so a double tap posts the id of the
             * entry bound at that time.
             */
            private int photoID;

            public MyGestureListener(int photoID) {
                this.photoID = photoID;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Posts instead of calling the listener directly; the matching holder's
                // onEventMainThread plays the animation and then calls onSingleStoryDoubleTap.
                EventBus.getDefault().post(new DoubleTapLikeEvent(photoID, e));
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (onGestureListener != null) {
                    onGestureListener.onSingleStoryLongPress(e);
                }
            }
        }
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ABRecyclerViewHolder holder;
        // Any other view type, which is only the header at position 0, gets a plain full-width
        // view 50dp high.
        if (viewType == NormalType) {
            holder = new StoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_story,
                    parent,
                    false));
        } else {
            View EmptyHeaderView = new View(parent.getContext());
            EmptyHeaderView.setLayoutParams(
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dip2px(50)));
            holder = new HeaderViewHolder(EmptyHeaderView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Each holder type binds itself and receives the raw adapter position, which still counts
        // the header.
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        // One extra item for the header: 3 cards give 4 items, and an empty list still shows the
        // header.
        return getCards().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is a story card.
        return position == 0 ? HeaderType : NormalType;
    }

    /**
     * Carries the tapped photo's id and the raw double-tap MotionEvent from the gesture detector
     * to every registered holder.
     */
    public class DoubleTapLikeEvent {
        private int photoId;
        private MotionEvent event;

        public DoubleTapLikeEvent(int mPhotoId, MotionEvent event) {
            this.photoId = mPhotoId;
            this.event = event;
        }

        public int getPhotoId() {
            return photoId;
        }

        public MotionEvent getEvent() {
            return event;
        }
    }


    /**
     * Implemented by the screen hosting the list; the double-tap callback fires only after the
     * like animation finishes, while the long-press callback fires immediately.
     */
    public interface OnGestureListener {
        public void onSingleStoryDoubleTap(MotionEvent e);

        public void onSingleStoryLongPress(MotionEvent e);
    }

    /**
     * Replaces any earlier listener; passing null turns both callbacks off.
     */
    public void setOnGestureListener(OnGestureListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }
}
