/*
 * Loads and saves a drawn picture for one item of a cached matter. The item, mFulItem, is not
 * declared here and comes from FulItemDetailPresenter, built from a matter id and an item index.
 * The page first calls getEditingPieceBitmap to get a picture to draw on, then submitPicture with
 * the result. That writes a new file, points the item at it, clears its uploaded address and saves
 * the shared draft in FulDataManager.sCache, so other pages reading that cache see the new
 * picture.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulEditView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drawing on one picture item of a cached matter: the page draws over the item's picture and
 * submits the result, which replaces the item's picture and is kept with the draft.
 */
public class FulPictureEditionPresenter extends FulItemDetailPresenter<FulEditView> {

    public FulPictureEditionPresenter(String matterId, int itemIndex) {
        super(matterId, itemIndex);
    }

    /**
     * The item's picture decoded from its local file; null when the item has no readable file.
     */
    public Bitmap getEditingPieceBitmap() {
        // A missing item gives a null path, which the empty check below handles the same way as a
        // blank path.
        String lPath = mFulItem == null ? null : mFulItem.getLocalImageUrl();
        // Checking that the file exists turns a stale path into null before any decoding is tried.
        if (TextUtils.isEmpty(lPath) || !new File(lPath).exists()) {
            return null;
        }
        // BitmapFactory also returns null when the file exists but cannot be decoded, so callers
        // must handle null in either case.
        return BitmapFactory.decodeFile(lPath);
    }

    /**
     * Saves the drawn picture as a new JPEG next to the app's files, points the item at it, keeps
     * the draft and closes the page. A null bitmap or a failed write leaves the item as it was.
     */
    public void submitPicture(Bitmap bitmap) {
        if (bitmap == null || mFulItem == null) {
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // Pictures go into a ful_pictures folder under the app's internal files directory.
        File lDir = new File(FulModule.getInstance().getContext().getFilesDir(), "ful_pictures");
        // mkdirs is only tried when the folder is absent. If it fails, nothing is written and the
        // item keeps its old picture.
        if (!lDir.exists() && !lDir.mkdirs()) {
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // The millisecond timestamp gives saves made at different times different names, for
        // example edit_<t1>.jpg and then edit_<t2>.jpg. Earlier files are left in place.
        File lFile = new File(lDir, "edit_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream lOut = new FileOutputStream(lFile);
            try {
                // JPEG at quality 90 of 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, lOut);
            } finally {
                // Closing in finally releases the file even if compress throws. An IOException
                // from close still leads to the failure branch below.
                lOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the item and the draft are untouched and the page stays open.
            showInfo(R.string.util_toast_failed_get_data);
            return;
        }
        // The item is only repointed once the file has been fully written and closed.
        mFulItem.setLocalImageUrl(lFile.getAbsolutePath());
        // A picture drawn on again has to be uploaded again.
        mFulItem.setImageUrl(null);
        // Saves the whole local draft, so the edited picture survives leaving the page.
        FulDataManager.sCache.saveLocalFulMatter();
        // The file and the draft are saved even when no page is attached. Only the closing is
        // skipped.
        if (isViewAttached()) {
            getView().closePage();
        }
    }
}
