package com.galtario.zxxy.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting helpers.
 */
public class TimeUtils {

    /**
     * The current time in the given SimpleDateFormat pattern.
     */
    public static String getNowTime(String pattern) {
        // A new SimpleDateFormat per call, since one instance is not safe to share between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * Epoch milliseconds, as a string, of a "yyyy-MM-dd HH:mm:ss" time. A value that does not
     * parse gives "0", a time long past.
     */
    public static String dateToStamp(String time) {
        try {
            // Parsed in the device time zone, so the same text gives different stamps in different
            // zones.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
            return String.valueOf(date.getTime());
        } catch (ParseException e) {
            return "0";
        }
    }
}
