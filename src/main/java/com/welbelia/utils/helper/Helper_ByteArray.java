/*
 * Turns an image into JPEG bytes and logs the byte count. The image is either read from a file
 * Uri's path and saved at quality 50, or given as a Bitmap and saved at quality 30.
 */
package com.welbelia.utils.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class Helper_ByteArray {

    public static byte[] toByteArray(Uri imgUri) {
        String path = imgUri.getPath();
        // Only the Uri's path is used, so it has to name a local image file; the cast that follows
        // expects a BitmapDrawable.
        Drawable drawable = BitmapDrawable.createFromPath(path);
        BitmapDrawable bitDw = ((BitmapDrawable) drawable);
        Bitmap bitmap = bitDw.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] image = stream.toByteArray();
        Log.i("image", "" + image.length);
        return image;
    }

    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, stream);
        // Recycles the caller's bitmap after compressing it, so the caller can't draw or reuse it
        // afterwards.
        bitmap.recycle();
        byte[] image = stream.toByteArray();
        Log.i("image", "" + image.length);
        return image;
    }
}
