/*
 * Shows a sticker picker as a full-width dialog whose pager view takes two thirds of the screen
 * height. The page list and starting group index arrive through the constructor, or after
 * recreation come back from StickerEntityManager and the arguments. The view is filled 150 ms
 * after it is created. The dialog closes on a tap of the close or dismiss area, or on any
 * StickerClickEvent from the event bus, which it joins in onViewCreated and leaves in onDestroy.
 */
package com.lanredor.academy.fork.ui.fragment.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.events.StickerClickEvent;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.widgets.edit.StickerPageView;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntity;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StickerPageFragment extends DialogFragment {
    private static final String CurrentGroupIndexBundle = "current_group_index_bundle";

    private List<StickerEntity> mStickerEntityPageList;

    private int mCurrentGroupIndex = 0;
    private StickerPageView sticker_page_spv;

    public StickerPageFragment() {
        // do nothing
    }

    /**
     * The index also goes in the arguments. When the system recreates the fragment through the
     * empty constructor, onCreate takes it back and the pages from StickerEntityManager.
     */
    @SuppressLint("ValidFragment")
    public StickerPageFragment( List<StickerEntity> stickerEntityPageList, int currentGroupIndex ) {
        mStickerEntityPageList = stickerEntityPageList;
        mCurrentGroupIndex = currentGroupIndex;
        Bundle bundle = new Bundle();
        bundle.putInt( CurrentGroupIndexBundle, currentGroupIndex );
        setArguments( bundle );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // A non-null list means the two-argument constructor ran, so its values are kept;
        // otherwise the fragment was rebuilt and both values are reloaded.
        if ( mStickerEntityPageList == null && getArguments() != null ) {
            mStickerEntityPageList = StickerEntityManager.getInstance().getStickerEntityPageList();
            mCurrentGroupIndex = getArguments().getInt( CurrentGroupIndexBundle );
        }

        // Set in onCreate so the style is in place before the dialog is built.
        setStyle( DialogFragment.STYLE_NORMAL, R.style.StickerDialogFragmentStyle );
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics( dm );
        // Widens the window to the full display width and keeps the height the window already has;
        // in onStart the dialog window exists.
        getDialog().getWindow().setLayout( dm.widthPixels, getDialog().getWindow().getAttributes().height );
    }

    @Nullable
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_sticker_page, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );

        App.RegisterEventBus( this );

        sticker_page_spv = ( StickerPageView ) getView().findViewById( R.id.sticker_page_spv );
        // Integer division rounds down; if getMetricsHeight returns 1920, the view gets 1280
        // pixels.
        sticker_page_spv.getLayoutParams().height = DensityUtil.getMetricsHeight( getActivity() ) * 2 / 3;

        View.OnClickListener dismissListener = v -> dismiss();

        getView().findViewById( R.id.close_layout_fl ).setOnTouchListener( ColorFilterUtil.TouchFocusChange( false ) );
        getView().findViewById( R.id.close_layout_fl ).setOnClickListener( dismissListener );
        getView().findViewById( R.id.dismiss_layout_rl ).setOnClickListener( dismissListener );

        // The adapter and starting group are applied 150 ms later through a Handler on the current
        // thread's looper.
        new Handler().postDelayed( this::postDelay, 150 );
    }

    final void postDelay() {
        if ( sticker_page_spv != null ) {
            sticker_page_spv.setAdapter( mStickerEntityPageList );
            sticker_page_spv.initializeData( mCurrentGroupIndex );
        }
    }

    /**
     * The event bus calls this on the main thread for any sticker click, so choosing a sticker
     * closes the picker.
     */
    public void onEventMainThread( StickerClickEvent event ) {
        dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to MobclickAgent; onPause ends the same page name.
        MobclickAgent.onPageStart( StickerPageFragment.class.getSimpleName() );
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd( StickerPageFragment.class.getSimpleName() );
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass teardown so no further event reaches this fragment.
        App.UnregisterEventBus( this );
        super.onDestroy();
    }
}
