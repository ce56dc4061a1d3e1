/*
 * Abstract ClickableSpan base that adds nothing of its own; LinkSpan extends it.
 */
package com.lanredor.academy.fork.custom;

import android.text.style.ClickableSpan;

public abstract class TouchableSpan extends ClickableSpan {
}
