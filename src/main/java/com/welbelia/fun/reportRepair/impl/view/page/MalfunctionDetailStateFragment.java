/*
 * Shows one malfunction report as a tabbed pager with a details page, a charge-info page and, for
 * some reports, a review page. The malfunction id travels in the fragment arguments and is read by
 * createPresenter and again by each page the adapter builds. onViewCreated runs uiAction, which
 * finds the views, sets the title and asks the presenter to update the detail.
 * showMalfunctionDetailUi then creates the adapter once and refreshes it afterwards. The page
 * count comes from the presenter's malfunction bean, and positions map to page types by index.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.fun.reportRepair.impl.R;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionDetailsStatePresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionDetailView;
import com.welbelia.fun.reportRepair.malfunction.view.page.MalfunctionChargeInfoFragment;
import com.welbelia.fun.reportRepair.malfunction.view.page.MalfunctionReviewInfoFragment;
import com.welbelia.fun.reportRepair.state.view.base.RepairReqStateFragmentBuilder;

public class MalfunctionDetailStateFragment extends MalfunctionBaseFragment<MalfunctionDetailView, MalfunctionDetailsStatePresenter> implements MalfunctionDetailView {
    // Constants
    public static final String ARG_MalfunctionId = "ARG_MalfunctionId";
    // Widget
    TabLayout mTabLayout;
    ViewPager mPagerView;

    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MalfunctionDetailStateFragment.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private RepairReqStateListAdapter mRepairReqStateListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Func
    private void findViews(View parentView) {
        mTabLayout = (TabLayout) parentView.findViewById(R.id.tabLayout_repair_request_fragment_detail_staff);
        mPagerView = (ViewPager) parentView.findViewById(R.id.pagerview_repair_request_fragment_detail_staff);
    }

    /**
     * Passes false for attachToRoot because the fragment manager attaches the returned view.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_request_fragment_detail_state, container, false);
    }

    /**
     * onAttach runs before the view exists, so dataAction cannot touch widgets.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    /**
     * Requires the arguments set by Builder.create, because getArguments() is dereferenced
     * directly.
     */
    @NonNull
    @Override
    public MalfunctionDetailsStatePresenter createPresenter() {
        return new MalfunctionDetailsStatePresenter(getArguments().getString(ARG_MalfunctionId));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Called from onViewCreated, so getView() is non-null; views must be found before the
     * presenter update, which leads to showMalfunctionDetailUi using the pager.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateRepairDetail();
    }

    //
    // UI
    //

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarView().setTitle(R.string.repair_Report_Details);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

    }


    //
    // UI
    //

    @Override
    public void showMalfunctionDetailUi() {
        // A recreated ViewPager has no adapter even though the field survives, so a fresh adapter
        // is attached instead of notifying one bound to a discarded pager.
        if (mRepairReqStateListAdapter != null && mPagerView.getAdapter() != null) {
            mRepairReqStateListAdapter.notifyDataSetChanged();
        } else {
            mRepairReqStateListAdapter = new RepairReqStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mRepairReqStateListAdapter);
            // Tabs are built after setAdapter so that they take their titles from getPageTitle.
            mTabLayout.setupWithViewPager(mPagerView);
        }
    }


    @Override
    public void showLoadingMalfunctionDetailUi() {

    }

    @Override
    public void showEmptyMalfunctionDetailUi() {

    }

    @Override
    public void showFailMalfunctionDetailUi() {

    }

    //
    // Inner Class
    //

    private class RepairReqStateListAdapter extends FragmentPagerAdapter {
        /**
         * Cached by page position, so each of the two or three positions keeps one fragment
         * instance.
         */
        private SparseArray<MalfunctionBaseFragment> mListFragmentSparseArray = new SparseArray<>();

        public RepairReqStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MalfunctionBaseFragment getItem(int position) {
            // Position 0 builds the details page, 1 builds charge info, and any higher position
            // builds the review page with an empty third argument.
            MalfunctionBaseFragment lFragment = mListFragmentSparseArray.get(position);
            if (lFragment == null) {
                String lMalfunctionId = getArguments().getString(ARG_MalfunctionId);
                if (position == 0) {
                    lFragment = new MalfunctionDetailsFragment.Builder(getActivity(), lMalfunctionId).create();
                } else if (position == 1) {
                    lFragment = new MalfunctionChargeInfoFragment.Builder(getActivity(), lMalfunctionId).create();
                } else {
                    lFragment = new MalfunctionReviewInfoFragment.Builder(getActivity(), lMalfunctionId, "").create();
                }
                mListFragmentSparseArray.put(position, lFragment);
            }
            return lFragment;
        }

        @Override
        public int getCount() {
            // A cancelled report (status "7") gets a review page unless its follow-up result is "2"
            if (presenter.getMalfunctionBean().getStatus().equals("7") && !presenter.getMalfunctionBean().getFollowUpResult().equals("2")) {
                // getStatus and getFollowUpResult must be non-null, since equals is called on
                // them. For example, status "7" with follow-up "1" gives 3 pages, while status "7"
                // with follow-up "2" gives 2.
                return 3;
            }
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same index mapping as getItem; with a count of 2, position 2 is
            // never requested.
            int lResId;
            if (position == 0) {
                lResId = R.string.repair_Report_Details_Order;
            } else if (position == 1) {
                lResId = R.string.report_details_charge_info_title;
            } else {
                lResId = R.string.report_details_review_info_title;
            }
            // Resolved through the enclosing fragment's getString, because this is an inner class.
            return getString(lResId);
        }

    }

    //
    // InnerClass
    //

    public static class Builder extends RepairReqStateFragmentBuilder<MalfunctionDetailStateFragment>
            implements Parcelable {

        /**
         * The only value written to the parcel and stored under ARG_MalfunctionId.
         */
        private String mMalfunctionId;

        public Builder(Context context, String malfunctionId) {
            super(context);
            mMalfunctionId = malfunctionId;
        }

        /**
         * The id goes into the arguments Bundle so that createPresenter and the pages can read it
         * after the fragment is recreated.
         */
        @Override
        public MalfunctionDetailStateFragment create() {
            MalfunctionDetailStateFragment lFragment = new MalfunctionDetailStateFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_MalfunctionId, mMalfunctionId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Builder(Parcel) reads this single string back, so writes and reads must stay in the
            // same order.
            dest.writeString(this.mMalfunctionId);
        }

        protected Builder(Parcel in) {
            this.mMalfunctionId = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild a Builder from a Parcel.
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
