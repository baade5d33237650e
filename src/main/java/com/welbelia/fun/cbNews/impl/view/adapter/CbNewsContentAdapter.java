/*
 * Feeds a pager with full-screen image pages: each page is a CbNewsContentPagerFragment built from
 * its position, the whole image array and the current app URL. The page count comes from the
 * constructor's size argument, not from the array length, so size must not exceed the array
 * length.
 */
package com.welbelia.fun.cbNews.impl.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welbelia.fun.cbNews.impl.view.page.CbNewsContentPagerFragment;

public class CbNewsContentAdapter extends FragmentStatePagerAdapter
{

    private Context     mContext;
    private int         size;
    private String[]    mImageStrList;

    public void setAppUrl(String appUrl)
    {
        // Only fragments created after this call get the new URL. Pages already built keep the
        // value they were given.
        mAppUrl = appUrl;
    }

    private String mAppUrl                   = "";


    public CbNewsContentAdapter(Context argContext, FragmentManager fm, int argSize, String[] argImageStrList)
    {
        super(fm);
        size = argSize;
        mContext = argContext;
        mImageStrList = argImageStrList;
    }


    @Override
    public Fragment getItem(int position)
    {
        return CbNewsContentPagerFragment.newInstance( position, mImageStrList, mAppUrl );
    }

    @Override
    public int getCount()
    {
        return size;
    }

}
