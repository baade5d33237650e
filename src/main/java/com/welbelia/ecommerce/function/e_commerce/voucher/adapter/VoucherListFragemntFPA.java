/*
 * Feeds a ViewPager with voucher list fragments that are all created up front. The constructor
 * walks the requested page indexes, takes the PageFragmentObj stored under each one, calls its
 * createFragment, and files the result under that object's mPagePosition. getItem and getCount
 * read that map, while getPageTitle reads the original object map by position.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import com.welbelia.ecommerce.function.e_commerce.voucher.MyVoucherFragment;
import com.welbelia.ecommerce.function.e_commerce.voucher.VoucherBaseFragment;

/**
 * @描述 优惠券列表FragmentPagerAdapter
 */
public class VoucherListFragemntFPA extends FragmentPagerAdapter {

    /**
     * Keyed by mPagePosition, so getItem only finds a fragment when those positions run from 0 to
     * count-1. A duplicate mPagePosition overwrites the earlier fragment and lowers getCount. For
     * example, indexes {0,1} with positions 0 and 1 give two pages.
     */
    private SparseArray<VoucherBaseFragment> mVoucherBaseFragment = new SparseArray<>();
    //传进来的obj信息
    private SparseArray<MyVoucherFragment.PageFragmentObj> mPageFragmentObjSparseArray;

    public VoucherListFragemntFPA(FragmentManager fm, SparseArray<MyVoucherFragment.PageFragmentObj> pageFragmentObjSparseArray, int[] pageIndexs) {
        super(fm);
        // An empty index array creates no fragments, so getCount returns 0.
        for (int lInt : pageIndexs) {
            //根据传入的obj中的createFragment()创建Fragment，并存入集合中
            mPageFragmentObjSparseArray = pageFragmentObjSparseArray;
            MyVoucherFragment.PageFragmentObj lPageFragmentObj = mPageFragmentObjSparseArray.get(lInt);
            VoucherBaseFragment lFragment = lPageFragmentObj.createFragment();
            //将PageFragmentObj中的page的POSITION和Fragment存入集合中
            mVoucherBaseFragment.put(lPageFragmentObj.mPagePosition, lFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mVoucherBaseFragment.get(position);
    }

    @Override
    public int getCount() {
        return mVoucherBaseFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        //返回`MyVoucherFragment`中赋值给Obj的`page`的名称
        return mPageFragmentObjSparseArray.get(position).getPageTitle();
    }
}
