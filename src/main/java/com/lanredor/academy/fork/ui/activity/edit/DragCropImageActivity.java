package com.lanredor.academy.fork.ui.activity.edit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.events.EditAddStoryCloseActivityEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.ui.adapter.AlbumSelectPictureRecyclerAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.AlbumPictureEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SelectedAlbumPictureEntity;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.widgets.Drag.DragRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Imports photos from the album: the grid below lists the album (newest first), the square above
 * shows the framed photo, which the user drags and pinches to choose the square crop. Numbered
 * picks (up to seven) become one story each, in pick order; with no numbered pick the framed
 * photo is used. The stories go out as a sticky StoryDataListEvent, as the camera does: back to
 * the editor (RESULT_OK) when it opened the album, otherwise into a new editor. The layout is a
 * DragVerticalLayout: the crop square above, the album grid in the panel below.
 */
public class DragCropImageActivity extends AbstractFragmentActivity implements AlbumSelectPictureRecyclerAdapter.OnAlbumPictureClickListener {

    private static final int MultiStoryMode = 444;

    /**
     * These are the defaults when the intent lacks the extras. onNext compares ActivityFrom with
     * "from_picture_edit".
     */
    private String ActivityFrom = "from_home";
    private String ActivityBefore = "";
    private StickerData mStickerData;
    private Bundle mBundle;

    private ImageView crop_photo_iv;
    private AlbumSelectPictureRecyclerAdapter mAdapter;
    private final List<AlbumPictureEntity> mAlbumPictureEntityList = new ArrayList<>();
    /**
     * Crop of each photo the user has framed, keyed by path, so a photo keeps its crop when the
     * frame moves away and back.
     */
    private final Map<String, SelectedAlbumPictureEntity> mSelectedMap = new HashMap<>();
    private AlbumPictureEntity mFramedEntity;
    private Bitmap mFramedBitmap;
    private int mCropSize;

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getStringExtra("activity_from") != null) {
                ActivityFrom = intent.getStringExtra("activity_from");
            }
            if (intent.getStringExtra("activity_before") != null) {
                ActivityBefore = intent.getStringExtra("activity_before");
            }
            mStickerData = intent.getParcelableExtra("trend_info");
            mBundle = intent.getBundleExtra("bundle");
        }
        // The bundle is never null, so it can always be passed on to the editor.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_drag_crop_image);
        crop_photo_iv = ButterKnife.findById(this, R.id.crop_photo_iv);
    }

    @Override
    protected void initializeData() {
        // The crop square's side equals the screen width in pixels. The image view's height is set
        // to match it.
        mCropSize = DensityUtil.getMetricsWidth(this);
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    mAlbumPictureEntityList.add(new AlbumPictureEntity(path));
                }
            }
            cursor.close();
        }
    }

    @Override
    protected void initializeViews() {
        ButterKnife.findById(this, R.id.back_iv).setOnClickListener(v -> onKeyDownBack());
        ButterKnife.findById(this, R.id.next_amtv).setOnClickListener(v -> onNext());

        // MATRIX scale type makes the view draw the bitmap through exactly the matrix stored for
        // the photo.
        crop_photo_iv.setScaleType(ImageView.ScaleType.MATRIX);
        crop_photo_iv.getLayoutParams().height = mCropSize;
        crop_photo_iv.setOnTouchListener(new CropTouchListener());

        mAdapter = new AlbumSelectPictureRecyclerAdapter(this, mAlbumPictureEntityList);
        mAdapter.setCurrentStoryMODE(MultiStoryMode);
        mAdapter.setOnAlbumPictureClickListener(this);
        DragRecyclerView photo_grid_drv = ButterKnife.findById(this, R.id.photo_grid_drv);
        photo_grid_drv.setLayoutManager(new GridLayoutManager(this, 4));
        photo_grid_drv.setAdapter(mAdapter);
        if (!mAlbumPictureEntityList.isEmpty()) {
            // When the screen opens, the newest photo is framed.
            showFramed(mAlbumPictureEntityList.get(0));
        }
    }

    /**
     * The entry is created on first use with a null matrix. showFramed fills that matrix in, and
     * crop() falls back to a centre crop when it is still null.
     */
    private SelectedAlbumPictureEntity getSelected(AlbumPictureEntity entity) {
        SelectedAlbumPictureEntity selected = mSelectedMap.get(entity.getPath());
        if (selected == null) {
            selected = new SelectedAlbumPictureEntity();
            selected.setKey(entity.getPath());
            mSelectedMap.put(entity.getPath(), selected);
        }
        return selected;
    }

    /**
     * Decodes a photo at about twice the crop size, which is enough for the square.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Sampling doubles only while the short side, halved once more, would still be at least
        // twice the crop. With a crop of 1080, a 6000x4500 photo gets sample 2 (decoded
        // 3000x2250), while a 4000x3000 photo stays at sample 1. If the bounds cannot be read, the
        // loop does not run.
        while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= mCropSize * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The starting crop fills the square with the middle of the photo.
     */
    private Matrix centerCropMatrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The scale is set by the short side. With a crop of 1080, a 2000x1500 bitmap gets scale
        // 0.72, which gives 1440x1080, shifted by -180 in x and 0 in y.
        float scale = mCropSize / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((mCropSize - bitmap.getWidth() * scale) / 2f, (mCropSize - bitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    private void showFramed(AlbumPictureEntity entity) {
        Bitmap bitmap = decode(entity.getPath());
        // An unreadable photo leaves the current frame and bitmap as they were.
        if (bitmap == null) {
            return;
        }
        mFramedEntity = entity;
        mFramedBitmap = bitmap;
        SelectedAlbumPictureEntity selected = getSelected(entity);
        // A crop saved earlier is kept when the user comes back to this photo.
        if (selected.getDisplayMatrix() == null) {
            selected.setDisplayMatrix(centerCropMatrix(bitmap));
        }
        crop_photo_iv.setImageBitmap(bitmap);
        // Gestures change this stored matrix in place, then set it on the view again.
        crop_photo_iv.setImageMatrix(selected.getDisplayMatrix());
    }

    /**
     * Keeps the photo covering the whole square: no smaller than the square, no gap at an edge.
     */
    private void clampMatrix(Matrix matrix) {
        RectF rect = new RectF(0, 0, mFramedBitmap.getWidth(), mFramedBitmap.getHeight());
        matrix.mapRect(rect);
        // Scale up about the square's centre until the smaller side reaches the square, then map
        // the bounds again.
        if (rect.width() < mCropSize || rect.height() < mCropSize) {
            float scale = Math.max(mCropSize / rect.width(), mCropSize / rect.height());
            matrix.postScale(scale, scale, mCropSize / 2f, mCropSize / 2f);
            rect.set(0, 0, mFramedBitmap.getWidth(), mFramedBitmap.getHeight());
            matrix.mapRect(rect);
        }
        // Only an edge that shows a gap is pulled back. Since the photo now covers the square, at
        // most one side per axis can have one. A left edge at 30 shifts by -30.
        float dx = rect.left > 0 ? -rect.left : (rect.right < mCropSize ? mCropSize - rect.right : 0);
        float dy = rect.top > 0 ? -rect.top : (rect.bottom < mCropSize ? mCropSize - rect.bottom : 0);
        matrix.postTranslate(dx, dy);
    }

    private class CropTouchListener implements View.OnTouchListener {
        private final ScaleGestureDetector mScaleDetector = new ScaleGestureDetector(DragCropImageActivity.this,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        // The pinch scales about the fingers' focus point. onTouch clamps
                        // afterwards, because this callback runs inside
                        // mScaleDetector.onTouchEvent.
                        Matrix matrix = getSelected(mFramedEntity).getDisplayMatrix();
                        matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        private float mLastX, mLastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Nothing is framed (empty album, or the first photo could not be decoded), so the
            // touch is not consumed.
            if (mFramedEntity == null) {
                return false;
            }
            // The scale detector must see every event first, so that isInProgress is current for
            // the drag check.
            mScaleDetector.onTouchEvent(event);
            Matrix matrix = getSelected(mFramedEntity).getDisplayMatrix();
            // Only a single-finger move outside a pinch drags, so lifting one finger after a pinch
            // does not make the photo jump.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
            }
            // The last position is updated on every event, ACTION_DOWN included, so each drag
            // delta starts from the latest touch point.
            mLastX = event.getX();
            mLastY = event.getY();
            clampMatrix(matrix);
            crop_photo_iv.setImageMatrix(matrix);
            crop_photo_iv.invalidate();
            return true;
        }
    }

    @Override
    public void onAlbumPictureItemClick(View oldFrameView, View view, AlbumPictureEntity albumPictureEntity, int position) {
        mAdapter.notifyDataSetChanged();
        showFramed(albumPictureEntity);
    }

    @Override
    public void onAlbumSelectedPictureItemClick(View oldFrameView, View view, AlbumPictureEntity albumPictureEntity, int position, boolean isSelected) {
        // Only a photo that was just selected is framed; deselecting leaves the frame where it is.
        if (isSelected) {
            mAdapter.notifyDataSetChanged();
            showFramed(albumPictureEntity);
        }
    }

    @Override
    public void onAlbumPictureDefaultYellowItem(View view) {
    }

    /**
     * Cuts the square the user chose out of one photo, at the crop size.
     */
    private Bitmap crop(AlbumPictureEntity entity) {
        // The framed photo reuses its bitmap. Others are decoded again with the same sampling, so
        // the saved matrix, which is in decoded-bitmap pixels, still fits.
        Bitmap source = entity == mFramedEntity ? mFramedBitmap : decode(entity.getPath());
        if (source == null) {
            return null;
        }
        Matrix matrix = getSelected(entity).getDisplayMatrix();
        // A picked photo that was never framed gets the centre crop.
        if (matrix == null) {
            matrix = centerCropMatrix(source);
        }
        Bitmap result = Bitmap.createBitmap(mCropSize, mCropSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Black shows wherever the photo does not reach the square.
        canvas.drawColor(Color.BLACK);
        canvas.drawBitmap(source, matrix, null);
        return result;
    }

    /**
     * One story per picture, built as the camera builds a shot: the photo, a blank drawing layer
     * of the crop size, and the final photo, thumbnail and preview.
     */
    private StoryData toStoryData(Bitmap pictureBitmap) {
        StoryData storyData = new StoryData();
        storyData.setOriginalBitmap(pictureBitmap);
        // The drawing layer has the same size as the cropped photo.
        storyData.setDrawing(new Drawing(Bitmap.createBitmap(mCropSize, mCropSize, Bitmap.Config.ARGB_8888)));
        storyData.getCanvasPack().setVectorData(storyData.getDrawing(), false);
        storyData.getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(pictureBitmap, false));
        storyData.setThumbBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
        storyData.setPreViewBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
        return storyData;
    }

    private void onNext() {
        List<AlbumPictureEntity> picks = new ArrayList<>();
        for (AlbumPictureEntity entity : mAlbumPictureEntityList) {
            if (entity.isSelectCountFrame()) {
                picks.add(entity);
            }
        }
        // Picks follow their pick numbers, in ascending order.
        Collections.sort(picks, (a, b) -> a.getCurrentNumber() - b.getCurrentNumber());
        // With no numbered pick, the framed photo alone is used.
        if (picks.isEmpty() && mFramedEntity != null) {
            picks.add(mFramedEntity);
        }
        List<StoryData> storyDataList = new ArrayList<>();
        for (AlbumPictureEntity entity : picks) {
            Bitmap bitmap = crop(entity);
            if (bitmap != null) {
                storyDataList.add(toStoryData(bitmap));
            }
        }
        // If no pick could be decoded, the screen stays open.
        if (storyDataList.isEmpty()) {
            return;
        }
        // The event is sticky, so the editor receives it even if it registers after this post.
        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));
        if ("from_picture_edit".equals(ActivityFrom)) {
            // The camera, when it opened this screen for the editor, closes with RESULT_OK too.
            EventBus.getDefault().post(new EditAddStoryCloseActivityEvent());
            // The result is set before finish() so that the opening screen receives it.
            setResult(Activity.RESULT_OK, new Intent());
        } else {
            IntentUtil.toPictureEditActivity(this, mBundle, ActivityFrom, ActivityBefore, mStickerData);
        }
        finish();
    }

    @Override
    protected void onKeyDownBack() {
        super.onKeyDownBack();
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
    }
}
