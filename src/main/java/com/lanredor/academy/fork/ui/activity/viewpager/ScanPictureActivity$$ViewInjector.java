/*
 * Binds the four views that ScanPictureActivity uses and wires the back arrow's tap and long press
 * to the activity's handlers. inject looks up each id as required, casts the view into the
 * matching field, and adds listeners to the back view. reset sets the same four fields back to
 * null.
 */
package com.lanredor.academy.fork.ui.activity.viewpager;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.widgets.RecyclerView.NestedRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ScanPictureActivity$$ViewInjector<T extends ScanPictureActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One lookup serves the field and both listeners. The description string names all three,
        // so a missing id reports every binding that depends on it.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv', method 'back_iv_click', and method 'back_iv_long_click'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // ButterKnife's debouncing listener ignores further clicks until the main thread has
        // posted its reset, so a fast double tap reaches back_iv_click only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.back_iv_click(p0);
                    }
                });
        view.setOnLongClickListener(
                new View.OnLongClickListener() {
                    @Override public boolean onLongClick(
                            View p0
                    ) {
                        // The handler's result is passed through. back_iv_long_click returns true,
                        // which consumes the long press.
                        return target.back_iv_long_click(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.picture_text_rtv, "field 'picture_text_rtv'");
        target.picture_text_rtv = finder.castView(view, R.id.picture_text_rtv, "field 'picture_text_rtv'");
        // The layout id pull_refresh_pcfl is bound to a field with a different name. The
        // description strings use the field name.
        view = finder.findRequiredView(source, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
        target.timeline_sticky_header_listview_frame_pfl = finder.castView(view, R.id.pull_refresh_pcfl, "field 'timeline_sticky_header_listview_frame_pfl'");
        view = finder.findRequiredView(source, R.id.list_recyclerview, "field 'list_recyclerview'");
        target.list_recyclerview = finder.castView(view, R.id.list_recyclerview, "field 'list_recyclerview'");
    }

    /**
     * Clears exactly the fields that inject filled. The listeners stay attached to the views
     * themselves.
     */
    @Override public void reset(T target) {
        target.back_iv = null;
        target.picture_text_rtv = null;
        target.timeline_sticky_header_listview_frame_pfl = null;
        target.list_recyclerview = null;
    }
}
