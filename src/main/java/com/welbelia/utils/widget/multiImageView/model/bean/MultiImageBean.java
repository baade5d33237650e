/*
 * Pairs a picture path with a thumbnail that is decoded on the first getThumbnail call and then
 * cached. Decoding reads only the bounds, decodes at a power-of-two sample size, then scales so
 * the longer side is THUMBNAIL_SIZE if it is still larger.
 */
package com.welbelia.utils.widget.multiImageView.model.bean;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * One picture of a MultiImageLy grid: the local file and its thumbnail.
 */
public class MultiImageBean {

    /** Longest side of a thumbnail in pixels */
    public static final int THUMBNAIL_SIZE = 240;

    private final String mLocalPath;
    /**
     * Null until first asked for; a failed decode leaves it null, so the next call tries again.
     */
    private Bitmap mThumbnail;

    public MultiImageBean(String localPath) {
        mLocalPath = localPath;
    }

    public String getLocalPath() {
        return mLocalPath;
    }

    /** The thumbnail, made on first use. */
    public Bitmap getThumbnail() {
        if (mThumbnail == null) {
            mThumbnail = createImageThumbnail(mLocalPath);
        }
        return mThumbnail;
    }

    /**
     * Decodes the picture file at a reduced size (longest side near {@link #THUMBNAIL_SIZE}). A
     * missing or unreadable file gives null.
     */
    public static Bitmap createImageThumbnail(String path) {
        if (path == null) {
            return null;
        }
        String lPath = path.startsWith("file://") ? path.substring("file://".length()) : path;
        if (!new File(lPath).isFile()) {
            return null;
        }
        BitmapFactory.Options lBounds = new BitmapFactory.Options();
        lBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(lPath, lBounds);
        int lSample = 1;
        // E.g. a 4000 px side: the halves 2000, 1000, 500 and 250 stay at least 240 but 125 does
        // not, so lSample is 16 and decoding gives 250 px before the final scale to 240.
        while (Math.max(lBounds.outWidth, lBounds.outHeight) / (lSample * 2) >= THUMBNAIL_SIZE) {
            lSample *= 2;
        }
        BitmapFactory.Options lOptions = new BitmapFactory.Options();
        lOptions.inSampleSize = lSample;
        Bitmap lBitmap = BitmapFactory.decodeFile(lPath, lOptions);
        if (lBitmap == null) {
            return null;
        }
        int lLonger = Math.max(lBitmap.getWidth(), lBitmap.getHeight());
        if (lLonger <= THUMBNAIL_SIZE) {
            return lBitmap;
        }
        float lScale = (float) THUMBNAIL_SIZE / lLonger;
        return Bitmap.createScaledBitmap(lBitmap, Math.max(1, Math.round(lBitmap.getWidth() * lScale)),
                Math.max(1, Math.round(lBitmap.getHeight() * lScale)), true);
    }
}
