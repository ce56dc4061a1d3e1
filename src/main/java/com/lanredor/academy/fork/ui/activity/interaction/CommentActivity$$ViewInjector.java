/*
 * Binds CommentActivity's layout views to its fields and attaches its touch, click and long-click
 * handlers, looking each view up by id in source through ButterKnife's Finder. inject finds each
 * required view, casts it to the field's type where needed and assigns it, then sets listeners
 * that forward to the target's methods. reset later sets the same ten fields back to null.
 */
package com.lanredor.academy.fork.ui.activity.interaction;

import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;

public class CommentActivity$$ViewInjector<T extends CommentActivity> implements ButterKnife.Injector<T> {
  /**
   * The local view is reused for every lookup, so each listener is attached to the view found just
   * before it. The description string names the field or method that needs the view, for the error
   * raised when the id is absent.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // No castView is needed here because the field is a plain View.
    view = finder.findRequiredView(source, R.id.comment_root_layout_rl, "field 'comment_root_layout_rl'");
    target.comment_root_layout_rl = view;
    view = finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    target.fragment_title_amtv = finder.castView(view, R.id.fragment_title_amtv, "field 'fragment_title_amtv'");
    view = finder.findRequiredView(source, R.id.fragment_comment_pageheaderlistview, "field 'fragment_comment_pageheaderlistview'");
    target.fragment_comment_pageheaderlistview = finder.castView(view, R.id.fragment_comment_pageheaderlistview, "field 'fragment_comment_pageheaderlistview'");
    // The id empty_state_artv is bound to the field empty_state_ltv, and the description uses the
    // field's name.
    view = finder.findRequiredView(source, R.id.empty_state_artv, "field 'empty_state_ltv'");
    target.empty_state_ltv = finder.castView(view, R.id.empty_state_artv, "field 'empty_state_ltv'");
    view = finder.findRequiredView(source, R.id.loading_cpb, "field 'loading_cpb'");
    target.loading_cpb = finder.castView(view, R.id.loading_cpb, "field 'loading_cpb'");
    view = finder.findRequiredView(source, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    target.fragment_comment_input_layout_rl = finder.castView(view, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    view = finder.findRequiredView(source, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et' and method 'fragment_comment_edit_et_touch'");
    target.fragment_comment_edit_et = finder.castView(view, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et'");
    // Passes the target's return value back to the view; the activity's handler returns false, so
    // the EditText's own touch handling still runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(
          View p0,
          MotionEvent p1
      ) {
        return target.fragment_comment_edit_et_touch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn' and method 'fragment_comment_submit_lbtn_click'");
    target.fragment_comment_submit_ambtn = finder.castView(view, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn'");
    // DebouncingOnClickListener folds rapid repeat taps into a single doClick call, which limits
    // double submissions from the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.fragment_comment_submit_lbtn_click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    target.fragment_comment_text_num_ltv = finder.castView(view, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    view = finder.findRequiredView(source, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
    target.user_mention_framelayout = finder.castView(view, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
    // back_iv has no field in the activity; only its two listeners are set.
    view = finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click' and method 'back_iv_long_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0
      ) {
        target.back_iv_click(p0);
      }
    });
    // Returning true from the target consumes the long press, so the plain click handler does not
    // also run for it.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(
          View p0
      ) {
        return target.back_iv_long_click(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.comment_root_layout_rl = null;
    target.fragment_title_amtv = null;
    target.fragment_comment_pageheaderlistview = null;
    target.empty_state_ltv = null;
    target.loading_cpb = null;
    target.fragment_comment_input_layout_rl = null;
    target.fragment_comment_edit_et = null;
    target.fragment_comment_submit_ambtn = null;
    target.fragment_comment_text_num_ltv = null;
    target.user_mention_framelayout = null;
  }
}
