/*
 * Callback with one hook, KEYCODE_ENTER, taking no key event or arguments.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface IKeyCodeCallback {
    void KEYCODE_ENTER();
}
