package com.lanredor.academy.fork.support.utils;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Locale of the device, and the calling codes of all regions.
 */
public class LocaleUtil {

    /**
     * Flat pairs: calling code, then region code ("86", "CN", "1", "US", ...), from libphonenumber.
     */
    public static final String[] CountryCodes;

    static {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> list = new ArrayList<>();
        // The TreeSet sorts calling codes ascending, so the pairs are ordered by code. Regions
        // sharing a code keep the library's order.
        for (int code : new TreeSet<>(util.getSupportedCallingCodes())) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                // Non-geographic entities are not in getSupportedRegions, so they are left out.
                if (util.getSupportedRegions().contains(region)) {
                    list.add(String.valueOf(code));
                    list.add(region);
                }
            }
        }
        CountryCodes = list.toArray(new String[list.size()]);
    }

    /**
     * Region of the device locale, e.g. "CN"; "CN" when the locale names none.
     */
    public static String getCurrentCountryCode() {
        String country = Locale.getDefault().getCountry();
        // Locale.US makes the upper-casing independent of the device language.
        return TextUtil.isValidate(country) ? country.toUpperCase(Locale.US) : "CN";
    }

    public static boolean isChinese() {
        // Checks only the language, so any Chinese locale counts, whatever its region.
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }

    public static boolean isChineseCode() {
        return "CN".equals(getCurrentCountryCode());
    }
}
