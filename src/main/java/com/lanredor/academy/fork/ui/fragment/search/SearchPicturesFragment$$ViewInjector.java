/*
 * Binds the views of a SearchPicturesFragment layout to the fragment's fields, and clears them
 * again. inject looks up each of five views by id in the given source through the ButterKnife
 * Finder, casts it to the field's type and stores it on the target. reset nulls the same five
 * fields.
 */
package com.lanredor.academy.fork.ui.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchPicturesFragment$$ViewInjector<T extends com.lanredor.academy.fork.ui.fragment.search.SearchPicturesFragment>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the source, and its message includes the
        // quoted field description, so all five views must exist in the inflated layout.
        view = (View) finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        // castView checks that the found view fits the field's declared type, so a layout change
        // to another widget class breaks injection here.
        target.pull_refresh_pcfl = (PtrClassicFrameLayout) finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
        view = (View) finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
        target.list_recyclerview = (RecyclerView) finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.search_result_pull_refresh_pcfl, "field 'search_result_pull_refresh_pcfl'");
        target.search_result_pull_refresh_pcfl = (PtrClassicFrameLayout) finder.castView(view, R.id.search_result_pull_refresh_pcfl, "field 'search_result_pull_refresh_pcfl'");
        view = (View) finder.findRequiredView(source, R.id.search_result_list_recyclerview, "field 'search_result_list_recyclerview'");
        target.search_result_list_recyclerview = (RecyclerView) finder.castView(view, R.id.search_result_list_recyclerview, "field 'search_result_list_recyclerview'");
        view = (View) finder.findRequiredView(source, R.id.empty_state_amtv, "field 'empty_state_amtv'");
        target.empty_state_amtv = (AMediumTextView) finder.castView(view, R.id.empty_state_amtv, "field 'empty_state_amtv'");
    }

    @Override
    public void reset(T target) {
        // Drops every view reference set by inject; the set of fields nulled here must stay the
        // same as the set bound above.
        target.pull_refresh_pcfl = null;
        target.list_recyclerview = null;
        target.search_result_pull_refresh_pcfl = null;
        target.search_result_list_recyclerview = null;
        target.empty_state_amtv = null;
    }

}
