/*
 * Binds the root view and the photo view of the category cell holder by id, and reset nulls both.
 * The root is kept as a plain View, so only the photo view is cast.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class CategoryCardRecyclerAdapter$ActivityViewHolder$$ViewInjector<T extends CategoryCardRecyclerAdapter.ActivityViewHolder>
        implements ButterKnife.Injector<T> {
    /**
     * Both ids are required, so a layout missing either one fails during inject.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.category_root_rl, "field 'category_root_rl'");
        target.category_root_rl = view;
        view = finder.findRequiredView(source, R.id.photo_content_sdv, "field 'photo_content_sdv'");
        target.photo_content_sdv = finder.castView(view, R.id.photo_content_sdv, "field 'photo_content_sdv'");
    }

    @Override
    public void reset(T target) {
        target.category_root_rl = null;
        target.photo_content_sdv = null;
    }
}
