/*
 * Shares a timeline post's photos to social platforms. The entry points that take a Context store
 * it in a static field, download the post's images through FrescoPhotoDownload, compose them into
 * one bitmap, and hand that bitmap to getShare or emojiShare. Those two methods dispatch on a
 * platform key from ShareMedia to ShareSDK, the Umeng social controller, a Weibo edit dialog or
 * the system share chooser. Every later step reads the context back through getContext, so one of
 * the Context-taking entry points must run before the bitmap-level methods are called directly.
 * Result messages come from the two listener builders at the end.
 */
package com.lanredor.academy.fork.support.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoDownload;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoDownloadListener;
import com.lanredor.academy.fork.fresco.download.FrescoPhotoInfo;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;
import com.lanredor.academy.fork.widgets.IOSDialog.ForkSinaShareEditPageDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareUtil {

    /**
     * Platform keys matched by the switch statements in getShare and emojiShare and by the equals
     * check in getShareListener; the same strings fill ShareMedia.
     */
    public static final String SinaWeibo = "SinaWeibo";
    public static final String Wechat_2 = "Wechat";
    public static final String WechatMoments_2 = "WechatMoments";
    public static final String QQ = "QQ";
    public static final String QZone = "QZone";
    public static final String Facebook = "Facebook";
    public static final String Twitter = "Twitter";
    public static final String Instagram = "Instagram";

    /**
     * Icons, labels (ShareText) and keys (ShareMedia) are parallel arrays: position i in each
     * describes the same platform, so all three must be reordered together. For example, position
     * 3 holds the QQ icon, the R.string.QQ label and the key "QQ".
     */
    public static final int[] ShareRes = {R.drawable.icon_40_social_round_weibo, R.drawable.icon_40_social_round_wechat, R.drawable.icon_40_social_round_moments,
            R.drawable.icon_40_social_round_qq, R.drawable.icon_40_social_round_qzone, R.drawable.icon_40_social_round_facebook, R.drawable.icon_40_social_round_twitter,
            R.drawable.icon_40_social_round_instagram};

    /**
     * Resolved once, when the class is first initialised, so App.getResource() has to be usable
     * before any ShareUtil member is touched.
     */
    public static final String ShareText[] = {
            App.getResource().getString(R.string.WEIBO),
            App.getResource().getString(R.string.WECHAT),
            App.getResource().getString(R.string.MOMENTS),
            App.getResource().getString(R.string.QQ),
            App.getResource().getString(R.string.QZONE),
            App.getResource().getString(R.string.FACEBOOK),
            App.getResource().getString(R.string.TWITTER),
            App.getResource().getString(R.string.INSTAGRAM)};

    public static final String ShareMedia[] = {SinaWeibo, Wechat_2, WechatMoments_2, QQ, QZone, Facebook, Twitter, Instagram};

    /**
     * Positions into the three parallel arrays; position 0, SinaWeibo, has no named constant here.
     */
    public static final int WeChatIndex = 1;
    public static final int MomentsIndex = 2;
    public static final int QQIndex = 3;
    public static final int QZoneIndex = 4;
    public static final int FacebookIndex = 5;
    public static final int TwitterIndex = 6;
    public static final int InstagramIndex = 7;

    /**
     * Read by every method below through getContext and written by emojiShare(Context, ...) and
     * getShareListener, so the most recent caller's context is the one used. Several paths cast it
     * to Activity.
     */
    private static Context mContext = null;

    /**
     * Downloads the post's first final photo as a one-image batch (count 1, index 0), shrinks it
     * and sends it as a sticker through emojiShare(String, Bitmap). Nothing is reported back to
     * the caller, and a failed or missing download ends silently.
     */
    public static void emojiShare(Context context, TimelineBean bean, String platform) {
        mContext = context;
        FrescoPhotoInfo frescoPhotoInfo = TimelineBean.firstFinalPhotoUrl(bean);
        new FrescoPhotoDownload(context, new FrescoPhotoDownloadListener() {

            @Override
            public void onUpdate(int progress, int index) {

            }

            @Override
            public void done(Map<String, Bitmap> multiBitmap) {
                // The result map is keyed by photo URL, so the lookup uses the same
                // FrescoPhotoInfo that was requested.
                if (multiBitmap.containsKey(frescoPhotoInfo.getUrl())) {
                    Bitmap finalBmp = multiBitmap.get(frescoPhotoInfo.getUrl());
                    if (finalBmp != null) {
                        // Reduced in two squareScaleBitmap passes, 500 and then 250, before being
                        // sent as a sticker.
                        finalBmp = BitmapUtil.squareScaleBitmap(finalBmp, 500.0F);
                        finalBmp = BitmapUtil.squareScaleBitmap(finalBmp, 250.0F);
                        emojiShare(platform, finalBmp);
                    }
                }
            }

            @Override
            public void failure() {


            }
        }, 1).setImageUri(frescoPhotoInfo, 0);
    }

    /**
     * Chooses which images to download and how to compose them. An Instagram share takes only the
     * first photo with a logo added. A post whose user_screen_name equals the signed-in screen
     * name uses the photos without header info. Any other post uses the photos with header info.
     * Progress, done and failure are forwarded to the caller's listener, and done is forwarded
     * before getShare starts, so the caller sees the bitmaps before the platform share opens. A
     * null platform throws on the first equals call.
     */
    @SuppressLint("SdCardPath")
    public static void getShareListener(Context context,
                                        TimelineBean bean,
                                        String platform,
                                        FrescoPhotoDownloadListener listener) {

        mContext = context;
        if (platform.equals(Instagram)) {

            FrescoPhotoInfo frescoPhotoInfo = TimelineBean.firstFinalPhotoUrl(bean);
            new FrescoPhotoDownload(context, new FrescoPhotoDownloadListener() {

                @Override
                public void onUpdate(int progress, int index) {

                    listener.onUpdate(progress, index);
                }

                @Override
                public void done(Map<String, Bitmap> multiBitmap) {
                    // A completed download that lacks the requested URL is reported as failure
                    // rather than done.
                    if (multiBitmap.containsKey(frescoPhotoInfo.getUrl())) {
                        listener.done(multiBitmap);
                        getShare(platform, ForkPhotosUtil.addLogoWithImage(multiBitmap.get(frescoPhotoInfo.getUrl()), context));

                    } else {
                        listener.failure();
                    }

                }

                @Override
                public void failure() {
                    listener.failure();

                }
            }, 1).setImageUri(frescoPhotoInfo, 0);
        } else if (bean != null && TextUtil.isValidate(GlobalHelper.getUserScreenName()) && bean.user_screen_name.equals(GlobalHelper.getUserScreenName())) {
            List<FrescoPhotoInfo> frescoPhotoInfoList = TimelineBean.allPhotoUrlWithOutHeaderInfo(bean);
            // Without a photo list there is nothing to compose, so the caller is told of failure
            // at once and no download starts.
            if (frescoPhotoInfoList != null) {
                // The batch size is set to the list size and each photo is queued with its list
                // position as its index, so the downloader knows how many images to expect before
                // any is queued.
                FrescoPhotoDownload frescoPhotoDownload = new FrescoPhotoDownload(context, new FrescoPhotoDownloadListener() {

                    @Override
                    public void onUpdate(int progress, int index) {

                        listener.onUpdate(progress, index);
                    }

                    @Override
                    public void done(Map<String, Bitmap> multiBitmap) {

                        listener.done(multiBitmap);
                        getShare(platform, ForkPhotosUtil.drawSharedMyPictureWithoutPrevWithAppLinkSize(context, bean, multiBitmap));

                    }

                    @Override
                    public void failure() {
                        listener.failure();

                    }
                }, frescoPhotoInfoList.size());
                for (int i = 0; i < frescoPhotoInfoList.size(); i++) {
                    frescoPhotoDownload.setImageUri(frescoPhotoInfoList.get(i), i);
                }
            } else {
                listener.failure();
            }
        } else {
            // Other users' posts take this branch, and so does any call with a null bean or no
            // valid signed-in screen name.
            List<FrescoPhotoInfo> frescoPhotoInfoList = TimelineBean.allPhotoUrlWithHeaderInfo(bean);
            if (frescoPhotoInfoList != null) {
                FrescoPhotoDownload frescoPhotoDownload = new FrescoPhotoDownload(context, new FrescoPhotoDownloadListener() {

                    @Override
                    public void onUpdate(int progress, int index) {

                        listener.onUpdate(progress, index);
                    }

                    @Override
                    public void done(Map<String, Bitmap> multiBitmap) {

                        listener.done(multiBitmap);
                        getShare(platform, ForkPhotosUtil.drawSharedPictureWithoutPrevWithAppLinkSize(context, bean, multiBitmap));

                    }

                    @Override
                    public void failure() {
                        listener.failure();

                    }
                }, frescoPhotoInfoList.size());
                for (int i = 0; i < frescoPhotoInfoList.size(); i++) {
                    frescoPhotoDownload.setImageUri(frescoPhotoInfoList.get(i), i);
                }
            } else {
                listener.failure();
            }

        }

    }

    /**
     * Sends a bitmap as a sticker. Only the Wechat_2 and QQ keys are handled; any other key does
     * nothing. Both paths run without alerts (isShowAlert false) and write no temporary file,
     * because the WeChat path passes the bitmap in memory.
     */
    public static void emojiShare(String platform, Bitmap finalBmp) {
        switch (platform) {
            case Wechat_2: {
                // initSDK is paired with the stopSDK call in each ShareSDKListener callback.
                ShareSDK.initSDK(getContext());
                Platform weChat = ShareSDK.getPlatform(getContext(), Wechat.NAME);
                Platform.ShareParams wechatShareParams = new Platform.ShareParams();
                wechatShareParams.setShareType(Platform.SHARE_EMOJI);
                wechatShareParams.setImageData(finalBmp);
                weChat.setPlatformActionListener(ShareSDKListener(false, null));
                weChat.share(wechatShareParams);
            }

            break;
            case QQ: {
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                mController.getConfig().closeToast();
                UMImage mUMImage = new UMImage(getContext(), finalBmp);
                // Requires getContext() to be an Activity; otherwise the cast throws
                // ClassCastException.
                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) getContext(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTitle("#FORK");
                qqShareContent.setShareContent("");
                qqShareContent.setTargetUrl(UrlHelper.Site);
                qqShareContent.setShareImage(mUMImage);
                mController.setShareMedia(qqShareContent);
                PostShare(mController, SHARE_MEDIA.QQ, false);

            }
            break;
        }
    }

    /**
     * Sends a finished bitmap to the platform named by a ShareMedia key. The WeChat paths write
     * the bitmap to a cache JPEG, share it by path and let the listener delete that file when the
     * share ends. QQ and QZone go through the Umeng controller with alerts on. Facebook, Twitter
     * and Instagram open the system chooser, and SinaWeibo opens an edit dialog. An unknown key
     * builds a controller and an image but posts nothing.
     */
    public static void getShare(String platform, Bitmap finalBmp) {
        switch (platform) {
            case SinaWeibo: {
                showForkSinaShareEditPageDialog(finalBmp);
            }
            break;
            case WechatMoments_2: {
                ShareSDK.initSDK(getContext());
                Platform moments = ShareSDK.getPlatform(getContext(), WechatMoments.NAME);
                Platform.ShareParams wechatMomentsShareParams = new Platform.ShareParams();
                wechatMomentsShareParams.setShareType(Platform.SHARE_IMAGE);
                // getImagePath is called with null, so a new cache file is written whenever the
                // bitmap is usable. The same path is handed to the listener for deletion.
                String WechatMomentsImagePath = getImagePath(null, finalBmp);
                wechatMomentsShareParams.setImagePath(WechatMomentsImagePath);

                moments.setPlatformActionListener(ShareSDKListener(true, WechatMomentsImagePath));
                moments.share(wechatMomentsShareParams);
            }
            break;
            case Wechat_2: {

                ShareSDK.initSDK(getContext());
                Platform weChat = ShareSDK.getPlatform(getContext(), Wechat.NAME);
                Platform.ShareParams wechatShareParams = new Platform.ShareParams();
                wechatShareParams.setShareType(Platform.SHARE_IMAGE);
                String WechatImagePath = getImagePath(null, finalBmp);
                wechatShareParams.setImagePath(WechatImagePath);

                weChat.setPlatformActionListener(ShareSDKListener(true, WechatImagePath));
                weChat.share(wechatShareParams);
            }
            break;
            case QQ: {
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                // Turns off the controller's own toast, so feedback comes only from PostShare.
                mController.getConfig().closeToast();
                UMImage mUMImage = new UMImage(getContext(), finalBmp);

                UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) getContext(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qqSsoHandler.addToSocialSDK();
                QQShareContent qqShareContent = new QQShareContent();
                qqShareContent.setTitle("#FORK");
                qqShareContent.setShareContent("");
                qqShareContent.setTargetUrl(UrlHelper.Site);
                qqShareContent.setShareImage(mUMImage);
                mController.setShareMedia(qqShareContent);
                PostShare(mController, SHARE_MEDIA.QQ, true);

            }
            break;
            case QZone: {
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                mController.getConfig().closeToast();
                UMImage mUMImage = new UMImage(getContext(), finalBmp);
                QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) getContext(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
                qZoneSsoHandler.addToSocialSDK();
                QZoneShareContent qzone = new QZoneShareContent();
                qzone.setTitle("FORK");
                qzone.setShareContent(" ");
                qzone.setTargetUrl(UrlHelper.Site);
                qzone.setShareImage(mUMImage);
                mController.setShareMedia(qzone);
                PostShare(mController, SHARE_MEDIA.QZONE, true);
            }
            break;
            case Facebook:
            case Twitter:
            case Instagram:
                // ACTION_SEND with an image MIME type and a file Uri in EXTRA_STREAM lets the
                // chooser offer apps that accept images. The text extra carries the hashtag.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                File media = new File(getImagePath(null, finalBmp));
                Uri uri = Uri.fromFile(media);
                share.putExtra(Intent.EXTRA_STREAM, uri);
                share.putExtra(Intent.EXTRA_TEXT, " #FORK# ");
                getContext().startActivity(Intent.createChooser(share, "Share to"));
                break;
            default:
                UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
                mController.getConfig().closeToast();
                UMImage mUMImage = new UMImage(getContext(), finalBmp);

                break;
        }
    }

    /**
     * The dialog is built on the stored context with the bitmap attached and cannot be cancelled
     * (setCancelable(false)).
     */
    public static void showForkSinaShareEditPageDialog(Bitmap finalBmp) {
        ForkSinaShareEditPageDialog.newInstance(getContext()).builder().setPlatform().setBitmap(finalBmp).setCancelable(false).show();

    }

    /**
     * Returns null until emojiShare(Context, ...) or getShareListener has stored a context.
     */
    public static Context getContext() {
        return mContext;
    }

    /**
     * Writes finalBmp as a quality-100 JPEG named after the current millisecond into the
     * "screenshot" cache directory and returns the file's absolute path, ending in /<millis>.jpg.
     * It writes only when path is empty and the bitmap exists and is not recycled. Otherwise, or
     * if any Throwable occurs, the given path comes back unchanged, so a null input then yields
     * null.
     */
    public static String getImagePath(String path, Bitmap finalBmp) {

        try {
            if (TextUtils.isEmpty(path) && finalBmp != null && !finalBmp.isRecycled()) {
                String dir = com.mob.tools.utils.R.getCachePath(getContext(), "screenshot");
                File file = new File(dir, String.valueOf(System.currentTimeMillis()) + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                finalBmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                path = file.getAbsolutePath();

            }
        } catch (Throwable ignored) {

        }

        return path;

    }

    /**
     * Builds the ShareSDK callback, where every outcome stops the SDK started by initSDK. With
     * isShowAlert true, each outcome deletes imagePath. Success and error also post a message to
     * the UI thread, and an error shows the network-error text when App.isNetConnect() is false.
     * With isShowAlert false nothing else happens, which fits the null path that emojiShare
     * passes.
     */
    private static PlatformActionListener ShareSDKListener(boolean isShowAlert, String imagePath) {
        return new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ShareSDK.stopSDK(getContext());
                if (isShowAlert) {
                    ((Activity) getContext()).runOnUiThread(() -> {
                        AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_SUCCESS)).show();
                    });
                    FileUtil.deleteFile(imagePath);
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ShareSDK.stopSDK(getContext());
                if (isShowAlert) {
                    FileUtil.deleteFile(imagePath);
                    if (App.isNetConnect()) {
                        ((Activity) getContext()).runOnUiThread(() -> {
                            AppMessage.makeAlertText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_FAILED)).show();
                        });
                    } else {
                        ((Activity) getContext()).runOnUiThread(() -> {
                            AppMessage.makeAlertText((Activity) getContext(), getContext().getString(R.string.ALERT_NETWORK_ERROR)).show();
                        });
                    }

                }

            }

            @Override
            public void onCancel(Platform platform, int i) {
                ShareSDK.stopSDK(getContext());
                if (isShowAlert) {
                    FileUtil.deleteFile(imagePath);
                }

            }
        };
    }

    /**
     * Posts the controller's prepared share media to the given platform. Status 200 shows a
     * success message when isShowAlert is true, and the listed negative codes show a failure
     * message; onStart and any other code do nothing. Unlike ShareSDKListener, these messages are
     * shown directly, without runOnUiThread.
     */
    public static void PostShare(UMSocialService controller, SHARE_MEDIA platform, final boolean isShowAlert) {
        controller.postShare(getContext(), platform,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                        if (eCode == 200) {
                            if (isShowAlert) {
                                AppMessage.makeSuccessText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_SUCCESS)).show();
                            }

                        } else if (eCode == -101 ||
                                eCode == -102 ||
                                eCode == -103 ||
                                eCode == -104 ||
                                eCode == -105) {
                            // Umeng error codes -101 to -105 mean the share failed
                            if (isShowAlert) {
                                AppMessage.makeAlertText((Activity) getContext(), getContext().getString(R.string.TEXT_SHARE_FAILED)).show();
                            }

                        }
                    }
                });
    }

}
