/*
 * Manages locally stored add-ons (stickers, trends, templates, filters, frames) under
 * PathHelper.AddonsPath: one JSON description file per type, downloaded pack files, rasterized
 * thumbnails and per-sticker preview PNGs. Description files are read whole, changed in memory and
 * written back whole; an entry's status of 1 marks a downloaded, usable pack, and every trend
 * listing keeps only those entries. Downloads go through StoreViewController, decoding and PNG
 * caching run on LimitPriorityThreadPoolManager threads, and pack-success callbacks are posted to
 * the main looper. Three static caches hold decoded sticker lists per package and one combined
 * trend list; a package's sticker cache entry is dropped when its pack is deleted, and the
 * combined trend list is cleared after a trend refresh. retrieveNewTrends starts the refresh
 * chain: fetch, diff against trends.json, delete dropped packs, download new ones, and post
 * EventBus events when the last download ends.
 */
package com.lanredor.academy.fork.core.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.FilterBean;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.TemplateBean;
import com.lanredor.academy.fork.bean.addons.TrendsBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.styleText.StyleTextSettings;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.controller.AddonController;
import com.lanredor.academy.fork.controller.StoreViewController;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.core.StickerDataSerializable;
import com.lanredor.academy.fork.model.Drawing;
import com.lanredor.academy.fork.model.ForkFile;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IDownloadCallback;
import com.lanredor.academy.fork.support.callbacks.ILoopBlockCallback;
import com.lanredor.academy.fork.support.events.NotificationTrendFeedRefreshedEvent;
import com.lanredor.academy.fork.support.events.StickerDataNotifyEvent;
import com.lanredor.academy.fork.support.helper.PathHelper;
import com.lanredor.academy.fork.support.thread.LimitPriorityThreadPoolManager;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.twitter.twittertext.Extractor;
import com.lanredor.academy.fork.support.utils.AddonsZipUtil;
import com.lanredor.academy.fork.support.utils.BitmapUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FileUtil;
import com.lanredor.academy.fork.support.utils.PatternUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.newEdit.FrameStickerEntityManager;
import com.lanredor.academy.fork.widgets.newEdit.StickerEntityManager;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * All members are static, so the class keeps its state only in the static caches, flag and counter
 * declared below.
 */
public class AddonManager {

    /**
     * The only key allTrendsDataCache uses; it maps to the combined trend sticker list built by
     * trendStickers.
     */
    public static final String AllTrendDataKey = "AllTrendDataKey";
    public static final String TAG = "AddonsManager";
    /**
     * These type names are also sub-folder names and description file base names under AddonsPath,
     * e.g. "stickers" gives stickers.json and the stickers/ folder.
     */
    public static final String ADDON_TYPE_FILTER = "filters";
    public static final String ADDON_TYPE_STICKERS = "stickers";
    public static final String ADDON_TYPE_TRENDS = "trends";
    public static final String ADDON_TYPE_TEMPLATE = "templates";
    public static final String ADDON_TYPE_FRAMES = "frames";
    public static final String PNGFileExtension = ".png";

    public static final String StyleTextSettingFileName = "style_text_setting.json";

    public static final int AddonTypeFilter = 0;
    public static final int AddonTypeStickers = 1;
    public static final int AddonTypeTrends = 2;
    public static final int AddonTypeFrame = 3;

    /**
     * Pixel edge lengths of rasterized sticker thumbnails, each saved to its own
     * <package>_<size>.png. THUMBNAIL_SIZES lists all three so deletion and re-caching cover every
     * variant, and trendStickers uses index 0, the small size, for its scratch bitmaps.
     */
    public static final int BIG_THUMBNAIL_SIZE = DensityUtil.dip2px(100);
    public static final int SMALL_THUMBNAIL_SIZE = DensityUtil.dip2px(25);
    public static final int FOLDER_THUMBNAIL_SIZE = DensityUtil.folderStickerWidth();
    public static final int[] THUMBNAIL_SIZES = {SMALL_THUMBNAIL_SIZE, BIG_THUMBNAIL_SIZE,
            FOLDER_THUMBNAIL_SIZE};

    /**
     * Default cap on trend stickers when trends.json has no numeric max_stickers_count. trendFeeds
     * and trendStickers always start from it; trendStickersCount uses it only when a trends
     * description exists.
     */
    public static final int MAX_STICKERS_COUNT = 16;

    /**
     * Per-package decoded sticker lists, stored as StickerDataSerializable lists and turned back
     * into StickerData by getStickersDataCache.
     */
    private static Map<String, Object> stickersDataCache;
    /**
     * Per-package StickerData lists for trend packs, filled by cacheAllStickersWithStickerPack,
     * which never overwrites a key already present.
     */
    private static Map<String, Object> trendsDataCache;
    /**
     * Holds the last combined list built by trendStickers; it is cleared after trend downloads
     * finish or dropped trends are removed, so the next call rebuilds it.
     */
    private static Map<String, Object> allTrendsDataCache;
    /**
     * Keeps retrieveNewTrends from starting overlapping refreshes; every exit of the refresh chain
     * must set it back to false or no later refresh can start.
     */
    private static boolean isRetrievingNewTrends;
    /**
     * Counts finished trend downloads, successful or failed, in downloadTrends; reset at the start
     * of each batch.
     */
    private static int cureentCount;

    /**
     * Keys of each topic map built by trendFeeds: "date" maps to a long timestamp and "stickers"
     * to a List of StickerData.
     */
    public static final String TrendFeedsData = "date";
    public static final String TrendFeedsStickers = "stickers";

    static {
        if (TextUtil.isNull(stickersDataCache)) {
            // Concurrent sorted maps because pool threads and the main thread both read and write
            // these caches. A ConcurrentSkipListMap rejects null keys, so a null package name used
            // as a key throws NullPointerException.
            stickersDataCache = new ConcurrentSkipListMap<>();
        }

        if (TextUtil.isNull(trendsDataCache)) {
            trendsDataCache = new ConcurrentSkipListMap<>();
        }

        if (TextUtil.isNull(allTrendsDataCache)) {
            allTrendsDataCache = new ConcurrentSkipListMap<>();
        }
        isRetrievingNewTrends = false;
        cureentCount = 0;
    }

    /**
     * Reads <type>.json as a list of LocalBean. A missing file, or text that TextUtil.isValidate
     * rejects, yields a new empty list, so callers can iterate and add without a null check.
     */
    public static List<LocalBean> descriptionsWithAddonType(String addonType) {
        String addonsJsonPathString = pathForDescriptionWithAddonType(addonType);
        File addonsJsonPathFile = new File(addonsJsonPathString);
        List<LocalBean> addons;

        if (!addonsJsonPathFile.exists()) {
            addons = new ArrayList<>();

        } else {
            String jsonString = FileUtil.readFile(addonsJsonPathString, Charset.defaultCharset());
            if (TextUtil.isValidate(jsonString)) {
                addons = LocalBean.parseList(jsonString, () -> {
                });
            } else {
                addons = new ArrayList<>();
            }
        }

        return addons;
    }

    /**
     * Unlike the list readers, returns null when trends.json is missing or its text is rejected,
     * which is why callers check the result before touching addons.
     */
    public static TrendsBean trendsDescriptions() {
        String addonsJsonPathString = pathForDescriptionWithAddonType(ADDON_TYPE_TRENDS);
        File addonsJsonPathFile = new File(addonsJsonPathString);
        TrendsBean dictionary = null;
        if (addonsJsonPathFile.exists()) {
            String jsonString = FileUtil.readFile(addonsJsonPathString, Charset.defaultCharset());
            if (TextUtil.isValidate(jsonString)) {
                dictionary = TrendsBean.parse(jsonString, () -> {
                });
            }
        }
        return dictionary;
    }

    /**
     * Template counterpart of descriptionsWithAddonType: a missing or rejected templates.json
     * gives an empty list rather than null.
     */
    public static List<TemplateBean> templateDescriptions() {
        String addonsJsonPathString = pathForDescriptionWithAddonType(ADDON_TYPE_TEMPLATE);
        File addonsJsonPathFile = new File(addonsJsonPathString);
        List<TemplateBean> addons;

        if (!addonsJsonPathFile.exists()) {
            addons = new ArrayList<>();

        } else {
            String jsonString = FileUtil.readFile(addonsJsonPathString, Charset.defaultCharset());
            if (TextUtil.isValidate(jsonString)) {
                addons = TemplateBean.parseList(jsonString, () -> {
                });
            } else {
                addons = new ArrayList<>();
            }
        }
        return addons;
    }

    /**
     * Filter counterpart of the same pattern, reading filters.json into FilterBean entries, with
     * an empty list for a missing or rejected file.
     */
    public static List<FilterBean> filterDescriptions() {
        String addonsJsonPathString = pathForDescriptionWithAddonType(ADDON_TYPE_FILTER);
        File addonsJsonPathFile = new File(addonsJsonPathString);
        List<FilterBean> addons;

        if (!addonsJsonPathFile.exists()) {
            addons = new ArrayList<>();

        } else {
            String jsonString = FileUtil.readFile(addonsJsonPathString, Charset.defaultCharset());
            if (TextUtil.isValidate(jsonString)) {
                addons = FilterBean.parseList(jsonString, () -> {
                });
            } else {
                addons = new ArrayList<>();
            }

        }
        return addons;
    }

    /**
     * Loads each plain file in AddonsPath/filters_image into memory keyed by file name, e.g.
     * "a.png" mapped to its bytes. Subdirectories are skipped, a file that runs out of memory
     * while loading is left out instead of aborting the rest, and a missing folder gives an empty
     * map.
     */
    public static Map<String, Object> presetFilterSFXImages() {
        File presetFilterFSXPath = new File(PathHelper.AddonsPath + "filters_image");
        Map<String, Object> sfxImagesDictionary = new HashMap<>();

        if (presetFilterFSXPath.isDirectory()) {

            File[] listFile = presetFilterFSXPath.listFiles();
            for (File aListFile : listFile) {
                if (aListFile.isFile()) {
                    try {
                        sfxImagesDictionary.put(aListFile.getName(),
                                FileUtil.File2byte(aListFile));
                    } catch (OutOfMemoryError e) {
                    }
                }
            }
        }
        return sfxImagesDictionary;
    }

    public static String pathForDescriptionWithAddonType(String addonType) {
        // AddonsPath is concatenated into the format pattern itself, so it must not contain a '%'
        // sign. Example: "stickers" gives AddonsPath + "stickers.json".
        return String.format(PathHelper.AddonsPath + "%1$s.json", addonType);
    }

    public static String pathForAddonThumbnailWithType(String addonType, String packages, int size) {
        // Example: type "stickers", package "cats" and size 75 give AddonsPath +
        // "stickers/cats_75.png".
        return String.format(PathHelper.AddonsPath + "%1$s/%2$s_%3$d%4$s", addonType, packages,
                size, PNGFileExtension);
    }

    public static String pathForAddonSvgThumbnailWithType(String addonType, String packages) {
        // Example: package "cats" gives AddonsPath + "stickers/cats.thumb.svg", the vector source
        // that the PNG thumbnails are rasterized from.
        return String.format(PathHelper.AddonsPath + "%1$s/%2$s.thumb.svg", addonType, packages);
    }

    /**
     * Filters use .fltr; stickers, trends and templates use .stks. Any other type, frames
     * included, gets an empty extension, so "frames" with package "x" gives "frames/x." with a
     * trailing dot.
     */
    public static String pathForAddonDataType(String addonType, String packages) {
        String fileExtension = "";
        if (addonType.equals(ADDON_TYPE_FILTER)) {
            fileExtension = "fltr";
        } else if (addonType.equals(ADDON_TYPE_STICKERS) || addonType.equals(ADDON_TYPE_TRENDS) ||
                addonType.equals(ADDON_TYPE_TEMPLATE)) {
            fileExtension = "stks";
        }
        return String.format(PathHelper.AddonsPath + "%1$s/%2$s.%3$s", addonType, packages,
                fileExtension);
    }

    /**
     * Creates the folder and its parents when absent, so even callers that only want the path
     * create it. The returned path has no trailing separator; callers append "/<index>.png".
     */
    public static String directoryPathForAddonCacheWithType(String addonType, String packages) {
        String cachePath = String.format(PathHelper.AddonsPath + "%1$s/%2$s", addonType, packages);
        File f = new File(cachePath);
        if (!f.exists()) {
            f.mkdirs();
        }
        return cachePath;
    }

    /**
     * Takes the default bubble entry (default_bubble == 1) from the current stickers.json, appends
     * it to the caller's list and writes that list as the new stickers.json. The caller's list is
     * changed in place. With no such entry nothing is written, so the passed list is not saved.
     */
    public static void updateStickersInfos(List<LocalBean> stickerDescription) {
        List<LocalBean> stickersInfos = descriptionsWithAddonType(ADDON_TYPE_STICKERS);
        LocalBean defaultBubble = null;
        for (LocalBean stickerInfo : stickersInfos) {
            if (stickerInfo.default_bubble == 1) {
                defaultBubble = stickerInfo;
                break;
            }
        }
        if (TextUtil.isValidate(defaultBubble)) {
            stickerDescription.add(defaultBubble);
            writeDescriptionsWithAddonType(ADDON_TYPE_STICKERS, stickerDescription);
        }
    }

    /**
     * Returns null when style_text_setting.json is missing or its text is rejected.
     */
    public static StyleTextSettings descriptionOfStyledText() {
        String addonsJsonPathString = String.format("%1$s%2$s", PathHelper.AddonsPath,
                StyleTextSettingFileName);
        File addonsJsonPathFile = new File(addonsJsonPathString);
        StyleTextSettings dictionary = null;
        if (addonsJsonPathFile.exists()) {
            String jsonString = FileUtil.readFile(addonsJsonPathString, Charset.defaultCharset());
            if (TextUtil.isValidate(jsonString)) {
                dictionary = StyleTextSettings.parse(jsonString, () -> {
                });
            }
        }
        return dictionary;
    }

    /**
     * Returns the sticker list without the first default bubble entry; only that first match is
     * removed, so later entries flagged default_bubble stay in the list.
     */
    public static List<LocalBean> descriptionsOfStickers() {
        List<LocalBean> stickersInfos = descriptionsWithAddonType(
                ADDON_TYPE_STICKERS);
        LocalBean defaultBubble = null;
        for (LocalBean stickerInfo : stickersInfos) {
            if (stickerInfo.default_bubble == 1) {
                defaultBubble = stickerInfo;
                break;
            }
        }
        if (TextUtil.isValidate(defaultBubble)) {
            stickersInfos.remove(defaultBubble);
        }
        return stickersInfos;
    }

    /**
     * Returns the first entry flagged default_bubble == 1, or null when there is none.
     */
    public static LocalBean descriptionOfBubble() {
        List<LocalBean> stickersInfos = descriptionsWithAddonType(
                ADDON_TYPE_STICKERS);
        LocalBean defaultBubble = null;
        for (LocalBean stickerInfo : stickersInfos) {
            if (stickerInfo.default_bubble == 1) {
                defaultBubble = stickerInfo;
                break;
            }
        }
        return defaultBubble;
    }

    /**
     * Puts the entry at the front with status 0 (not downloaded), which changes addonDict itself,
     * unless an entry with the same addon_id exists. Returns true only when the entry was added; a
     * duplicate leaves the file untouched and returns false.
     */
    public static boolean descriptionsWithAddonTypeAddAddon(String addonType, LocalBean addonDict) {

        List<LocalBean> oldDict = descriptionsWithAddonType(addonType);
        boolean containsValue = false;
        int addon_id = addonDict.addon_id;
        for (LocalBean localBean : oldDict) {
            if (localBean.addon_id == addon_id) {
                containsValue = true;
                break;
            }
        }

        if (!containsValue) {
            addonDict.status = 0;
            List<LocalBean> newDict = new ArrayList<>();
            newDict.add(addonDict);
            newDict.addAll(oldDict);
            writeDescriptionsWithAddonType(addonType, newDict);
        }
        return !containsValue;
    }

    /**
     * Appends at the end, unlike the prepend above. When trends.json is missing nothing is
     * written, yet the method returns true because no matching id was found.
     */
    public static boolean trendsDescriptionsAddAddon(LocalBean addonDict) {

        TrendsBean oldDict = trendsDescriptions();
        boolean containsValue = false;
        int addon_id = addonDict.addon_id;
        if(TextUtil.isValidate(oldDict) && TextUtil.isValidate(oldDict.addons)){
            for (LocalBean localBean : oldDict.addons) {
                if (localBean.addon_id == addon_id) {
                    containsValue = true;
                    break;
                }
            }
        }
        if (!containsValue && oldDict != null) {
            oldDict.addons.add(addonDict);
            writeTrendsDescriptions(oldDict);
        }
        return !containsValue;
    }

    /**
     * Only trends and stickers are handled; other types are ignored. Status 1 means enabled and
     * downloaded, 0 means not. Synchronized like the trend updates below: downloads finish on
     * several pool threads, and each rewrites the whole description file.
     */
    public static synchronized void descriptionsWithAddonTypeEnableAddon(String addonType, int addon_id,
            boolean enable) {
        int enableInt = 0;
        if (enable) {
            enableInt = 1;
        }

        // Only the first entry with this id changes, and the write happens inside the loop, so
        // nothing is written when the id is absent.
        if (addonType.equals(ADDON_TYPE_TRENDS)) {
            TrendsBean oldDict = trendsDescriptions();
            if(TextUtil.isValidate(oldDict) && TextUtil.isValidate(oldDict.addons)){
                for (int i = 0, size = oldDict.addons.size(); i < size; i++) {
                    LocalBean dictionary = oldDict.addons.get(i);
                    if (dictionary.addon_id == addon_id) {
                        oldDict.addons.get(i).status = enableInt;
                        // This branch writes the whole TrendsBean to trends.json, like
                        // writeTrendsDescriptions does elsewhere.
                        writeTrendsDescriptions(oldDict);
                        break;
                    }
                }
            }
        } else if (addonType.equals(ADDON_TYPE_STICKERS)) {
            List<LocalBean> addons = descriptionsWithAddonType(addonType);
            for (int i = 0, size = addons.size(); i < size; i++) {
                LocalBean dictionary = addons.get(i);
                if (dictionary.addon_id == addon_id) {
                    addons.get(i).status = enableInt;
                    writeDescriptionsWithAddonType(addonType, addons);
                    break;
                }
            }
        }

    }

    /**
     * Trends-only variant called by downloadStickerPack. It sets the status of the first matching
     * entry and rewrites trends.json, or does nothing when the id or the file is absent.
     */
    public static synchronized void trendsDescriptionsEnableAddon(int addon_id, boolean enable) {
        TrendsBean oldDict = trendsDescriptions();
        if(TextUtil.isValidate(oldDict) && TextUtil.isValidate(oldDict.addons)){
            for (LocalBean dictionary : oldDict.addons) {
                if (dictionary.addon_id != addon_id) {
                    continue;
                }
                int index = oldDict.addons.indexOf(dictionary);
                oldDict.addons.get(index).status = enable ? 1 : 0;
                writeTrendsDescriptions(oldDict);
                break;
            }
        }
    }

    /**
     * Stores a timestamp on a trend entry. Negative ids and times of zero or less are ignored, so
     * a stored time can never be cleared through this method. trendFeeds prefers this value over
     * the pack file's modification time.
     */
    public static synchronized void trendsDescriptionsForTime(int addon_id, long time) {
        if (addon_id < 0 || time <= 0) {
            return;
        }
        TrendsBean oldDicts = trendsDescriptions();
        if(TextUtil.isValidate(oldDicts)&& TextUtil.isValidate(oldDicts.addons)){
            for (LocalBean dictionary : oldDicts.addons) {
                if (dictionary.addon_id != addon_id) {
                    continue;
                }
                int index = oldDicts.addons.indexOf(dictionary);
                oldDicts.addons.get(index).time = time;
                writeTrendsDescriptions(oldDicts);
                break;
            }
        }
    }

    /**
     * Removes every entry with the same addon_id, duplicates included. Matches are collected first
     * because removing from the list while iterating it would throw
     * ConcurrentModificationException. The file is rewritten only if something was removed.
     */
    public static void descriptionsWithAddonTypeRemoveAddon(String addonType,
            LocalBean addonDict) {
        List<LocalBean> oldDict = descriptionsWithAddonType(addonType);
        List<LocalBean> removeDicts = new ArrayList<>();
        for (LocalBean localBean : oldDict) {
            if (localBean.addon_id == addonDict.addon_id) {
                removeDicts.add(localBean);
            }
        }

        if (removeDicts.size() > 0) {
            oldDict.removeAll(removeDicts);
            writeDescriptionsWithAddonType(addonType, oldDict);
        }
    }

    /**
     * Trends counterpart, with the same two-step removal so the loop over addons is not disturbed.
     */
    public static void trendsDescriptionsRemoveAddon(LocalBean addonDict) {
        TrendsBean oldDict = trendsDescriptions();
        List<LocalBean> removeDicts = new ArrayList<>();

        if(TextUtil.isValidate(oldDict) && TextUtil.isValidate(oldDict.addons)){
            for (LocalBean localBean : oldDict.addons) {
                if (localBean.addon_id == addonDict.addon_id) {
                    removeDicts.add(localBean);
                }
            }
        }

        if (removeDicts.size() > 0) {
            if (oldDict != null) {
                oldDict.addons.removeAll(removeDicts);
            }
            writeTrendsDescriptions(oldDict);
        }
    }

    /**
     * Rewrites the whole <type>.json, at the same path pathForDescriptionWithAddonType builds,
     * with the serialized list, and returns FileUtil's result.
     */
    public static boolean writeDescriptionsWithAddonType(String addonType,
            List<LocalBean> dictionaryArray) {
        String pathString = String.format(PathHelper.AddonsPath + "%1$s.json", addonType);
        return FileUtil
                .writeAddonDescriptionsToFile(pathString, JsonParserUtil.serializeToJson(dictionaryArray));
    }

    /**
     * Serializes the whole TrendsBean, max_stickers_count included, not just its addons, to
     * trends.json.
     */
    public static boolean writeTrendsDescriptions(TrendsBean dictionaryArray) {
        String pathString = pathForDescriptionWithAddonType(ADDON_TYPE_TRENDS);
        return FileUtil
                .writeAddonDescriptionsToFile(pathString, JsonParserUtil.serializeToJson(dictionaryArray));
    }

    // remote server operation  for sticker download
    public static void downloadAddon(final LocalBean addon_description, final int[] sizes, final int previewSize,
            final IDownloadCallback callback) {
        // A pack already marked downloaded returns at once without calling any callback, not even
        // onStart.
        if (addon_description.status == 1) {
            return;
        }

        // onStart runs on the caller's thread before any work is queued.
        if (callback != null) {
            callback.onStart();
        }

        // A priority 8 pool task runs the thumbnail step first, and the pack download is chained
        // from its image callbacks on success and failure alike. The chain only continues when a
        // callback was given, so a null callback fetches thumbnails but no pack.
        LimitPriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            @Override
            public void run() {
                // onSuccess and onFailure stay empty because downloadThumbSVG reports only through
                // onImageSuccess and onImageFailure.
                AddonManager.downloadThumbSVG(addon_description, sizes, new IDownloadCallback() {
                    @Override
                    public void onSuccess(String path, Response response, byte[] data) {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                    }

                    @Override
                    public void onImageSuccess(String path, Response response, byte[] data) {
                        super.onImageSuccess(path, response, data);
                        if (callback != null) {
                            callback.onImageSuccess(path, response, data);
                            downloadStickerPack(addon_description, ADDON_TYPE_STICKERS,
                                    previewSize,
                                    callback);
                        }
                    }

                    @Override
                    public void onImageFailure(Request request, Exception e) {
                        super.onImageFailure(request, e);
                        if (callback != null) {
                            callback.onImageFailure(request, e);
                            downloadStickerPack(addon_description, ADDON_TYPE_STICKERS,
                                    previewSize,
                                    callback);

                        }
                    }
                });
            }
        });
    }

    /**
     * When the SVG is already on disk, each requested size is rasterized on the calling thread and
     * onImageSuccess gets a null response and null data. Otherwise the SVG is downloaded from
     * thumb_svg_url to that path, and rasterizing plus the callback move to a priority 8 pool
     * task.
     */
    public static void downloadThumbSVG(final LocalBean addon_description, final int[] sizes,
            final IDownloadCallback callback) {

        String pathString = pathForAddonSvgThumbnailWithType(ADDON_TYPE_STICKERS,
                addon_description.packages);
        File addonJSONPathFile = new File(pathString);
        if (addonJSONPathFile.exists()) {
            for (final int size : sizes) {
                cacheThumbnail(pathString, addon_description, size);
            }
            if (callback != null) {
                callback.onImageSuccess(pathString, null, null);
            }
        } else {
            StoreViewController
                    .download(addon_description.thumb_svg_url, pathString, new IDownloadCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final String path, final Response response, final byte[] data) {
                            LimitPriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                                @Override
                                public void run() {
                                    for (int size : sizes) {
                                        AddonManager.cacheThumbnail(path, addon_description, size);
                                    }
                                    if (callback != null) {
                                        callback.onImageSuccess(path, response, data);
                                    }
                                }
                            });
                        }

                        // Download failures are passed on as onImageFailure from a pool thread, so
                        // downloadAddon still goes on to the pack download.
                        @Override
                        public void onFailure(final Request request, final Exception e) {
                            LimitPriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onImageFailure(request, e);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Rasterizes the SVG at thumbSVGPath into a size-by-size ARGB bitmap and saves it as
     * <package>_<size>.png in the stickers folder, whatever type the description belongs to. An
     * existing PNG is kept, a size of zero or less does nothing, and no file is written when the
     * SVG bytes cannot be read.
     */
    public static void cacheThumbnail(String thumbSVGPath, LocalBean addon_description, int size) {
        if (!TextUtil.isNull(addon_description)) {
            String cachedStricks = AddonManager
                    .pathForAddonThumbnailWithType(ADDON_TYPE_STICKERS, addon_description.packages,
                            size);

            File cachedStricksFile = new File(cachedStricks);
            if (!cachedStricksFile.exists() && size > 0) {
                Bitmap thumbnail = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                byte[] data = FileUtil.File2byte(thumbSVGPath);
                if (!TextUtil.isNull(data)) {
                    Drawing.iconBitmap(data, thumbnail);
                    FileUtil.writeToPngFile(cachedStricksFile, thumbnail, true, null);

                }
            }
        }
    }

    /**
     * Downloads resource_url to the type's pack path, e.g. trends/cats.stks. Progress and
     * transport failures are passed on as they arrive; a finished download continues on a priority
     * 8 pool task.
     */
    public static void downloadStickerPack(final LocalBean addon_description, final String addon_type,
            final int previewSize, final IDownloadCallback callback) {
        String stickerPackPath = pathForAddonDataType(addon_type,
                addon_description.packages);

        StoreViewController.download(addon_description.resource_url, stickerPackPath,
                new IDownloadCallback() {
                    @Override
                    public void onProgress(long progress, long total) {
                        if (callback != null) {
                            callback.onProgress(progress, total);
                        }
                    }

                    @Override
                    public void onSuccess(final String path, final Response response, final byte[] data) {
                        LimitPriorityThreadPoolManager.execute(new PriorityRunnable(8) {
                            @Override
                            public void run() {

                                // The pack is decoded and cached only for a successful response.
                                // Otherwise the written body is deleted and the failure callback
                                // runs instead of the enable step and the success callback.
                                if (response.isSuccessful()) {
                                    cacheAllStickersWithStickerPack(addon_description, addon_type,
                                            previewSize, callback);
                                } else {
                                    new File(stickerPackPath).delete();
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onFailure(response.request(),
                                                        new Exception("HTTP " + response.code()));
                                            }
                                        }
                                    });
                                    return;
                                }
                                // The entry is marked enabled only after caching, so listings that
                                // keep status 1 entries find the preview PNGs already on disk.
                                // Trends use the trends-only updater; other types go through the
                                // general one, which ignores every type except trends and
                                // stickers.
                                if (addon_type.equals(ADDON_TYPE_TRENDS)) {
                                    trendsDescriptionsEnableAddon(addon_description.addon_id, true);
                                } else {
                                    descriptionsWithAddonTypeEnableAddon(addon_type,
                                            addon_description.addon_id,
                                            true);
                                }

                                // Posted to the main looper so the success callback runs on the
                                // main thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess(path, response, data);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    // Transport failures are passed on from whatever thread StoreViewController
                    // calls back on; they are not posted to the main looper.
                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (callback != null) {
                            callback.onFailure(request, e);
                        }
                    }
                });
    }

    /**
     * Decodes a downloaded pack, renders one preview PNG per sticker into
     * <type>/<package>/<index>.png and caches the resulting StickerData list. Stickers go to
     * stickersDataCache and trends to trendsDataCache; for other types only the cache folder is
     * created. Nothing is decoded if the pack file is absent.
     */
    public static void cacheAllStickersWithStickerPack(LocalBean addon_description,
            String addon_type, int previewSize, final IDownloadCallback callback) {
        if (!TextUtil.isNull(addon_description)) {
            String screenshotsFolderPath = directoryPathForAddonCacheWithType(addon_type,
                    addon_description.packages);

            String stickerPackPath = pathForAddonDataType(addon_type, addon_description.packages);
            File stickerPackPathFile = new File(stickerPackPath);
            if (stickerPackPathFile.exists()) {
                byte[] dataLoaded = FileUtil.File2byte(stickerPackPathFile);
                if (addon_type.equals(AddonManager.ADDON_TYPE_STICKERS)) {
                    List<StickerData> resultArray = new ArrayList<>();
                    // Each onProgress(100, 100) post keeps a progress display at full while
                    // decoding runs; none of them carries a real fraction.
                    if(callback!=null){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(100, 100);
                            }
                        });
                    }
                    // Sticker and trend packs are always opened with 2 as the third ForkFile
                    // argument here, templates with 1.
                    ForkFile forkFile = new ForkFile(dataLoaded, addon_description.hash, 2);
                    if(callback!=null){
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(100, 100);
                            }
                        });
                    }
                    int count = forkFile.count();
                    for (int i = 0; i < count; i++) {

                        if(callback!=null){
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(100, 100);
                                }
                            });
                        }
                        // Example: folder ".../stickers/cats" and index 3 give
                        // ".../stickers/cats/3.png"; the index ties each PNG to its drawing in the
                        // pack.
                        String cachedScreenshot = String.format("%1$s/%2$d%3$s", screenshotsFolderPath, 
                                i, PNGFileExtension);
                        List<String> arr = AddonManager
                                .stickerPreviewImage(forkFile, i, previewSize, cachedScreenshot);
                        // The tag is the first hashtag in the sticker's hidden text, or "" when
                        // there is none or no preview could be produced.
                        resultArray.add(new StickerData(forkFile,
                                TextUtil.isValidate(arr) ? arr.get(0) : "",
                                addon_description.packages, addon_description.hash, cachedScreenshot, i));
                    }

                    // Stored only if the package has no cached list yet, so decoding the same
                    // package again does not replace the first list.
                    AddonManager.addStickersDataCache(resultArray, addon_description.packages);
                } else if (addon_type.equals(AddonManager.ADDON_TYPE_TRENDS)) {
                    // Same per-index rendering as the sticker branch, without progress posts.
                    List<StickerData> resultArray = new ArrayList<>();
                    ForkFile forkFile = new ForkFile(dataLoaded, addon_description.hash, 2);
                    int count = forkFile.count();
                    for (int i = 0; i < count; i++) {
                        String cachedScreenshot = String.format("%1$s/%2$d%3$s", screenshotsFolderPath, i, PNGFileExtension);
                        List<String> arr = AddonManager
                                .stickerPreviewImage(forkFile, i, previewSize, cachedScreenshot);
                        resultArray.add(new StickerData(forkFile,
                                TextUtil.isValidate(arr) ? arr.get(0) : "",
                                addon_description.packages, addon_description.hash, cachedScreenshot, i));
                    }

                    // The first list wins here as well, so a package decoded again keeps the list
                    // cached earlier.
                    if (!trendsDataCache.containsKey(addon_description.packages)) {
                        trendsDataCache.put(addon_description.packages, resultArray);
                    }
                }
            }
        }
    }

    /**
     * Deletes the pack file, the SVG thumbnail, the preview folder and each sized PNG thumbnail,
     * then drops the package from stickersDataCache and its entry from the type's description
     * file. Paths that do not exist are skipped.
     */
    public static void deleteStickerPack(LocalBean addonDescription, String addonType, int[] sizes) {

        if (!TextUtil.isNull(addonDescription)) {
            // clean cached sticker pack files
            List<String> paths = new ArrayList<>();
            paths.add(pathForAddonDataType(addonType, addonDescription.packages));
            paths.add(pathForAddonSvgThumbnailWithType(addonType, addonDescription.packages));
            // Building this path creates the folder if it is missing, but the loop below deletes
            // it again as a directory.
            paths.add(directoryPathForAddonCacheWithType(addonType, addonDescription.packages));
            for (int t_size : sizes) {
                paths.add(pathForAddonThumbnailWithType(addonType, addonDescription.packages,
                        t_size));
            }
            for (String pathString : paths) {
                File f = new File(pathString);
                if (f.exists()) {
                    if (f.isDirectory()) {
                        FileUtil.deleteDirectory(pathString);
                    } else {
                        f.delete();
                    }
                }
            }
            if (stickersDataCache.containsKey(addonDescription.packages)) {
                stickersDataCache.remove(addonDescription.packages);
            }
            AddonManager.descriptionsWithAddonTypeRemoveAddon(addonType, addonDescription);
        }
    }

    /**
     * Deletes each entry listed in AddonsPath/stickers and then stickers.json itself, so
     * descriptionsWithAddonType returns an empty sticker list afterwards.
     */
    public static void removeAllSticker() {
        File stickerFilePathFile = new File(
                String.format("%1$s%2$s", PathHelper.AddonsPath, AddonManager.ADDON_TYPE_STICKERS));
        File stickerSourcePathFile = new File(
                String.format("%1$s%2$s.json", PathHelper.AddonsPath, AddonManager.ADDON_TYPE_STICKERS));

        if (stickerFilePathFile.exists()) {
            File[] files = stickerFilePathFile.listFiles();
            if (TextUtil.isValidate(files)) {
                for (File file : files) {
                    file.delete();
                }
            }
        } else if (stickerFilePathFile.isDirectory()) {
            stickerFilePathFile.mkdirs();
        }

        if (stickerSourcePathFile.exists()) {
            stickerSourcePathFile.delete();
        }
    }

    /**
     * Draws sticker index from the pack into a thumbnailSize square and saves it to
     * cachedStickerPath unless that PNG exists; the hashtags are extracted in both cases. Returns
     * null when the pack is null or index is not below its count.
     */
    public static List<String> stickerPreviewImage(ForkFile f, int index, int thumbnailSize,
            String cachedStickerPath) {

        List<String> tagsArray = null;
        if (!TextUtil.isNull(f)) {
            File cachedScreenShotFile = new File(cachedStickerPath);
            boolean screenShotExist = cachedScreenShotFile.exists();
            if (index < f.count()) {

                Bitmap preview_bitmap = Bitmap
                        .createBitmap(thumbnailSize, thumbnailSize, Bitmap.Config.ARGB_8888);
                Drawing d = new Drawing(f.drawingAtIndex(index, preview_bitmap));

                // The drawing is decoded even when the screenshot exists because the tags come
                // from it.
                if (!screenShotExist) {
                    d.thumbnail(preview_bitmap, App.getContext()
                            .getString(R.string.TEXT_BUBBLE_PREVIEW));
                    FileUtil.writeToPngFile(cachedScreenShotFile, preview_bitmap, true, null);
                }

                tagsArray = AddonManager.stickerTags(d);
                d.destroy();
            }
        }

        return tagsArray;
    }

    /**
     * Returns each hashtag in the drawing's hidden text with a leading '#', since twitter-text's
     * extractHashtags returns tags without the sign: hidden text "hi #cat and #dog" gives ["#cat",
     * "#dog"]. A null drawing gives an empty list.
     */
    public static List<String> stickerTags(Drawing drawing) {
        List<String> tagsArray;
        if (TextUtil.isNull(drawing)) {
            tagsArray = new ArrayList<>();
        } else {
            Extractor extractor = new Extractor();
            tagsArray = new ArrayList<>();
            List<String> imageTags = extractor.extractHashtags(drawing.getHiddenText());
            for (String tag : imageTags) {
                tagsArray.add(String.format("#%1$s", tag));
            }
        }
        return tagsArray;
    }

    /**
     * Delegates to trendStickers, which applies the trend cap and the combined-list cache.
     */
    public static List<StickerData> stickersForTrendInfo() {
        return AddonManager.trendStickers();
    }

    /**
     * Returns the package's cached list when TextUtil.isValidate accepts it. Otherwise it decodes
     * the pack, keeps only indices whose preview PNG already exists, gives them a null tag and
     * stores the result. No previews are rendered here, so a pack that was never cached yields an
     * empty list.
     */
    public static List<StickerData> stickersForStickerInfo(LocalBean stickInfoDict) {
        List<StickerData> resultArray;
        if (TextUtil.isNull(stickInfoDict)) {
            resultArray = new ArrayList<>();
        } else {
            resultArray = getStickersDataCache(stickInfoDict.packages, stickersDataCache);
            if (!TextUtil.isValidate(resultArray)) {
                resultArray = new ArrayList<>();
                String screenshotsFolderPath = directoryPathForAddonCacheWithType(
                        AddonManager.ADDON_TYPE_STICKERS, stickInfoDict.packages);
                String stickerPackPath = AddonManager
                        .pathForAddonDataType(AddonManager.ADDON_TYPE_STICKERS,
                                stickInfoDict.packages);
                File stickerPackPathFile = new File(stickerPackPath);
                if (stickerPackPathFile.exists()) {
                    byte[] dataLoaded = FileUtil.File2byte(stickerPackPathFile);
                    int count;
                    ForkFile forkFile = new ForkFile(dataLoaded, stickInfoDict.hash, 2);
                    count = forkFile.count();
                    for (int i = 0; i < count; i++) {
                        String cachedScreenshot = String.format("%1$s/%2$d%3$s", screenshotsFolderPath, i, PNGFileExtension);
                        File cachedScreenshotFile = new File(cachedScreenshot);
                        if (cachedScreenshotFile.exists()) {

                            StickerData data = new StickerData(forkFile, null, stickInfoDict.packages,
                                    stickInfoDict.hash, cachedScreenshot, i);
                            resultArray.add(data);
                        }

                    }
                }
                AddonManager.addStickersDataCache(resultArray, stickInfoDict.packages);
            }
        }
        return resultArray;
    }

    /**
     * Fallback order: the size-specific PNG, then that PNG rasterized from the SVG if the SVG
     * exists, then the pack's first preview 0.png. Returns null when none of them can be decoded.
     */
    public static Bitmap thumbnailForStickerInfo(LocalBean stickInfoDict, int size) {
        String thumbnailURL = AddonManager.pathForAddonThumbnailWithType(
                AddonManager.ADDON_TYPE_STICKERS, stickInfoDict.packages, size);

        Bitmap thumbnail = BitmapUtil.getBitmapFromFile(thumbnailURL);
        if (thumbnail == null) {
            String thumbSVGPath = AddonManager
                    .pathForAddonSvgThumbnailWithType(ADDON_TYPE_STICKERS, stickInfoDict.packages);
            File thumbSVGPathFile = new File(thumbSVGPath);
            if (thumbSVGPathFile.exists()) {
                AddonManager.cacheThumbnail(thumbSVGPath, stickInfoDict, size);
            }

            thumbnail = BitmapUtil.getBitmapFromFile(thumbnailURL);
            if (thumbnail == null) {
                String screenshotsPath = AddonManager
                        .directoryPathForAddonCacheWithType(ADDON_TYPE_STICKERS,
                                stickInfoDict.packages);
                String firstImagePath = String.format("%1$s/0%2$s", screenshotsPath, PNGFileExtension);
                thumbnail = BitmapUtil.getBitmapFromFile(firstImagePath);
            }
        }

        return thumbnail;
    }

    /**
     * Path version of thumbnailForStickerInfo with the same fallback order; when no thumbnail
     * exists it returns the path of 0.png without checking that it exists.
     */
    public static String thumbnailForStickerPath(LocalBean stickInfoDict, int size) {
        String thumbnailURL = AddonManager.pathForAddonThumbnailWithType(
                AddonManager.ADDON_TYPE_STICKERS, stickInfoDict.packages, size);

        File f = new File(thumbnailURL);
        if (!f.exists()) {
            String thumbSVGPath = AddonManager
                    .pathForAddonSvgThumbnailWithType(ADDON_TYPE_STICKERS, stickInfoDict.packages);
            File thumbSVGPathFile = new File(thumbSVGPath);
            if (thumbSVGPathFile.exists()) {
                AddonManager.cacheThumbnail(thumbSVGPath, stickInfoDict, size);
            }
            f = new File(thumbnailURL);
            if (!f.exists()) {
                String screenshotsPath = AddonManager
                        .directoryPathForAddonCacheWithType(ADDON_TYPE_STICKERS,
                                stickInfoDict.packages);
                String firstImagePath = String.format("%1$s/0%2$s", screenshotsPath, PNGFileExtension);
                thumbnailURL = firstImagePath;
            }
        }

        return thumbnailURL;
    }

    /**
     * The argument is ignored; the count covers all enabled trend packs, capped as in
     * trendStickersCount.
     */
    public static int stickersCountForTrendInfo(LocalBean stickInfoDict) {

        return AddonManager.trendStickersCount();
    }

    /**
     * Counts the files in the package's preview folder, one per rendered sticker; the folder is
     * created if missing, which then gives 0.
     */
    public static int stickersCountForStickerInfo(LocalBean stickInfoDict) {
        String screenshotsPath = AddonManager
                .directoryPathForAddonCacheWithType(ADDON_TYPE_STICKERS, stickInfoDict.packages);
        File screenshotsDirectory = new File(screenshotsPath);
        if (screenshotsDirectory.exists() && screenshotsDirectory.isDirectory()) {
            return screenshotsDirectory.listFiles().length;
        } else {
            return 0;
        }
    }

    /**
     * Example: id 7 gives AddonsPath + "frames/7.png"; the thumbnail variant below uses
     * "frames/7_small.png".
     */
    public static String frameImageForFilePathWidtID(int idStr) {
        String cachedImagePath = String
                .format(PathHelper.AddonsPath + "%1$s/%2$d.png", ADDON_TYPE_FRAMES, idStr);
        return cachedImagePath;
    }

    public static String frameThumbnailForFilePathWidtID(int idStr) {
        String cachedImagePath = String
                .format(PathHelper.AddonsPath + "%1$s/%2$d_small.png", ADDON_TYPE_FRAMES, idStr);
        return cachedImagePath;
    }

    /**
     * Returns whatever BitmapUtil.getBitmapFromFile yields for frames/<id>.png.
     */
    public static Bitmap frameImageWithID(int idStr) {
        String addon_path_string = String
                .format(PathHelper.AddonsPath + "%1$s/%2$d.png", ADDON_TYPE_FRAMES, idStr);
        Bitmap frame_image = BitmapUtil.getBitmapFromFile(addon_path_string);
        return frame_image;
    }

    public static Bitmap frameThumbnailWithID(int idStr) {
        String addon_path_string = String
                .format(PathHelper.AddonsPath + "%1$s/%2$d_small.png", ADDON_TYPE_FRAMES, idStr);
        Bitmap frame_image = BitmapUtil.getBitmapFromFile(addon_path_string);
        return frame_image;
    }

    /**
     * Builds one topic map per enabled trend pack, in trends.json order, holding a date and that
     * pack's stickers, until max_stickers_count stickers are collected across all packs. Packs
     * whose .stks file is missing are left out.
     */
    public static List<Map<String, Object>> trendFeeds() {
        List<Map<String, Object>> topics = new ArrayList<>();
        TrendsBean trends_dict = AddonManager.trendsDescriptions();
        List<LocalBean> dicts = AddonManager.availableTrendStickersDicts(trends_dict);
        // stickers_count is shared by all packs, so the cap applies to the whole feed, not to each
        // pack.
        int stickers_count = 0;
        int max_stickers_count = MAX_STICKERS_COUNT;
        long currentTime = 0;
        if (trends_dict != null) {
            if (PatternUtil.isNumeric(trends_dict.max_stickers_count)) {
                max_stickers_count = Integer.valueOf(trends_dict.max_stickers_count);
            }
        }
        for (LocalBean dict : dicts) {
            if (stickers_count == max_stickers_count) {
                break;
            }

            String stickers_path = AddonManager
                    .pathForAddonDataType(AddonManager.ADDON_TYPE_TRENDS, dict.packages);

            Map<String, Object> packages = new HashMap<>();
            // Dates are forced to strictly decrease in list order: stored times 500, 500, 300 give
            // 500, 499, 300, and 300 then 600 give 300, 299. A stored time is preferred; otherwise
            // the pack file's modification time is used and saved back so later calls take this
            // branch.
            if (dict.time != 0) {
                if (currentTime == 0) {
                    currentTime = dict.time;
                } else if (currentTime <= dict.time) {
                    currentTime -= 1;
                } else {
                    currentTime = dict.time;
                }
                packages.put(TrendFeedsData, currentTime);
            } else {
                // With no stored time and no pack there is nothing to date from, so the pack is
                // skipped.
                File sticker_file = new File(stickers_path);
                if (!sticker_file.exists()) {
                    continue;
                } else {
                    // Wrapping in Date and calling getTime gives back the same millisecond value
                    // that lastModified returned.
                    long time = new Date(sticker_file.lastModified()).getTime();
                    if (currentTime == 0) {
                        currentTime = time;
                    } else if (currentTime <= time) {
                        currentTime -= 1;
                    } else {
                        currentTime = time;
                    }
                    packages.put(TrendFeedsData, currentTime);
                    AddonManager.trendsDescriptionsForTime(dict.addon_id, currentTime);
                }
            }
            File stickerFile = new File(stickers_path);
            List<StickerData> stickerDatas = new ArrayList<>();
            if (stickerFile.exists()) {
                // Copies from trendsDataCache, taking stickers until the feed-wide cap is reached.
                List<StickerData> allStickerDatas = new ArrayList<>();
                if (trendsDataCache.containsKey(dict.packages)) {
                    Object obj = trendsDataCache.get(dict.packages);
                    if (obj != null && obj instanceof List) {
                        allStickerDatas.addAll((List<StickerData>) obj);
                    }
                }
                if (TextUtil.isValidate(allStickerDatas)) {
                    int count = allStickerDatas.size();
                    for (int i = 0; i < count; ++i) {
                        stickerDatas.add(allStickerDatas.get(i));
                        ++stickers_count;
                        if (stickers_count == max_stickers_count) {
                            break;
                        }
                    }

                } else {
                    // On a cache miss the pack is decoded and only indices whose preview PNG
                    // exists are kept; nothing is rendered or cached here.
                    byte[] sticker_dictionary_data = FileUtil.File2byte(stickerFile);
                    ForkFile forkFile = new ForkFile(sticker_dictionary_data, dict.hash, 2);

                    String theme_images_path = AddonManager.directoryPathForAddonCacheWithType(
                            AddonManager.ADDON_TYPE_TRENDS, dict.packages);

                    int count;
                    stickerDatas = new ArrayList<>();
                    count = forkFile.count();
                    // The 10x10 bitmap only serves as the drawing target needed to read each
                    // sticker's hidden text for its tag.
                    Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                    for (int i = 0; i < count; i++) {
                        Drawing drawing;
                        String imagePath = String.format("%1$s/%2$d%3$s", theme_images_path, i, PNGFileExtension);
                        drawing = new Drawing(forkFile.drawingAtIndex(i, bitmap));

                        List<String> arr = AddonManager.stickerTags(drawing);
                        drawing.destroy();
                        File imagePathFile = new File(imagePath);
                        if (imagePathFile.exists()) {
                            StickerData data = new StickerData(forkFile,
                                    TextUtil.isValidate(arr) ? arr.get(0) : "",
                                    dict.packages, dict.hash, imagePath, i);
                            stickerDatas.add(data);

                            stickers_count += 1;
                        }
                        // The cap check sits outside the existence check, so it runs after each
                        // index.
                        if (stickers_count == max_stickers_count) {
                            break;
                        }
                    }
                }
                // A topic is added only when the pack file exists; a map that received a stored
                // date for a missing pack is discarded.
                packages.put(TrendFeedsStickers, stickerDatas);
                topics.add(packages);
            }
        }
        return topics;
    }

    /**
     * Returns one enabled trend pack's stickers: an empty list when no enabled entry has this id,
     * null when the pack file is missing, and otherwise the cached list, decoding the pack when
     * TextUtil.isNull treats that list as absent.
     */
    public static List<StickerData> trendFeedForAddonID(int addon_id) {
        TrendsBean trends_dict = AddonManager.trendsDescriptions();
        List<LocalBean> dicts = AddonManager.availableTrendStickersDicts(trends_dict);
        List<StickerData> stickerDatas = new ArrayList<>();
        int count;
        for (LocalBean dict : dicts) {
            if (dict.addon_id != addon_id) {
                continue;
            }

            String stickers_path = AddonManager
                    .pathForAddonDataType(AddonManager.ADDON_TYPE_TRENDS, dict.packages);
            File sticker_file = new File(stickers_path);
            if (!sticker_file.exists()) {
                // Returning null here, not an empty list, lets callers tell a missing pack apart
                // from an unknown id.
                stickerDatas = null;
                break;
            }
            File stickerFile = new File(stickers_path);
            if (stickerFile.exists()) {
                if (trendsDataCache != null) {
                    if (trendsDataCache.containsKey(dict.packages)) {
                        Object obj = trendsDataCache.get(dict.packages);
                        if (obj != null && obj instanceof List) {
                            stickerDatas.addAll((List<StickerData>) obj);
                        }
                    }
                }
                if (TextUtil.isNull(stickerDatas)) {
                    byte[] sticker_dictionary_data = FileUtil.File2byte(stickerFile);
                    ForkFile forkFile = new ForkFile(sticker_dictionary_data, dict.hash, 2);
                    String theme_images_path = AddonManager.directoryPathForAddonCacheWithType(
                            AddonManager.ADDON_TYPE_TRENDS, dict.packages);

                    stickerDatas = new ArrayList<>();
                    count = forkFile.count();
                    Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                    for (int i = 0; i < count; i++) {
                        Drawing drawing;
                        String imagePath = String.format("%1$s/%2$d%3$s", theme_images_path, i, PNGFileExtension);
                        drawing = new Drawing(forkFile.drawingAtIndex(i, bitmap));

                        List<String> arr = AddonManager.stickerTags(drawing);
                        drawing.destroy();
                        File imagePathFile = new File(imagePath);
                        if (imagePathFile.exists()) {
                            StickerData data = new StickerData(forkFile,
                                    TextUtil.isValidate(arr) ? arr.get(0) : "",
                                    dict.packages, dict.hash, imagePath, i);
                            stickerDatas.add(data);
                        }
                    }
                }
            }
        }
        return stickerDatas;
    }

    /**
     * Decodes the trend pack's first preview 0.png with BitmapFactory, which returns null if the
     * file is missing or undecodable. The preview folder is created as a side effect.
     */
    public static Bitmap trendFirstImageForInfo(LocalBean dict) {
        String theme_images_path = AddonManager.directoryPathForAddonCacheWithType(
                AddonManager.ADDON_TYPE_TRENDS, dict.packages);
        String firstImagePath = String.format("%1$s/0%2$s", theme_images_path, PNGFileExtension);
        Bitmap bitmap = BitmapFactory.decodeFile(firstImagePath);
        return bitmap;
    }

    /**
     * Flat list of up to max_stickers_count stickers from enabled trend packs in trends.json
     * order. A previously built list is reused only when its size equals the cap exactly; a
     * shorter one is rebuilt. For each pack the trendsDataCache entry is used if present, else the
     * pack is decoded, keeping indices with a preview PNG.
     */
    public static List<StickerData> trendStickers() {
        TrendsBean trend_description = AddonManager.trendsDescriptions();
        int max_stickers_count = MAX_STICKERS_COUNT;
        if (trend_description != null) {
            if (PatternUtil.isNumeric(trend_description.max_stickers_count)) {
                max_stickers_count = Integer.valueOf(trend_description.max_stickers_count);
            }
        }
        List<StickerData> resultArray = new ArrayList<StickerData>();
        if(allTrendsDataCache.containsKey(AllTrendDataKey)){
            Object obj = allTrendsDataCache.get(AllTrendDataKey);
            if(obj!=null && obj instanceof List){
                List<StickerData>  allTrendsStickerDatas= (List<StickerData>)obj;
                // The cached stickers are copied into a new list, so callers cannot change the
                // cached list through the result.
                resultArray.addAll(allTrendsStickerDatas);
                if(resultArray.size() == max_stickers_count){
                    return resultArray;
                }
                resultArray.clear();
            }
        }
        List<LocalBean> trends_dicts = availableTrendStickersDicts(trend_description);
        for (LocalBean dictionary : trends_dicts) {
            if (resultArray.size() == max_stickers_count) {
                break;
            }
            String theme_images_path = AddonManager
                    .directoryPathForAddonCacheWithType(AddonManager.ADDON_TYPE_TRENDS,
                            dictionary.packages);

            ForkFile forkfile = null;

            // A package present in trendsDataCache is not decoded again here, even when its cached
            // list is empty.
            if (trendsDataCache.containsKey(dictionary.packages)) {
                List<StickerData> trendsStickers = (List<StickerData>) trendsDataCache
                        .get(dictionary.packages);

                // Cached stickers whose PNG is no longer on disk are skipped.
                if (TextUtil.isValidate(trendsStickers)) {
                    int count = trendsStickers.size();
                    for (int i = 0; i < count; ++i) {
                        StickerData sticker = trendsStickers.get(i);
                        File file = new File(sticker.getPath());
                        if (file.exists()) {
                            resultArray.add(sticker);
                        }
                        if (resultArray.size() == max_stickers_count) {
                            break;
                        }
                    }
                }
            } else {
                String stickers_path = AddonManager
                        .pathForAddonDataType(AddonManager.ADDON_TYPE_TRENDS,
                                dictionary.packages);
                File stickerFile = new File(stickers_path);

                // Without the pack file forkfile stays null and the package adds nothing.
                if (stickerFile.exists()) {
                    byte[] stickerData = FileUtil.File2byte(stickerFile);

                    forkfile = new ForkFile(stickerData, dictionary.hash, 2);
                }
                if (TextUtil.isValidate(forkfile)) {
                    int count;
                    count = forkfile.count();
                    for (int i = 0; i < count; i++) {
                        String imagePath = String
                                .format("%1$s/%2$d%3$s", theme_images_path, i, PNGFileExtension);
                        File imagePathFile = new File(imagePath);
                        if (imagePathFile.exists()) {
                            // A new small-thumbnail bitmap per sticker serves only as the drawing
                            // target for reading its tag.
                            Bitmap bitmap = Bitmap
                                    .createBitmap(THUMBNAIL_SIZES[0], THUMBNAIL_SIZES[0],
                                            Bitmap.Config.ARGB_8888);
                            Drawing drawing;
                            drawing = new Drawing(forkfile.drawingAtIndex(i, bitmap));
                            List<String> arr = AddonManager.stickerTags(drawing);
                            drawing.destroy();

                            StickerData data = new StickerData(forkfile,
                                    TextUtil.isValidate(arr) ? arr.get(0) : "",
                                    dictionary.packages, dictionary.hash, imagePath, i);
                            resultArray.add(data);
                        }
                        if (resultArray.size() == max_stickers_count) {
                            break;
                        }
                    }
                }
            }
        }
        // Stored only when absent, so the first built list stays cached until allTrendsDataCache
        // is cleared; the stored object is the same list returned to this caller.
        if(!allTrendsDataCache.containsKey(AllTrendDataKey)){
            allTrendsDataCache.put(AllTrendDataKey, resultArray);
        }

        return resultArray;
    }

    /**
     * Sums the files in the preview folders of enabled trend packs, stops once the total reaches
     * the cap, then clamps: with a cap of 16 and folders of 10 and 10 files the sum is 20,
     * returned as 16.
     */
    public static int trendStickersCount() {
        TrendsBean trend_description = AddonManager.trendsDescriptions();
        List<LocalBean> trends_dicts = AddonManager.availableTrendStickersDicts(trend_description);
        int total_count = 0, max_stickers_count = 0;
        if (trend_description != null) {
            // With no trends description the cap stays 0, so the count is 0. A missing or
            // non-numeric value falls back to the default cap, as elsewhere.
            max_stickers_count = MAX_STICKERS_COUNT;
            if (PatternUtil.isNumeric(trend_description.max_stickers_count)) {
                max_stickers_count = Integer.valueOf(trend_description.max_stickers_count);
            }
        }
        for (LocalBean dictionary : trends_dicts) {
            if (total_count >= max_stickers_count) {
                break;
            }
            String theme_images_path = AddonManager
                    .directoryPathForAddonCacheWithType(AddonManager.ADDON_TYPE_TRENDS,
                            dictionary.packages);

            File theme_images_pathFile = new File(theme_images_path);
            if (theme_images_pathFile.exists()) {
                File files[] = theme_images_pathFile.listFiles();
                if (TextUtil.isValidate(files)) {
                    total_count += files.length;
                }
            }
        }
        if (total_count > max_stickers_count) {
            total_count = max_stickers_count;
        }
        return total_count;
    }

    /**
     * Starts a trend refresh unless one is running. Success hands the remote list to
     * diffLocalTrendsAndNewTrends, which clears the flag on its own paths; error and failure clear
     * it here.
     */
    public static void retrieveNewTrends() {

        if (!isRetrievingNewTrends) {
            isRetrievingNewTrends = true;
            AddonController.getTrendsAddons(new IControllerCallback<TrendsBean>() {
                @Override
                public void success(TrendsBean entity, String response, long timestamp, boolean refresh) {
                    diffLocalTrendsAndNewTrends(entity);
                }

                @Override
                public void error(ErrorBean error) {
                    super.error(error);
                    isRetrievingNewTrends = false;
                }

                @Override
                public void failure(VolleyError error) {
                    super.failure(error);
                    isRetrievingNewTrends = false;
                }
            });
        }
    }

    /**
     * True when trends.json lists at least one entry with status 1.
     */
    public static boolean isTrendsAvailable() {

        TrendsBean trendsBean = trendsDescriptions();
        boolean hasTrends = false;
        int availableAddonsNum = 0;
        if (TextUtil.isValidate(trendsBean) && TextUtil.isValidate(trendsBean.addons)) {
            for (LocalBean dict : trendsBean.addons) {
                if (dict.status == 1) {
                    availableAddonsNum++;
                }
            }
            hasTrends = availableAddonsNum > 0;
        }
        return hasTrends;
    }

    /**
     * Keeps only entries with status 1, in file order; a null argument makes it read trends.json
     * itself. Never returns null.
     */
    public static List<LocalBean> availableTrendStickersDicts(TrendsBean trends_dict) {
        List<LocalBean> stickerDataArray;
        if (trends_dict == null) {
            trends_dict = AddonManager.trendsDescriptions();
        }
        stickerDataArray = new ArrayList<>();

        if (TextUtil.isValidate(trends_dict) && TextUtil.isValidate(trends_dict.addons)) {
            for (LocalBean dict : trends_dict.addons) {
                if (TextUtil.isValidate(dict) && dict.status == 1) {
                    stickerDataArray.add(dict);
                }
            }
        }
        return stickerDataArray;
    }

    /**
     * Merges a fetched trends list into trends.json. Remote entries start at status 0 and get 1
     * back if the same addon_id was downloaded locally; local entries absent from the remote list
     * are deleted. Example: local A(1), B(1), C(0) and remote A, D give A(1), D(0) written, B and
     * C deleted, and D downloaded.
     */
    public static void diffLocalTrendsAndNewTrends(TrendsBean newTrendsBean) {
        if (TextUtil.isValidate(newTrendsBean)) {
            // A remote description without addons ends the refresh without touching local files.
            if (TextUtil.isNull(newTrendsBean.addons)) {
                isRetrievingNewTrends = false;
            } else {
                TrendsBean localTrends = AddonManager
                        .trendsDescriptions();
                TrendsBean remote_trends = newTrendsBean;
                List<LocalBean> need_removed_addons = new ArrayList<>();
                List<LocalBean> marked_status_addons = new ArrayList<>();
                // The remote beans themselves are reset, so remote status values never survive the
                // merge; marked_status_addons holds the same objects, so later status changes also
                // apply to remote_trends.
                for (LocalBean localBean : newTrendsBean.addons) {
                    localBean.status = 0;
                    marked_status_addons.add(localBean);
                }

                // When a local trends file exists, a null addons list is replaced with an empty
                // one so the loops below can run.
                if (TextUtil.isValidate(localTrends)) {
                    if (TextUtil.isNull(localTrends.addons)) {
                        localTrends.addons = new ArrayList<>();
                    }
                    List<LocalBean> local_addons = localTrends.addons;
                    List<LocalBean> new_addons = newTrendsBean.addons;
                    // SparseArray keyed by addon_id gives id membership tests through indexOfKey;
                    // the Boolean value is never read.
                    SparseArray<Boolean> new_addons_ids = new SparseArray<>();
                    for (LocalBean localBean : new_addons) {
                        new_addons_ids.put(localBean.addon_id, true);
                    }
                    SparseArray<Boolean> downloaded_addons_ids = new SparseArray<>();

                    for (LocalBean localBean : local_addons) {
                        if (localBean.status == 1) {
                            downloaded_addons_ids.put(localBean.addon_id, true);
                        }
                    }
                    int size = marked_status_addons.size();
                    for (int i = 0; i < size; ++i) {
                        LocalBean localBean = marked_status_addons.get(i);
                        if (downloaded_addons_ids.indexOfKey(localBean.addon_id) >= 0) {
                            marked_status_addons.get(i).status = 1;
                        }
                    }

                    // Local entries whose id is absent from the remote list are collected for
                    // deletion, whatever their status.
                    for (LocalBean localBean : local_addons) {
                        if (!(new_addons_ids.indexOfKey(localBean.addon_id) >= 0)) {
                            need_removed_addons.add(localBean);
                        }
                    }
                    remote_trends.addons = marked_status_addons;
                } else {
                    // With no local trends file, the written description lists every remote trend
                    // and the trends folder is created. marked_status_addons holds every remote
                    // trend at status 0, so all of them are downloaded below.
                    remote_trends.addons = marked_status_addons;
                    AddonManager.createTrendsFolder();
                }
                // The merged description is written before dropped packs are deleted and new ones
                // downloaded, so each download finds its entry to enable.
                AddonManager.writeTrendsDescriptions(remote_trends);
                removeExpiredTrends(need_removed_addons);

                List<LocalBean> need_download_array = new ArrayList<>();
                for (LocalBean localBean : marked_status_addons) {
                    if (localBean.status == 0) {
                        need_download_array.add(localBean);
                    }
                }

                // With nothing to download the refresh ends here; a refresh event with false is
                // posted only when something was removed.
                if (need_download_array.size() == 0) {
                    isRetrievingNewTrends = false;
                    if (need_removed_addons.size() > 0) {
                        allTrendsDataCache.clear();
                        EventBus.getDefault()
                                .post(new NotificationTrendFeedRefreshedEvent(false));
                    }
                } else {
                    downloadTrends(need_download_array);
                }
            }
        } else {
            isRetrievingNewTrends = false;
        }

    }

    /**
     * Creates AddonsPath/trends and any missing parents.
     */
    public static void createTrendsFolder() {
        String path = String.format("%1$s%2$s", PathHelper.AddonsPath, AddonManager.ADDON_TYPE_TRENDS);
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Downloads each pack not yet enabled. When the finished count, successes and failures alike,
     * reaches the list size, the refresh flag is cleared, the combined trend cache dropped, a
     * refresh event with true posted, sticker entities reloaded and a StickerDataNotifyEvent
     * posted.
     */
    public static void downloadTrends(List<LocalBean> trendLocalbeanList) {
        if (TextUtil.isValidate(trendLocalbeanList)) {
            cureentCount = 0;
            final int totalCount = trendLocalbeanList.size();

            for (final LocalBean localBean1 : trendLocalbeanList) {

                if (localBean1.status != 1) {
                    // The entry is stamped with the current time before downloading, so it carries
                    // a time even if the download fails.
                    trendsDescriptionsForTime(localBean1.addon_id, new Date().getTime());
                    downloadStickerPack(localBean1, ADDON_TYPE_TRENDS,
                            DensityUtil.previewStickerWidth(), new IDownloadCallback() {
                                @Override
                                public void onSuccess(String path, Response response, byte[] data) {

                                    // Success and HTTP-status failures arrive through the main
                                    // looper; transport failures come on the downloader's callback
                                    // thread.
                                    cureentCount++;
                                    if (cureentCount == totalCount) {//最后一个下载的addon
                                        isRetrievingNewTrends = false;
                                        allTrendsDataCache.clear();
                                        EventBus.getDefault()
                                                .post(new NotificationTrendFeedRefreshedEvent(true));
                                        StickerEntityManager.getInstance().initializeData();
                                        EventBus.getDefault().post(new StickerDataNotifyEvent());
                                    }
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {

                                    cureentCount++;
                                    if (cureentCount == totalCount) {//最后一个下载的addon
                                        isRetrievingNewTrends = false;
                                        allTrendsDataCache.clear();
                                        EventBus.getDefault()
                                                .post(new NotificationTrendFeedRefreshedEvent(true));
                                        StickerEntityManager.getInstance().initializeData();
                                        EventBus.getDefault().post(new StickerDataNotifyEvent());

                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Deletes all files and cache entries of each dropped trend, covering every thumbnail size.
     */
    public static void removeExpiredTrends(List<LocalBean> trendsLocalBeanList) {
        if (TextUtil.isValidate(trendsLocalBeanList)) {
            for (LocalBean trend : trendsLocalBeanList) {
                AddonManager.deleteStickerPack(trend, AddonManager.ADDON_TYPE_TRENDS, AddonManager.THUMBNAIL_SIZES);
            }
        }
    }

    /**
     * Returns the cached preview templates/<package>.png, decoded only when needImage, if it
     * exists. Otherwise it renders the template pack into a square with sides (screen width -
     * dip2px(30)) / 2 and writes it; with a 1080 px screen and dip2px(30) = 90 that is 495 px. A
     * missing pack returns a blank bitmap of that size and writes nothing.
     */
    public static Bitmap templatePreviewImageNamed(String package_name, String hash,
            boolean needImage) {
        String addon_path_string = String.format(PathHelper.AddonsPath + "%1$s/%2$s%3$s",
                AddonManager.ADDON_TYPE_TEMPLATE, package_name, PNGFileExtension);
        Bitmap image = null;
        File addon_path_stringFile = new File(addon_path_string);
        if (addon_path_stringFile.exists()) {
            // With needImage false an existing preview gives null; the call then only makes sure
            // the PNG exists.
            if (needImage) {
                image = BitmapFactory.decodeFile(addon_path_string);
            }
        } else {
            String stickerpath = AddonManager
                    .pathForAddonDataType(ADDON_TYPE_TEMPLATE, package_name);
            File f = new File(stickerpath);
            Drawing d = null;
            int thumbnailSize = (DensityUtil.getMetricsWidth(App.getContext()) - DensityUtil
                    .dip2px(3 * 10)) / 2;
            image = Bitmap.createBitmap(thumbnailSize, thumbnailSize, Bitmap.Config.ARGB_8888);
            if (f.exists()) {
                byte[] data = FileUtil.File2byte(f);
                // Templates are always opened with 1 as the third ForkFile argument here, as in
                // templateNamed.
                ForkFile forkFile = new ForkFile(data, hash, 1);
                d = new Drawing(forkFile.drawing(image));
                d.bitmapNeedLock(image, 0);
                d.destroy();
                FileUtil.writeToPngFile(addon_path_string, image, !needImage, null);
            }
        }
        return image;
    }

    /**
     * Returns the opened template pack, or null if its .stks file is missing.
     */
    public static ForkFile templateNamed(String package_name, String hash) {
        ForkFile forkFile = null;
        String stickerpath = AddonManager
                .pathForAddonDataType(ADDON_TYPE_TEMPLATE, package_name);
        File f = new File(stickerpath);
        if (f.exists()) {
            byte[] data = FileUtil.File2byte(f);
            forkFile = new ForkFile(data, hash, 1);
        }
        return forkFile;
    }

    /**
     * Fresh-install path: extracts all bundled add-ons, then renders thumbnails and previews for
     * what was extracted.
     */
    public static void newlyInstallMigration() {
        // unzip
        // cache image
        AddonsZipUtil.extractAll();
        cacheImageAndMigrateAllOldStickers();
    }

    /**
     * Chooses between a fresh install and an upgrade by whether TextUtil.isNull treats the sticker
     * list as absent. An upgrade extracts the add-ons archive, merges replacing sticker packs,
     * flags the default bubble, re-caches images and copies the styled-text settings, in that
     * order.
     */
    public static void unzipFiles() {
        List<LocalBean> sticker_description = AddonManager
                .descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS);
        if (TextUtil.isNull(sticker_description)) {
            AddonManager.newlyInstallMigration();
            StickerEntityManager.getInstance().initializeData();
            EventBus.getDefault().post(new StickerDataNotifyEvent());
            FrameStickerEntityManager.getInstance().initializeData();
        } else {
            String addonPath = AddonsZipUtil.extractAddonsZipAll();
            File addonsFile = new File(addonPath);
            addStickersToReplaceSomeOld(addonsFile);
            // Runs after the merge so the flag lands in the list the merge wrote.
            addDefaultBubbleKeyToSpecificStickerInfo();
            AddonManager.cacheImageAndMigrateAllOldStickers();
            AddonManager.migrateFilters();
            AddonManager.migrateStyledTextSetting(addonPath);
        }
    }

    /**
     * Sets default_bubble = 1 on each entry with addon_id 944 and rewrites stickers.json with all
     * entries; nothing is written when the list is empty or rejected.
     */
    public static void addDefaultBubbleKeyToSpecificStickerInfo() {
        List<LocalBean> stickersInfos = AddonManager
                .descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS);
        List<LocalBean> newStickersInfos = new ArrayList<>();
        if (TextUtil.isValidate(stickersInfos)) {
            for (LocalBean dict : stickersInfos) {
                if (dict.addon_id == 944) {
                    dict.default_bubble =1;
                }
                newStickersInfos.add(dict);
            }
            AddonManager.writeDescriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS,
                    newStickersInfos);
        }
    }

    /**
     * Merges bundled sticker packs into stickers.json on upgrade. The first walk reads the bundled
     * stickers.json and picks entries that list replaced ids and whose package is not already a
     * replacing entry locally. The second walk copies each archive file whose name contains a
     * picked package into StickersPath. Each picked entry then takes the place of the local
     * entries it replaces.
     */
    public static void addStickersToReplaceSomeOld(File archiveFile) {
        if (!TextUtil.isNull(archiveFile)) {
            final List<LocalBean> sticker_description = AddonManager
                    .descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS);
            final List<LocalBean> needMigrateStickers = new ArrayList<>();

            // Returning true once stickers.json is handled ends the loop over that directory's
            // entries.
            AddonManager.loopLegimateEntriesInArchive(archiveFile, (File entryFile) -> {
                if (entryFile.getName().equals("stickers.json")) {

                    String jsonStr = FileUtil
                            .readFile(entryFile.getPath(), Charset.defaultCharset());
                    List<LocalBean> stickers_in_pack = LocalBean.parseList(jsonStr,null);
                    if (TextUtil.isValidate(stickers_in_pack)) {
                        // Maps list index to package name for local entries that replace others;
                        // only the values are searched.
                        SparseArray<String> old_filters_names = new SparseArray<String>();
                        LocalBean localBean;
                        int size = sticker_description.size();
                        for (int i = 0; i < size; i++) {
                            localBean = sticker_description.get(i);
                            if (TextUtil.isValidate(localBean) && TextUtil
                                    .isValidate(localBean.replace)) {
                                old_filters_names.put(i, localBean.packages);
                            }
                        }

                        for (LocalBean localBean1 : stickers_in_pack) {
                            if (TextUtil.isValidate(localBean1) && TextUtil
                                    .isValidate(localBean1.replace)) {
                                if (old_filters_names
                                        .indexOfValue(localBean1.packages) == -1) {
                                    needMigrateStickers.add(localBean1);
                                }
                            }

                        }

                    }
                    return true;
                }
                return false;
            });
            if (needMigrateStickers.size() > 0) {

                AddonManager.loopLegimateEntriesInArchive(archiveFile, (File entryFile) -> {
                    for (LocalBean localBean : needMigrateStickers) {
                        if (entryFile.getName().contains(localBean.packages)) {
                            FileUtil.copyFile(entryFile.getPath(), String
                                    .format("%1$s/%2$s", PathHelper.StickersPath, entryFile.getName()));
                        }
                    }
                    return false;
                });

                // Local entries are keyed by addon_id as a string, matching how replace lists ids.
                Map<String, LocalBean> localBeanHashMap = new HashMap<>();
                for (LocalBean localBean : sticker_description) {
                    localBeanHashMap.put(String.valueOf(localBean.addon_id), localBean);
                }
                for (LocalBean localBean : needMigrateStickers) {
                    Map<String, String> stringArray = new HashMap<>();
                    for (int i = 0; i < localBean.replace.size(); i++) {
                        if (localBeanHashMap.containsKey(localBean.replace.get(i))) {
                            stringArray.put(localBean.replace.get(i), localBean.replace.get(i));
                        }
                    }

                    // containsValue compares with LocalBean.equals. When the picked entry is not
                    // present, the list is rebuilt without the replaced entries and with the
                    // picked entry inserted just before the first kept entry. Example: local ids
                    // 10, 20, 30 and a new 40 replacing "20" give 40, 10, 30.
                    if (!localBeanHashMap.containsValue(localBean)) {
                        List<LocalBean> localBeans = new ArrayList<>();
                        boolean isOldReplace = false;
                        for (int j = 0; j < sticker_description.size(); j++) {
                            LocalBean bean = sticker_description.get(j);
                            boolean isHasLocalBean = false;

                            if (stringArray.containsValue(String.valueOf(bean.addon_id))) {

                            } else {
                                if (!isOldReplace) {
                                    isOldReplace = true;

                                    for (int n = 0; n < sticker_description.size(); n++) {
                                        LocalBean oldLocalBean = sticker_description.get(n);
                                        if (localBean.addon_id == oldLocalBean.addon_id) {
                                            isHasLocalBean = true;
                                            break;
                                        }
                                    }

                                    // The picked entry is inserted only if no entry already has
                                    // its id, so it is never listed twice.
                                    if (!isHasLocalBean) {
                                        localBeans.add(localBean);
                                    }
                                }

                                localBeans.add(bean);
                            }
                        }
                        sticker_description.clear();
                        sticker_description.addAll(localBeans);
                    } else {
                        // When the picked entry is already present, only the entries it replaces
                        // are dropped.
                        List<LocalBean> localBeans = new ArrayList<>();
                        for (int j = 0; j < sticker_description.size(); j++) {
                            LocalBean bean = sticker_description.get(j);
                            if(stringArray.containsValue(String.valueOf(bean.addon_id))){

                            }else{
                                localBeans.add(bean);
                            }
                        }
                        sticker_description.clear();
                        sticker_description.addAll(localBeans);
                    }
                }

                // Written once, after every picked entry has been merged.
                AddonManager.writeDescriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS, sticker_description);
            }
        }
    }

    public static void migrateFilters() {

    }

    /**
     * Copies style_text_setting.json from the extracted folder over the one in AddonsPath when
     * present. addonPath is joined by plain concatenation, so it must end with a separator.
     */
    public static void migrateStyledTextSetting(String addonPath) {
        String soucePath = String.format("%1$s%2$s", addonPath, AddonManager.StyleTextSettingFileName);
        File souce = new File(soucePath);
        if (souce.exists()) {
            String targetPath = String.format("%1$s%2$s", PathHelper.AddonsPath, AddonManager.StyleTextSettingFileName);
            File target = new File(targetPath);
            AddonsZipUtil.customBufferStreamCopy(souce, target);
        }
    }

    /**
     * Always returns false and touches no file.
     */
    public static boolean addSkipBackupAttributeToItemAtPath(String filePathString) {
        return false;
    }

    /**
     * Queues two priority 1 tasks: one renders previews for each trend pack, the other rasterizes
     * SVG thumbnails at all sizes and renders previews for each sticker pack. On the caller's
     * thread, each sticker entry without thumb_svg_url gets one built from its package name, and
     * stickers.json is rewritten once if any were filled. The preview width falls back to
     * dip2px(40) when previewStickerWidth is not positive.
     */
    public static void cacheImageAndMigrateAllOldStickers() {
        final int previewStickerWidth = DensityUtil.previewStickerWidth() > 0 ? DensityUtil
                .previewStickerWidth()
                : DensityUtil.dip2px(40);
        final TrendsBean trendsBean = AddonManager.trendsDescriptions();
        final List<LocalBean> stickers = AddonManager
                .descriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS);
        if (TextUtil.isValidate(trendsBean) && TextUtil.isValidate(trendsBean.addons)) {
            PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
                @Override
                public void run() {
                    for (LocalBean localBean : trendsBean.addons) {
                        AddonManager.cacheAllStickersWithStickerPack(localBean, AddonManager.ADDON_TYPE_TRENDS,
                                previewStickerWidth, null);
                    }
                }
            });
        }

        if (TextUtil.isValidate(stickers)) {
            PriorityThreadPoolManager.execute(new PriorityRunnable(1) {
                @Override
                public void run() {
                    for (LocalBean localBean : stickers) {
                        AddonManager.downloadThumbSVG(localBean, THUMBNAIL_SIZES, null);
                        AddonManager.cacheAllStickersWithStickerPack(localBean, AddonManager.ADDON_TYPE_STICKERS,
                                previewStickerWidth, null);
                    }
                }
            });
        }
        List<LocalBean> new_stickers = new ArrayList<>();
        boolean needWrite = false;

        for (LocalBean localBean : stickers) {
            if (TextUtil.isValidate(localBean.thumb_svg_url)) {
                new_stickers.add(localBean);
            } else {
                localBean.thumb_svg_url = String
                        .format("http://stickers-cdn.example/%1$s.thumb",
                                localBean.packages);
                new_stickers.add(localBean);
                needWrite = true;
            }
        }

        if (needWrite) {
            writeDescriptionsWithAddonType(AddonManager.ADDON_TYPE_STICKERS, new_stickers);
        }
    }

    /**
     * Parses "#RRGGBB" or "#AARRGGBB" with Color.parseColor; anything else, such as "#F00" or
     * "red", gives the theme color. Example: "#FF0000" has length 7 and parses to opaque red. A
     * string of the right length with non-hex digits still makes Color.parseColor throw
     * IllegalArgumentException.
     */
    public static int colorFromHexString(String colorString) {
        int color = App.getResource().getColor(R.color.colorTheme);
        if (TextUtil.isValidate(colorString)) {
            char sign = colorString.charAt(0);
            if (sign == '#' && (colorString.length() == 7 || colorString.length() == 9)) {
                color = Color.parseColor(colorString);
            }
        }
        return color;
    }

    /**
     * Walks a directory tree depth-first and hands each file to the callback. Subfolders are
     * walked by recursion, and a true return stops only the directory being listed; the parent
     * keeps going because the recursive call's stop is not passed up. Files named __MACOSX are
     * skipped, and an argument that is not a directory does nothing.
     */
    public static void loopLegimateEntriesInArchive(File archiveFile,
            ILoopBlockCallback iLoopBlockCallback) {

        if (!TextUtil.isValidate(archiveFile) || !archiveFile.isDirectory()) {

        } else {
            File[] entryFiles = archiveFile.listFiles();
            for (File entryFile : entryFiles) {
                if (entryFile.isDirectory()) {
                    AddonManager.loopLegimateEntriesInArchive(entryFile, iLoopBlockCallback);
                    continue;
                }

                if (entryFile.getName().equals("__MACOSX")) {
                    continue;
                }
                if (iLoopBlockCallback!=null){
                    if (iLoopBlockCallback.loopBlock(entryFile)) return;
                }

            }
        }
    }

    /**
     * Rebuilds StickerData from the StickerDataSerializable list cached in the given map, and
     * returns null, not an empty list, when the key is absent. The map's values must be
     * StickerDataSerializable lists, as addStickersDataCache stores them.
     */
    public static List<StickerData> getStickersDataCache(String key, Map<String, Object> stickersCache) {
        List<StickerData> stickerDatas = null;
        if (stickersCache.containsKey(key)) {
            List<StickerDataSerializable> stickerDataSerializables = (List<StickerDataSerializable>) stickersCache.get(key);
            stickerDatas = new ArrayList<>();
            for (StickerDataSerializable stickerDataSerializable : stickerDataSerializables) {
                stickerDatas.add(new StickerData(stickerDataSerializable.getForkFile(), stickerDataSerializable.getTag(), stickerDataSerializable.getPackages(), stickerDataSerializable.getHash(), stickerDataSerializable.getPath(), stickerDataSerializable.getIndex()));
            }
        }
        return stickerDatas;
    }

    /**
     * Same conversion as the overload above, always reading stickersDataCache.
     */
    public static List<StickerData> getStickersDataCache(String key) {
        List<StickerData> stickerDatas = null;
        if (stickersDataCache.containsKey(key)) {
            List<StickerDataSerializable> stickerDataSerializables = (List<StickerDataSerializable>) stickersDataCache.get(key);
            stickerDatas = new ArrayList<>();
            for (StickerDataSerializable stickerDataSerializable : stickerDataSerializables) {
                stickerDatas.add(new StickerData(stickerDataSerializable.getForkFile(), stickerDataSerializable.getTag(), stickerDataSerializable.getPackages(), stickerDataSerializable.getHash(), stickerDataSerializable.getPath(), stickerDataSerializable.getIndex()));
            }
        }
        return stickerDatas;
    }

    /**
     * Converts and stores the list only when the key is absent, so the first list cached for a
     * package stays until deleteStickerPack removes it.
     */
    public static void addStickersDataCache(List<StickerData> data, String key) {
        if (!stickersDataCache.containsKey(key)) {
            List<StickerDataSerializable> stickerDataSerializables = new ArrayList<>();
            for (StickerData stickerData : data) {
                stickerDataSerializables.add(new StickerDataSerializable(stickerData.getForkFile(), stickerData.getTag(), stickerData.getPackages(), stickerData.getHash(), stickerData.getPath(), stickerData.getIndex()));
            }
            stickersDataCache.put(key, stickerDataSerializables);
        }
    }


}
