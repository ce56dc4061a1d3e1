/*
 * Reads the app's assets through the `AssetManager` from `App.getContext()`. It can tell an asset
 * file from an asset folder, copy a folder tree or a single asset to the file system, and read a
 * text asset into a string. `CopyAssetsPath` depends on `isAssetsDirs` to decide whether to
 * recurse or to call `CopyAssets` for each entry.
 */
package com.lanredor.academy.fork.support.utils;

import android.content.res.AssetManager;

import com.lanredor.academy.fork.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class AssetsUtil {
    public final static String TAG = "AssetsUtil";
    public static final String Addons = "";

    /**
     * 列出 Assets 目录下的文件
     *
     * @param AssetsPath
     */
    public static void ListAssetsFile(String AssetsPath) {
        AssetManager am = App.getContext().getAssets();
        try {
            String[] list = am.list(AssetsPath);

            for (String FileName : list) {
            }

        } catch (IOException e) {
        }
    }

    public static String getAssetsFilePath(String AssetsPath, String fileName) {
        AssetManager am = App.getContext().getAssets();

        try {

            String[] list = am.list(AssetsPath);

            for (String FileName : list) {

            }
        } catch (IOException e) {
        }
        return null;
    }

    public static boolean isAssetsDirs(String AssetsPath) {
        boolean isDir = true;
        AssetManager am = App.getContext().getAssets();
        try {
            // Opening succeeds only for a file, so any `IOException`, including one for a path
            // that does not exist, leaves the result as true.
            InputStream open = am.open(AssetsPath);
            isDir = false;
        } catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
        return isDir;
    }

    /**
     * 将Assets下的文件夹拷贝至目标路径
     *
     * @param AssetsPath  assets资源文件路径
     * @param ObjectPath 复制到目标文件
     * @return 目标路径是否为已存在的文件夹
     */
    public static boolean CopyAssetsPath(String AssetsPath, String ObjectPath) {
        boolean isTure = false;
        long start = System.currentTimeMillis();

        File ObjPath = new File(ObjectPath);
        // Nothing is copied and false is returned unless `ObjectPath` already exists as a
        // directory.
        if (ObjPath.exists()) {
            if (ObjPath.isDirectory()) {
                isTure = true;
            }
        }
        if (isTure) {
            AssetManager am = App.getContext().getAssets();
            try {
                String[] list = am.list(AssetsPath);
                for (String aFileName : list) {
                    File N_DIR = new File(ObjectPath + "/" + aFileName);
                    if (isAssetsDirs(AssetsPath + "/" + aFileName)) {
                        if (!N_DIR.exists()) {
                            // The subfolder is created before recursing because the recursive call
                            // would otherwise fail the directory check and copy nothing; for
                            // example, asset `a/b/c.txt` gives `Obj/b`, then `Obj/b/c.txt`.
                            N_DIR.mkdir();
                        }
                        CopyAssetsPath(AssetsPath + "/" + aFileName, ObjectPath + "/" + aFileName);
                    } else {
                        CopyAssets(AssetsPath + "/" + aFileName, ObjectPath + "/" + aFileName);
                    }
                }
            } catch (IOException e) {
            }
        }
        // Reflects only the top-level directory check; failures inside nested copies are not
        // reported.
        return isTure;
    }

    public static void CopyAssets(String AssetsPath, String MovePath) {
        long start = System.currentTimeMillis();
        File outFile = new File(MovePath);
        // An existing destination file is left as it is and not refreshed from the asset.
        if (!outFile.exists()) {
            AssetManager am = App.getContext().getAssets();
            try {
                InputStream in = am.open(AssetsPath);
                OutputStream out = new FileOutputStream(outFile);
                byte[] buffer = new byte[1024];
                while (true) {
                    int readLen = in.read(buffer);
                    if (readLen == -1)
                        break;
                    out.write(buffer, 0, readLen);
                }
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                // Removes the partly written file so the existence check above does not make a
                // later call skip it.
                outFile.delete();
            }
        }

    }

    public static String getContentFromAssets(String fileName) {
        AssetManager mAssetManager = App.getContext().getAssets();
        String Result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(mAssetManager.open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";

            while ((line = bufReader.readLine()) != null)
                Result += line;
        } catch (Exception e) {

        }
        return Result;
    }
}
