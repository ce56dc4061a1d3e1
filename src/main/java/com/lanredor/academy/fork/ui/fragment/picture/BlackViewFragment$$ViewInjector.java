/*
 * Binds the nine view fields of a BlackViewFragment to the views with matching ids under a given
 * source, and clears them again. inject finds each id with findRequiredView and casts it to the
 * field's type with castView. It also sends clicks on the reload image to reload_iv_click. reset
 * sets the same nine fields back to null. The description strings name the field, and for
 * reload_iv also the method, so a failed lookup or cast can report which binding it was.
 */
package com.lanredor.academy.fork.ui.fragment.picture;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.timeline.TimelineHeaderDarkView;
import com.facebook.drawee.view.SimpleDraweeView;

public class BlackViewFragment$$ViewInjector<T extends BlackViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each value is stored in its field before the next
    // lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.black_view_rl, "field 'black_view_rl'");
    target.black_view_rl = (RelativeLayout) finder.castView(view, R.id.black_view_rl, "field 'black_view_rl'");
    view = finder.findRequiredView(source, R.id.backgroup_view, "field 'backgroup_view'");
    // backgroup_view is declared as a plain View, so it needs no castView step.
    target.backgroup_view = view;
    view = finder.findRequiredView(source, R.id.timeline_header_dark_view, "field 'timeline_header_dark_view'");
    target.timeline_header_dark_view = (TimelineHeaderDarkView) finder.castView(view, R.id.timeline_header_dark_view, "field 'timeline_header_dark_view'");
    view = finder.findRequiredView(source, R.id.backgroup_one_iv, "field 'backgroup_one_iv'");
    target.backgroup_one_iv = (ImageView) finder.castView(view, R.id.backgroup_one_iv, "field 'backgroup_one_iv'");
    view = finder.findRequiredView(source, R.id.story_one_content_sdv, "field 'story_one_content_sdv'");
    target.story_one_content_sdv = (SimpleDraweeView) finder.castView(view, R.id.story_one_content_sdv, "field 'story_one_content_sdv'");
    view = finder.findRequiredView(source, R.id.backgroup_two_iv, "field 'backgroup_two_iv'");
    target.backgroup_two_iv = (ImageView) finder.castView(view, R.id.backgroup_two_iv, "field 'backgroup_two_iv'");
    view = finder.findRequiredView(source, R.id.story_two_content_sdv, "field 'story_two_content_sdv'");
    target.story_two_content_sdv = (SimpleDraweeView) finder.castView(view, R.id.story_two_content_sdv, "field 'story_two_content_sdv'");
    // The description names both the field and the click method because this one view serves both
    // bindings.
    view = finder.findRequiredView(source, R.id.reload_iv, "field 'reload_iv' and method 'reload_iv_click'");
    target.reload_iv = (ImageView) finder.castView(view, R.id.reload_iv, "field 'reload_iv'");
    // The listener goes on the found view, which is the same object just stored in
    // target.reload_iv. DebouncingOnClickListener drops repeat clicks that arrive in quick
    // succession, so one tap triggers one reload.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.reload_iv_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = (CircularProgressBar) finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
  }

  /**
   * Only the fields are cleared. The click listener set in inject stays on the reload view.
   */
  @Override public void reset(T target) {
    target.black_view_rl = null;
    target.backgroup_view = null;
    target.timeline_header_dark_view = null;
    target.backgroup_one_iv = null;
    target.story_one_content_sdv = null;
    target.backgroup_two_iv = null;
    target.story_two_content_sdv = null;
    target.reload_iv = null;
    target.loading_cpb = null;
  }
}
