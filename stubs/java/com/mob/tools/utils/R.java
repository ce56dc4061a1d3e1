/* Stand-in for Mob tools' R (com.mob.tools.utils): a plain stand-in; getCachePath gives (and creates) the folder category in the app's cache folder. */
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {

    public static String getCachePath(Context context, String category) {
        File dir = new File(context.getCacheDir(), category);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
