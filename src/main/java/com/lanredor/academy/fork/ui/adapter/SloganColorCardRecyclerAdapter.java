/*
 * Shows one page of round color swatches for slogan themes and keeps one selected swatch across
 * every page. Each holder sizes itself from colorViewPadding, and on bind it paints an oval from
 * the entity's theme colors, with a theme-colored oval behind it when the entity is pinned. A tap,
 * when a listener is set, stores the page and position in SloganManeger, posts a
 * SloganColorViewChangedEvent and then calls the listener. Each registered adapter gets that event
 * in onEventMainThread, pins the tapped item on the matching page, unpins everything on other
 * pages and redraws. The adapter keeps getting events until UnregisterEventBus is called.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.events.SloganColorViewChangedEvent;
import com.lanredor.academy.fork.support.interfaces.OnSloganItemClickListener;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.base.RecyclerBaseAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.SloganColorEntity;
import com.lanredor.academy.fork.ui.adapter.holder.ABRecyclerViewHolder;
import com.lanredor.academy.fork.widgets.newEdit.SloganManeger;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SloganColorCardRecyclerAdapter extends RecyclerBaseAdapter<SloganColorEntity> {

    public final static String TAG = SloganColorCardRecyclerAdapter.class.getSimpleName();

    OnSloganItemClickListener onSloganItemClickListener;
    /**
     * Index of the page this adapter shows; it is compared with the page in each
     * SloganColorViewChangedEvent and sent out with clicks.
     */
    int currentPageIndex;
    int imageSize;
    int imagePadding;
    /**
     * Signed padding from the caller: it is always added to the item width, and when negative it
     * is also taken off the image size, with half of it taken off the inner padding.
     */
    int colorViewPadding;
    /**
     * One oval in the theme color, shared by all holders of this adapter; it is set behind the
     * pinned swatch and shows around the image through its padding.
     */
    GradientDrawable backGroundDrawable;


    public SloganColorCardRecyclerAdapter(Activity activity, List<SloganColorEntity> list,
                                          int _colorViewPadding, int _pageIndex) {
        super(activity, list);
        // Registers through App so that onEventMainThread can receive events; UnregisterEventBus
        // undoes it.
        App.RegisterEventBus(this);

        colorViewPadding = _colorViewPadding;
        // Both sizes come from design values 30 and 7.5 passed through
        // DensityUtil.getLayoutScaleValue; imageSize is the base swatch edge.
        imageSize = DensityUtil.getLayoutScaleValue(30);
        imagePadding = DensityUtil.getLayoutScaleValue(7.5f);
        currentPageIndex = _pageIndex;

        backGroundDrawable = new GradientDrawable();
        backGroundDrawable.setShape(GradientDrawable.OVAL);
        backGroundDrawable.setColor(getActivity().getResources().getColor(R.color.colorTheme));
        backGroundDrawable.setBounds(0, 0, imageSize, imageSize);

    }

    @Override
    public ABRecyclerViewHolder onCreateHolder(ViewGroup viewGroup, int viewType) {
        return new SloganColorCardViewHolder(LayoutInflater.
                from(viewGroup.getContext()).inflate(R.layout.layout_slogan_color_item, viewGroup, false));
    }

    @Override
    protected void onBindHeaderView(View view) {

    }

    @Override
    protected void onBindFooterView(View view) {

    }

    @Override
    protected void onBindItemView(ABRecyclerViewHolder abRecyclerViewHolder, SloganColorEntity colorCardEntity, int position) {
        // The holder reads the entity for this position from getList() itself, so colorCardEntity
        // is not passed on.
        abRecyclerViewHolder.onBindViewHolder(position);
    }


    /**
     * It is an inner class so that it can read the adapter's sizes, shared drawable, page index
     * and listener.
     */
    class SloganColorCardViewHolder extends ABRecyclerViewHolder {

        /**
         * Entity from the last bind; the click listener reads its ThemeBean when the tap happens.
         */
        SloganColorEntity sloganColorEntity;

        @InjectView(R.id.slogan_style_iv)
        ImageView slogan_style_iv;

        public SloganColorCardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);

            // only a negative padding shrinks the image; a positive one only widens the item
            int extraPadding;
            if (colorViewPadding < 0) {
                extraPadding = colorViewPadding;
            } else {
                extraPadding = 0;
            }

            // Example with imageSize 30 and imagePadding 7: colorViewPadding -6 gives a 24x24 item
            // and image with padding 7 + -6/2 = 4, while colorViewPadding 10 gives a 40x30 item, a
            // 30x30 image and padding 7.
            itemView.getLayoutParams().width = imageSize + colorViewPadding;
            itemView.getLayoutParams().height = imageSize + extraPadding;
            slogan_style_iv.getLayoutParams().width = imageSize + extraPadding;
            slogan_style_iv.getLayoutParams().height = imageSize + extraPadding;

            // Integer division truncates toward zero, so an odd negative value such as -5 removes
            // 2 here, not 3.
            int padding = imagePadding + extraPadding / 2;
            slogan_style_iv.setPadding(padding, padding, padding, padding);
        }

        @Override
        public void onBindViewHolder(final int position) {

            sloganColorEntity = getList().get(position);

            ThemeBean _themeBean = sloganColorEntity.getThemeBean();
            // Without a theme or its colors the bind stops here, so the holder keeps the image,
            // background and click listener from what it showed before.
            if (_themeBean == null || _themeBean.colors == null) return;

            GradientDrawable _drawable = new GradientDrawable();
            _drawable.setShape(GradientDrawable.OVAL);
            // GradientDrawable.setColors exists from API 16, so only there can a two-color
            // gradient be used. It needs both a valid primary and a valid secondary; a valid
            // primary alone gives a flat fill, and without a valid primary no fill is set.
            if (Build.VERSION.SDK_INT >= 16) {
                if (TextUtil.isValidate(_themeBean.colors.primaryColor)) {
                    if (TextUtil.isValidate(_themeBean.colors.secondaryColor)) {
                        int[] _colors = new int[2];
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse.
                        _colors[0] = Color.parseColor(_themeBean.colors.primaryColor);
                        _colors[1] = Color.parseColor(_themeBean.colors.secondaryColor);
                        _drawable.setColors(_colors);
                    } else {
                        _drawable.setColor(Color.parseColor(_themeBean.colors.primaryColor));
                    }
                }
            } else {
                // Older versions always use a flat primary fill.
                _drawable.setColor(Color.parseColor(_themeBean.colors.primaryColor));
            }

            // The one-pixel outline uses the shadow color when present and otherwise the
            // colorTrueblack resource.
            if (TextUtil.isValidate(_themeBean.colors.shadowColor)) {
                _drawable.setStroke(1, Color.parseColor(_themeBean.colors.shadowColor));
            } else {
                _drawable.setStroke(1, getActivity().getResources().getColor(R.color.colorTrueblack));
            }
            _drawable.setBounds(0, 0, imageSize / 2, imageSize / 2);
            slogan_style_iv.setImageDrawable(_drawable);


            // Only the pinned swatch gets the shared theme oval; every other swatch gets a null
            // background, which clears one left over from a recycled holder.
            if (sloganColorEntity.isPin()) {
                if (Build.VERSION.SDK_INT >= 16) {
                    slogan_style_iv.setBackground(backGroundDrawable);
                } else {
                    slogan_style_iv.setBackgroundDrawable(backGroundDrawable);
                }
            } else {
                if (Build.VERSION.SDK_INT >= 16) {
                    slogan_style_iv.setBackground(null);
                } else {
                    slogan_style_iv.setBackgroundDrawable(null);
                }
            }

            // position is fixed when the item is bound, and the listener is replaced on each bind
            // so that it matches the current position.
            slogan_style_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener a tap does nothing: no selection is stored and no event
                    // is posted.
                    if (onSloganItemClickListener != null) {

                        //更新gloablManager
                        SloganManeger.getInstance().setSloganColorPageSelectedPosition(currentPageIndex);
                        SloganManeger.getInstance().setSloganColorItemSelectedPosition(position);

                        // This adapter receives its own event as well, and that is how the tapped
                        // swatch becomes pinned and redrawn.
                        EventBus.getDefault().post(new SloganColorViewChangedEvent(currentPageIndex, position));

                        // A color click carries no StructureBean, so the last argument is null.
                        onSloganItemClickListener.onColorItemClick(currentPageIndex, position, sloganColorEntity.getThemeBean(), null);
                    }
                }
            });

        }

    }

    /**
     * For a tap on page 2, item 3, the adapter for page 2 pins index 3 and unpins the rest, and
     * the adapter of every other page unpins all its items. An item index outside the list leaves
     * that page with nothing pinned. Both branches redraw the whole list.
     */
    public void onEventMainThread(SloganColorViewChangedEvent _event) {

        if (currentPageIndex == _event.getSloganColorPageSelectedPosition()) {

            int _size = getItemCount();
            for (int i = 0; i < _size; i++) {
                SloganColorEntity _sloganColorEntity = getList().get(i);
                if (_event.getSloganColorItemSelectedPosition() == i) {
                    _sloganColorEntity.setPin(true);
                } else {
                    _sloganColorEntity.setPin(false);
                }
            }
            notifyDataSetChanged();
        } else {
            for (SloganColorEntity _sloganColorEntity : getList()) {
                _sloganColorEntity.setPin(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stops the event delivery that the constructor started.
     */
    public void UnregisterEventBus() {
        LogUtil.d("event", "UnregisterEventBus");
        App.UnregisterEventBus(this);
    }


    /**
     * A null listener makes taps do nothing.
     */
    public void setOnSloganItemClickListener(OnSloganItemClickListener _onSloganItemClickListener) {
        onSloganItemClickListener = _onSloganItemClickListener;
    }

}
