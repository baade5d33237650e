/*
 * Wraps one zxing MultiFormatReader whose hints are set once in the constructor. Both entry points
 * turn their input into a luminance source and share decode, which binarizes it, runs the reader
 * and returns the text or null. The reader holds state between calls, so decode is synchronized
 * and resets it in finally, keeping calls from concurrent background tasks apart.
 */
package com.welbelia.utils.qrscanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Reads a QR code (or a common barcode) with zxing from a camera frame or a picture.
 */
class QrDecoder {

    private final MultiFormatReader mReader = new MultiFormatReader();

    QrDecoder() {
        Map<DecodeHintType, Object> lHints = new EnumMap<>(DecodeHintType.class);
        // Limiting zxing to these four formats saves work on each attempt, and TRY_HARDER trades
        // speed for better detection.
        lHints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX));
        lHints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        lHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        mReader.setHints(lHints);
    }

    /** Text of the code in a camera preview frame (NV21), or null. */
    String decodeFrame(byte[] nv21, int width, int height) {
        // The crop covers the whole frame from 0,0, unmirrored; the Y plane at the start of NV21
        // data supplies the luminance.
        return decode(new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false));
    }

    /** Text of the code in a picture, or null. */
    String decodeBitmap(Bitmap bitmap) {
        int lWidth = bitmap.getWidth();
        int lHeight = bitmap.getHeight();
        // One int per pixel, so a 1024 by 768 picture needs 786,432 entries.
        int[] lPixels = new int[lWidth * lHeight];
        bitmap.getPixels(lPixels, 0, lWidth, 0, 0, lWidth, lHeight);
        return decode(new RGBLuminanceSource(lWidth, lHeight, lPixels));
    }

    private synchronized String decode(LuminanceSource source) {
        try {
            // A frame with no readable code throws NotFoundException, which the catch turns into
            // null.
            Result lResult = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return lResult.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            mReader.reset();
        }
    }
}
