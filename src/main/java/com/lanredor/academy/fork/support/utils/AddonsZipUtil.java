/*
 * Unpacks the bundled `addons.zip` asset. `AssetsUtil.CopyAssets` first copies the asset to disk,
 * zip4j then extracts that copy, and the copy is deleted afterwards. Each extract method uses its
 * own pair of directories. `customBufferStreamCopy` is a separate plain file-to-file copy.
 */
package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.support.helper.PathHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

/**
 * Zip解压缩工具类
 */
public class AddonsZipUtil {
    private final static String TAG = "ZipUtil";

    private static final String AddonsZipFileName = "addons.zip";

    public static void extractAll() {
        String Path = PathHelper.AddonsPath;
        File AddonPath = new File(Path);
        if (!AddonPath.exists()) {
            AddonPath.mkdirs();
        }
        // `CopyAssets` skips the copy when the destination file already exists, so an archive left
        // from an earlier run is extracted instead of a fresh one.
        AssetsUtil.CopyAssets(AddonsZipFileName, Path + AddonsZipFileName);
        try {
            ZipFile mZipFile = new ZipFile(String.format("%1$s%2$s", Path, AddonsZipFileName));
            // Extracts into `AddonConfigPath`, not into the directory that holds the archive.
            mZipFile.extractAll(PathHelper.AddonConfigPath);
            File ZipFile = new File(String.format("%1$s%2$s", Path, AddonsZipFileName));
            if (ZipFile.exists()) {
                ZipFile.delete();
            }
        } catch (ZipException e) {
        }
    }

    public static String extractAddonsZipAll() {
        // The archive is placed in `CachePath/addons/`, but its contents are extracted into
        // `CachePath` itself.
        String Path = String.format("%1$s%2$s", PathHelper.CachePath, "addons/");
        File AddonPath = new File(Path);
        if (!AddonPath.exists()) {
            AddonPath.mkdirs();
        }
        AssetsUtil.CopyAssets(AddonsZipFileName, Path + AddonsZipFileName);
        try {
            ZipFile mZipFile = new ZipFile(Path + AddonsZipFileName);
            mZipFile.extractAll(PathHelper.CachePath);
            File ZipFile = new File(Path + AddonsZipFileName);
            if (ZipFile.exists()) {
                ZipFile.delete();
            }
        } catch (ZipException e) {
        }
        // Returns the `addons/` directory path whether or not extraction succeeded.
        return Path;
    }

    /**
     * 自定义缓冲流 复制文件
     *
     * @param source
     * @param target
     */
    public static void customBufferStreamCopy(File source, File target) {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            // `FileOutputStream` creates the target or truncates an existing one before any bytes
            // are copied.
            fos = new FileOutputStream(target);
            byte[] buf = new byte[4096];
            int i;
            while ((i = fis.read(buf)) != -1) {
                // Writes only the count actually read, so the last partial chunk of the 4096-byte
                // buffer does not add stale bytes.
                fos.write(buf, 0, i);
            }
        } catch (Exception e) {

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

}
