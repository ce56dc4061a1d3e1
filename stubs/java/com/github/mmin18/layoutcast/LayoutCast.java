/* Stand-in for LayoutCast (com.github.mmin18.layoutcast), a development-time live layout reloader: a plain no-op stand-in. */
package com.github.mmin18.layoutcast;

import android.content.Context;

public class LayoutCast {

    public static void init(Context context) {
    }
}
