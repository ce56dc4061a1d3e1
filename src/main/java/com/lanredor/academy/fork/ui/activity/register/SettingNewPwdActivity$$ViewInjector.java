/*
 * Binds the views of SettingNewPwdActivity's layout to its fields and hooks up its click and touch
 * handlers, following the pattern of ButterKnife's generated injectors. inject looks up each id
 * through the Finder, which fails when the view is absent. Where a field has a narrower type it
 * casts the view, then stores it on the target. reset nulls the same nine fields but leaves the
 * listeners on the views. inject has to run after the activity's layout is set, or no id can be
 * found.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class SettingNewPwdActivity$$ViewInjector<T extends SettingNewPwdActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string goes into the Finder's error when the id is missing, and it names
        // both the field and the handler bound to that view.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'cancel_iv_click'");
        target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap on back calls cancel_iv_click once.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.cancel_iv_click(p0);
                }
            });
        // Fields declared as plain View take the found view directly, with no cast.
        view = finder.findRequiredView(source, R.id.activity_root_layout_ll, "field 'activity_root_layout_ll'");
        target.activity_root_layout_ll = view;
        view = finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
        target.nav_layout_rl = view;
        view = finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        target.fragment_title_ltv = finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        view = finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
        target.yelloe_view = view;
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
        target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
        view = finder.findRequiredView(source, R.id.new_pwd_et, "field 'new_pwd_et' and method 'new_pwd_et_touch'");
        target.new_pwd_et = finder.castView(view, R.id.new_pwd_et, "field 'new_pwd_et'");
        // The touch result is passed back unchanged, and new_pwd_et_touch returns false, so the
        // EditText still handles the touch itself.
        view.setOnTouchListener(
            new View.OnTouchListener() {
                @Override
                public boolean onTouch(
                    View p0,
                    MotionEvent p1
                ) {
                    return target.new_pwd_et_touch(p0, p1);
                }
            });
        view = finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, R.id.loading_pb, "field 'loading_pb'");
        // The submit button gets the same debouncing, so a double tap does not start two password
        // requests.
        view = finder.findRequiredView(source, R.id.sign_down_arbtn, "field 'sign_down_arbtn' and method 'sign_down_arbtn_click'");
        target.sign_down_arbtn = finder.castView(view, R.id.sign_down_arbtn, "field 'sign_down_arbtn'");
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    View p0
                ) {
                    target.sign_down_arbtn_click(p0);
                }
            });
    }

    @Override
    public void reset(T target) {
        // Every field set in inject is cleared here, so the target holds no views after reset.
        target.back_iv = null;
        target.activity_root_layout_ll = null;
        target.nav_layout_rl = null;
        target.fragment_title_ltv = null;
        target.yelloe_view = null;
        target.scroll_view = null;
        target.new_pwd_et = null;
        target.loading_pb = null;
        target.sign_down_arbtn = null;
    }
}
