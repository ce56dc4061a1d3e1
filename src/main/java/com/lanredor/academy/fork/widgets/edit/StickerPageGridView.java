/*
 * Shows one sticker package as a four-column grid of square images and prefetches the images past
 * the first twenty. initializeView sizes the cells from screen metrics and binds the adapter to
 * the shared mStickerDataList. initializeData then fills that list on a pool thread, notifies the
 * adapter on the main thread and prefetches. When StickerPageView posts a
 * StickerPageChangeNodifyEvent naming this page, for example after clearing image caches, the view
 * prefetches again. Tapping an image posts a StickerClickEvent built from that sticker's fields,
 * and UnRegisterEventBus must be called when the page is dropped.
 */
package com.lanredor.academy.fork.widgets.edit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.GridViewWithHeaderAndFooter;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.events.StickerClickEvent;
import com.lanredor.academy.fork.support.events.StickerPageChangeNodifyEvent;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ViewUtil;
import com.lanredor.academy.fork.ui.adapter.CommenAdapter;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntity;
import com.lanredor.academy.fork.widgets.newEdit.StickerPackageType;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：编辑页贴纸滑动页
 */

public class StickerPageGridView extends FrameLayout{
    /**
     * Columns per row. It sets the horizontal padding, and five times this value is the number of
     * leading images that preLoadPhoto skips.
     */
    private static final int COLUMN_COUNT = 4;
    /**
     * The adapter reads this list by reference, so rows added in initializeData appear after
     * notifyDataSetChanged.
     */
    List<StickerData> mStickerDataList;
    CardGridAdapter mCardGridAdapter;

    GridViewWithHeaderAndFooter picture_gridview_gvwhaf;
    /**
     * Set once in initializeView and read by getView for every cell.
     */
    private int PhotoWidth;//正方形宽度
    private int Space;//横向间隔
    /**
     * Pager position this grid was built for; onEvent compares it with the event's position.
     */
    private int currentIndex;//当前页码

    public StickerPageGridView(Context context) {
        super(context);
        initializeView();
    }

    public StickerPageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public StickerPageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView();
    }

    private void initializeView() {
        // Registration happens on every constructor path, so whoever removes this view must call
        // UnRegisterEventBus.
        App.RegisterEventBus(this);
        LayoutInflater.from(getContext()).inflate(R.layout.component_sticker_page_gridview, this);
        picture_gridview_gvwhaf = (GridViewWithHeaderAndFooter) findViewById(R.id.picture_gridview_gvwhaf);

        float density = getContext().getResources().getDisplayMetrics().density;
        int ScreenWidth = DensityUtil.getMetricsWidth(getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(getContext());
        // The square side is half the height left after the screen width and 134 scaled dp are
        // taken off. For example, a 1080x1920 screen at density 3 with scale 1 gives (1920 - 1080
        // - 402) / 2 = 219 px.
        PhotoWidth = (int) ((ScreenHeight - ScreenWidth - (30+84+20) * density * DensityUtil.getLayoutScale()) / 2d);

        Space = (int) (10 * density * DensityUtil.getLayoutScale());
        // Centres the four columns. With the numbers above, Space is 30 and (1080 - 3*30 - 4*219)
        // / 2 = 57 px of padding on each side.
        int HPadding = (int) ((ScreenWidth - Space*(COLUMN_COUNT-1) - PhotoWidth * COLUMN_COUNT) / 2f);

        picture_gridview_gvwhaf.setPadding(HPadding, 0, HPadding, 0);
        picture_gridview_gvwhaf.setHorizontalSpacing(Space);

        mStickerDataList = new ArrayList<>();
        mCardGridAdapter = new CardGridAdapter(getContext(), mStickerDataList);

        View EmptyHeaderView = new View(getContext());
        // -1 is MATCH_PARENT. This blank view puts a 20dp strip above the first row.
        EmptyHeaderView.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dip2px(20)));
        picture_gridview_gvwhaf.addHeaderView(EmptyHeaderView);
        picture_gridview_gvwhaf.setAdapter(mCardGridAdapter);
    }

    public void initializeData(final StickerEntity stickerEntity, int position) {
        currentIndex = position;
        // The sticker lookup runs off the main thread. The list is appended to, not replaced, so
        // calling this twice would add the rows twice.
        PriorityThreadPoolManager.execute(new PriorityRunnable(9) {
            @Override
            public void run() {
                if (stickerEntity.stickerPackageType == StickerPackageType.Trends) {
                    mStickerDataList.addAll(AddonManager.stickersForTrendInfo());
                } else {
                    mStickerDataList.addAll(AddonManager.stickersForStickerInfo(stickerEntity.localBean));
                }
                // Adapter changes have to be announced on the UI thread, so the notification is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(
                        () -> mCardGridAdapter.notifyDataSetChanged());
                // This still runs on the pool thread, once the list has been filled.
                preLoadPhoto();
            }
        });
    }

    public void onEvent(StickerPageChangeNodifyEvent event) {
        // Every grid receives each event, and only the page whose position matches reacts.
        if (event.getPosition() == currentIndex) {
            preLoadPhoto();
        }
    }

    public void preLoadPhoto() {
        int IntialCount = COLUMN_COUNT * 5;
        if (mCardGridAdapter != null) {
            int count = mCardGridAdapter.getCount();
            // Only rows past the first twenty are prefetched. With 26 stickers, indexes 20 to 25
            // are fetched, and with 20 or fewer nothing is.
            if (count > IntialCount) {
                for (int index = IntialCount; index < count; index++) {
                    StickerData stickerData = mCardGridAdapter.getList().get(index);
                    PreDownloadUtil.prefetchSmallToBitmapCache(
                            String.format("%1$s%2$s", "file://", stickerData.getPath()));
                }
            }
        }
    }

    public void UnRegisterEventBus() {
        App.UnregisterEventBus(this);
    }

    /**
     * Grid adapter over mStickerDataList. It builds square sticker cells and turns taps into
     * StickerClickEvent posts.
     */
    class CardGridAdapter extends CommenAdapter<StickerData> {

        public CardGridAdapter(Context context, List<StickerData> cards) {
            super(context, cards);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final CardViewHolder entityHolder;
            // A new cell is inflated only when there is no recycled view. A recycled view already
            // carries its holder in the tag.
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.layout_sticker_image_item, viewGroup ,false);
                entityHolder = new CardViewHolder(view);
                // Sizes are applied only at inflation. The cell is Space taller than its square
                // image, and recycled cells keep these sizes.
                entityHolder.sticker_image_layout_rl.getLayoutParams().width = PhotoWidth;
                entityHolder.sticker_image_layout_rl.getLayoutParams().height = PhotoWidth + Space;
                ViewUtil.setImageViewWidthHeight(entityHolder.sticker_image_sdv, PhotoWidth, PhotoWidth);
                view.setTag(entityHolder);
            } else {
                entityHolder = (CardViewHolder) view.getTag();
            }

            StickerData stickerData = getList().get(i);

            // The image controller is replaced on every bind, so a recycled cell shows the sticker
            // at position i and not the one it held before.
            entityHolder.sticker_image_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(
                    String.format("%1$s%2$s", "file://", stickerData.getPath()),
                    entityHolder.sticker_image_sdv, new BaseControllerListener<>()));

            // The listener is also replaced on every bind, so the lambda captures the sticker now
            // in this cell.
            entityHolder.sticker_image_sdv.setOnClickListener(clickedView -> {
                EventBus.getDefault().post(new StickerClickEvent(
                        stickerData.getForkFile(),
                        stickerData.getIndex(),
                        stickerData.getPackages(),
                        stickerData.getHash()
                ));
            });

            return view;
        }

        class CardViewHolder {
            @InjectView(R.id.sticker_image_layout_rl)
            View sticker_image_layout_rl;

            @InjectView(R.id.sticker_image_sdv)
            SimpleDraweeView sticker_image_sdv;

            CardViewHolder(View view) {
                // ButterKnife fills the two annotated fields through the generated
                // StickerPageGridView$CardGridAdapter$CardViewHolder$$ViewInjector.
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Converts dp to px with the system density and rounds to nearest. For example, 10dp at
     * density 2.0 gives (int) 20.5 = 20.
     */
    public int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the window's pixel width from this view's context resources.
     */
    public int getMetricsWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
