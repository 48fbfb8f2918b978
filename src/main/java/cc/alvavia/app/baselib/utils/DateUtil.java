/*
 * String helpers for "yyyy-MM-dd HH:mm:ss" dates, all built on one shared formatter.
 */
package cc.alvavia.app.baselib.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public static final DateFormat YYYYMMDDHHMMSS_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public static String todayYyyyMmDdHhMmSs() {
        return YYYYMMDDHHMMSS_FORMAT.format(new Date());
    }

    /** Whether the second date ("yyyy-MM-dd[ HH:mm:ss]") is earlier than the first. */
    public static boolean dateIsBefore(String date, String other) {
        // Compares text, not dates: date is cut to other's length, so a day-only other is checked
        // against just the day part, and equal prefixes give false.
        return other.compareTo(date.substring(0, Math.min(date.length(), other.length()))) < 0;
    }

    /** Seconds since the epoch, 0 if unparsable. */
    public static long dateTimeToTimeStamp(String dateTime) {
        try {
            // Parsing uses the device's default time zone, and dividing by 1000 drops the
            // milliseconds.
            return YYYYMMDDHHMMSS_FORMAT.parse(dateTime).getTime() / 1000;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" cut to "yyyy-MM-dd". */
    public static String getDateSimplified(String dateTime) {
        // Null or shorter input comes back unchanged.
        return dateTime == null || dateTime.length() < 10 ? dateTime : dateTime.substring(0, 10);
    }
}
