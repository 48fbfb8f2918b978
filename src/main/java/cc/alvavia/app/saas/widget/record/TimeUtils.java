/*
 * Formats a millisecond duration as zero-padded minutes and seconds, truncating leftover
 * milliseconds; 6,000,000 ms gives "100:00".
 */
package cc.alvavia.app.saas.widget.record;

import java.util.Locale;

public class TimeUtils {

    /** 65000 ms gives "01:05". */
    public static String long2String(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
