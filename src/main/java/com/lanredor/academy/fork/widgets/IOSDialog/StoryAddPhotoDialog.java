/*
 * Builds a full-screen, top-gravity popup whose bubble points at a highlighted view and offers
 * four photo actions: capture, album, cartoon and copy. Callers construct it, then call builder()
 * to inflate dialog_add_story, inject its views and create the Dialog. After that they chain
 * setLayout, setCanAddStoryCount, the listener setters and the cancel flags before show(). Every
 * method after the constructor depends on builder() having run, because the view fields and dialog
 * are only filled there. setLayout sizes the bubble to its widest label and places the bubble, its
 * triangle and the add-story icon from the highlighted view's x position.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.view.GestureDetectorCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;

public class StoryAddPhotoDialog {

    @InjectView( R.id.top_layout_rl )
    View top_layout_rl;

    @InjectView( R.id.bottom_layout_rl )
    View bottom_layout_rl;

    @InjectView( R.id.add_story_photo_iv )
    ImageView add_story_photo_iv;

    @InjectView( R.id.add_story_button_layout_rl )
    View add_story_button_layout_rl;

    @InjectView( R.id.icon_add_story_iv )
    ImageView icon_add_story_iv;

    @InjectView( R.id.triangle_view )
    View triangle_view;

    @InjectView( R.id.story_text_status_artv )
    ARegularTextView story_text_status_artv;

    @InjectView( R.id.capture_layout_rl )
    View capture_layout_rl;

    @InjectView( R.id.capture_text_artv )
    ARegularTextView capture_text_artv;


    @InjectView( R.id.album_layout_rl )
    View album_layout_rl;

    @InjectView( R.id.album_text_artv )
    ARegularTextView album_text_artv;


    @InjectView( R.id.cartoon_layout_rl )
    View cartoon_layout_rl;

    @InjectView( R.id.cartoon_text_artv )
    ARegularTextView cartoon_text_artv;

    @InjectView( R.id.copy_layout_rl )
    View copy_layout_rl;

    @InjectView( R.id.copy_text_artv )
    ARegularTextView copy_text_artv;

    /**
     * Context passed to the constructor, used for inflation, strings, colors, fonts and the Dialog
     * itself.
     */
    private Context mContext;
    /**
     * Created only in builder(); stays null before that.
     */
    private Dialog dialog;
    /**
     * Default display of the window manager, read once. Its width and height size the dialog
     * window and anchor the bubble's right margin.
     */
    private Display display;

    public StoryAddPhotoDialog( Context context ) {
        this.mContext = context;
        WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflates the layout, injects the views, styles the text and wraps everything in a Dialog
     * with its window stretched to the full display. It returns this so calls can be chained.
     */
    public StoryAddPhotoDialog builder() {
        View view = LayoutInflater.from( getContext() ).inflate( R.layout.dialog_add_story, null );

        // Fills all the @InjectView fields from the inflated view. The font, tint and layout calls
        // below depend on this running first.
        ButterKnife.inject( this, view );

        FontsUtil.applyAMediumFont( getContext(), add_story_button_layout_rl );

        FontsUtil.applyARegularFont( getContext(), story_text_status_artv );

        FontsUtil.applyARegularFont( getContext(), capture_text_artv );
        FontsUtil.applyARegularFont( getContext(), album_text_artv );
        FontsUtil.applyARegularFont( getContext(), cartoon_text_artv );
        FontsUtil.applyARegularFont( getContext(), copy_text_artv );

        // content_layout_rl is looked up directly, not injected, because only the touch listener
        // needs it.
        View root_layout_rl = view.findViewById( R.id.content_layout_rl );

        GestureDetectorCompat gestureDetectorCompat = new GestureDetectorCompat( getContext(), new GestureListener() );
        // Every touch on the content layout is fed to the gesture detector and reported as
        // consumed by returning true. GestureListener then dismisses on a confirmed single tap or
        // a double tap.
        root_layout_rl.setOnTouchListener( ( View v, MotionEvent event ) -> {
            gestureDetectorCompat.onTouchEvent( event );
            return true;
        } );

        TintColorUtil.tintDrawable( getContext(), icon_add_story_iv, R.color.colorWhite );

        // 定义Dialog布局和参数
        dialog = new Dialog( getContext(), R.style.StoryBubbleDialogStyle );
        dialog.setContentView( view );

        Window dialogWindow = dialog.getWindow();
        // Top gravity, combined with full display width and height, makes the window cover the
        // screen from its top edge. setLayout's margins are then measured from that edge.
        dialogWindow.setGravity( Gravity.TOP );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight();// 设置高度
        dialogWindow.setAttributes( lp );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            // On KitKat and later the window also hides the status bar.
            dialogWindow.setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        dialog.setOnKeyListener( ( DialogInterface dialog, int keyCode, KeyEvent event ) -> {

            // Only the key's release dismisses, so one back press closes the dialog once rather
            // than on both down and up.
            if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ) {
                dialog.dismiss();
            }
            // Returning false leaves the key unconsumed, so the Dialog's own back handling can
            // still run afterwards.
            return false;
        } );


        return this;
    }

    /**
     * Positions the bubble under a highlighted view. location[0] is that view's left x and
     * highLightViewWidth its width. topLayoutHeight sets the spacer above the bubble. isStorySort
     * chooses between the add-story button and the photo icon.
     */
    public StoryAddPhotoDialog setLayout( int[] location, int highLightViewWidth, int topLayoutHeight, boolean isStorySort ) {

        String BUTTON_CAPTURE = getContext().getString( R.string.TEXT_TAKE_A_PICTURE );
        String BUTTON_ALBUM = getContext().getString( R.string.TEXT_PHOTO_ALBUM );
        String BUTTON_CARTOON = getContext().getString( R.string.TEXT_MAKE_A_COMIC );
        String BUTTON_COPY = getContext().getString( R.string.BUTTON_DUPLICATE );

        // Measures all four labels with their own text views' paints and keeps the widest. The
        // bubble is then wide enough that no label needs to wrap.
        int maxTextWidth = ( int ) capture_text_artv.getPaint().measureText( BUTTON_CAPTURE );
        int currentTextWidth = ( int ) album_text_artv.getPaint().measureText( BUTTON_ALBUM );
        if( currentTextWidth > maxTextWidth ) {
            maxTextWidth = currentTextWidth;
        }

        currentTextWidth = ( int ) cartoon_text_artv.getPaint().measureText( BUTTON_CARTOON );
        if( currentTextWidth > maxTextWidth ) {
            maxTextWidth = currentTextWidth;
        }

        currentTextWidth = ( int ) copy_text_artv.getPaint().measureText( BUTTON_COPY );
        if( currentTextWidth > maxTextWidth ) {
            maxTextWidth = currentTextWidth;
        }

        // 指向气泡三角形大小
        int triangleViewWidth = DensityUtil.dip2px( 10 );

        // 弹框左右padding
        int dialogLeftRightPadding = DensityUtil.dip2px( 15 );
        // icon大小
        int iconSize = DensityUtil.dip2px( 25 );
        // icon与文字中间边距
        int iconTextPadding = DensityUtil.dip2px( 10 );

        // Worked example: if the dp values convert to 45, 75 and 30 px and the widest label is 150
        // px, then dialogWidth = 45+75+30+150+45 = 345.
        int dialogWidth = dialogLeftRightPadding + iconSize + iconTextPadding + maxTextWidth + dialogLeftRightPadding;
        // Centers the bubble on the highlighted view's center, so the bubble's right edge sits at
        // location[0] + highLightViewWidth/2 + dialogWidth/2. Worked example: with display 1080,
        // location[0] 900, highlight 100 and dialogWidth 345, this gives 1080-900-50-172 = -42.
        int rightMargin = display.getWidth() - location[ 0 ] - highLightViewWidth / 2 - dialogWidth / 2;
        int dialogMinRightMargin = DensityUtil.dip2px( 15 );

        top_layout_rl.getLayoutParams().height = topLayoutHeight;

        RelativeLayout.LayoutParams layoutRLLayoutParams = ( RelativeLayout.LayoutParams ) bottom_layout_rl.getLayoutParams();
        layoutRLLayoutParams.width = dialogWidth;
        // Keeps the bubble at least 15dp from the right edge. The -42 from the example above
        // becomes dip2px(15), which shifts the bubble left of center while the triangle still
        // points at the highlighted view.
        layoutRLLayoutParams.rightMargin = rightMargin < dialogMinRightMargin ? dialogMinRightMargin : rightMargin;

        if( isStorySort ) {
            // Sort mode shows the add-story button at the highlighted x and pushes the top layout
            // down by 120dp. The other mode shows a tinted photo icon at the same x instead.
            add_story_photo_iv.setVisibility( View.GONE );
            add_story_button_layout_rl.setVisibility( View.VISIBLE );
            ( ( RelativeLayout.LayoutParams ) add_story_button_layout_rl.getLayoutParams() ).leftMargin = location[ 0 ];
            ( ( RelativeLayout.LayoutParams ) top_layout_rl.getLayoutParams() ).topMargin = DensityUtil.dip2px( 120 );

        } else {
            add_story_button_layout_rl.setVisibility( View.GONE );
            add_story_photo_iv.setVisibility( View.VISIBLE );
            TintColorUtil.tintDrawable( getContext(), add_story_photo_iv, R.color.colorWhite );

            ( ( RelativeLayout.LayoutParams ) add_story_photo_iv.getLayoutParams() ).leftMargin = location[ 0 ];

        }

        ( ( RelativeLayout.LayoutParams ) triangle_view.getLayoutParams() ).leftMargin = location[ 0 ] + highLightViewWidth / 2 - triangleViewWidth / 2;

        // These layout-param edits are made in place on the injected views and returned for
        // chaining, ahead of show().
        return this;
    }

    /**
     * Above 1 shows the formatted remaining count in gray, and exactly 1 shows the single-picture
     * text in the alert color. Zero or negative counts leave the status text unchanged.
     */
    public StoryAddPhotoDialog setCanAddStoryCount( int canAddStoryCount ) {
        if( canAddStoryCount > 1 ) {
            story_text_status_artv.setTextColor( getContext().getResources().getColor( R.color.colorGray ) );
            story_text_status_artv.setText( String.format( getContext().getResources().getString( R.string.TEXT_N_PICS_LEFT ), canAddStoryCount ) );

        } else if( canAddStoryCount == 1 ) {
            story_text_status_artv.setTextColor( getContext().getResources().getColor( R.color.colorAlert ) );
            story_text_status_artv.setText( getContext().getResources().getString( R.string.TEXT_1_PIC_LEFT ) );
        }

        return this;
    }

    /**
     * Each action listener dismisses the dialog before handing the click on, so the caller's
     * handler runs with the popup already closing. The three setters below follow the same
     * pattern.
     */
    public StoryAddPhotoDialog setCaptureListener( final View.OnClickListener listener ) {
        capture_layout_rl.setOnClickListener( ( View view ) -> {
            StoryAddPhotoDialog.this.dialog.dismiss();
            listener.onClick( view );
        } );
        return this;
    }

    public StoryAddPhotoDialog setAlbumListener( final View.OnClickListener listener ) {
        album_layout_rl.setOnClickListener( ( View view ) -> {
            StoryAddPhotoDialog.this.dialog.dismiss();
            listener.onClick( view );
        } );
        return this;
    }

    public StoryAddPhotoDialog setCartoonListener( final View.OnClickListener listener ) {
        cartoon_layout_rl.setOnClickListener( ( View view ) -> {
            StoryAddPhotoDialog.this.dialog.dismiss();
            listener.onClick( view );
        } );
        return this;
    }

    public StoryAddPhotoDialog setCopyListener( final View.OnClickListener listener ) {
        copy_layout_rl.setOnClickListener( ( View view ) -> {
            StoryAddPhotoDialog.this.dialog.dismiss();
            listener.onClick( view );
        } );
        return this;
    }


    /**
     * Passes straight to the Dialog, so builder() must already have run.
     */
    public StoryAddPhotoDialog setCancelable( boolean cancel ) {
        dialog.setCancelable( cancel );
        return this;
    }

    public StoryAddPhotoDialog setCanceledOnTouchOutside( boolean cancel ) {
        dialog.setCanceledOnTouchOutside( cancel );
        return this;
    }

    public Context getContext() {
        return mContext;
    }


    /**
     * Shows the Dialog built in builder(); setLayout and the other setters should be applied
     * before this call.
     */
    public void show() {
        dialog.show();
    }

    /**
     * Handles the gestures fed from the content layout's touch listener. Both a confirmed single
     * tap and a double tap dismiss the dialog before the default handling runs.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap( MotionEvent e ) {
            StoryAddPhotoDialog.this.dialog.dismiss();
            return super.onDoubleTap( e );
        }

        @Override
        public boolean onSingleTapConfirmed( MotionEvent e ) {
            StoryAddPhotoDialog.this.dialog.dismiss();
            return super.onSingleTapConfirmed( e );
        }
    }

}
