package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanredor.academy.fork.App;

/**
 * The app's two typefaces (AvenirNextCondensed regular and medium from the assets), and helpers
 * that set them on every TextView of a view tree.
 */
public class FontsUtil {

    public static final String RegularFontPath = "fonts/AvenirNextCondensed-Regular.ttf";
    public static final String MediumFontPath = "fonts/AvenirNextCondensed-Medium.ttf";

    public static Typeface setARegularTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), RegularFontPath);
    }

    public static Typeface setAMediumTypeFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), MediumFontPath);
    }

    /**
     * Prefers the typeface App already holds. Otherwise a new one is read from the assets on every
     * call.
     */
    public static Typeface setARegularTypeFace() {
        return App.getRegularTypeface() != null ? App.getRegularTypeface() : setARegularTypeFace(App.getContext());
    }

    public static Typeface setAMediumTypeFace() {
        return App.getMediumTypeface() != null ? App.getMediumTypeface() : setAMediumTypeFace(App.getContext());
    }

    /**
     * Sets the regular typeface on the view and on every TextView below it.
     */
    public static void applyARegularFont(Context context, View view) {
        applyFont(view, setARegularTypeFace());
    }

    public static void applyAMediumFont(Context context, View view) {
        applyFont(view, setAMediumTypeFace());
    }

    /**
     * Button and EditText extend TextView, so they get the typeface too. Any other view that is
     * not a ViewGroup is left unchanged. Nesting depth has no limit.
     */
    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
