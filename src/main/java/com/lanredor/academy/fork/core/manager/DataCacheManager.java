/*
 * Stores objects as files and reads them back, turning them into bytes with
 * CanvasPackUtil.getBytesFromObject and back with getObjectFromBytes. The name-based methods
 * resolve their files under a dataCache folder in the app's files directory through pathFromName,
 * while the WithPath variants use the given path unchanged. setEncryptedCacheData and setCacheData
 * run the same steps, as do getEncryptedCacheData and getCacheData.
 */
package com.lanredor.academy.fork.core.manager;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.core.CanvasPackUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.io.File;

public class DataCacheManager {

    private DataCacheManager() {
    }

    /**********************************************************************************************/

    public static void setEncryptedCacheData(Object object, String path) {
        // A null object writes nothing, so any file already at that path stays as it was.
        if (!TextUtil.isNull(object)) {
            String pathCache = pathFromName(path);
            byte[] encryBytes = CanvasPackUtil.getBytesFromObject(object);
            FileUtil.byte2File(encryBytes, pathCache);
        }
    }

    public static void setEncryptedCacheDataWithPath(Object object, String path) {
        if (!TextUtil.isNull(object)) {
            byte[] encryBytes = CanvasPackUtil.getBytesFromObject(object);
            FileUtil.byte2File(encryBytes, path);
        }
    }

    public static Object getEncryptedCacheData(String path) {
        Object object = null;
        String pathCache = pathFromName(path);

        File fileCache = new File(pathCache);
        // A missing file or one with zero bytes gives null instead of calling getObjectFromBytes.
        if (fileCache.exists()) {
            byte[] encryBytes = FileUtil.File2byte(pathCache);
            if (encryBytes.length != 0) {
                object = CanvasPackUtil.getObjectFromBytes(encryBytes);
            }
        }

        return object;
    }

    public static Object getEncryptedCacheDataWithPath(String path) {
        Object object = null;

        File fileCache = new File(path);
        // Same null result as the name-based read when the file is missing or empty.
        if (fileCache.exists()) {
            byte[] encryBytes = FileUtil.File2byte(path);
            if (encryBytes.length != 0) {
                object = CanvasPackUtil.getObjectFromBytes(encryBytes);
            }
        }

        return object;
    }


    /**********************************************************************************************/

    public static void setCacheData(Object object, String path) {
        if (!TextUtil.isNull(object)) {
            String pathCache = pathFromName(path);
            byte[] encryBytes = CanvasPackUtil.getBytesFromObject(object);
            FileUtil.byte2File(encryBytes, pathCache);
        }
    }

    public static Object getCacheData(String path) {
        Object object = null;
        String pathCache = pathFromName(path);

        File fileCache = new File(pathCache);

        if (fileCache.exists()) {
            byte[] encryBytes = FileUtil.File2byte(pathCache);
            if (encryBytes.length != 0) {
                object = CanvasPackUtil.getObjectFromBytes(encryBytes);
            }
        }

        return object;
    }

    public static void deleteCache(String path) {
        // Uses the same name-to-path mapping as the writers, so the same name must be passed as
        // when the data was stored.
        String pathCache = pathFromName(path);

        File fileCache = new File(pathCache);

        if (fileCache.exists()) {
            fileCache.delete();
        }
    }

    /**********************************************************************************************/

    public static String pathFromName(String name) {
        // The dot prefix makes the file hidden: name "feed" maps to <filesDir>/dataCache/.feed.
        String nameCache = String.format(".%1$s", name);

        String dirCachePath = App.getContext().getFilesDir().getPath();
        File dirCache = new File(dirCachePath + "/dataCache");
        if (!dirCache.exists()) {
            // mkdir makes only one level, which is enough because the files directory is its
            // parent.
            dirCache.mkdir();
        }

        // When TextUtil.isNull(name) holds, the folder path itself is returned instead of a file
        // inside it.
        return TextUtil.isNull(name) ? dirCache.getPath() : dirCache.getPath() + "/" + nameCache;
    }
}
