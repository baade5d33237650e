/*
 * Builds Universal-Image-Loader display options for 4:3 pictures; every call creates a new options
 * object with the same settings.
 */
package com.welbelia.basic.pub.model.helper;

import android.graphics.Bitmap;

import com.welbelia.sino.theMediterranean.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image display options of the app's pages that load pictures with Universal-Image-Loader.
 */
public class Helper_Image {

    /**
     * For 4:3 pictures (merchant and shop images): a 4:3 placeholder while loading, on failure and
     * for an empty address; kept in memory and on disk.
     */
    public static DisplayImageOptions get4To3DisplayImageOptions() {
        // RGB_565 uses two bytes per pixel instead of four and drops transparency, which halves
        // bitmap memory. considerExifParams turns photos to match their EXIF orientation. One
        // drawable serves loading, failure and an empty address, so the placeholder keeps the same
        // shape in all three cases.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shell_loading_bg_4_3)
                .showImageOnFail(R.drawable.shell_loading_bg_4_3)
                .showImageForEmptyUri(R.drawable.shell_loading_bg_4_3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
