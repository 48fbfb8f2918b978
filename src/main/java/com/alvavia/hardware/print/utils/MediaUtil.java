/*
 * Builds the path of the app-specific external files directory as a string that callers can append
 * a file name to.
 */
package com.alvavia.hardware.print.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * 应用文件目录
 */
public class MediaUtil {
    /**
     * 应用外部文件目录，以"/"结尾；context 为空时使用当前应用
     */
    public static String getAppFolder(Context context) {
        Context ctx = context != null ? context : Utils.getApp();
        return ctx.getExternalFilesDir(null) + "/";
    }
}
