/*
 * Shows a tabbed pager with one malfunction to-do list page for each state the presenter supplies,
 * all for one building, floor and unit. The Builder stores those three strings in the fragment
 * arguments. Once the view exists, uiAction binds the tab layout and pager and then asks the
 * presenter to update the state list. showMalfunctionToDoBookStateListUi creates the inner adapter
 * on its first call and only refreshes it on later calls. The adapter reads the arguments back to
 * build one list fragment per state id and caches it, while switchStateUi colours the tabs during
 * setup and on every tab change.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.resource.SysRes;

/**
 * Acts as the view side of its presenter. createPresenter supplies the instance, and the adapter
 * reads the state count, state beans and tab titles from it, so the presenter's list decides how
 * many pages and tabs exist.
 */
public class MalfunctionToDoBookStateListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookStateListView, MalfunctionToDoBookStateListPresenter> implements MalfunctionToDoBookStateListView {

    /**
     * Both views are set in findViews from the inflated layout, so they stay null until
     * onViewCreated has run.
     */
    TabLayout mTabLayout;
    ViewPager mPagerView;

    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    private MalfunctionToDoBookStateListAdapter mMalfunctionToDoBookListAdapter;

    public static final String PAGE_TAG = MalfunctionToDoBookStateListFragment.class.getSimpleName();
    ///////////////////////////////////////////////////////////////////////////
    // builder
    ///////////////////////////////////////////////////////////////////////////
    public static final String ARG_Building = "ARG_Building";
    public static final String ARG_Floor = "ARG_Floor";
    public static final String ARG_Unit = "ARG_Unit";

    /**
     * Carries building, floor and unit to a new fragment. Because it is Parcelable, the builder
     * itself can be put in a Bundle or Intent and rebuilt later through CREATOR.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookStateListFragment> implements Parcelable {
        private String mBuilding, mFloor, mUnit;

        public Builder(Context context, String aBuilding, String aFloor, String aUnit) {
            super(context);
            this.mBuilding = aBuilding;
            this.mFloor = aFloor;
            this.mUnit = aUnit;
        }

        /**
         * Leaves all three fields null, so create then stores null under each of the three
         * argument keys.
         */
        public Builder() {
        }

        @Override
        public MalfunctionToDoBookStateListFragment create() {
            MalfunctionToDoBookStateListFragment lFragment = new MalfunctionToDoBookStateListFragment();
            // The values go into the arguments Bundle rather than fields, which the framework
            // restores when it recreates the fragment, and the adapter reads them from
            // getArguments when it builds each state page.
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_Building, mBuilding);
            lArgs.putString(ARG_Floor, mFloor);
            lArgs.putString(ARG_Unit, mUnit);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        ///////////////////////////////////////////////////////////////////////////
        // parcelable
        ///////////////////////////////////////////////////////////////////////////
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order of building, floor and unit must match the read order in
            // Builder(Parcel); changing either side alone would swap the values.
            dest.writeString(mBuilding);
            dest.writeString(mFloor);
            dest.writeString(mUnit);
        }

        protected Builder(Parcel in) {
            mBuilding = in.readString();
            mFloor = in.readString();
            mUnit = in.readString();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_state_fragment_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @NonNull
    @Override
    public MalfunctionToDoBookStateListPresenter createPresenter() {
        return new MalfunctionToDoBookStateListPresenter();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction needs the inflated view, so it runs here; dataAction runs earlier, from
        // onAttach.
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Runs only after findViews and initUI, so the tab layout and pager that the display
        // methods use are already set.
        presenter.updateMalfunctionToDoBookStateList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void findViews(View aView) {
        mTabLayout = (TabLayout) aView.findViewById(R.id.tabLayout_malfunction_state_fragment_list);
        mPagerView = (ViewPager) aView.findViewById(R.id.pagerview_malfunction_state_fragment_list);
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
    public void showLoadingMalfunctionToDoBookStateListUi() {

    }

    @Override
    public void showMalfunctionToDoBookStateListUi() {
        // Reuses the adapter only when it exists and is still attached to the pager;
        // notifyDataSetChanged then makes the pager read its count from the presenter again.
        if (mMalfunctionToDoBookListAdapter != null && mPagerView.getAdapter() != null) {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();

        } else {
            // On the first display the adapter is built on the child fragment manager, so the
            // per-state page fragments are nested inside this fragment.
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mMalfunctionToDoBookListAdapter);
            // setupWithViewPager creates one tab per page from getPageTitle, so it must run before
            // the loop below reads getTabCount.
            mTabLayout.setupWithViewPager(mPagerView);
            // show the tabs only when there is more than one state
            SysRes.setVisibleOrGone(mTabLayout, presenter.getMalfunctionToDoBookStateListSize() > 1);
            // - add custom tab views and mark the current one as selected
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                final TabLayout.Tab lTab = mTabLayout.getTabAt(i);
                if (lTab != null) {
                    lTab.setCustomView(mMalfunctionToDoBookListAdapter.getTabView(i));
                }
                // The selection listener is not attached yet, so the tab for the current page is
                // highlighted by hand. For example, with three states and page 0 current, only tab
                // 0 gets white text and a selected icon.
                if (i == mPagerView.getCurrentItem()) {
                    switchStateUi(lTab, true);
                }
            }
            //- update UI on change tab selected
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switchStateUi(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    switchStateUi(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting a tab keeps it highlighted, the same as a fresh selection.
                    switchStateUi(tab, true);
                }
            });
        }
        // Both branches end on the first page, so a refresh also returns the pager to the first
        // state.
        mPagerView.setCurrentItem(0);
    }

    /**
     * switch tab state
     */
    private void switchStateUi(TabLayout.Tab tab, boolean selected) {
        View lCustomView = tab.getCustomView();
        // A tab without a custom view is left unchanged.
        if (lCustomView != null) {
            TextView tv = ((TextView) lCustomView.findViewById(R.id.tv_ful_defect_item_state_tab));
            // Selected tabs get white text and unselected ones the primary colour; the icon's
            // selected state follows the same flag.
            int i = selected ? android.R.color.white : R.color.colorPrimary;
            tv.setTextColor(getResources().getColor(i));
            ImageView img = ((ImageView) lCustomView.findViewById(R.id.iv_ful_defect_item_state_tab));
            img.setSelected(selected);
        }
    }


    @Override
    public void showEmptyMalfunctionToDoBookStateListUi() {

    }

    @Override
    public void showFailMalfunctionToDoBookStateListUi() {
    }

    @Override
    public void showSelectedMalfunctionToDoBookStateUiAction(MalfunctionToDoBookStateBean aStateBean) {

    }

    @Override
    public void showTitleUi(String titleStr) {

    }
    ///////////////////////////////////////////////////////////////////////////
    // inner class
    ///////////////////////////////////////////////////////////////////////////

    private class MalfunctionToDoBookStateListAdapter extends FragmentPagerAdapter {
        /**
         * Caches one list fragment per state id rather than per position, so getItem returns the
         * same fragment for a given state on every call.
         */
        private SparseArray<MalfunctionToDoBookMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        public MalfunctionToDoBookStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MalfunctionToDoBookMultiListFragment getItem(int position) {
            MalfunctionToDoBookStateBean lStateBean = getMalfunctionToDoBookStateBean8Position(position);
            int lMalfunctionToDoBookStateId = lStateBean.getMalfunctionToDoBookStateId();
            MalfunctionToDoBookMultiListFragment lFragment = mListFragmentSparseArray.get(lMalfunctionToDoBookStateId);
            if (lFragment == null) {
                // A new page gets this fragment's building, floor and unit plus its own state id,
                // so every page is built for the same location.
                String lBuilding = getArguments().getString(ARG_Building);
                String lFloor = getArguments().getString(ARG_Floor);
                String lUnit = getArguments().getString(ARG_Unit);
                lFragment = new MalfunctionToDoBookMultiListFragment.Builder(getActivity(), lMalfunctionToDoBookStateId,
                        lBuilding, lFloor, lUnit).create();
                mListFragmentSparseArray.put(lMalfunctionToDoBookStateId, lFragment);
            }
            return lFragment;
        }

        @Override
        public int getCount() {
            // The page count comes straight from the presenter. The same size decides whether the
            // tabs are shown in showMalfunctionToDoBookStateListUi.
            return presenter.getMalfunctionToDoBookStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int lStateNameResId = getMalfunctionToDoBookStateBean8Position(position).getStateNameResId();
            return getString(lStateNameResId);
        }

        private MalfunctionToDoBookStateBean getMalfunctionToDoBookStateBean8Position(int position) {
            return presenter.getMalfunctionToDoBookStateBean8Position(position);
        }

        public View getTabView(int position) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.ful_defect_item_state_tab, null, false);
            TextView tv = ((TextView) v.findViewById(R.id.tv_ful_defect_item_state_tab));
            MalfunctionToDoBookStateBean lStateBean = getMalfunctionToDoBookStateBean8Position(position);
            int lStateNameResId = lStateBean.getStateNameResId();
            String lOtStateName = getString(lStateNameResId);
            // The icon comes from MalfunctionToDoBookStateBean.getObj8StateId, given the bean's id
            // and two tab drawables, while the label comes from the bean's string resource.
            int lStateImgResId = MalfunctionToDoBookStateBean.getObj8StateId(lStateBean.getId(), R.drawable.defect_selector_tab_ic_1, R.drawable.defect_selector_tab_ic_3);
            tv.setText(lOtStateName);
            // update img
            ImageView img = ((ImageView) v.findViewById(R.id.iv_ful_defect_item_state_tab));
            img.setImageResource(lStateImgResId);
            return v;
        }
    }
}
