/*
 * Stores the screen's pixel width and height in static fields for CaptureFragment's preview-size
 * choice. Both stay 0 until initDisplayOpinion is given a non-null context.
 */
package com.alvavia.hardware.scan.zxing.core;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 记录屏幕尺寸，供摄像头扫码选择预览尺寸
 */
public class ZxingLibrary {
    public static int screenWidth;
    public static int screenHeight;

    public static void initDisplayOpinion(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
