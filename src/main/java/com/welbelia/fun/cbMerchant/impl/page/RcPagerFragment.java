/*
 * A fragment that shows two swipeable tabs, Promotion then Shops, in a ViewPager linked to a
 * TabLayout. Attaching runs dataAction. Once the view exists, uiAction finds the views and sets
 * the shared toolbar's title and search click. It then builds the adapter and a page listener that
 * shows search only on the Shops tab. Detaching clears three static data-model caches. The nested
 * Builder creates the fragment with an empty arguments bundle. It is Parcelable but carries no
 * fields.
 */
package com.welbelia.fun.cbMerchant.impl.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.fun.cbMerchant.impl.R;
import com.welbelia.fun.cbMerchant.model.CbMerchantDataManager;
import com.welbelia.fun.cbMerchant.presenter.RcPagerPresenter;
import com.welbelia.fun.cbMerchant.view.base.RcBaseFragment;
import com.welbelia.fun.cbMerchant.view.base.RcFragmentBuilder;
import com.welbelia.fun.cbMerchant.view.inter.RcPagerView;

import java.util.ArrayList;

public class RcPagerFragment extends RcBaseFragment<RcPagerView,RcPagerPresenter> implements RcPagerView {

    public static final String PAGE_TAG = RcPagerFragment.class.getSimpleName();

    // View
    ViewPager mRcViewPager;
    TabLayout mRcSlidingTabs;

    // Constructor
    public RcPagerFragment() { }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super lets the base class finish with the views before the bindings are
        // released.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The caches are static fields on CbMerchantDataManager, so they would outlive this
        // fragment. Clearing them here means the next attach starts without promotion and shop
        // data left over from this visit.
        CbMerchantDataManager.sRcDataModel.destroyRcDataCache();
        CbMerchantDataManager.sRcPromDataModel.destroyAllCache();
        CbMerchantDataManager.sRcShopDataModel.destroyAllCache();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_pager, container, false);
    }

    @Override
    @NonNull
    public RcPagerPresenter createPresenter() {
        return new RcPagerPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs before onCreateView, so nothing reached from dataAction may touch views.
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
        // getView() is non-null at this point because onViewCreated follows onCreateView, which
        // returned the inflated layout.
        findViews(getView());
        initUI();
        updateUI();
    }

    private void findViews(View sRootView) {
        mRcViewPager = (ViewPager) sRootView.findViewById(R.id.rc_view_pager);
        mRcSlidingTabs = (TabLayout) sRootView.findViewById(R.id.rc_sliding_tabs);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar belongs to the container and is shared between pages. The search click is
        // set once here, but search visibility is driven by the page listener below.
        getToolBarManager()
                .setTitle(getString(R.string.rc_sale))
                .clickSearch(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showRcShopSearchMultiList();
                    }
                });
    }

    private void showRcShopSearchMultiList() {
        getContainerView().showRcShopSearchMultiList(getActivity(), RcPagerFragment.this);
    }

    private void setOnInteractListener() {

    }

    private void updateUI() {
        // The title order must match getItem's positions: 0 is Promotion and 1 is Shops. The list
        // size also sets the page count.
        ArrayList<String> rcPagerTitleList = new ArrayList<String>();
        rcPagerTitleList.add(getString(R.string.rc_pager_Promotion));
        rcPagerTitleList.add(getString(R.string.rc_pager_Shops));

        RcPagerAdapter lRcPagerAdapter = new RcPagerAdapter(
                getChildFragmentManager(), rcPagerTitleList);
        mRcViewPager.setAdapter(lRcPagerAdapter);
        // Calling this after setAdapter lets the tabs take their labels from the adapter's
        // getPageTitle.
        mRcSlidingTabs.setupWithViewPager(mRcViewPager);
        mRcViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the Shops tab. This callback does not fire for the initial page 0,
                // so search visibility at start is whatever the toolbar already had.
                if (1 == position) {
                    getToolBarManager().showSearch(true);
                } else {
                    getToolBarManager().showSearch(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Adapter
     */
    public class RcPagerAdapter extends FragmentPagerAdapter {
        ArrayList<String> mRcPagerTitleList;

        public RcPagerAdapter(FragmentManager fm, ArrayList<String> rcPagerTitleList) {
            super(fm);
            mRcPagerTitleList = rcPagerTitleList;
        }

        @Override
        public int getCount() {
            // This is 2 with the two titles added in updateUI.
            return mRcPagerTitleList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The Promotion list is built with the promotion flag true and shop class id 0. Any
            // position other than 0 gets the shop class list.
            final boolean lIsPromotion = true;
            final int lShopClassId = 0;
            return 0 == position ?
                    new RcPromMultiListFragment.Builder(getActivity(), lIsPromotion, lShopClassId)
                            .create() :
                    new RcShopClassListFragment.Builder(getActivity()).create();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mRcPagerTitleList.get(position);
        }
    }

    /**
     * Builder
     */
    public static class Builder extends RcFragmentBuilder<RcPagerFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public RcPagerFragment create() {
            // An empty Bundle is still attached, so getArguments() returns non-null for this
            // fragment.
            RcPagerFragment lFragment = new RcPagerFragment();

            Bundle lArguments = new Bundle();
            lFragment.setArguments(lArguments);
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
         * Nothing is written, matching the Parcel constructor, which reads nothing. Any field
         * added later must be written here and read there in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {

        }

        /**
         * Parcelable requires this CREATOR; it rebuilds a Builder through the Parcel constructor.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
