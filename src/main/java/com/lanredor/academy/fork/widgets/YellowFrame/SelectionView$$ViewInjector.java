/*
 * Binds SelectionView's child views once its layout is inflated. inject looks up each required id
 * inside source through the Finder, casts the view to the field's declared type and stores it on
 * the target. reset clears the same six fields again.
 */
package com.lanredor.academy.fork.widgets.YellowFrame;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class SelectionView$$ViewInjector<T extends com.lanredor.academy.fork.widgets.YellowFrame.SelectionView> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent under source; the description string names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.frame_view, "field 'frame_view'");
        target.frame_view = finder.castView(view, R.id.frame_view, "field 'frame_view'");
        view = finder.findRequiredView(source, R.id.editor_top_left_iv, "field 'editor_top_left_iv'");
        target.editor_top_left_iv = finder.castView(view, R.id.editor_top_left_iv, "field 'editor_top_left_iv'");
        view = finder.findRequiredView(source, R.id.editor_top_right_iv, "field 'editor_top_right_iv'");
        target.editor_top_right_iv = finder.castView(view, R.id.editor_top_right_iv, "field 'editor_top_right_iv'");
        view = finder.findRequiredView(source, R.id.editor_bottom_left_iv, "field 'editor_bottom_left_iv'");
        target.editor_bottom_left_iv = finder.castView(view, R.id.editor_bottom_left_iv, "field 'editor_bottom_left_iv'");
        view = finder.findRequiredView(source, R.id.editor_bottom_right_iv, "field 'editor_bottom_right_iv'");
        target.editor_bottom_right_iv = finder.castView(view, R.id.editor_bottom_right_iv, "field 'editor_bottom_right_iv'");
        view = finder.findRequiredView(source, R.id.draggable_point_layout_rl, "field 'draggable_point_layout_rl'");
        // No cast is needed because the field is declared as a plain View.
        target.draggable_point_layout_rl = view;
    }

    /**
     * Nulls every bound field, so the target stops holding its child views.
     */
    @Override public void reset(T target) {
        target.frame_view = null;
        target.editor_top_left_iv = null;
        target.editor_top_right_iv = null;
        target.editor_bottom_left_iv = null;
        target.editor_bottom_right_iv = null;
        target.draggable_point_layout_rl = null;
    }
}
