package com.lanredor.academy.fork.support.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * The four shots of the four-piece mode in a 2 x 2 grid.
 */
public class FourStripCubeUtil {

    /**
     * The grid has the size of square; shot i goes to cell i (left to right, top to bottom), each
     * cut to its centre square; a missing shot leaves square's part of that cell.
     */
    public static Bitmap getFourPieceBitmap(List<byte[]> fourPhotoByteList, Bitmap square) {
        // Only the width is read, so square is taken as square. For an odd size such as 1001, the
        // cells cover 0..1000 and the last row and column of square stay visible.
        int size = square.getWidth();
        int half = size / 2;
        Bitmap out = square.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // At most four shots are drawn and extra entries are ignored. A null list returns a plain
        // copy of square.
        for (int i = 0; fourPhotoByteList != null && i < 4 && i < fourPhotoByteList.size(); i++) {
            Bitmap shot = BitmapUtil.getBitmapFromByteArray(fourPhotoByteList.get(i));
            if (shot == null) continue;
            int side = Math.min(shot.getWidth(), shot.getHeight());
            // The centre square of a 1200 x 800 shot starts at 200, 0 with side 800.
            int l = (shot.getWidth() - side) / 2, t = (shot.getHeight() - side) / 2;
            // Cells in order: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
            int x = (i % 2) * half, y = (i / 2) * half;
            canvas.drawBitmap(shot, new Rect(l, t, l + side, t + side), new Rect(x, y, x + half, y + half), paint);
            shot.recycle();
        }
        return out;
    }
}
