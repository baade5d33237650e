/*
 * Holds the base type for one-picture upload requests: the constructor fixes a file name and its
 * bytes once, and subclasses read them back through the getters when they build a request for the
 * HttpRequestable contract.
 */
package com.welbelia.utils.widget.multiImageView.model;

import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * Types used when the pictures picked in a MultiImageLy grid are uploaded one by one.
 */
public class MultiImageInterfaces {

    /**
     * Server request that uploads one picture. Subclasses name the method and build the arguments
     * (usually the file name and the bytes, plus the user's token); the file name and the bytes are
     * given to the constructor.
     */
    public static abstract class UploadImageRequestable implements HttpRequestable {

        private final String mImageFileName;
        /**
         * Stored as given, with no copy, so later changes to the caller's array show through
         * getImageFileBytes.
         */
        private final byte[] mImageFileBytes;

        public UploadImageRequestable(String imageFileName, byte[] imageFileBytes) {
            mImageFileName = imageFileName;
            mImageFileBytes = imageFileBytes;
        }

        public String getImageFileName() {
            return mImageFileName;
        }

        public byte[] getImageFileBytes() {
            return mImageFileBytes;
        }
    }
}
