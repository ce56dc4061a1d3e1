/*
 * Connects the notification row's child views to the fields of NotificationViewHolder through
 * ButterKnife's Finder, and later disconnects them. inject looks up each of the ten ids in source
 * and casts the result to the field's declared type wherever that type is not a plain View. reset
 * sets the same ten fields back to null, so the holder stops referring to those views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class NotificationCardRecyclerAdapter$NotificationViewHolder$$ViewInjector<T extends NotificationCardRecyclerAdapter.NotificationViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The row layout is looked up as optional and passes no field description, so a layout
        // without this id leaves the field null instead of throwing.
        view = finder.findOptionalView(source, com.lanredor.academy.fork.R.id.notification_layout_rl, null);
        target.notification_layout_rl = view;
        // Every other id is required: findRequiredView throws when the view is missing, and the
        // quoted field name is what its error message reports.
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.top_lightgray_line, "field 'top_lightgray_line'");
        target.top_lightgray_line = view;
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.bottom_lightgray_line, "field 'bottom_lightgray_line'");
        target.bottom_lightgray_line = view;
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_avatar_sdv, "field 'notification_avatar_sdv'");
        // castView turns the found View into the field's declared type; the id and field name are
        // passed again only for the error raised on a type mismatch.
        target.notification_avatar_sdv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_avatar_sdv, "field 'notification_avatar_sdv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_type_iv, "field 'notification_type_iv'");
        target.notification_type_iv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_type_iv, "field 'notification_type_iv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_user_status_slv, "field 'notification_user_status_slv'");
        target.notification_user_status_slv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_user_status_slv, "field 'notification_user_status_slv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_times_ltv, "field 'notification_times_ltv'");
        target.notification_times_ltv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_times_ltv, "field 'notification_times_ltv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_photo_sdv, "field 'notification_photo_sdv'");
        target.notification_photo_sdv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_photo_sdv, "field 'notification_photo_sdv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.notification_follow_iv, "field 'notification_follow_iv'");
        target.notification_follow_iv = finder.castView(view, com.lanredor.academy.fork.R.id.notification_follow_iv, "field 'notification_follow_iv'");
        view = finder.findRequiredView(source, com.lanredor.academy.fork.R.id.loading_pb, "field 'loading_pb'");
        target.loading_pb = finder.castView(view, com.lanredor.academy.fork.R.id.loading_pb, "field 'loading_pb'");
    }

    /**
     * Only the fields that inject assigned are cleared; nothing else on the target is touched.
     */
    @Override public void reset(T target) {
        target.notification_layout_rl = null;
        target.top_lightgray_line = null;
        target.bottom_lightgray_line = null;
        target.notification_avatar_sdv = null;
        target.notification_type_iv = null;
        target.notification_user_status_slv = null;
        target.notification_times_ltv = null;
        target.notification_photo_sdv = null;
        target.notification_follow_iv = null;
        target.loading_pb = null;
    }
}
