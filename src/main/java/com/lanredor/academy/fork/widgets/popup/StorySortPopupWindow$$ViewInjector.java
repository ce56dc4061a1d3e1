/*
 * Binds the sort popup's nine view fields to views found in an inflated layout, and clears them
 * again. The popup triggers inject through ButterKnife.inject right after inflating its layout, so
 * inject runs once per window and looks up every id in that layout through the Finder. Fields
 * declared as plain View take the found view directly, while typed fields pass through castView
 * first. reset sets every field that inject assigned back to null.
 */
package com.lanredor.academy.fork.widgets.popup;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class StorySortPopupWindow$$ViewInjector<T extends StorySortPopupWindow> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent from source.
        // A layout missing any one of these ids therefore stops injection at that step.
        view = (View) finder.findRequiredView(source, R.id.back_view, "field 'back_view'");
        target.back_view = view;
        view = (View) finder.findRequiredView(source, R.id.story_sort_layout_rl, "field 'story_sort_layout_rl'");
        target.story_sort_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.story_sort_status_artv, "field 'story_sort_status_artv'");
        // castView checks the found view against the field's declared type. For example, the
        // status id must resolve to an ARegularTextView, or injection fails with the given field
        // description.
        target.story_sort_status_artv = (ARegularTextView) finder.castView(view, R.id.story_sort_status_artv, "field 'story_sort_status_artv'");
        view = (View) finder.findRequiredView(source, R.id.story_sort_list_rv, "field 'story_sort_list_rv'");
        target.story_sort_list_rv = (RecyclerView) finder.castView(view, R.id.story_sort_list_rv, "field 'story_sort_list_rv'");
        view = (View) finder.findRequiredView(source, R.id.remove_story_button_layout_rl, "field 'remove_story_button_layout_rl'");
        target.remove_story_button_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.icon_remove_story_iv, "field 'icon_remove_story_iv'");
        target.icon_remove_story_iv = (ImageView) finder.castView(view, R.id.icon_remove_story_iv, "field 'icon_remove_story_iv'");
        view = (View) finder.findRequiredView(source, R.id.add_story_button_layout_rl, "field 'add_story_button_layout_rl'");
        target.add_story_button_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.icon_add_story_iv, "field 'icon_add_story_iv'");
        target.icon_add_story_iv = (ImageView) finder.castView(view, R.id.icon_add_story_iv, "field 'icon_add_story_iv'");
        view = (View) finder.findRequiredView(source, R.id.close_iv, "field 'close_iv'");
        target.close_iv = (ImageView) finder.castView(view, R.id.close_iv, "field 'close_iv'");
    }

    @Override
    public void reset(T target) {
        // After this runs, the target no longer holds references to any view of the layout that
        // inject bound.
        target.back_view = null;
        target.story_sort_layout_rl = null;
        target.story_sort_status_artv = null;
        target.story_sort_list_rv = null;
        target.remove_story_button_layout_rl = null;
        target.icon_remove_story_iv = null;
        target.add_story_button_layout_rl = null;
        target.icon_add_story_iv = null;
        target.close_iv = null;
    }
}
