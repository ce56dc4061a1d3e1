/*
 * Binds the views of StickerTextInputMentionFragment's inflated layout to its fields and attaches
 * click listeners that forward to its handler methods. inject looks up each view by id under
 * source, casts it to the field's type and, for views with a handler, sets a debounced listener
 * that calls back into the captured target. reset later nulls the same fields. inject needs the
 * fragment's view to exist, since every lookup goes through source.
 */
package com.lanredor.academy.fork.ui.fragment.mention;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.GetSoftWindowEditText;
import com.lanredor.academy.fork.widgets.loading.PageFooterListView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The generic bound lets one injector serve the fragment or any subclass of it, with every handler
 * called on the concrete target.
 */
public class StickerTextInputMentionFragment$$ViewInjector<T extends StickerTextInputMentionFragment> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView fails when the id is absent instead of returning null. The quoted text
     * names the field or method so the error points at the binding that failed.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The field is declared as a plain View, so the found view is stored without a castView
        // check.
        view = finder.findRequiredView(source, R.id.sticker_text_input_layout_rl, "field 'sticker_text_input_layout_rl'");
        target.sticker_text_input_layout_rl = view;
        view = finder.findRequiredView(source, R.id.input_text_num_amtv, "field 'input_text_num_amtv'");
        target.input_text_num_amtv = finder.castView(view, R.id.input_text_num_amtv, "field 'input_text_num_amtv'");
        view = finder.findRequiredView(source, R.id.input_text_gswet, "field 'input_text_gswet'");
        target.input_text_gswet = finder.castView(view, R.id.input_text_gswet, "field 'input_text_gswet'");
        view = finder.findRequiredView(source, R.id.mention_user_layout_rl, "field 'mention_user_layout_rl'");
        target.mention_user_layout_rl = finder.castView(view, R.id.mention_user_layout_rl, "field 'mention_user_layout_rl'");
        view = finder.findRequiredView(source, R.id.mention_backgroup_view, "field 'mention_backgroup_view'");
        target.mention_backgroup_view = view;
        // One view carries both a field and a click method, so the description names both for the
        // lookup error.
        view = finder.findRequiredView(source, R.id.mention_iv, "field 'mention_iv' and method 'mention_iv_click'");
        target.mention_iv = finder.castView(view, R.id.mention_iv, "field 'mention_iv'");
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // released, so a quick double tap runs the handler once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(
                                  android.view.View p0
                  ) {
                    // target is captured as a final parameter, so the click calls the handler on
                    // the same fragment instance that inject filled.
                    target.mention_iv_click(
                            p0
                    );
                  }
                });
        view = finder.findRequiredView(source, R.id.search_users_et, "field 'search_users_et'");
        target.search_users_et = finder.castView(view, R.id.search_users_et, "field 'search_users_et'");
        view = finder.findRequiredView(source, R.id.mention_avatar_sdv, "field 'mention_avatar_sdv' and method 'mention_avatar_sdv_click'");
        target.mention_avatar_sdv = finder.castView(view, R.id.mention_avatar_sdv, "field 'mention_avatar_sdv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(
                                  android.view.View p0
                  ) {
                    target.mention_avatar_sdv_click(
                            p0
                    );
                  }
                });
        view = finder.findRequiredView(source, R.id.mention_screen_name_amtv, "field 'mention_screen_name_amtv' and method 'mention_screen_name_amtv_click'");
        target.mention_screen_name_amtv = finder.castView(view, R.id.mention_screen_name_amtv, "field 'mention_screen_name_amtv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(
                                  android.view.View p0
                  ) {
                    target.mention_screen_name_amtv_click(
                            p0
                    );
                  }
                });
        view = finder.findRequiredView(source, R.id.mention_pop_iv, "field 'mention_pop_iv' and method 'mention_pop_iv_click'");
        target.mention_pop_iv = finder.castView(view, R.id.mention_pop_iv, "field 'mention_pop_iv'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(
                                  android.view.View p0
                  ) {
                    target.mention_pop_iv_click(
                            p0
                    );
                  }
                });
        view = finder.findRequiredView(source, R.id.mention_user_pflistview, "field 'mention_user_pflistview'");
        target.mention_user_pflistview = finder.castView(view, R.id.mention_user_pflistview, "field 'mention_user_pflistview'");
        // The done button has only a method binding and no field, so reset has nothing to clear
        // for it.
        view = finder.findRequiredView(source, R.id.input_text_done_amtv, "method 'input_text_done_amtv_click'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                  @Override public void doClick(
                                  android.view.View p0
                  ) {
                    target.input_text_done_amtv_click(
                            p0
                    );
                  }
                });
    }

    /**
     * Only field references are cleared; the click listeners set in inject stay attached to the
     * views themselves.
     */
    @Override public void reset(T target) {
        target.sticker_text_input_layout_rl = null;
        target.input_text_num_amtv = null;
        target.input_text_gswet = null;
        target.mention_user_layout_rl = null;
        target.mention_backgroup_view = null;
        target.mention_iv = null;
        target.search_users_et = null;
        target.mention_avatar_sdv = null;
        target.mention_screen_name_amtv = null;
        target.mention_pop_iv = null;
        target.mention_user_pflistview = null;
    }
}
