/*
 * Binds the timeline card view holder's widget fields to views found in its item layout, and
 * clears them again. inject looks up each id through the ButterKnife finder, casts typed widgets
 * to their field types and writes them straight into the target, so those holder fields must be
 * reachable from this package. reset sets every field that inject wrote back to null. A new view
 * field in the holder needs both a lookup in inject and a matching null in reset, or it stays
 * unbound or keeps a stale view.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.ScrollTag.ScrollTagView;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.lanredor.academy.fork.widgets.timeline.TimelineForkView;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderView;
import com.facebook.drawee.view.SimpleDraweeView;

// ButterKnife resolves this class by name from the view holder's class name.
public class TimelineCardRecyclerAdapter$TimelineViewHolder$$ViewInjector<T extends TimelineCardRecyclerAdapter.TimelineViewHolder> implements ButterKnife.Injector<T> {
    /**
     * source is what the finder searches and target receives the fields. Lookups run top to
     * bottom, and the first required id missing from the layout stops binding with an exception
     * whose message names that field, leaving the later fields unset.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // view and view2 are scratch locals reused between lookups. Which one a step uses carries
        // no meaning, because each value is cast and stored before the local is overwritten.
        View view;
        // The header is the only optional lookup. If the layout has no timeline_header_view, the
        // finder returns null and the cast passes null through, so this field can be null while
        // every required field is set.
        View view2 = (View) finder.findOptionalView(source, R.id.timeline_header_view, null);
        target.timeline_header_view = (TimelineHeaderView) finder.castView(view2, R.id.timeline_header_view, "field 'timeline_header_view'");
        // Container layouts are stored as plain View and skip castView. The string is only the
        // field description used in the error message when the id is absent.
        target.right_btn_layout_rl = (View) finder.findRequiredView(source, R.id.right_btn_layout_rl, "field 'right_btn_layout_rl'");
        // Typed widgets go through castView, which reports a view of the wrong class as an error
        // naming the field, instead of a bare cast failure.
        view2 = (View) finder.findRequiredView(source, R.id.share_icon_iv, "field 'share_icon_iv'");
        target.share_icon_iv = (ImageView) finder.castView(view2, R.id.share_icon_iv, "field 'share_icon_iv'");
        view2 = (View) finder.findRequiredView(source, R.id.share_text_artv, "field 'share_text_artv'");
        target.share_text_artv = (ARegularTextView) finder.castView(view2, R.id.share_text_artv, "field 'share_text_artv'");
        view2 = (View) finder.findRequiredView(source, R.id.following_loading_pb, "field 'following_loading_pb'");
        target.following_loading_pb = (ProgressBar) finder.castView(view2, R.id.following_loading_pb, "field 'following_loading_pb'");
        view2 = (View) finder.findRequiredView(source, R.id.following_btn_artv, "field 'following_btn_artv'");
        target.following_btn_artv = (ARegularTextView) finder.castView(view2, R.id.following_btn_artv, "field 'following_btn_artv'");
        // Each story block is bound in the same order: container, image content, reset container
        // and reset icon. Story one is bound first, then story two.
        target.story_one_layout_rl = (View) finder.findRequiredView(source, R.id.story_one_layout_rl, "field 'story_one_layout_rl'");
        view = (View) finder.findRequiredView(source, R.id.story_one_content_sdv, "field 'story_one_content_sdv'");
        target.story_one_content_sdv = (SimpleDraweeView) finder.castView(view, R.id.story_one_content_sdv, "field 'story_one_content_sdv'");
        target.story_one_reset_layout_fl = (View) finder.findRequiredView(source, R.id.story_one_reset_layout_fl, "field 'story_one_reset_layout_fl'");
        view2 = (View) finder.findRequiredView(source, R.id.story_one_reset_iv, "field 'story_one_reset_iv'");
        target.story_one_reset_iv = (ImageView) finder.castView(view2, R.id.story_one_reset_iv, "field 'story_one_reset_iv'");
        target.story_two_layout_rl = (View) finder.findRequiredView(source, R.id.story_two_layout_rl, "field 'story_two_layout_rl'");
        view = (View) finder.findRequiredView(source, R.id.story_two_content_sdv, "field 'story_two_content_sdv'");
        target.story_two_content_sdv = (SimpleDraweeView) finder.castView(view, R.id.story_two_content_sdv, "field 'story_two_content_sdv'");
        target.story_two_reset_layout_fl = (View) finder.findRequiredView(source, R.id.story_two_reset_layout_fl, "field 'story_two_reset_layout_fl'");
        view2 = (View) finder.findRequiredView(source, R.id.story_two_reset_iv, "field 'story_two_reset_iv'");
        target.story_two_reset_iv = (ImageView) finder.castView(view2, R.id.story_two_reset_iv, "field 'story_two_reset_iv'");
        target.expand_layout_rl = (View) finder.findRequiredView(source, R.id.expand_layout_rl, "field 'expand_layout_rl'");
        view = (View) finder.findRequiredView(source, R.id.expand_amtv, "field 'expand_amtv'");
        target.expand_amtv = (AMediumTextView) finder.castView(view, R.id.expand_amtv, "field 'expand_amtv'");
        view2 = (View) finder.findRequiredView(source, R.id.animator_like_iv, "field 'animator_like_iv'");
        target.animator_like_iv = (ImageView) finder.castView(view2, R.id.animator_like_iv, "field 'animator_like_iv'");
        // Custom widgets such as the fork view, the tag scroller and the StaticLayoutView texts
        // are cast to their own classes. The layout must declare those classes or subclasses of
        // them.
        view2 = (View) finder.findRequiredView(source, R.id.timeline_fork_view, "field 'timeline_fork_view'");
        target.timeline_fork_view = (TimelineForkView) finder.castView(view2, R.id.timeline_fork_view, "field 'timeline_fork_view'");
        target.timeline_fork_bottom_line_view = (View) finder.findRequiredView(source, R.id.timeline_fork_bottom_line_view, "field 'timeline_fork_bottom_line_view'");
        target.tags_layout_rl = (View) finder.findRequiredView(source, R.id.tags_layout_rl, "field 'tags_layout_rl'");
        view2 = (View) finder.findRequiredView(source, R.id.scroll_tag_view, "field 'scroll_tag_view'");
        target.scroll_tag_view = (ScrollTagView) finder.castView(view2, R.id.scroll_tag_view, "field 'scroll_tag_view'");
        target.tags_layout_bottom_line_view = (View) finder.findRequiredView(source, R.id.tags_layout_bottom_line_view, "field 'tags_layout_bottom_line_view'");
        // The like and comment sections are each bound as a container plus a bottom divider view.
        // comment_layour_rl is spelled the same way in the id and in the holder field, so renaming
        // one needs the other renamed too.
        target.like_layout_rl = (View) finder.findRequiredView(source, R.id.like_layout_rl, "field 'like_layout_rl'");
        target.like_layout_bottom_line_view = (View) finder.findRequiredView(source, R.id.like_layout_bottom_line_view, "field 'like_layout_bottom_line_view'");
        target.comment_layour_rl = (View) finder.findRequiredView(source, R.id.comment_layour_rl, "field 'comment_layour_rl'");
        target.comment_layout_bottom_line_view = (View) finder.findRequiredView(source, R.id.comment_layout_bottom_line_view, "field 'comment_layout_bottom_line_view'");
        view2 = (View) finder.findRequiredView(source, R.id.comment_slv_more, "field 'comment_slv_more'");
        target.comment_slv_more = (StaticLayoutView) finder.castView(view2, R.id.comment_slv_more, "field 'comment_slv_more'");
        view = (View) finder.findRequiredView(source, R.id.likes_slv, "field 'likes_slv'");
        target.likes_slv = (StaticLayoutView) finder.castView(view, R.id.likes_slv, "field 'likes_slv'");
        // The action row is bound as its button containers plus the like and fork icons and the
        // fork label. The like button has no text field here.
        target.comment_button_layout_rl = (View) finder.findRequiredView(source, R.id.comment_button_layout_rl, "field 'comment_button_layout_rl'");
        target.like_button_layout_rl = (View) finder.findRequiredView(source, R.id.like_button_layout_rl, "field 'like_button_layout_rl'");
        view = (View) finder.findRequiredView(source, R.id.icon_like_iv, "field 'icon_like_iv'");
        target.icon_like_iv = (ImageView) finder.castView(view, R.id.icon_like_iv, "field 'icon_like_iv'");
        target.fork_button_layout_rl = (View) finder.findRequiredView(source, R.id.fork_button_layout_rl, "field 'fork_button_layout_rl'");
        view2 = (View) finder.findRequiredView(source, R.id.icon_fork_iv, "field 'icon_fork_iv'");
        target.icon_fork_iv = (ImageView) finder.castView(view2, R.id.icon_fork_iv, "field 'icon_fork_iv'");
        view2 = (View) finder.findRequiredView(source, R.id.text_fork_amtv, "field 'text_fork_amtv'");
        target.text_fork_amtv = (AMediumTextView) finder.castView(view2, R.id.text_fork_amtv, "field 'text_fork_amtv'");
        view2 = (View) finder.findRequiredView(source, R.id.more_iv, "field 'more_iv'");
        target.more_iv = (ImageView) finder.castView(view2, R.id.more_iv, "field 'more_iv'");
        // The ad strip's views are required as well, so every layout inflated for this holder must
        // contain them even when a card shows no ad.
        view2 = (View) finder.findRequiredView(source, R.id.ad_timeline_layout_hsv, "field 'ad_timeline_layout_hsv'");
        target.ad_timeline_layout_hsv = (HorizontalScrollView) finder.castView(view2, R.id.ad_timeline_layout_hsv, "field 'ad_timeline_layout_hsv'");
        target.ad_photo_layout_ll = (View) finder.findRequiredView(source, R.id.ad_photo_layout_ll, "field 'ad_photo_layout_ll'");
        view = (View) finder.findRequiredView(source, R.id.ad_photo_content_one_sdv, "field 'ad_photo_content_one_sdv'");
        target.ad_photo_content_one_sdv = (SimpleDraweeView) finder.castView(view, R.id.ad_photo_content_one_sdv, "field 'ad_photo_content_one_sdv'");
        view2 = (View) finder.findRequiredView(source, R.id.ad_photo_content_two_sdv, "field 'ad_photo_content_two_sdv'");
        target.ad_photo_content_two_sdv = (SimpleDraweeView) finder.castView(view2, R.id.ad_photo_content_two_sdv, "field 'ad_photo_content_two_sdv'");
        view2 = (View) finder.findRequiredView(source, R.id.close_ads_iv, "field 'close_ads_iv'");
        target.close_ads_iv = (ImageView) finder.castView(view2, R.id.close_ads_iv, "field 'close_ads_iv'");
        // The array is filled from comment_slv_1 through comment_slv_5 in that order, so index 0
        // is comment_slv_1 and index 4 is comment_slv_5. All five lookups share the description
        // "field 'comment_slvs'", so an error names the array rather than the single id.
        target.comment_slvs = ButterKnife.Finder.arrayOf((StaticLayoutView) finder.findRequiredView(source, R.id.comment_slv_1, "field 'comment_slvs'"), (StaticLayoutView) finder.findRequiredView(source, R.id.comment_slv_2, "field 'comment_slvs'"), (StaticLayoutView) finder.findRequiredView(source, R.id.comment_slv_3, "field 'comment_slvs'"), (StaticLayoutView) finder.findRequiredView(source, R.id.comment_slv_4, "field 'comment_slvs'"), (StaticLayoutView) finder.findRequiredView(source, R.id.comment_slv_5, "field 'comment_slvs'"));
    }

    /**
     * Clears the fields in the same order inject set them, including the comment array, so the
     * holder no longer references the item's views. The header is cleared too, even though inject
     * may already have left it null.
     */
    public void reset(T target) {
        target.timeline_header_view = null;
        target.right_btn_layout_rl = null;
        target.share_icon_iv = null;
        target.share_text_artv = null;
        target.following_loading_pb = null;
        target.following_btn_artv = null;
        target.story_one_layout_rl = null;
        target.story_one_content_sdv = null;
        target.story_one_reset_layout_fl = null;
        target.story_one_reset_iv = null;
        target.story_two_layout_rl = null;
        target.story_two_content_sdv = null;
        target.story_two_reset_layout_fl = null;
        target.story_two_reset_iv = null;
        target.expand_layout_rl = null;
        target.expand_amtv = null;
        target.animator_like_iv = null;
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
        target.comment_button_layout_rl = null;
        target.like_button_layout_rl = null;
        target.icon_like_iv = null;
        target.fork_button_layout_rl = null;
        target.icon_fork_iv = null;
        target.text_fork_amtv = null;
        target.more_iv = null;
        target.ad_timeline_layout_hsv = null;
        target.ad_photo_layout_ll = null;
        target.ad_photo_content_one_sdv = null;
        target.ad_photo_content_two_sdv = null;
        target.close_ads_iv = null;
        target.comment_slvs = null;
    }
}
