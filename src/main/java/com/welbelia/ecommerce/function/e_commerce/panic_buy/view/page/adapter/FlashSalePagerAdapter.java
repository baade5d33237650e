/*
 * Supplies one list fragment per entry of the time-slot list to a view pager. It records each
 * created fragment by position so callers can fetch it later through getItemByPosition. Refresh
 * start and finish events from every fragment are forwarded to the single callback set on the
 * adapter. Page titles put the formatted activity time on one line and a state label on the next.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleListFragment;
import com.welbelia.mainland.publibs.helper.Helper_Date;

import java.util.ArrayList;

/**
 * 页面适配器
 *
 */
public class FlashSalePagerAdapter extends FragmentPagerAdapter {

	/** 记录每个Fragment */
	private SparseArray<FlashSaleBaseFragment> mFlashSaleBaseFragmentSparseArray;
    /**
     * Used to build fragments and to read the title strings.
     */
    private Context mContext;
	/**
	 * Backs getCount and getPageTitle; when setSelectTimeList replaces it, the pager must still be
	 * told the data changed before the page count updates.
	 */
	private ArrayList<LimitTimeListBean> mSelectTimeList;
    private OnRefreshCallback mOnRefreshCallback;

	/** 统计来源分类 */
	private final String mActionSource;

    /**
     * Instantiates a new flash sale pager adapter.
     *
     * @param context the context
     * @param fm      the fm
     * @param selectTimeList the select time list
     */
    public FlashSalePagerAdapter(Context context, FragmentManager fm, ArrayList<LimitTimeListBean> selectTimeList, String actionSource) {
        // The fragment manager lets FragmentPagerAdapter reuse fragments it already holds, so
        // getItem only runs for positions without one.
        super(fm);
        mContext = context;
        mSelectTimeList = selectTimeList;
		mActionSource = actionSource;
		mFlashSaleBaseFragmentSparseArray = new SparseArray<FlashSaleBaseFragment>();
    }

    public void setOnRefreshCallback(OnRefreshCallback onRefreshCallback) {
        mOnRefreshCallback = onRefreshCallback;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment from the position and the shared action source, so every
        // page reports the same source.
        FlashSaleListFragment lFragment= new FlashSaleListFragment.Builder(mContext,position,mActionSource).create();
		lFragment.setCallBack(new FlashSaleListFragment.OnFragmentCallBack(){

			@Override
			public void onFragmentRefresh() {
                // A callback must be set through setOnRefreshCallback before any fragment starts a
                // refresh, because it is used here without a null check.
                mOnRefreshCallback.onRefreshStart();
			}

			// Height changes are received but ignored by this adapter.
			@Override
			public void onFragmentHeightChange(int pagePosition,int measuredHeight) {

			}

            @Override
            public void closeRefreshUi() {
                // Without a callback, the end of a refresh is simply dropped.
                if(mOnRefreshCallback != null) {
                    mOnRefreshCallback.onRefreshFinish();
                }
            }
        });
		// put replaces any earlier entry for this position, so the map always holds the fragment
		// most recently created for it.
		mFlashSaleBaseFragmentSparseArray.put(position,lFragment);
        return lFragment;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // The page count is the size of the list, which must be non-null here, unlike in
        // getPageTitle.
        return mSelectTimeList.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // A null list or an out-of-range position gives an empty title; for example, with three
        // entries, position 3 returns "".
        if (mSelectTimeList == null || mSelectTimeList.size() <= position) {
            return "";
        }
        LimitTimeListBean lLimitTimeListBean = mSelectTimeList.get(position);
        if (lLimitTimeListBean == null) {
            return "";
        }
        // States 0, 1 and 2 each choose their own string resource. Any other value leaves the
        // suffix empty, so the title ends with a bare newline.
        int lActivityState = lLimitTimeListBean.getActivityState();
        String lPageTitleSuffix = "";
        if (lActivityState == 0) {
            lPageTitleSuffix = mContext.getString(R.string.PanicBuyFragment1);
        } else if (1 == lActivityState) {
            lPageTitleSuffix = mContext.getString(R.string.PanicBuyFragment2);
        } else if (2 == lActivityState) {
            lPageTitleSuffix = mContext.getString(R.string.PanicBuyFragment3);
        }

        // Builds a two-line title: the converted activity time, a newline, then the state label.
        String titleString = Helper_Date.Date_Transform_ToTime(lLimitTimeListBean.getActivityTime())
                + "\n" + lPageTitleSuffix;

        return titleString;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept alive; nothing is destroyed here.
    }

    /**
     * Returns null when nothing is recorded under that position. Otherwise
     * it returns the entry stored under that key, which may be null.
     */
    public FlashSaleBaseFragment getItemByPosition(int position) {
		// Only positions for which getItem has run have an entry.
		if (mFlashSaleBaseFragmentSparseArray!=null &&
				mFlashSaleBaseFragmentSparseArray.indexOfKey(position) >= 0) {
			return mFlashSaleBaseFragmentSparseArray.get(position);
		}
		return null;
    }

    /**
     * Only swaps the reference; getItem and the fragments already created are not touched.
     */
    public void setSelectTimeList(ArrayList<LimitTimeListBean> selectTimeList) {
        mSelectTimeList = selectTimeList;
    }

    /**
     * Receives the refresh events forwarded from every page's fragment.
     */
    public interface  OnRefreshCallback {
        void onRefreshStart();
        void onRefreshFinish();
    }
}
