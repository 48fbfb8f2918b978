/*
 * Declares the listener that scanners use to report decoded text with an image, or failure, plus a
 * result key.
 */
package com.alvavia.hardware.scan.zxing.core;

import android.graphics.Bitmap;

/**
 * 扫码结果回调与结果键名
 */
public class CodeUtils {
    public static final String RESULT_STRING = "result_string";

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
