/* Stand-in for ShareSDK's ShareSDK (cn.sharesdk.framework): a plain stand-in, the share and sign-in services are not rebuilt; hands out one Platform per name. */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }

    /**
     * The class is ignored here; ShareSDK adds it as a custom platform.
     */
    public static void registerPlatform(Class<? extends CustomPlatform> platform) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) platforms.put(name, platform = new Platform(name));
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
