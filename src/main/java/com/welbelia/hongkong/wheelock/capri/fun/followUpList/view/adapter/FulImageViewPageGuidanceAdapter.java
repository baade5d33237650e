/*
 * Supplies the pages of a guide-image pager: each page is a new FulGuidanceImageFragment whose
 * arguments carry its position and a drawable resource id. The id comes from one of three
 * single-entry arrays, picked on each call from the locale that FulModule reports. The page count
 * always follows the length of mImgResIds.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.page.FulGuidanceImageFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.Locale;

public class FulImageViewPageGuidanceAdapter extends FragmentPagerAdapter {
    /**
     * The page count is taken from this array, so the other two arrays need at least as many
     * entries or the lookup in getItem goes out of bounds.
     */
    public static int[] mImgResIds = new int[]{
            R.mipmap.cn_1_guide_page_new_items,
    };

    public static int[] mImgResIdsChi = new int[]{
            R.mipmap.hk_1_guide_page_new_items,
    };

    public static int[] mImgResIdsEn = new int[]{
            R.mipmap.en_1_guide_page_new_items,
    };

    public FulImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment imageFragment = new FulGuidanceImageFragment();
        if (getCount() > 0) {
            Bundle args = new Bundle();
            args.putInt("fragment.image_position", position);
            Locale lLanguageMode = FulModule.getInstance().getLanguageMode();
            // The English array is passed for both of the last two choices, so two of the four
            // language modes end up with the same images.
            int[] lImgResIds = LanguageHelper.chooseContentAccordingToLanguageMode(lLanguageMode,
                    mImgResIds, mImgResIdsChi, mImgResIdsEn, mImgResIdsEn);
            int lImgResId = lImgResIds[position];
            args.putInt("fragment.image_url", lImgResId);
            imageFragment.setArguments(args);
        }
        return imageFragment;
    }

    @Override
    public int getCount() {
        return mImgResIds.length;
    }
}
