/*
 * Binds the views of a SupplementProfileActivity layout to the activity's fields and wires its
 * click and touch handlers, looking each view up by resource id through ButterKnife's Finder.
 * inject needs the views to already exist in source. findRequiredView rejects a missing view and
 * castView rejects a view of the wrong type, and each reports the field or method named in its
 * description string. Each small listener class holds the target activity and forwards one event
 * to one activity method. reset nulls the field references again but leaves the listeners attached
 * to the views.
 */
package com.lanredor.academy.fork.ui.activity.register;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.ScrollViewSizeChange;
import com.facebook.drawee.view.SimpleDraweeView;

public class SupplementProfileActivity$$ViewInjector<T extends SupplementProfileActivity> implements ButterKnife.Injector<T> {

    /**
     * Click handler for back_iv. Because it extends DebouncingOnClickListener, doClick only runs
     * through ButterKnife's debounce, so a second tap arriving before the debounce resets is
     * ignored, and then the clicked view goes to cancel_iv_click.
     */
    class BackClickListener extends DebouncingOnClickListener {
        final SupplementProfileActivity target;

        BackClickListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public void doClick(View p0) {
            this.target.cancel_iv_click(p0);
        }
    }

    /**
     * Forwards touch events on screen_name_et to screen_name_et_touch and returns its result. A
     * true return marks the touch as consumed, so the EditText's own touch handling is skipped.
     */
    class ScreenNameTouchListener implements View.OnTouchListener {
        final SupplementProfileActivity target;

        ScreenNameTouchListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public boolean onTouch(View p0, MotionEvent p1) {
            return this.target.screen_name_et_touch(p0, p1);
        }
    }

    /**
     * Same pattern for password_et. The value password_et_touch returns decides whether the field
     * still handles the touch itself.
     */
    class PasswordTouchListener implements View.OnTouchListener {
        final SupplementProfileActivity target;

        PasswordTouchListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public boolean onTouch(View p0, MotionEvent p1) {
            return this.target.password_et_touch(p0, p1);
        }
    }

    /**
     * Debounced click on create_account_arbtn, routed to sign_next_arbtn_click with the clicked
     * view.
     */
    class CreateAccountClickListener extends DebouncingOnClickListener {
        final SupplementProfileActivity target;

        CreateAccountClickListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public void doClick(View p0) {
            this.target.sign_next_arbtn_click(p0);
        }
    }

    /**
     * Debounced click on show_password_arbtn, routed to show_password_arbtn_click.
     */
    class ShowPasswordClickListener extends DebouncingOnClickListener {
        final SupplementProfileActivity target;

        ShowPasswordClickListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public void doClick(View p0) {
            this.target.show_password_arbtn_click(p0);
        }
    }

    /**
     * Debounced click on avatar_layout_rl, routed to avatar_layout_rl_click.
     */
    class AvatarClickListener extends DebouncingOnClickListener {
        final SupplementProfileActivity target;

        AvatarClickListener(SupplementProfileActivity supplementProfileActivity) {
            this.target = supplementProfileActivity;
        }

        public void doClick(View p0) {
            this.target.avatar_layout_rl_click(p0);
        }
    }

    /**
     * Each field that also has a listener is assigned before its listener is attached. If a lookup
     * fails partway, the fields set before it stay set and the later ones stay unassigned.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View listenedView;
        View.OnClickListener clickListener;
        View.OnTouchListener touchListener;
        View.OnClickListener buttonClickListener;
        // back_iv is both a field and a click target, so its description names both the field and
        // cancel_iv_click.
        View view = (View) finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'cancel_iv_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        listenedView = view;
        clickListener = new BackClickListener(target);
        listenedView.setOnClickListener(clickListener);
        // These containers are stored as plain View fields, so they skip the castView type check.
        view = (View) finder.findRequiredView(source, R.id.activity_root_layout_ll, "field 'activity_root_layout_ll'");
        target.activity_root_layout_ll = view;
        view = (View) finder.findRequiredView(source, R.id.nav_layout_rl, "field 'nav_layout_rl'");
        target.nav_layout_rl = view;
        view = (View) finder.findRequiredView(source, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        target.fragment_title_ltv = (ARegularTextView) finder.castView(view, R.id.fragment_title_ltv, "field 'fragment_title_ltv'");
        target.yelloe_view = (View) finder.findRequiredView(source, R.id.yelloe_view, "field 'yelloe_view'");
        target.scroll_view_size_change = (ScrollViewSizeChange) finder.castView((View) finder.findRequiredView(source, R.id.scroll_view_size_change, "field 'scroll_view_size_change'"), R.id.scroll_view_size_change, "field 'scroll_view_size_change'");
        target.header_avatar_sdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"), R.id.header_avatar_sdv, "field 'header_avatar_sdv'");
        // screen_name_et and password_et each get their own touch listener instance, both pointing
        // at the same target.
        view = (View) finder.findRequiredView(source, R.id.screen_name_et, "field 'screen_name_et' and method 'screen_name_et_touch'");
        target.screen_name_et = (EditText) finder.castView(view, R.id.screen_name_et, "field 'screen_name_et'");
        listenedView = view;
        touchListener = new ScreenNameTouchListener(target);
        listenedView.setOnTouchListener(touchListener);
        view = (View) finder.findRequiredView(source, R.id.password_et, "field 'password_et' and method 'password_et_touch'");
        target.password_et = (EditText) finder.castView(view, R.id.password_et, "field 'password_et'");
        listenedView = view;
        touchListener = new PasswordTouchListener(target);
        listenedView.setOnTouchListener(touchListener);
        target.gender_select_rg = (RadioGroup) finder.castView((View) finder.findRequiredView(source, R.id.gender_select_rg, "field 'gender_select_rg'"), R.id.gender_select_rg, "field 'gender_select_rg'");
        target.gender_male_rb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'"), R.id.gender_male_rb, "field 'gender_male_rb'");
        target.gender_female_rb = (RadioButton) finder.castView((View) finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'"), R.id.gender_female_rb, "field 'gender_female_rb'");
        // The field is create_account_arbtn, but its click goes to sign_next_arbtn_click, as the
        // description string records.
        view = (View) finder.findRequiredView(source, R.id.create_account_arbtn, "field 'create_account_arbtn' and method 'sign_next_arbtn_click'");
        target.create_account_arbtn = (ARegularButton) finder.castView(view, R.id.create_account_arbtn, "field 'create_account_arbtn'");
        listenedView = view;
        buttonClickListener = new CreateAccountClickListener(target);
        listenedView.setOnClickListener(buttonClickListener);
        target.loading_pb = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'");
        target.show_password_layout_rl = (View) finder.findRequiredView(source, R.id.show_password_layout_rl, "field 'show_password_layout_rl'");
        view = (View) finder.findRequiredView(source, R.id.show_password_arbtn, "field 'show_password_arbtn' and method 'show_password_arbtn_click'");
        target.show_password_arbtn = (ARegularButton) finder.castView(view, R.id.show_password_arbtn, "field 'show_password_arbtn'");
        listenedView = view;
        buttonClickListener = new ShowPasswordClickListener(target);
        listenedView.setOnClickListener(buttonClickListener);
        // avatar_layout_rl is looked up only to attach its click listener. No field receives it,
        // which is why reset has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.avatar_layout_rl, "method 'avatar_layout_rl_click'");
        buttonClickListener = new AvatarClickListener(target);
        view.setOnClickListener(buttonClickListener);
    }

    /**
     * Clears exactly the sixteen fields that inject assigns. It does not remove any listener, so
     * the views keep forwarding events to the target for as long as the views live.
     */
    public void reset(T target) {
        target.back_iv = null;
        target.activity_root_layout_ll = null;
        target.nav_layout_rl = null;
        target.fragment_title_ltv = null;
        target.yelloe_view = null;
        target.scroll_view_size_change = null;
        target.header_avatar_sdv = null;
        target.screen_name_et = null;
        target.password_et = null;
        target.gender_select_rg = null;
        target.gender_male_rb = null;
        target.gender_female_rb = null;
        target.create_account_arbtn = null;
        target.loading_pb = null;
        target.show_password_layout_rl = null;
        target.show_password_arbtn = null;
    }
}
