/*
 * Small string helpers for manifest meta-data, masking and URL queries.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

public class MyStringUtils {

    /** A meta-data value of the application in the manifest, "" if absent. */
    public static String getManifestPlaceholder(String key) {
        try {
            Bundle meta = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Non-string meta-data comes back through toString, so an integer value 42 gives "42".
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** s with the characters in [start, end) replaced by '*'. */
    public static String getStarString(String s, int start, int end) {
        // Out-of-range or empty ranges return s untouched instead of throwing.
        if (s == null || start < 0 || end > s.length() || start >= end) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s);
        for (int i = start; i < end; i++) {
            // Example: "abcdefgh" with start 2 and end 5 becomes "ab***fgh".
            sb.setCharAt(i, '*');
        }
        return sb.toString();
    }

    public static String getUrlValueByName(String url, String name) {
        int q = url.indexOf('?');
        // A dummy scheme and host let Uri parse just the query part; the value comes back decoded,
        // and it is null when the name or the '?' is missing.
        return q < 0 ? null : Uri.parse("http://x/" + url.substring(q)).getQueryParameter(name);
    }

    public static boolean isAppBroughtToBackground(Context context) {
        return !AppUtils.isAppForeground();
    }
}
