/*
 * Opens the shared full-screen preview for a single image address, which is wrapped in a
 * one-element list at index 0.
 */
package com.welbelia.mainland.publibs.helper;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.mainland.publibs.imagemodule.ImageModule;

import java.util.ArrayList;

public class Helper_Image {

    /**
     * 全屏查看一張圖片；地址為空時不打開
     */
    public static void gotoBigPicture(Context context, String imageUrl) {
        // TextUtils.isEmpty also covers null, so no preview starts for a missing address.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ArrayList<String> lImageList = new ArrayList<>();
        lImageList.add(imageUrl);
        ImageModule.getInstance().showMultiImagePreviewPage(context, lImageList, 0);
    }
}
