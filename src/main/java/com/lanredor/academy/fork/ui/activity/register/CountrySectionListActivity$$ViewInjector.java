/*
 * Binds the country picker's views to the activity's fields and wires the back-button click and
 * the search-field touch to the activity's handler methods. inject looks up each view by id in the
 * source, casts it to the field's type and stores it on the target. The text passed with each
 * lookup names the field or method, so an error for a missing view says which binding failed.
 * reset sets the same five fields back to null so the activity stops holding its views.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.LetterListView;
import com.lanredor.academy.fork.custom.PinnedSectionListView;

public class CountrySectionListActivity$$ViewInjector<T extends CountrySectionListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The click goes through DebouncingOnClickListener, which filters repeated clicks arriving
        // together, so one tap calls back_iv_click once.
        view.setOnClickListener(
                                                new DebouncingOnClickListener() { @Override public void doClick(View view) { target.back_iv_click(view); }}
                                                                         );
        view = finder.findRequiredView(source, R.id.search_country_et, "field 'search_country_et' and method 'search_country_et_touch'");
        target.search_country_et = (EditText) finder.castView(view, R.id.search_country_et, "field 'search_country_et'");
        // The listener returns whatever search_country_et_touch returns. That method returns
        // false, so the EditText still handles the touch itself.
        view.setOnTouchListener(
                                                new View.OnTouchListener() { @Override public boolean onTouch(View view, MotionEvent event) { return target.search_country_et_touch(view, event); }}
                                                                         );
        view = finder.findRequiredView(source, R.id.country_section_listview, "field 'country_section_listview'");
        target.country_section_listview = (PinnedSectionListView) finder.castView(view, R.id.country_section_listview, "field 'country_section_listview'");
        view = finder.findRequiredView(source, R.id.letter_listview, "field 'letter_listview'");
        target.letter_listview = (LetterListView) finder.castView(view, R.id.letter_listview, "field 'letter_listview'");
        view = finder.findRequiredView(source, R.id.clear_text_iv, "field 'clear_text_iv'");
        target.clear_text_iv = (ImageView) finder.castView(view, R.id.clear_text_iv, "field 'clear_text_iv'");
    }

    /**
     * Clears exactly the fields inject assigned; a new binding must be added to both methods.
     */
    @Override public void reset(T target) {
        target.back_iv = null;
        target.search_country_et = null;
        target.country_section_listview = null;
        target.letter_listview = null;
        target.clear_text_iv = null;
    }
}
