/*
 * Fragment that FlashSalePagerPresenter feeds. onViewCreated starts the rule load and the slot
 * load. updateUI4LimitTimeList builds the tab pager the first time and refreshes it afterwards,
 * and the empty calls show a placeholder only while no pager exists. FlashSalePagerAdapter holds
 * the slot pages; its refresh callback asks for the slot list again and stops the swipe spinner.
 * Builder is Parcelable so it can travel in FlashSaleActivity's intent, and it carries only the
 * action source, which ends up in the fragment arguments.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter.FlashSalePagerPresenter;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSalePagerView;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleActivity;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.base.FlashSaleFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.adapter.FlashSalePagerAdapter;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;

import java.util.ArrayList;


/**
 * 限时购: one tab per time slot of today (GetLimitTimeListV2), each tab the slot's product list
 * (FlashSaleListFragment). Above the tabs runs the flash-sale rule notice. Pulling down, or a
 * slot's countdown ending, loads the slots again from the server.
 */
public class FlashSalePagerFrgment extends FlashSaleBaseFragment<FlashSalePagerView, FlashSalePagerPresenter>
        implements FlashSalePagerView {

    /**
     * FlashSaleActivity.goToFragment matches this value to choose this page's builder.
     */
    public static final String PAGE_TAG = FlashSalePagerFrgment.class.getSimpleName();

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mNotificationLy;
    private AutoScrollTextView mNotificationTv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mEmptyTv;

    private FlashSalePagerAdapter mFlashSalePagerAdapter;
    /**
     * Action source from the arguments, passed on to the adapter for the slot pages.
     */
    private String mActionSource;

    @NonNull
    @Override
    public FlashSalePagerPresenter createPresenter() {
        return new FlashSalePagerPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle lArguments = getArguments();
        mActionSource = lArguments == null ? null : lArguments.getString(ARG_ActionSource);
        // Uses the analytics presenter that super.onAttach has just created; the visit is tracked
        // on every attach.
        getGoShopGAPresenter().sendGoShopTracker_Limitedbuy_Enter(mActionSource);
        StatisticsHelper.getInstance(activity).statistics(StaticsParamsFactory.getFlashSale(), StatisticsHelper.N_A);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flash_sale_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
        // Both loads start together and may answer in either order, since they update separate
        // views.
        presenter.getSpeakerInfo(mActivity);
        presenter.getLimitTimeList(mActivity);
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.flash_sale_pager_srl);
        mNotificationLy = (LinearLayout) view.findViewById(R.id.flash_sale_pager_notification_ly);
        mNotificationTv = (AutoScrollTextView) view.findViewById(R.id.flash_sale_pager_notification_tv);
        mTabLayout = (TabLayout) view.findViewById(R.id.flash_sale_pager_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.flash_sale_pager_vp);
        mEmptyTv = (TextView) view.findViewById(R.id.flash_sale_pager_empty_tv);
    }

    private void initViews() {
        // Shows the toolbar rule button, which FlashSaleActivity has wired to showFlashSaleRule.
        mActivity.getToolBarManager().setTitle(R.string.PanicBuyFragment4).showFlashSaleRule(true);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Hidden until a non-empty rule arrives.
        mNotificationLy.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down reloads only the slots; the rule notice is loaded once per view
                // creation.
                presenter.getLimitTimeList(mActivity);
            }
        });
    }

    @Override
    public void updateUI4LimitTimeList(ArrayList<LimitTimeListBean> limitTimeListBeen) {
        mSwipeRefreshLayout.setRefreshing(false);
        mEmptyTv.setVisibility(View.GONE);
        mViewPager.setVisibility(View.VISIBLE);
        // The adapter exists only after the first non-empty list. Later lists update it in place,
        // so the pager and the tab layout are not wired up again.
        if (mFlashSalePagerAdapter == null) {
            mFlashSalePagerAdapter = new FlashSalePagerAdapter(mActivity, getChildFragmentManager(), limitTimeListBeen, mActionSource);
            mFlashSalePagerAdapter.setOnRefreshCallback(new FlashSalePagerAdapter.OnRefreshCallback() {
                @Override
                public void onRefreshStart() {
                    // A slot's countdown ended: its state changed on the server.
                    presenter.getLimitTimeList(mActivity);
                }

                @Override
                public void onRefreshFinish() {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
            mViewPager.setAdapter(mFlashSalePagerAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            // The opening tab is chosen only here, on the first list; refreshes do not call
            // setCurrentItem again.
            mViewPager.setCurrentItem(getSellingSlotPosition(limitTimeListBeen));
        } else {
            mFlashSalePagerAdapter.setSelectTimeList(limitTimeListBeen);
            mFlashSalePagerAdapter.notifyDataSetChanged();
            // Pages already made keep their fragment; they load their slot again.
            for (int i = 0; i < limitTimeListBeen.size(); i++) {
                FlashSaleBaseFragment lPage = mFlashSalePagerAdapter.getItemByPosition(i);
                // Only added FlashSaleListFragment pages are asked to reload; null entries and
                // pages that are not added are skipped.
                if (lPage instanceof FlashSaleListFragment && lPage.isAdded()) {
                    ((FlashSaleListFragment) lPage).reqData();
                }
            }
        }
    }

    /**
     * The tab to open first: the slot now selling, else the first one.
     */
    private int getSellingSlotPosition(ArrayList<LimitTimeListBean> limitTimeListBeen) {
        for (int i = 0; i < limitTimeListBeen.size(); i++) {
            // Returns the first match: states 2, 1, 1 open tab 1, and a list with no state 1 opens
            // tab 0.
            if (limitTimeListBeen.get(i).getActivityState() == 1) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void updateEmptyUI4LimitTimeList() {
        mSwipeRefreshLayout.setRefreshing(false);
        // With a pager already showing, an empty or failed refresh keeps the old tabs and only
        // stops the spinner.
        if (mFlashSalePagerAdapter == null) {
            mViewPager.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
            mEmptyTv.setText(R.string.no_product);
        }
    }

    @Override
    public void updateUI4RuleInfo(String ruleInfo) {
        // Guards direct calls with empty text; the presenter already routes empty answers to
        // updateEmptyUI4RuleInfo.
        if (TextUtils.isEmpty(ruleInfo)) {
            updateEmptyUI4RuleInfo();
            return;
        }
        mNotificationLy.setVisibility(View.VISIBLE);
        mNotificationTv.setText(ruleInfo);
        // Each rule update passes the window manager and the main colour to the text view again
        // before scrolling starts.
        mNotificationTv.init(mActivity.getWindowManager(), R.color.main_color);
        mNotificationTv.startScroll();
    }

    @Override
    public void updateEmptyUI4RuleInfo() {
        mNotificationLy.setVisibility(View.GONE);
    }

    public static class Builder extends FlashSaleFragmentBuilder<FlashSalePagerFrgment> implements Parcelable {

        private String mActionSource;

        /**
         * For callers without a context, such as displayInActivity. FlashSaleActivity later
         * provides its own context through setContext in goToFragment.
         */
        public Builder(String actionSource) {
            super();
            mActionSource = actionSource;
        }

        public Builder(Context context, String actionSource) {
            super(context);
            mActionSource = actionSource;
        }

        /**
         * Opens a new FlashSaleActivity with this builder in the intent, instead of placing the
         * page in the caller's container.
         */
        public void displayInActivity(Context context) {
            new FlashSaleActivity.ABuilder(context, PAGE_TAG)
                    .setFlashSalePagerFrgmentBuilder(this)
                    .displayActivity();
        }

        @Override
        public FlashSalePagerFrgment create() {
            // The action source goes into the arguments, which the platform keeps when the
            // fragment is re-created, so onAttach and getAdsActionSourceString still find it.
            FlashSalePagerFrgment lFragment = new FlashSalePagerFrgment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_ActionSource, mActionSource);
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
            // Only the action source is written, and Builder(Parcel) must read it back in the same
            // order. A builder read from a parcel has no context until setContext is called.
            dest.writeString(mActionSource);
        }

        protected Builder(Parcel in) {
            mActionSource = in.readString();
        }

        /**
         * Lets getParcelableExtra in FlashSaleActivity rebuild the builder from the intent.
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
