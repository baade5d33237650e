/*
 * Feeds a pager one GuidanceImageFragment per page, built from the image and caption at the same
 * index and marked when it is the final page.
 */
package com.welbelia.basic.fun.main.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welbelia.basic.fun.main.view.page.GuidanceImageFragment;
import com.welbelia.sino.theMediterranean.R;

/**
 * Pages of the guide screen (GuidancePageActivity): one image and caption each; the last page
 * closes the guide.
 */
public class ImageViewPageGuidanceAdapter extends FragmentPagerAdapter {

    /**
     * Image and caption of each page, in order; both arrays have one entry a page.
     */
    public static final int[] IMG_RES_IDS = new int[]{
            R.drawable.main_guide_page_1,
            R.drawable.main_guide_page_2,
            R.drawable.main_guide_page_3,
    };

    public static final int[] CAPTION_RES_IDS = new int[]{
            R.string.main_guide_page_1,
            R.string.main_guide_page_2,
            R.string.main_guide_page_3,
    };

    public ImageViewPageGuidanceAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the final index gets the enter button. With three pages, position 2 equals
        // getCount() - 1 and is the last page; positions 0 and 1 are not.
        boolean lIsLastPage = position == getCount() - 1;
        // Indexing both arrays by position means CAPTION_RES_IDS must be at least as long as
        // IMG_RES_IDS.
        return GuidanceImageFragment.newInstance(IMG_RES_IDS[position], CAPTION_RES_IDS[position], lIsLastPage);
    }

    @Override
    public int getCount() {
        // The image array alone sets the page count.
        return IMG_RES_IDS.length;
    }
}
