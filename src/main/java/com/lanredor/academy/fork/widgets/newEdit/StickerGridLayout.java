/*
 * Lays out one page of up to eight sticker package tiles in a grid of four columns and two rows,
 * with tiles sized from the screen dimensions. initializeView computes the tile size, the gap and
 * the side padding once, and builds four layout shapes from them. initializeData clears the grid
 * and fills it from StickerEntityManager for one page index. It picks each tile's icon and label
 * by package type and its layout shape by grid position.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;

import java.util.List;

public class StickerGridLayout extends GridLayout {
    private int PhotoWidth;
    /**
     * Four tile shapes: plain, wider by one gap, taller by one gap, and both. The grown sides get
     * padding equal to Space, so the image area stays PhotoWidth square.
     */
    private RelativeLayout.LayoutParams oneParams, twoParams, threeParams, fourParams;
    private int Space;

    public StickerGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public StickerGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public StickerGridLayout(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        setColumnCount(4);
        setRowCount(2);
        this.setOrientation(GridLayout.HORIZONTAL);
        setClipChildren(false);

        float density = context.getResources().getDisplayMetrics().density;
        int ScreenWidth = DensityUtil.getMetricsWidth(getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(getContext());
        double CurrentLayoutScale = DensityUtil.getLayoutScale();
        // Example at density 2, scale 1, 720x1280: PhotoWidth = (1280 - 720 - 268) / 2 = 146 px
        // and Space = 20 px.
        PhotoWidth = (int) ((ScreenHeight - ScreenWidth - 134 * density * CurrentLayoutScale) / 2f);
        Space = (int) (10 * density * CurrentLayoutScale);
        // Centres four tiles and three gaps. With the numbers above, (720 - 60 - 584) / 2 = 38 px
        // on each side.
        int HPadding = (int) ((ScreenWidth - Space * 3 - PhotoWidth * 4) / 2f);
        setPadding(HPadding, Space * 3, HPadding, 0);

        oneParams = new RelativeLayout.LayoutParams(PhotoWidth, PhotoWidth);

        twoParams = new RelativeLayout.LayoutParams(PhotoWidth + Space, PhotoWidth);

        threeParams = new RelativeLayout.LayoutParams(PhotoWidth, PhotoWidth + Space);

        fourParams = new RelativeLayout.LayoutParams(PhotoWidth + Space, PhotoWidth + Space);
    }

    /**
     * Page position covers entities position*8 through position*8+7.
     */
    public void initializeData(int position, OnStickerTabClickListener onStickerTabClickListener, List<Integer> saveAddonIdList) {
        removeAllViews();

        // each page shows at most 8 sticker packages
        int size = StickerEntityManager.getInstance().getTotalEntityCount() - position * 8;
        // When position is at or past the last page, size is zero or negative and the loop adds
        // nothing.
        if (size > 8) {
            size = 8;
        }
        for (int i = 0; i < size; i++) {
            StickerEntity entity = StickerEntityManager.getInstance().getStickerEntity(position * 8 + i);
            StickerPackageView stickerPackageView = new StickerPackageView(onStickerTabClickListener, getContext(), PhotoWidth, entity, saveAddonIdList);
            // Store tiles get no name or icon here. Custom tiles use a folder thumbnail and Trends
            // tiles use their first trend image.
            if (entity.stickerPackageType == StickerPackageType.Store) {
                stickerPackageView.setIsForkStore(true);
            } else {
                stickerPackageView.setStickerPackageName(entity.stickerShort);
                if (entity.stickerPackageType == StickerPackageType.Custom) {
                    stickerPackageView.setStickerPackageIcon(AddonManager.thumbnailForStickerInfo(entity.localBean, AddonManager.FOLDER_THUMBNAIL_SIZE));
                } else if (entity.stickerPackageType == StickerPackageType.Trends) {
                    stickerPackageView.setStickerPackageIcon(AddonManager.trendFirstImageForInfo(entity.localBean));
                }
                stickerPackageView.setIsForkStore(false);
            }
            // Relies on the four columns set in initializeView. Tile 0 has no gap, tiles 1-3 get a
            // left gap, tile 4 opens row two with a top gap, and tiles 5-7 get both.
            if (i == 0) {
                stickerPackageView.setLayoutParams(oneParams);
            } else if (i == 1 || i == 2 || i == 3) {
                stickerPackageView.setLayoutParams(twoParams);
                stickerPackageView.setPadding(Space, 0, 0, 0);
            } else if (i == 4) {
                stickerPackageView.setLayoutParams(threeParams);
                stickerPackageView.setPadding(0, Space, 0, 0);
            } else if (i == 5 || i == 6 || i == 7) {
                stickerPackageView.setLayoutParams(fourParams);
                stickerPackageView.setPadding(Space, Space, 0, 0);
            }
            addView(stickerPackageView);
        }
    }
}
