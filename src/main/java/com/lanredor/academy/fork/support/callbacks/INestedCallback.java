/*
 * Single hook, nestedScroll, receiving one boolean named use_parent_scroll.
 */
package com.lanredor.academy.fork.support.callbacks;

public interface INestedCallback {
    void nestedScroll(boolean use_parent_scroll);
}
