package com.lanredor.academy.fork.support.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Regex validate Examples
 */
public class PatternUtil {

    /**
     * Matches the whole string: 2 to 10 letters, digits, underscores or hyphens.
     */
    public static boolean isValidUsername(String username_str) {
        //must most 10 if must two word
        Pattern p = Pattern.compile("[-\\w]{2,10}");
        Matcher m = p.matcher(username_str);
        return m.matches();
    }

    public static boolean isValidEmail(String email_str) {

        Pattern p = Pattern.compile("[\\w.-]+@[\\w-]+(\\.[\\w-]+)*\\.+\\w{2,}");
        Matcher m = p.matcher(email_str);
        return m.matches();
    }

    public static boolean isValidPassword(String password_str) {

        /**
         *must most 6
         * password can be letters and numbers
         * but password must most two word
         */
        Pattern p = Pattern.compile("[a-zA-Z0-9]{6,}");
        Matcher m = p.matcher(password_str);
        // At least 6 alphanumerics, including at least one letter and one digit. "abc123" passes,
        // while "abcdef" and "123456" fail.
        if (m.matches() && !Pattern.compile("[^a-zA-Z]+").matcher(password_str).matches() && !Pattern.compile("[^0-9]+").matcher(password_str).matches())
            return true;
        return false;
    }


    /**
     * The pattern accepts an optional leading "@" followed by letters, digits, underscores or hyphens.
     */
    public static boolean isValidAtScreenName(String screen_name) {

        Pattern p = Pattern.compile("@?[-\\w]+");
        Matcher m = p.matcher(screen_name);
        return m.matches();
    }


    public static boolean isNumeric(String str) {

        // The guard is needed because "[0-9]*" would also match an empty string.
        if (TextUtil.isValidate(str)) {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
        return false;
    }

}
