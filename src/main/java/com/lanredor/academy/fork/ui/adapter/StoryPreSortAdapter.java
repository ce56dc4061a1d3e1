/*
 * Shows story previews in a RecyclerView between a header row and a footer row, and lets users
 * drag them to reorder or dismiss them. Adapter positions are data indexes plus one, because the
 * header takes position 0 and the footer takes the last position. Move and dismiss callbacks
 * change the StoryDataProvider first and then notify the RecyclerView. Each holder reads its
 * StoryData from that same provider when it is bound.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.helper.drag.ItemTouchHelperAdapter;
import com.lanredor.academy.fork.support.helper.drag.ItemTouchHelperViewHolder;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.provider.Story.StoryDataProvider;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.FooterViewHolder;
import com.lanredor.academy.fork.ui.adapter.holder.HeaderViewHolder;

public class StoryPreSortAdapter extends BaseCardRecyclerAdapter<StoryData> implements ItemTouchHelperAdapter {
    private static final String TAG = StoryPreSortAdapter.class.getSimpleName();
    /**
     * Duration in milliseconds of both scale animations, growing from NormalScale to MaxScale when
     * an item is picked and shrinking back when it is released.
     */
    private static final int AnimationDuration = 150;
    public static final float NormalScale = 1.0f;
    public static final float MaxScale = 1.3f;
    StoryDataProvider mStoryDataProvider;
    /**
     * One drawable shared by every pinned item. Only a 2 dp stroke, converted to pixels, in the
     * theme colour is set on it, and it is drawn as the image over the preview bitmap.
     */
    GradientDrawable gradientDrawable;

    public StoryPreSortAdapter(Activity activity, StoryDataProvider mStoryDataProvider) {
        // The base adapter gets the provider's list, but counts and items in this class are read
        // through the provider itself.
        super(activity, mStoryDataProvider.getStoryDataList());
        this.mStoryDataProvider = mStoryDataProvider;
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setStroke(DensityUtil.dip2px(2.0f), getActivity().getResources().getColor(R.color.colorTheme));
    }

    @Override
    public int getItemCount() {
        // Adds two rows for the header and footer; for example, 3 previews give 5 rows: header at
        // 0, previews at 1 to 3, footer at 4.
        return mStoryDataProvider.getStoryPreviewCount() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? HeaderType : position == getItemCount() - 1 ? FooterType : NormalType;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HeaderType ? new HeaderViewHolder(getHeaderView()) :
                viewType == FooterType ? new FooterViewHolder(getFooterView()) :
                        new StoryPreSortViewHolder(LayoutInflater
                                .from(parent.getContext())
                                .inflate(R.layout.layout_story_list_item_draggable_sort, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    class StoryPreSortViewHolder extends ABRecyclerViewHolder implements ItemTouchHelperViewHolder {

        @InjectView(R.id.story_photo_iv)
        ImageView story_photo_iv;

        StoryData storyData;

        public StoryPreSortViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Data index for this bind, e.g. adapter position 3 maps to 2.
            final int finalPosition = position - 1;

            // Returns early for the header position, whose data index is -1, and leaves the view
            // unbound.
            if (finalPosition < 0 || finalPosition >= getItemCount() - 1) return;
            storyData = mStoryDataProvider.getItem(finalPosition);
            // The preview bitmap becomes the background; setBackground exists from JELLY_BEAN on,
            // and older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                story_photo_iv.setBackground(new BitmapDrawable(getActivity().getResources(), storyData.getPreViewBitmap()));
            } else {
                story_photo_iv.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), storyData.getPreViewBitmap()));
            }
            // Holders are recycled, so clearing the image for unpinned stories stops a border left
            // over from an earlier pinned story.
            if (storyData.isPinned()) {
                story_photo_iv.setImageDrawable(gradientDrawable);
            } else {
                story_photo_iv.setImageDrawable(null);
            }

            itemView.setOnClickListener((v) -> {
                // The position is read at click time, so a story moved after binding reports its
                // current data index; the header (0) or no position (-1) gives a negative index,
                // which is ignored.
                int dataPosition = getAdapterPosition() - 1;
                if (dataPosition < 0) return;
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, dataPosition);
            });
        }

        @Override
        public void onItemSelected() {
            PropertyValuesHolder scaleXpvh = PropertyValuesHolder.ofFloat("scaleX", NormalScale, MaxScale);
            PropertyValuesHolder scaleYpvh = PropertyValuesHolder.ofFloat("scaleY", NormalScale, MaxScale);
            ObjectAnimator.ofPropertyValuesHolder(itemView, scaleXpvh, scaleYpvh).setDuration(AnimationDuration).start();
        }

        @Override
        public void onItemClear(boolean isNeedAnimation) {
            // The shrink runs only when the caller asks for it.
            if (isNeedAnimation) {
                PropertyValuesHolder scaleXpvh = PropertyValuesHolder.ofFloat("scaleX", MaxScale, NormalScale);
                PropertyValuesHolder scaleYpvh = PropertyValuesHolder.ofFloat("scaleY", MaxScale, NormalScale);
                ObjectAnimator.ofPropertyValuesHolder(itemView, scaleXpvh, scaleYpvh).setDuration(AnimationDuration).start();
            }
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {

        // The target is clamped so a drag never lands on the header or footer; with 5 rows, a
        // target of 4 becomes 3 and a target of 0 becomes 1.
        if (toPosition == 0)
            toPosition = 1;
        else if (toPosition == getItemCount() - 1)
            toPosition = getItemCount() - 2;

        // After clamping, a drag onto the same row changes nothing and returns false.
        if (fromPosition == toPosition)
            return false;

        // The provider and the listener below both get data indexes, the adapter positions shifted
        // down by one.
        mStoryDataProvider.moveItem(fromPosition - 1, toPosition - 1);
        // The provider is updated before the notification, so any rebinding that the move triggers
        // reads the reordered data.
        notifyItemMoved(fromPosition, toPosition);
        if (mOnItemMoveListener != null) {
            //RecyclerView Position offset with data position 1
            mOnItemMoveListener.onItemMove(fromPosition - 1, toPosition - 1);
        }
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        // The adapter position is shifted down by one to the data index for the provider.
        mStoryDataProvider.removeItem(position - 1);
        // The removal notice uses the adapter position, which counts the header, while the
        // provider was given the data index.
        notifyItemRemoved(position);
    }

    OnItemMoveListener mOnItemMoveListener;

    public void setOnItemMoveListener(OnItemMoveListener mOnItemMoveListener) {
        this.mOnItemMoveListener = mOnItemMoveListener;
    }

    /**
     * Receives the data indexes of a move after the provider and the RecyclerView have been
     * updated.
     */
    public interface OnItemMoveListener {
        public void onItemMove(int fromPosition, int toPosition);
    }

}
