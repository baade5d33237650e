/*
 * Runs a merchant search screen: hot keywords appear as tappable chips, and search results fill a
 * grid that pages as the user pulls up. When the fragment attaches, it reads the device location
 * and requests the hot keywords. Once the view exists, it finds its views, sets up the toolbar and
 * the pull-from-end grid, and renders any data it already has. A search started from the button or
 * a chip resets mPage and the time cursor, then sends the keyword, location, page, cursor and page
 * size. Every response goes through ServerResultHandler. A first page replaces mShopListBeans and
 * rebuilds the adapter, later pages are appended, and a failure steps mPage back.
 */
package com.welbelia.ecommerce.function.e_commerce.merchant;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.MerchantGVA;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopHotSearchBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopListBean;
import com.welbelia.ecommerce.function.e_commerce.util.GetLocation;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

public class MerchantSearchFragment extends ECommerceBaseFragment {

    /**
     * Used as the Builder's page tag.
     */
    private static final String PAGE_TAG = MerchantSearchFragment.class.getSimpleName();
    private PullToRefreshGridView /** 商品列表 **/
            mProductGridView;
    private ImageView /** 商家空空如也的图片 **/
            mNoSearchResultIMG;
    private LinearLayout /** 搜索单词 **/
            mSearchWordLayout;
    private EditText /** 搜索框 **/
            mProductSearchEt;
    private Button /** 点击触发搜索 **/
            mProductSearchBt;
    private RelativeLayout /** 搜索结果 **/
            mSearchRV;
    private MerchantGVA /** 适配器 **/
            mAdapter;
    private TextView /** '未搜索到结果'的文字 **/
            mNoResultTV;


    private GetLocation mGetLocation;
    private ECommerceFlowLayout mECommerceFlowLayout;
    /**
     * One-based page number. It is reset to 1 by each new search, raised by each pull-up, and
     * lowered again when a page request fails.
     */
    private int mPage = 1;
    /**
     * mShopListBeans is the accumulated result list and the same instance given to MerchantGVA, so
     * clear and addAll change what the grid shows. mShopLists holds only the most recently parsed
     * page.
     */
    private ArrayList<ShopListBean> mShopListBeans = new ArrayList<>(), mShopLists;
    private ArrayList<ShopHotSearchBean> mShopHotSearchBeans;
    /**
     * mCurrentServerTime is a paging cursor sent with every search request. A new search resets it
     * to this initial string, and each non-empty response sets it to the last item's server time.
     * Longitude and Latitude are read once, when the fragment attaches.
     */
    private String mCurrentServerTime = "2015-10-26T00:00:00", Longitude, Latitude;
    /**
     * Sent as the page size of every search request.
     */
    private int mPageSize = 10;

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking opens here and is closed in onPause.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购商户搜索页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购商户搜索页面");
        MobclickAgent.onPause(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ec_merchant_searcher, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Location lookup and the hot-keyword request start at attach, before the view is created.
        initArgs();
    }

    private void initArgs() {
        initDatas();
        requestDatas();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    private void uiAction() {
        findViews();
        initUi();
        // Covers a hot-keyword response that arrived before the view was ready; later responses
        // call updateWordUi from the callback.
        if (null != mShopHotSearchBeans) {
            updateWordUi();
        }
        // mShopListBeans is created with the field, so this always runs, and the adapter is built,
        // possibly over an empty list, before any page arrives.
        if (null != mShopListBeans) {
            updateProductListUi();
        }
    }

    /**
     * 获取内容View
     */
    private void findViews() {
        // Views are looked up in the activity's hierarchy rather than the fragment's own view, so
        // these ids must resolve within the whole activity.
        mSearchWordLayout = (LinearLayout) getActivity().findViewById(R.id.e_commerce_search_word_layout);
        mProductSearchEt = (EditText) getActivity().findViewById(R.id.e_commerce_product_search_et);
        mProductSearchBt = (Button) getActivity().findViewById(R.id.e_commerce_product_search_bt);
        mECommerceFlowLayout = (ECommerceFlowLayout) getActivity().findViewById(R.id.e_commerce_flowLayout);
        mProductGridView = (PullToRefreshGridView) getActivity().findViewById(R.id.e_commerce_Search_product_list);
        mNoSearchResultIMG = (ImageView) getActivity().findViewById(R.id.no_search_result_ll);
        mSearchRV = (RelativeLayout) getActivity().findViewById(R.id.search_rv);
        mNoResultTV = (TextView) getActivity().findViewById(R.id.no_result_tv);
    }

    /**
     * 请求热门搜索关键词
     */
    private void requestDatas() {
        // Only the response body (the second callback argument) is passed on for parsing.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getHotSearch.getInstance(ECommerce.getConfiguration().getAppEstateId(), 0);
        mActivity.getServerRequestBuilder().setHttpRequester(lHttpRequestable).setTimeout(60 * 1000).setTranProgressDialogSerReqListener(null).setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String pS, String pS1) {
                handleServerResult_ShopHotSearch(pS1);
            }
        }).start();
    }

    private void handleServerResult_ShopHotSearch(String pS) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {

            @Override
            public void onEcRequestFail(RequestStatus pReqStatus) {
            }

            @Override
            public void onResultSucc(RequestStatus pRequestStatus, String resultData) {
                // The keyword list is replaced on each response and is also read by uiAction and
                // updateWordUi.
                mShopHotSearchBeans = new Gson().fromJson(resultData, new TypeToken<ArrayList<ShopHotSearchBean>>() {
                }.getType());
                // Chips are built only when at least one keyword came back.
                if (mShopHotSearchBeans.size() > 0) {
                    updateWordUi();
                }
            }
        };
        new ServerResultHandler(mActivity, pS, lCallback).start();
    }

    /**
     * 当商家列表为空时的提示界面
     */
    private void showEmptyUI() {
        mNoSearchResultIMG.setVisibility(View.VISIBLE);
        mNoResultTV.setText(getString(R.string.no_merchant_information));
        mNoResultTV.setVisibility(View.VISIBLE);
        mSearchRV.setVisibility(View.GONE);
    }

    /**
     * 初始化数据（获取当前的经纬度）
     */
    private void initDatas() {
        mGetLocation = new GetLocation(mActivity);
        Longitude = mGetLocation.getLocationLong();
        Latitude = mGetLocation.getLocationLat();
    }

    /**
     * 初始化ui
     */
    private void initUi() {
        SkinManager.getInstance().register(getActivity());
        mECommerceToolBarManager.init().setTitle(R.string.merchant_search);

        // 设置PullToRefreshGridView
        mProductGridView.setVisibility(View.GONE);
        // Only pulling up at the list's end triggers refresh, which serves as "load next page";
        // the labels below apply to the end loading layout alone.
        mProductGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mProductGridView.getLoadingLayoutProxy(false, true).setPullLabel(getActivity().getResources().getString(R.string.pull_label));
        mProductGridView.getLoadingLayoutProxy(false, true).setReleaseLabel(getActivity().getResources().getString(R.string.release_label));
        mProductGridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getActivity().getResources().getString(R.string.refreshing_label));
        setOnInteractListener();
    }

    /**
     * 触发搜索
     */
    private void setOnInteractListener() {
        mProductSearchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchWordLayout.setVisibility(View.GONE);
                mProductGridView.setVisibility(View.VISIBLE);
                // TextUtils.isEmpty only checks for zero length, so text made only of spaces still
                // starts a search.
                if (!TextUtils.isEmpty(mProductSearchEt.getText())) {
                    // A new search clears old results and restarts paging from page 1 with the
                    // initial cursor.
                    mShopListBeans.clear();
                    mPage = 1;
                    mCurrentServerTime = "2015-10-26T00:00:00";
                    requestServer_SearchShop(String.valueOf(mProductSearchEt.getText()));
                } else {
                    Toast.Short(getActivity(), R.string.please_enter_keyword);
                }
                // 隐藏软键盘
                View view = getActivity().getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * 请求商家列表
     */
    private void requestServer_SearchShop(String pKeyword) {
        // The request carries mPage and mCurrentServerTime as they stand at call time, so callers
        // set them first.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.SearchShop.getInstance(mPage, mCurrentServerTime, ECommerce.getConfiguration().getAppEstateId(), pKeyword, Longitude, Latitude, mPageSize);
        mActivity.getServerRequestBuilder().setHttpRequester(lHttpRequestable).setTranProgressDialogSerReqListener(null).setTimeout(60 * 1000).setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String pS, String pS1) {
                handleServerResult_ShopList(pS1);
            }
        }).start();
    }

    private void handleServerResult_ShopList(String pS) {
        ServerResultHandler.Listener lCallback = new ServerResultHandler.Listener() {

            @Override
            public void onEcRequestFail(RequestStatus pReqStatus) {
            }

            @Override
            protected void onResultFail(RequestStatus pReqStatus, String data) {
                // Undoes the increment made by a pull-up. For example, a pull from page 1 sets
                // mPage to 2, a failure brings it back to 1, and the next pull asks for page 2
                // again.
                if (mPage > 1) {
                    mPage--;
                }
                mProductGridView.onRefreshComplete();
            }

            @Override
            public void onResultSucc(RequestStatus pRequestStatus, String resultData) {
                mShopLists = new Gson().fromJson(resultData, new TypeToken<ArrayList<ShopListBean>>() {
                }.getType());
                // There are three cases: an empty first page shows the empty screen, an empty
                // later page shows a toast and stops the spinner, and any non-empty page is merged
                // below.
                if (mShopLists.size() == 0 && mPage == 1) {
                    showEmptyUI();
                } else if (mShopLists.size() == 0 && mPage > 1) {
                    Toast.Short(mActivity, R.string.pull_no_merchant_information);
                    mProductGridView.onRefreshComplete();
                } else {
                    // A first page replaces the list; this also covers chip searches, which do not
                    // clear the list themselves.
                    if (mPage == 1) {
                        mShopListBeans.clear();
                        mShopListBeans.addAll(mShopLists);
                    } else {
                        mShopListBeans.addAll(mShopLists);
                        if (mShopLists.size() == 0) {
                            Toast.Short(mActivity, R.string.pull_no_merchant_information);
                        }
                    }
                    if (mShopListBeans.size() > 0) {
                        // The next request continues from the server time of the last accumulated
                        // item.
                        mCurrentServerTime = mShopListBeans.get(mShopListBeans.size() - 1).getCurrentServerTime();
                    }
                    // A new adapter is built for the first page; later pages refresh the existing
                    // one. The spinner is stopped afterwards.
                    if (mPage == 1) {
                        updateProductListUi();
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    mProductGridView.onRefreshComplete();
                }
            }
        };
        new ServerResultHandler(mActivity, pS, lCallback).start();
    }


    private void updateWordUi() {
        // Emptying the search box brings back the keyword panel, hides the grid and the no-result
        // indicators, and shows the search area again.
        mProductSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mProductSearchEt.getText())) {
                    mSearchWordLayout.setVisibility(View.VISIBLE);
                    mProductGridView.setVisibility(View.GONE);
                    mNoSearchResultIMG.setVisibility(View.GONE);
                    mNoResultTV.setText(getString(R.string.no_merchant_information));
                    mNoResultTV.setVisibility(View.GONE);
                    mSearchRV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // width/height
        final ViewGroup.MarginLayoutParams lMarginLayoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // margin
        lMarginLayoutParams.leftMargin = 10;
        lMarginLayoutParams.rightMargin = 10;
        lMarginLayoutParams.topMargin = 10;
        lMarginLayoutParams.bottomMargin = 10;
        for (int i = 0; i < mShopHotSearchBeans.size(); i++) {
            final TextView lTextView = new TextView(getActivity());
            lTextView.setText(mShopHotSearchBeans.get(i).getName());
            lTextView.setTextSize(13);
            lTextView.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            lTextView.setBackgroundResource(R.drawable.standard_bg);
            // 17 is Gravity.CENTER, the combination of horizontal and vertical centring.
            lTextView.setGravity(17);
            lTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            lTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A chip search resets the page and cursor but leaves mShopListBeans alone; a
                    // successful first page clears it before adding results.
                    mPage = 1;
                    mCurrentServerTime = "2015-10-26T00:00:00";
                    requestServer_SearchShop(String.valueOf(lTextView.getText()));
                    // The chip text is copied into the search box so that later pull-ups reuse it,
                    // and the cursor moves to its end.
                    mProductSearchEt.setText(lTextView.getText() + "");
                    mProductSearchEt.setSelection(lTextView.getText().length());
                    mSearchWordLayout.setVisibility(View.GONE);
                    mProductGridView.setVisibility(View.VISIBLE);
                }
            });
            mECommerceFlowLayout.addView(lTextView, lMarginLayoutParams);
        }
    }

    /**
     * 更新产品列表的界面
     */
    private void updateProductListUi() {
        mSearchRV.setVisibility(View.VISIBLE);
        mNoSearchResultIMG.setVisibility(View.GONE);
        mNoResultTV.setText(getString(R.string.no_merchant_information));
        mNoResultTV.setVisibility(View.GONE);
        // The onRefresh listener raises the page and requests it with the box's current text. The
        // notify call here runs before the reply arrives; the grid only gains rows when the
        // response handler appends them and notifies again.
        mProductGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                //上啦增加页码
                mPage++;
                //发起网络请求
                requestServer_SearchShop(mProductSearchEt.getText().toString());
                //通知Adapter数据有更新
                mAdapter.notifyDataSetChanged();
            }
        });
        // A fresh adapter is built over the shared list each time this runs, that is, on view
        // creation and on each first-page result.
        mAdapter = new MerchantGVA(mActivity, mShopListBeans);
        mProductGridView.setAdapter(mAdapter);
        mProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mShopListBeans directly, which matches the adapter's data
                // because both use the same list.
                long lShopId = mShopListBeans.get(position).getShopId();
                int lConvenienceShop = 9;
                String lActionSource = "Search";
                // The shop id is passed together with the fixed values 9 and "Search".
                ECommerceActivity.startMerchantDetail(getActivity(), lShopId, lConvenienceShop, lActionSource);
            }
        });
    }

    /**
     * Creates new, argument-free instances of the fragment and tags them with the class's simple
     * name.
     */
    public static class Builder extends ECommerceFragmentBuilder<MerchantSearchFragment> {
        public Builder(Context pContext) {
            super(pContext);
        }

        @Override
        public MerchantSearchFragment create() {
            return new MerchantSearchFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //隐藏键盘
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
