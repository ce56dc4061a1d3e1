/*
 * Process-wide setup and shared state for the Android app. onCreate sets up crash reporting, HTTP
 * (certificate and timeout), fonts, image loading, preferences and folders, then registers for
 * push with Xiaomi's service on MIUI devices and with Tencent's otherwise. Both push paths end in
 * updatePushNotificationSetting, which sends the token to the server through UserController only
 * for a logged-in user. Login state is read from a preferences file opened earlier in onCreate.
 * Static fields cache the context, resources, typefaces, a computed width and the MIUI flag for
 * the static getters, and they stay null or default until onCreate has run.
 */
package com.lanredor.academy.fork;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.multidex.MultiDex;
import android.util.Log;

import butterknife.ButterKnife;

import com.lanredor.academy.fork.controller.UserController;
import com.lanredor.academy.fork.fresco.configs.imagepipeline.ImagePipelineConfigFactory;
import com.lanredor.academy.fork.http.okhttp.OkHttpClientManager;
import com.lanredor.academy.fork.http.params.PushNotificationParams;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.push.Notification.NotificationStyle;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.support.utils.CheckUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.MIUIUtil;
import com.lanredor.academy.fork.support.utils.SharedPrefUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.ToastUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.github.mmin18.layoutcast.LayoutCast;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.danlew.android.joda.JodaTimeAndroid;

import okio.Buffer;

public class App extends Application {
    /**
     * Set in onCreate, so getContext returns null during attachBaseContext and during
     * initOkHttpConfig, which runs before it.
     */
    private static Context mApplicationContext;
    private static Resources mResources;
    private static App mApp = null;

    public static boolean DBConfigDebug = false;
    public static boolean DBConfigAllowTransaction = true;
    public static boolean isInvalidate = true;
    public static boolean VersionUpdateDebug = true;

    /**
     * Its value when onCreate runs is what ButterKnife.setDebug and LogUtil.init receive.
     */
    public static boolean Debug = false;

    /**
     * Screen width in pixels minus 45 dp, computed once at startup; it does not follow later
     * rotation.
     */
    private static int hardCodeWidth;

    public static SharedPreferences mSaveLoginInfoSharePref;
    public static SharedPreferences mSavePushInfoSharePref;

    private static Typeface RegularTypeface;
    private static Typeface MediumTypeface;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is set up first so that failures in the rest of onCreate can be
        // reported.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        ButterKnife.setDebug(Debug);

        // Runs before mApp and mApplicationContext are assigned, so it must not depend on
        // App.getInstance or App.getContext.
        initOkHttpConfig();

        mApp = this;

        mApplicationContext = getApplicationContext();
        mResources = getResources();

        RegularTypeface = FontsUtil.setARegularTypeFace(mApplicationContext);
        MediumTypeface = FontsUtil.setAMediumTypeFace(mApplicationContext);

        setFrescoConfig(mApplicationContext);

        XGPushConfig.enableDebug(mApplicationContext, true);

        // For example, if dip2px(45f) returns 135 on a 1080-pixel-wide screen, the stored width is
        // 945.
        hardCodeWidth = DensityUtil.getMetricsWidth(mApplicationContext) - DensityUtil.dip2px(45f);

        LayoutCast.init(this);

        JodaTimeAndroid.init(this);

        createFolder();

        // Both files must be opened before the push branch below, because
        // updatePushNotificationSetting calls isLogin, which dereferences mSaveLoginInfoSharePref.
        mSavePushInfoSharePref = this.getSharedPreferences("settings_type_pref", MODE_PRIVATE);
        mSaveLoginInfoSharePref = this.getSharedPreferences("login_state_pref", MODE_PRIVATE);

        LogUtil.init(Debug);

        // Detected once here; isMIUI() returns false until this line runs.
        isMIUI = MIUIUtil.isMIUI();

        // Only one push service is registered per launch, chosen by the cached MIUI check.
        if (isMIUI) {
            MiPush();
        } else {
            XGPush();
        }

        Drawing.loadFont("fonts/DroidSansFallback.ttf");
        Drawing.loadFont("fonts/SourceHanSansCN-Heavy.otf");

        // Turns off Umeng's automatic per-activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);

        // Runs on every start, so the stored install flags reflect the installed apps at the last
        // launch.
        getAppInfo();

    }

    /**
     * Pins the shared OkHttp client to the embedded PEM certificate, passed as a UTF-8 stream, and
     * sets its connect timeout.
     */
    public void initOkHttpConfig() {
        OkHttpClientManager.getInstance().setCertificates(new Buffer().writeUtf8("-----BEGIN CERTIFICATE-----\nMIICmjCCAgOgAwIBAgIIbyZr5/jKH6QwDQYJKoZIhvcNAQEFBQAwRzELMAkGA1UEBhMCQ04xKTAn\nBgNVBAoTIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMB4X\nDTA5MDUyNTA2NTYwMFoXDTI5MDUyMDA2NTYwMFowRzELMAkGA1UEBhMCQ04xKTAnBgNVBAoTIFNp\nbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMIGfMA0GCSqGSIb3\nDQEBAQUAA4GNADCBiQKBgQDMpbNeb34p0GvLkZ6t72/OOba4mX2K/eZRWFfnuk8e5jKDH+9BgCb2\n9bSotqPqTbxXWPxIOz8EjyUO3bfR5pQ8ovNTOlks2rS5BdMhoi4sUjCKi5ELiqtyww/XgY5iFqv6\nD4Pw9QvOUcdRVSbPWo1DwMmH75It6pk/rARIFHEjWwIDAQABo4GOMIGLMB8GA1UdIwQYMBaAFHle\ntne34lKDQ+3HUYhMY4UsAENYMAwGA1UdEwQFMAMBAf8wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDov\nLzE5Mi4xNjguOS4xNDkvY3JsMS5jcmwwCwYDVR0PBAQDAgH+MB0GA1UdDgQWBBR5XrZ3t+JSg0Pt\nx1GITGOFLABDWDANBgkqhkiG9w0BAQUFAAOBgQDGrAm2U/of1LbOnG2bnnQtgcVaBXiVJF8LKPaV\n23XQ96HU8xfgSZMJS6U00WHAI7zp0q208RSUft9wDq9ee///VOhzR6Tebg9QfyPSohkBrhXQenvQ\nog555S+C3eJAAVeNCTeMS3N/M5hzBRJAoffn3qoYdAO1Q8bTguOi+2849A==\n-----END CERTIFICATE-----").inputStream());
        // 100000 ms gives a 100-second connect timeout.
        OkHttpClientManager.getInstance().getOkHttpClient().setConnectTimeout(100000, TimeUnit.MILLISECONDS);
    }

    /**
     * Cache for the ROM check made in onCreate.
     */
    private static  boolean isMIUI = false;

    public static boolean isMIUI() {
        return isMIUI;
    }


    /**
     * Registers with Xiaomi push, routes the SDK's log output to Logcat, then reports the current
     * registration ID.
     */
    public void MiPush() {

        // Register only from the main process, not from push service processes
        if (shouldInit()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            String MiPushRegID = MiPushClient.getRegId(this);
            LogUtil.d("MiPush", "MiPushRegID:" + MiPushRegID);
        }

        // The logger forwards every message to Logcat under the tag "MiPush". Unlike registration,
        // it is installed in every process that runs onCreate.
        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                Log.d("MiPush", "MiPush:setTag:tag" + tag);
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("MiPush", "MiPush:log:tag" + content, t);
            }

            @Override
            public void log(String content) {
                Log.d("MiPush", "MiPush:log:tag" + content);
            }
        };
        Logger.setLogger(this, newLogger);

        // Reaches the server only if the ID passes TextUtil.isValidate and the user is logged in.
        updatePushNotificationSetting(MiPushClient.getRegId(getContext()));
    }

    /**
     * Registers with Tencent push, installs custom notification builders and reports the current
     * token.
     */
    public void XGPush() {


        // Both callbacks only log; the token sent to the server below is not taken from onSuccess.
        XGPushManager.registerPush(getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        LogUtil.d("TPushReceiver", "App:+++ register push sucess. token:" + data);
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtil.d("TPushReceiver", "App:+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
                                + msg);
                    }
                });

        NotificationStyle.setXGCustomPushNotificationBuilder(getApplicationContext(), 2);

        NotificationStyle.setXGCustomPushNotificationBuilder(getApplicationContext(), 3);

        // Uses whatever token XGPushConfig holds at this moment.
        updatePushNotificationSetting(XGPushConfig.getToken(getContext()));
    }

    /**
     * Sends the enabled-settings map with the token and false through UserController. An invalid
     * token or a logged-out user makes this a no-op.
     */
    public static void updatePushNotificationSetting(String token) {
        if (TextUtil.isValidate(token) && isLogin()) {
            UserController.updatePushNotificationSetting(PushNotificationParams.getParams(PushNotificationParams.getSettingsEnableMap(), token, false),
                    null);
            // Saved as soon as the request is issued. The null callback means success or failure
            // is not observed here. Both push paths store under this same key.
            SharedPrefUtil.setAppInfoString("xg_old_token", token);
        }
    }

    /**
     * Tells whether this code runs in the app's main process by matching both pid and process
     * name.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // A secondary process such as "<package>:pushservice" shares the package prefix but
            // fails the equality check, so it returns false.
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    public static int getHardCodeWidth() {
        return hardCodeWidth;
    }

    public static Typeface getRegularTypeface() {
        return RegularTypeface;
    }

    public static Typeface getMediumTypeface() {
        return MediumTypeface;
    }

    public static void Watch(Object watchedReference) {
    }

    public static void Watch(Object watchedReference, String referenceName) {
    }

    /**
     * Records whether WeChat, QQ, Instagram, Twitter and Facebook are installed. A non-null label
     * from getProgramNameByPackageName means the package was found.
     */
    public void getAppInfo(){

        boolean isHasWeChat = false;
        boolean isHasQQ = false;
        boolean isHasInstagram = false;
        boolean isHasTwitter = false;
        boolean isHasFacebook = false;

        if (getProgramNameByPackageName("com.tencent.mm") != null) {
            isHasWeChat = true;
        }

        if (getProgramNameByPackageName("com.tencent.mobileqq") != null) {
            isHasQQ = true;
        }

        if (getProgramNameByPackageName("com.instagram.android") != null) {
            isHasInstagram = true;
        }

        if (getProgramNameByPackageName("com.twitter.android") != null) {
            isHasTwitter = true;
        }

        if (getProgramNameByPackageName("com.facebook.katana") != null) {
            isHasFacebook = true;
        }

        // Each flag is written on every call, so an uninstalled app flips back to false.
        SharedPrefUtil.setAppInfoBoolean("wechat_install", isHasWeChat);
        SharedPrefUtil.setAppInfoBoolean("qq_install", isHasQQ);
        SharedPrefUtil.setAppInfoBoolean("instagram_install", isHasInstagram);
        SharedPrefUtil.setAppInfoBoolean("twitter_install", isHasTwitter);
        SharedPrefUtil.setAppInfoBoolean("facebook_install", isHasFacebook);

    }

    /**
     * Looks up an installed package's display label.
     */
    public String getProgramNameByPackageName(String packageName) {
        PackageManager pm = getPackageManager();
        String name = null;
        try {
            name = pm.getApplicationLabel(
                    pm.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null means the package is not installed, because NameNotFoundException is swallowed.
        return name;
    }


    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * load.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Initializes Fresco with an OkHttp-backed image pipeline; this must run before any drawee
     * view is used.
     */
    public static void setFrescoConfig(Context context) {
        Fresco.initialize(context,
                ImagePipelineConfigFactory.getOkHttpImagePipelineConfig(context)
        );
    }

    /**
     * The isRegistered guard makes repeated calls no-ops, since EventBus rejects registering the
     * same subscriber twice.
     */
    public static void RegisterEventBus(Object subscriber){
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * The guard makes this a no-op for objects that were never registered or were already removed.
     */
    public static void UnregisterEventBus(Object subscriber){
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Posts to the default bus shared by RegisterEventBus and UnregisterEventBus.
     */
    public static void BusPost(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Null until onCreate assigns it.
     */
    public static App getInstance() {
        return mApp;
    }

    /**
     * Defaults to false when the key was never written, and it relies on onCreate having opened
     * the preferences file.
     */
    public static boolean isLogin() {
        return mSaveLoginInfoSharePref.getBoolean("login_state", false);
    }

    /**
     * Unlike checkNetConnect, this shows a toast when both checks fail. Connectivity is queried
     * again for the return value.
     */
    public static boolean isNetConnect() {
        if (!CheckUtil.isNetworkConnected() && !CheckUtil.isWifiConnected()) {
            NetNoConnect();
        }

        return CheckUtil.isNetworkConnected() || CheckUtil.isWifiConnected();
    }

    /**
     * Same test as isNetConnect but without any user-visible side effect.
     */
    public static boolean checkNetConnect() {
        return CheckUtil.isNetworkConnected() || CheckUtil.isWifiConnected();
    }

    /**
     * The toast text means "network not connected".
     */
    public static void NetNoConnect() {
        ToastUtil.showToast(getContext(), "网络没有连接");
    }

    /**
     * Ensures every app directory under PathHelper exists, skipping any path that already does.
     */
    public static void createFolder() {

        String filePaths[] = {
                PathHelper.AppPath,
                PathHelper.DICMCameraPath,
                PathHelper.DICMFORKPath,
                PathHelper.FilePath,
                PathHelper.AddonConfigPath,
                PathHelper.AddonsPath,
                PathHelper.EditCachePath,
                PathHelper.StoryDraftPath,
                PathHelper.TrendsPath,
                PathHelper.StickersPath,
                PathHelper.FiltersPath,
                PathHelper.FiltersImagePath,
                PathHelper.TemplatesPath
        };

        for (String filePath : filePaths) {
            File file = new File(filePath);
            if (!file.exists()) {
                // mkdirs also creates missing parents; its result is ignored, so a directory that
                // cannot be created is silently skipped.
                file.mkdirs();
            }
        }
    }

    /**
     * apply updates the in-memory value at once, so isLogin sees it immediately, while the disk
     * write happens asynchronously.
     */
    public static void setLoginStateInfo(boolean value) {
        SharedPreferences.Editor editor = mSaveLoginInfoSharePref.edit();
        editor.putBoolean("login_state", value);
        editor.apply();
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    public static Resources getResource() {
        return mResources;
    }


    /**
     * Only logs, then defers to the default handling.
     */
    @Override
    public void onLowMemory() {
        LogUtil.e("FORK", "onLowMemory");
        super.onLowMemory();
    }


    /**
     * Logs the trim level; no caches are released here.
     */
    @Override
    public void onTrimMemory(int level) {
        LogUtil.e("FORK", "onTrimMemory:level:" + level);
        super.onTrimMemory(level);
    }


}
