/*
 * Binds the views of the tag photos screen to fields of the activity and wires its click handlers.
 * inject looks up each id under source through the finder, casts the view to the field's type and
 * stores it. It then attaches click listeners to the back and join buttons and a long-click
 * listener to the join button, and each forwards to the matching method on the activity. reset
 * sets every field that inject assigned back to null.
 */
package com.lanredor.academy.fork.ui.activity.tag;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.Text.StaticLayoutView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * T is the activity type, so the same binder also serves subclasses of TagPhotosActivity, whose
 * fields it fills through the inherited members.
 */
public class TagPhotosActivity$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView does not return null for a missing id; ButterKnife raises an error that
   * includes the quoted description, so a layout without any of these ids fails here rather than
   * later on use.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.background_image_iv, "field 'background_image_iv'");
    target.background_image_iv = (ImageView) finder.castView(view, R.id.background_image_iv, "field 'background_image_iv'");
    view = finder.findRequiredView(source, R.id.app_bar_layout, "field 'app_bar_layout'");
    target.app_bar_layout = (AppBarLayout) finder.castView(view, R.id.app_bar_layout, "field 'app_bar_layout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    // This view's description names both the field and the click method, so an error for a missing
    // back button points to both bindings.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv' and method 'back_iv_click'");
    target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
        // handled, so a quick double tap calls back_iv_click once.
        @Override public void doClick(
          View view
        ) {
          target.back_iv_click();
        }
      });
    view = finder.findRequiredView(source, R.id.tab_title_amtv, "field 'tab_title_amtv'");
    target.tab_title_amtv = (AMediumTextView) finder.castView(view, R.id.tab_title_amtv, "field 'tab_title_amtv'");
    // Fields declared as a plain View take the found view directly, with no cast.
    view = finder.findRequiredView(source, R.id.nav_content_view, "field 'nav_content_view'");
    target.nav_content_view = view;
    view = finder.findRequiredView(source, R.id.topic_image_sdv, "field 'topic_image_sdv'");
    target.topic_image_sdv = (SimpleDraweeView) finder.castView(view, R.id.topic_image_sdv, "field 'topic_image_sdv'");
    view = finder.findRequiredView(source, R.id.type_label_artv, "field 'type_label_artv'");
    target.type_label_artv = (ARegularTextView) finder.castView(view, R.id.type_label_artv, "field 'type_label_artv'");
    view = finder.findRequiredView(source, R.id.title_label_amtv, "field 'title_label_amtv'");
    target.title_label_amtv = (AMediumTextView) finder.castView(view, R.id.title_label_amtv, "field 'title_label_amtv'");
    view = finder.findRequiredView(source, R.id.count_label_artv, "field 'count_label_artv'");
    target.count_label_artv = (ARegularTextView) finder.castView(view, R.id.count_label_artv, "field 'count_label_artv'");
    view = finder.findRequiredView(source, R.id.top_line_view, "field 'top_line_view'");
    target.top_line_view = view;
    view = finder.findRequiredView(source, R.id.detail_label_layout_rl, "field 'detail_label_layout_rl'");
    target.detail_label_layout_rl = view;
    view = finder.findRequiredView(source, R.id.detail_label_slv, "field 'detail_label_slv'");
    target.detail_label_slv = (StaticLayoutView) finder.castView(view, R.id.detail_label_slv, "field 'detail_label_slv'");
    view = finder.findRequiredView(source, R.id.text_more_artv, "field 'text_more_artv'");
    target.text_more_artv = (ARegularTextView) finder.castView(view, R.id.text_more_artv, "field 'text_more_artv'");
    view = finder.findRequiredView(source, R.id.trend_list_recyclerview, "field 'trend_list_recyclerview'");
    target.trend_list_recyclerview = (RecyclerView) finder.castView(view, R.id.trend_list_recyclerview, "field 'trend_list_recyclerview'");
    view = finder.findRequiredView(source, R.id.stickers_image_gl, "field 'stickers_image_gl'");
    target.stickers_image_gl = (GridLayout) finder.castView(view, R.id.stickers_image_gl, "field 'stickers_image_gl'");
    view = finder.findRequiredView(source, R.id.more_dotview_iv, "field 'more_dotview_iv'");
    target.more_dotview_iv = (ImageView) finder.castView(view, R.id.more_dotview_iv, "field 'more_dotview_iv'");
    view = finder.findRequiredView(source, R.id.bottom_line_view, "field 'bottom_line_view'");
    target.bottom_line_view = view;
    view = finder.findRequiredView(source, R.id.nav_tablayout, "field 'nav_tablayout'");
    target.nav_tablayout = (TabLayout) finder.castView(view, R.id.nav_tablayout, "field 'nav_tablayout'");
    view = finder.findRequiredView(source, R.id.content_viewpager, "field 'content_viewpager'");
    target.content_viewpager = (ViewPager) finder.castView(view, R.id.content_viewpager, "field 'content_viewpager'");
    // The join button carries three bindings: the field, a debounced click and a long click.
    view = finder.findRequiredView(source, R.id.join_button_iv, "field 'join_button_iv', method 'join_button_iv_click', and method 'join_button_iv_long_click'");
    target.join_button_iv = (ImageView) finder.castView(view, R.id.join_button_iv, "field 'join_button_iv'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.join_button_iv_click();
        }
      });
    // The long-click listener is not debounced, and it returns whatever the activity's handler
    // returns.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(
          View view
        ) {
          // A true result marks the long press as handled, so Android does not follow it with a
          // click.
          return target.join_button_iv_long_click();
        }
      });
    // Builds the six-slot sticker array in id order, so slot i always holds
    // sticker_image_sdv_(i+1); fillAddonWrapper relies on that order.
    target.sticker_image_sdvs = ButterKnife.Finder.arrayOf(
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_1, "field 'sticker_image_sdvs'"), 
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_2, "field 'sticker_image_sdvs'"), 
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_3, "field 'sticker_image_sdvs'"), 
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_4, "field 'sticker_image_sdvs'"), 
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_5, "field 'sticker_image_sdvs'"), 
        (SimpleDraweeView) finder.findRequiredView(source, R.id.sticker_image_sdv_6, "field 'sticker_image_sdvs'")
    );
  }

  /**
   * Undoes inject field by field. Listeners already set on the views are left in place.
   */
  @Override public void reset(T target) {
    target.background_image_iv = null;
    target.app_bar_layout = null;
    target.toolbar = null;
    target.back_iv = null;
    target.tab_title_amtv = null;
    target.nav_content_view = null;
    target.topic_image_sdv = null;
    target.type_label_artv = null;
    target.title_label_amtv = null;
    target.count_label_artv = null;
    target.top_line_view = null;
    target.detail_label_layout_rl = null;
    target.detail_label_slv = null;
    target.text_more_artv = null;
    target.trend_list_recyclerview = null;
    target.stickers_image_gl = null;
    target.more_dotview_iv = null;
    target.bottom_line_view = null;
    target.nav_tablayout = null;
    target.content_viewpager = null;
    target.join_button_iv = null;
    target.sticker_image_sdvs = null;
  }
}
