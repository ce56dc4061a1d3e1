package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import com.lanredor.academy.fork.support.callbacks.ISavePictureCallback;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.debug.LogUtil;
import com.lanredor.academy.fork.support.helper.PathHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files and pictures on disk: reading, writing, copying, deleting, and saving pictures to the
 * gallery folders of PathHelper.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static final int JpegQuality = 90;

    public static byte[] File2byte(String path) {
        return path == null ? null : File2byte(new File(path));
    }

    public static byte[] File2byte(File file) {
        if (file == null || !file.isFile()) return null;
        // The whole file is read into memory. A missing path, a directory or a read error gives
        // null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            LogUtil.e(Constants.File_TAG, TAG + "===>>>" + e.getMessage(), e);
            return null;
        }
    }

    public static boolean byte2File(byte[] bytes, String path) {
        if (bytes == null || path == null) return false;
        File file = new File(path);
        // Missing parent folders are created, and an existing file is overwritten.
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            LogUtil.e(Constants.File_TAG, TAG + "===>>>" + e.getMessage(), e);
            return false;
        }
    }

    public static String readFile(String path, Charset charset) {
        byte[] bytes = File2byte(path);
        return bytes == null ? null : new String(bytes, charset);
    }

    public static boolean writeAddonDescriptionsToFile(String path, String json) {
        return json != null && byte2File(json.getBytes(Charset.forName("UTF-8")), path);
    }

    public static boolean copyFile(String fromPath, String toPath) {
        // An unreadable source gives null bytes, so the copy returns false.
        return byte2File(File2byte(fromPath), toPath);
    }

    public static boolean deleteFile(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Only plain files are deleted; a directory gives false.
        return file.isFile() && file.delete();
    }

    public static boolean deleteDirectory(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // A missing path gives false. Failures on children are not reported, but they leave the
        // folder non-empty, so deleting the folder then fails too.
        if (!file.exists()) return false;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) deleteRecursively(child);
        }
        return file.delete();
    }

    private static byte[] compress(Bitmap bitmap, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        // The bitmap is recycled only after compressing, so the bytes are complete. An already
        // recycled bitmap gives null.
        if (recycle) bitmap.recycle();
        return out.toByteArray();
    }

    /**
     * JPEG bytes; recycle frees the bitmap afterwards.
     */
    public static byte[] Bitmap2BytesForJPEG(Bitmap bitmap, boolean recycle) {
        return Bitmap2BytesForJPEG(bitmap, recycle, JpegQuality);
    }

    public static byte[] Bitmap2BytesForJPEG(Bitmap bitmap, boolean recycle, int quality) {
        return compress(bitmap, Bitmap.CompressFormat.JPEG, quality, recycle);
    }

    public static byte[] Bitmap2BytesForPNG(Bitmap bitmap, boolean recycle) {
        return compress(bitmap, Bitmap.CompressFormat.PNG, 100, recycle);
    }

    public static void writeToPngFile(String path, Bitmap bitmap, boolean recycle, ISavePictureCallback callback) {
        writeToPngFile(new File(path), bitmap, recycle, callback);
    }

    public static void writeToPngFile(File file, Bitmap bitmap, boolean recycle, ISavePictureCallback callback) {
        // The callback order is saveStart, then either saveEnd with the bytes and path or
        // saveFailed. With recycle set, the bitmap is freed either way.
        if (callback != null) callback.saveStart();
        byte[] bytes = Bitmap2BytesForPNG(bitmap, recycle);
        if (byte2File(bytes, file.getPath())) {
            if (callback != null) callback.saveEnd(bytes, file.getPath());
        } else if (callback != null) {
            callback.saveFailed();
        }
    }

    /**
     * Writes the bitmap as JPEG to file; gives the path, or null when it failed.
     */
    public static String writeStoryOriginalJPGFile(Context context, File file, Bitmap bitmap) {
        // The bitmap is not recycled here. A failed write gives null.
        return byte2File(Bitmap2BytesForJPEG(bitmap, false), file.getPath()) ? file.getPath() : null;
    }

    public static String getAndroidRenameCurrentDateFileName() {
        // Milliseconds in the name keep two saves in the same second apart. 'IMG' is a literal.
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    /**
     * Keeps the picture bytes in the app's file folder; gives the path.
     */
    public static String getSavePath(byte[] bytes) {
        // The name is appended to the folder path directly, so FilePath must end in a separator.
        String path = PathHelper.FilePath + getAndroidRenameCurrentDateFileName();
        return byte2File(bytes, path) ? path : null;
    }

    private static void saveToGallery(Context context, String folder, String suffix, byte[] bytes) {
        String name = getAndroidRenameCurrentDateFileName();
        // The 4-character ".jpg" is cut off so the suffix goes before it; index 2 gives a name
        // ending in "_2.jpg".
        String path = folder + name.substring(0, name.length() - 4) + suffix + ".jpg";
        if (byte2File(bytes, path)) {
            // The media scan makes the file show in gallery apps. A failed write is neither
            // scanned nor reported.
            MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
        }
    }

    public static void saveFinalPicture(Context context, byte[] bytes) {
        saveToGallery(context, PathHelper.DICMFORKPath, "", bytes);
    }

    public static void saveFinalPicture(Context context, byte[] bytes, int index) {
        saveToGallery(context, PathHelper.DICMFORKPath, "_" + index, bytes);
    }

    public static void saveFinalPicture(Context context, Bitmap bitmap) {
        saveFinalPicture(context, Bitmap2BytesForJPEG(bitmap, false));
    }

    public static void saveFinalPicture(Context context, Bitmap bitmap, int index) {
        saveFinalPicture(context, Bitmap2BytesForJPEG(bitmap, false), index);
    }

    /**
     * The shot as taken (turned upright) into the camera folder; direction 0 back, 1 front camera.
     */
    public static void saveOriginPicture(Context context, byte[] jpegBytes, int direction) {
        Bitmap bitmap = BitmapUtil.getBitmapFromByteArray(jpegBytes);
        if (bitmap == null) return;
        // The upright bitmap is recycled once it has been compressed.
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), cameraMatrix(direction), true);
        saveToGallery(context, PathHelper.DICMCameraPath, "", Bitmap2BytesForJPEG(upright, true));
    }

    /**
     * The sensor picture turned to portrait; the front camera's is also mirrored.
     */
    private static Matrix cameraMatrix(int direction) {
        Matrix matrix = new Matrix();
        if (direction == 1) {
            // The front camera's picture is turned 270 degrees, then mirrored. createBitmap moves
            // the transformed picture back into positive coordinates, so no translate is needed.
            matrix.postRotate(270);
            matrix.postScale(-1, 1);
        } else {
            // The back camera's picture is turned 90 degrees.
            matrix.postRotate(90);
        }
        return matrix;
    }

    /**
     * A camera JPEG turned upright, cropped to its centre square and scaled to jpegSize.
     */
    public static Bitmap getSquareBitmap(byte[] jpegBytes, int direction, int jpegSize) throws IOException {
        Bitmap bitmap = BitmapUtil.getBitmapFromByteArray(jpegBytes);
        if (bitmap == null) throw new IOException("picture bytes cannot be decoded");
        // The centre square is cut from the unrotated picture, and the scale maps its side to
        // jpegSize. 4032x3024 with jpegSize 1080 gives side 3024 and a scale of about 0.357.
        int w = bitmap.getWidth(), h = bitmap.getHeight(), side = Math.min(w, h);
        Matrix matrix = cameraMatrix(direction);
        float scale = (float) jpegSize / side;
        matrix.postScale(scale, scale);
        Bitmap square = Bitmap.createBitmap(bitmap, (w - side) / 2, (h - side) / 2, side, side, matrix, true);
        // The decoded picture is recycled; the caller owns the returned square.
        bitmap.recycle();
        return square;
    }

    /**
     * The bitmap turned by rotation degrees about its centre and fitted into size x size.
     */
    public static Bitmap handlerDropBitmap(Bitmap bitmap, int size, float rotation) {
        if (bitmap == null) return null;
        // size must be positive for createBitmap.
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // The longer side is fitted, so 200x100 into 100 gives scale 0.5. At angles that are not
        // multiples of 90, the corners can fall outside and are cut.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        // The order matters: centre on the origin, scale, rotate about that centre, then move to
        // the middle of the output.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(scale, scale);
        matrix.postRotate(rotation);
        matrix.postTranslate(size / 2f, size / 2f);
        canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }
}
