/*
 * Holds the original and the marked picture paths that ImageMarkActivity.readResult builds from a
 * result or broadcast intent. The no-argument constructor stands for a missing intent and leaves
 * both paths null.
 */
package com.welbelia.utils.imageMark.model.bean;

/**
 * Outcome of marking a picture in ImageMarkActivity: the picture that was opened and the new file
 * with the marks. Both are null when nothing was marked.
 */
public class ImageMarkResultObj {

    private String mOldImagePath;
    private String mNewImagePath;

    public ImageMarkResultObj() {
    }

    public ImageMarkResultObj(String oldImagePath, String newImagePath) {
        mOldImagePath = oldImagePath;
        mNewImagePath = newImagePath;
    }

    public String getOldImagePath() {
        return mOldImagePath;
    }

    public String getNewImagePath() {
        return mNewImagePath;
    }

    /** Whether a marked picture replaces the old one. */
    public boolean isMarked() {
        // Both paths must be present. An intent carrying only the new path, for example, counts as
        // not marked.
        return mOldImagePath != null && mNewImagePath != null;
    }
}
