package com.lanredor.academy.fork.support.utils;

import java.lang.reflect.Method;

/**
 * Tells whether the system is MIUI, from its system properties.
 */
public class MIUIUtil {
    private static final String[] KEYS = {"ro.miui.ui.version.code", "ro.miui.ui.version.name", "ro.miui.internal.storage"};

    public static boolean isMIUI() {
        try {
            // SystemProperties is not public API, so it is reached by reflection. Any failure
            // counts as not MIUI.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : KEYS) {
                Object value = get.invoke(null, key);
                // One key with a non-empty value is enough. Unset keys come back empty.
                if (value != null && value.toString().length() > 0) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
