/*
 * Binds the dialog's layout views to fields on the target and wires two click handlers.
 * ButterKnife.inject runs this once on the inflated view, and reset later drops the field
 * references.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class ForkSinaShareEditPageDialog$$ViewInjector<T extends ForkSinaShareEditPageDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is absent from the inflated layout, findRequiredView fails with an error
        // naming the quoted description, so every bound view must exist in the layout.
        view = finder.findRequiredView(source, R.id.title_amtv, "field 'title_amtv'");
        target.title_amtv = (AMediumTextView) finder.castView(view, R.id.title_amtv, "field 'title_amtv'");
        view = finder.findRequiredView(source, R.id.send_ambtn, "field 'send_ambtn' and method 'send_ambtn_click'");
        target.send_ambtn = (AMediumButton) finder.castView(view, R.id.send_ambtn, "field 'send_ambtn'");
        // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a quick
        // double tap on send reaches send_ambtn_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.send_ambtn_click();
            }
        });
        view = finder.findRequiredView(source, R.id.send_conten_et, "field 'send_conten_et'");
        target.send_conten_et = (EditText) finder.castView(view, R.id.send_conten_et, "field 'send_conten_et'");
        view = finder.findRequiredView(source, R.id.share_iv, "field 'share_iv'");
        target.share_iv = (ImageView) finder.castView(view, R.id.share_iv, "field 'share_iv'");
        view = finder.findRequiredView(source, R.id.count_artv, "field 'count_artv'");
        target.count_artv = (ARegularTextView) finder.castView(view, R.id.count_artv, "field 'count_artv'");
        view = finder.findRequiredView(source, R.id.loading_framelayout, "field 'loading_framelayout'");
        target.loading_framelayout = view;
        // The cancel button gets only a listener and no field, so the target keeps no reference to
        // it.
        view = finder.findRequiredView(source, R.id.cancel_arbtn, "method 'cancel_arbtn_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.cancel_arbtn_click();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Only the field references are cleared; the click listeners set in inject stay attached
        // to the views.
        target.title_amtv = null;
        target.send_ambtn = null;
        target.send_conten_et = null;
        target.share_iv = null;
        target.count_artv = null;
        target.loading_framelayout = null;
    }
}
