/*
 * Contract for turning a Bitmap into a blurred Bitmap at an integer strength.
 */
package com.lanredor.academy.fork.support.blur;

import android.graphics.Bitmap;

public interface IBlur {
    Bitmap blur(int strength, Bitmap bitmap);
}
