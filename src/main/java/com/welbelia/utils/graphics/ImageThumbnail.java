/*
 * Computes an integer shrink factor for thumbnails and scales a bitmap to an exact size through a
 * Matrix.
 */
package com.welbelia.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 縮略圖工具。
 */
public class ImageThumbnail {

    /**
     * 計算縮小倍數（整數，至少為 1）：寬超過 newWidth 時按寬計算，否則高超過 newHeight 時按高計算。
     * 例如 3000x4000 縮到 500x600，按寬得 6。
     */
    public static int reckonThumbnail(int oldWidth, int oldHeight, int newWidth, int newHeight) {
        int lScale = 1;
        // Width wins whenever it is too large, and height is checked only otherwise; for example,
        // 400x1200 to 500x600 gives 1200/600 = 2.
        if (oldWidth > newWidth && newWidth > 0) {
            // The result is truncated, so 1000/700 = 1.43 gives 1; a target size of 0 or less
            // skips that side.
            lScale = (int) (oldWidth / (float) newWidth);
        } else if (oldHeight > newHeight && newHeight > 0) {
            lScale = (int) (oldHeight / (float) newHeight);
        }
        return Math.max(1, lScale);
    }

    /**
     * 把圖片縮放到 w x h（原圖不變）。
     */
    public static Bitmap PicZoom(Bitmap bmp, int width, int height) {
        int lBmpWidth = bmp.getWidth();
        int lBmpHeight = bmp.getHeight();
        if (lBmpWidth == width && lBmpHeight == height) {
            return Bitmap.createBitmap(bmp);
        }
        Matrix lMatrix = new Matrix();
        // Scale factors are target over source; for example, 200x100 to 100x100 gives 0.5 and 1.0.
        // A target of 0 or less is treated as 1 pixel.
        lMatrix.postScale((float) Math.max(1, width) / lBmpWidth, (float) Math.max(1, height) / lBmpHeight);
        return Bitmap.createBitmap(bmp, 0, 0, lBmpWidth, lBmpHeight, lMatrix, true);
    }
}
