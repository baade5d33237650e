/*
 * Turns text into a QR code image with zxing. createQrBitmap fixes the encoding hints, asks
 * MultiFormatWriter for a module matrix of the requested size and turns any encoder failure into
 * null. toBitmap then paints that matrix into an ARGB bitmap, with black for set modules and white
 * elsewhere.
 */
package com.welbelia.utils.helper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 用 zxing 生成二維碼圖片。
 */
public class QrHelper {

    public static final int DEFAULT_SIZE = 500;

    /** 生成 {@link #DEFAULT_SIZE} 像素見方的二維碼；內容為空或生成失敗返回 null */
    public static Bitmap createQrBitmap(String content) {
        return createQrBitmap(content, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public static Bitmap createQrBitmap(String content, int width, int height) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        // EnumMap keyed by the hint enum. UTF-8 lets non-ASCII text be encoded, level M sets the
        // error correction, and margin 1 keeps a one-module quiet zone.
        Map<EncodeHintType, Object> lHints = new EnumMap<>(EncodeHintType.class);
        lHints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        lHints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        lHints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix lMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, lHints);
            return toBitmap(lMatrix);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }

    static Bitmap toBitmap(BitMatrix matrix) {
        int lWidth = matrix.getWidth();
        int lHeight = matrix.getHeight();
        // Pixels are stored row by row: index = y * width + x. For example, with width 500 the
        // pixel (3, 2) is at 1003.
        int[] lPixels = new int[lWidth * lHeight];
        for (int y = 0; y < lHeight; y++) {
            int lOffset = y * lWidth;
            for (int x = 0; x < lWidth; x++) {
                lPixels[lOffset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The bitmap takes the matrix's own dimensions, and setPixels uses stride lWidth to match
        // the row-major array filled above.
        Bitmap lBitmap = Bitmap.createBitmap(lWidth, lHeight, Bitmap.Config.ARGB_8888);
        lBitmap.setPixels(lPixels, 0, lWidth, 0, 0, lWidth, lHeight);
        return lBitmap;
    }
}
