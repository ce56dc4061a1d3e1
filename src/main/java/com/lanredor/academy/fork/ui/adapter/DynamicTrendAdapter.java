/*
 * Grid adapter that shows each StickerData as a square picture loaded from its local file path,
 * with a capture button. getView inflates a row once, sizes its picture and keeps a CardViewHolder
 * in the row's tag, then reuses that holder for recycled rows. Tapping the picture opens the tag
 * photos screen for the sticker's tag, and tapping the capture button opens the capture screen for
 * that sticker.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class DynamicTrendAdapter extends CommenAdapter<StickerData> {
    /**
     * Passed as both the width and the height of the picture, so each cell is a square of this
     * size.
     */
    private float ItemWidth;

    public DynamicTrendAdapter(Context context, List<StickerData> list,float w){
        super(context, list);
        ItemWidth = w;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CardViewHolder holder;
        // Sizing happens only on first inflation, because recycled views already carry the holder
        // and their size.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_dynamic_trend, parent, false);
            holder = new CardViewHolder(convertView);
            holder.layout_picture_sdv.setTag("layout_picture_sdv");
            ViewUtil.setImageViewWidthHeight(holder.layout_picture_sdv, ItemWidth, ItemWidth);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        final StickerData stickerData = mCards.get(position);

        if (TextUtil.isValidate(stickerData)) {

            holder.layout_picture_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(String.format("%1$s%2$s", "file://",stickerData.getPath()), holder.layout_picture_sdv, new BaseControllerListener<>()));
            // Casts the context to Activity, so the adapter must be built with an Activity context
            // before any click.
            holder.layout_picture_sdv.setOnClickListener(v -> IntentUtil.toTagPhotosActivity((Activity) getContext(),stickerData.getTag()));
            holder.capture_iv.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_scroll_last_right", false);
                IntentUtil.toCaptureActivity((Activity)getContext(), bundle, "from_home", stickerData);
            });
        }
        return convertView;
    }

    static class CardViewHolder {
        @InjectView(R.id.layout_picture_sdv)
        SimpleDraweeView layout_picture_sdv;
        @InjectView(R.id.capture_iv)
        ImageView capture_iv;

        CardViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
