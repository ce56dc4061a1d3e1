/*
 * Models one photo page of a story for a list provider, pairing a CanvasPack, created on first
 * use, with cached bitmaps and an optional Drawing. Filter id, strength and frame id live in the
 * pack, while the original bitmap and the drawing are read from local fields first and fall back
 * to the pack. Static factories build pages from a TimelineBean, a gray placeholder or a deep
 * copy. The two drag handlers rebuild every derived image from a new bitmap, and objDestroy
 * releases the pack and recycles the bitmaps.
 */
package com.lanredor.academy.fork.support.provider.Story;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.CanvasPack;
import com.lanredor.academy.fork.model.Core;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.support.provider.AbstractDataProvider;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEditEntity;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;

import java.util.ArrayList;
import java.util.List;

public class StoryData extends AbstractDataProvider.Data {

    private int viewType = 0;
    private CanvasPack canvasPack;
    /**
     * Only originalBitmap is filled lazily from the pack; the others stay null until set.
     */
    private Bitmap thumnailBitmap, preViewBitmap, originalBitmap, filterBitmap, filterPreviewOriginalBitmap;
    private Drawing drawing;
    private boolean mPinned;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private boolean isLoading;

    public StoryData() {

    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public StoryData(int viewType) {
        this.viewType = viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getViewType() {
        return viewType;
    }

    @Override
    public int getId() {
        // Every page reports id 0, so ids do not distinguish pages.
        return 0;
    }

    public void setCanvasPack(CanvasPack canvasPack) {
        this.canvasPack = canvasPack;
    }

    /**
     * Creates an empty pack on demand, so this returns a pack even before setCanvasPack is called
     * and after objDestroy clears the field; the filter and frame accessors below depend on that.
     */
    public CanvasPack getCanvasPack() {

        if (canvasPack == null) {
            canvasPack = new CanvasPack();
        }

        return canvasPack;
    }

    public void setThumbBitmap(Bitmap thumnailBitmap) {
        this.thumnailBitmap = thumnailBitmap;
    }

    public Bitmap getThumbBitmap() {
        return thumnailBitmap;
    }

    public Bitmap getPreViewBitmap() {
        return preViewBitmap;
    }

    public void setPreViewBitmap(Bitmap preViewBitmap) {
        this.preViewBitmap = preViewBitmap;
    }

    @Override
    public boolean isPinned() {
        return mPinned;
    }

    @Override
    public void setPinned(boolean mPinned) {
        this.mPinned = mPinned;
    }

    /**
     * Lookup order is the cached field, then decoding the pack's stored original bytes, then
     * loading the pack's original file path, which is also tried when the bytes decode to null. A
     * success is cached in the field; if every source fails, null is returned and the next call
     * tries again.
     */
    public Bitmap getOriginalBitmap() {

        Bitmap mOriginalBitmap;

        if (this.originalBitmap != null) {

            mOriginalBitmap = this.originalBitmap;

        } else {

            byte[] findBitmap = getCanvasPack().getOriginalPhoto();

            if (TextUtil.isValidate(findBitmap)) {
                originalBitmap = BitmapUtil.getBitmapFromByteArray(findBitmap);
            }

            if (this.originalBitmap == null){
                originalBitmap = BitmapUtil.getBitmapFromFile(getCanvasPack().getOriginalFilePath());
            }

            mOriginalBitmap = originalBitmap;
        }

        return mOriginalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        setOriginalBitmap(originalBitmap, true);
    }

    /**
     * Sets only the local field; a new thread then clears the pack's original photo and stores a
     * PNG encoding of the bitmap. The thread reads the field when it runs, so a change made before
     * then alters what gets stored. Null starts no thread and leaves the pack untouched.
     */
    public void setOriginalBitmapForDownload(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;

        if (this.originalBitmap != null) {
            new Thread(() -> {
                getCanvasPack().setOriginalPhoto(null);
                getCanvasPack().setOriginalPhoto(FileUtil.Bitmap2BytesForPNG(this.originalBitmap, false));
            }).start();
        }
    }

    public void setOriginalBitmap(Bitmap originalBitmap, boolean isThreadHandlerOriginalBitmap) {

        // Keeps the local cache and the pack in step; the flag goes to the pack unchanged, and the
        // one-argument form passes true.
        this.originalBitmap = originalBitmap;

        getCanvasPack().setOriginalBitmap(originalBitmap, isThreadHandlerOriginalBitmap);

    }

    public Bitmap getFilterBitmap() {
        return filterBitmap;
    }

    public void setFilterBitmap(Bitmap filterBitmap) {
        this.filterBitmap = filterBitmap;
    }

    public Bitmap getFilterPreviewOriginalBitmap() {
        return filterPreviewOriginalBitmap;
    }

    public void setFilterPreviewOriginalBitmap(Bitmap filterPreviewOriginalBitmap) {
        this.filterPreviewOriginalBitmap = filterPreviewOriginalBitmap;
    }

    public Drawing getDrawing() {
        // A locally set drawing wins; otherwise the pack's drawing is returned.
        return drawing != null ? drawing : getCanvasPack() != null ? getCanvasPack().getDrawing() : drawing;
    }

    public Drawing getDrawingForRecover() {
        return getCanvasPack() != null ? getCanvasPack().getDrawingForRecover() : null;
    }

    public void setDrawing(Drawing drawing) {
        this.drawing = drawing;
    }

    public int getCurrentFilterId() {
        return getCanvasPack().getFilterId();
    }

    public int getFrameID() {
        return getCanvasPack().getFrameID();
    }

    public void setFrameID(int frameID) {
        getCanvasPack().setFrameID(frameID);
    }

    public void setFilterId(int currentFilterId) {

        // Negative ids are clamped: -3 becomes 0, while 7 stays 7.
        currentFilterId = currentFilterId < 0 ? 0 : currentFilterId;

        getCanvasPack().setFilterId(currentFilterId);
    }

    public float getFilterStrongness() {
        return getCanvasPack().getFilterStrongness();
    }

    public void setFilterStrongness(float filterStrongness) {
        getCanvasPack().setFilterStrongness(filterStrongness);
    }


    /**
     * Builds an independent page: pin, view type, filter and frame values go into a fresh pack
     * whose UUID is refreshed with 0, and each of the five bitmaps is duplicated through
     * BitmapUtil.copyBitmap. Reading the original may first load it into the source page. The
     * drawing is not shared but rebuilt natively from the source pack's vector data.
     */
    public static StoryData copyStoryData(StoryData originStoryData) {

        StoryData copyStoryData = new StoryData();

        copyStoryData.setPinned(originStoryData.isPinned());
        copyStoryData.setViewType(originStoryData.getViewType());

        copyStoryData.getCanvasPack().refreshUUID(0);
        copyStoryData.setFilterId(originStoryData.getCurrentFilterId());
        copyStoryData.setFilterStrongness(originStoryData.getFilterStrongness());
        copyStoryData.setFrameID(originStoryData.getFrameID());

        copyStoryData.setThumbBitmap(BitmapUtil.copyBitmap(originStoryData.getThumbBitmap()));
        copyStoryData.setPreViewBitmap(BitmapUtil.copyBitmap(originStoryData.getPreViewBitmap()));
        copyStoryData.setOriginalBitmap(BitmapUtil.copyBitmap(originStoryData.getOriginalBitmap()));
        copyStoryData.setFilterBitmap(BitmapUtil.copyBitmap(originStoryData.getFilterBitmap()));
        copyStoryData.setFilterPreviewOriginalBitmap(BitmapUtil.copyBitmap(originStoryData.getFilterPreviewOriginalBitmap()));

        // The rebuilt drawing targets a square as wide as the screen; for example, a width of 1080
        // gives 1080x1080 ARGB_8888.
        int pWidth = DensityUtil.getMetricsWidth(App.getContext());
        Bitmap pictureBitmap = Bitmap.createBitmap(pWidth, pWidth, Bitmap.Config.ARGB_8888);
        long ptr = Core.tempToDrawing(originStoryData.getCanvasPack().getVectorData(), originStoryData.getCanvasPack().getVectorDataHash(), pictureBitmap);
        Drawing drawing = null;

        // A zero result from Core.tempToDrawing means no drawing was produced; the copy then keeps
        // a null drawing, and getDrawing falls back to its own pack.
        if (ptr != 0) {
            drawing = new Drawing(ptr);
        }

        copyStoryData.setDrawing(drawing);

        return copyStoryData;
    }

    /**
     * Returns an empty list for a null bean. Otherwise the main photo becomes the first page, with
     * pack UUID 0 and loading progress shown, and each additional photo follows with UUIDs 1, 2
     * and so on. Example: two additional photos give three pages with UUIDs 0, 1 and 2.
     */
    public static List<StoryData> getStoryDataList(TimelineBean originTimelineBean) {

        int pUUID = 0;

        List<StoryData> dataList = new ArrayList<>();

        if (originTimelineBean != null) {

            StoryData data = new StoryData();
            CanvasPack pack = new CanvasPack(pUUID++);
            pack.setForked(true);
            pack.setShowLoadingProgress(true);

            pack.setFilterId(originTimelineBean.filter_id);
            pack.setFilterStrongness(originTimelineBean.filter_strongness);
            pack.setTimelineBean(originTimelineBean);
            pack.getPhotoParams().setPhotoMap(originTimelineBean);

            data.setCanvasPack(pack);

            data.setFrameID(originTimelineBean.frame_id);

            dataList.add(data);

            List<TimelineBean> additionalList = originTimelineBean.additional_photos;
            if (additionalList != null) {
                for (TimelineBean bean : additionalList) {
                    StoryData pData = new StoryData();
                    CanvasPack pPack = new CanvasPack(pUUID++);
                    pPack.setForked(true);
                    pPack.setShowLoadingProgress(false);

                    pPack.setFilterId(bean.filter_id);
                    pPack.setFilterStrongness(bean.filter_strongness);
                    pPack.setTimelineBean(bean);
                    pPack.getPhotoParams().setPhotoMap(bean);

                    pData.setCanvasPack(pPack);
                    // Additional pages take the main bean's frame rather than their own, so every
                    // page shares one frame.
                    pData.setFrameID(originTimelineBean.frame_id);

                    dataList.add(pData);

                }
            }

        }

        return dataList;
    }

    /**
     * Produces a single placeholder page whose original is a 1500x1500 bitmap filled with the
     * lighter gray color; setting it also pushes it into the page's pack.
     */
    public static List<StoryData> getColorLighterGrayStoryDataList() {

        List<StoryData> dataList = new ArrayList<>();

        Bitmap pictureBitmap = BitmapUtil.createColorBitmap(App.getResource().getColor(R.color.colorLighterGray), 1500, 1500);

        StoryData data = new StoryData();

        data.setOriginalBitmap(pictureBitmap);

        // For Frame
        List<StickerEditEntity> frameList = FrameStickerEntityManager.getInstance().getStickerEditEntityList();
        // The first frame sticker entry supplies the frame id when the list has entries; otherwise
        // the pack's default frame id stays.
        if (TextUtil.isValidate(frameList)) {
            data.setFrameID(frameList.get(0).getLocalBean().addon_id);
        }

        dataList.add(data);

        return dataList;
    }

    /**
     * Runs the same steps as handlerForDrag, except that only the frame id is set on the calling
     * thread and the rest runs on the priority pool at priority 9. Until that task finishes,
     * getters still return the previous original, drawing, thumbnail and preview, and the fields
     * are then written from the pool thread.
     */
    public void syncThreadHandlerForDrag(final Bitmap visibleRectangleBitmap, final float rotation, final int frame_id, final int finalSize) {

        // For Frame
        setFrameID(frame_id);

        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {

                Bitmap pictureBitmap = FileUtil.handlerDropBitmap(visibleRectangleBitmap, 1500, rotation);

                setOriginalBitmap(pictureBitmap);

                Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.ARGB_8888);

                setDrawing(new Drawing(bitmap));
                getCanvasPack().setVectorData(getDrawing(), false);

                if (frame_id > 0) {

                    Bitmap finalBitmap = BitmapUtil.getFinalBitmap(getDrawing(), pictureBitmap, getFrameID());
                    getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(finalBitmap, false));

                    setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                    setPreViewBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));

                } else {

                    getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(pictureBitmap, false));

                    setThumbBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
                    setPreViewBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
                }
            }
        });
    }

    /**
     * Rebuilds the page on the calling thread. The input goes through FileUtil.handlerDropBitmap
     * with size 1500 and the rotation, then is stored as the original in both field and pack. A
     * blank finalSize square drawing is installed and passed to the pack's setVectorData, and the
     * final JPEG, thumbnail and preview are produced. The frame id is set first because the framed
     * branch reads it back through getFrameID.
     */
    public void handlerForDrag(final Bitmap visibleRectangleBitmap, final float rotation, final int frame_id, final int finalSize) {

        // For Frame
        setFrameID(frame_id);

        Bitmap pictureBitmap = FileUtil.handlerDropBitmap(visibleRectangleBitmap, 1500, rotation);

        setOriginalBitmap(pictureBitmap);

        Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.ARGB_8888);

        setDrawing(new Drawing(bitmap));
        getCanvasPack().setVectorData(getDrawing(), false);

        // Only a positive frame id composites the drawing and frame over the picture; 0 or a
        // negative value uses the picture alone for the final photo and the scaled images.
        if (frame_id > 0) {

            Bitmap finalBitmap = BitmapUtil.getFinalBitmap(getDrawing(), pictureBitmap, getFrameID());
            getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(finalBitmap, false));

            setThumbBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
            setPreViewBitmap(BitmapUtil.squareScaleBitmap(finalBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));

        } else {

            getCanvasPack().setFinalPhoto(FileUtil.Bitmap2BytesForJPEG(pictureBitmap, false));

            setThumbBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_THUMNAIL_PICTURE_SIZE));
            setPreViewBitmap(BitmapUtil.squareScaleBitmap(pictureBitmap, CanvasPack.PACK_PREVIEW_PICTURE_SIZE));
        }

    }

    /**
     * Destroys and drops the pack, then recycles each bitmap that is not already recycled. The
     * bitmap fields keep their references and the drawing field is untouched, so callers must not
     * use these bitmaps afterwards. A later getCanvasPack call creates a new, empty pack.
     */
    public void objDestroy() {

        if (canvasPack != null) {
            canvasPack.objDestroy();
            canvasPack = null;
        }

        if (thumnailBitmap != null && !thumnailBitmap.isRecycled()) {
            thumnailBitmap.recycle();
        }

        if (preViewBitmap != null && !preViewBitmap.isRecycled()) {
            preViewBitmap.recycle();
        }

        if (originalBitmap != null && !originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        if (filterBitmap != null && !filterBitmap.isRecycled()) {
            filterBitmap.recycle();
        }

        if (filterPreviewOriginalBitmap != null && !filterPreviewOriginalBitmap.isRecycled()) {
            filterPreviewOriginalBitmap.recycle();
        }
    }

}
