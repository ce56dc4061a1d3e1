/*
 * Shows one onboarding page: a title and a body text, each in its own custom font. The strings
 * come in through the two-argument constructor and are also stored in the arguments. onCreate
 * reads them back from there whether the fragment was built directly or recreated by the system,
 * and onViewCreated then binds the views and sets the text. Page visibility is reported to
 * MobclickAgent in onResume and onPause.
 */
package com.lanredor.academy.fork.ui.fragment.guide;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.umeng.analytics.MobclickAgent;

public class GuideTextFragment extends Fragment {
    /**
     * Argument keys for the title and content strings.
     */
    private static final String TitleBundle = "title_bundle";
    private static final String ContentBundle = "content_bundle";
    private static GuideTextFragment mGuideTextFragment;
    @InjectView( R.id.guide_title_amtv )
    AMediumTextView guide_title_amtv;
    @InjectView( R.id.guide_content_artv )
    ARegularTextView guide_content_artv;
    private String guideTitle;
    private String guideContent;

    public GuideTextFragment() {
    }

    /**
     * Title and content also go in the arguments, which the system hands back when it recreates
     * this fragment with the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public GuideTextFragment( String title, String content ) {

        this.guideTitle = title;
        this.guideContent = content;
        Bundle bundle = new Bundle();
        bundle.putString( TitleBundle, title );
        bundle.putString( ContentBundle, content );
        setArguments( bundle );
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The arguments replace the constructor fields. With no arguments, as after the empty
        // constructor alone, both strings stay null and the views show no text.
        if ( getArguments() != null ) {
            guideTitle = getArguments().getString( TitleBundle );
            guideContent = getArguments().getString( ContentBundle );
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.layout_guide_text, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        // Must come before the font and text calls, which use the bound fields.
        ButterKnife.inject( this, getView() );

        FontsUtil.applyAMediumFont( getActivity(), guide_title_amtv );
        FontsUtil.applyARegularFont( getActivity(), guide_content_artv );

        guide_title_amtv.setText( guideTitle );
        guide_content_artv.setText( guideContent );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks this page by class name; onPause ends it.
        MobclickAgent.onPageStart( GuideTextFragment.class.getSimpleName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( GuideTextFragment.class.getSimpleName() );
    }
}
