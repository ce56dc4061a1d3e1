/*
 * Binds the views of the comment-input screen from the inflated layout into the activity's fields
 * and wires their listeners to the activity's handler methods. inject runs once after the layout
 * is set, and reset clears the same fields. Each descriptive string names the field, and any
 * method, that the lookup serves, so a missing view can be reported by name.
 */
package com.lanredor.academy.fork.ui.activity.inputsoft;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.custom.ARegularTextView;

/**
 * T is bound to InputSoftActivity so the generated code can write its package-private fields and
 * call its handlers directly.
 */
public class InputSoftActivity$$ViewInjector<T extends InputSoftActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The root field is declared as a plain View, so the found view is assigned without castView,
    // unlike every other field here.
    view = finder.findRequiredView(source, R.id.content_layout_rl, "field 'root_layout_rl' and method 'root_layout_rl_click'");
    target.root_layout_rl = view;
    // The debounced click on the root area forwards to root_layout_rl_click, which closes the
    // screen through onBack.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.root_layout_rl_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    target.fragment_comment_input_layout_rl = finder.castView(view, R.id.fragment_comment_input_layout_rl, "field 'fragment_comment_input_layout_rl'");
    view = finder.findRequiredView(source, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et' and method 'fragment_comment_edit_et_touch'");
    target.fragment_comment_edit_et = finder.castView(view, R.id.fragment_comment_edit_et, "field 'fragment_comment_edit_et'");
    // The touch listener returns the activity's own result, and that handler returns false, so the
    // EditText still processes the touch itself.
    view.setOnTouchListener(
      new View.OnTouchListener() {
        @Override public boolean onTouch(
          View p0,
          MotionEvent p1
        ) {
          return target.fragment_comment_edit_et_touch(p0, p1);
        }
      });
    // The handler name uses "lbtn" while the field uses "ambtn"; both names must match the
    // activity exactly, so renaming either side requires changing this string and call.
    view = finder.findRequiredView(source, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn' and method 'fragment_comment_submit_lbtn_click'");
    target.fragment_comment_submit_ambtn = finder.castView(view, R.id.fragment_comment_submit_ambtn, "field 'fragment_comment_submit_ambtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Clicks on the send button and the Enter key in the activity reach the same submit
          // handler.
          target.fragment_comment_submit_lbtn_click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    target.fragment_comment_text_num_ltv = finder.castView(view, R.id.fragment_comment_text_num_ltv, "field 'fragment_comment_text_num_ltv'");
    view = finder.findRequiredView(source, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
    target.user_mention_framelayout = finder.castView(view, R.id.user_mention_framelayout, "field 'user_mention_framelayout'");
  }

  /**
   * reset nulls every field that inject assigned, but it leaves the listeners attached to the
   * views.
   */
  @Override public void reset(T target) {
    target.root_layout_rl = null;
    target.fragment_comment_input_layout_rl = null;
    target.fragment_comment_edit_et = null;
    target.fragment_comment_submit_ambtn = null;
    target.fragment_comment_text_num_ltv = null;
    target.user_mention_framelayout = null;
  }
}
