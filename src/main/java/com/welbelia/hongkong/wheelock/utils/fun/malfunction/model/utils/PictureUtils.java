/*
 * Two static helpers meant to run in order: readPictureDegree on the file path, then rotateBitmap
 * on the bitmap decoded from that file.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Turns camera pictures upright: reads the rotation a camera wrote into the EXIF data and rotates
 * the decoded bitmap by it.
 */
public class PictureUtils {

    /**
     * Rotation in degrees (0, 90, 180 or 270) recorded in the picture's EXIF orientation. A file
     * without EXIF data, or one that cannot be read, gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            // ExifInterface opens the file by path; an unreadable file throws IOException, which
            // is caught below while degree is still 0.
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored orientations such as
            // ORIENTATION_FLIP_HORIZONTAL, ORIENTATION_TRANSPOSE and ORIENTATION_TRANSVERSE fall
            // to 0, so no flip is undone.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    degree = 0;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Returns the bitmap rotated clockwise by degree. A null bitmap or a zero rotation returns the
     * given bitmap itself; otherwise the source is recycled once the rotated copy exists.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // The modulo test also returns 360 or -360 unchanged; 450, for example, is not a multiple
        // of 360 and rotates the picture by an effective 90.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering is on, so the rotated pixels are smoothed; the copy covers the whole source,
        // with width and height swapped for 90 or 270.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap may return the source itself, so the source is recycled only when a new
        // bitmap came back; callers must stop using the argument unless it was returned.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
