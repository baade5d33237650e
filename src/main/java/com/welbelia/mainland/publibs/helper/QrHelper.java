/*
 * Adds barcode rendering to the inherited QR helper. ZXing encodes the content into a bit matrix,
 * and each module is then painted black or white into an ARGB bitmap.
 */
package com.welbelia.mainland.publibs.helper;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 二維碼（createQrBitmap，來自 utils 的 QrHelper）和條形碼圖片
 */
public class QrHelper extends com.welbelia.utils.helper.QrHelper {

    /**
     * These are the requested encode size; the bitmap uses the matrix's own width and height, read
     * back after encoding.
     */
    public static final int BARCODE_WIDTH = 600;
    public static final int BARCODE_HEIGHT = 200;

    /**
     * 生成條形碼圖片
     *
     * @param content 條形碼內容
     * @param format  條形碼格式，例如 CODE_128
     * @throws WriterException 內容不能用該格式編碼
     */
    public static Bitmap createBarcodeBitmap(String content, BarcodeFormat format) throws WriterException {
        BitMatrix lMatrix = new MultiFormatWriter().encode(content, format, BARCODE_WIDTH, BARCODE_HEIGHT);
        int lWidth = lMatrix.getWidth();
        int lHeight = lMatrix.getHeight();
        // Pixels are stored row by row, so (x, y) sits at index y * width + x; the width is also
        // the stride passed to setPixels.
        int[] lPixels = new int[lWidth * lHeight];
        for (int y = 0; y < lHeight; y++) {
            int lOffset = y * lWidth;
            for (int x = 0; x < lWidth; x++) {
                lPixels[lOffset + x] = lMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap lBitmap = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        lBitmap.setPixels(lPixels, 0, lWidth, 0, 0, lWidth, lHeight);
        return lBitmap;
    }
}
