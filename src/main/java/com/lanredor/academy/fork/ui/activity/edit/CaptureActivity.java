/*
 * A camera capture screen. onResume opens the camera on a background thread through the
 * CameraInterface singleton, cameraHasOpened starts the preview, and onPause stops it. A shutter
 * tap disables the button and requests a picture. preShuter then slides the two curtain views
 * closed, and getShuter turns the returned bytes into a StoryData, optionally composed with the
 * frame sticker, appended to mStoryDataList. In normal mode a single shot posts the list as a
 * sticky StoryDataListEvent and opens the picture editor; in four-photo mode that only happens
 * after the fourth shot, with a counter label in between. ActivityFrom decides which controls are
 * shown and how the screen closes.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.custom.FocusCircleView;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.camera.ExposureManager;
import com.lanredor.academy.fork.support.camera.FlashlightManager;
import com.lanredor.academy.fork.support.events.EditAddStoryCloseActivityEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.PostBytePictureEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.ByteUtil;
import com.lanredor.academy.fork.support.utils.CheckUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.ColorUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;
import com.lanredor.academy.fork.ui.base.BaseActivity;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.camera.CameraInterface;
import com.lanredor.academy.fork.widgets.camera.preview.CameraSurfaceView;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the CameraInterface callbacks: cameraPreHasOpened and cameraHasOpened for opening,
 * preShuter before a capture, and getShuter with the captured bytes. This activity is passed as
 * all three callbacks in doOpenCamera.
 */
public class CaptureActivity extends BaseActivity implements CameraInterface.CamOpenOverCallback,
        CameraInterface.CamOpenPreCallback, CameraInterface.ShutPictureCallback
{
    private static final String TAG = "CaptureActivity";

    /**
     * Passed to the next screens as the "before activity" tag, so they can tell they were launched
     * from this capture screen.
     */
    public static final String BeforeActivity = "capture_activity";
    public static final String TrendInfo = "trend_info";

    /**
     * Arbitrary ids compared with ==, not ratios. setCurrentMODE maps each id to a preview rate,
     * and setCameraView sizes the surface only for the first two.
     */
    public final static int MODE4T3 = 43;
    public final static int MODE16T9 = 169;
    public final static int MODERATE = 246;
    /**
     * The two shooting modes toggled by CameraModeClick. The puzzle mode collects MultiPhotoCount
     * shots before moving on.
     */
    public final static int CameraNormalMode = 111;
    public final static int CameraFourLayerPuzzleMode = 444;

    /**
     * Set to 40dp in pixels in initializeData. It is subtracted from the touch point so the focus
     * circle's top-left sits 40dp up and left of the finger.
     */
    private int Margin;

    private int ScreenWidth;
    private int ScreenHeight;
    private float mPreviewRate;

    /**
     * Sent to CameraInterface as the camera direction on every open and switch. Tap-to-focus only
     * runs while it is 0.
     */
    private int mCurrentDirection = 0;// 当前默认摄像头方向，后置
    /**
     * Cycles 0..2. It is passed again on each doOpenCamera, so the choice survives pause and
     * resume.
     */
    private int mFlashStatus = 0;
    private int mExposureStatus = 0;
    /**
     * Compared against literal tags throughout to hide controls, pick the close animation and
     * choose where a finished shot goes. getIntentData replaces it with the "activity_from" extra.
     */
    private String ActivityFrom = "from_home";
    private StickerData mStickerData;
    private Bundle mBundle;
    private List<StoryData> mStoryDataList;
    /**
     * Set once the screen hands off to the editor or crop screen. While true, CameraModeClick is
     * ignored. onRestart uses it to reset the session when the user comes back.
     */
    private boolean hasToNextActivity = false;
    /**
     * Shots per puzzle session. The counter label and the hand-off checks in preShuter and
     * getShuter compare the list size against this value.
     */
    private int MultiPhotoCount = 4;

    private int mCurrentMODE = MODE4T3;
    private int mCurrentCameraMODE = CameraNormalMode;

    /**
     * Computed once when the class loads and shared by all instances. It scales the 44dp bar
     * height used for layout.
     */
    private static final double CurrentLayoutScale = DensityUtil.getLayoutScale();
    private static final int REQUEST_CAMERA_PERMISSION = 8;
    /**
     * Matched in onRequestPermissionsResult to tell the album permission reply apart from other
     * requests.
     */
    private static final int REQUEST_ALBUM_PERMISSION = 9;

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    /**
     * Touch handling on this view drives tap-to-focus. Its layout params are resized by
     * setCameraView.
     */
    @InjectView(R.id.camera_surfaceview)
    CameraSurfaceView camera_surfaceview;

    @InjectView(R.id.square_layout_rl)
    View square_layout_rl;

    @InjectView(R.id.frame_text_artv)
    ARegularTextView frame_text_artv;

    @InjectView(R.id.multi_count_label_artv)
    ARegularTextView multi_count_label_artv;

    @InjectView(R.id.frame_iv)
    ImageView frame_iv;

    @InjectView(R.id.float_iv)
    ImageView float_iv;

    /**
     * Top curtain. Together with down_view it slides over the preview to imitate a closing
     * shutter, and it stays shown while the screen hands off to the next activity.
     */
    @InjectView(R.id.up_view)
    View up_view;

    @InjectView(R.id.down_view)
    View down_view;
    @InjectView(R.id.capture_exposure_iv)
    ImageView capture_exposure_iv;

    @InjectView(R.id.capture_flash_iv)
    ImageView capture_flash_iv;

    @InjectView(R.id.capture_switch_iv)
    ImageView capture_switch_iv;

    @InjectView(R.id.focus_circleview)
    FocusCircleView focus_circleview;

    @InjectView(R.id.camera_mode_iv)
    ImageView camera_mode_iv;

    @InjectView(R.id.camera_mode_artv)
    ARegularTextView camera_mode_artv;

    @InjectView(R.id.shutter_iv)
    ImageView shutter_iv;

    @InjectView(R.id.photo_scale_sdv)
    ImageView photo_scale_sdv;

    /**
     * Reads the launch extras. Each extra is read only when the intent is present.
     */
    @Override
    protected void getIntentData()
    {
        super.getIntentData();
        Intent intent = getIntent();
        if(TextUtil.isValidate(intent))
        {
            ActivityFrom = intent.getStringExtra("activity_from");
            mStickerData = intent.getParcelableExtra(TrendInfo);
            mBundle = intent.getBundleExtra("bundle");
        }

        // The front camera (direction 1) is chosen only for the avatar flow, and only on devices
        // with more than one camera. Every other case starts on direction 0.
        if( ActivityFrom.equals("from_avatar") && CameraInterface.getInstance().getNumberOfCameras() > 1 )
        {
            mCurrentDirection = 1;
        } else
        {
            mCurrentDirection = 0;
        }
    }

    /**
     * Injection must follow setContentView, because the binder looks views up by id in the
     * inflated layout. Registering with the event bus here lets the onEventMainThread handlers
     * receive close messages.
     */
    @Override
    protected void setContentView()
    {
        setContentView(R.layout.activity_capture);
        ButterKnife.inject(this);

        App.RegisterEventBus(this);
    }

    /**
     * Screen width is reused as the side length of the square preview, sticker bitmaps and capture
     * bitmaps.
     */
    @Override
    protected void initializeData()
    {
        ScreenWidth = DensityUtil.getMetricsWidth(this);
        ScreenHeight = DensityUtil.getMetricsHeight(this);
        Margin = DensityUtil.dip2px(App.getContext(), 40.0f);
        mStoryDataList = new ArrayList<>();
    }

    /**
     * Sizes the layout around a square preview of ScreenWidth placed under a 44dp bar. Starts with
     * the curtains closed and fades them out after 500 ms, then loads the newest album photo if
     * storage access is already granted.
     */
    @Override
    protected void initializeViews()
    {
        FontsUtil.applyARegularFont(getActivity(), frame_text_artv);
        FontsUtil.applyARegularFont(getActivity(), multi_count_label_artv);
        FontsUtil.applyARegularFont(getActivity(), camera_mode_artv);

        if( CameraInterface.getInstance().getNumberOfCameras() > 1 )
        {
            capture_switch_iv.setVisibility(View.VISIBLE);
        }
        else
        {
            capture_switch_iv.setVisibility(View.GONE);
        }

        // One rounded, 80%-opaque black drawable is shared as the background of both the frame
        // label and the counter label.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor( ColorUtil.colorWithAlphaComponent(getResources().getColor(R.color.colorBlack), 0.8f) );
        // measure(0, 0) measures with UNSPECIFIED specs, giving the label's natural height before
        // layout. For example, a 60 px tall label gets a 24 px corner radius.
        frame_text_artv.measure(0, 0);
        gd.setCornerRadius( frame_text_artv.getMeasuredHeight() * 0.4f );
        // setBackground exists only from API 16. Older devices use the deprecated
        // setBackgroundDrawable.
        if( Build.VERSION.SDK_INT >= 16 )
        {
            frame_text_artv.setBackground(gd);
            multi_count_label_artv.setBackground(gd);
        }
        else
        {
            frame_text_artv.setBackgroundDrawable(gd);
            multi_count_label_artv.setBackgroundDrawable(gd);

        }

        // For these origins the multi-photo controls are hidden, so puzzle mode can't be entered
        // and a single shot always ends the session.
        if( ActivityFrom.equals("from_picture_edit") || ActivityFrom.equals("from_avatar") || ActivityFrom.equals("from_cover"))
        {
            ButterKnife.findById(getActivity(), R.id.multi_button_layout_rl).setVisibility(View.GONE);
        }

        // 44dp scaled by the layout scale. For example, with a scale of 1 and a density of 3 this
        // gives 132 px. It is used as the top bar height and the thumbnail size.
        int Current44Dp = DensityUtil.dip2px((float) (44.0 * CurrentLayoutScale));

        ViewUtil.setViewTopMargin(up_view, Current44Dp);
        // Each curtain is half the screen width tall, so together they cover a square as tall as
        // the preview is wide.
        ViewUtil.setViewHeight(up_view, ScreenWidth / 2);
        ViewUtil.setViewHeight(down_view, ScreenWidth / 2);

        up_view.setVisibility(View.VISIBLE);
        down_view.setVisibility(View.VISIBLE);

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(capture_exposure_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(capture_flash_iv);
        ColorFilterUtil.setDrawableColorFilterWhite(capture_switch_iv);

        capture_exposure_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        capture_flash_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        capture_switch_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        // Must run before setCameraView, which reads mCurrentMODE. MODE4T3 sets mPreviewRate to
        // 4/3 and the surface to ScreenWidth by ScreenWidth*4/3.
        setCurrentMODE(MODE4T3);
        setCameraView(ScreenWidth);

        FontsUtil.applyARegularFont(getActivity(), ButterKnife.findById(getActivity(), R.id.camera_mode_artv));

        ViewUtil.setViewHeight((ViewGroup) ButterKnife.findById(this, R.id.close_layout), Current44Dp);
        ViewUtil.setViewTopMargin(camera_surfaceview, Current44Dp);
        ViewUtil.setSquareView(square_layout_rl, Current44Dp);
        frameStickerImageView();
        floatStickerImageView();

        // The control panel starts right under the square: bar height plus ScreenWidth from the
        // top.
        ViewUtil.setViewTopMargin(ButterKnife.findById(this, R.id.capture_func_layout_rl), ScreenWidth + Current44Dp);
        ViewUtil.setViewHeight((ViewGroup) ButterKnife.findById(this, R.id.take_func_choice_ll), DensityUtil.dip2px((float) (44.0 * CurrentLayoutScale)));
        // The shutter is a square sized from the space left below the preview. For example, a 1920
        // px tall, 1080 px wide screen with a 132 px bar and scale 1 gives (1920-1080-264)/2 = 288
        // px.
        ViewUtil.setSqueraView(shutter_iv, (int) ((ScreenHeight - ScreenWidth - Current44Dp * 2) / (2.0 * CurrentLayoutScale)));

        ViewUtil.setImageViewWidthHeight((ImageView) ButterKnife.findById(this, R.id.photo_scale_sdv), Current44Dp, Current44Dp);

        // A Handler created on the main thread posts back to it. After the 500 ms fade, the
        // curtains are set to GONE so they no longer cover the preview.
        new Handler().postDelayed(
                () -> {

                    Animation alpha_exit = AnimationUtils.loadAnimation(this, R.anim.alpha_exit);
                    up_view.startAnimation(alpha_exit);
                    down_view.startAnimation(alpha_exit);
                    alpha_exit.setAnimationListener(new Animation.AnimationListener()
                    {
                        @Override
                        public void onAnimationStart(Animation animation) {}

                        @Override
                        public void onAnimationEnd(Animation animation)
                        {
                            up_view.setVisibility(View.GONE);
                            down_view.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {}
                    });
                }, 500);

        // The camera layer may report the exception off the main thread, so the dialog is shown
        // through runOnUiThread.
        CameraInterface.getInstance().setOnCameraSecurityExceptionCallback(() -> {
            if (getActivity() != null) {
                runOnUiThread(() -> getPermissionAlertDialog().show());
            }
        });

        // Below Android M, permissions are granted at install. From M on, the thumbnail is loaded
        // here only if read access is already held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            loadFirstAlbumPhoto();
        }
    }

    /**
     * Only the album request code is handled. A denial closes the whole screen, and a grant loads
     * the thumbnail.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_ALBUM_PERMISSION)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                loadFirstAlbumPhoto();
            }
            else
            {
                closeActivity();
            }
        }
    }

    /**
     * Loader id 0 is the only id onCreateLoader builds. initLoader reuses an existing loader with
     * that id instead of creating a second one.
     */
    private void loadFirstAlbumPhoto()
    {
        if (getActivity() != null)
            getActivity().getSupportLoaderManager().initLoader(0, null, mLoaderCallback);
    }

    /**
     * Loads the newest image in external storage and shows it in the album button. Only the first
     * row of the cursor is read.
     */
    private LoaderManager.LoaderCallbacks<Cursor> mLoaderCallback = new LoaderManager.LoaderCallbacks<Cursor>()
    {
        private final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media._ID,};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args)
        {
            if (id == 0)
            {
                // Sorted by DATE_ADDED descending, so the first row is the most recently added
                // image.
                return new CursorLoader(getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, null, null, IMAGE_PROJECTION[2] + " DESC");
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data)
        {
            if (data != null)
            {
                // An empty gallery leaves the thumbnail untouched, and a null cursor is ignored as
                // well.
                final int count = data.getCount();
                if (count > 0)
                {
                    data.moveToFirst();
                    // The path comes from the DATA column. getColumnIndexOrThrow throws if that
                    // column is missing from the cursor.
                    String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));
                    // The album icon is used both while loading and on failure, and the image is
                    // center-cropped into the square button.
                    Glide.with(getActivity()).load(path).centerCrop().placeholder(R.drawable.icon_70_album).error(R.drawable.icon_70_album).crossFade(10).into(photo_scale_sdv);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader)
        {
        }
    };

    /**
     * The dialog can't be dismissed and has only a confirm button. Confirming opens the system's
     * application list and finishes this screen.
     */
    public IOSAlertDialog getPermissionAlertDialog()
    {
        IOSAlertDialog dialog = new IOSAlertDialog(getActivity()).builder()
                .setCancelable(false)
                .setTitle(getActivity().getString(R.string.ALERT_CAMERA_PERMISSION_TITLE))
                .setPositiveButton(getActivity().getString(R.string.ALERT_BUTTON_CONFIRM), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                        getActivity().finish();
                    }
                });

        return dialog;
    }

    /**
     * 设置圈圈贴纸显示
     */
    private void frameStickerImageView()
    {
        // The frame image comes from the first entity's addon id. An empty list leaves frame_iv
        // with whatever the layout set.
        List<StickerEditEntity> stickerEditEntityList = FrameStickerEntityManager.getInstance().getStickerEditEntityList();
        if( TextUtil.isValidate(stickerEditEntityList) )
        {
            int addonId = stickerEditEntityList.get(0).getLocalBean().addon_id;
            String uriString = AddonManager.frameImageForFilePathWidtID(addonId);
            frame_iv.setImageURI(Uri.parse(uriString));
        }

        // The avatar and cover flows start with the frame hidden and its label dimmed to 0.3. This
        // is the same "off" state frame_text_artv_click produces.
        if( ActivityFrom.equals("from_avatar") || ActivityFrom.equals("from_cover") )
        {
            frame_text_artv.setAlpha(0.3f);
            frame_iv.setVisibility(View.GONE);
        }
    }

    private void floatStickerImageView()
    {
        // The avatar and cover flows never show the floating sticker.
        if( ActivityFrom.equals("from_avatar") || ActivityFrom.equals("from_cover") ) return;

        if( TextUtil.isValidate(mStickerData) )
        {
            ForkFile forkFile = mStickerData.getForkFile();
            // A ScreenWidth-square bitmap, so the overlay matches the square preview pixel for
            // pixel.
            Bitmap bitmap = Bitmap.createBitmap(ScreenWidth, ScreenWidth, Bitmap.Config.ARGB_8888);

            if( TextUtil.isValidate(forkFile) )
            {
                // The drawing at the sticker's index is rendered into the bitmap, then destroy is
                // called before the bitmap is handed to float_iv.
                Drawing drawing = new Drawing( forkFile.drawingAtIndex(mStickerData.getIndex(), bitmap) );
                drawing.draw(bitmap);
                drawing.destroy();
                float_iv.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Runs when the user comes back from the editor or crop screen. If a hand-off happened, the
     * curtains are hidden and the photo session restarts empty.
     */
    @SuppressLint("DefaultLocale")
    @Override
    protected void onRestart()
    {
        super.onRestart();

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);

        if (hasToNextActivity)
        {
            hasToNextActivity = false;
            up_view.setVisibility(View.GONE);
            down_view.setVisibility(View.GONE);

            mStoryDataList.clear();

            // With an empty list this reads "1 / 4". The value is capped at MultiPhotoCount, so a
            // full list of 4 still shows "4 / 4" rather than "5 / 4".
            multi_count_label_artv.setText(String.format("%1$d / %2$d", (((mStoryDataList.size() + 1) > MultiPhotoCount) ? MultiPhotoCount : (mStoryDataList.size() + 1)), MultiPhotoCount));
        }
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(View view)
    {
        closeActivity();
    }

    @OnClick(R.id.frame_text_artv)
    void frame_text_artv_click(View view)
    {
        // Toggles the frame overlay. getShuter reads frame_iv's visibility at capture time to
        // decide whether the frame is composed into the photo.
        if( frame_iv.getVisibility() == View.VISIBLE )
        {
            frame_text_artv.setAlpha(0.3f);
            frame_iv.setVisibility(View.GONE);
        }
        else
        {
            frame_text_artv.setAlpha(1.0f);
            frame_iv.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.camera_mode_iv)
    void camera_mode_iv_click(View view)
    {
        CameraModeClick();
    }

    @OnClick(R.id.camera_mode_artv)
    void camera_mode_artv_click(View view)
    {
        CameraModeClick();
    }

    /**
     * Switches between normal and puzzle mode, and does nothing once a hand-off has started.
     * Leaving puzzle mode with 1 to 3 shots taken sends those shots on instead of discarding them.
     */
    @SuppressLint("DefaultLocale")
    private void CameraModeClick()
    {
        if(hasToNextActivity) return;

        if( mCurrentCameraMODE == CameraNormalMode )
        {
            // Entering puzzle mode always starts from an empty list, so the label resets to "1 /
            // 4".
            mStoryDataList.clear();

            multi_count_label_artv.setText(String.format("%1$d / %2$d", (((mStoryDataList.size() + 1) > MultiPhotoCount) ? MultiPhotoCount : (mStoryDataList.size() + 1)), MultiPhotoCount));
            showMultiCountLabelViewAnimation();

            camera_mode_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_44_camera_toggle_multi_on));
            camera_mode_artv.setTextColor(getResources().getColor(R.color.colorWhite));

            mCurrentCameraMODE = CameraFourLayerPuzzleMode;
        }
        else if( mCurrentCameraMODE == CameraFourLayerPuzzleMode )
        {
            camera_mode_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_44_camera_toggle_multi_off));
            camera_mode_artv.setTextColor(getResources().getColor(R.color.colorGray));

            mCurrentCameraMODE = CameraNormalMode;

            hideMultiCountLabelViewAnimation();

            // Only a partly filled puzzle session moves on. With no shots, switching back simply
            // returns to normal mode.
            if(mStoryDataList.size() > 0)
            {
                hasToNextActivity = true;
                AnimatorSet set = new AnimatorSet();
                // The curtains slide from half the width off-centre back to rest. For example,
                // with a width of 1080 the top one moves from -540 to 0 over 200 ms.
                set.playTogether(ObjectAnimator.ofFloat(up_view, "translationY", new float[]{-ScreenWidth / 2, 0}),
                        ObjectAnimator.ofFloat(down_view, "translationY", new float[]{ScreenWidth / 2, 0}));
                set.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        up_view.setVisibility(View.VISIBLE);
                        down_view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        // Posted as sticky so the editor can still receive the list after it is
                        // created. The editor is opened only after the curtains have closed.
                        EventBus.getDefault().postSticky(new StoryDataListEvent(mStoryDataList));

                        IntentUtil.toPictureEditActivity(getActivity(), mBundle, ActivityFrom, CaptureActivity.BeforeActivity, mStickerData);
                    }
                });
                set.setDuration(200).start();
            }
        }
    }

    /**
     * Fades the counter in while sliding it up by 50dp. For example, if the frame label is at
     * screen y 300 and 50dp is 150 px, translationY animates from 450 to 300.
     */
    private void showMultiCountLabelViewAnimation()
    {
        // Already visible means nothing to do, so repeated mode toggles don't restart the
        // animation.
        if( multi_count_label_artv.getVisibility() == View.VISIBLE ) return;

        int[] locations = new int[2];
        frame_text_artv.getLocationOnScreen(locations);

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1.0f);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", locations[1] + DensityUtil.dip2px(50.0f), locations[1]);
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(multi_count_label_artv, alpha, translationY).setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new android.animation.AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(android.animation.Animator animation)
            {
                super.onAnimationStart(animation);
                // The label is made visible at the start so the fade from alpha 0 is seen.
                multi_count_label_artv.setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    private void hideMultiCountLabelViewAnimation()
    {
        // Already GONE means nothing to do. Otherwise the label fades over 300 ms and is set to
        // GONE only at the end.
        if( multi_count_label_artv.getVisibility() == View.GONE ) return;

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        android.animation.ObjectAnimator animator = android.animation.ObjectAnimator.ofPropertyValuesHolder(multi_count_label_artv, alpha).setDuration(300);
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);

                multi_count_label_artv.setVisibility(View.GONE);
            }
        });

        animator.start();
    }

    @OnClick(R.id.shutter_iv)
    void shutter_iv_click(View view)
    {
        // The button is disabled until getShuter re-enables it, on both the failure and success
        // paths. Taps during a capture are dropped.
        if( shutter_iv.isEnabled() )
        {
            shutter_iv.setEnabled(false);
            CameraInterface.getInstance().doTakePicture();
        }
    }

    /**
     * Without storage access on Android M and later, a dialog offers the system application list.
     * With access, the curtains close and the crop screen opens.
     */
    @OnClick(R.id.photo_scale_sdv)
    void photo_scale_sdv_click(View view)
    {
        /**
         * 6.0以上读取相册权限
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            IOSAlertDialog dialog = new IOSAlertDialog(getActivity()).builder()
                    .setCancelable(false)
                    .setTitle(getActivity().getString(R.string.ALERT_PHOTOS_PERMISSION_TITLE))
                    .setNegativeButton(getActivity().getString(R.string.ALERT_BUTTON_CANCEL), v -> {})
                    .setPositiveButton(getActivity().getString(R.string.ALERT_BUTTON_CONFIRM), v -> {

                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                        getActivity().finish();
                    });

            dialog.show();
        }
        else
        {
            // Blocks a second tap during the 200 ms curtain animation. The flag is cleared in
            // onAnimationEnd, after the crop screen is launched.
            if( !is_photo_scale_psiv_click )//防抖动
            {
                is_photo_scale_psiv_click = true;

                AnimatorSet set = new AnimatorSet();
                set.playTogether(ObjectAnimator.ofFloat(up_view, "translationY", new float[]{-ScreenWidth / 2, 0}),
                        ObjectAnimator.ofFloat(down_view, "translationY", new float[]{ScreenWidth / 2, 0}));
                set.addListener(new AnimatorListenerAdapter()
                {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        up_view.setVisibility(View.VISIBLE);
                        down_view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        IntentUtil.toDragCropImageActivity(getActivity(), mBundle, ActivityFrom, CaptureActivity.BeforeActivity, mStickerData);
                        // Marks the hand-off, so onRestart resets the session when the user comes
                        // back from cropping.
                        hasToNextActivity = true;

                        is_photo_scale_psiv_click = false;
                    }
                });
                set.setDuration(200).start();
            }
        }
    }

    private boolean is_photo_scale_psiv_click = false;

    @OnClick(R.id.capture_exposure_iv)
    void capture_exposure_iv_click(View view)
    {
        // Cycles 0 auto, 1 plus, 2 minus. From 2 the next tap gives 3 % 3 = 0, back to auto.
        mExposureStatus++;
        mExposureStatus = mExposureStatus % 3;

        Camera camera = CameraInterface.getInstance().getCamera();
        // The status is also stored in CameraInterface, and the chosen value is applied directly
        // to the current Camera.
        CameraInterface.getInstance().setExposureStatus(mExposureStatus);

        if( mExposureStatus == 0 )
        {
            capture_exposure_iv.setImageResource(R.drawable.icon_25_capture_exposure_auto);
            ExposureManager.turnExposureAuto(camera);
        }
        else if( mExposureStatus == 1 )
        {
            capture_exposure_iv.setImageResource(R.drawable.icon_25_capture_exposure_plus);
            ExposureManager.turnExposurePlus(camera);
        }
        else if( mExposureStatus == 2 )
        {
            capture_exposure_iv.setImageResource(R.drawable.icon_25_capture_exposure_minus);
            ExposureManager.turnExposureMinus(camera);
        }

        // setImageResource replaced the drawable, so the white tint has to be applied again to the
        // new icon.
        ColorFilterUtil.setDrawableColorFilterWhite(capture_exposure_iv);
    }

    @OnClick(R.id.capture_flash_iv)
    void capture_flash_iv_click(View view)
    {
        // Cycles 0 off, 1 on, 2 auto, wrapping the same way as exposure.
        mFlashStatus++;
        mFlashStatus = mFlashStatus % 3;

        Camera camera = CameraInterface.getInstance().getCamera();
        CameraInterface.getInstance().setFlashStatus(mFlashStatus);

        if (mFlashStatus == 0)
        {
            FlashlightManager.turnLightOff(camera);
            capture_flash_iv.setImageResource(R.drawable.icon_25_capture_flash_off);
        }
        else if( mFlashStatus == 1 )
        {
            FlashlightManager.turnLightOn(camera);
            capture_flash_iv.setImageResource(R.drawable.icon_25_capture_flash_on);
        }
        else if( mFlashStatus == 2 )
        {
            FlashlightManager.turnLightAuto(camera);
            capture_flash_iv.setImageResource(R.drawable.icon_25_capture_flash_auto);
        }

        ColorFilterUtil.setDrawableColorFilterWhite(capture_flash_iv);
    }

    @OnClick(R.id.capture_switch_iv)
    void capture_switch_iv_click(View view)
    {
        // Flips between direction 0 and 1, and reopens the camera through the current surface
        // holder.
        if( mCurrentDirection == 0 )
        {
            mCurrentDirection = 1;
            startCameraDirect(1);
        }
        else
        {
            mCurrentDirection = 0;
            startCameraDirect(0);
        }
    }

    /**
     * Only ACTION_DOWN is acted on, and only on direction 0. Returning true for every event keeps
     * the gesture on this view.
     */
    @OnTouch(R.id.camera_surfaceview)
    boolean camera_surfaceview_touch(View view, MotionEvent motionEvent)
    {
        int X = (int) motionEvent.getRawX();
        int Y = (int) motionEvent.getRawY();
        RelativeLayout.LayoutParams params = null;
        switch (motionEvent.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if( mCurrentDirection == 0 )
                {
                    CameraInterface.getInstance().setFocusModes( Camera.Parameters.FOCUS_MODE_AUTO );
                    focus_circleview.setVisibility(View.VISIBLE);
                    params = (RelativeLayout.LayoutParams) focus_circleview.getLayoutParams();
                    // Places the circle around the raw touch point. For example, on a 1080 px
                    // screen with a 120 px Margin, a touch at X = 1000 passes 960, so rightMargin
                    // becomes 960-1000 = -40.
                    params.leftMargin = X - Margin;
                    params.topMargin = Y - Margin;
                    if (X > ScreenWidth - Margin)
                        params.rightMargin = (ScreenWidth - Margin) - X;
                    focus_circleview.setLayoutParams(params);

                    // The preview area passed for mapping the touch is ScreenWidth by
                    // ScreenWidth*4/3, matching the MODE4T3 surface size.
                    CameraInterface.getInstance().focusOnTouch(motionEvent, ScreenWidth, (ScreenWidth * 4 / 3), myAutoFocusCallback);
                }
                break;
        }
        return true;
    }

    /**
     * Runs when a focus request started from a touch completes, whether it succeeded or not. If
     * the circle is still visible, the normal focus modes are restored and the circle fades out,
     * then becomes GONE.
     */
    private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback()
    {
        @Override
        public void onAutoFocus(boolean success, Camera camera)
        {
            if (focus_circleview.getVisibility() == View.VISIBLE)
            {
                CameraInterface.getInstance().setSupportedFocusModes();
                Animation alpha_exit = AnimationUtils.loadAnimation(CaptureActivity.this, R.anim.alpha_exit);
                focus_circleview.startAnimation(alpha_exit);
                alpha_exit.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation) {}

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        focus_circleview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
        }
    };

    @Override
    protected void onResume()
    {
        // Fresco's memory caches are cleared each time the screen comes to the front.
        Fresco.getImagePipeline().clearMemoryCaches();

        super.onResume();

        // Paired with doStopCamera in onPause, so the camera is opened on every resume and
        // released on every pause.
        doOpenCamera();

        MobclickAgent.onPageStart(CaptureActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    /**
     * Opens the camera off the main thread at maximum priority. The saved direction, exposure and
     * flash are passed again so the reopened camera keeps the earlier choices.
     */
    private void doOpenCamera()
    {
        Runnable runnable = () ->
        {
            if (CheckUtil.checkCameraHardware(CaptureActivity.this))
            {
                CameraInterface.getInstance().doOpenCamera(CaptureActivity.this, CaptureActivity.this, CaptureActivity.this, mCurrentDirection, mExposureStatus, mFlashStatus);
            }
            else
            {
                // A device without camera hardware gets the same settings dialog as a camera
                // permission failure, shown on the main thread.
                runOnUiThread( () ->
                        getPermissionAlertDialog().show() );
            }
        };

        Thread thread = new Thread(runnable);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        MobclickAgent.onPageEnd(CaptureActivity.class.getSimpleName());
        MobclickAgent.onPause(this);

        CameraInterface.getInstance().doStopCamera();
    }

    private void startCameraDirect(int direct)
    {
        // The preview surface is passed in so the camera can be reopened in the new direction and
        // drawn to the same view.
        CameraInterface.getInstance().changeCameraDirect(camera_surfaceview.getSurfaceHolder(), direct);
    }

    @Override
    public void cameraPreHasOpened()
    {

    }

    /**
     * May be called from the opening thread, so the preview is started on the main thread using
     * the rate set by setCurrentMODE.
     */
    @Override
    public void cameraHasOpened()
    {
        runOnUiThread( () ->
        {
            SurfaceHolder surfaceHolder = camera_surfaceview.getSurfaceHolder();
            CameraInterface.getInstance().doStartPreview(surfaceHolder, mPreviewRate);
        });
    }

    @Override
    public void preShuter()
    {
        // In normal mode every shot closes the curtains. In puzzle mode only the last shot does: a
        // list size of 3 means the fourth picture is being taken.
        if( mCurrentCameraMODE == CameraNormalMode )
        {
            UpDownViewAnimation();
        }
        else if( mCurrentCameraMODE == CameraFourLayerPuzzleMode )
        {
            if( mStoryDataList.size() == MultiPhotoCount - 1 ) UpDownViewAnimation();
        }
    }

    /**
     * Slides both curtains closed. Nothing here reopens them; they are hidden again by the failure
     * path in getShuter or by onRestart.
     */
    public void UpDownViewAnimation()
    {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(up_view, "translationY", new float[]{-ScreenWidth / 2, 0}),
                ObjectAnimator.ofFloat(down_view, "translationY", new float[]{ScreenWidth / 2, 0}));
        set.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                up_view.setVisibility(View.VISIBLE);
                down_view.setVisibility(View.VISIBLE);
            }
        });
        set.setDuration(200).start();
    }

    @Override
    public void getShuter(final byte[] shuterBytes, Camera camera)
    {
        try
        {
            // A null result ends the current puzzle progress by clearing the list. The curtains
            // and shutter are restored on the main looper, because this callback may not run on
            // the main thread.
            if( shuterBytes == null )
            {
                mStoryDataList.clear();
                AppMessage.makeAlertText(this, "拍摄失败, 请重新拍照!").show();
                new Handler(Looper.getMainLooper()).post( () -> {
                    up_view.setVisibility(View.GONE);
                    down_view.setVisibility(View.GONE);
                    shutter_iv.setEnabled(true);
                });
            }
            else
            {
                //纯净拍摄，快门拍摄节奏感的效果模拟代码
                if( mCurrentCameraMODE == CameraFourLayerPuzzleMode && mStoryDataList.size() != (MultiPhotoCount-1) )
                {
                    up_view.setVisibility(View.VISIBLE);
                    down_view.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(() -> {
                        up_view.setVisibility(View.GONE);
                        down_view.setVisibility(View.GONE);
                    }, 50);
                }

                PostBytePictureEvent event = new PostBytePictureEvent(shuterBytes, mCurrentDirection, 1500, "shut_single");

                // ByteUtil.editPhotoHandler turns the event into pictureBitmap and calls back with
                // it. Everything that follows in the lambda, including the hand-off, happens in
                // that callback.
                ByteUtil.editPhotoHandler(getActivity(), event, pictureBitmap ->
                {
                    StoryData storyData = new StoryData();

                    storyData.setOriginalBitmap(pictureBitmap);

                    // Every StoryData gets a blank ScreenWidth-square drawing, registered as its
                    // vector data.
                    Bitmap bitmap = Bitmap.createBitmap(ScreenWidth, ScreenWidth, Bitmap.Config.ARGB_8888);
                    storyData.setDrawing( new Drawing(bitmap) );
                    storyData.getCanvasPack().setVectorData(storyData.getDrawing(), false);

                    // The frame is composed only if it is visible when this runs. With an empty
                    // sticker list, the frame id keeps StoryData's own default and the final
                    // bitmap is still composed.
                    if( frame_iv.getVisibility() == View.VISIBLE )
                    {
                        List<StickerEditEntity> stickerEditEntityList = FrameStickerEntityManager.getInstance().getStickerEditEntityList();

                        if( TextUtil.isValidate(stickerEditEntityList) )
                        {
                            int addonId = stickerEditEntityList.get(0).getLocalBean().addon_id;
                            storyData.setFrameID(addonId);
                        }

                        Bitmap finalBitmap = BitmapUtil.getFinalBitmap(storyData.getDrawing(), pictureBitmap, storyData.getFrameID());
                        storyData.getCanvasPack().setFinalPhoto( FileUtil.Bitmap2BytesForJPEG(finalBitmap, false) );

                        // The thumbnail and preview are square scales of the same image that
                        // became the final photo, with or without the frame.
                        storyData.setThumbBitmap( BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                        storyData.setPreViewBitmap( BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
                    }
                    else
                    {
                        storyData.getCanvasPack().setFinalPhoto( FileUtil.Bitmap2BytesForJPEG(pictureBitmap, false) );

                        storyData.setThumbBitmap( BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                        storyData.setPreViewBitmap( BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
                    }

                    mStoryDataList.add(storyData);

                    //    普通自拍模式             //
                    if( mCurrentCameraMODE == CameraNormalMode )
                    {
                        hasToNextActivity = true;
                        EventBus.getDefault().postSticky(new StoryDataListEvent(mStoryDataList));

                        if( ActivityFrom.equals( "from_picture_edit" ) )
                        {
                            EventBus.getDefault().post(new EditAddStoryCloseActivityEvent());
                        }
                        else
                        {
                            new Handler(Looper.getMainLooper()).post( () -> {
                                IntentUtil.toPictureEditActivity(getActivity(), mBundle, ActivityFrom, CaptureActivity.BeforeActivity, mStickerData);
                            });
                        }
                    }
                    //     多图模式            //
                    else if( mCurrentCameraMODE == CameraFourLayerPuzzleMode && mStoryDataList.size() == MultiPhotoCount )
                    {
                        hasToNextActivity = true;
                        EventBus.getDefault().postSticky(new StoryDataListEvent(mStoryDataList));

                        new Handler(Looper.getMainLooper()).post( () -> {
                            IntentUtil.toPictureEditActivity(getActivity(), mBundle, ActivityFrom, CaptureActivity.BeforeActivity, mStickerData);
                        });
                    }

                    // Runs after every shot. For example, after the second shot the size is 2 and
                    // the label reads "3 / 4". It also re-enables the shutter.
                    new Handler(Looper.getMainLooper()).post( () -> {
                        multi_count_label_artv.setText(String.format("%1$d / %2$d", (((mStoryDataList.size() + 1) > MultiPhotoCount) ? MultiPhotoCount : (mStoryDataList.size() + 1)), MultiPhotoCount));
                        shutter_iv.setEnabled(true);
                    });
                });

                //     保存原图           //
                if( SharedPrefUtil.getUserSaveOtiginPhoto() )
                {
                    PriorityThreadPoolManager.execute(new PriorityRunnable(5) {
                        @Override
                        public void run() {
                            FileUtil.saveOriginPicture(getActivity(), shuterBytes, mCurrentDirection);
                        }
                    });
                }
            }
        }
        catch (Exception e) {}
    }

    public void onEventMainThread(FinishActivityMessageEvent event)
    {
        // Closes this screen when a publish, avatar change or cover change flow reports that it
        // has finished.
        if( event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("avatar_change_path") || event.getActivityPath().equals("cover_change_path") )
        {
            closeActivity();
        }
    }

    /**
     * 接收多图剪切页面结束的消息
     * @param event
     */
    public void onEventMainThread(EditAddStoryCloseActivityEvent event)
    {
        // The event is posted from getShuter in normal mode. Only the picture-edit origin reacts,
        // reporting success to its caller.
        if( ActivityFrom.equals("from_picture_edit") )
        {
            setResult(RESULT_OK, new Intent());
            closeActivity();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before teardown so no bus events reach this screen while it is being
        // destroyed.
        App.UnregisterEventBus(this);
        super.onDestroy();

        back_iv.setImageBitmap(null);
        float_iv.setImageBitmap(null);
        frame_iv.setImageBitmap(null);
        capture_exposure_iv.setImageBitmap(null);
        capture_flash_iv.setImageBitmap(null);
        capture_switch_iv.setImageBitmap(null);
        camera_mode_iv.setImageBitmap(null);
        photo_scale_sdv.setImageBitmap(null);

        mStickerData = null;
        // The list is emptied and dropped, so it no longer holds the StoryData bitmaps.
        if( mStoryDataList != null )
        {
            mStoryDataList.clear();
            mStoryDataList = null;
        }
    }

    /**
     * Maps a mode id to the preview aspect rate used by doStartPreview. An unknown id leaves the
     * previous rate in place.
     */
    public void setCurrentMODE(int mode_)
    {
        mCurrentMODE = mode_;
        if (mode_ == MODE4T3)
            mPreviewRate = (float) (4.0 / 3.0);
        else if (mode_ == MODE16T9)
            mPreviewRate = (float) (16.0 / 9.0);
        else if (mode_ == MODERATE)
            mPreviewRate = DensityUtil.getScreenRate();
    }

    /**
     * The parameter shadows the field of the same name. For example, a width of 1080 gives a 1080
     * by 1440 surface in MODE4T3. MODERATE leaves the layout size unchanged.
     */
    public void setCameraView(int ScreenWidth)
    {
        if (mCurrentMODE == MODE4T3)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) camera_surfaceview.getLayoutParams();
            params.width = ScreenWidth;
            params.height = ((ScreenWidth) * 4) / 3;
            camera_surfaceview.setLayoutParams(params);
        }
        else if (mCurrentMODE == MODE16T9)
        {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) camera_surfaceview.getLayoutParams();
            params.width = ScreenWidth;
            params.height = ((ScreenWidth) * 16) / 9;
            camera_surfaceview.setLayoutParams(params);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back runs closeActivity so the same exit animation is used, then the key still goes
            // on to the default handling.
            case KeyEvent.KEYCODE_BACK:
                closeActivity();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity()
    {
        // The transition is chosen after finish: a zoom animation for the home and picture-edit
        // origins, a static one otherwise, both ending with the down-out exit.
        finish();
        if( ActivityFrom.equals("from_home") || ActivityFrom.equals("from_picture_edit") )
            overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
        else
            overridePendingTransition(R.anim.activity_static, R.anim.activity_down_out);
    }

    /**
     * Returns the outer instance, so anonymous listeners and lambdas can reach the activity
     * without CaptureActivity.this.
     */
    private CaptureActivity getActivity()
    {
        return CaptureActivity.this;
    }
}
