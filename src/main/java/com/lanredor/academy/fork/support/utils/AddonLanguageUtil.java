/*
 * Returns the Chinese or English short text, name or description of a `LocalBean` or `TrendsBean`,
 * checking `LocaleUtil.isChinese()` on each call. A null bean yields an empty string.
 */
package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.bean.addons.TrendsBean;

public class AddonLanguageUtil {
    public static final String Chinese = "Chinese";
    public static final String English = "English";
    public static final String TaiWan = "TaiWan";

    public static String CurrentLanguge = Chinese;


    public static String getShort(LocalBean mLocalBean) {
        // The locale is read on every call, so a change shows up at once. Only a null bean gives
        // ""; a null field on a non-null bean is returned as null.
        return mLocalBean != null ?
                LocaleUtil.isChinese() ?
                        mLocalBean.shortChs
                        : mLocalBean.shortEn
                : "";

    }

    public static String getName(LocalBean mLocalBean) {
        return mLocalBean != null ?
                LocaleUtil.isChinese() ?
                        mLocalBean.nameChs
                        : mLocalBean.nameEn
                : "";
    }

    public static String getDescription(LocalBean mLocalBean) {
        return mLocalBean != null ?
                LocaleUtil.isChinese() ?
                        mLocalBean.descriptionChs
                        : mLocalBean.descriptionEn
                : "";

    }

    /**
     * These overloads mirror the `LocalBean` ones; a bare null argument is ambiguous between the
     * two overloads and will not compile without a cast.
     */
    public static String getShort(TrendsBean mTrendsBean) {
        return mTrendsBean != null ?
                LocaleUtil.isChinese() ?
                        mTrendsBean.shortChs
                        : mTrendsBean.shortEn
                : "";

    }

    public static String getName(TrendsBean mTrendsBean) {
        return mTrendsBean != null ?
                LocaleUtil.isChinese() ?
                        mTrendsBean.nameChs
                        : mTrendsBean.nameEn
                : "";
    }

    public static String getDescription(TrendsBean mTrendsBean) {
        return mTrendsBean != null ?
                LocaleUtil.isChinese() ?
                        mTrendsBean.descriptionChs
                        : mTrendsBean.descriptionEn
                : "";

    }
}
