/*
 * Maps a file name to a File inside the app's external cache directory.
 */
package cc.alvavia.app.baselib.utils;

import android.content.Context;

import java.io.File;

public class AppUpdateUtils {
    public static File getDownAppFile(Context context, String name) {
        return new File(context.getExternalCacheDir(), name);
    }
}
