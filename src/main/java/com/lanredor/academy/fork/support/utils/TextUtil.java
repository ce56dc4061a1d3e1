package com.lanredor.academy.fork.support.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Presence checks: null, and empty strings, collections, maps and arrays count as missing.
 */
public class TextUtil {

    public static boolean isValidate(Object o) {
        if (o == null) return false;
        if (o instanceof CharSequence) return ((CharSequence) o).length() > 0;
        if (o instanceof Collection) return !((Collection<?>) o).isEmpty();
        if (o instanceof Map) return !((Map<?, ?>) o).isEmpty();
        // Arrays of any element type count here, primitive arrays included, through reflection.
        if (o.getClass().isArray()) return Array.getLength(o) > 0;
        // Any other non-null object counts as present.
        return true;
    }

    public static boolean isNull(Object o) {
        return !isValidate(o);
    }

    /**
     * Drops repeated entries of a comma-separated list, keeping the first occurrence of each.
     */
    public static String dereplication(String text) {
        if (text == null) return null;
        LinkedHashSet<String> set = new LinkedHashSet<>();
        // Empty parts are dropped, but parts are not trimmed, so "a" and " a" both stay. For
        // example, "a,b,a,,c" gives "a,b,c".
        for (String part : text.split(",")) {
            if (part.length() > 0) set.add(part);
        }
        List<String> list = new ArrayList<>(set);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
