/*
 * Binds a PushAdapter.CardViewHolder to its row layout through ButterKnife: inject finds the
 * label, the three choice buttons and the progress bar by id and casts each to its field type, and
 * reset sets all five fields to null.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class PushAdapter$CardViewHolder$$ViewInjector<T extends PushAdapter.CardViewHolder> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // findRequiredView fails if the id is not in the inflated row, so the layout must contain
        // all five ids.
        view = finder.findRequiredView(source, R.id.text_state_ltv, "field 'text_state_ltv'");
        target.text_state_ltv = finder.castView(view, R.id.text_state_ltv, "field 'text_state_ltv'");

        view = finder.findRequiredView(source, R.id.all_arbtn, "field 'all_arbtn'");
        target.all_arbtn = finder.castView(view, R.id.all_arbtn, "field 'all_arbtn'");

        view = finder.findRequiredView(source, R.id.my_following_arbtn, "field 'my_following_arbtn'");
        target.my_following_arbtn = finder.castView(view, R.id.my_following_arbtn, "field 'my_following_arbtn'");

        view = finder.findRequiredView(source, R.id.none_arbtn, "field 'none_arbtn'");
        target.none_arbtn = finder.castView(view, R.id.none_arbtn, "field 'none_arbtn'");

        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
    }

    @Override
    public void reset(T target) {

        // Nulling the fields drops the holder's references to the row views.
        target.text_state_ltv = null;
        target.all_arbtn = null;
        target.my_following_arbtn = null;
        target.none_arbtn = null;
        target.loading_pb = null;
    }
}
