/*
 * Binds the views of an inflated sign-in layout to a PhoneSignInFragment and routes their clicks
 * and touches back to its methods. inject looks up each view by id in the given source and stores
 * the ones the fragment keeps as fields. It then attaches listeners that call the fragment's
 * handlers, and reset later clears those same fields. inject must run after the layout exists
 * because every lookup is required, and the listeners keep the target reachable for as long as the
 * views live.
 */
package com.lanredor.academy.fork.ui.fragment.sign;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class PhoneSignInFragment$$ViewInjector<T extends PhoneSignInFragment> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call fails with the quoted description when the id is absent from
     * source, so a missing view stops injection rather than leaving a null field. One local view
     * is reused for every lookup, and each listener goes on whichever view it holds right after
     * that lookup.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
        view = finder.findRequiredView(source, R.id.please_create_account_artv, "field 'please_create_account_artv' and method 'please_create_account_artv_click'");
        target.please_create_account_artv = finder.castView(view, R.id.please_create_account_artv, "field 'please_create_account_artv'");
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.please_create_account_artv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.country_select_artv, "field 'country_select_artv' and method 'country_select_artv_click'");
        target.country_select_artv = finder.castView(view, R.id.country_select_artv, "field 'country_select_artv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.country_select_artv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.country_card_id_artv, "field 'country_card_id_artv'");
        target.country_card_id_artv = finder.castView(view, R.id.country_card_id_artv, "field 'country_card_id_artv'");
        view = finder.findRequiredView(source, R.id.phone_et, "field 'phone_et' and method 'phone_et_touch'");
        target.phone_et = finder.castView(view, R.id.phone_et, "field 'phone_et'");
        // The handler's result is returned unchanged, so the fragment decides whether the EditText
        // still receives the touch.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                return target.phone_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.signin_password_et, "field 'signin_password_et' and method 'signin_password_et_touch'");
        target.signin_password_et = finder.castView(view, R.id.signin_password_et, "field 'signin_password_et'");
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View p0, MotionEvent p1) {
                return target.signin_password_et_touch(p0, p1);
            }
        });
        view = finder.findRequiredView(source, R.id.signin_loading_pb, "field 'signin_loading_pb'");
        target.signin_loading_pb = finder.castView(view, R.id.signin_loading_pb, "field 'signin_loading_pb'");
        // These two views get only a listener and no field, so reset has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.forget_pwd_artv, "method 'forget_pwd_artv_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.forget_pwd_artv_click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.signin_arbtn, "method 'signin_arbtn_click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.signin_arbtn_click(p0);
            }
        });
    }

    /**
     * Clears exactly the seven fields set in inject; the listeners stay attached to the views.
     */
    @Override public void reset(T target) {
        target.scroll_view = null;
        target.please_create_account_artv = null;
        target.country_select_artv = null;
        target.country_card_id_artv = null;
        target.phone_et = null;
        target.signin_password_et = null;
        target.signin_loading_pb = null;
    }
}
