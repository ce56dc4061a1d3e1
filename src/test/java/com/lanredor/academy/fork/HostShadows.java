package com.lanredor.academy.fork;

import android.content.Context;
import android.support.multidex.MultiDex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host gaps of Robolectric, answered on the test side only (registered in robolectric.properties). */
public class HostShadows {

    /** MultiDex.install throws under Robolectric: there is no APK path to read secondary dex files from. */
    @Implements(MultiDex.class)
    public static class ShadowMultiDex {
        @Implementation
        public static void install(Context context) {
        }
    }
}
