package com.lanredor.academy.fork.support.utils;

import android.view.View;

/**
 * Position of a view on the screen.
 */
public class LocationUtil {

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        // x goes in location[0] and y in location[1], in pixels on the whole screen.
        view.getLocationOnScreen(location);
        return location;
    }

    public static int getYLocationOnScreen(View view) {
        return getLocationOnScreen(view)[1];
    }
}
