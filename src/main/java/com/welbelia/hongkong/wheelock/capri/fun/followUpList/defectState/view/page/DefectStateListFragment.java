/*
 * Shows fault reports grouped by repair state, with one tab and one page for each state. After the
 * view is created, it finds the TabLayout and ViewPager and asks DefectStateListPresenter to
 * update the state list. showRepairStateListUi then either builds the pager adapter and links the
 * tabs to it, or refreshes an adapter that is already attached. The adapter reads the page count,
 * each page's state bean and each tab title from the presenter by position. It creates and caches
 * one DefectMultiListFragment per repair state id.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.defectState.view.page;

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

import butterknife.ButterKnife;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page.DefectMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter.DefectStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;

/**
 * 故障反馈——不同状态 - 列表
 * <p/>
 */
public class DefectStateListFragment extends RepairBaseFragment<RepairStateListView, DefectStateListPresenter> implements RepairStateListView {
    /**
     * Returned by Builder.getPageTag; it is the simple class name of this fragment.
     */
    public static final String PAGE_TAG = DefectStateListFragment.class.getSimpleName();

    /**
     * Reassigned by findViews each time a new view is created, so it always refers to the current
     * layout.
     */
    ViewPager mPagerView;

    TabLayout mTabLayout;

    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;


    /**
     * Kept between refreshes so later updates can call notifyDataSetChanged instead of building a
     * new adapter and new page fragments.
     */
    private RepairStateListAdapter mRepairStateListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_reqstate_fragment_list, container, false);
    }

    @NonNull
    @Override
    public DefectStateListPresenter createPresenter() {
        // Both presenter arguments are constants; nothing is read from this fragment's arguments.
        return new DefectStateListPresenter("-1", false);
    }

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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Called after findViews, so mPagerView and mTabLayout are set when showRepairStateListUi
        // runs for the presenter's result.
        presenter.updateRepairStateList();
    }

    private void findViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPagerView = (ViewPager) view.findViewById(R.id.pagerview_repairReqState_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showTitleUi(String titleStr) {
        mToolBarManager.setTitle(titleStr);
    }

    @Override
    public void showRepairStateListUi() {
        // Both checks are needed: on the first call the adapter is null, and after the view is
        // recreated mPagerView is a new ViewPager with no adapter, so a fresh adapter is built and
        // the tabs are linked again, even though the old adapter object still exists.
        if (mRepairStateListAdapter != null && mPagerView.getAdapter() != null) {
            mRepairStateListAdapter.notifyDataSetChanged();
        } else {
            // The child fragment manager keeps the per-state list fragments nested inside this
            // fragment.
            mRepairStateListAdapter = new RepairStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mRepairStateListAdapter);
            // Fills the tabs from the adapter's page titles, one tab per page.
            mTabLayout.setupWithViewPager(mPagerView);
        }
    }

    @Override
    public void showLoadingRepairStateListUi() {

    }

    @Override
    public void showEmptyRepairStateListUi() {

    }

    @Override
    public void showFailRepairStateListUi() {

    }


    @Override
    public void showSelectedRepairStateUiAction(RepairStateBean repairStateBean) {
        // Passes the state's name as a string resource id, the same id used for that state's tab
        // title.
        showInfo(repairStateBean.getStateNameResId());
    }


    private class RepairStateListAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by repair state id rather than position, so a state keeps its fragment even if its
         * position changes; two positions with the same state id would share one fragment.
         */
        private SparseArray<DefectMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        public RepairStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public DefectMultiListFragment getItem(int position) {
            DefectMultiListFragment lFragment;
            RepairStateBean lStateBean = getRepairStateBean8Position(position);
            int lRepairStateId = lStateBean.getRepairStateId();
            lFragment = mListFragmentSparseArray.get(lRepairStateId);
            // Example: the first call for a state with id 3 builds and stores its fragment, and
            // any later call for id 3 returns the stored one.
            if (lFragment == null) {
                lFragment = new DefectMultiListFragment.Builder(getActivity(), lStateBean)
                        .create();
                mListFragmentSparseArray.put(lRepairStateId, lFragment);
            }
            return lFragment;
        }

        @Override
        public int getCount() {
            // The page count comes from the presenter's list; after that list changes,
            // notifyDataSetChanged in showRepairStateListUi makes the pager read the count again.
            return presenter.getRepairStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int lStateNameResId = getRepairStateBean8Position(position).getStateNameResId();
            // Qualified with the outer class because the adapter has no getString of its own; the
            // fragment must be attached for this lookup to succeed.
            return DefectStateListFragment.this.getString(lStateNameResId);
        }

        private RepairStateBean getRepairStateBean8Position(int position) {
            return presenter.getRepairStateBean8Position(position);
        }
    }


    public static class Builder extends RepairFragmentBuilder<DefectStateListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {

        }

        @Override
        public DefectStateListFragment create() {
            DefectStateListFragment lFragment = new DefectStateListFragment();
            Bundle lArgs = new Bundle();
            // The bundle is empty; the page needs no input because its presenter uses fixed
            // arguments.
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

        /**
         * Builder has no fields of its own, so nothing is written here and the Parcel constructor
         * reads nothing back.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Android needs this static CREATOR on every Parcelable; it rebuilds builders through the
         * Parcel constructor, and newArray returns an array of nulls.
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
