/*
 * Assembles the JSON body for push notification registration: an optional device token, an
 * optional delete flag, a bundle id chosen from the device and build flags, and a settings map.
 * getSettingsMap and getSettingsEnableMap produce the map that getParams takes as its first
 * argument. All members are static and the constructor is private.
 */
package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.support.utils.JsonUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationParams {
    private final static String token_str = "android_device_token_pair";
    private final static String delete_token_str = "delete_token";
    private final static String bundle_id_str = "bundle_id";
    /**
     * Bundle ids reported to the server: App.isMIUI chooses the Xiaomi pair or the XG pair, and
     * App.Debug chooses the beta member of that pair.
     */
    public final static String XGBeta = "com.lanredor.academy.fork.android.xg.beta";
    public final static String XG = "com.lanredor.academy.fork.android.xg";
    public final static String XiaomiBeta = "com.lanredor.academy.fork.android.xiaomi.beta";
    public final static String Xiaomi = "com.lanredor.academy.fork.android.xiaomi";

    /**
     * Keys of the nested settings map produced by getSettingsMap and getSettingsEnableMap.
     */
    private final static String settings_str = "notification_settings";
    private final static String enabled_str = "notification_enabled";
    private final static String like_str = "notification_like_setting";
    private final static String comment_str = "notification_comment_setting";
    private final static String mention_str = "notification_mention_setting";
    private final static String fork_str = "notification_fork_setting";
    private final static String follow_str = "notification_follow_setting";
    private final static String join_str = "notification_join_setting";
    private final static String system_str = "notification_system_setting";
    private final static String locale_str = "notification_locale";

    private PushNotificationParams() {

    }

    public static String getParams(Map<String, Object> settingsMap, String token, boolean delete_token) {
        Map<String, Object> mapParam = new HashMap<String, Object>();

        // A token of "0" is left out just like one that TextUtil.isValidate rejects, so no token
        // key is sent.
        if (TextUtil.isValidate(token) && !token.equals("0")) {
            mapParam.put(token_str, token);
        }

        // The key is written only when the flag is true; false omits it rather than sending false.
        if (delete_token)
            mapParam.put(delete_token_str, true);

        // Example: isMIUI true with Debug false gives Xiaomi; isMIUI false with Debug true gives
        // XGBeta.
        mapParam.put(bundle_id_str, App.isMIUI()
                ? (App.Debug ? PushNotificationParams.XiaomiBeta
                : PushNotificationParams.Xiaomi)
                : (App.Debug ? PushNotificationParams.XGBeta
                : PushNotificationParams.XG));

        // The settings map is nested as given; a null map becomes a null value.
        mapParam.put(settings_str, settingsMap);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * Each category value is passed through unchanged; the enabled flag is always 1.
     */
    public static Map<String, Object> getSettingsMap(
            int like, int comment, int mention, int fork, int follow, int join, int system) {

        Map<String, Object> settingsMap = new HashMap<String, Object>();
        settingsMap.put(enabled_str, 1);
        settingsMap.put(like_str, like);
        settingsMap.put(comment_str, comment);
        settingsMap.put(mention_str, mention);
        settingsMap.put(fork_str, fork);
        settingsMap.put(follow_str, follow);
        settingsMap.put(join_str, join);
        settingsMap.put(system_str, system);
        // The locale is "cn" when LocaleUtil.isChinese is true and "en" otherwise.
        settingsMap.put(locale_str, LocaleUtil.isChinese() ? "cn" : "en");

        return settingsMap;
    }

    /**
     * A minimal map that only enables notifications and sets the locale, with every per-category
     * key left out.
     */
    public static Map<String, Object> getSettingsEnableMap() {
        Map<String, Object> settingsMap = new HashMap<String, Object>();
        settingsMap.put(enabled_str, 1);
        settingsMap.put(locale_str, LocaleUtil.isChinese() ? "cn" : "en");

        return settingsMap;
    }
}
