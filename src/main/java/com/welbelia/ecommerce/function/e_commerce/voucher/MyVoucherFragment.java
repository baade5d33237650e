/*
 * Hosts the "my vouchers" screen: a fixed three-tab bar (unused, used, expired) over a pager whose
 * pages are voucher list fragments. When attached it reports an entry event with the action source
 * passed in its arguments. On view creation it finds the tab bar and pager in the activity's
 * layout, resets the toolbar title and builds the pager adapter. Each PageFragmentObj pairs a page
 * position with a class id and title and creates its page through VoucherListFragment.Builder. The
 * Parcelable Builder stores the action source and puts it into the fragment's arguments, so the
 * fragment must be created through Builder.create.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.view.NoScrollViewPager;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherListFragemntFPA;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public class MyVoucherFragment extends VoucherBaseFragment {
    public static final String PAGE_TAG = MyVoucherFragment.class.getSimpleName();
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    private VoucherListFragemntFPA mVoucherListFragemntFPA;
    /**
     * Page descriptors keyed by page position, handed to the pager adapter together with
     * mPageIndexs.
     */
    private SparseArray<PageFragmentObj> mPageFragmentObjSparseArray;
    /**
     * Positions 0, 1 and 2, filled in updateProductClass.
     */
    private int[] mPageIndexs;

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one in onPause's onPageEnd, or the
        // analytics visit is not paired.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购我的代金券页面"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购我的代金券页面");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getArguments() is only filled by Builder.create; a fragment created any other way fails
        // here with a NullPointerException.
        final String lActionSource = this.getArguments().getString(Builder.ARG_ActionSource);
        getGoShopGAPresenter().sendGoShopTracker_Coupon_Enter(lActionSource);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ec_my_voucher, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    private void uiAction() {
        findViews();
        initUI();
    }

    private void findViews() {
        // Both views are looked up in the activity's layout rather than in this fragment's view,
        // so the activity layout must contain these ids.
        mTabLayout = (TabLayout) getActivity().findViewById(R.id.voucher_list_tabLayout);
        mViewPager = (NoScrollViewPager) getActivity().findViewById(R.id.voucher_list_viewPager);
    }

    private void initUI() {
        mActivity.getToolBarManager().init()
                .setTitle(R.string.my_voucher);

        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.unused));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.used));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.expired));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter must exist before the page limit and tab wiring take effect on the pager.
        updateProductClass();
        // 设置缓存界面的个数
        mViewPager.setOffscreenPageLimit(2);
    }

    private void updateProductClass() {
        mPageFragmentObjSparseArray = new SparseArray<>();
        // 分类   0：未使用代金券   1：已使用代金券 2：已过期代金券
        mPageIndexs = new int[3];
        // Fills the array with its own positions: index i holds i.
        for (int i = 0; i < mPageIndexs.length; i++) {
            mPageIndexs[i] = i;
        }

        // 未使用代金券
        PageFragmentObj lPageFragmentObj0 = new PageFragmentObj(mPageIndexs[0], getResources().getString(R.string.unused), 0);
        // Each descriptor uses the same number for page position and class id: unused 0, used 1,
        // expired 2.
        mPageFragmentObjSparseArray.put(lPageFragmentObj0.mPagePosition, lPageFragmentObj0);

        // 已使用代金券
        PageFragmentObj lPageFragmentObj1 = new PageFragmentObj(mPageIndexs[1], getResources().getString(R.string.used), 1);
        mPageFragmentObjSparseArray.put(lPageFragmentObj1.mPagePosition, lPageFragmentObj1);

        // 已过期代金券
        PageFragmentObj lPageFragmentObj2 = new PageFragmentObj(mPageIndexs[2], getResources().getString(R.string.expired), 2);
        mPageFragmentObjSparseArray.put(lPageFragmentObj2.mPagePosition, lPageFragmentObj2);

        // Child fragment manager is used because the pages are nested inside this fragment.
        mVoucherListFragemntFPA = new VoucherListFragemntFPA(getChildFragmentManager(), mPageFragmentObjSparseArray, mPageIndexs);

        mViewPager.setAdapter(mVoucherListFragemntFPA);
        // Links tab selection and page swipes so the tab bar and the pager follow each other.
        mTabLayout.setupWithViewPager(mViewPager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Inner class, so createFragment can use the outer fragment's mActivity.
     */
    public class PageFragmentObj implements Serializable {
        public int mPagePosition;
        public int mClassId;
        String mPageTitle;

        public PageFragmentObj(int pPagePosition, String pPageTitle, int pClassId) {
            mPagePosition = pPagePosition;
            mClassId = pClassId;
            mPageTitle = pPageTitle;
        }

        /**
         * Builds a new list fragment for this page's position and class id each time it is called.
         */
        public VoucherBaseFragment createFragment() {
            return new VoucherListFragment.Builder(mActivity).
                    setPagePositionAndCallBack(mPagePosition, mClassId).create();
        }

        public int getPagePosition() {
            return mPagePosition;
        }

        public CharSequence getPageTitle() {
            return mPageTitle;
        }
    }

    /**
     * Only the action source is parcelled. writeToParcel and the Parcel constructor write and read
     * that single string in the same order.
     */
    public static class Builder extends VoucherFragmentBuilder<MyVoucherFragment> implements Parcelable {
        private static final String ARG_ActionSource = "ARG_ActionSource";
        private String mActionSource;

        public Builder(Context context, String pActionSource) {
            super(context);
            mActionSource = pActionSource;
        }

        @Override
        public MyVoucherFragment create() {
            MyVoucherFragment lMyVoucherFragment = new MyVoucherFragment();
            Bundle lArgs = new Bundle();
            // The action source travels in the arguments bundle, which is where onAttach reads it.
            lArgs.putString(ARG_ActionSource, mActionSource);
            lMyVoucherFragment.setArguments(lArgs);
            return lMyVoucherFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.mActionSource);
        }

        protected Builder(Parcel in) {
            this.mActionSource = in.readString();
        }

        /**
         * Required by Parcelable so the system can rebuild a Builder, or an array of them, from a
         * Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
