/*
 * Wires SettingsActivity's views for ButterKnife. inject finds the title text view and the back
 * arrow in the given source, stores the title on the target and sends back-arrow clicks to
 * target.back_iv_click. reset clears the stored title reference.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class SettingsActivity$$ViewInjector<T extends SettingsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
        // The back arrow is looked up only to attach its click handler, so no field keeps it.
        view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.back_iv_click(p0);
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        // Only the field is cleared here; the click listener set in inject stays on its view.
        target.fragment_title_amtv = null;
    }
}
