/*
 * Supplies the pages of a tabbed pager for panic-buy lists. The constructor builds a fragment from
 * each PageFragmentObj descriptor and passes the shared callback to each one. getItem, getCount
 * and getPageTitle then read the prebuilt fragments and descriptors back by page position.
 */
package com.welbelia.ecommerce.function.e_commerce.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.PanicBuyFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.PanicBuyListFragment;

public class PanicBuyListPageAdapter extends FragmentPagerAdapter {

    /**
     * Fragments keyed by their page position; filled only in the constructor.
     */
    private SparseArray<ECommerceBaseFragment> mECommerceBaseFragmentSparseArray = new SparseArray<>();
    private SparseArray<PanicBuyFragment.PageFragmentObj> mPageFragmentObjSparseArray;

    public PanicBuyListPageAdapter(FragmentManager fm, Context context, SparseArray<PanicBuyFragment.PageFragmentObj> pageFragmentObjSparseArray, PanicBuyListFragment.OnFragmentCallBack callBack) {
        super(fm);
        mPageFragmentObjSparseArray = pageFragmentObjSparseArray;

        // Descriptors are looked up by key i from 0 to size-1, so the array is expected to use
        // consecutive keys from 0. Each fragment is stored under the descriptor's own page
        // position.
        for(int i = 0; i < mPageFragmentObjSparseArray.size(); i++) {
            PanicBuyFragment.PageFragmentObj pageFragmentObj = mPageFragmentObjSparseArray.get(i);
            ECommerceBaseFragment ECommerceBaseFragment = pageFragmentObj.createFragment(callBack);
            mECommerceBaseFragmentSparseArray.put(pageFragmentObj.getPagePosition(), ECommerceBaseFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the prebuilt fragment, so the same instance is handed out for a position.
        return mECommerceBaseFragmentSparseArray.get(position);
    }

    @Override
    public int getCount() {
        return mECommerceBaseFragmentSparseArray.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the descriptor keyed by position, not from the fragment.
        return mPageFragmentObjSparseArray.get(position).getPageTitle();
    }
}
