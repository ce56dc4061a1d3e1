/*
 * No-argument done hook; it carries no result, so callers learn only of completion.
 */
package com.lanredor.academy.fork.support.callbacks;

/**
 * 当对应任务完成之后会调用此回调
 */
public interface IComplateCallback {
    void done();
}
