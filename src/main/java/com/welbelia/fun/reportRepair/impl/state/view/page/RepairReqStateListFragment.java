/*
 * Shows repair-request states as a tabbed pager, with one MalfunctionMultiListFragment page per
 * state. onAttach runs dataAction first. onViewCreated then runs uiAction, which finds the views,
 * sets the toolbar title and asks the presenter to refresh the state list.
 * showRepairReqStateListUi builds the pager adapter on its first call and refreshes it on later
 * calls, and the adapter reads its count, beans and titles from the presenter. The Parcelable
 * Builder creates the fragment with a role id stored in its arguments.
 */
package com.welbelia.fun.reportRepair.impl.state.view.page;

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
import com.welbelia.fun.reportRepair.impl.view.page.MalfunctionMultiListFragment;
import com.welbelia.fun.reportRepair.state.model.bean.RepairReqStateBean;
import com.welbelia.fun.reportRepair.state.model.repairRole.RepairRole;
import com.welbelia.fun.reportRepair.state.presenter.RepairReqStateListPresenter;
import com.welbelia.fun.reportRepair.state.view.base.RepairReqStateBaseFragment;
import com.welbelia.fun.reportRepair.state.view.base.RepairReqStateFragmentBuilder;
import com.welbelia.fun.reportRepair.state.view.inter.RepairReqStateListView;
import com.welbelia.utils.resource.SysRes;

public class RepairReqStateListFragment extends RepairReqStateBaseFragment<RepairReqStateListView,
        RepairReqStateListPresenter> implements RepairReqStateListView {
    // Constants
    public static final String ARG_RoleId = "ARG_RoleId";
    // Widget
    TabLayout mTabLayout;
    ViewPager mPagerView;

    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = RepairReqStateListFragment.class.getSimpleName();
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created on the first showRepairReqStateListUi call and reused afterwards while the pager
     * still holds it.
     */
    private RepairReqStateListAdapter mRepairReqStateListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Func
    private void findViews(View parentView) {
        mTabLayout = (TabLayout) parentView.findViewById(R.id.tabLayout_repairReqState_fragment_list);
        mPagerView = (ViewPager) parentView.findViewById(R.id.pagerview_repairReqState_fragment_list);
    }

    /**
     * Passes false for attachToRoot because the fragment manager adds the returned view to the
     * container itself.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_reqstate_fragment_list, container, false);
    }

    @NonNull
    @Override
    public RepairReqStateListPresenter createPresenter() {
        // The presenter gets an anonymous RepairRole whose two getters return fixed constants, so
        // its role values do not depend on the fragment arguments.
        RepairRole lRepairRole = new RepairRole() {
            @Override
            public int getRoleType() {
                return 0;
            }

            @Override
            public String getRoleId() {
                return "";
            }
        };
        return new RepairReqStateListPresenter(lRepairRole);
    }


    /**
     * onAttach runs before onCreateView, so the argument setup in dataAction happens before any
     * view exists.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Called from onViewCreated, so getView() is non-null here; views are found before initUI and
     * before the presenter update, because the show methods touch mTabLayout and mPagerView.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateRepairReqStateList();
    }

    //
    // UI
    //

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.repair_list_title);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

    }


    //
    // UI
    //
    @Override
    public void showTitleUi(String titleStr) {

    }

    @Override
    public void showRepairReqStateListUi() {
        // Tabs appear only for more than one state: a size of 1 hides them, a size of 3 shows
        // them.
        SysRes.setVisibleOrGone(mTabLayout, presenter.getRepairReqStateListSize() > 1);
        // The fragment field outlives onDestroyView, but a recreated ViewPager starts without an
        // adapter, so a new adapter is made then instead of notifying one attached to a discarded
        // pager.
        if (mRepairReqStateListAdapter != null && mPagerView.getAdapter() != null) {
            mRepairReqStateListAdapter.notifyDataSetChanged();
        } else {
            mRepairReqStateListAdapter = new RepairReqStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mRepairReqStateListAdapter);
            // Runs after setAdapter so the tabs are built from the adapter's page titles.
            mTabLayout.setupWithViewPager(mPagerView);
        }
    }

    @Override
    public void showLoadingRepairReqStateListUi() {

    }

    @Override
    public void showEmptyRepairReqStateListUi() {

    }

    @Override
    public void showFailRepairReqStateListUi() {

    }

    @Override
    public void showSelectedRepairReqStateUiAction(RepairReqStateBean repairReqStateBean) {
        showInfo(repairReqStateBean.getStateName());
    }

    //
    // Inner Class
    //

    private class RepairReqStateListAdapter extends FragmentPagerAdapter {
        /**
         * Pages are cached by the state's id rather than by position, so positions mapping to the
         * same state id share one fragment.
         */
        private SparseArray<MalfunctionMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        public RepairReqStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MalfunctionMultiListFragment getItem(int position) {

            RepairReqStateBean lStateBean = getRepairReqStateBean8Position(position);
            int lRepairReqStateId = lStateBean.getRepairReqStateId();
            MalfunctionMultiListFragment lFragment = mListFragmentSparseArray.get(lRepairReqStateId);
            if (lFragment == null) {
                // The new page receives the activity, the full state bean and a fixed "0"
                // argument.
                lFragment = new MalfunctionMultiListFragment.Builder(getActivity(), lStateBean, "0").create();
                mListFragmentSparseArray.put(lRepairReqStateId, lFragment);
            }
            return lFragment;
        }

        @Override
        public int getCount() {
            // Same presenter value that decides tab visibility in showRepairReqStateListUi.
            return presenter.getRepairReqStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // getStateName yields a string resource id, resolved through the fragment's resources.
            return getResources().getString(getRepairReqStateBean8Position(position).getStateName());
        }

        private RepairReqStateBean getRepairReqStateBean8Position(int position) {
            return presenter.getRepairReqStateBean8Position(position);
        }
    }


    //
    // InnerClass
    //

    public static class Builder extends RepairReqStateFragmentBuilder<RepairReqStateListFragment>
            implements Parcelable {

        /**
         * The only state carried in the parcel and the value stored under ARG_RoleId.
         */
        private String mRoleId;

        public Builder(Context context, String roleId) {
            super(context);
            mRoleId = roleId;
        }

        /**
         * The role id goes into the arguments Bundle so that it is restored when the system
         * recreates the fragment.
         */
        @Override
        public RepairReqStateListFragment create() {
            RepairReqStateListFragment lFragment = new RepairReqStateListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_RoleId, mRoleId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Leaves mRoleId null, so create would store null under ARG_RoleId unless the builder came
         * from a parcel.
         */
        public Builder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only mRoleId is written, and Builder(Parcel) reads it back; any added field must be
            // written and read in the same order.
            dest.writeString(this.mRoleId);
        }

        protected Builder(Parcel in) {
            this.mRoleId = in.readString();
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
