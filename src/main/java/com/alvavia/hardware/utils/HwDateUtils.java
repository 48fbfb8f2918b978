/*
 * Converts "yyyy-MM-dd HH:mm:ss" text into a shorter form, Chinese-style display text or epoch
 * seconds. Invalid input is handled per method rather than thrown.
 */
package com.alvavia.hardware.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HwDateUtils {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";

    /** "yyyy-MM-dd HH:mm:ss" cut to "yyyy-MM-dd". */
    public static String getDateSimplified(String dateTime) {
        // Null input and text shorter than 10 characters, such as "abc", are returned unchanged
        // instead of throwing.
        return dateTime == null || dateTime.length() < 10 ? dateTime : dateTime.substring(0, 10);
    }

    public static String todayMmDdChina() {
        // Always uses the device's current date and clock, formatted with the Chinese month and
        // day characters.
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date());
    }

    /** Seconds since the epoch, 0 if unparsable. */
    public static long dateTimeToTimeStamp(String dateTime) {
        try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads. Dividing the milliseconds by 1000 drops the sub-second part.
            return new SimpleDateFormat(FULL, Locale.CHINA).parse(dateTime).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" as "yyyy年MM月dd日 HH:mm"; unparsable text is returned as it is. */
    public static String toYyyyMmDdMmSsFormatChina(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat(FULL, Locale.CHINA).parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }
}
