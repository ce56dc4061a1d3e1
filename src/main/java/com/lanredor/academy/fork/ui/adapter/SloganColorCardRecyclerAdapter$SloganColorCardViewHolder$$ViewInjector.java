/*
 * Fills in the holder's slogan_style_iv on inject by looking up the required view with id
 * slogan_style_iv in the source and casting it, with the field description used in lookup errors;
 * reset sets the field back to null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class SloganColorCardRecyclerAdapter$SloganColorCardViewHolder$$ViewInjector<T extends SloganColorCardRecyclerAdapter.SloganColorCardViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.slogan_style_iv, "field 'slogan_style_iv'");
        target.slogan_style_iv = finder.castView(view, R.id.slogan_style_iv, "field 'slogan_style_iv'");
    }

    @Override public void reset(T target) {
        target.slogan_style_iv = null;
    }
}
