/*
 * Binds the four views of a share-list row to the fields of a ShareAdapter.CardViewHolder, and
 * clears them again. inject looks each view up by resource id through the finder, which requires
 * the view to be present, and casts the typed ones. reset nulls the same four fields so the holder
 * stops referencing those views.
 */
package com.lanredor.academy.fork.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.widgets.CircularProgressBar.RoundProgressBar;

public class ShareAdapter$CardViewHolder$$ViewInjector<T extends ShareAdapter.CardViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_layout_rl, "field 'share_layout_rl'");
    // share_layout_rl is assigned without a cast because the holder declares it as a plain View.
    target.share_layout_rl = view;
    view = finder.findRequiredView(source, R.id.share_image_iv, "field 'share_image_iv'");
    target.share_image_iv = finder.castView(view, R.id.share_image_iv, "field 'share_image_iv'");
    view = finder.findRequiredView(source, R.id.share_text_ltv, "field 'share_text_ltv'");
    target.share_text_ltv = finder.castView(view, R.id.share_text_ltv, "field 'share_text_ltv'");
    view = finder.findRequiredView(source, R.id.progress_rpb, "field 'progress_rpb'");
    target.progress_rpb = finder.castView(view, R.id.progress_rpb, "field 'progress_rpb'");
  }

  @Override public void reset(T target) {
    target.share_layout_rl = null;
    target.share_image_iv = null;
    target.share_text_ltv = null;
    target.progress_rpb = null;
  }
}
