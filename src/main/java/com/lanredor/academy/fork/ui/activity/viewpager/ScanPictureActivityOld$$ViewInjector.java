/*
 * Binds three views from the picture pager layout onto fields of the activity and connects the
 * back button's click and long press to its handlers. Call inject after the layout is set, because
 * each lookup searches source by id; reset then drops the field references.
 */
package com.lanredor.academy.fork.ui.activity.viewpager;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;

public class ScanPictureActivityOld$$ViewInjector<T extends com.lanredor.academy.fork.ui.activity.viewpager.ScanPictureActivityOld> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent; the quoted text names every binding that needs
    // this view, for the error message.
    view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv', method 'back_iv_click', and method 'back_iv_long_click'");
    target.back_iv = finder.castView(view, R.id.back_iv, "field 'back_iv'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.back_iv_click(p0);
        }
      });
    ((View) view).setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override public boolean onLongClick(
          View p0
        ) {
          // The handler's return value decides whether the long press is consumed.
          return target.back_iv_long_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.picture_text_rtv, "field 'picture_text_rtv'");
    target.picture_text_rtv = finder.castView(view, R.id.picture_text_rtv, "field 'picture_text_rtv'");
    view = finder.findRequiredView(source, R.id.picture_pager_vp, "field 'picture_pager_vp'");
    target.picture_pager_vp = finder.castView(view, R.id.picture_pager_vp, "field 'picture_pager_vp'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.picture_text_rtv = null;
    target.picture_pager_vp = null;
  }
}
