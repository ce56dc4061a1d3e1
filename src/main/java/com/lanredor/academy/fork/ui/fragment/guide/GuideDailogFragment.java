/*
 * Shows a four-step onboarding dialog that cannot be cancelled: a pager of four GuideTextFragment
 * pages, a picture above it and four dot indicators. Swiping and the Next button both move the
 * step index mCurrentIndicatorItem. Each step change swaps the picture with a fade-in and marks
 * the matching dot black. The button reads Start on the last step, and pressing it there stores
 * fork_installed as true and closes the dialog. The pictures for steps two and four depend on
 * whether LocaleUtil reports Chinese.
 */
package com.lanredor.academy.fork.ui.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumButton;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.ui.adapter.viewpager.BaseViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideDailogFragment extends DialogFragment {

    /**
     * Step positions 0 to 3, matching the pager pages; used as the switch cases that pick each
     * step's picture and dot.
     */
    private static final int IndicatorOne = 0;
    private static final int IndicatorTwo = 1;
    private static final int IndicatorThree = 2;
    private static final int IndicatorFour = 3;

    @InjectView( R.id.show_iv )
    ImageView show_iv;

    @InjectView( R.id.indicator_one )
    ImageView indicator_one;
    @InjectView( R.id.indicator_two )
    ImageView indicator_two;
    @InjectView( R.id.indicator_three )
    ImageView indicator_three;
    @InjectView( R.id.indicator_four )
    ImageView indicator_four;

    @InjectView( R.id.text_state_viewpager )
    ViewPager text_state_viewpager;

    @InjectView( R.id.next_ambtn )
    AMediumButton next_ambtn;

    /**
     * Current step, 0 to 3, shared by the page listener and the button click; both of them write
     * it.
     */
    private int mCurrentIndicatorItem = 0;

    /**
     * Drawable ids for the four step pictures, filled in by setLayout before any step change reads
     * them.
     */
    private int ShowOneResource = 0;
    private int ShowTwoResource = 0;
    private int ShowThreeResource = 0;
    private int ShowFourResource = 0;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setStyle( STYLE_NO_TITLE, R.style.PromptBootDialogStyle );
        // Back presses and outside touches do not close the dialog; in this class only the button
        // on the last step does.
        setCancelable( false );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.dialog_view_prompt_boot_start, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Binds the @InjectView fields; this must run before the font call and setLayout, which
        // use them.
        ButterKnife.inject( this, getView() );

        FontsUtil.applyAMediumFont( getActivity(), next_ambtn );

        // setLayout does not call setShowImage or setIndicatorImage for step 0, so the first
        // picture and dot come from the layout until the step changes.
        setLayout();
    }

    private void setLayout() {
        // Steps one and three use the same picture in every language.
        this.ShowOneResource = R.drawable.prompt_boot_one;
        this.ShowThreeResource = R.drawable.prompt_boot_three;
        if ( LocaleUtil.isChineseCode() ) {
            this.ShowTwoResource = R.drawable.prompt_boot_two_cn;
            this.ShowFourResource = R.drawable.prompt_boot_four_cn;
        } else {
            this.ShowTwoResource = R.drawable.prompt_boot_two_en;
            this.ShowFourResource = R.drawable.prompt_boot_four_en;
        }

        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Page order must match the step constants and the pictures chosen in setShowImage.
        fragmentList.add( new GuideTextFragment( getString( R.string.TEXT_GUIDE_WELCOME ), getString( R.string.TEXT_GUIDE_WELCOME_DETAIL ) ) );
        fragmentList.add( new GuideTextFragment( getString( R.string.TEXT_GUIDE_BUBBLES ), getString( R.string.TEXT_GUIDE_BUBBLES_DETAIL ) ) );
        fragmentList.add( new GuideTextFragment( getString( R.string.TEXT_GUIDE_STICKERS ), getString( R.string.TEXT_GUIDE_STICKERS_DETAIL ) ) );
        fragmentList.add( new GuideTextFragment( getString( R.string.TEXT_GUIDE_REPOST ), getString( R.string.TEXT_GUIDE_REPOST_DETAIL ) ) );

        // The pages are child fragments, so they live under this dialog's own fragment manager.
        text_state_viewpager.setAdapter( new BaseViewPagerAdapter( getChildFragmentManager(), fragmentList ) );

        text_state_viewpager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels ) {
                // do nothing
            }

            @Override
            public void onPageSelected( int position ) {
                // Swipes update the index as well, so the button text, picture and dots stay in
                // step with the pager.
                mCurrentIndicatorItem = position;
                if ( mCurrentIndicatorItem == 3 ) {
                    next_ambtn.setText( getString( R.string.BUTTON_SATART ) );
                } else {
                    next_ambtn.setText( getString( R.string.BUTTON_NEXT ) );
                }
                setShowImage( mCurrentIndicatorItem );
                setIndicatorImage( mCurrentIndicatorItem );
            }

            @Override
            public void onPageScrollStateChanged( int state ) {
                // do nothing
            }
        } );

        next_ambtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if ( mCurrentIndicatorItem == 3 ) {
                    SharedPrefUtil.setAppInfoBoolean( "fork_installed", true );
                    dismiss();
                } else {
                    // The text is set for the step being entered: leaving index 2 lands on the
                    // last step, so it reads Start; from index 1 it reads Next for index 2.
                    if ( mCurrentIndicatorItem == 2 ) {
                        next_ambtn.setText( getActivity().getString( R.string.BUTTON_SATART ) );
                    } else {
                        next_ambtn.setText( getActivity().getString( R.string.BUTTON_NEXT ) );
                    }
                    mCurrentIndicatorItem += 1;
                    // Moving the pager to a new item also fires onPageSelected, which repeats the
                    // text, picture and dot updates for the same index.
                    text_state_viewpager.setCurrentItem( mCurrentIndicatorItem, true );
                    setShowImage( mCurrentIndicatorItem );
                    setIndicatorImage( mCurrentIndicatorItem );
                }
            }
        } );
    }

    /**
     * Resets all four dots to light gray and then blackens the one at position; a position outside
     * 0 to 3 leaves them all gray.
     */
    private void setIndicatorImage( int position ) {
        indicator_one.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_lightgray ) );
        indicator_two.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_lightgray ) );
        indicator_three.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_lightgray ) );
        indicator_four.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_lightgray ) );
        switch ( position ) {
            case IndicatorOne:
                indicator_one.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_black ) );
                break;
            case IndicatorTwo:
                indicator_two.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_black ) );
                break;
            case IndicatorThree:
                indicator_three.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_black ) );
                break;
            case IndicatorFour:
                indicator_four.setImageDrawable( getResources().getDrawable( R.drawable.shape_button_indicator_black ) );
                break;
            default:
                break;
        }
    }

    /**
     * Starts the fade-in on show_iv and then swaps in the step's picture; a position outside 0 to
     * 3 replays the fade over the current picture.
     */
    private void setShowImage( int position ) {
        Animation alpha_guide_image_enter = AnimationUtils.loadAnimation( getActivity(), R.anim.alpha_guide_image_enter );
        show_iv.startAnimation( alpha_guide_image_enter );
        switch ( position ) {
            case IndicatorOne:
                show_iv.setImageDrawable( getResources().getDrawable( ShowOneResource ) );
                break;
            case IndicatorTwo:
                show_iv.setImageDrawable( getResources().getDrawable( ShowTwoResource ) );
                break;
            case IndicatorThree:
                show_iv.setImageDrawable( getResources().getDrawable( ShowThreeResource ) );
                break;
            case IndicatorFour:
                show_iv.setImageDrawable( getResources().getDrawable( ShowFourResource ) );
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart( GuideDailogFragment.class.getSimpleName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( GuideDailogFragment.class.getSimpleName() );
    }
}
