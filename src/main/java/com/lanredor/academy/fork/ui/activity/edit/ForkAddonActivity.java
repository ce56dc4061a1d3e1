/*
 * Hosts a web sticker shop page in a WebView and bridges it to native sticker handling. Page
 * script calls sendMessageToAndroid to store a payload in mReceiveValue. Navigations to the fork
 * scheme are then read in shouldOverrideUrlLoading as actions that use that payload: open a
 * sticker, start an addon download, or mark rendering done. Per-addon download state lives in
 * mStoreViewBeanList, is serialized to AddonsJson and is pushed back to the page through URLs
 * built by StoreViewController. isFromHomeNav decides whether downloads and sticker picks are
 * handled here or handed on.
 */
package com.lanredor.academy.fork.ui.activity.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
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
import butterknife.OnLongClick;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.ClickStickerBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.StoreViewBean;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.events.DownloadStickerAddonMessageEvent;
import com.lanredor.academy.fork.support.events.FinishActivityMessageEvent;
import com.lanredor.academy.fork.support.events.StickerDataNotifyEvent;
import com.lanredor.academy.fork.support.events.StickerUseClickEvent;
import com.lanredor.academy.fork.support.events.StoryDataListEvent;
import com.lanredor.academy.fork.support.events.UpdateDownloadProgressMessageEvent;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.helper.UrlHelper;
import com.lanredor.academy.fork.support.manager.NewStickerManager;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.base.AbstractFragmentActivity;
import com.lanredor.academy.fork.widgets.CircularProgressBar.CircularProgressBar;
import com.lanredor.academy.fork.widgets.IOSDialog.StickerUseDialog;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ForkAddonActivity extends AbstractFragmentActivity {
    public static final String TAG = ForkAddonActivity.class.getSimpleName();

    @InjectView(R.id.back_iv)
    ImageView back_iv;

    @InjectView(R.id.fragment_title_ltv)
    ARegularTextView fragment_title_ltv;

    @InjectView(R.id.capture_iv)
    ImageView capture_iv;

    @InjectView(R.id.fragment_fork_webview)
    WebView fragment_fork_webview;

    @InjectView(R.id.loading_cpb)
    CircularProgressBar loading_cpb;
    /**
     * Last payload sent by the page through the bridge. Each fork-scheme action parses whatever
     * value arrived most recently.
     */
    String mReceiveValue;
    /**
     * Built lazily on first use and reused after that.
     */
    StickerUseDialog mStickerUseDialog;
    /**
     * One entry per addon id with its downloaded flag. loadAddonsJson and handlerJson fill it
     * while holding the activity's lock.
     */
    private List<StoreViewBean> mStoreViewBeanList;
    /**
     * Gson form of mStoreViewBeanList, rebuilt after every change to the list. It is the empty
     * string until the first rebuild.
     */
    private String AddonsJson = "";
    /**
     * Used both as the intent extra key and as a shared-preference key, which is set on a
     * successful download and cleared in onDestroy.
     */
    public static final String FromHomeNavIntent = "form_home_nav";
    public static final int RequestCode = 22;

    /**
     * True when launched from home navigation. Downloads and sticker picks are then handled here
     * instead of being posted or returned to the caller.
     */
    boolean isFromHomeNav = false;

    /**
     * Resolved once when the class loads.
     */
    private static final String ForkTitle = App.getResource().getString(R.string.TAB_SHOP_STICKER);

    @Override
    protected void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();

        // If the intent fails TextUtil's check or lacks the extra, the flag stays false.
        if (TextUtil.isValidate(intent))
            isFromHomeNav = intent.getBooleanExtra(FromHomeNavIntent, false);
    }

    @Override
    protected void setContentView() {
        super.setContentView();
        // ButterKnife.inject must run after the layout is set and before the font is applied,
        // because fragment_title_ltv is null until injection.
        setContentView(R.layout.activity_fork_addon_web);
        ButterKnife.inject(this);
        // Registration is needed for the onEventMainThread handlers below to receive events.
        // onDestroy undoes it.
        App.RegisterEventBus(this);
        FontsUtil.applyARegularFont(this, fragment_title_ltv);
    }

    @Override
    protected void initializeData() {
        super.initializeData();

        // setWebContentsDebuggingEnabled exists from API 19, and it is enabled only for debuggable
        // builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Created here so that loadAddonsJson and handlerJson have a list to add to.
        mStoreViewBeanList = new ArrayList<>();
    }

    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void initializeViews() {
        super.initializeViews();

        setIsNeedKeyDownBack(false);

        ColorFilterUtil.setDrawableColorFilterWhite(back_iv);
        back_iv.setOnTouchListener(ColorFilterUtil.TouchFocusChange());
        fragment_title_ltv.setText(ForkTitle);
        ButterKnife.findById(getActivity(), R.id.nav_layout_rl).setBackgroundColor(getResources().getColor(R.color.colorTrueblack));

        WebSettings webSettings = fragment_fork_webview.getSettings();
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // JavaScript is required for the page to reach the bridge object registered below.
        webSettings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // This mode lets the page load some insecure subresources; the setting exists only
            // from API 21.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        fragment_fork_webview.setWebViewClient(new LinkWebViewClient());
        fragment_fork_webview.setWebChromeClient(new LinkWebChromeClient());

        // Exposes JavaScriptObject to page script as the global "android". Only methods marked
        // @JavascriptInterface are callable from the page.
        fragment_fork_webview.addJavascriptInterface(new JavaScriptObject(), "android");

        fragment_fork_webview.requestFocus();

        // Runs on its own thread, concurrently with the page load below.
        loadAddonsJson();

        // With a non-empty screen name, the URL carries the user's credentials. For ShopUrl "u",
        // name "a" and token "t" it is "u?screen_name=a&access_token=t" followed by
        // getAndroidVersion(false). Otherwise it is ShopUrl followed by getAndroidVersion(true).
        if (TextUtil.isValidate(GlobalHelper.getUserScreenName())) {
            fragment_fork_webview.loadUrl(String.format("%1$s?screen_name=%2$s&access_token=%3$s%4$s", UrlHelper.ShopUrl, GlobalHelper.getUserScreenName(), GlobalHelper.getUserAccessToken(), UrlHelper.getAndroidVersion(false)));
        } else {
            fragment_fork_webview.loadUrl(String.format("%1$s%2$s", UrlHelper.ShopUrl, UrlHelper.getAndroidVersion(true)));
        }
    }

    @OnClick(R.id.back_iv)
    void cancel_iv_click(View view) {
        keyBack();
    }

    /**
     * Opens capture with is_scroll_last_right set and no sticker preselected.
     */
    @OnClick(R.id.capture_iv)
    void capture_iv_click(View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", true);
        IntentUtil.toCaptureActivity(getActivity(), bundle, "from_home", null);
    }

    @OnLongClick(R.id.capture_iv)
    boolean capture_iv_long_click(View view) {
        List<StoryData> storyDataList = StoryData.getColorLighterGrayStoryDataList();
        // The story list is posted as a sticky event before the editor launches, so the new
        // activity can still read it after it subscribes.
        EventBus.getDefault().postSticky(new StoryDataListEvent(storyDataList));

        Bundle bundle = new Bundle();
        bundle.putBoolean("is_scroll_last_right", true);
        IntentUtil.toPictureEditActivity(getActivity(), bundle, "from_home", "home_tab_activity");
        // Consumes the long press so the ordinary click handler does not also fire.
        return true;
    }

    public class LinkWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown on every page start. It is hidden only by the renderComplete action.
            loading_cpb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The login-dependent user-id call goes first, then the current download states are
            // pushed to the page.
            webViewDidFinishLoad();
            storeViewSetDownloadedButtonVisible();
        }

        /**
         * Returns true on every path, so the WebView never navigates by itself. Same-host URLs are
         * reloaded explicitly through loadUrl, fork-scheme hosts are dispatched as actions, and
         * all other URLs are dropped.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            String host = Uri.parse(url)
                    .getHost();

            String Scheme = Uri.parse(url)
                    .getScheme();

            LogUtil.d(TAG, "url:" + url);
            LogUtil.d(TAG, "Host:" + host);
            LogUtil.d(TAG, "Scheme:" + Scheme);

            // A URL with no host is dropped here.
            if (host == null) {
                return true;
            }

            if (host.equals(UrlHelper.Host)) {
                fragment_fork_webview.loadUrl(url);
            } else if (Scheme.equals(StoreViewController.fork) && !host.equals(StoreViewController.changeTitle)) {
                if (host.equals(StoreViewController.clickSticker)) {
                    // The payload comes from the last bridge message, not from the URL itself.
                    ClickStickerBean clickStickerBean = ClickStickerBean.parse(mReceiveValue, () -> {});

                    if (clickStickerBean != null) {
                        // With index -1 the whole addon is chosen: its package is looked up by
                        // addon id and wrapped in a LocalBean. The pick is handled here directly
                        // and also posted for other subscribers.
                        if (clickStickerBean.need_add_sticker_index == -1) {
                            String packageName = StickerEntityManager.getInstance().getPackageWithAddonID(clickStickerBean.addon_id);

                            if (TextUtil.isValidate(packageName)) {
                                LocalBean localBean = new LocalBean();
                                localBean.addon_id = clickStickerBean.addon_id;
                                localBean.packages = packageName;
                                handlerStickerUseClick(new StickerUseClickEvent(localBean));
                                EventBus.getDefault().post(new StickerUseClickEvent(localBean));
                            }
                        } else if (clickStickerBean.need_add_sticker_index >= 0) {
                            String packagesVal = StickerEntityManager.getInstance().getPackageWithAddonID(clickStickerBean.addon_id);

                            if (TextUtil.isValidate(packagesVal)) {
                                List<StickerData> caches = AddonManager.getStickersDataCache(packagesVal);

                                if (caches != null) {
                                    for (StickerData data : caches) {
                                        if (data.getIndex() == clickStickerBean.need_add_sticker_index) {
                                            handlerStickerUseClick(new StickerUseClickEvent(data));
                                            EventBus.getDefault().post(new StickerUseClickEvent(data));
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                    }
                } else if (host.equals(StoreViewController.startDownload)) {
                    // Parsing and download setup run off the UI thread at priority 6 on the shared
                    // pool.
                    PriorityThreadPoolManager.execute(new PriorityRunnable(6) {
                        @Override
                        public void run() {
                            AddonsBean addonsBean = AddonsBean.parse(mReceiveValue, () -> {
                            });

                            if (addonsBean != null) {
                                // Copies the id and URLs into localBean, which is what the
                                // download and the description store use.
                                addonsBean.localBean.addon_id = addonsBean.id;
                                addonsBean.localBean.resource_url = addonsBean.resource_url;
                                addonsBean.localBean.thumbnail_url = addonsBean.thumbnail_url;
                                addonsBean.localBean.thumb_svg_url = addonsBean.thumb_svg_url;
                                // Records the addon as not yet downloaded. It is flipped to true
                                // when the download completes.
                                handlerJson(addonsBean.id, false);
                                // From home navigation the download runs here; otherwise another
                                // subscriber is asked to perform it.
                                if (isFromHomeNav) {
                                    downloadStickerAddon(addonsBean);
                                } else {
                                    EventBus.getDefault().post(new DownloadStickerAddonMessageEvent(addonsBean));
                                }
                            }
                        }
                    });
                } else if (host.equals(StoreViewController.renderComplete)) {
                    // The page reports it has rendered, so the spinner is hidden and the button
                    // states are pushed again.
                    loading_cpb.setVisibility(View.GONE);
                    storeViewSetDownloadedButtonVisible();
                }
            }
            return true;
        }
    }

    private class LinkWebChromeClient extends WebChromeClient {
        public LinkWebChromeClient() {
            super();
        }

        @Override
        public boolean onConsoleMessage(@NonNull ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }
    }

    /**
     * Called from the pool thread. It registers the addon's description, reloads sticker entities
     * and notifies listeners, then starts the download from the UI thread. Every callback posts to
     * the main looper before touching the WebView or views, since WebView calls belong on the UI
     * thread.
     */
    final void downloadStickerAddon(AddonsBean addonsBean) {
        if (addonsBean != null) {
            LocalBean localBean = addonsBean.localBean;
            AddonManager.descriptionsWithAddonTypeAddAddon("stickers", localBean);
            StickerEntityManager.getInstance().initializeData();
            EventBus.getDefault().post(new StickerDataNotifyEvent());

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AddonManager.downloadAddon(localBean, AddonManager.THUMBNAIL_SIZES, DensityUtil.previewStickerWidth(), new IDownloadCallback() {
                        @Override
                        public void onProgress(long current, long total) {
                            super.onProgress(current, total);
                            // Percent complete as a float; for example, 512 of 2048 bytes gives
                            // 25.0, which is sent as 25. Exactly 100 is skipped here because
                            // onSuccess reports 100 itself.
                            float progress = ((current * 100.0f) / total);
                            if (progress != 100.0f) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    fragment_fork_webview.loadUrl(StoreViewController.storeViewUpdateProgress(localBean.addon_id, (int) progress));
                                });
                            }
                        }

                        @Override
                        public void onSuccess(String responseBody, Response response, byte[] bytes) {
                            SharedPrefUtil.setAppInfoBoolean(FromHomeNavIntent, true);
                            StickerEntityManager.getInstance().setIsDownloadFailed(localBean.packages, false);
                            NewStickerManager.writeDescriptions(localBean.addon_id);
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Marks the addon downloaded and reports 100 to the page. It then
                                // offers the sticker dialog and slides in the capture icon if it
                                // is still hidden.
                                handlerJson(localBean.addon_id, true);
                                fragment_fork_webview.loadUrl(StoreViewController.storeViewUpdateProgress(localBean.addon_id, 100));
                                showStickerUseDialog(addonsBean);
                                if (capture_iv.getVisibility() == View.GONE) {
                                    showCaptureIV();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                            new Handler(Looper.getMainLooper()).post(() -> {
                                // Resets the page's progress for this addon to 0. The list entry
                                // keeps the false status set before the download.
                                fragment_fork_webview.loadUrl(StoreViewController.storeViewUpdateProgress(localBean.addon_id, 0));
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Animates translationY from the icon's screen y plus 20dp to its screen y minus 44dp over 300
     * ms. The overshoot interpolator makes it bounce, and the icon becomes visible as the
     * animation starts.
     */
    final void showCaptureIV() {
        int[] location = new int[2];
        capture_iv.getLocationOnScreen(location);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", location[1] + DensityUtil.dip2px(20.0f), location[1] - DensityUtil.dip2px(44.0f));
        ObjectAnimator capture_iv_animator = ObjectAnimator.ofPropertyValuesHolder(capture_iv, pvhTranslationY).setDuration(300);
        capture_iv_animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                capture_iv.setVisibility(View.VISIBLE);
            }
        });
        capture_iv_animator.setInterpolator(new OvershootInterpolator());
        capture_iv_animator.start();
    }

    /**
     * Set by keyBack, so progress events arriving while the activity is finishing are ignored.
     */
    private boolean isBack = false;

    /**
     * Progress for downloads run elsewhere, after the DownloadStickerAddonMessageEvent hand-off.
     * At 100 the addon is marked downloaded and the dialog is offered. Every event forwards its
     * percentage to the page.
     */
    public synchronized void onEventMainThread(UpdateDownloadProgressMessageEvent event) {
        if (!isBack) {
            if (event.getUpdateProgressBean().percentage == 100) {
                handlerJson(event.getUpdateProgressBean().addon_id, true);
                showStickerUseDialog(event.getAddonsBean());
            }
            fragment_fork_webview.loadUrl(StoreViewController.storeViewUpdateProgress(event.getUpdateProgressBean().addon_id, event.getUpdateProgressBean().percentage));
        }
    }

    /**
     * From home navigation, opens capture either with the specific sticker or with the addon's
     * LocalBean, after registering its description. Otherwise the activity finishes and returns
     * the LocalBean; when getLocalBean is null, no result is set.
     */
    public synchronized void handlerStickerUseClick(StickerUseClickEvent event) {
        if (isFromHomeNav) {
            if (TextUtil.isValidate(event.getStickerData())) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_scroll_last_right", false);
                IntentUtil.toCaptureActivity(getActivity(), bundle, "from_home", event.getStickerData());
            } else if (TextUtil.isValidate(event.getLocalBean())) {
                Bundle bundle = new Bundle();
                LocalBean localBean = event.getLocalBean();
                if (localBean != null) {
                    AddonManager.descriptionsWithAddonTypeAddAddon("stickers", localBean);
                    StickerEntityManager.getInstance().initializeData();
                    bundle.putParcelable("local_bean_bundle", localBean);
                }
                bundle.putBoolean("is_scroll_last_right", false);
                IntentUtil.toCaptureActivity(getActivity(), bundle, "from_home", null);
            }
        } else {
            keyBack(event.getLocalBean());
        }
    }

    /**
     * Closes this screen when any of the three publish flows reports completion.
     */
    public void onEventMainThread(FinishActivityMessageEvent event) {
        if (event.getActivityPath().equals("home_publish_path") || event.getActivityPath().equals("fork_publish_path") || event.getActivityPath().equals("repost_publish_path")) {
            keyBack();
        }
    }

    final void showStickerUseDialog(AddonsBean addonsBean) {
        if (mStickerUseDialog == null) {
            // The dialog's button routes back through handlerStickerUseClick, the same path as a
            // pick made on the page.
            mStickerUseDialog = StickerUseDialog.newInstance(getActivity()).setOnStickerUseDialogBtnClickListener(event -> handlerStickerUseClick(event)).builder();
        }

        // Shown only for an addon carrying a sticker index of 0 or more, and never stacked on an
        // already visible dialog.
        if (addonsBean != null && addonsBean.need_add_sticker_index >= 0 && !mStickerUseDialog.isShowing()) {
            mStickerUseDialog.setLayout(addonsBean).show();
        }
    }

    /**
     * Called by page script on a WebView background thread. Only the value is kept, overwriting
     * any earlier one.
     */
    public class JavaScriptObject {
        @JavascriptInterface
        public void sendMessageToAndroid(String actionName, String value) {
            mReceiveValue = value;
            LogUtil.d(TAG, "mReceiveValue:" + mReceiveValue);
            LogUtil.json(TAG, mReceiveValue);
        }
    }

    /**
     * Upserts the status for addonID: every entry with that id is updated, and a new entry is
     * appended only if none matched. For example, list [1:true] becomes [1:true, 2:false] after
     * handlerJson(2, false). It locks the activity, the same lock loadAddonsJson uses.
     */
    final synchronized void handlerJson(int addonID, boolean status) {
        boolean has = false;

        for (StoreViewBean bean : mStoreViewBeanList) {
            if (bean.addon_id == addonID) {
                has = true;
                bean.status = status;
            }
        }

        if (has == false) {
            mStoreViewBeanList.add(new StoreViewBean(addonID, status));
        }

        // The JSON is rebuilt in full, so AddonsJson always matches the list after each call.
        AddonsJson = new Gson().toJson(mStoreViewBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //UMeng
        MobclickAgent.onPageStart(ForkAddonActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //UMeng
        MobclickAgent.onPageEnd(ForkAddonActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so no events reach a destroyed activity. The preference flag
        // set on download success is cleared.
        App.UnregisterEventBus(this);
        SharedPrefUtil.setAppInfoBoolean(FromHomeNavIntent, false);
        super.onDestroy();
    }

    // 加载 js 设置下载按钮的状态
    public void loadAddonsJson() {
        // Reads stored sticker descriptions off the UI thread. A status of 1 counts as downloaded.
        // It appends one entry per description and rebuilds AddonsJson under the activity lock.
        new Thread(() -> {
            List<LocalBean> descriptionsWithAddonType = AddonManager.descriptionsWithAddonType("stickers");
            if (TextUtil.isValidate(descriptionsWithAddonType)) {
                synchronized (ForkAddonActivity.this) {
                    for (LocalBean localBean : descriptionsWithAddonType) {
                        mStoreViewBeanList.add(new StoreViewBean(localBean.addon_id, localBean.status == 1));
                    }
                    AddonsJson = new Gson().toJson(mStoreViewBeanList);
                }
            }
        }).start();
    }

    // 记录用户 id
    public void webViewDidFinishLoad() {
        // The user-id script is sent only when nobody is logged in.
        if (App.isLogin() == false) {
            fragment_fork_webview.loadUrl(StoreViewController.recordUserId());
        }
    }

    // 设置下载按钮的状态
    public void storeViewSetDownloadedButtonVisible() {
        // Sends whatever AddonsJson holds at this moment, so states still loading in the
        // background are not yet included.
        fragment_fork_webview.loadUrl(StoreViewController.storeViewSetDownloadedButtonVisible(AddonsJson));
    }

    // 返回键退出当前页面
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        boolean superValue = false;

        // Back is routed through keyBack and returns false; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyBack();
        } else {
            superValue = super.onKeyDown(keyCode, event);
        }

        return superValue;
    }

    /**
     * Leaves without setting a result.
     */
    protected void keyBack() {
        keyBack(null);
    }

    protected void keyBack(LocalBean localBean) {
        // Set first, so progress events arriving during finish are ignored.
        isBack = true;
        if (localBean != null) {
            Intent intent = new Intent();
            intent.putExtra("local_bean_bundle", localBean);
            setResult(Activity.RESULT_OK, intent);
        }

        finish();
        // Must follow finish to replace the default exit transition.
        overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
    }

    /**
     * Returns this activity for the helper calls that take an activity.
     */
    private ForkAddonActivity getActivity() {
        return this;
    }
}
