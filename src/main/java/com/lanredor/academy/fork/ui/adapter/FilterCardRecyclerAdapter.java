/*
 * Shows a horizontal list of filter cards, each a preview bitmap with a localized name, an outline
 * ring when the filter is pinned, and a click callback. Item count and per-position data come
 * straight from the FilterDataProvider, and each holder pulls its FilterData by position when
 * bound. Size, locale and layout mode are fixed once in the constructor and read by every holder,
 * and so is a single outline drawable shared by all holders. Clicks on a preview go to the
 * IFilterClickListener with the filter's component, position and bean.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.FilterBean;
import com.lanredor.academy.fork.core.filter.FilterComponent;
import com.lanredor.academy.fork.custom.RoundImageView;
import com.lanredor.academy.fork.support.provider.Filter.FilterData;
import com.lanredor.academy.fork.support.provider.Filter.FilterDataProvider;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

public class FilterCardRecyclerAdapter extends RecyclerView.Adapter<ABRecyclerViewHolder> {
    public static final String FilterType   = "filter_type";
    public static final String OriginalType = "original_type";
    private Activity          mActivity;
    private FilterDataProvider mFilterDataProvider;
    private IFilterClickListener mIFilterClickListener;

    /**
     * Both flags are read once here, so a locale or density change after construction is not
     * picked up by this adapter.
     */
    private boolean isChineseCode;
    private boolean isSmallLayout;
    private int ItemWidth;
    private int ItemHeight;
    private int ImageTextSpace;

    /**
     * A single drawable instance is set on every holder's select_photo_iv, so any change to it
     * shows on all cards at once.
     */
    GradientDrawable gd;

    public FilterCardRecyclerAdapter(Activity activity, FilterDataProvider filterDataProvider, int ItemWidth, int ItemHeight, int ImageTextSpace, IFilterClickListener iFilterClickListener) {
        mActivity = activity;
        mFilterDataProvider = filterDataProvider;
        mIFilterClickListener = iFilterClickListener;
        this.ItemWidth = ItemWidth;
        this.ItemHeight = ItemHeight;
        this.ImageTextSpace = ImageTextSpace;

        isChineseCode = LocaleUtil.isChineseCode();
        isSmallLayout = DensityUtil.isSmallLayout();

        gd = new GradientDrawable();
        gd.setColor(getActivity().getResources().getColor(R.color.colorTransparent)); // 设置矩形的填充颜色
        gd.setStroke(DensityUtil.dip2px(3), getActivity().getResources().getColor(R.color.colorTheme));// 边框的粗细

        // The corner radius is 18% of the photo side. In the small layout the side is ItemHeight -
        // ImageTextSpace, so with 120 and 20 it is 100 and the radius is 18. Otherwise it is
        // ItemWidth, so a width of 90 gives 16.2.
        if (isSmallLayout) {
            gd.setCornerRadius(((float) (ItemHeight - ImageTextSpace)) * 0.18f);// 角度
        } else {
            gd.setCornerRadius(((float) ItemWidth) * 0.18f);// 角度
        }

        gd.setBounds(0, 0, ItemWidth, ItemWidth);
    }

    @Override
    public int getItemCount() {
        // The adapter keeps no copy of the data, so the count is whatever the provider reports at
        // the moment of the call.
        return mFilterDataProvider.getCount();
    }

    @Override
    public ABRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent without being attached, so it gets the parent's
        // layout params, which the holder constructor then resizes, while RecyclerView adds the
        // view itself.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(ABRecyclerViewHolder holder, int position) {
        // Binding is passed on to the holder, which reads its own data from the provider.
        holder.onBindViewHolder(position);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Declared as an inner class so it can read the adapter's sizes, flags, shared drawable,
     * provider and listener.
     */
    class CategoryViewHolder extends ABRecyclerViewHolder {
        @InjectView(R.id.filter_photo_layout_fl)
        View filter_photo_layout_fl;
        @InjectView(R.id.filter_photo_riv)
        RoundImageView filter_photo_riv;
        @InjectView(R.id.select_photo_iv)
        ImageView select_photo_iv;
        @InjectView(R.id.filter_text_tv)
        TextView filter_text_tv;

        FilterData filterData;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            FontsUtil.applyARegularFont(getActivity(), filter_text_tv);

            // Small layout: the photo is a square of ItemHeight - ImageTextSpace, the card adds
            // half the spacing, and the name is hidden. With ItemHeight 120 and ImageTextSpace 20
            // the card is 110 wide and the photo is 100 square. Otherwise a width of 90 gives a
            // card 100 wide, a photo 90 square, and the name below it. Half the spacing uses
            // integer division, so a spacing of 5 adds 2.
            if (isSmallLayout) {
                itemView.getLayoutParams().width = ItemHeight - ImageTextSpace + ImageTextSpace / 2;
                itemView.getLayoutParams().height = ItemHeight;
                filter_photo_layout_fl.getLayoutParams().width = ItemHeight - ImageTextSpace;
                filter_photo_layout_fl.getLayoutParams().height = ItemHeight - ImageTextSpace;

                filter_text_tv.setVisibility(View.GONE);
            } else {
                itemView.getLayoutParams().width = ItemWidth + ImageTextSpace / 2;
                itemView.getLayoutParams().height = ItemHeight;
                filter_photo_layout_fl.getLayoutParams().width = ItemWidth;
                filter_photo_layout_fl.getLayoutParams().height = ItemWidth;

                filter_text_tv.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onBindViewHolder(final int position) {
            // The field is overwritten on each bind, and the click listener reads it when clicked,
            // so a click always reports the data last bound to this holder.
            filterData = mFilterDataProvider.getItem(position);

            select_photo_iv.setImageDrawable(gd);

            // Both branches set the ring's visibility and the text colour, because a recycled
            // holder keeps whatever state it had from its previous item.
            if (filterData.isPinned()) {
                select_photo_iv.setVisibility(View.VISIBLE);
                filter_text_tv.setTextColor(getActivity().getResources().getColor(R.color.colorTheme));
            } else {
                select_photo_iv.setVisibility(View.GONE);
                filter_text_tv.setTextColor(getActivity().getResources().getColor(R.color.colorWhite));
            }

            if (isChineseCode) {
                filter_text_tv.setText(filterData.getFilterBean().nameChs);
            } else {
                filter_text_tv.setText(filterData.getFilterBean().nameEn);
            }

            filter_photo_riv.setImageBitmap(filterData.getPreviewBitmap());

            // A new listener replaces the one from the previous bind. The position it reports is
            // the one captured at this bind.
            filter_photo_riv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIFilterClickListener.filterClickListener(v, filterData.getFilterComponent(), position, filterData.getFilterBean());
                }
            });
        }
    }

    /**
     * Receives the clicked preview view together with the filter's component, its adapter position
     * and its bean.
     */
    public interface IFilterClickListener {
        public void filterClickListener(View v, FilterComponent filterComponent, int position, FilterBean nowFilterBean);
    }
}
