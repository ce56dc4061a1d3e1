/*
 * Holds two shared drawables, a placeholder and an error image, loaded from color resources by
 * init; a drawable that is already set is kept, so repeated init calls change nothing.
 */
package com.lanredor.academy.fork.fresco;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lanredor.academy.fork.R;

public class Drawables {

    public static Drawable sPlaceholderDrawable;
    public static Drawable sErrorDrawable;

    private Drawables() {
    }

    public static void init(Resources resources) {
        if (sPlaceholderDrawable == null) {
            sPlaceholderDrawable = resources.getDrawable(R.color.colorWhite);
        }
        if (sErrorDrawable == null) {
            sErrorDrawable = resources.getDrawable(R.color.colorLighterGray);
        }
    }
}
