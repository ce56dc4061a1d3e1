/*
 * Binds the publish screen's views to the matching fields of a PublishActivity, and later clears
 * those fields. inject looks up each view by resource id in the given source through the
 * ButterKnife Finder. Where a field has a narrower type than View, it casts the view to that type
 * before storing it on the target. It also routes the back button's clicks to the target's
 * back_iv_click. reset nulls the same fields, so inject must run before the activity reads any of
 * them.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class PublishActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.edit.PublishActivity> implements ButterKnife.Injector<T> {
  /**
   * Each lookup uses findRequiredView, which throws when the source has no view with that id. The
   * description string names the field, and the method where there is one, so the error message
   * says which binding failed.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fields declared as plain View, such as this root layout, take the found view directly with
    // no cast.
    view = finder.findRequiredView(source, R.id.post_root_layout_ll, "field 'post_root_layout_ll'");
    target.post_root_layout_ll = view;
    // One lookup serves both the back_iv field and its click handler, so the description names
    // both.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    // castView checks the found view against the field's declared type and throws, quoting the
    // description, when they do not match.
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    // DebouncingOnClickListener drops a click that arrives before the previous click's handling
    // has been released, so a quick double tap calls back_iv_click only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // back_iv_click is package-private in the target, and this class sits in the same
          // package, so it can call it directly.
          target.back_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.publish_send_amtv, "field 'publish_send_amtv'");
    target.publish_send_amtv = finder.castView(view, R.id.publish_send_amtv, "field 'publish_send_amtv'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scroll_view'");
    target.scroll_view = finder.castView(view, R.id.scroll_view, "field 'scroll_view'");
    view = finder.findRequiredView(source, R.id.post_photo_iv, "field 'post_photo_iv'");
    target.post_photo_iv = finder.castView(view, R.id.post_photo_iv, "field 'post_photo_iv'");
    view = finder.findRequiredView(source, R.id.post_photo_shadow_iv, "field 'post_photo_shadow_iv'");
    target.post_photo_shadow_iv = finder.castView(view, R.id.post_photo_shadow_iv, "field 'post_photo_shadow_iv'");
    view = finder.findRequiredView(source, R.id.all_layout_rl, "field 'all_layout_rl'");
    target.all_layout_rl = finder.castView(view, R.id.all_layout_rl, "field 'all_layout_rl'");
    view = finder.findRequiredView(source, R.id.original_permission_layout_ll, "field 'original_permission_layout_ll'");
    target.original_permission_layout_ll = view;
    view = finder.findRequiredView(source, R.id.fork_permission_artv, "field 'fork_permission_artv'");
    target.fork_permission_artv = finder.castView(view, R.id.fork_permission_artv, "field 'fork_permission_artv'");
    view = finder.findRequiredView(source, R.id.sync_to_weibo_label, "field 'sync_to_weibo_label'");
    target.sync_to_weibo_label = finder.castView(view, R.id.sync_to_weibo_label, "field 'sync_to_weibo_label'");
    view = finder.findRequiredView(source, R.id.add_new_tag_artv, "field 'add_new_tag_artv'");
    target.add_new_tag_artv = finder.castView(view, R.id.add_new_tag_artv, "field 'add_new_tag_artv'");
    view = finder.findRequiredView(source, R.id.fork_rg, "field 'fork_rg'");
    target.fork_rg = finder.castView(view, R.id.fork_rg, "field 'fork_rg'");
    view = finder.findRequiredView(source, R.id.allow_fork_rb, "field 'allow_fork_rb'");
    target.allow_fork_rb = finder.castView(view, R.id.allow_fork_rb, "field 'allow_fork_rb'");
    view = finder.findRequiredView(source, R.id.dont_allow_fork_rb, "field 'dont_allow_fork_rb'");
    target.dont_allow_fork_rb = finder.castView(view, R.id.dont_allow_fork_rb, "field 'dont_allow_fork_rb'");
    view = finder.findRequiredView(source, R.id.new_tag_flow_layout_fl, "field 'new_tag_flow_layout_fl'");
    target.new_tag_flow_layout_fl = finder.castView(view, R.id.new_tag_flow_layout_fl, "field 'new_tag_flow_layout_fl'");
    view = finder.findRequiredView(source, R.id.suggestion_tag_flow_layout_fl, "field 'suggestion_tag_flow_layout_fl'");
    target.suggestion_tag_flow_layout_fl = finder.castView(view, R.id.suggestion_tag_flow_layout_fl, "field 'suggestion_tag_flow_layout_fl'");
    view = finder.findRequiredView(source, R.id.forbid_view, "field 'forbid_view'");
    target.forbid_view = view;
    view = finder.findRequiredView(source, R.id.only_visible_permission_layout_fl, "field 'only_visible_permission_layout_fl'");
    target.only_visible_permission_layout_fl = view;
    view = finder.findRequiredView(source, R.id.only_visible_permission_button_ll, "field 'only_visible_permission_button_ll'");
    target.only_visible_permission_button_ll = view;
    view = finder.findRequiredView(source, R.id.only_visible_permission_iv, "field 'only_visible_permission_iv'");
    target.only_visible_permission_iv = finder.castView(view, R.id.only_visible_permission_iv, "field 'only_visible_permission_iv'");
    view = finder.findRequiredView(source, R.id.only_visible_permission_artv, "field 'only_visible_permission_artv'");
    target.only_visible_permission_artv = finder.castView(view, R.id.only_visible_permission_artv, "field 'only_visible_permission_artv'");
    view = finder.findRequiredView(source, R.id.sync_to_weibo_check, "field 'sync_to_weibo_check'");
    target.sync_to_weibo_check = finder.castView(view, R.id.sync_to_weibo_check, "field 'sync_to_weibo_check'");
  }

  /**
   * Clears the same 22 fields that inject sets, so the target no longer holds the views. The click
   * listener attached to the back view is left in place.
   */
  @Override public void reset(T target) {
    target.post_root_layout_ll = null;
    target.back_iv = null;
    target.publish_send_amtv = null;
    target.scroll_view = null;
    target.post_photo_iv = null;
    target.post_photo_shadow_iv = null;
    target.all_layout_rl = null;
    target.original_permission_layout_ll = null;
    target.fork_permission_artv = null;
    target.sync_to_weibo_label = null;
    target.add_new_tag_artv = null;
    target.fork_rg = null;
    target.allow_fork_rb = null;
    target.dont_allow_fork_rb = null;
    target.new_tag_flow_layout_fl = null;
    target.suggestion_tag_flow_layout_fl = null;
    target.forbid_view = null;
    target.only_visible_permission_layout_fl = null;
    target.only_visible_permission_button_ll = null;
    target.only_visible_permission_iv = null;
    target.only_visible_permission_artv = null;
    target.sync_to_weibo_check = null;
  }
}
