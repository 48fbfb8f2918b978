/*
 * Returns the app's external files path ending in "/", and dashless UUIDs as 32-character hex ids.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;

import java.util.UUID;

public class MyFileUtils {
    public static String getAppFolder(Context context) {
        return context.getExternalFilesDir(null) + "/";
    }

    public static String getId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
