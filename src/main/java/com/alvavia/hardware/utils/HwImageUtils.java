/*
 * Builds composite hazard-sign images on white ARGB_8888 canvases. They are made by doubling one
 * image, placing two side by side, or stacking two with the lower one centred.
 */
package com.alvavia.hardware.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * 危险标识图片拼接
 */
public class HwImageUtils {
    /**
     * 单张图片放大一倍，占满两张并排时的位置；null 返回 null
     */
    public static Bitmap dealBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // For example, a 100x80 image becomes 200x160 with filtered scaling.
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 2, bitmap.getHeight() * 2, true);
    }

    public static Bitmap addBitmapHorizontal(Bitmap first, Bitmap second) {
        // Width is the sum of the two widths and height is the taller one; a shorter image leaves
        // white below it. Neither argument may be null.
        Bitmap result = blank(first.getWidth() + second.getWidth(), Math.max(first.getHeight(), second.getHeight()));
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        // The second image starts where the first one ends.
        canvas.drawBitmap(second, first.getWidth(), 0, null);
        return result;
    }

    /**
     * 纵向拼接，下方图片水平居中
     */
    public static Bitmap addBitmapVertical(Bitmap first, Bitmap second) {
        int width = Math.max(first.getWidth(), second.getWidth());
        Bitmap result = blank(width, first.getHeight() + second.getHeight());
        Canvas canvas = new Canvas(result);
        // For example, with widths 300 and 200, the canvas is 300 wide; the first image sits at
        // x=0 and the second at x=50.
        canvas.drawBitmap(first, (width - first.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(second, (width - second.getWidth()) / 2f, first.getHeight(), null);
        return result;
    }

    private static Bitmap blank(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Starting from white means gaps left by images of different sizes print white, not
        // transparent.
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }
}
