/*
 * Typed database result callback: the value, a long result and a boolean flag.
 */
package com.lanredor.academy.fork.support.callbacks;

/**
 * 数据库操作回调
 */
public abstract class DBControllerCallback<T> {
    public abstract void success(T t, long result, boolean b);
}
