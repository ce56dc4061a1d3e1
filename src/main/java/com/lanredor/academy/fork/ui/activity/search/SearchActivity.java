/*
 * Runs a search screen that morphs a centred placeholder bar into a search field by animation,
 * then shows two tabs backed by a pictures fragment and a users fragment. initializeViews measures
 * the screen and text to derive a scale and two horizontal offsets, plays the opening animation,
 * and only when it ends builds the pager, the tabs and the text listeners. Each edit of the field
 * is forwarded to both fragments, the keyboard's search action goes to the fragment of the current
 * tab, and closeActivity replays the same animation backwards with the stored offsets before
 * finishing. A FinishActivityMessageEvent for certain publish paths also closes the screen.
 */
package com.lanredor.academy.fork.ui.activity.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.InputMethodManagerUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.ViewPagerAdapter;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.ui.fragment.search.NewSearchUsersFragment;
import com.lanredor.academy.fork.ui.fragment.search.SearchPicturesFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * A search activity
 *
 */
public class SearchActivity extends AbstractAppCompatActivity implements
        TextWatcher {

    @InjectView(R.id.search_placeholder_view)
    View search_placeholder_view;
    @InjectView(R.id.search_placeholder_view_layout_ll)
    View search_placeholder_view_layout_ll;
    @InjectView(R.id.search_placeholder_view_artv)
    ARegularTextView search_placeholder_view_artv;
    @InjectView(R.id.search_field_layout_ll)
    View search_field_layout_ll;
    @InjectView(R.id.search_field_text_et)
    EditText search_field_text_et;
    @InjectView(R.id.clear_text_iv)
    ImageView clear_text_iv;
    @InjectView(R.id.cancel_btn_amtv)
    AMediumTextView cancel_btn_amtv;
    @InjectView(R.id.nav_tablayout)
    TabLayout nav_tablayout;
    @InjectView(R.id.content_viewpager)
    ViewPager content_viewpager;

    /**
     * Tab indexes match the order fragments are added in animationEnd: the pictures fragment at 0,
     * the users fragment at 1.
     */
    public static final int SearchTagsTabFragmentIndex = 0;
    public static final int SearchUsersTabFragmentIndex = 1;

    private SearchPicturesFragment mSearchPicturesFragment;
    private NewSearchUsersFragment mSearchUsersFragment;

    /**
     * Shared by every animator in both the opening and closing sets, in milliseconds.
     */
    private static final int AnimationDuration = 300;

    /**
     * Computed once in initializeViews and reused by closeActivity, so the close animation ends
     * where the opening one started.
     */
    private int needSearchPlaceholderViewTranslationX = 0;
    private int needSearchPlaceholderViewLayoutTranslationX = 0;

    private float originalScale = 1.0f;
    /**
     * Stays 0 until initializeViews computes it.
     */
    private float finalScale = 0.0f;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the tint that initializeViews sets and onDestroy clears.
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);
    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_search);
        // Registration here is paired with the unregister at the start of onDestroy.
        App.RegisterEventBus(this);
        // Injection must follow setContentView, because the views are looked up in that layout;
        // the font calls below need the injected fields, so they come after it.
        ButterKnife.inject(this);
        FontsUtil.applyARegularFont(this, search_placeholder_view_artv);
        FontsUtil.applyARegularFont(this, search_field_text_et);
        FontsUtil.applyAMediumFont(this, cancel_btn_amtv);
    }

    @Override
    protected void initializeData() {
        // Fragments are created only when unset, so a repeat call keeps the existing instances
        // that animationEnd later places in the adapter.
        if (TextUtil.isNull(mSearchPicturesFragment)) {
            mSearchPicturesFragment = new SearchPicturesFragment();
        }

        if (TextUtil.isNull(mSearchUsersFragment)) {
            mSearchUsersFragment = NewSearchUsersFragment.newInstance();
        }
    }

    @Override
    protected void initializeViews() {
        ColorFilterUtil.setDrawableColorFilterLightgray(clear_text_iv);

        int screenWidth = DensityUtil.getMetricsWidth(getActivity());

        //放在placeHolder_textView上的文本宽度
        int textWidth = (int) search_placeholder_view_artv.getPaint()
                .measureText(getString(R.string.TEXT_SEARCH_TAGS_AND_USERS));

        //放在placeHolder_textView上的图标宽度
        int iconWidth = DensityUtil.dip2px(15.0f);
        //图标和文本之间的间距
        int iconTextPadding = DensityUtil.dip2px(8.0f);
        //搜索字段到左边的距离
        int leftPadding = DensityUtil.dip2px(8.0f);


        // Example: screenWidth 1080, cancel text 120 px, dip2px(28) = 84 gives a field width of
        // 876 and a placeholder width of 810.
        float searchplaceholderLayoutWidth = screenWidth * 0.75f;
        float searchFieldLayoutWidth = screenWidth - cancel_btn_amtv.getPaint().measureText(getString(R.string.BUTTON_CANCEL)) - DensityUtil.dip2px(28.0f);

        // With those numbers finalScale = 876 / 810 ≈ 1.081, so the placeholder can stretch as
        // well as shrink to match the field.
        finalScale = searchFieldLayoutWidth / searchplaceholderLayoutWidth;

        // Shifts the placeholder so its centre lines up with the field's centre; example: 540 −
        // (438 + 24) = 78 px.
        needSearchPlaceholderViewTranslationX = (int) (screenWidth / 2 - (searchFieldLayoutWidth / 2 + leftPadding));
        // Integer arithmetic, so the halving truncates; with an icon of 45, a padding of 24, text
        // of 300 and a left padding of 24: (1080 − 369) / 2 − 24 = 355 − 24 = 331 px.
        needSearchPlaceholderViewLayoutTranslationX = (screenWidth - (iconWidth + iconTextPadding + textWidth)) / 2 - leftPadding;

        // Both placeholder views get the fixed 75% width that finalScale was computed against.
        search_placeholder_view.getLayoutParams().width = (int) searchplaceholderLayoutWidth;
        search_placeholder_view_layout_ll.getLayoutParams().width = (int) searchplaceholderLayoutWidth;

        PropertyValuesHolder alphaEnter = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder alphaExit = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", originalScale, finalScale);
        // Offsets are negated so the views move left from their laid-out position.
        PropertyValuesHolder searchPlaceholderViewTranslationX = PropertyValuesHolder.ofFloat("translationX", 0.0f, -needSearchPlaceholderViewTranslationX);
        PropertyValuesHolder searchPlaceholderViewLayoutTranslationX = PropertyValuesHolder.ofFloat("translationX", 0.0f, -needSearchPlaceholderViewLayoutTranslationX);

        ObjectAnimator nav_tablayout_animator = ObjectAnimator.ofPropertyValuesHolder(nav_tablayout, alphaEnter).setDuration(AnimationDuration);
        ObjectAnimator content_viewpager_animator = ObjectAnimator.ofPropertyValuesHolder(content_viewpager, alphaEnter).setDuration(AnimationDuration);

        ObjectAnimator search_placeholder_view_animator = ObjectAnimator.ofPropertyValuesHolder(search_placeholder_view, alphaExit, scaleX, searchPlaceholderViewTranslationX).setDuration(AnimationDuration);
        ObjectAnimator search_placeholder_view_layout_ll_animator = ObjectAnimator.ofPropertyValuesHolder(search_placeholder_view_layout_ll, alphaExit, searchPlaceholderViewLayoutTranslationX).setDuration(AnimationDuration);

        ObjectAnimator search_field_layout_ll_animator = ObjectAnimator.ofPropertyValuesHolder(search_field_layout_ll, alphaEnter).setDuration(AnimationDuration);

        ObjectAnimator cancel_btn_amtv_animator = ObjectAnimator.ofPropertyValuesHolder(cancel_btn_amtv, alphaEnter).setDuration(AnimationDuration);

        AnimatorSet animatorSet = new AnimatorSet();
        // All six animators run at once over the same duration: tabs, pager, field and cancel fade
        // in while the placeholder fades out, scales and slides.
        animatorSet.playTogether(nav_tablayout_animator, content_viewpager_animator, search_placeholder_view_animator, search_placeholder_view_layout_ll_animator, search_field_layout_ll_animator, cancel_btn_amtv_animator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The field and cancel button are made visible at the start, so their fade-in from
                // alpha 0 can be seen.
                search_field_layout_ll.setVisibility(View.VISIBLE);
                cancel_btn_amtv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Placeholders go GONE only after they have fully faded, and the soft keyboard is
                // toggled once the field is in place.
                search_placeholder_view.setVisibility(View.GONE);
                search_placeholder_view_layout_ll.setVisibility(View.GONE);
                InputMethodManagerUtil.toggleSoftInput(getActivity());

                // The tabs and text listeners are built only after the animation, so no text event
                // reaches the fragments before they are in the adapter.
                animationEnd();
            }
        });

        animatorSet.start();
    }

    private void animationEnd() {

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFrag(mSearchPicturesFragment, getString(R.string.TAB_SEARCH_TAGS));
        viewPagerAdapter.addFrag(mSearchUsersFragment, getString(R.string.TAB_SEARCH_USERS));

        content_viewpager.setAdapter(viewPagerAdapter);
        // With just two pages this keeps both fragments alive, which the text forwarding below
        // relies on, since it calls both fragments on every change.
        content_viewpager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) and getTabAt(1)
        // exist when the custom views are set.
        nav_tablayout.setupWithViewPager(content_viewpager);

        final TextView searchTagsTabARTextView = getARTextView(getString(R.string.TAB_SEARCH_TAGS));
        // The first tab starts in the selected colour, matching the pager's initial page 0.
        searchTagsTabARTextView.setTextColor(getResources().getColor(R.color.colorTabSelected));
        nav_tablayout.getTabAt(0).setCustomView(searchTagsTabARTextView);

        final TextView searchUsersTabARTextView = getARTextView(getString(R.string.TAB_SEARCH_USERS));
        nav_tablayout.getTabAt(1).setCustomView(searchUsersTabARTextView);

        nav_tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection drives the pager; the selected tab's label gets the selected
                // colour and the field hint changes to match that tab.
                content_viewpager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == SearchTagsTabFragmentIndex) {
                    searchTagsTabARTextView.setTextColor(getResources().getColor(R.color.colorTabSelected));
                    search_field_text_et.setHint(getString(R.string.TEXT_SEARCH_PICTURES));
                } else if (tab.getPosition() == SearchUsersTabFragmentIndex) {
                    searchUsersTabARTextView.setTextColor(getResources().getColor(R.color.colorTabSelected));
                    search_field_text_et.setHint(getString(R.string.TEXT_SEARCH_USERS));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // On unselect, the label reverts to colorTabSelect.
                if (tab.getPosition() == SearchTagsTabFragmentIndex) {

                    searchTagsTabARTextView.setTextColor(getResources().getColor(R.color.colorTabSelect));
                } else if (tab.getPosition() == SearchUsersTabFragmentIndex) {

                    searchUsersTabARTextView.setTextColor(getResources().getColor(R.color.colorTabSelect));

                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        search_field_text_et.addTextChangedListener(this);

        search_field_text_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; any other action returns false
                // and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 点击键盘的搜索按钮，根据不同的标签，执行不同的搜索任务
     */
    private void search() {
        // Hides the cursor, then passes the whole field text to the fragment of the current page;
        // a page index other than 0 or 1 runs no search.
        search_field_text_et.setCursorVisible(false);
        if (content_viewpager.getCurrentItem() == SearchTagsTabFragmentIndex) {
            mSearchPicturesFragment.searchTag(search_field_text_et.getText().toString());
        } else if (content_viewpager.getCurrentItem() == SearchUsersTabFragmentIndex) {
            mSearchUsersFragment.searchUser(search_field_text_et.getText().toString());
        }
    }

    @OnTouch(R.id.search_field_text_et)
    boolean search_field_text_et_touch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // On release the cursor is shown again, and the keyboard is toggled only if it is
                // not already active, so the tap does not close an open keyboard.
                search_field_text_et.setCursorVisible(true);
                if (!InputMethodManagerUtil.inputIsActive(getActivity()))
                    InputMethodManagerUtil.toggleSoftInput(getActivity());
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        // Returning false leaves the touch to the EditText's own handling.
        return false;
    }

    @OnClick(R.id.clear_text_iv)
    void clear_text_iv_click(View view) {
        // Clearing fires afterTextChanged with empty text, which hides this button again.
        search_field_text_et.getText().clear();
    }

    @OnClick(R.id.cancel_btn_amtv)
    void cancel_btn_amtv_click(View view) {
        closeActivity();
    }

    public void clearSearchEditText() {
        // Only hides the cursor; the text is left as it is.
        search_field_text_et.setCursorVisible(false);
    }

    public void onEventMainThread(FinishActivityMessageEvent finishActivityMessageEvent) {
        // Closes only for these three path strings; other paths are ignored.
        if (finishActivityMessageEvent.getActivityPath().equals("home_publish_path") || finishActivityMessageEvent.getActivityPath().equals("fork_publish_path") || finishActivityMessageEvent.getActivityPath().equals("repost_publish_path")) {
            closeActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below for Umeng session reporting.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, then clears the tint that onRestart and
        // initializeViews apply.
        App.UnregisterEventBus(this);
        super.onDestroy();
        ColorFilterUtil.drawableClearColorFilter(clear_text_iv);
    }

    /**
     * Left empty so that back does not finish the activity at once; onKeyDown handles back and
     * ends through the close animation.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back with text only clears the field and hides the cursor; back on an empty
                // field starts closeActivity.
                if (search_field_text_et.getText().length() > 0) {
                    search_field_text_et.getText().clear();
                    search_field_text_et.setCursorVisible(false);
                } else {
                    closeActivity();
                }
                break;
        }
        // The key still goes to the default handling, whose back path reaches the empty
        // onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        PropertyValuesHolder alphaEnter = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder alphaExit = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        // Mirror of the opening animation: scale, offsets and fades run from their end values back
        // to the start, using the values from initializeViews.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", finalScale, originalScale);

        PropertyValuesHolder searchPlaceholderViewTranslationX = PropertyValuesHolder.ofFloat("translationX", -needSearchPlaceholderViewTranslationX, 0.0f);
        PropertyValuesHolder searchPlaceholderViewLayoutTranslationX = PropertyValuesHolder.ofFloat("translationX", -needSearchPlaceholderViewLayoutTranslationX, 0.0f);

        ObjectAnimator nav_tablayout_animator = ObjectAnimator.ofPropertyValuesHolder(nav_tablayout, alphaExit).setDuration(AnimationDuration);
        ObjectAnimator content_viewpager_animator = ObjectAnimator.ofPropertyValuesHolder(content_viewpager, alphaExit).setDuration(AnimationDuration);

        ObjectAnimator search_placeholder_view_animator = ObjectAnimator.ofPropertyValuesHolder(search_placeholder_view, alphaEnter, scaleX, searchPlaceholderViewTranslationX).setDuration(AnimationDuration);
        ObjectAnimator search_placeholder_view_layout_ll_animator = ObjectAnimator.ofPropertyValuesHolder(search_placeholder_view_layout_ll, alphaEnter, searchPlaceholderViewLayoutTranslationX).setDuration(AnimationDuration);

        ObjectAnimator search_field_layout_ll_animator = ObjectAnimator.ofPropertyValuesHolder(search_field_layout_ll, alphaExit).setDuration(AnimationDuration);

        ObjectAnimator cancel_btn_amtv_animator = ObjectAnimator.ofPropertyValuesHolder(cancel_btn_amtv, alphaExit).setDuration(AnimationDuration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(nav_tablayout_animator, content_viewpager_animator, search_placeholder_view_animator, search_placeholder_view_layout_ll_animator, search_field_layout_ll_animator, cancel_btn_amtv_animator);

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

                search_placeholder_view.setAlpha(finalScale);
                // The placeholders are shown again at the start so they can fade back in.
                search_placeholder_view.setVisibility(View.VISIBLE);
                search_placeholder_view_layout_ll.setAlpha(finalScale);
                search_placeholder_view_layout_ll.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // The field and cancel button are hidden once faded, then the activity finishes
                // with activity_0_static passed for both transition animations.
                search_field_layout_ll.setVisibility(View.GONE);
                cancel_btn_amtv.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.activity_0_static, R.anim.activity_0_static);
            }
        });

        animatorSet.start();
    }

    /**
     * Lets the helpers, the listeners and getARTextView refer to this activity as an Activity.
     */
    public Activity getActivity() {
        return this;
    }

    public TextView getARTextView(String text) {
        // Inflates the tab layout without a parent and takes its textView_artv child, which the
        // caller sets as a tab's custom view.
        ARegularTextView tabARTextView = (ARegularTextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_custom_textview, null).findViewById(R.id.textView_artv);
        FontsUtil.applyARegularFont(getActivity(), tabARTextView);
        tabARTextView.setText(text);
        return tabARTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every text event goes to both fragments; only the order depends on the page, with the
        // current tab's fragment called first. A page index other than 0 or 1 forwards nothing.
        if (content_viewpager.getCurrentItem() == SearchTagsTabFragmentIndex) {
            mSearchPicturesFragment.beforeTextChanged(s, start, count, after);
            mSearchUsersFragment.beforeTextChanged(s, start, count, after);
        } else if (content_viewpager.getCurrentItem() == SearchUsersTabFragmentIndex) {
            mSearchUsersFragment.beforeTextChanged(s, start, count, after);
            mSearchPicturesFragment.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (content_viewpager.getCurrentItem() == SearchTagsTabFragmentIndex) {
            mSearchPicturesFragment.onTextChanged(s, start, before, count);
            mSearchUsersFragment.onTextChanged(s, start, before, count);
        } else if (content_viewpager.getCurrentItem() == SearchUsersTabFragmentIndex) {
            mSearchUsersFragment.onTextChanged(s, start, before, count);
            mSearchPicturesFragment.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The clear button is visible only while the field holds text, so clearing or deleting the
        // last character hides it.
        if (s.length() > 0) {
            clear_text_iv.setVisibility(View.VISIBLE);
        } else {
            clear_text_iv.setVisibility(View.GONE);
        }
        // Forwarded to both fragments in the same order as the other two callbacks.
        if (content_viewpager.getCurrentItem() == SearchTagsTabFragmentIndex) {

            mSearchPicturesFragment.afterTextChanged(s);
            mSearchUsersFragment.afterTextChanged(s);
        } else if (content_viewpager.getCurrentItem() == SearchUsersTabFragmentIndex) {
            mSearchUsersFragment.afterTextChanged(s);
            mSearchPicturesFragment.afterTextChanged(s);
        }
    }
}
