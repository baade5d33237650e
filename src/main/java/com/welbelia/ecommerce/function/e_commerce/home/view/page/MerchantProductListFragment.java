/*
 * Shows one shop's products in a two-column grid, with pull-to-refresh and endless scrolling that
 * ask the presenter for the first or next page by shop id. The nested Builder packs the shop id
 * and name into fragment arguments, and onAttach reads them back, so those fields are only set
 * when the fragment comes from Builder.create. The presenter reports back through the four
 * updateUi4 callbacks: a first page replaces the adapter contents, later pages append, and
 * reaching the end switches the footer to its finished state. Page views are reported to
 * MobclickAgent between onResume and onPause.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.presenter.MerchantProductListPresenter;
import com.welbelia.ecommerce.function.e_commerce.home.view.MerchantProductListView;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeActivity;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.home.view.base.ECHomeFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.adapter.EcHomeMerchantProductListAdapter;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MerchantProductListFragment extends ECHomeBaseFragment<MerchantProductListView, MerchantProductListPresenter> implements MerchantProductListView {

    /**
     * Simple class name, returned by Builder.getPageTag and passed to ECHomeActivity.ABuilder as
     * the page to display.
     */
    public static final String PAGE_TAG = MerchantProductListFragment.class.getSimpleName();
    /**
     * Argument keys shared by Builder.create, which writes them, and onAttach, which reads them,
     * so both sides must use the same constant.
     */
    private static final String FRAGMENT_ARG_SHOP_ID = "FRAGMENT_ARG_SHOP_ID";
    private static final String FRAGMENT_ARG_SHOP_NAME = "FRAGMENT_ARG_SHOP_NAME";

    RecyclerView mMerchantProductRv;
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Copied from the arguments in onAttach and left null when no arguments were set; mShopId is
     * what every presenter load request receives.
     */
    private String mShopId;
    private String mShopName;

    EcHomeMerchantProductListAdapter mEcHomeMerchantProductListAdapter;
    EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;

    @Override
    @NonNull
    public MerchantProductListPresenter createPresenter() {
        return new MerchantProductListPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The page-start and page-end names in onResume and onPause are the same literal, so a
        // change to one must be made in both to keep the pair matched.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go\u8d2d\u5546\u54c1\u5217\u8868\u9875-\u4ece\u9996\u9875\u70b9\u51fb\u67e5\u770b\u66f4\u591a\u8fdb\u5165");
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("Go\u8d2d\u5546\u54c1\u5217\u8868\u9875-\u4ece\u9996\u9875\u70b9\u51fb\u67e5\u770b\u66f4\u591a\u8fdb\u5165");
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Arguments are read here, before onViewCreated, so the toolbar title and the first load
        // already see the shop id and name.
        Bundle lBundle = getArguments();

        if (lBundle != null) {
            mShopId = lBundle.getString(FRAGMENT_ARG_SHOP_ID);
            mShopName = lBundle.getString(FRAGMENT_ARG_SHOP_NAME);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_home_merchant_product_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: findViews sets the views that initViews uses, initViews installs the
        // GridLayoutManager that setOnInteractListener casts, initBzsData builds the adapter
        // before any presenter callback touches it, and updateUI starts the first load last.
        findViews(view);
        initViews(view);
        initBzsData();
        setOnInteractListener();
        updateUI();
    }

    private void initBzsData() {
        mEcHomeMerchantProductListAdapter = new EcHomeMerchantProductListAdapter(getActivity());
        // The no-more-data footer text starts empty and is only replaced in
        // updateUi4MerchantProductRv2LoadFirst when a first page was full.
        mEcHomeMerchantProductListAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource("");

        mEcHomeMerchantProductListAdapter.setOnItemClickListener(new EcHomeMerchantProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(long productId) {
                // Tags the product-detail launch as coming from the shop page.
                String lActionSource = "Shopdetail";

                ECommerceActivity.startProductDetail(mActivity, productId, lActionSource);
            }
        });
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.ec_home_merchant_product_list_swipe_layout);
        mMerchantProductRv = (RecyclerView) view.findViewById(R.id.ec_home_merchant_productList_rv);
    }

    private void updateUI() {
        presenter.reLoad4MerchantProductList(mShopId);
    }

    private void initViews(View view) {

        mECHomeToolBarManager.setTitle(mShopName);

        // Two columns, so a full first page of 10 products fills five rows.
        mMerchantProductRv.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the first page and then drops the cached merchant product data
                // held by EcHomeDataManager.
                presenter.reLoad4MerchantProductList(mShopId);

                EcHomeDataManager.destroyEcHomeMerchantProductCache();
            }
        });

        GridLayoutManager lLayoutManager = (GridLayoutManager) mMerchantProductRv.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {

            @Override
            public void onLoadMore(int page) {
                presenter.loadNext4MerchantProductList(mShopId);
            }
        };

        // Clearing first keeps only one endless-scroll listener on the list if the view is set up
        // again.
        mMerchantProductRv.clearOnScrollListeners();
        mMerchantProductRv.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void updateUi4MerchantProductRv2LoadFirst(ArrayList<ProductObj> productBeen) {
        // Resets the endless-scroll listener before the list is replaced, so paging can start over
        // from the new first page.
        mEndlessRecyclerOnScrollListener.restoreStatus();
        // a full first page of 10 items is taken to mean more data may follow
        boolean hasMore = productBeen.size() >= 10;

        // Example: 10 products set the no-more-data text and hasMore to true; 7 products leave the
        // text empty and hasMore false, so the footer shows nothing.
        if (hasMore) {
            mEcHomeMerchantProductListAdapter.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
        }

        mEcHomeMerchantProductListAdapter.setHasMoreDataAndFooter(hasMore, true);
        mEcHomeMerchantProductListAdapter.clear();
        mEcHomeMerchantProductListAdapter.appendToList(productBeen);

        // The adapter is set again on each first load, after its contents were cleared and
        // refilled.
        mMerchantProductRv.setAdapter(mEcHomeMerchantProductListAdapter);

        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateUi4MerchantProductRv2refreshPage(long page) {
        mEcHomeMerchantProductListAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateUi4MerchantProductRv2More(long page, ArrayList<ProductObj> productBeen) {
        mEcHomeMerchantProductListAdapter.setHasMoreDataAndFooter(true, true);
        // The count is taken before appending so the insert notice starts at the old end: with 10
        // items and 10 new ones, positions 10 to 19 are reported as inserted.
        int lItemCount = mEcHomeMerchantProductListAdapter.getBzsObjsItemCount();
        mEcHomeMerchantProductListAdapter.appendToList(productBeen);

        mEcHomeMerchantProductListAdapter.notifyItemRangeInserted(lItemCount, productBeen.size());
    }

    @Override
    public void updateUi4MerchantProductRv2ReachEnd() {
        mEcHomeMerchantProductListAdapter.setHasMoreDataAndFooter(false, true);
        // Only the last position is rebound, so the footer row picks up the finished state without
        // redrawing the products.
        mEcHomeMerchantProductListAdapter.notifyItemChanged(mEcHomeMerchantProductListAdapter.getItemCount() - 1);
    }

    /**
     * Parcelable so it can be handed to ECHomeActivity.ABuilder and rebuilt there; create then
     * turns the shop id and name into fragment arguments.
     */
    public static class Builder extends ECHomeFragmentBuilder<MerchantProductListFragment> implements Parcelable {

        private String mShopId;
        private String mShopName;

        public void displayInActivity(Context context) {

            ECHomeActivity.ABuilder lABuilder = new ECHomeActivity.ABuilder(context, PAGE_TAG);

            lABuilder.setMerchantProductListFragmentBuilder(this)
                    .displayActivity();
        }

        public Builder(String shopId, String shopName) {
            mShopId = shopId;
            mShopName = shopName;
        }

        protected Builder(Parcel in) {
            mShopId = in.readString();
            mShopName = in.readString();
        }

        @Override
        public Fragment create() {

            MerchantProductListFragment lMerchantProductListFragment = new MerchantProductListFragment();

            Bundle lBundle = new Bundle();

            lBundle.putString(FRAGMENT_ARG_SHOP_ID, mShopId);
            lBundle.putString(FRAGMENT_ARG_SHOP_NAME, mShopName);

            lMerchantProductListFragment.setArguments(lBundle);

            return lMerchantProductListFragment;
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
            // Write order must match the read order in the Parcel constructor: shop id first, then
            // shop name.
            dest.writeString(mShopId);
            dest.writeString(mShopName);
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
