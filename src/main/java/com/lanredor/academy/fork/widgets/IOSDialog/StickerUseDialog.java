/*
 * Builds a modal dialog that previews one sticker from an addon package and lets the user pick it.
 * newInstance creates the Dialog, builder inflates the layout and wires dismissal, setLayout finds
 * the sticker, renders its thumbnail and wires the use button, and show displays it. The Dialog
 * sits in a static field, so each newInstance call replaces the dialog that every earlier instance
 * also points to. builder must run before setLayout, because setLayout writes into the image and
 * button views that builder looks up.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.events.StickerUseClickEvent;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class StickerUseDialog {

    private ImageView sticker_image_iv;
    private AMediumTextView sticker_btn_amtv;

    /**
     * Static and shared by all instances; it stays null until the first newInstance call.
     */
    private static Dialog dialog;
    private Context mContext;
    private OnStickerUseDialogBtnClickListener onStickerUseDialogBtnClickListener;

    private StickerUseDialog(Context context) {
        mContext = context;
    }

    public static StickerUseDialog newInstance(Context context) {
        StickerUseDialog stickerUseDialog = new StickerUseDialog(context);
        // The dialog exists before builder runs, so setCancelable and show can act on it before or
        // after the layout is set.
        dialog = new Dialog(context, R.style.ShareDialogStyle);
        return stickerUseDialog;
    }

    public StickerUseDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_view_sticker_use_dialog, null);
        // 获取自定义Dialog布局中的控件
        View root_layout_rl = view.findViewById(R.id.root_layout_rl);
        View content_layout_rl = view.findViewById(R.id.content_layout_rl);
        ImageView dialog_close_iv = (ImageView) view.findViewById(R.id.dialog_close_iv);
        ARegularTextView dialog_title_artv = (ARegularTextView) view.findViewById(R.id.dialog_title_artv);

        sticker_image_iv = (ImageView) view.findViewById(R.id.sticker_image_iv);
        sticker_btn_amtv = (AMediumTextView) view.findViewById(R.id.sticker_btn_amtv);

        //设置字体
        FontsUtil.applyARegularFont(getContext(), dialog_title_artv);
        FontsUtil.applyAMediumFont(getContext(), sticker_btn_amtv);

        // 给关闭按钮设置监听器点击关闭
        View.OnClickListener cancelClickListener = v -> {
            dialog.dismiss();
        };
        root_layout_rl.setOnClickListener(cancelClickListener);
        content_layout_rl.setOnClickListener(cancelClickListener);
        dialog_close_iv.setOnClickListener(cancelClickListener);

        // Each dismissal clears the preview bitmap from the image view, so the view stops holding
        // it.
        dialog.setOnDismissListener(dialog1 -> {
            sticker_image_iv.setImageBitmap(null);
        });
        dialog.setContentView(view);
        return this;
    }

    public StickerUseDialog setCancelable(boolean sign) {
        dialog.setCancelable(sign);
        return this;
    }

    public StickerUseDialog setOnStickerUseDialogBtnClickListener(OnStickerUseDialogBtnClickListener onStickerUseDialogBtnClickListener) {
        this.onStickerUseDialogBtnClickListener = onStickerUseDialogBtnClickListener;
        return this;
    }

    /**
     * If the package id is not valid, the cache has no list, or no sticker has the requested
     * index, nothing is drawn and the use button gets no listener, yet the builder is still
     * returned.
     */
    public StickerUseDialog setLayout(AddonsBean bean) {
        String packageID = StickerEntityManager.getInstance().getPackageWithAddonID(bean.id);
        if (TextUtil.isValidate(packageID)) {
            List<StickerData> stickerDatas = AddonManager.getStickersDataCache(packageID);
            if (stickerDatas != null) {
                for (StickerData item : stickerDatas) {
                    // Stickers match on their index alone, and the break below keeps only the
                    // first match.
                    if (item.getIndex() == bean.need_add_sticker_index) {
                        final StickerData stickerData = item;

                        ForkFile forkFile = stickerData.getForkFile();
                        // Square ARGB_8888 canvas that is 130 dp on each side, converted to
                        // pixels, which receives the thumbnail.
                        Bitmap baseBitmap = Bitmap.createBitmap(DensityUtil.dip2px(130.0F), DensityUtil.dip2px(130.0F), Bitmap.Config.ARGB_8888);
                        // The drawing at the requested index is built from the sticker's fork
                        // file, rendered into baseBitmap, and destroyed once the bitmap holds the
                        // image.
                        Drawing faces = new Drawing(forkFile.drawingAtIndex(bean.need_add_sticker_index, baseBitmap));
                        faces.thumbnail(baseBitmap, getContext().getString(R.string.TEXT_BUBBLE_TYPE));
                        faces.destroy();
                        sticker_image_iv.setImageBitmap(baseBitmap);

                        // The button dismisses the dialog first, then reports the same sticker
                        // twice: to the listener if one is set, and as a post on the default
                        // EventBus, each with its own event object.
                        sticker_btn_amtv.setOnClickListener(v -> {
                            dialog.dismiss();
                            if (onStickerUseDialogBtnClickListener != null) {
                                onStickerUseDialogBtnClickListener.onStickerUseDialogBtnClick(new StickerUseClickEvent(stickerData));
                            }
                            EventBus.getDefault().post(new StickerUseClickEvent(stickerData));
                        });
                        break;
                    }
                }
            }
        }
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        // The null check covers calls made before any newInstance has created the dialog.
        return dialog != null && dialog.isShowing();
    }

    /**
     * Receives the sticker chosen with the use button, along with the EventBus post.
     */
    public interface OnStickerUseDialogBtnClickListener {
        void onStickerUseDialogBtnClick(StickerUseClickEvent stickerUseClickEvent);
    }
}
