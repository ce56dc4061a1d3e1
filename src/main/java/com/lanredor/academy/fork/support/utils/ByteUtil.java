/*
 * Turns a PostBytePictureEvent into a Bitmap inside a PriorityThreadPoolManager task and passes
 * the result to an IEditPhotoHandlerCallback. The event's handle type picks the source: a
 * solid-colour canvas, a square bitmap decoded from the captured JPEG bytes, a four-piece
 * composite built from those bytes plus the event's four-photo list, or a bitmap the event already
 * carries. Failed validation, an unmatched handle type, an IOException or a NullPointerException
 * each end with the callback receiving null, so callers must check for null.
 */
package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.events.PostBytePictureEvent;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;

import java.io.IOException;

public class ByteUtil {
    private static final String TAG = "ByteUtil";

    /**
     * Returns at once without a result; the bitmap arrives only through the callback, which runs
     * inside the pooled runnable on whatever thread the pool uses.
     */
    public static void editPhotoHandler(final Context context, final PostBytePictureEvent event, final IEditPhotoHandlerCallback iEditPhotoHandlerCallback) {
        PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            @Override
            public void run() {
                if (TextUtil.isValidate(event)) {
                    Bitmap pictureBitmap = null;
                    try {
                        switch (event.getHanldeType()) {
                            case "colorlightergray":
                                // Builds a 1500 by 1500 bitmap filled with the colorLighterGray
                                // resource colour; no picture bytes are read.
                                pictureBitmap = BitmapUtil.createColorBitmap(context.getResources().getColor(R.color.colorLighterGray), 1500, 1500);
                                break;
                            case "shut_single":
                                pictureBitmap = FileUtil.getSquareBitmap(event.getPictureBytes(), event.getCurrentDirection(), event.getJpegSize());
                                break;
                            case "shut_single_add_story":
                                pictureBitmap = FileUtil.getSquareBitmap(event.getPictureBytes(), event.getCurrentDirection(), event.getJpegSize());
                                break;
                            case "shut_four":
                                // The current shot is squared first, using the camera direction
                                // and JPEG size, then passed with the four-photo byte list to
                                // FourStripCubeUtil to compose the result.
                                pictureBitmap = FourStripCubeUtil.getFourPieceBitmap(event.getFourPhotoByteList(), FileUtil.getSquareBitmap(event.getPictureBytes(), event.getCurrentDirection(), event.getJpegSize()));
                                break;
                            case "shut_four_add_story":
                                pictureBitmap = FourStripCubeUtil.getFourPieceBitmap(event.getFourPhotoByteList(), FileUtil.getSquareBitmap(event.getPictureBytes(), event.getCurrentDirection(), event.getJpegSize()));
                                break;
                            case "crop_single":
                                // Crop, template and bitmap types reuse the bitmap already held by
                                // the event, so nothing is decoded.
                                pictureBitmap = event.getPictureBitmap();
                                break;
                            case "crop_four":
                                pictureBitmap = event.getPictureBitmap();
                                break;
                            case "template":
                                pictureBitmap = event.getPictureBitmap();
                                break;
                            case "bitmap":
                                pictureBitmap = event.getPictureBitmap();
                                break;
                        }
                        iEditPhotoHandlerCallback.editPhotoHandler(pictureBitmap);
                    } catch (IOException | NullPointerException e) {
                        // A decode failure or a missing field is reported as a null bitmap rather
                        // than rethrown.
                        iEditPhotoHandlerCallback.editPhotoHandler(null);
                    }
                } else {
                    iEditPhotoHandlerCallback.editPhotoHandler(null);
                }
            }
        });

    }

    public interface IEditPhotoHandlerCallback {
        void editPhotoHandler(Bitmap pictureBitmap);
    }

}
