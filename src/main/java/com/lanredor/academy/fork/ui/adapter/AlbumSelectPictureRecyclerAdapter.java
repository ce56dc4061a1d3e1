/*
 * Shows album pictures in a grid of square cells. The user can move a yellow highlight frame to
 * one picture and mark up to six pictures with running order numbers. Each holder reads its entity
 * from the shared card list on bind and wires two taps: the image moves the frame, and the number
 * label toggles selection. All holders share the frame index, story mode and listener kept on the
 * adapter, while selection flags and numbers live on the AlbumPictureEntity objects themselves.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.bumptech.glide.Glide;

import java.util.List;

public class AlbumSelectPictureRecyclerAdapter extends BaseCardRecyclerAdapter<AlbumPictureEntity> {
    public static final String TAG = AlbumSelectPictureRecyclerAdapter.class.getSimpleName();

    private OnAlbumPictureClickListener onAlbumPictureClickListener;
    /**
     * Index of the cell that shows the yellow frame. It starts at 0, so the first picture is
     * framed until it is set otherwise, and setting it does not refresh the list.
     */
    private int currentSelectYellowFramePosition;

    /**
     * Cell edge length in pixels, computed once per adapter. Each cell is sized to this plus
     * viewPadding in both directions.
     */
    private int itemViewSize = (int) DensityUtil.getGridViewPhotoWidth(4, 2);
    private int viewPadding = DensityUtil.dip2px(1);

    private int currentStoryMODE;

    public AlbumSelectPictureRecyclerAdapter(Activity activity, List<AlbumPictureEntity> albumPictureEntityList) {
        super(activity, albumPictureEntityList);
    }

    public int getItemViewSize() {
        return itemViewSize;
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StickerEditViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_album_select_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        holder.onBindViewHolder(position);
    }

    @Override
    public int getItemCount() {
        return getCards().size();
    }

    public void setSelectYellowFrame(int position) {
        this.currentSelectYellowFramePosition = position;
    }

    /**
     * Returns the order number the next selected picture would get: the count of selected entities
     * plus one, so 3 selected gives 4. The loop stops once the count passes 6 and returns it
     * without adding one. With exactly 6 selected it also returns 7, so any result above 6 makes
     * the click handler refuse another selection.
     */
    public int getCurrentSelectCount() {
        int result = 0;
        for (AlbumPictureEntity albumPictureEntity : getCards()) {
            if (albumPictureEntity.isSelectCountFrame()) {
                result++;
            }
            if (result > 6) {
                return result;
            }
        }
        return result + 1;
    }

    /**
     * Closes the gap left when the picture numbered value is deselected. With pictures numbered 1,
     * 2 and 3 and value 2, the third becomes 2, and the deselected one keeps its number because it
     * is not greater. Every entity in the list is checked by number alone, not by its selected
     * flag.
     */
    public void modifySelectCount(int value) {
        int size = getCards().size();
        for (int i = 0; i < size; i++) {
            AlbumPictureEntity albumPictureEntity = getCards().get(i);
            if (albumPictureEntity.getCurrentNumber() > value) {
                albumPictureEntity.setCurrentNumber(albumPictureEntity.getCurrentNumber() - 1);
            }
        }
    }

    public int getCurrentStoryMODE() {
        return currentStoryMODE;
    }

    public void setCurrentStoryMODE(int currentStoryMODE) {
        this.currentStoryMODE = currentStoryMODE;
    }

    class StickerEditViewHolder extends ABRecyclerViewHolder {

        @InjectView(R.id.album_picture_iv)
        ImageView album_picture_iv;

        @InjectView(R.id.selected_backgroup_iv)
        ImageView selected_backgroup_iv;

        @InjectView(R.id.selected_yellow_frame_iv)
        ImageView selected_yellow_frame_iv;

        @InjectView(R.id.number_label_layout_fl)
        View number_label_layout_fl;

        @InjectView(R.id.album_selected_iv)
        ImageView album_selected_iv;

        @InjectView(R.id.number_label_amtv)
        AMediumTextView number_label_amtv;

        AlbumPictureEntity albumPictureEntity;

        /**
         * ButterKnife.inject must run first because the following lines use the injected fields.
         * The cell is forced square at itemViewSize plus viewPadding, and the selection overlay is
         * black at half alpha.
         */
        public StickerEditViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.getLayoutParams().width = itemViewSize + viewPadding;
            itemView.getLayoutParams().height = itemViewSize + viewPadding;
            FontsUtil.applyAMediumFont(getActivity(), number_label_amtv);
            selected_backgroup_iv.setBackgroundColor(ColorUtil.colorWithAlphaComponent(getActivity().getResources().getColor(R.color.colorBlack), 0.5f));
        }


        @Override
        public void onBindViewHolder(final int position) {
            // The entity is kept in a field so the click lambdas below act on the picture this
            // holder currently shows.
            albumPictureEntity = getCards().get(position);

            // story modes: 111 hides the number label, 444 shows it
            if (getCurrentStoryMODE() == 111) {
                number_label_layout_fl.setVisibility(View.GONE);
            } else if (getCurrentStoryMODE() == 444) {
                // Any story mode other than 111 or 444 leaves the label area as the recycled view
                // last had it.
                number_label_layout_fl.setVisibility(View.VISIBLE);
            }

            if (albumPictureEntity.isSelectCountFrame()) {
                album_selected_iv.setBackgroundResource(R.drawable.icon_25_album_selected);
                selected_backgroup_iv.setVisibility(View.VISIBLE);
                number_label_amtv.setVisibility(View.VISIBLE);
                number_label_amtv.setText(String.valueOf(albumPictureEntity.getCurrentNumber()));
            } else {
                album_selected_iv.setBackgroundResource(R.drawable.icon_25_album_unselected);
                selected_backgroup_iv.setVisibility(View.GONE);
                number_label_amtv.setVisibility(View.GONE);
            }

            // Only the cell at currentSelectYellowFramePosition shows the frame. The listener
            // receives that frame view every time this cell is bound, not only once.
            if (currentSelectYellowFramePosition == position) {
                selected_yellow_frame_iv.setVisibility(View.VISIBLE);
                if (onAlbumPictureClickListener != null) {
                    onAlbumPictureClickListener.onAlbumPictureDefaultYellowItem(selected_yellow_frame_iv);
                }
            } else {
                selected_yellow_frame_iv.setVisibility(View.GONE);
            }

            Glide.with(getActivity()).load(albumPictureEntity.getPath()).centerCrop().placeholder(R.drawable.shape_background_black).crossFade(0).into(album_picture_iv);

            album_picture_iv.setOnClickListener(v -> {
                // Tapping the cell that is already framed does nothing. Otherwise the frame index
                // moves here without a list refresh, and the listener gets the tapped image view
                // and this cell's frame view.
                if (onAlbumPictureClickListener != null && currentSelectYellowFramePosition != position) {
                    setSelectYellowFrame(position);
                    onAlbumPictureClickListener.onAlbumPictureItemClick(v, selected_yellow_frame_iv, albumPictureEntity, position);
                }
            });

            number_label_layout_fl.setOnClickListener(v -> {
                if (onAlbumPictureClickListener != null) {
                    boolean beforeSelect = albumPictureEntity.isSelectCountFrame();
                    boolean afterSelect;
                    if (beforeSelect) {
                        albumPictureEntity.setSelectCountFrame(false);
                        // Renumbering before notifyDataSetChanged lets the full redraw show the
                        // closed-up numbers on every visible cell.
                        modifySelectCount(albumPictureEntity.getCurrentNumber());
                        notifyDataSetChanged();
                        afterSelect = false;
                    } else {
                        // A result above 6 means six pictures are already selected. An alert is
                        // shown, and the handler returns before the listener is called.
                        int selectCount = getCurrentSelectCount();
                        if (selectCount > 6) {
                            new IOSAlertDialog(getActivity()).builder().setMsg(App.getResource().getString(R.string.TEXT_YOU_CAN_ONLY_ADD)).setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM), v1 -> {
                            }).show();
                            return;
                        }
                        // Only this cell's views are updated directly here, and no list refresh is
                        // made.
                        albumPictureEntity.setCurrentNumber(selectCount);
                        albumPictureEntity.setSelectCountFrame(true);
                        afterSelect = true;
                        album_selected_iv.setBackgroundResource(R.drawable.icon_25_album_selected);
                        selected_backgroup_iv.setVisibility(View.VISIBLE);
                        number_label_amtv.setVisibility(View.VISIBLE);
                        number_label_amtv.setText(String.valueOf(albumPictureEntity.getCurrentNumber()));

                        setSelectYellowFrame(position);
                    }
                    // Called for both selecting and deselecting, with afterSelect giving the new
                    // state.
                    onAlbumPictureClickListener.onAlbumSelectedPictureItemClick(v, selected_yellow_frame_iv, albumPictureEntity, position, afterSelect);
                }
            });
        }
    }

    public void setOnAlbumPictureClickListener(OnAlbumPictureClickListener onAlbumPictureClickListener) {
        this.onAlbumPictureClickListener = onAlbumPictureClickListener;
    }

    /**
     * At the call sites the first view argument is the tapped view and the second is the cell's
     * frame view. The default-item callback gets the frame of the framed cell on each bind.
     */
    public interface OnAlbumPictureClickListener {

        void onAlbumPictureItemClick(View oldFrameView, View view, AlbumPictureEntity albumPictureEntity, int position);

        void onAlbumSelectedPictureItemClick(View oldFrameView, View view, AlbumPictureEntity albumPictureEntity, int position, boolean isSelected);

        void onAlbumPictureDefaultYellowItem(View view);
    }
}
