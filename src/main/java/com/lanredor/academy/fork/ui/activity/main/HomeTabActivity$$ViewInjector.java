/*
 * Binds the home tab screen's views and click handlers onto a HomeTabActivity. inject looks up
 * every view by resource id through the given ButterKnife.Finder, stores it in the activity's
 * package-visible fields and attaches listeners that forward to the activity's tab methods; reset
 * clears the same fields. inject must run after the layout holding these ids is in place, because
 * each lookup is required and fails at once when an id is absent. The third argument of each
 * lookup is the text used in that failure message.
 */
package com.lanredor.academy.fork.ui.activity.main;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;

public class HomeTabActivity$$ViewInjector<T extends HomeTabActivity> implements ButterKnife.Injector<T> {
  /**
   * source is the object the finder searches and target receives the results. The two can be the
   * same object, as when HomeTabActivity calls ButterKnife.inject(this).
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so every field
    // written below is non-null once inject returns.
    view = finder.findRequiredView(source, R.id.home_tab_root_layout_rl, "field 'home_tab_root_layout_rl'");
    target.home_tab_root_layout_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_root_layout_rl, "field 'notification_root_layout_rl'");
    target.notification_root_layout_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_layout_ll, "field 'notification_layout_ll'");
    target.notification_layout_ll = (View) view;
    view = finder.findRequiredView(source, R.id.notification_like_rl, "field 'notification_like_rl'");
    target.notification_like_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_like_iv, "field 'notification_like_iv'");
    // castView returns the found view typed to match the field (ImageView here), and takes the
    // same id and description for its error text.
    target.notification_like_iv = finder.castView(view, R.id.notification_like_iv, "field 'notification_like_iv'");
    view = finder.findRequiredView(source, R.id.notification_like_ambtn, "field 'notification_like_ambtn'");
    target.notification_like_ambtn = finder.castView(view, R.id.notification_like_ambtn, "field 'notification_like_ambtn'");
    view = finder.findRequiredView(source, R.id.notification_comment_rl, "field 'notification_comment_rl'");
    target.notification_comment_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_comment_iv, "field 'notification_comment_iv'");
    target.notification_comment_iv = finder.castView(view, R.id.notification_comment_iv, "field 'notification_comment_iv'");
    view = finder.findRequiredView(source, R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'");
    target.notification_comment_ambtn = finder.castView(view, R.id.notification_comment_ambtn, "field 'notification_comment_ambtn'");
    view = finder.findRequiredView(source, R.id.notification_fork_rl, "field 'notification_fork_rl'");
    target.notification_fork_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_fork_iv, "field 'notification_fork_iv'");
    target.notification_fork_iv = finder.castView(view, R.id.notification_fork_iv, "field 'notification_fork_iv'");
    view = finder.findRequiredView(source, R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'");
    target.notification_fork_ambtn = finder.castView(view, R.id.notification_fork_ambtn, "field 'notification_fork_ambtn'");
    view = finder.findRequiredView(source, R.id.notification_mention_rl, "field 'notification_mention_rl'");
    target.notification_mention_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_mention_iv, "field 'notification_mention_iv'");
    target.notification_mention_iv = finder.castView(view, R.id.notification_mention_iv, "field 'notification_mention_iv'");
    view = finder.findRequiredView(source, R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'");
    target.notification_mention_ambtn = finder.castView(view, R.id.notification_mention_ambtn, "field 'notification_mention_ambtn'");
    view = finder.findRequiredView(source, R.id.notification_follow_rl, "field 'notification_follow_rl'");
    target.notification_follow_rl = (View) view;
    view = finder.findRequiredView(source, R.id.notification_follow_iv, "field 'notification_follow_iv'");
    target.notification_follow_iv = finder.castView(view, R.id.notification_follow_iv, "field 'notification_follow_iv'");
    view = finder.findRequiredView(source, R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'");
    target.notification_follow_ambtn = finder.castView(view, R.id.notification_follow_ambtn, "field 'notification_follow_ambtn'");
    view = finder.findRequiredView(source, R.id.notification_triangleimage, "field 'notification_triangleimage'");
    target.notification_triangleimage = finder.castView(view, R.id.notification_triangleimage, "field 'notification_triangleimage'");
    // The description names a method rather than a field because this lookup only attaches the
    // listener; the same view is looked up again for the tab_layout_rls array below.
    view = finder.findRequiredView(source, R.id.tab_following_layout_rl, "method 'tab_following_layout_rl_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tab_following_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_explore_layout_rl, "method 'tab_explore_layout_rl_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tab_explore_layout_rl_click(p0);
        }
      });
    // This view gets both a click and a long-click listener, so the description lists both
    // methods.
    view = finder.findRequiredView(source, R.id.tab_capture_iv, "method 'tab_capture_iv_click' and method 'tab_capture_iv_long_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tab_capture_iv_click(p0);
        }
      });
    // The long-click listener is a plain View.OnLongClickListener, not debounced, and returns the
    // activity method's boolean; true consumes the press, so Android does not also deliver a
    // click.
    view.setOnLongClickListener(
      new android.view.View.OnLongClickListener() {
        @Override public boolean onLongClick(
          android.view.View p0
        ) {
          return target.tab_capture_iv_long_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_notification_layout_rl, "method 'tab_notification_layout_rl_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tab_notification_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tab_me_layout_rl, "method 'tab_me_layout_rl_click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tab_me_layout_rl_click(p0);
        }
      });
    // Array order follows the id order given to @InjectViews, so indices 0 to 3 are following,
    // explore, notification and me, matching the activity's FollowingIndex to MeIndex constants;
    // the capture button is not in these arrays.
    target.tab_layout_rls = butterknife.ButterKnife.Finder.arrayOf((android.widget.RelativeLayout) finder.findRequiredView(source, R.id.tab_following_layout_rl, "field 'tab_layout_rls'"), (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.tab_explore_layout_rl, "field 'tab_layout_rls'"), (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.tab_notification_layout_rl, "field 'tab_layout_rls'"), (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.tab_me_layout_rl, "field 'tab_layout_rls'")
        );
    // tab_icon_ivs and tab_text_tvs use the same order, so one index selects the layout, icon and
    // label of one tab.
    target.tab_icon_ivs = butterknife.ButterKnife.Finder.arrayOf((android.widget.ImageView) finder.findRequiredView(source, R.id.tab_following_iv, "field 'tab_icon_ivs'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.tab_explore_iv, "field 'tab_icon_ivs'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.tab_notification_iv, "field 'tab_icon_ivs'"), (android.widget.ImageView) finder.findRequiredView(source, R.id.tab_me_iv, "field 'tab_icon_ivs'")
        );
    target.tab_text_tvs = butterknife.ButterKnife.Finder.arrayOf((android.widget.TextView) finder.findRequiredView(source, R.id.tab_following_tv, "field 'tab_text_tvs'"), (android.widget.TextView) finder.findRequiredView(source, R.id.tab_explore_tv, "field 'tab_text_tvs'"), (android.widget.TextView) finder.findRequiredView(source, R.id.tab_notification_tv, "field 'tab_text_tvs'"), (android.widget.TextView) finder.findRequiredView(source, R.id.tab_me_tv, "field 'tab_text_tvs'")
        );
  }

  /**
   * Nulls every field that inject set, so the activity no longer refers to those views; the click
   * listeners stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.home_tab_root_layout_rl = null;
    target.notification_root_layout_rl = null;
    target.notification_layout_ll = null;
    target.notification_like_rl = null;
    target.notification_like_iv = null;
    target.notification_like_ambtn = null;
    target.notification_comment_rl = null;
    target.notification_comment_iv = null;
    target.notification_comment_ambtn = null;
    target.notification_fork_rl = null;
    target.notification_fork_iv = null;
    target.notification_fork_ambtn = null;
    target.notification_mention_rl = null;
    target.notification_mention_iv = null;
    target.notification_mention_ambtn = null;
    target.notification_follow_rl = null;
    target.notification_follow_iv = null;
    target.notification_follow_ambtn = null;
    target.notification_triangleimage = null;
    target.tab_layout_rls = null;
    target.tab_icon_ivs = null;
    target.tab_text_tvs = null;
  }
}
