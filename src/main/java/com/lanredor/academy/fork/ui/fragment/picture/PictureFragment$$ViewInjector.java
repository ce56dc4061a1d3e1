/*
 * Binds the views of a PictureFragment's layout to that fragment's fields, and clears those fields
 * again. inject looks up each view by resource id through the ButterKnife Finder on the given
 * source. Where the field is typed narrower than View, it casts the view through the Finder, then
 * stores it on the target. It also attaches one click listener and gathers five comment views into
 * an array. reset nulls every field inject filled, so inject must run once the layout exists and
 * before the fragment reads any field, and reset after the fragment is done with the views.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;

/**
 * T is bounded by PictureFragment, so each target field can be written directly; one injector
 * instance can serve any subclass of that fragment.
 */
public class PictureFragment$$ViewInjector<T extends PictureFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description string that ButterKnife puts into the exception it throws
   * when a required id is absent or a cast fails. A failure stops injection at that view, leaving
   * later fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // nested_scroll_view is the only optional lookup. When the id is absent, null is returned and
    // the field stays null, so code that uses it has to allow for that.
    view = finder.findOptionalView(source, R.id.nested_scroll_view, null);
    target.nested_scroll_view = finder.castView(view, R.id.nested_scroll_view, "field 'nested_scroll_view'");
    // Lookups from here on are required: a missing id throws instead of returning null, so these
    // fields are non-null after a successful inject.
    view = finder.findRequiredView(source, R.id.timeline_header_view, "field 'timeline_header_view'");
    target.timeline_header_view = finder.castView(view, R.id.timeline_header_view, "field 'timeline_header_view'");
    view = finder.findRequiredView(source, R.id.right_btn_layout_rl, "field 'right_btn_layout_rl'");
    // Fields declared as plain View take the found view as-is, with no castView step; the same
    // pattern is used for every layout, divider line and progress bar stored below.
    target.right_btn_layout_rl = view;
    view = finder.findRequiredView(source, R.id.share_icon_iv, "field 'share_icon_iv'");
    // castView converts the found view to the field's declared type. If the layout holds a
    // different widget class under this id, it throws with the field description instead of
    // failing later in the fragment.
    target.share_icon_iv = finder.castView(view, R.id.share_icon_iv, "field 'share_icon_iv'");
    view = finder.findRequiredView(source, R.id.share_text_artv, "field 'share_text_artv'");
    target.share_text_artv = finder.castView(view, R.id.share_text_artv, "field 'share_text_artv'");
    view = finder.findRequiredView(source, R.id.following_loading_pb, "field 'following_loading_pb'");
    target.following_loading_pb = finder.castView(view, R.id.following_loading_pb, "field 'following_loading_pb'");
    view = finder.findRequiredView(source, R.id.following_btn_artv, "field 'following_btn_artv'");
    target.following_btn_artv = finder.castView(view, R.id.following_btn_artv, "field 'following_btn_artv'");
    view = finder.findRequiredView(source, R.id.story_photo_list_rv, "field 'story_photo_list_rv'");
    target.story_photo_list_rv = finder.castView(view, R.id.story_photo_list_rv, "field 'story_photo_list_rv'");
    view = finder.findRequiredView(source, R.id.timeline_fork_view, "field 'timeline_fork_view'");
    target.timeline_fork_view = finder.castView(view, R.id.timeline_fork_view, "field 'timeline_fork_view'");
    view = finder.findRequiredView(source, R.id.timeline_fork_bottom_line_view, "field 'timeline_fork_bottom_line_view'");
    target.timeline_fork_bottom_line_view = view;
    view = finder.findRequiredView(source, R.id.tags_layout_rl, "field 'tags_layout_rl'");
    target.tags_layout_rl = view;
    view = finder.findRequiredView(source, R.id.scroll_tag_view, "field 'scroll_tag_view'");
    target.scroll_tag_view = finder.castView(view, R.id.scroll_tag_view, "field 'scroll_tag_view'");
    view = finder.findRequiredView(source, R.id.tags_layout_bottom_line_view, "field 'tags_layout_bottom_line_view'");
    target.tags_layout_bottom_line_view = view;
    view = finder.findRequiredView(source, R.id.like_layout_rl, "field 'like_layout_rl'");
    target.like_layout_rl = view;
    view = finder.findRequiredView(source, R.id.like_layout_bottom_line_view, "field 'like_layout_bottom_line_view'");
    target.like_layout_bottom_line_view = view;
    view = finder.findRequiredView(source, R.id.comment_layour_rl, "field 'comment_layour_rl'");
    target.comment_layour_rl = view;
    view = finder.findRequiredView(source, R.id.comment_layout_bottom_line_view, "field 'comment_layout_bottom_line_view'");
    target.comment_layout_bottom_line_view = view;
    view = finder.findRequiredView(source, R.id.comment_slv_more, "field 'comment_slv_more'");
    target.comment_slv_more = finder.castView(view, R.id.comment_slv_more, "field 'comment_slv_more'");
    view = finder.findRequiredView(source, R.id.likes_slv, "field 'likes_slv'");
    target.likes_slv = finder.castView(view, R.id.likes_slv, "field 'likes_slv'");
    view = finder.findRequiredView(source, R.id.scroll_interaction_layout_rl, "field 'scroll_interaction_layout_rl'");
    target.scroll_interaction_layout_rl = view;
    view = finder.findRequiredView(source, R.id.scroll_comment_button_layout_rl, "field 'scroll_comment_button_layout_rl'");
    target.scroll_comment_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.scroll_like_button_layout_rl, "field 'scroll_like_button_layout_rl'");
    target.scroll_like_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.scroll_icon_like_iv, "field 'scroll_icon_like_iv'");
    target.scroll_icon_like_iv = finder.castView(view, R.id.scroll_icon_like_iv, "field 'scroll_icon_like_iv'");
    view = finder.findRequiredView(source, R.id.scroll_fork_button_layout_rl, "field 'scroll_fork_button_layout_rl'");
    target.scroll_fork_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.scroll_icon_fork_iv, "field 'scroll_icon_fork_iv'");
    target.scroll_icon_fork_iv = finder.castView(view, R.id.scroll_icon_fork_iv, "field 'scroll_icon_fork_iv'");
    view = finder.findRequiredView(source, R.id.scroll_text_fork_amtv, "field 'scroll_text_fork_amtv'");
    target.scroll_text_fork_amtv = finder.castView(view, R.id.scroll_text_fork_amtv, "field 'scroll_text_fork_amtv'");
    // more_iv and bottom_more_iv, like the scroll_ and bottom_ button sets around them, are
    // separate views with separate ids. Changing one set does not affect the other.
    view = finder.findRequiredView(source, R.id.more_iv, "field 'more_iv'");
    target.more_iv = finder.castView(view, R.id.more_iv, "field 'more_iv'");
    view = finder.findRequiredView(source, R.id.bottom_interaction_layout_fl, "field 'bottom_interaction_layout_fl'");
    target.bottom_interaction_layout_fl = view;
    view = finder.findRequiredView(source, R.id.bottom_comment_button_layout_rl, "field 'bottom_comment_button_layout_rl'");
    target.bottom_comment_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.bottom_like_button_layout_rl, "field 'bottom_like_button_layout_rl'");
    target.bottom_like_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.bottom_icon_like_iv, "field 'bottom_icon_like_iv'");
    target.bottom_icon_like_iv = finder.castView(view, R.id.bottom_icon_like_iv, "field 'bottom_icon_like_iv'");
    view = finder.findRequiredView(source, R.id.bottom_fork_button_layout_rl, "field 'bottom_fork_button_layout_rl'");
    target.bottom_fork_button_layout_rl = view;
    view = finder.findRequiredView(source, R.id.bottom_icon_fork_iv, "field 'bottom_icon_fork_iv'");
    target.bottom_icon_fork_iv = finder.castView(view, R.id.bottom_icon_fork_iv, "field 'bottom_icon_fork_iv'");
    view = finder.findRequiredView(source, R.id.bottom_text_fork_amtv, "field 'bottom_text_fork_amtv'");
    target.bottom_text_fork_amtv = finder.castView(view, R.id.bottom_text_fork_amtv, "field 'bottom_text_fork_amtv'");
    view = finder.findRequiredView(source, R.id.bottom_more_iv, "field 'bottom_more_iv'");
    target.bottom_more_iv = finder.castView(view, R.id.bottom_more_iv, "field 'bottom_more_iv'");
    // The id empty_state_artv is stored in the field empty_state_ltv. The description names the
    // field, so an error message will show the field name rather than the id.
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.retry_layout_rl, "field 'retry_layout_rl'");
    target.retry_layout_rl = view;
    // One lookup serves both the field and the click binding, which is why the description names
    // both 'retry_iv' and 'retry_iv_click'.
    view = finder.findRequiredView(source, R.id.retry_iv, "field 'retry_iv' and method 'retry_iv_click'");
    target.retry_iv = finder.castView(view, R.id.retry_iv, "field 'retry_iv'");
    // The listener is set on the view just found and captures target, so each tap calls the
    // fragment's retry_iv_click. DebouncingOnClickListener lets rapid repeated taps trigger only
    // one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.retry_iv_click();
      }
    });
    // The loading indicator and the empty view are kept as plain Views, so only View methods such
    // as visibility changes are available without a cast.
    view = finder.findRequiredView(source, R.id.data_loading_pb, "field 'data_loading_pb'");
    target.data_loading_pb = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.empty_view = view;
    // The five required lookups run in order comment_slv_1 to comment_slv_5 and fill array indexes
    // 0 to 4. If any one is missing, an exception is thrown before the array is assigned.
    target.comment_slvs = ButterKnife.Finder.arrayOf(finder.<StaticLayoutView>findRequiredView(source, R.id.comment_slv_1, "field 'comment_slvs'"), finder.<StaticLayoutView>findRequiredView(source, R.id.comment_slv_2, "field 'comment_slvs'"), finder.<StaticLayoutView>findRequiredView(source, R.id.comment_slv_3, "field 'comment_slvs'"), finder.<StaticLayoutView>findRequiredView(source, R.id.comment_slv_4, "field 'comment_slvs'"), finder.<StaticLayoutView>findRequiredView(source, R.id.comment_slv_5, "field 'comment_slvs'"));
  }

  /**
   * reset only drops references. It does not detach the retry click listener, and it does not
   * touch the views themselves.
   */
  @Override public void reset(T target) {
    target.nested_scroll_view = null;
    target.timeline_header_view = null;
    target.right_btn_layout_rl = null;
    target.share_icon_iv = null;
    target.share_text_artv = null;
    target.following_loading_pb = null;
    target.following_btn_artv = null;
    target.story_photo_list_rv = null;
    target.timeline_fork_view = null;
    target.timeline_fork_bottom_line_view = null;
    target.tags_layout_rl = null;
    target.scroll_tag_view = null;
    target.tags_layout_bottom_line_view = null;
    target.like_layout_rl = null;
    target.like_layout_bottom_line_view = null;
    target.comment_layour_rl = null;
    target.comment_layout_bottom_line_view = null;
    target.comment_slv_more = null;
    target.likes_slv = null;
    target.scroll_interaction_layout_rl = null;
    target.scroll_comment_button_layout_rl = null;
    target.scroll_like_button_layout_rl = null;
    target.scroll_icon_like_iv = null;
    target.scroll_fork_button_layout_rl = null;
    target.scroll_icon_fork_iv = null;
    target.scroll_text_fork_amtv = null;
    target.more_iv = null;
    target.bottom_interaction_layout_fl = null;
    target.bottom_comment_button_layout_rl = null;
    target.bottom_like_button_layout_rl = null;
    target.bottom_icon_like_iv = null;
    target.bottom_fork_button_layout_rl = null;
    target.bottom_icon_fork_iv = null;
    target.bottom_text_fork_amtv = null;
    target.bottom_more_iv = null;
    target.empty_state_ltv = null;
    target.retry_layout_rl = null;
    target.retry_iv = null;
    target.data_loading_pb = null;
    target.empty_view = null;
    // The comment array is cleared as a whole. Any reference to it held elsewhere still points to
    // the five views.
    target.comment_slvs = null;
  }
}
