/*
 * Binds four views of a PictureActivity layout to the target's fields and wires the back icon and
 * the sticker banner to the target's handler methods. inject looks up each id once and reuses that
 * view for the field and its listeners. reset clears the fields again.
 */
package com.lanredor.academy.fork.ui.activity.picture;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;

public class PictureActivity$$ViewInjector<T extends PictureActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain every id bound here.
        view = finder.findRequiredView(source, R.id.back_iv, "field 'back_iv', method 'back_iv_click', and method 'back_iv_long_click'");
        target.back_iv = (ImageView) finder.castView(view, R.id.back_iv, "field 'back_iv'");
        // The debouncing listener drops clicks that arrive in quick succession, so back_iv_click
        // is not run twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.back_iv_click(p0);
          }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
          @Override public boolean onLongClick(View p0) {
            // The target's return value decides whether the long press is consumed.
            return target.back_iv_long_click(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.picture_text_rtv, "field 'picture_text_rtv'");
        target.picture_text_rtv = (AMediumTextView) finder.castView(view, R.id.picture_text_rtv, "field 'picture_text_rtv'");
        view = finder.findRequiredView(source, R.id.nav_sticker_recommend_left_layout_rl, "field 'nav_sticker_recommend_left_layout_rl' and method 'nav_sticker_recommend_left_layout_rl_click'");
        // The field is typed as plain View, so the found view is stored directly without castView.
        target.nav_sticker_recommend_left_layout_rl = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.nav_sticker_recommend_left_layout_rl_click(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.nav_sticker_recommend_text_artv, "field 'nav_sticker_recommend_text_artv'");
        target.nav_sticker_recommend_text_artv = (ARegularTextView) finder.castView(view, R.id.nav_sticker_recommend_text_artv, "field 'nav_sticker_recommend_text_artv'");
      }

  /**
   * Only the field references are cleared. Listeners set in inject stay attached to the views.
   */
  @Override public void reset(T target) {
    target.back_iv = null;
    target.picture_text_rtv = null;
    target.nav_sticker_recommend_left_layout_rl = null;
    target.nav_sticker_recommend_text_artv = null;
  }
}
