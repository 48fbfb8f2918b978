package cc.alvavia.app.saas.utils;

import android.content.Context;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存清理与大小统计
 */
public class DataCleanUtil {

    public static void cleanExternalCache(Context context) {
        CleanUtils.cleanExternalCache();
    }

    public static String getCacheSize(File file) {
        return String.format(Locale.US, "%.2fMB", FileUtils.getLength(file) / 1024.0 / 1024.0);
    }
}
