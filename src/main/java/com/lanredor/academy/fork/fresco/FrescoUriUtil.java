/*
 * URI scheme prefixes, each including the "://" separator, so a prefix can be joined directly with
 * a path to form a URI string.
 */
package com.lanredor.academy.fork.fresco;

public class FrescoUriUtil {
    public static final String SchemeFile = "file://";
    public static final String SchemeHttp = "http://";
    public static final String SchemeHttps = "https://";
    public static final String SchemeContent = "content://";
    public static final String SchemeAsset = "asset://";
    public static final String SchemeRes = "android.resource://";
}
