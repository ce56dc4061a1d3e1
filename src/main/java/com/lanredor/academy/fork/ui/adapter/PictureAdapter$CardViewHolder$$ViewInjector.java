/*
 * Binds a PictureAdapter.CardViewHolder to its row layout with ButterKnife: inject looks up each
 * of the three views by id and stores it in the matching holder field, and reset sets those fields
 * back to null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class PictureAdapter$CardViewHolder$$ViewInjector<T extends PictureAdapter.CardViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails if the id is missing from the row, and castView casts the found
        // view to the field's declared type.
        view = finder.findRequiredView(source, R.id.layout_picture_sdv, "field 'layout_picture_sdv'");
        target.layout_picture_sdv = finder.castView(view, R.id.layout_picture_sdv, "field 'layout_picture_sdv'");

        view = finder.findRequiredView(source, R.id.count_mark_layout_fl, "field 'count_mark_layout_fl'");
        target.count_mark_layout_fl = view;

        view = finder.findRequiredView(source, R.id.count_mark_amtv, "field 'count_mark_amtv'");
        target.count_mark_amtv = finder.castView(view, R.id.count_mark_amtv, "field 'count_mark_amtv'");
    }

    @Override
    public void reset(T target) {

        target.layout_picture_sdv = null;
        target.count_mark_layout_fl = null;
        target.count_mark_amtv = null;
    }
}
