package com.lanredor.academy.fork.support.utils;

import com.lanredor.academy.fork.support.global.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily cap on verification SMS; the count per day is kept by SharedPrefUtil.
 */
public class SMSUtil {

    public static String getCurrentDate() {
        // The day key uses Locale.US so its digits stay ASCII under any device locale; each new
        // day starts counting from 0.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static boolean MessageIsTooMuchToday() {
        return SharedPrefUtil.getSendMessageNumber(getCurrentDate()) >= Constants.EverydayMaxSMSNumber;
    }
}
