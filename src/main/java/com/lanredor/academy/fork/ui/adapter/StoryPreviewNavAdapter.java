/*
 * Shows a list of StoryData as a RecyclerView strip of story thumbnails plus an add-photo tile,
 * picking each item's holder from its own view type. onBindViewHolder passes each position to the
 * holder's own bind method. That method reads the item from getCards() and wires its views to the
 * one listener set by setStoryPreviewClickListener. Preview tiles choose their background from the
 * thumbnail bitmap or the canvas pack's loading and ready status, and report taps with a
 * forceRetry flag. The add tile disables itself when the item count is exactly seven.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

public class StoryPreviewNavAdapter extends BaseCardRecyclerAdapter<StoryData> {
    /**
     * Every click lambda reads this field when it fires, not when it is bound, so setting it after
     * binding still reaches tiles already on screen.
     */
    private IStoryPreviewClickListener mIStoryPreviewClickListener;

    public interface IStoryPreviewClickListener {
        /**
         * view is always the preview ImageView, not the tapped frame. forceRetry is true for taps
         * on the retry icon and for frame taps while the ready status is 2, false otherwise.
         */
        void onStoryPreviewClickListener(View view, int position, StoryData storyData, boolean isPinned, boolean forceRetry);

        /**
         * Receives the add tile's ImageView.
         */
        void onAddStoryClickListener(View view);
    }

    /**
     * One instance is shared by all preview holders and set on every pinned tile, so any change to
     * it shows on all of them.
     */
    private GradientDrawable gradientDrawable = new GradientDrawable();

    public StoryPreviewNavAdapter(Activity activity, List<StoryData> cards) {
        super(activity, cards);
        // The fill is a transparent color and the stroke is 2 dp converted to pixels in the theme
        // color, so pinned tiles get an outlined frame drawn above the thumbnail background.
        gradientDrawable.setColor(getActivity().getResources().getColor(R.color.colorTransparent2Alpha));
        gradientDrawable.setStroke(DensityUtil.dip2px(2.0f), getActivity().getResources().getColor(R.color.colorTheme));
    }

    public void setStoryPreviewClickListener(IStoryPreviewClickListener mIStoryPreviewClickListener) {
        this.mIStoryPreviewClickListener = mIStoryPreviewClickListener;
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects a preview tile and 1 the add tile; any other value falls back to a preview
        // tile in onCreateViewHolder.
        return getCards().get(position).getViewType();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            return new StoryPreviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_story_preview_item,
                    viewGroup, false));
        } else if (viewType == 1) {
            return new StoryAddPhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_story_add_photo_item,
                    viewGroup, false));
        }
        return new StoryPreviewViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_story_preview_item,
                viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder abRecyclerViewHolder, int position) {
        // Each holder type overrides onBindViewHolder(int) and fetches its own data by position.
        abRecyclerViewHolder.onBindViewHolder(position);
    }

    class StoryPreviewViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.story_preview_photo_layout_fl)
        View story_preview_photo_layout_fl;
        @InjectView(R.id.story_preview_photo_iv)
        ImageView story_preview_photo_iv;
        @InjectView(R.id.download_retry_iv)
        ImageView download_retry_iv;
        @InjectView(R.id.story_preview_loading_pb)
        ProgressBar story_preview_loading_pb;
        /**
         * Reassigned on every bind, so the click lambdas see the item bound most recently, even
         * after the holder is recycled.
         */
        StoryData storyData;

        public StoryPreviewViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            storyData = getCards().get(position);
            // Returning false leaves the event unconsumed, so the frame's click listener still
            // fires after the alpha change.
            story_preview_photo_layout_fl.setOnTouchListener((view, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        story_preview_photo_layout_fl.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        story_preview_photo_layout_fl.setAlpha(1.0f);
                        break;
                }
                return false;
            });

            // The drawable is cleared for unpinned items because a recycled holder may still carry
            // it from a pinned one.
            if (storyData.isPinned()) {
                story_preview_photo_iv.setImageDrawable(gradientDrawable);
            } else {
                story_preview_photo_iv.setImageDrawable(null);
            }

            // Background priority is the thumbnail bitmap first. Without one, it is light gray
            // while the canvas pack loads, the retry icon for ready status 2, and light gray for
            // every other status.
            if (storyData.getThumbBitmap() != null) {
                // setBackground exists only from API 16; older devices fall back to
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    story_preview_photo_iv.setBackground(new BitmapDrawable(getActivity().getResources(), storyData.getThumbBitmap()));
                } else {
                    story_preview_photo_iv.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), storyData.getThumbBitmap()));
                }
            } else {
                if (storyData.getCanvasPack().isLoading()) {
                    story_preview_photo_iv.setBackgroundColor(getActivity().getResources().getColor(R.color.colorLightGray));
                } else {
                    if (storyData.getCanvasPack().getReadyStatus() == 2
                            ) {
                        if (Build.VERSION.SDK_INT >= 16) {
                            // The retry icon is decoded from resources again on each bind of such
                            // an item.
                            story_preview_photo_iv.setBackground(new BitmapDrawable(getActivity().getResources(),
                                    BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.
                                            icon_25_download_retry
                                    )));
                        } else {
                            story_preview_photo_iv.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(),
                                    BitmapUtil.getBitmapFromResource(getActivity().getResources(), R.drawable.
                                            icon_25_download_retry
                                    )));
                        }
                    } else {
                        story_preview_photo_iv.setBackgroundColor(getActivity().getResources().getColor
                                (R.color.colorLightGray));
                    }
                }
            }

            // Follows the item's own loading flag, which is separate from the canvas pack's
            // loading flag checked above.
            if (storyData.isLoading()) {
                story_preview_loading_pb.setVisibility(View.VISIBLE);
            } else {
                story_preview_loading_pb.setVisibility(View.GONE);
            }

            // the retry button is shown for ready states 2 and 3
            if(storyData.getCanvasPack().getReadyStatus() == 2 || storyData.getCanvasPack().getReadyStatus() == 3) {
                download_retry_iv.setVisibility(View.VISIBLE);
                // Always reports forceRetry true. When the icon is hidden its old listener stays
                // attached, but a GONE view receives no taps.
                download_retry_iv.setOnClickListener(view -> {
                    if (mIStoryPreviewClickListener != null) {
                        mIStoryPreviewClickListener.onStoryPreviewClickListener(story_preview_photo_iv, position, storyData,
                                storyData.isPinned(), true);
                    }
                });

            } else {
                download_retry_iv.setVisibility(View.GONE);
            }

            // The ready status is read at tap time, not bind time, so a status change after
            // binding alters what the tap does.
            story_preview_photo_layout_fl.setOnClickListener(view -> {
                boolean isPinned = storyData.isPinned();
                // Status 0 ignores the tap entirely.
                if (storyData.getCanvasPack().getReadyStatus() == 0) {
                    return;
                } else if (storyData.getCanvasPack().getReadyStatus() == 2) {
                    if (mIStoryPreviewClickListener != null) {
                        mIStoryPreviewClickListener.onStoryPreviewClickListener(story_preview_photo_iv, position, storyData, isPinned, true);
                    }
                    return;
                }

                // Any other status, including 3, reports a normal tap with forceRetry false, and
                // only when the item is not loading.
                if (!storyData.isLoading()) {
                    if (mIStoryPreviewClickListener != null) {
                        mIStoryPreviewClickListener.onStoryPreviewClickListener(story_preview_photo_iv, position, storyData, isPinned, false);
                    }
                }
            });
        }
    }

    class StoryAddPhotoViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.add_story_photo_layout_fl)
        View add_story_photo_layout_fl;
        @InjectView(R.id.add_story_photo_iv)
        ImageView add_story_photo_iv;

        public StoryAddPhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(final int position) {
            add_story_photo_layout_fl.setOnTouchListener((view, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        add_story_photo_layout_fl.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        add_story_photo_layout_fl.setAlpha(1.0f);
                        break;
                }
                return false;
            });
            // With multiply 0 and add white, every channel becomes 255 while alpha is untouched,
            // so the icon renders as solid white in its original shape.
            add_story_photo_iv.getDrawable().setColorFilter(new LightingColorFilter(0x00000000, 0xFFFFFFFF));

            // adding is disabled once the list holds 7 items
            if(getItemCount() == 7) {
                // getItemCount counts this add item too. For example, six previews plus the add
                // tile make 7, so the tile dims, is disabled and loses its click listener. Any
                // count other than exactly 7 takes the enabled branch.
                add_story_photo_iv.setAlpha(0.3f);
                add_story_photo_iv.setEnabled(false);
                add_story_photo_layout_fl.setOnClickListener(null);
            } else {
                // Enabled state and alpha are restored here because a recycled holder may have
                // been disabled by an earlier bind.
                add_story_photo_iv.setEnabled(true);
                add_story_photo_iv.setAlpha(1.0f);
                add_story_photo_layout_fl.setOnClickListener(view -> {
                    if (mIStoryPreviewClickListener != null) {
                        mIStoryPreviewClickListener.onAddStoryClickListener(add_story_photo_iv);
                    }
                });
            }
        }
    }
}
