/*
 * Shows a web store page for one sticker addon, named by an int from the launching intent, and
 * connects that page to native download logic. Setup reads the id, inflates and binds the views,
 * configures the WebView, starts a background read of locally known sticker addons and loads the
 * store URL with the id appended. The page talks to native code in two ways: it passes a JSON
 * payload through the "android" script object, and it navigates to custom-scheme URLs that the
 * WebView client intercepts. Native code answers by loading script URLs built by
 * StoreViewController, which report download progress and which addons are downloaded.
 * mStoreViewBeanList and its JSON form AddonsJson are changed from both background threads and the
 * UI thread, and those changes are synchronized on the activity.
 */
package com.lanredor.academy.fork.ui.activity.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.StoreViewBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.events.StickerDataNotifyEvent;
import com.lanredor.academy.fork.support.events.UpdateDownloadProgressMessageEvent;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.manager.NewStickerManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForkSingleAddonActivity extends AbstractAppCompatActivity {

    /**
     * Intent extra key for the addon id; if the extra is absent the id stays 0, and that 0 is
     * still appended to the store URL.
     */
    public static final String AddonIdIntent = "AddonIdIntent";

    /**
     * Resolved once, when the class is initialized, through App.getResource(), so App's resources
     * must be available by then.
     */
    private static final String ForkTitle = App.getResource().getString(R.string.TAB_SHOP_STICKER);

    @InjectView(R.id.back_iv)
    ImageView back_iv;
    @InjectView(R.id.fragment_title_amtv)
    AMediumTextView fragment_title_amtv;
    @InjectView(R.id.fragment_fork_webview)
    WebView fragment_fork_webview;
    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;

    private int mAddonId;
    /**
     * Last payload the page sent through sendMessageToAndroid. It is parsed on a background thread
     * when the page navigates to the startDownload URL, so the page has to send it before that
     * navigation.
     */
    private String mReceiveValue;

    /**
     * Downloaded flag per addon id, filled by loadAddonsJson from local descriptions and updated
     * by handlerJson as downloads start and finish.
     */
    private List<StoreViewBean> mStoreViewBeanList;

    /**
     * Serialized copy of mStoreViewBeanList, rebuilt after each change and handed to the page by
     * storeViewSetDownloadedButtonVisible.
     */
    private String AddonsJson = "";

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mAddonId = intent.getIntExtra(AddonIdIntent, 0);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_fork_single_addon_web);
        // Injection must come after setContentView so the ids resolve in the inflated layout; the
        // event bus registration here is undone in onDestroy.
        ButterKnife.inject(this);
        App.RegisterEventBus(this);

        FontsUtil.applyAMediumFont(this, fragment_title_amtv);
    }

    @Override
    protected void initializeData() {
        // Remote inspection of WebView contents is turned on only for debuggable builds, and only
        // on API 19 and later, where this call exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // The list must exist before initializeViews calls loadAddonsJson, whose background thread
        // adds to it.
        mStoreViewBeanList = new ArrayList<>();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initializeViews() {
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        fragment_title_amtv.setText(ForkTitle);

        WebSettings webSingleSettings = fragment_fork_webview.getSettings();

        webSingleSettings.setDefaultTextEncodingName("utf-8");

        // 是否允许执行js 默认为false
        webSingleSettings.setJavaScriptEnabled(true);

        // setMixedContentMode only exists from API 21.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            webSingleSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        fragment_fork_webview.setWebViewClient(new LinkWebViewClient());
        fragment_fork_webview.setWebChromeClient(new LinkWebChromeClient());
        // Page script reaches JavaScriptObject under the global name android.
        fragment_fork_webview.addJavascriptInterface(new JavaScriptObject(), "android");
        fragment_fork_webview.requestFocus();

        // addons.json
        loadAddonsJson();

        // For example, an addon id of 42 loads UrlHelper.StickerUrl followed by "42".
        fragment_fork_webview.loadUrl(String.format("%1$s%2$s", UrlHelper.StickerUrl,
                String.valueOf(mAddonId)));
    }

    @OnClick(R.id.back_iv)
    void back_iv_click(final View v) {
        // The back button and the hardware back key both leave through keyBack.
        keyBack();
    }

    /**
     * Records the addon in the local "stickers" descriptions, reloads sticker entities and
     * notifies listeners before the download starts. Each download callback posts to the main
     * looper, because WebView.loadUrl has to run on the UI thread.
     */
    private void downloadStickerAddon(final LocalBean localBean) {
        LogUtil.d("startDownload", "downloadStickerAddon");
        AddonManager.descriptionsWithAddonTypeAddAddon("stickers", localBean);
        StickerEntityManager.getInstance().initializeData();

        EventBus.getDefault().post(new StickerDataNotifyEvent());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AddonManager.downloadAddon(localBean, AddonManager.THUMBNAIL_SIZES, DensityUtil.previewStickerWidth(),
                    new IDownloadCallback() {
                        @Override
                        public void onProgress(long bytesWritten, long totalSize) {
                            super.onProgress(bytesWritten, totalSize);
                            // For example, 512 of 2048 bytes gives 25.0, which is sent as 25.
                            // Exactly 100 is skipped here because onSuccess sends 100 after the
                            // JSON is updated.
                            final float progress = bytesWritten * 100.0f / totalSize;
                            if (progress != 100.0f) {
                                // use ui thread
                                new Handler(Looper.getMainLooper()).post(() ->
                                    fragment_fork_webview.loadUrl(
                                        StoreViewController.storeViewUpdateProgress(localBean.addon_id, (int)progress)));
                            }
                        }

                        @Override
                        public void onSuccess(String filePath, Response response, byte[] response_str) {
                            // On success the failed flag is cleared and the descriptions are
                            // written. Then, on the UI thread, the addon is marked downloaded in
                            // the JSON before the page is told 100.
                            StickerEntityManager.getInstance().setIsDownloadFailed(localBean.packages, false);
                            NewStickerManager.writeDescriptions(localBean.addon_id);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                handlerJson(localBean.addon_id, true);
                                fragment_fork_webview.loadUrl(
                                    StoreViewController.storeViewUpdateProgress(localBean.addon_id, 100));
                            });
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            // use ui thread
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // On failure the page's progress for this addon is reset to 0, and
                                // its entry keeps the false status that was set when the download
                                // was requested.
                                fragment_fork_webview.loadUrl(
                                    StoreViewController.storeViewUpdateProgress(localBean.addon_id, 0));
                            });
                        }
                    });
            }
        });
    }

    /**
     * Receives progress events on the main thread, by the EventBus onEventMainThread convention.
     * At 100 percent the addon is marked downloaded before the percentage is forwarded to the
     * page.
     */
    public synchronized void onEventMainThread(UpdateDownloadProgressMessageEvent event) {
        if (event.getUpdateProgressBean().percentage == 100) {
            handlerJson(event.getUpdateProgressBean().addon_id, true);
        }

        fragment_fork_webview.loadUrl(
            StoreViewController.storeViewUpdateProgress(event.getUpdateProgressBean().addon_id,
                event.getUpdateProgressBean().percentage));
    }

    /**
     * Sets the status on every entry matching addonId, or appends one entry if none match, then
     * reserializes the list. For example, [(1,true)] with (2,false) becomes [(1,true),(2,false)],
     * and a later (2,true) flips that entry. The method is synchronized because both the UI thread
     * and download threads call it.
     */
    final synchronized void handlerJson(int addonId, boolean status) {
        boolean hasAddonId = false;
        for (StoreViewBean storeViewBean : mStoreViewBeanList) {
            if (storeViewBean.addon_id == addonId) {
                hasAddonId = true;
                storeViewBean.status = status;
            }
        }
        if (!hasAddonId) {
            mStoreViewBeanList.add(new StoreViewBean(addonId, status));
        }
        AddonsJson = new Gson().toJson(mStoreViewBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart(ForkSingleAddonActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd(ForkSingleAddonActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before super so no events reach the activity while it is being torn
        // down.
        App.UnregisterEventBus(this);
        super.onDestroy();
    }

    public class JavaScriptObject {

        @JavascriptInterface
        public void sendMessageToAndroid(String action, String receiveValue) {
            mReceiveValue = receiveValue;
        }
    }

    public void loadAddonsJson() {
        // Descriptions are read off the UI thread, and the list is left untouched unless
        // TextUtil.isValidate accepts the result. A local status of 1 maps to true.
        new Thread(() -> {
            List<LocalBean> localBeanList = AddonManager.descriptionsWithAddonType("stickers");
            if (TextUtil.isValidate(localBeanList)) {
                synchronized (ForkSingleAddonActivity.this) {
                    for (LocalBean localBean : localBeanList) {
                        mStoreViewBeanList.add(new StoreViewBean(localBean.addon_id,
                            (localBean.status == 1) ? true : false));
                    }
                    AddonsJson = new Gson().toJson(mStoreViewBeanList);
                }
            }
        }).start();
    }

    /**
     * Must run on the UI thread. It sends whatever AddonsJson holds at that moment, which is why
     * it runs both when the page finishes loading and again on renderComplete.
     */
    public void storeViewSetDownloadedButtonVisible() {
        fragment_fork_webview.loadUrl(
            StoreViewController.storeViewSetDownloadedButtonVisible(AddonsJson));
    }

    public class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The spinner appears when any page starts and is hidden only by the renderComplete
            // command, not by onPageFinished.
            loading_cpb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            storeViewSetDownloadedButtonVisible();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Routing works as follows. A URL whose host equals UrlHelper.Host is loaded in the
            // same WebView. A URL using the StoreViewController.fork scheme is a command, chosen
            // by its host. Every path returns true, so the WebView never follows a link on its
            // own.
            String Host = Uri.parse(url).getHost();
            String Scheme = Uri.parse(url).getScheme();

            // links without host or scheme (e.g. mailto:) are swallowed like any other unknown link
            if (Host == null || Scheme == null) {
                return true;
            }

            if (Host.equals(UrlHelper.Host)) {
                fragment_fork_webview.loadUrl(url);
            }
            else if (Scheme.equals(StoreViewController.fork)) {
                if (Host.equals(StoreViewController.startDownload)) {
                    // Parsing and the download setup run on a new thread. The id and URLs are
                    // copied onto the addon's localBean, which downloadStickerAddon uses, and the
                    // addon is marked not downloaded before the download begins.
                    new Thread(() -> {
                        final AddonsBean addonsBean = AddonsBean.parse(mReceiveValue, () -> {});
                        if (addonsBean != null) {
                            addonsBean.localBean.addon_id = addonsBean.id;
                            addonsBean.localBean.resource_url = addonsBean.resource_url;
                            addonsBean.localBean.thumbnail_url = addonsBean.thumbnail_url;
                            addonsBean.localBean.thumb_svg_url = addonsBean.thumb_svg_url;
                            handlerJson(addonsBean.id, false);
                            downloadStickerAddon(addonsBean.localBean);
                        }
                    }).start();
                }
                else if (Host.equals(StoreViewController.renderComplete)) {
                    // Runs in the WebView callback, so the view changes and loadUrl happen on the
                    // UI thread.
                    loading_cpb.setVisibility(View.GONE);
                    storeViewSetDownloadedButtonVisible();
                }
            }
            return true;
        }
    }

    /**
     * Forwards console messages to the default handling unchanged.
     */
    private class LinkWebChromeClient extends WebChromeClient {
        public LinkWebChromeClient() {
        }

        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean handled = false;
        // For the back key, keyBack runs and the method reports false; every other key is left to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBack();
            handled = false;
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    protected void keyBack() {
        // Leaving the screen is delegated to IntentUtil, which is given this activity.
        IntentUtil.PushAwayFromLeftInRightOutBack(getActivity());
    }

    private ForkSingleAddonActivity getActivity() {
        return ForkSingleAddonActivity.this;
    }

}
