package com.lanredor.academy.fork.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.preference.UserStickerPromotionData;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings in the preference files named in Constants.
 */
public class SharedPrefUtil {

    /**
     * The file is looked up again on every call, and every file is private to the app.
     */
    private static SharedPreferences pref(String name) {
        return App.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences appInfo() {
        return pref(Constants.SHAREDPREFERENCES_APPINFO);
    }

    public static boolean getAppInfoBoolean(String key) {
        return getAppInfoBoolean(key, false);
    }

    public static boolean getAppInfoBoolean(String key, boolean def) {
        return appInfo().getBoolean(key, def);
    }

    public static void setAppInfoBoolean(String key, boolean value) {
        // commit() writes to disk on the calling thread, and its success result is ignored, as in
        // every setter here.
        appInfo().edit().putBoolean(key, value).commit();
    }

    public static String getAppInfoString(String key) {
        return getAppInfoString(key, Constants.SHAREDPREFERENCES_DEFAULT_EMPTY);
    }

    public static String getAppInfoString(String key, String def) {
        return appInfo().getString(key, def);
    }

    public static void setAppInfoString(String key, String value) {
        appInfo().edit().putString(key, value).commit();
    }

    public static long getAppInfoLong(String key) {
        return getAppInfoLong(key, 0L);
    }

    public static long getAppInfoLong(String key, long def) {
        return appInfo().getLong(key, def);
    }

    public static void setAppInfoLong(String key, long value) {
        appInfo().edit().putLong(key, value).commit();
    }

    public static int getAppInfoToInt(String key, int def) {
        return appInfo().getInt(key, def);
    }

    public static void setAppInfoToInt(String key, int value) {
        appInfo().edit().putInt(key, value).commit();
    }

    /**
     * This writes to the user file, not the app-info file that getAppInfoToInt reads.
     */
    public static void setUserInfoToInt(String key, int value) {
        pref(Constants.SHAREDPREFERENCES_USER).edit().putInt(key, value).commit();
    }

    /**
     * The list is kept as a JSON array; a missing key gives an empty list.
     */
    public static List<String> getInfoList(String key) {
        // A null default tells a never-written key apart from a stored list.
        String json = appInfo().getString(key, null);
        List<String> list = null;
        if (json != null) {
            list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        // A stored JSON "null" also parses to null, so both that and a missing key give an empty
        // list.
        return list == null ? new ArrayList<String>() : list;
    }

    public static void setInfoList(String key, List<String> list) {
        // A null list is stored as "[]", so getInfoList returns an empty list for it either way.
        appInfo().edit().putString(key, new Gson().toJson(list == null ? new ArrayList<String>() : list)).commit();
    }

    public static int getSendMessageNumber(String day) {
        // One int per day, keyed by the string from SMSUtil.getCurrentDate. A day that was never
        // set reads 0.
        return pref(Constants.SHAREDPREFERENCES_SMS).getInt(day, 0);
    }

    public static void setSendMessageNumber(String day, int number) {
        pref(Constants.SHAREDPREFERENCES_SMS).edit().putInt(day, number).commit();
    }

    public static UserStickerPromotionData getCacheStickerPromotionData() {
        UserStickerPromotionData data = new UserStickerPromotionData();
        // An id of -1 means no promotion has been cached, and isOpen then reads false.
        data.id = appInfo().getInt(UserStickerPromotionData.UserStickerPromotionDataIdKey, -1);
        data.isOpen = appInfo().getBoolean(UserStickerPromotionData.UserStickerPromotionDataIsOpen, false);
        return data;
    }

    public static void setCacheStickerPromotionData(UserStickerPromotionData data) {
        // Both fields go in one edit and one commit. data must not be null.
        appInfo().edit().putInt(UserStickerPromotionData.UserStickerPromotionDataIdKey, data.id)
                .putBoolean(UserStickerPromotionData.UserStickerPromotionDataIsOpen, data.isOpen).commit();
    }

    /**
     * Reads the value that setUserSaveOriginPhoto writes.
     */
    public static boolean getUserSaveOtiginPhoto() {
        return pref(Constants.SHAREDPREFERENCES_USER).getBoolean(Constants.UserSaveOriginPhoto, false);
    }

    public static void setUserSaveOriginPhoto(boolean value) {
        pref(Constants.SHAREDPREFERENCES_USER).edit().putBoolean(Constants.UserSaveOriginPhoto, value).commit();
    }
}
