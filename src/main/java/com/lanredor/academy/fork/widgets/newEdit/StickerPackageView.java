/*
 * Builds one tile in a strip of sticker packages. A tile shows a package thumbnail, a "new" badge,
 * a retry icon and a download progress bar; the store entry shows a shop label and cover instead.
 * The constructor decides the badge from a list of saved addon ids. initializeView then inflates
 * the layout, sizes the children from the photo width and picks the starting state from the
 * entity's download flags. Taps go to onClick, and download updates arrive on the EventBus and
 * drive the same child views, with registration tied to attach and detach.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.AppPhotoConfig;
import com.lanredor.academy.fork.support.events.NewStickerScanEvent;
import com.lanredor.academy.fork.support.events.UpdateStickerProgressViewEvent;
import com.lanredor.academy.fork.support.manager.NewStickerManager;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The view handles its own clicks. The touch listener set in initializeView only dims the tile and
 * returns false, so the click still reaches onClick.
 */
public class StickerPackageView extends RelativeLayout implements View.OnClickListener {

    StickerPackageBackgroupView backgroup_spbv;
    ARegularTextView sticker_new_artv;
    ImageView sticker_package_icon_iv;
    ARegularTextView sticker_package_name_artv;
    ImageView reset_iv;
    ImageView progress_bar_iv;

    /**
     * Width of the tile's square area in pixels; the background, icons and progress bar are all
     * sized from it.
     */
    int PhotoWidth;
    int Padding;
    /**
     * Full width of the progress bar image. The bar shows progress by shrinking its right padding
     * from ProgressBarWidth - Padding toward Padding.
     */
    int ProgressBarWidth;
    /**
     * True while the "new" badge should show. It is set from saveAddonIdList or a successful
     * download, and cleared on first selection or a matching scan event.
     */
    boolean isStickerNew = false;

    /**
     * Shared with the event handlers, which change its isDownloading and isDownloadFailed flags so
     * later clicks see the current state. It stays null when the view is inflated from XML.
     */
    StickerEntity stickerEntity;
    OnStickerTabClickListener onStickerTabClickListener;

    /**
     * saveAddonIdList may be null or empty; the badge shows only if the list holds this entity's
     * id. The listener and entity are stored before initializeView runs, because initializeView
     * reads stickerEntity to choose the tile's state.
     */
    public StickerPackageView(OnStickerTabClickListener onStickerTabClickListener, Context context, int PhotoWidth, StickerEntity stickerEntity, List<Integer> saveAddonIdList) {
        super(context);
        this.onStickerTabClickListener = onStickerTabClickListener;
        this.stickerEntity = stickerEntity;
        if (TextUtil.isValidate(saveAddonIdList)) {
            for (Integer i : saveAddonIdList) {
                if (i == stickerEntity.id) {
                    isStickerNew = true;
                    break;
                }
            }
        }
        setOnClickListener(this);
        initializeView(PhotoWidth);
    }

    public StickerPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int ScreenWidth = DensityUtil.getMetricsWidth(getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(getContext());
        // Photo width is half the height left after subtracting the screen width and 134 scaled
        // dp. For example, height 1920, width 1080 and 134dp = 400px give (1920-1080-400)/2 = 220.
        int PhotoWidth = (ScreenHeight - ScreenWidth - DensityUtil.dip2px((float) (134.0 * DensityUtil.getLayoutScale()))) / 2;
        initializeView(PhotoWidth);
    }

    public StickerPackageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int ScreenWidth = DensityUtil.getMetricsWidth(getContext());
        int ScreenHeight = DensityUtil.getMetricsHeight(getContext());
        // Same sizing as the two-argument constructor.
        int PhotoWidth = (ScreenHeight - ScreenWidth - DensityUtil.dip2px((float) (134.0 * DensityUtil.getLayoutScale()))) / 2;
        initializeView(PhotoWidth);
    }

    @SuppressLint("DefaultLocale")
    private void initializeView(int screenWidth) {

        // Registers for bus events right away so a download already under way can update this
        // tile. onAttachedToWindow re-registers only when the view is not already registered.
        App.RegisterEventBus(this);

        // Children are not clipped, so parts laid out beyond the tile's bounds still draw.
        setClipChildren(false);

        this.PhotoWidth = screenWidth;
        this.Padding = DensityUtil.dip2px(1);

        int backgroupHeight = this.PhotoWidth - DensityUtil.dip2px(20);
        // maxRectWidth is backgroupHeight divided by √2, the side of a square whose diagonal
        // equals that height. For example, a 220px photo width minus 20dp = 40px gives 180, then
        // 127.
        int maxRectWidth = (int) (Math.sqrt(2.0) * backgroupHeight / 2);
        ProgressBarWidth = maxRectWidth + DensityUtil.dip2px(2);
        LayoutInflater.from(getContext()).inflate(R.layout.component_sticker_package, this, true);
        backgroup_spbv = (StickerPackageBackgroupView) findViewById(R.id.backgroup_spbv);
        sticker_new_artv = (ARegularTextView) findViewById(R.id.sticker_new_artv);
        sticker_package_name_artv = (ARegularTextView) findViewById(R.id.sticker_package_name_artv);
        FontsUtil.applyARegularFont(getContext(), sticker_new_artv);
        FontsUtil.applyARegularFont(getContext(), sticker_package_name_artv);
        View imageview_layout_rl = findViewById(R.id.imageview_layout_rl);
        sticker_package_icon_iv = (ImageView) findViewById(R.id.sticker_package_icon_iv);
        reset_iv = (ImageView) findViewById(R.id.reset_iv);
        TintColorUtil.tintDrawable(getContext(), reset_iv, R.color.colorBlack);
        progress_bar_iv = (ImageView) findViewById(R.id.progress_bar_iv);
        progress_bar_iv.getLayoutParams().width = ProgressBarWidth;
        backgroup_spbv.getLayoutParams().height = backgroupHeight;

        RelativeLayout.LayoutParams centerLayoutParams =
            (RelativeLayout.LayoutParams) imageview_layout_rl.getLayoutParams();
        centerLayoutParams.width = this.PhotoWidth;
        centerLayoutParams.height = backgroupHeight;

        RelativeLayout.LayoutParams resetLayoutParams =
            (RelativeLayout.LayoutParams) reset_iv.getLayoutParams();
        int defaultWidth = DensityUtil.dip2px(20);
        // The retry icon takes the smaller of 20dp and maxRectWidth, so it never grows larger than
        // the icon square.
        resetLayoutParams.width = maxRectWidth > defaultWidth ? defaultWidth : maxRectWidth;
        resetLayoutParams.height = maxRectWidth > defaultWidth ? defaultWidth : maxRectWidth;

        // Only the public constructor sets stickerEntity, so tiles built from XML skip all the
        // state setup below.
        if (TextUtil.isValidate(stickerEntity)) {
            if (stickerEntity.stickerPackageType != StickerPackageType.Store) {
                Bitmap bmTmp = AddonManager.thumbnailForStickerInfo(stickerEntity.localBean,
                        AddonManager.FOLDER_THUMBNAIL_SIZE);
                sticker_package_icon_iv.setImageBitmap(bmTmp);
                RelativeLayout.LayoutParams sticker_package_iconParams =
                    (RelativeLayout.LayoutParams) sticker_package_icon_iv.getLayoutParams();
                sticker_package_iconParams.width = maxRectWidth;
                sticker_package_iconParams.height = maxRectWidth;
                // The icon gets 10% inner padding on each side, for example 12px for a 127px
                // square.
                int padding = (int) (maxRectWidth * 0.1f);
                sticker_package_icon_iv.setPadding(padding, padding, padding, padding);
                // Both flags set means a retry is under way: the icon is dimmed and the bar shows
                // empty, its right padding nearly full width. Failed but not downloading hides the
                // icon (alpha 0) and shows the retry icon.
                if (stickerEntity.isDownloadFailed) {
                    if (stickerEntity.isDownloading) {
                        reset_iv.setVisibility(GONE);
                        sticker_package_icon_iv.setAlpha(0.5f);
                        progress_bar_iv.setPadding(Padding, Padding, ProgressBarWidth - Padding, Padding);
                        progress_bar_iv.setVisibility(VISIBLE);
                    } else {
                        reset_iv.setVisibility(VISIBLE);
                        sticker_package_icon_iv.setAlpha(0f);
                    }
                } else {
                    reset_iv.setVisibility(GONE);
                    sticker_package_icon_iv.setAlpha(1f);
                    if (isStickerNew) {
                        sticker_new_artv.setVisibility(VISIBLE);
                    }
                }
            } else {
                // The store tile shows the stored count in parentheses after the all-subscriptions
                // text when the count is positive, and the shop button text otherwise.
                int shop_count = SharedPrefUtil.getAppInfoToInt("user_all_stickers_count", 0);
                if (shop_count > 0) {
                    sticker_package_name_artv
                            .setText(String.format("%1$s(%2$d)",
                                    App.getContext().getString(R.string.TEXT_SUBSCRIPTION_ALL), shop_count));
                } else {
                    sticker_package_name_artv.setText(App.getContext().getString(R.string.BUTTON_SHOP_STICKER));
                }
                String coverUrl = SharedPrefUtil.getAppInfoString("user_all_cover_url");
                // With a stored cover URL, the plain icon is hidden and a Fresco view shows the
                // cover at full photo width, with the thumbnail-size suffix appended to the URL.
                // Without one, the shop drawable shows at half the icon square.
                if (TextUtil.isValidate(coverUrl)) {
                    sticker_package_icon_iv.setVisibility(GONE);
                    SimpleDraweeView sticker_package_icon_sdv =
                            (SimpleDraweeView) findViewById(R.id.sticker_package_icon_sdv);
                    sticker_package_icon_sdv.setVisibility(VISIBLE);
                    RelativeLayout.LayoutParams stickerShopIconParams =
                        (RelativeLayout.LayoutParams) sticker_package_icon_sdv.getLayoutParams();
                    stickerShopIconParams.width = this.PhotoWidth;
                    stickerShopIconParams.height = this.PhotoWidth;
                    sticker_package_icon_sdv.setController(AppPhotoConfig.getSmallPhotoConfig(
                            String.format("%1$s%2$s", coverUrl, ImageUtil.getAvatarThumbnailsSize()),
                            sticker_package_icon_sdv,
                            new BaseControllerListener<>()));
                } else {
                    RelativeLayout.LayoutParams sticker_package_iconParams =
                        (RelativeLayout.LayoutParams) sticker_package_icon_iv.getLayoutParams();
                    sticker_package_iconParams.width = maxRectWidth / 2;
                    sticker_package_iconParams.height = maxRectWidth / 2;
                    sticker_package_icon_iv.setImageBitmap(
                            BitmapUtil.getBitmapFromResource(getContext().getResources(),
                                    R.drawable.icon_50_editor_shop));
                }
            }
        }
        // Press feedback only: the tile dims on down and is restored on up or cancel.
        setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    setAllAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_UP:
                    setAllAlpha(1.0f);
                    break;
                case MotionEvent.ACTION_DOWN:
                    setAllAlpha(0.3f);
                    break;
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * For a failed package only the retry icon changes: its alpha is capped at 0.5, and the 0.3
     * press value becomes 0.15 so a press still looks dimmer than rest. Other tiles change the
     * whole view's alpha.
     */
    public void setAllAlpha(float alpha) {
        if (stickerEntity.isDownloadFailed) {
            if (alpha > 0.5f) {
                alpha = 0.5f;
            } else if (alpha == 0.3f) {
                alpha = 0.15f;
            }
            reset_iv.setAlpha(alpha);
        } else {
            setAlpha(alpha);
        }
    }

    public void setIsForkStore(boolean isForkStore) {
        // The background is dimmed only when the flag is true. Passing false leaves any earlier
        // alpha in place, and a layout pass is requested either way.
        if (isForkStore) {
            backgroup_spbv.setAlpha(0.5f);
        }
        backgroup_spbv.requestLayout();
    }

    public void setStickerPackageName(String stickerPackageName) {
        sticker_package_name_artv.setText(stickerPackageName);
    }

    public void setStickerPackageIcon(Bitmap bitmap) {
        sticker_package_icon_iv.setImageBitmap(bitmap);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, since onDetachedFromWindow unregisters; the check keeps the
        // tile registered at most once.
        if (!EventBus.getDefault().isRegistered(this)) {
            App.RegisterEventBus(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from updating a tile that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        // A store tile opens the store, and a tile that is downloading ignores the tap. A failed
        // tile posts a "Download" UpdateStickerProgressViewEvent for its entity; this view's own
        // handler has no case for that type. Otherwise the package is selected and the badge and
        // its stored description are cleared once.
        if (TextUtil.isValidate(stickerEntity)) {
            if (stickerEntity.stickerPackageType == StickerPackageType.Store) {
                if (TextUtil.isValidate(onStickerTabClickListener)) {
                    onStickerTabClickListener.onForkStoreClick(v);
                }
            } else {
                if (!stickerEntity.isDownloading) {
                    if (stickerEntity.isDownloadFailed) {
                        UpdateStickerProgressViewEvent updateStickerProgressViewEvent = new
                            UpdateStickerProgressViewEvent(stickerEntity, "Download");
                        EventBus.getDefault().post(updateStickerProgressViewEvent);
                    } else {
                        // Selection needs a listener; without one the tap changes nothing.
                        if (TextUtil.isValidate(onStickerTabClickListener)) {
                            reset_iv.setVisibility(GONE);
                            sticker_package_icon_iv.setAlpha(1f);
                            sticker_package_icon_iv.setVisibility(VISIBLE);
                            onStickerTabClickListener.onSingleStickerPackageClick(stickerEntity.localBean);
                            if (isStickerNew) {
                                isStickerNew = false;
                                sticker_new_artv.setVisibility(GONE);
                                NewStickerManager.deleteDescriptions(stickerEntity.id);
                            }
                        }
                    }
                }
            }
        }
    }

    public void onEventMainThread(NewStickerScanEvent newStickerScanEvent) {
        // Scan events match by addon id. The badge and stored description are cleared only if the
        // badge is currently set.
        if (newStickerScanEvent.getAddonId() == stickerEntity.id) {
            if (isStickerNew) {
                isStickerNew = false;
                sticker_new_artv.setVisibility(GONE);
                NewStickerManager.deleteDescriptions(stickerEntity.id);
            }
        }
    }

    public void onEventMainThread(UpdateStickerProgressViewEvent updateStickerProgressViewEvent) {
        if (TextUtil.isValidate(updateStickerProgressViewEvent)
                && TextUtil.isValidate(stickerEntity)) {
            // Download updates match by the packages field rather than by id, so every tile with
            // an equal packages value reacts. Update types not listed here fall through with no
            // effect.
            if (TextUtil.isValidate(updateStickerProgressViewEvent.getStickerEntity())
                    && updateStickerProgressViewEvent.getStickerEntity().packages.equals(stickerEntity.packages)) {
                switch (updateStickerProgressViewEvent.getUpdateType()) {
                    case "onSuccess":
                        // On success the package is marked new and this is persisted through
                        // NewStickerManager. Both download flags are cleared and the thumbnail is
                        // reloaded at full alpha.
                        isStickerNew = true;
                        NewStickerManager.writeDescriptions(stickerEntity.id);

                        sticker_new_artv.setVisibility(VISIBLE);
                        stickerEntity.isDownloading = false;
                        stickerEntity.isDownloadFailed = false;

                        reset_iv.setVisibility(GONE);
                        sticker_package_icon_iv.setVisibility(VISIBLE);
                        sticker_package_icon_iv.setAlpha(1f);
                        Bitmap bmTmp = AddonManager.thumbnailForStickerInfo(stickerEntity.localBean,
                                AddonManager.FOLDER_THUMBNAIL_SIZE);
                        sticker_package_icon_iv.setImageBitmap(bmTmp);


                        progress_bar_iv.setVisibility(GONE);

                        break;
                    case "onFailure":
                        // On failure the icon is hidden, the retry icon is shown and the bar is
                        // reset to empty, so the next start begins from zero.
                        stickerEntity.isDownloading = false;
                        stickerEntity.isDownloadFailed = true;

                        reset_iv.setVisibility(VISIBLE);
                        sticker_package_icon_iv.setAlpha(0f);

                        progress_bar_iv.setVisibility(GONE);
                        progress_bar_iv.setPadding(Padding, Padding, ProgressBarWidth - Padding, Padding);

                        break;
                    case "onImageSuccess":
                    case "onImageFailure":
                        // Image events keep the download marked as under way and refresh the
                        // dimmed thumbnail without touching the progress bar.
                        stickerEntity.isDownloading = true;

                        reset_iv.setVisibility(GONE);
                        sticker_package_icon_iv.setAlpha(0.5f);

                        bmTmp = AddonManager.thumbnailForStickerInfo(stickerEntity.localBean,
                                AddonManager.FOLDER_THUMBNAIL_SIZE);
                        sticker_package_icon_iv.setImageBitmap(bmTmp);
                        break;
                    case "onProgress":
                        stickerEntity.isDownloading = true;

                        reset_iv.setVisibility(GONE);
                        sticker_package_icon_iv.setAlpha(0.5f);

                        progress_bar_iv.setVisibility(VISIBLE);
                        // Right padding shrinks linearly from ProgressBarWidth - Padding at 0% to
                        // Padding at 100%. For example, width 130, padding 3 and progress 40 give
                        // (130-6)*60/100+3 = 77. The update is skipped while the right padding is
                        // 0.
                        if (progress_bar_iv.getPaddingRight() > 0) {
                            progress_bar_iv.setPadding(Padding, Padding,
                                    (ProgressBarWidth - Padding * 2) * (100 - updateStickerProgressViewEvent.getProgress
                                            ()) / 100 + Padding, Padding);
                        }
                        break;
                    case "onStart":
                        // On start the bar is reset to empty before it is shown, and the dimmed
                        // thumbnail is reloaded.
                        stickerEntity.isDownloading = true;

                        reset_iv.setVisibility(GONE);
                        sticker_package_icon_iv.setAlpha(0.5f);

                        bmTmp = AddonManager.thumbnailForStickerInfo(stickerEntity.localBean,
                                AddonManager.FOLDER_THUMBNAIL_SIZE);
                        sticker_package_icon_iv.setImageBitmap(bmTmp);

                        progress_bar_iv.setPadding(Padding, Padding, ProgressBarWidth - Padding, Padding);
                        progress_bar_iv.setVisibility(VISIBLE);
                        break;
                }
            }
        }
    }

}
