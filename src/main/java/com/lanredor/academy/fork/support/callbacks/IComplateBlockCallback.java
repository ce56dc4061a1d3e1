/*
 * Single-method interface; implementers receive exactly one Bitmap through complateBlock.
 */
package com.lanredor.academy.fork.support.callbacks;

import android.graphics.Bitmap;

/**
 * 任务完成之后的回调，返回生成的bitmap
 */
public interface IComplateBlockCallback {
    void complateBlock(Bitmap bitmap);
}
