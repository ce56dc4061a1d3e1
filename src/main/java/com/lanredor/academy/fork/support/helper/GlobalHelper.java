package com.lanredor.academy.fork.support.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.support.global.Constants;

/**
 * The signed-in user's details, kept in the preference file Constants.SHAREDPREFERENCES_USER.
 */
public class GlobalHelper {

    /**
     * Looked up on every call rather than cached, so App.getContext() must be available whenever
     * any accessor runs.
     */
    private static SharedPreferences pref() {
        return App.getContext().getSharedPreferences(Constants.SHAREDPREFERENCES_USER, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // A missing key yields Constants.SHAREDPREFERENCES_DEFAULT_EMPTY, not null.
        return pref().getString(key, Constants.SHAREDPREFERENCES_DEFAULT_EMPTY);
    }

    private static void putString(String key, String value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored, so
        // a failed write goes unreported.
        pref().edit().putString(key, value).commit();
    }

    public static int getUserId() {
        // Returns 0 when no id is stored, including after clearUserSharePreferences.
        return pref().getInt(Constants.UserId, 0);
    }

    public static void setUserId(int userId) {
        pref().edit().putInt(Constants.UserId, userId).commit();
    }

    public static String getUserScreenName() {
        return getString(Constants.UserScreenName);
    }

    public static void setUserScreenName(String screenName) {
        putString(Constants.UserScreenName, screenName);
    }

    public static String getUserAvatar() {
        return getString(Constants.UserAvatar);
    }

    public static void setUserAvatar(String avatar) {
        putString(Constants.UserAvatar, avatar);
    }

    public static String getUserAccessToken() {
        return getString(Constants.UserAccessToken);
    }

    public static void setUserAccessToken(String accessToken) {
        putString(Constants.UserAccessToken, accessToken);
    }

    public static String getUserPhoneNumber() {
        return getString(Constants.UserPhoneNumber);
    }

    public static void setUserPhoneNumber(String phoneNumber) {
        putString(Constants.UserPhoneNumber, phoneNumber);
    }

    public static void setUserEmail(String email) {
        putString(Constants.UserEmail, email);
    }

    public static String getUserSignature() {
        return getString(Constants.UserSignature);
    }

    public static void setUserSignature(String signature) {
        putString(Constants.UserSignature, signature);
    }

    public static int getUserGender() {
        return pref().getInt(Constants.UserGender, Constants.noneGender);
    }

    /**
     * Writes the value that getUserGender reads.
     */
    public static void setUserUserGender(int gender) {
        pref().edit().putInt(Constants.UserGender, gender).commit();
    }

    public static boolean getUserIsHieddeSearchPersonAddressBookAccessView() {
        // True when the flag was never written or after the file is cleared.
        return pref().getBoolean(Constants.UserIsHieddeSearchPersonAddressBookAccessView, true);
    }

    public static void setUserIsHieddeSearchPersonAddressBookAccessView(boolean value) {
        pref().edit().putBoolean(Constants.UserIsHieddeSearchPersonAddressBookAccessView, value).commit();
    }

    public static void clearUserSharePreferences() {
        // Removes every key in the file, so every getter here falls back to its default.
        pref().edit().clear().commit();
    }
}
