/*
 * Rotates bitmaps through a Matrix.
 */
package com.welbelia.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 位圖處理工具。
 */
public class GraphicsBitmapUtils {

    /**
     * 返回按 degrees（順時針）旋轉後的新圖，原圖不變；角度為 0（或 360 的倍數）時返回原圖。
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        // degrees % 360 == 0 covers 0, 360, -720 and so on; in that case the input itself is
        // returned, not a copy.
        if (bitmap == null || degrees % 360f == 0f) {
            return bitmap;
        }
        Matrix lMatrix = new Matrix();
        lMatrix.postRotate(degrees);
        // For 90 or 270 degrees the result's width and height are swapped; filter true smooths the
        // resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), lMatrix, true);
    }
}
