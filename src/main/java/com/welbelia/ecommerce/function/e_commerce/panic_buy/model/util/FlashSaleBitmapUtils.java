/*
 * Keeps one image on disk under a fixed name in the app's cache directory: loading decodes it,
 * saving compresses it as PNG over the old file, and saving null or calling delete removes it.
 * Load and save both need ECommerce's context; without it load returns null and save does nothing.
 * The system may clear the cache directory, so a missing file is an ordinary case.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of the start-up advertisement image: one PNG file in the app's cache directory, so
 * the image outlives the process. Saving null removes the file.
 */
public class FlashSaleBitmapUtils {

    public static final String CACHE_FILE_NAME = "ec_flash_sale_start_up_ads.png";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private FlashSaleBitmapUtils() {
    }

    private static File getCacheFile(Context context) {
        return new File(context.getCacheDir(), CACHE_FILE_NAME);
    }

    /**
     * @return the cached image, or null when none is cached or the module is not initialised
     */
    public static Bitmap loadFromCacheFile() {
        Context lContext = ECommerce.getContext();
        if (lContext == null) {
            return null;
        }
        File lFile = getCacheFile(lContext);
        if (!lFile.exists()) {
            return null;
        }
        // Also null when the file exists but cannot be decoded.
        return BitmapFactory.decodeFile(lFile.getAbsolutePath());
    }

    /**
     * Writes the image over the cached one; null deletes the cached one.
     */
    public static void saveToCacheFile(Bitmap bitmap) {
        Context lContext = ECommerce.getContext();
        if (lContext == null) {
            return;
        }
        if (bitmap == null) {
            deleteCacheFile(lContext);
            return;
        }
        File lFile = getCacheFile(lContext);
        FileOutputStream lOut = null;
        try {
            lOut = new FileOutputStream(lFile);
            // PNG is lossless, so the quality value 100 does not change the output; failures
            // opening or flushing the file are printed and swallowed, so callers do not learn that
            // a save failed, and close runs in finally either way.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, lOut);
            lOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (lOut != null) {
                try {
                    lOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @return true when a cached image was deleted
     */
    public static boolean deleteCacheFile(Context context) {
        File lFile = getCacheFile(context);
        // False when there was no file or the deletion failed.
        return lFile.exists() && lFile.delete();
    }
}
