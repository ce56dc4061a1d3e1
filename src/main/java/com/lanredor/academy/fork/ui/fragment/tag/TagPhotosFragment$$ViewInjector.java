/*
 * Binds the three views that TagPhotosFragment uses into its fields and clears them again. inject
 * looks up each id in the given source, fails if a view is absent, and casts it to the field's
 * type. reset nulls the same fields.
 */
package com.lanredor.academy.fork.ui.fragment.tag;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class TagPhotosFragment$$ViewInjector<T extends TagPhotosFragment> implements ButterKnife.Injector<T> {
	@Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.hashtag_photo_list_rv, "field 'hashtag_photo_list_rv'");
		target.hashtag_photo_list_rv = finder.castView(view, R.id.hashtag_photo_list_rv, "field 'hashtag_photo_list_rv'");
		view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
		target.pull_refresh_pcfl = finder.castView(view, R.id.pull_refresh_pcfl, "field 'pull_refresh_pcfl'");
		view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
		target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
	}

	/**
	 * Sets the same three fields back to null, so the fragment holds none of the views after they
	 * are torn down.
	 */
	@Override public void reset(T target) {
		target.hashtag_photo_list_rv = null;
		target.pull_refresh_pcfl = null;
		target.loading_cpb = null;
	}
}
