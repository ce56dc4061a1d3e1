/*
 * Shows StickerEditEntity cards as square thumbnail tiles in a RecyclerView, in one of two modes
 * fixed at construction. Frame mode adds an optional localized title and a selection mark, while
 * the other mode shows only the thumbnail. The cards live in BaseCardRecyclerAdapter and are read
 * through getCards(), and each holder binds itself by position, wiring touch feedback and a click
 * handler. In frame mode a click reports the frame to the listener and then calls setFrameID,
 * which selects the matching entities and redraws. Otherwise the click reports a bubble with
 * forkFile and the position, and with no listener set, clicks do nothing.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.newEdit.OnStickerTabClickListener;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StickerEditRecyclerAdapter extends BaseCardRecyclerAdapter<StickerEditEntity> {
    public static final String TAG = StickerEditRecyclerAdapter.class.getSimpleName();
    private OnStickerTabClickListener onStickerTabClickListener;
    private ForkFile forkFile;
    /**
     * Chooses between frame mode (title and selection mark) and bubble mode (thumbnail only) for
     * every tile.
     */
    private boolean isFrame;
    /**
     * Side length in pixels of the square thumbnail; the tile adds viewPadding to it.
     */
    private int itemViewSize;
    /**
     * Total extra size of a tile, split in half on each side as padding.
     */
    private int viewPadding;

    public StickerEditRecyclerAdapter(Activity mActivity, List<StickerEditEntity> mCards, boolean isFrame, int itemViewSize, int viewPadding) {
        super(mActivity, mCards);
        this.isFrame = isFrame;
        this.itemViewSize = itemViewSize;
        this.viewPadding = viewPadding;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated row is not attached to the parent, so its layout params can be resized in
        // the holder constructor.
        return new StickerEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_sticker_edit, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    public void setForkFile(ForkFile forkFile) {
        this.forkFile = forkFile;
    }

    /**
     * Selects every entity whose addon_id equals id and clears all others, so an id that matches
     * nothing leaves no tile selected. The whole list is then redrawn.
     */
    public void setFrameID(int id) {
        for (StickerEditEntity entity : getCards()) {
            if (entity.getLocalBean().addon_id == id) {
                entity.setSelected(true);
            } else {
                entity.setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnStickerTabClickListener(OnStickerTabClickListener onStickerTabClickListener) {
        this.onStickerTabClickListener = onStickerTabClickListener;
    }

    /**
     * Inner (non-static) class, so it reads the adapter's sizes, mode, listener, forkFile and
     * cards directly.
     */
    class StickerEditViewHolder extends ABRecyclerViewHolder {
        StickerEditEntity stickerEditEntity;
        @InjectView(R.id.sticker_layout_rl)
        View sticker_layout_rl;
        @InjectView(R.id.sticker_thumbnail_sdv)
        SimpleDraweeView sticker_thumbnail_sdv;
        @InjectView(R.id.frame_title_artv)
        ARegularTextView frame_title_artv;
        @InjectView(R.id.selected_iv)
        ImageView selected_iv;

        public StickerEditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // With itemViewSize 100 and viewPadding 20 the tile is 120x120 with 10 padding per
            // side, leaving exactly 100 for the thumbnail. An odd padding of 21 gives a 121 tile
            // but only 10 per side, because the division drops the remainder.
            itemView.getLayoutParams().width = itemViewSize + viewPadding;
            itemView.getLayoutParams().height = itemViewSize + viewPadding;
            itemView.setPadding(viewPadding / 2, viewPadding / 2, viewPadding / 2, viewPadding / 2);
            sticker_thumbnail_sdv.getLayoutParams().width = itemViewSize;
            sticker_thumbnail_sdv.getLayoutParams().height = itemViewSize;
            FontsUtil.applyARegularFont(getActivity(), frame_title_artv);
        }

        @Override
        public void onBindViewHolder(int position) {
            // Dims the tile on press and restores it on release or cancel, while moves keep the
            // current alpha. Returning false leaves the event unconsumed, so the click listener
            // below still fires.
            sticker_thumbnail_sdv.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        sticker_layout_rl.setAlpha(0.3f);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        sticker_layout_rl.setAlpha(1.0f);
                        break;
                    }
                }
                return false;
            });
            // Kept in a field so the click lambda acts on whichever entity this holder was last
            // bound to.
            stickerEditEntity = getCards().get(position);
            if (isFrame) {
                // Only entities with need_display_text equal to 1 show a title, using nameChs
                // under a Chinese locale and nameEn otherwise.
                if (stickerEditEntity.getLocalBean().need_display_text == 1) {
                    frame_title_artv.setVisibility(View.VISIBLE);
                    if (LocaleUtil.isChineseCode()) {
                        frame_title_artv.setText(stickerEditEntity.getLocalBean().nameChs);
                    } else {
                        frame_title_artv.setText(stickerEditEntity.getLocalBean().nameEn);
                    }
                } else {
                    frame_title_artv.setVisibility(View.GONE);
                }
                if (stickerEditEntity.isSelected()) {
                    selected_iv.setVisibility(View.VISIBLE);
                } else {
                    selected_iv.setVisibility(View.GONE);
                }
            } else {
                // Bubble mode hides both views explicitly, because a recycled holder may still
                // show them from an earlier bind.
                frame_title_artv.setVisibility(View.GONE);
                selected_iv.setVisibility(View.GONE);
            }

            sticker_thumbnail_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", "file://", stickerEditEntity.getStickerPath()), sticker_thumbnail_sdv, new BaseControllerListener<>()));

            sticker_thumbnail_sdv.setOnClickListener(view -> {
                if (onStickerTabClickListener != null) {
                    if (isFrame) {
                        onStickerTabClickListener.onSingleFrameClick(stickerEditEntity.getLocalBean());
                        // Runs after the listener call and moves the selection mark to this frame
                        // across all tiles.
                        setFrameID(stickerEditEntity.getLocalBean().addon_id);
                    } else {
                        // Passes the position captured at this bind together with the adapter's
                        // current forkFile, which is null until setForkFile is called.
                        onStickerTabClickListener.onSingleBubbleClick(stickerEditEntity.getLocalBean(), forkFile, position);
                    }
                }
            });
        }
    }
}
