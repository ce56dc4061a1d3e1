/*
 * Static helper that shows a short-duration Android toast for a given context and text.
 */
package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, CharSequence content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }
}
