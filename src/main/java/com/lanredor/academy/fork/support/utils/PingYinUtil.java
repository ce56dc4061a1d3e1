/*
 * Converts text holding Chinese characters into toneless lowercase pinyin with pinyin4j.
 * getPingYin replaces each character in U+4E00–U+9FA5 with its first reading (ü is written as v).
 * converterToFirstSpell keeps only the first letter of each reading, for example to build
 * initials. If a NullPointerException or a format error occurs, it is logged and the output built
 * up to that point is returned.
 */
package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.support.debug.LogUtil;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil {
    private static final String TAG = "PingYinUtil";

    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        // The input is trimmed first, so leading and trailing whitespace never reaches the output.
        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    // For characters with several readings, only the first is used. A null result
                    // makes temp[0] throw, which is caught, and the conversion stops at that
                    // character.
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (NullPointerException | BadHanyuPinyinOutputFormatCombination e) {
            LogUtil.e("ella_null_point", TAG + "===>>>" + e.getMessage(), e);
        }
        return output;
    }

    public static String converterToFirstSpell(String chines) {
        String pinyinName = "";
        // The input is lowercased but not trimmed, so surrounding spaces are kept.
        char[] nameChar = chines.toLowerCase().toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
            for (char aNameChar : nameChar) {
                // Every character above 128 goes to pinyin4j, not only Chinese ones. When it
                // returns null, the character is dropped from the result. Example: "Li明" gives
                // "li" + "m" = "lim".
                if (aNameChar > 128) {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(aNameChar, defaultFormat);
                    if (strings != null) {
                        if ((strings.length > 0) && (strings[0].length() > 0))
                            pinyinName += strings[0].charAt(0);
                    }
                } else {
                    pinyinName += aNameChar;
                }
            }
        } catch (NullPointerException | BadHanyuPinyinOutputFormatCombination e) {
            LogUtil.e("ella_null_point", TAG + "===>>>" + e.getMessage(), e);
        }
        return pinyinName;
    }
}
