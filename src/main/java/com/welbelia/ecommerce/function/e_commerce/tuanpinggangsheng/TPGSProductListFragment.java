/*
 * Shows a paged, pull-to-refresh grid of products for one product class, loading pages through a
 * MultiPageHelper and switching between two item types and two adapters by a show-way argument.
 * The nested Builder packs shop type, class id, show way and page position into the fragment
 * arguments; onAttach reads them back, builds the helper and the adapter, and requests the first
 * page, all before onCreateView inflates the layout and attaches that adapter. Server text goes
 * through ServerResultHandler, is parsed with Gson into PlatPrivilegeBean or ProductObj items and
 * handed back to the helper. The helper's UI callbacks copy its accumulated list into
 * mECProductDatas and update the adapter for the first page, later pages, end of data or no data;
 * item clicks index that same list.
 */
package com.welbelia.ecommerce.function.e_commerce.tuanpinggangsheng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.PlatPrivilegeProductRVA;
import com.welbelia.ecommerce.function.e_commerce.adapter.TPGSProductListFragmentAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.bean.PlatPrivilegeBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.util.EcDeviceAdaptationHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.mainland.publibs.serverrequest.MultiPageHelper;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Every switch on mProductShowWay below treats only PRODUCT_SHOW_WAY_PREFERENTIAL specially; any
 * other value, including 0 from a missing argument, takes the default product-list path.
 */
public class TPGSProductListFragment extends ECommerceBaseFragment {
    public static final String PAGE_TAG = TPGSProductListFragment.class.getSimpleName();
    public static final String ARGS_PAGE_POSITION = "args_PagePosition";
    public static final String ARGS_PRODUCT_CLASS_ID = "args_ProductClassid";
    /**
     * The key strings do not match the constant names, but the Builder and onAttach both use these
     * constants, so written and read keys always agree.
     */
    public static final String ARGS_PRODUCT_SHOW_WAY = "args_ShopTypeId";
    public static final String ARGS_SHOP_TYPE_ID = "args_Type";
    private int REQUEST_CODE_LOCATION = 1;
    private int mPagePosition;
    private long mProductClassId;

    private int mShopTypeId;


    private TPGSProductListFragmentAdapter mProductListFragmentAdapter;
    private PlatPrivilegeProductRVA mPlatPrivilegeProductRVA;
    private RecyclerView mTPGSListRecyclerView;
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ImageView mEmptyIMG;
    private TextView mNoResultTV;

    /**
     * Shared by the data callbacks, the refresh, empty-image and scroll listeners, and the UI
     * callbacks that read its accumulated list back.
     */
    public MultiPageHelper<ECProductListItem> mMultiPageHelper;
    /**
     * Replaced with the helper's accumulated list on each first or further page, so click
     * positions and the last-item timestamp lookup index what the helper has loaded.
     */
    private ArrayList<ECProductListItem> mECProductDatas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_ec_tpgs_list, container, false);
        uiAction(lView);
        return lView;
    }
    /**
     * Runs before onCreateView, so the helper and adapter exist and the first request has started
     * before any view is found; a missing argument reads as 0.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPagePosition = getArguments().getInt(ARGS_PAGE_POSITION);
        mProductClassId = getArguments().getLong(ARGS_PRODUCT_CLASS_ID);
        mProductShowWay = getArguments().getInt(ARGS_PRODUCT_SHOW_WAY);
        mShopTypeId = getArguments().getInt(ARGS_SHOP_TYPE_ID);
        initArgs();
    }
    /**
     * The initializer is overwritten in onAttach by the bundled value, which is 0 if the Builder
     * never set it.
     */
    private int mProductShowWay = PRODUCT_SHOW_WAY_DEFAULT;
    /**
     * initData must run first because reqDatas calls loadNextPage on the helper it creates.
     */
    private void initArgs() {
        initData();
        reqDatas();
    }

    /**
     * findViews must come first, and initViews must install the grid layout manager before
     * setOnInteractListener casts it for the scroll listener.
     */
    private void uiAction(View view) {
        findViews(view);
        initViews();
        setOnInteractListener();
        updateUI();
    }

    private void findViews(View view) {
        mTPGSListRecyclerView = (RecyclerView) view.findViewById(R.id.ec_tpgs_recyclerView_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_ec_tpgs_list);
        mEmptyIMG = (ImageView) view.findViewById(R.id.ec_tpgs_list_empty_img);
        mNoResultTV = (TextView) view.findViewById(R.id.ec_tpgs_no_result_tv);
    }

    private void initData() {
        // Supplies the helper with server options, the per-show-way requester, a 5000 timeout
        // value, a timestamp source for paging and the parsing hook.
        MultiPageHelper.DataCallBack lDataCallBack = new MultiPageHelper.DataCallBack<ECProductListItem>() {

            @Override
            public ServerOption setServerOption() {
                return ECommerce.getConfiguration().getMerchantServerOption();
            }

            @Override
            public MutiPageRequester setMutiPageRequester() {
                MutiPageRequester requester;
                switch (mProductShowWay) {
                    //区分不同的商品显示逻辑
                    case PRODUCT_SHOW_WAY_PREFERENTIAL:
                        // The class id is narrowed from long to int here, so ids beyond the int
                        // range wrap; the other path passes it as a long.
                        requester = ECommerceServerInterface.QueryPlatPrivilege.getInstance(1L, "2015-11-17T10:41:19",(int) mProductClassId, 10);
                        break;
                    default:
                        requester = ECommerceServerInterface.getProductList.getNewInstance(mShopTypeId, mProductClassId);
                }
                return requester;
            }


            @Override
            public int setTimeOut() {
                return 5000;
            }

            @Override
            public String getDtNowFromItem(ECProductListItem ecProductListItem) {
                String lDt;
                switch (mProductShowWay) {
                    //区分不同的商品显示逻辑
                    case PRODUCT_SHOW_WAY_PREFERENTIAL:
                        lDt = ((PlatPrivilegeBean) mECProductDatas.get(mECProductDatas.size() - 1)).getCurrentDate();
                        break;
                    default:
                        lDt = ((ProductObj) mECProductDatas.get(mECProductDatas.size() - 1)).getCurrentServerTime();
                }
                return lDt;
            }

            @Override
            public ArrayList<ECProductListItem> getDataFromString(String result) {
                handleServerResult(result);
                return null;
            }
        };


        MultiPageHelper.UiCallBack lUiCallBack = new MultiPageHelper.UiCallBack<ECProductListItem>() {
            @Override
            public void closeRefreshUi() {
                // Called by the helper to stop the swipe spinner that a pull-to-refresh started.
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void showRreshUI() {
            }


            @Override
            public void onLoadMore(ArrayList<ECProductListItem> newDatas) {
                // Refreshes the shared list before the adapter update so later clicks index the
                // full accumulated data, not just this page.
                mECProductDatas = mMultiPageHelper.getBizDatas();
                updateRv4More(newDatas);

            }

            @Override
            public void onReachEnd() {
                updateRv4ReachEnd();
            }

            @Override
            public void onLoadFirst(ArrayList<ECProductListItem> newDatas) {
                mECProductDatas = mMultiPageHelper.getBizDatas();
                updateRv4LoadFirst(newDatas);
            }

            @Override
            public void onNoDatas() {
                showEmptyUI();
            }

        };

        mMultiPageHelper = new MultiPageHelper<>(mActivity, lDataCallBack, lUiCallBack);
    }

    /**
     * Only shows the empty views; updateRecyclerView is what hides them again when the list has
     * items.
     */
    private void showEmptyUI() {
        mEmptyIMG.setVisibility(View.VISIBLE);
        mNoResultTV.setVisibility(View.VISIBLE);
    }


    /**
     * On success the payload goes to parseResultData; the failure listener does nothing, so no
     * list is handed to the helper for that request.
     */
    private void handleServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }

            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {
            }
        };
        ServerResultHandler lResultHandler = new ServerResultHandler(mActivity, result, lListener);
        lResultHandler.start();
    }

    /**
     * The typed Gson result is copied element by element because an ArrayList of a subtype cannot
     * be passed as ArrayList<ECProductListItem>.
     */
    private void parseResultData(String resultData) {
        ArrayList<ECProductListItem> lECProductListItems = new ArrayList<>();
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                ArrayList<PlatPrivilegeBean> lPlatPrivilegeBeans = new Gson().fromJson(resultData, new TypeToken<ArrayList<PlatPrivilegeBean>>() {
                }.getType());
                for (PlatPrivilegeBean lPlatPrivilegeBean : lPlatPrivilegeBeans) {
                    lECProductListItems.add(lPlatPrivilegeBean);
                }
                break;
            default:
                ArrayList<ProductObj> lProductObjs = new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
                for (ProductObj lProductObj : lProductObjs) {
                    lECProductListItems.add(lProductObj);
                }
        }

        // Hands the page back to the helper, which then fires onLoadFirst, onLoadMore, onReachEnd
        // or onNoDatas.
        mMultiPageHelper.afterReceiveDataSucc(lECProductListItems);
    }


    /**
     * Builds only the adapter matching the show way, with a click listener that maps a position to
     * a product id through mECProductDatas, then resets the list and requests the first page.
     */
    private void reqDatas() {
        PlatPrivilegeProductRVA.PlatPrivilegeProductRVAListener listener;
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                //适配器中点击的实现
                listener = new PlatPrivilegeProductRVA.PlatPrivilegeProductRVAListener() {

                    @Override
                    public void onItemClick(int position) {
                        long productId = ((PlatPrivilegeBean) mECProductDatas.get(position)).getProductId();
                        ECommerceActivity.startProductDetail(mActivity, productId, "Platform");
                    }
                };
                mPlatPrivilegeProductRVA = new PlatPrivilegeProductRVA(mActivity, mECProductDatas, listener);
                // The no-more-data footer text starts empty and is replaced in updateRv4LoadFirst
                // only when the first page has at least ten items.
                mPlatPrivilegeProductRVA.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                        .setFooterNoMoreDataShowStringResource("");
                break;
            default:
                TPGSProductListFragmentAdapter.TPGSProductListAdapterListener lEcProductListAdapterListener = new TPGSProductListFragmentAdapter.TPGSProductListAdapterListener() {


                    @Override
                    public void onItemClick(int position) {
                        // Shop type 6 opens details through ECommerce.getInstance() with
                        // getActivity(); all other types start ECommerceActivity directly.
                        if (mShopTypeId == 6) {
                            String actionSource = "Platform";
                            ECommerce.getInstance().displayProductDetailInActivity(getActivity(), ((ProductObj) mECProductDatas.get(position)).getProductId(), actionSource);
                        } else {
                            long productId = ((ProductObj) mECProductDatas.get(position)).getProductId();
                            ECommerceActivity.startProductDetail(mActivity, productId, "Platform");
                        }
                    }
                };
                mProductListFragmentAdapter = new TPGSProductListFragmentAdapter(mActivity, lEcProductListAdapterListener,mProductShowWay);
                mProductListFragmentAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                        .setFooterNoMoreDataShowStringResource("");
        }

        // Gives updateUI a non-null, empty list until the first page arrives, so the first layout
        // shows the empty views.
        mECProductDatas = new ArrayList<>();

        mMultiPageHelper.loadNextPage();
    }


    private void initViews() {
        // Column count comes from EcDeviceAdaptationHelper for this device.
        int lSpanCount = EcDeviceAdaptationHelper.getProductListColumnsNumber(mActivity);
        mTPGSListRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, lSpanCount));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);
    }


    private void setOnInteractListener() {
        mEmptyIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiPageHelper.reloadFirstPage();
            }
        });


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMultiPageHelper.reloadFirstPage();
            }
        });

        // The cast succeeds because GridLayoutManager extends LinearLayoutManager.
        LinearLayoutManager lLayoutManager = (LinearLayoutManager) mTPGSListRecyclerView.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) { // 加载更多
            @Override
            public void onLoadMore(int i) {
                mMultiPageHelper.loadNextPage();
            }
        };

        // Asks for the next page when two or fewer items remain below the visible ones.
        mEndlessRecyclerOnScrollListener.setVisibleThreshold(2);
        mTPGSListRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    /**
     * Because reqDatas already ran in onAttach the list is normally non-null here, so this usually
     * attaches the adapter and shows the empty views until data arrives.
     */
    private void updateUI() {
        if (mECProductDatas != null) {
            updateRecyclerView();
        } else {
            showEmptyUI();
        }
    }

    /**
     * Attaching the adapter again is how the first-page path refreshes the grid after clear and
     * appendToList.
     */
    private void updateRecyclerView() {
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                mTPGSListRecyclerView.setAdapter(mPlatPrivilegeProductRVA);
                break;
            default:
                mTPGSListRecyclerView.setAdapter(mProductListFragmentAdapter);
        }
        if (mECProductDatas != null) {
            if (mECProductDatas.size() > 0) {
                mEmptyIMG.setVisibility(View.GONE);
                mNoResultTV.setVisibility(View.GONE);
            } else {
                showEmptyUI();
            }
        }
    }


    private void updateRv4LoadFirst(ArrayList<ECProductListItem> newDatas) {
        // Resets the scroll listener so a reload starts paging from the top again.
        mEndlessRecyclerOnScrollListener.restoreStatus();
        // A page of 10 or more items shows a footer with the no-more-data text, for example 10
        // items gives true while 7 gives false and hides the footer.
        boolean lHasFooter = newDatas.size() >= 10 ? true : false;
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                if (lHasFooter) {
                    mPlatPrivilegeProductRVA.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
                }
                mPlatPrivilegeProductRVA.setHasMoreDataAndFooter(lHasFooter, true);
                mPlatPrivilegeProductRVA.clear();
                mPlatPrivilegeProductRVA.appendToList(newDatas);
                updateRecyclerView();
                // Seeds the scroll listener with the adapter's total item count so its threshold
                // is measured from this page.
                mEndlessRecyclerOnScrollListener.initFirstPage(mPlatPrivilegeProductRVA.getItemCount());
                break;
            default:
                if (lHasFooter) {
                    mProductListFragmentAdapter.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
                }
                mProductListFragmentAdapter.setHasMoreDataAndFooter(lHasFooter, true);
                mProductListFragmentAdapter.clear();
                mProductListFragmentAdapter.appendToList(newDatas);
                updateRecyclerView();
                mEndlessRecyclerOnScrollListener.initFirstPage(mProductListFragmentAdapter.getItemCount());
        }
    }

    private void updateRv4More(ArrayList<ECProductListItem> newDatas) {
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                mPlatPrivilegeProductRVA.setHasMoreDataAndFooter(true, true);
                // The business item count before appending is the insert start: with 20 items and
                // 10 new ones, positions 20 to 29 are announced as inserted.
                int lItemCount = mPlatPrivilegeProductRVA.getBzsObjsItemCount();
                mPlatPrivilegeProductRVA.appendToList(newDatas);
                mPlatPrivilegeProductRVA.notifyItemRangeInserted(lItemCount, newDatas.size());
                break;
            default:
                mProductListFragmentAdapter.setHasMoreDataAndFooter(true, true);
                int lAdapter = mProductListFragmentAdapter.getBzsObjsItemCount();
                mProductListFragmentAdapter.appendToList(newDatas);
                mProductListFragmentAdapter.notifyItemRangeInserted(lAdapter, newDatas.size());
        }
    }

    private void updateRv4ReachEnd() {
        switch (mProductShowWay) {
            //区分不同的商品显示逻辑
            case PRODUCT_SHOW_WAY_PREFERENTIAL:
                mPlatPrivilegeProductRVA.setHasMoreDataAndFooter(false, true);
                // The last adapter position is the footer, refreshed so it switches from the
                // loading text to the no-more-data text.
                mPlatPrivilegeProductRVA.notifyItemChanged(mPlatPrivilegeProductRVA.getItemCount() - 1);
                break;
            default:
                mProductListFragmentAdapter.setHasMoreDataAndFooter(false, true);
                mProductListFragmentAdapter.notifyItemChanged(mProductListFragmentAdapter.getItemCount() - 1);
        }
    }


    /**
     * Values stored under ARGS_PRODUCT_SHOW_WAY to choose the adapter, request and item type.
     */
    public static final int PRODUCT_SHOW_WAY_DEFAULT = 1, PRODUCT_SHOW_WAY_PREFERENTIAL = 2;

    /**
     * The shop type is fixed when the Builder is made; the other values stay 0 unless
     * setPagePositionAndCallBack is called before create.
     */
    public static class Builder extends ECommerceFragmentBuilder<TPGSProductListFragment> {
        private int mPagePosition;
        private long mProductClassId;
        private int mProductShowWay;
        private int mShopTypeId;

        public Builder(Context context, int mShopTypeId) {
            super(context);
            this.mShopTypeId = mShopTypeId;
        }

        public Builder setPagePositionAndCallBack(int pagePosition, long productClassId, int showWay) {
            mPagePosition = pagePosition;
            mProductClassId = productClassId;
            mProductShowWay = showWay;
            return this;
        }


        /**
         * Each call makes a new fragment whose bundle is read back in onAttach under the same
         * keys.
         */
        @Override
        public TPGSProductListFragment create() {
            TPGSProductListFragment lTPGSProductListFragment = new TPGSProductListFragment();
            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_PAGE_POSITION, mPagePosition);
            lBundle.putLong(ARGS_PRODUCT_CLASS_ID, mProductClassId);
            lBundle.putInt(ARGS_PRODUCT_SHOW_WAY, mProductShowWay);
            lBundle.putInt(ARGS_SHOP_TYPE_ID, mShopTypeId);
            lTPGSProductListFragment.setArguments(lBundle);
            return lTPGSProductListFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


    //    Lifecycle
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean IsRenewToolBarManagerWithDestroyView() {
        return false;
    }
}
