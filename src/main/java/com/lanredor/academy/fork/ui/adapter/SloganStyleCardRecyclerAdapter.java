/*
 * Shows one page of square slogan style cards, each showing the entity's bitmap over a rounded
 * background, where a tap moves the pin to the tapped card. The constructor builds two shared
 * rounded rectangles from the image size: a faint gray one, and a theme-colored one for the pinned
 * card. Binding picks the background from the entity's pin flag and sets its bitmap. A tap calls
 * modifyDataSetChanged to unpin the old card, then pins the tapped one, repaints it at once and
 * passes the page index, position, theme and structure to the listener.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;
import com.lanredor.academy.fork.support.interfaces.OnSloganItemClickListener;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SloganStyleEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;

import java.util.List;

public class SloganStyleCardRecyclerAdapter extends RecyclerBaseAdapter<SloganStyleEntity> {

    public final static String TAG = SloganStyleCardRecyclerAdapter.class.getSimpleName();

    OnSloganItemClickListener onSloganItemClickListener;
    /**
     * Stays -1 until setCurrentPageIndex is called; it is only passed on to the listener.
     */
    int currentPageIndex = -1;
    /**
     * Edge length, in pixels, of each card's square image, as given by the caller.
     */
    int imageViewSize;

    /**
     * Shared by all holders, as is selectedBackGroundDrawable; which one a card shows follows its
     * pin flag.
     */
    GradientDrawable backGroundDrawable;
    GradientDrawable selectedBackGroundDrawable;

    public SloganStyleCardRecyclerAdapter(Activity activity, List<SloganStyleEntity> list,
                                          int _imageViewSize) {
        super(activity, list);
        imageViewSize = _imageViewSize;


        // Corners are 20% of the edge, truncated: an edge of 100 gives 20, and an edge of 48 gives
        // 9.
        int cornerRadius = (int) (imageViewSize * 0.2f);

        backGroundDrawable = new GradientDrawable();
        backGroundDrawable.setShape(GradientDrawable.RECTANGLE);
        // The unselected fill is colorGray passed through ColorUtil.colorWithAlphaComponent with
        // 0.2.
        backGroundDrawable.setColor(ColorUtil.colorWithAlphaComponent(getActivity().getResources().getColor(R.color.colorGray),0.2f));
        backGroundDrawable.setCornerRadius(cornerRadius);
        backGroundDrawable.setBounds(0, 0, _imageViewSize, _imageViewSize);

        selectedBackGroundDrawable = new GradientDrawable();
        selectedBackGroundDrawable.setShape(GradientDrawable.RECTANGLE);
        selectedBackGroundDrawable.setColor(getActivity().getResources().getColor(R.color.colorTheme));
        selectedBackGroundDrawable.setCornerRadius(cornerRadius);
        selectedBackGroundDrawable.setBounds(0, 0, _imageViewSize, _imageViewSize);
    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new SloganStyleCardViewHolder(LayoutInflater.
                from(viewGroup.getContext()).inflate(R.layout.layout_slogan_style_item, viewGroup, false));
    }

    @Override
    protected void onBindHeaderView(View view) {

    }

    @Override
    protected void onBindFooterView(View view) {

    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder abRecyclerViewHolder, SloganStyleEntity colorCardEntity, int position) {
        abRecyclerViewHolder.onBindViewHolder(position);
    }


    class SloganStyleCardViewHolder extends ABRecyclerViewHolder {

        SloganStyleEntity sloganStyleEntity;

        @InjectView(R.id.slogan_style_iv)
        ImageView slogan_style_iv;

        public SloganStyleCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            
            // The item is 10 scaled units wider than the image, which leaves a gap beside each
            // card.
            itemView.getLayoutParams().width = imageViewSize + DensityUtil.getLayoutScaleValue(10);
            itemView.getLayoutParams().height = imageViewSize;

            slogan_style_iv.getLayoutParams().width = imageViewSize;
            slogan_style_iv.getLayoutParams().height = imageViewSize;

            // Same 20% as the corner radius: an edge of 100 gets 20 on each side, which leaves
            // 60x60 for the bitmap.
            int _extraPadding = (int) (imageViewSize * 0.2f);

            slogan_style_iv.setPadding(_extraPadding, _extraPadding, _extraPadding, _extraPadding);
        }

        @Override
        public void onBindViewHolder(final int position) {

            sloganStyleEntity = getList().get(position);

            final StructureBean structureBean = sloganStyleEntity.getStructureBean();

            // Entities without layers keep the recycled holder's previous background, but show no bitmap and take no taps.
            if (structureBean == null || structureBean.layers == null) {
                slogan_style_iv.setImageBitmap(null);
                slogan_style_iv.setOnClickListener(null);
                return;
            }

            // Each card with layers sets one of the two backgrounds, so it never keeps the
            // selection look of a recycled holder.
            if (sloganStyleEntity.isPin()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    slogan_style_iv.setBackground(selectedBackGroundDrawable);
                } else {
                    slogan_style_iv.setBackgroundDrawable(selectedBackGroundDrawable);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    slogan_style_iv.setBackground(backGroundDrawable);
                } else {
                    slogan_style_iv.setBackgroundDrawable(backGroundDrawable);
                }
            }

            // Theme and structure are captured here, so the listener gets the values from this
            // bind.
            final ThemeBean themeBean = sloganStyleEntity.getThemeBean();

            slogan_style_iv.setImageBitmap(sloganStyleEntity.getBitmap());

            slogan_style_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unpinning must come first. The loop stops at the first pinned entity, so if
                    // the tapped card came earlier in the list and were pinned first, the loop
                    // would clear the tapped card instead of the old one.
                    modifyDataSetChanged();
                    sloganStyleEntity.setPin(true);
                    // The tapped card is repainted directly, not through a notify call, so its new
                    // background shows at once.
                    if (Build.VERSION.SDK_INT >= 16) {
                        slogan_style_iv.setBackground(selectedBackGroundDrawable);
                    } else {
                        slogan_style_iv.setBackgroundDrawable(selectedBackGroundDrawable);
                    }
                    if (onSloganItemClickListener != null) {
                        onSloganItemClickListener.onStyleItemClick(currentPageIndex, position, themeBean, structureBean);
                    }
                }
            });

        }

    }

    /**
     * Only the value handed to the listener changes; the cards are not rebound.
     */
    public void setCurrentPageIndex(int _currentPageIndex) {
        currentPageIndex = _currentPageIndex;
    }

    /**
     * Clears only the first pinned entity and rebinds only that item; if nothing is pinned,
     * nothing is notified. For a pin at index 2, index 2 is unpinned and notifyItemChanged(2)
     * redraws it.
     */
    public void modifyDataSetChanged() {
        int _size = getItemCount();
        int hasPinPositoin = -1;
        for (int i = 0; i < _size; i++) {
            SloganStyleEntity _sloganStyleEntity = getList().get(i);
            if(_sloganStyleEntity.isPin()){
                _sloganStyleEntity.setPin(false);
                hasPinPositoin = i;
                break;
            }
        }
        if (hasPinPositoin != -1) {
            notifyItemChanged(hasPinPositoin);
        }
    }

    /**
     * Without a listener, taps still move the pin but report nothing.
     */
    public void setOnSloganItemClickListener(OnSloganItemClickListener _onSloganItemClickListener) {
        onSloganItemClickListener = _onSloganItemClickListener;
    }

}
