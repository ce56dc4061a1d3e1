package com.lanredor.academy.fork.support.base62;

/**
 * Base-62 numbers with the digits 0-9, a-z, A-Z. A missing value (pushes without a picture) reads as 0.
 */
public class Base62 {
    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * Empty or null gives 0, and digits are case-sensitive. For example, "1a" = 1*62 + 10 = 72.
     */
    public long decodeBase62(String value) {
        long result = 0;
        if (value == null) return result;
        for (int i = 0; i < value.length(); i++) {
            int d = DIGITS.indexOf(value.charAt(i));
            if (d < 0) throw new IllegalArgumentException("not a base62 digit: " + value.charAt(i));
            // Eleven or more digits can pass Long.MAX_VALUE, and the product then wraps without
            // error.
            result = result * 62 + d;
        }
        return result;
    }
}
