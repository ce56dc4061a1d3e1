package com.lanredor.academy.fork.support.helper;

import android.os.Environment;

import com.lanredor.academy.fork.App;

/**
 * All paths are built once, when the class is first loaded, and every directory path ends with "/"
 * so file names can be appended directly.
 */
public class PathHelper {
    /**
     * Read at class load; a later change of external storage is not picked up.
     */
    public static String ExternalStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static String AppPath = String.format("%1$s/BlinkAcademy/", ExternalStorageDirectory);
    public static String DICMCameraPath = String.format("%1$s/DCIM/Camera/", ExternalStorageDirectory);
    public static String DICMFORKPath = String.format("%1$s/DCIM/FORK/", ExternalStorageDirectory);

    public static String FilePath = AppPath + ".file/";
    /**
     * Needs App.getContext() to return a context already at class load, or loading this class
     * fails.
     */
    public static String AddonConfigPath = App.getContext().getFilesDir().getPath() + "/";
    public static String CachePath = App.getContext().getCacheDir().getPath() + "/";
    /**
     * Addon, edit cache and draft folders sit under internal files storage, not the external
     * AppPath.
     */
    public static String AddonsPath = AddonConfigPath + "addons/";
    public static String EditCachePath = AddonConfigPath + "editCache/";

    /** draft path */
    public static String DraftPath = PathHelper.AddonConfigPath + "draft/";

    /** story draft path */
    public static String StoryDraftPath = PathHelper.AddonConfigPath + "storydraft/";

    public static String TrendsPath = AddonsPath + "trends/";
    public static String StickersPath = AddonsPath + "stickers/";
    public static String FiltersPath = AddonsPath + "filters/";
    public static String TemplatesPath = AddonsPath + "templates/";
    public static String FiltersImagePath = AddonsPath + "filters_image/";

}
