/*
 * Pager adapter that builds every category page's fragment in its constructor. Both the fragments
 * and their PageFragmentObj descriptors are keyed by each descriptor's page position. getItem,
 * getCount and getPageTitle only read those two sparse arrays, and getItem returns the same
 * instance every time. Because the pager asks for positions 0 to getCount()-1, page positions need
 * to run from 0 without gaps, or getItem returns null for a missing key.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.tuanpinggangsheng.TPGSProductClassFragment;

/**
 * Pages of a product category zone: one product list a category. The pages are built once, in
 * the order of the page indexes, each from its PageFragmentObj.
 */
public class TPGSProductLVA extends FragmentPagerAdapter {

    /**
     * Keyed by page position, not by the index taken from pageIndexs.
     */
    private final SparseArray<ECommerceBaseFragment> mFragmentSparseArray = new SparseArray<>();
    private final SparseArray<TPGSProductClassFragment.PageFragmentObj> mPageFragmentObjSparseArray;

    /**
     * Every index in pageIndexs must have its PageFragmentObj in the sparse array.
     */
    public TPGSProductLVA(FragmentManager fm, SparseArray<TPGSProductClassFragment.PageFragmentObj> pageFragmentObjSparseArray,
                          int[] pageIndexs) {
        super(fm);
        mPageFragmentObjSparseArray = new SparseArray<>();
        // The order of pageIndexs only decides creation order. Two descriptors with the same page
        // position leave one entry, so the count drops. For example, indexes {3, 5} mapped to
        // positions 0 and 1 give two pages.
        for (int lIndex : pageIndexs) {
            // An index with no entry gives null here, and the next line then throws
            // NullPointerException.
            TPGSProductClassFragment.PageFragmentObj lPageFragmentObj = pageFragmentObjSparseArray.get(lIndex);
            // createFragment runs once per page, here and nowhere else in this class.
            mFragmentSparseArray.put(lPageFragmentObj.getPagePosition(), lPageFragmentObj.createFragment());
            mPageFragmentObjSparseArray.put(lPageFragmentObj.getPagePosition(), lPageFragmentObj);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentSparseArray.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSparseArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TPGSProductClassFragment.PageFragmentObj lPageFragmentObj = mPageFragmentObjSparseArray.get(position);
        // A position without a descriptor gets an empty title instead of null.
        return lPageFragmentObj == null ? "" : lPageFragmentObj.getPageTitle();
    }
}
