/*
 * Lists StickerEntity rows for sorting and deleting, backed by the same list given to the
 * constructor, which both ArrayAdapter and mCards hold. getView reuses holders stored in the row's
 * tag, insets the divider lines of interior rows, and wires a delete button to a confirm dialog. A
 * confirmed delete first removes the entry and its pack files through removeSticker, then calls
 * change. change rewrites the "stickers" descriptions, with the bubble bean first and then each
 * remaining entry's bean in list order, and posts a StickerDeleteOrSortEvent. change is public and
 * takes the operation type as a parameter.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.events.StickerDeleteOrSortEvent;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEntity;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StickerSortCardAdapter extends ArrayAdapter<StickerEntity> {

    private List<StickerEntity> mCards;
    /**
     * Written first into the stickers description list by change, ahead of the entries, when it is
     * valid.
     */
    private LocalBean mBubbleLocalBean;

    public StickerSortCardAdapter(Context mContext, List<StickerEntity> mCards, LocalBean bubbleLocalBean) {
        super(mContext, 0, mCards);
        this.mCards = mCards;
        this.mBubbleLocalBean = bubbleLocalBean;
    }

    @Override
    public int getCount() {
        return getList().size();
    }

    /**
     * Uses the position as the id, so ids follow list order rather than staying with an entry.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public StickerEntity getItem(int position) {
        return getList().get(position);
    }

    public List<StickerEntity> getList() {
        return mCards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;
        // Reuses the holder only when the recycled view carries a CardViewHolder tag, and
        // otherwise inflates a new row. Tinting and the font are applied once, at inflation.
        if (TextUtil.isValidate(convertView) && convertView.getTag() instanceof CardViewHolder) {
            holder = (CardViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker, parent, false);
            holder = new CardViewHolder(convertView);
            TintColorUtil.tintDrawable(getContext(), holder.sticker_delete_iv, R.color.colorLightGray);
            TintColorUtil.tintDrawable(getContext(), holder.drag_handle, R.color.colorLightGray);
            FontsUtil.applyARegularFont(getContext(), holder.sticker_name_ltv);
            convertView.setTag(holder);
        }
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) holder.top_lightgray_line.getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) holder.bottom_lightgray_line.getLayoutParams();
        // Full-width top line on the first row and a 20dp left inset on the others, with the
        // bottom line mirroring this for the last row. For three rows, row 0 has a full top line
        // and an inset bottom, and row 2 the reverse. A single row gets both lines full width.
        if (position == 0) {
            topParams.setMargins(0, 0, 0, 0);
        } else {
            topParams.setMargins(DensityUtil.dip2px(getContext(), 20), 0, 0, 0);
        }
        if (position == getCount() - 1) {
            bottomParams.setMargins(0, 0, 0, 0);
        } else {
            bottomParams.setMargins(DensityUtil.dip2px(getContext(), 20), 0, 0, 0);
        }
        StickerEntity stickerEntity = getList().get(position);
        // The dialog text is the delete label followed by the sticker name. Confirming removes the
        // entry before calling change, so the rewritten descriptions no longer include it.
        holder.sticker_delete_iv.setOnClickListener(view -> new IOSAlertDialog(getContext()).builder().setMsg(String.format("%1$s %2$s", App.getResource().getString(R.string.TEXT_DELETE), stickerEntity.getStickerName())).setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM), view1 -> {
            removeSticker(stickerEntity);
            change("delete_operate", stickerEntity.getStickerName());
        }).setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), view1 -> {
        }).show());
        holder.sticker_photo_sdv.setController(AppPhotoConfig.getMainPhotoConfig(String.format("%1$s%2$s", "file://", AddonManager.thumbnailForStickerPath(stickerEntity.getLocalBean(), AddonManager.FOLDER_THUMBNAIL_SIZE)), holder.sticker_photo_sdv, new BaseControllerListener<>()));
        holder.sticker_name_ltv.setText(stickerEntity.getStickerShort());
        return convertView;
    }

    /**
     * Builds the list of beans to write, skipping entries whose bean fails TextUtil.isValidate. It
     * then posts the event with the given group name and operation type, after the write.
     */
    public void change(String operateType, String groupName) {
        List<StickerEntity> stickerEntityList = getList();
        List<LocalBean> localBeanList = new ArrayList<>();
        if (TextUtil.isValidate(mBubbleLocalBean)) {
            localBeanList.add(mBubbleLocalBean);
        }
        if (TextUtil.isValidate(stickerEntityList)) {
            for (StickerEntity stickerEntity : stickerEntityList) {
                if (TextUtil.isValidate(stickerEntity.getLocalBean())) {
                    localBeanList.add(stickerEntity.getLocalBean());
                }
            }
        }
        AddonManager.writeDescriptionsWithAddonType("stickers", localBeanList);
        EventBus.getDefault().post(new StickerDeleteOrSortEvent(groupName, operateType));
    }

    /**
     * Static, so it holds no reference to the adapter, and it is stored in the row's tag for
     * reuse.
     */
    static class CardViewHolder {
        @InjectView(R.id.top_lightgray_line)
        View top_lightgray_line;
        @InjectView(R.id.bottom_lightgray_line)
        View bottom_lightgray_line;
        @InjectView(R.id.drag_handle)
        ImageView drag_handle;
        @InjectView(R.id.sticker_delete_iv)
        ImageView sticker_delete_iv;
        @InjectView(R.id.sticker_photo_sdv)
        SimpleDraweeView sticker_photo_sdv;
        @InjectView(R.id.sticker_name_ltv)
        TextView sticker_name_ltv;

        CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void removeSticker(StickerEntity stickerEntity) {
        if (TextUtil.isValidate(getList()) && TextUtil.isValidate(stickerEntity)) {
            getList().remove(stickerEntity);
            // Deletes the pack for every size listed in AddonManager.THUMBNAIL_SIZES, after the
            // entry has left the list.
            AddonManager.deleteStickerPack(stickerEntity.getLocalBean(), "stickers", AddonManager.THUMBNAIL_SIZES);
        }
        // Runs even when the guard skipped the removal, so the list is redrawn either way.
        notifyDataSetChanged();
    }
}
