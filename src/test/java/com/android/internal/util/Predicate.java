package com.android.internal.util;

/**
 * Host gap (test class path only): Fresco 0.8.1 uses this framework interface, which Android dropped at API 30,
 * so Fresco.initialize fails without it under Robolectric's SDK 35.
 */
public interface Predicate<T> {
    /**
     * Only this signature matters: Fresco calls apply.
     */
    boolean apply(T t);
}
