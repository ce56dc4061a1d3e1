package com.lanredor.academy.fork.support.utils;

import org.joda.time.DateTime;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Relative time text for the server's ISO-8601 times.
 */
public class DateUtil {

    public static String parseDates(String created_at) {
        if (TextUtil.isNull(created_at)) return "";
        long time;
        try {
            time = new DateTime(created_at).getMillis();
        } catch (IllegalArgumentException e) {
            // A time that Joda cannot parse is shown as received.
            return created_at;
        }
        boolean zh = LocaleUtil.isChinese();
        // A time in the future counts as zero seconds and shows as now.
        long seconds = Math.max(0, (System.currentTimeMillis() - time) / 1000);
        if (seconds < 60) return zh ? "刚刚" : "now";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + (zh ? "分钟前" : "m");
        long hours = minutes / 60;
        if (hours < 24) return hours + (zh ? "小时前" : "h");
        long days = hours / 24;
        if (days < 7) return days + (zh ? "天前" : "d");
        // For example, 90 seconds gives 1m and 30 days gives 4w. A year or more shows the date in
        // the device's time zone.
        if (days < 365) return (days / 7) + (zh ? "周前" : "w");
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(time);
    }
}
