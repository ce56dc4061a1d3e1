/*
 * Binds the profile settings screen's views and listeners onto a SettingsProfileActivity. inject
 * looks up each view by id from the source through the ButterKnife finder, casts it to the field's
 * type and stores it on the target. It then wires click, touch and long-click listeners that
 * forward to the target's handler methods. reset clears only the stored view fields and leaves the
 * listeners on the views. The description strings passed to the finder are what ButterKnife
 * reports when a required view is absent or has the wrong type.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class SettingsProfileActivity$$ViewInjector<T extends SettingsProfileActivity>
  implements ButterKnife.Injector<T>
{
  public void inject(ButterKnife.Finder finder, final T target, Object source)
  {
    target.activity_settings_profile_root_layout_ll = ((View)finder.findRequiredView(source, R.id.activity_settings_profile_root_layout_ll, "field 'activity_settings_profile_root_layout_ll'"));
    target.fragment_title_amtv = ((AMediumTextView)finder.castView((View)finder.findRequiredView(source, R.id.fragment_title_amtv, "field 'fragment_title_amtv'"), R.id.fragment_title_amtv, "field 'fragment_title_amtv'"));
    // The avatar view is kept in a local because it is both stored in a field and given a click
    // listener. The debouncing listener ignores clicks that arrive before the previous click has
    // been handled.
    View avatarView = (View)finder.findRequiredView(source, R.id.header_avatar_sdv, "field 'header_avatar_sdv' and method 'header_avatar_sdv_click'");
    target.header_avatar_sdv = ((SimpleDraweeView)finder.castView(avatarView, R.id.header_avatar_sdv, "field 'header_avatar_sdv'"));
    avatarView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.header_avatar_sdv_click(view);
      }
    });
    View signatureView = (View)finder.findRequiredView(source, R.id.signature_et, "field 'signature_et' and method 'signature_et_touch'");
    target.signature_et = ((EditText)finder.castView(signatureView, R.id.signature_et, "field 'signature_et'"));
    // The touch result from signature_et_touch is passed straight back. That method returns false,
    // so the EditText still receives the touch and can take focus.
    signatureView.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View view, MotionEvent event)
      {
        return target.signature_et_touch(view, event);
      }
    });
    target.gender_select_rg = ((RadioGroup)finder.castView((View)finder.findRequiredView(source, R.id.gender_select_rg, "field 'gender_select_rg'"), R.id.gender_select_rg, "field 'gender_select_rg'"));
    target.gender_male_rb = ((RadioButton)finder.castView((View)finder.findRequiredView(source, R.id.gender_male_rb, "field 'gender_male_rb'"), R.id.gender_male_rb, "field 'gender_male_rb'"));
    target.gender_female_rb = ((RadioButton)finder.castView((View)finder.findRequiredView(source, R.id.gender_female_rb, "field 'gender_female_rb'"), R.id.gender_female_rb, "field 'gender_female_rb'"));
    target.loading_pb = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.loading_pb, "field 'loading_pb'"), R.id.loading_pb, "field 'loading_pb'"));
    // back_iv has no field on the target and is only looked up here to attach its two listeners.
    View backView = (View)finder.findRequiredView(source, R.id.back_iv, "method 'back_iv_click' and method 'back_iv_long_click'");
    backView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.back_iv_click(view);
      }
    });
    // The handler's return value decides whether the long press is consumed. It is only true when
    // the target posts a BackHomeEvent.
    backView.setOnLongClickListener(new View.OnLongClickListener()
    {
      public boolean onLongClick(View view)
      {
        return target.back_iv_long_click(view);
      }
    });
    ((View)finder.findRequiredView(source, R.id.save_change_layout_rl, "method 'save_change_rtv_click'")).setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        target.save_change_rtv_click(view);
      }
    });
  }

  /**
   * Only the eight field references are nulled. back_iv and the save layout were never stored, so
   * nothing is cleared for them.
   */
  public void reset(T target)
  {
    target.activity_settings_profile_root_layout_ll = null;
    target.fragment_title_amtv = null;
    target.header_avatar_sdv = null;
    target.signature_et = null;
    target.gender_select_rg = null;
    target.gender_male_rb = null;
    target.gender_female_rb = null;
    target.loading_pb = null;
  }
}
