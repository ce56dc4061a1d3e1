package com.lanredor.academy.fork.support.manager;

import com.lanredor.academy.fork.support.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids of downloaded sticker packs that have not been opened yet ("new" badge), kept in the app
 * preferences.
 */
public class NewStickerManager {

    private static final String NewStickerKey = "new_sticker_addon_ids";

    /**
     * This is a read-modify-write of the stored list, so it is synchronized to keep concurrent
     * calls from losing an id. Ids are stored as strings, and an id already present is not written
     * again.
     */
    public static synchronized void writeDescriptions(int addonId) {
        List<String> ids = SharedPrefUtil.getInfoList(NewStickerKey);
        if (!ids.contains(String.valueOf(addonId))) {
            ids.add(String.valueOf(addonId));
            SharedPrefUtil.setInfoList(NewStickerKey, ids);
        }
    }

    public static synchronized void deleteDescriptions(int addonId) {
        List<String> ids = SharedPrefUtil.getInfoList(NewStickerKey);
        // The store is written only when an id was actually removed.
        if (ids.remove(String.valueOf(addonId))) {
            SharedPrefUtil.setInfoList(NewStickerKey, ids);
        }
    }

    public static synchronized List<Integer> descriptions() {
        List<Integer> result = new ArrayList<>();
        for (String id : SharedPrefUtil.getInfoList(NewStickerKey)) {
            // Every stored entry must be a decimal integer; any other entry throws
            // NumberFormatException.
            result.add(Integer.valueOf(id));
        }
        return result;
    }
}
