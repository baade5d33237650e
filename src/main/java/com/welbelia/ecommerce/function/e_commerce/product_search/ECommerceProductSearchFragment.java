/*
 * Shows a product search screen for one shop type. On attach it fetches hot search words and turns
 * them into clickable tags; a tag click or the search button then runs a paged product query. Both
 * requests go through the host activity's shared request builder, and their replies pass through
 * ServerResultHandler and then Gson into lists. The paging state, mPage and mCurrentServerTime, is
 * shared by the button, the tag clicks, pull-up loading and the result handlers. A new search
 * resets it, pull-up advances it, and a failure or an empty later page steps mPage back.
 */
package com.welbelia.ecommerce.function.e_commerce.product_search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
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
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.HotSearchObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.statistics.StaticsParamsFactory;
import com.welbelia.ecommerce.function.e_commerce.statistics.StatisticsHelper;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.util.ArrayList;

/**
 * 商品搜索首页
 */

public class ECommerceProductSearchFragment extends ECommerceBaseFragment {
    /**
     * Bundle key under which Builder stores the shop type and onAttach reads it back.
     */
    public static final String ARGS_SHOPTYPE = "args_ShopType";
    public static final String PAGE_TAG = ECommerceProductSearchFragment.class
            .getSimpleName();
    @Override
    public void onResume() {
        super.onResume();
        // Opens the analytics session and page timing; onPause ends both, so the two callbacks
        // must stay paired.
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购商品搜索页面");
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购商品搜索页面");
        MobclickAgent.onPause(getContext());
    }
    /**
     * Read from the arguments in onAttach. It is sent with both requests and selects the
     * statistics event.
     */
    private int mShopType;
    private LinearLayout mSearchWordLayout;
    private EditText mProductSearchEt;
    private Button mProductSearchBt;
    private ECommerceFlowLayout mECommerceFlowLayout;
    private ProductListAdapter mAdapter;
    private PullToRefreshGridView mProductGridView;
    private ArrayList<HotSearchObj> mHotSearchList;
    private ArrayList<ProductObj> mProductObjs;
    /**
     * Accumulates every loaded page and backs the grid adapter, while mProductObjs holds only the
     * most recent page.
     */
    private ArrayList<ProductObj> mProductList = new ArrayList<>();
    /**
     * One-based page index. It is incremented before a pull-up request and rolled back when that
     * request fails or returns nothing.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    private static final String INITIAL_SERVER_TIME = "2015-10-26T00:00:00";
    /**
     * Sent with each page query and replaced by the last loaded item's server time. A new search
     * resets it to the fixed starting value.
     */
    private String mCurrentServerTime = INITIAL_SERVER_TIME;
    private String mFilter = "";

    private ImageView mNoSearchResultIMG;
    private TextView mNoResultTV;
    private RelativeLayout mSearchRV;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_ec_product_searcher,container,false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The shop type is read before initArgs so the hot-search request already carries it.
        mShopType = getArguments().getInt(ARGS_SHOPTYPE);
        initArgs();
    }

    private void initArgs() {
        requestService_getHotSearch();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers the host activity with the skin manager, whose resource manager initUi later
        // queries for the search button background.
        SkinManager.getInstance().register(getActivity());
        uiAction();
    }

    private void uiAction() {
        findViews();
        initUi();
        statistic();
    }

    /**
     * Views are looked up in the whole activity hierarchy, not in the fragment's own view, so
     * these ids must resolve within the activity's current layout.
     */
    private void findViews() {
        mSearchWordLayout = (LinearLayout) getActivity().findViewById(R.id.e_commerce_search_word_layout);
        mProductSearchEt = (EditText) getActivity().findViewById(R.id.e_commerce_product_search_et);
        mProductSearchBt = (Button) getActivity().findViewById(R.id.e_commerce_product_search_bt);
        mECommerceFlowLayout = (ECommerceFlowLayout) getActivity().findViewById(R.id.e_commerce_flowLayout);
        mProductGridView = (PullToRefreshGridView) getActivity().findViewById(R.id.e_commerce_Search_product_list);
        mNoSearchResultIMG = (ImageView) getActivity().findViewById(R.id.no_search_result_ll);
        mSearchRV = (RelativeLayout) getActivity().findViewById(R.id.search_rv);
        mNoResultTV = (TextView) getActivity().findViewById(R.id.no_result_tv);
    }

    private void requestService_getHotSearch() {
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getHotSearch
                .getInstance(AppEstateId, mShopType);

        // Reuses the activity's shared request builder with a 60-second timeout and passes null as
        // the progress-dialog listener.
        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60_000)
                .setOnReceiveHttpResultListener(getHotSearch())
                .setTranProgressDialogSerReqListener(null).start();
    }

    private void requestService_queryProductList() {
        String AppEstateId = ECommerce.getConfiguration().getAppEstateId();
        // Concatenation turns the Editable into a String. Because the text is read at request
        // time, a pull-up for the next page uses whatever the field holds at that moment.
        String Filter = mProductSearchEt.getText() + "";
        int Page = mPage;
        int PageSize = mPageSize;
        String CurrentServerTime = mCurrentServerTime;

        HttpRequestable lHttpRequestable = ECommerceServerInterface.searchProductList
                .getInstance(AppEstateId, mShopType, Filter, Page, PageSize, CurrentServerTime);

        mActivity.mBuilder.setHttpRequester(lHttpRequestable)
                .setTimeout(60_000)
                .setOnReceiveHttpResultListener(getProductList())
                .setTranProgressDialogSerReqListener(null).start();
    }

    /**
     * A transport-level failure only shows a network error toast; there is no paging state to roll
     * back for hot words.
     */
    public ServerRequest.OnReceiveHttpResultListener getHotSearch() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String resultData) {
                handleServerResult_HotSearch(resultData);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }
        };
    }

    /**
     * The raw reply goes to ServerResultHandler, which calls back onResultSucc with the payload or
     * onEcRequestFail with the request status.
     */
    private void handleServerResult_HotSearch(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus lRequestStatus) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                mHotSearchList = new Gson().fromJson(resultData, new TypeToken<ArrayList<HotSearchObj>>() {
                }.getType());
                // Tags are built only after the word list has arrived, because updateWordUi
                // iterates mHotSearchList.
                updateUi();
            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();
    }

    public ServerRequest.OnReceiveHttpResultListener getProductList() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String receiveMethodName, String resultData) {
                handleServerResult_ProductList(resultData);
            }

            @Override
            public void OnReceiveFailHttpResult(String receiveMethodName, String failCode) {
                // The page is rolled back and the refresh indicator stopped before the toast, so
                // the next pull-up retries the same page.
                handleProductListFail();
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }
        };
    }

    private void handleServerResult_ProductList(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus lRequestStatus) {
                handleProductListFail();
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                // Parses only the page just received. Merging it into mProductList happens below
                // according to mPage.
                mProductObjs = new Gson().fromJson(resultData, new TypeToken<ArrayList<ProductObj>>() {
                }.getType());
                if (mProductGridView != null) {
                    // Ends the pull-up indicator whether the page turns out to be empty or not.
                    mProductGridView.onRefreshComplete();
                }
                // An empty first page means no matches and shows the empty state. An empty later
                // page is handled below as the end of the list.
                if (mProductObjs.size() == 0 && mPage == 1) {
                    showEmptyUI();
                } else {
                    if (mPage == 1) {
                        // The first page replaces the old results in place, so the adapter already
                        // bound to mProductList sees the new search.
                        mProductList.clear();
                        mProductList.addAll(mProductObjs);
                    } else {
                        mProductList.addAll(mProductObjs);
                        if (mProductObjs.size() == 0) {
                            Toast.Short(mActivity, R.string.the_last_page_product);
                            // For example, if page 3 comes back empty, mPage returns to 2, so the
                            // next pull-up asks for page 3 again.
                            mPage--;
                        }
                    }
                    // The last item of the accumulated list supplies the server time sent with the
                    // next page query.
                    mCurrentServerTime = mProductList.get(mProductList.size() - 1).getCurrentServerTime();
                    updateProductListUi();
                }
            }
        };
        new ServerResultHandler(mActivity, result, lListener).start();
    }

    /**
     * Shared rollback for transport and server failures. mPage never drops below 1; for example, a
     * failed pull from page 1 to 2 sets it back to 1.
     */
    private void handleProductListFail() {
        if (mProductGridView != null) {
            mProductGridView.onRefreshComplete();
        }
        if (mPage > 1) {
            mPage--;
        }
    }

    private void statistic() {
        // Shop types 2 and 3 each record their own search event with "N/A" as the extra value; any
        // other type records nothing.
        switch(mShopType){
            case 2:
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getHKGoodsSearch(), "N/A");
                break;
            case 3:
                StatisticsHelper.getInstance(mActivity).statistics(StaticsParamsFactory.getFreshZoneSearch(), "N/A");
                break;
            default:
                break;
        }
    }

    /**
     * 显示空状态(空页面)
     */
    private void showEmptyUI() {
        // Shows the no-result image and text and hides the results container.
        mNoSearchResultIMG.setVisibility(View.VISIBLE);
        mNoResultTV.setVisibility(View.VISIBLE);
        mSearchRV.setVisibility(View.GONE);
    }

    private void initUi() {
        mECommerceToolBarManager.init().setTitle(mActivity.getString(R.string.e_commerce_search));
        mProductGridView.setVisibility(View.GONE);
        // Only pulling from the end is enabled, so only onPullUpToRefresh is reached and it loads
        // the next page.
        mProductGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mProductGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The page is advanced before the request; the result handlers step it back on
                // failure or on an empty page.
                mPage++;
                requestService_queryProductList();
            }
        });
        // 修改搜索按钮背景
        Drawable lProductSearchBtBgDrawable = ECommerce.getConfiguration().getProductSearchBtBgDrawable();
        // The configured drawable acts only as a switch here. When it is present, the button gets
        // the skin's "ec_home_shop_type_bg" drawable through whichever setter this API level
        // provides.
        if (lProductSearchBtBgDrawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { // API 16
                mProductSearchBt.setBackground(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_home_shop_type_bg"));
            } else {
                mProductSearchBt.setBackgroundDrawable(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_home_shop_type_bg"));
            }
        }
        setOnInteractListener();
    }

    private void setOnInteractListener() {
        mProductGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes into mProductList, the same list the adapter shows.
                long lProductId = mProductList.get(position).getProductId();
                ECommerceActivity.startProductDetail(mActivity, lProductId, "Search");
            }
        });
        mProductSearchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mProductSearchEt.getText())) {
                    // a new search starts from the first page
                    mPage = 1;
                    // Also resets the server time, so the first page of a new search does not
                    // carry the previous search's last-item time.
                    mCurrentServerTime = INITIAL_SERVER_TIME;
                    requestService_queryProductList();
                    // Switches from the hot-word area to the result grid and clears any empty
                    // state left by an earlier search.
                    mSearchWordLayout.setVisibility(View.GONE);
                    mProductGridView.setVisibility(View.VISIBLE);
                    mNoSearchResultIMG.setVisibility(View.GONE);
                    mNoResultTV.setVisibility(View.GONE);
                    mSearchRV.setVisibility(View.VISIBLE);
                } else {
                    // An empty field only shows a prompt and sends no request.
                    Toast.Short(getActivity(),
                            R.string.please_enter_keyword);
                }
            }
        });
    }

    private void updateUi() {
        updateWordUi();
    }

    private void updateWordUi() {
        // Clearing the field returns the screen to the hot-word area and hides both the grid and
        // the empty state.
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
                    mNoResultTV.setVisibility(View.GONE);
                    mSearchRV.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One params object with pixel margins is reused for every tag added below.
        ViewGroup.MarginLayoutParams lMarginLayoutParams =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        lMarginLayoutParams.leftMargin = 20;
        lMarginLayoutParams.rightMargin = 20;
        lMarginLayoutParams.topMargin = 10;
        lMarginLayoutParams.bottomMargin = 10;
        // Creates one clickable TextView per hot word and appends it to the flow layout in list
        // order.
        for (int i = 0; i < mHotSearchList.size(); i++) {
            final TextView lTextView = new TextView(getActivity());
            lTextView.setText(mHotSearchList.get(i).getName());
            lTextView.setTextSize(13f);
            lTextView.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            lTextView.setBackgroundResource(R.drawable.search_hot_words_bg);
            lTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            lTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field becomes non-empty, so the text watcher does not switch back to the
                    // hot-word area. The cursor is then placed after the word.
                    mProductSearchEt.setText(lTextView.getText() + "");
                    mProductSearchEt.setSelection(lTextView.getText().length());
                    mSearchWordLayout.setVisibility(View.GONE);
                    mProductGridView.setVisibility(View.VISIBLE);
                    // A tag click starts a new search, resetting the page and server time just as
                    // the search button does.
                    mPage = 1;
                    mCurrentServerTime = INITIAL_SERVER_TIME;
                    requestService_queryProductList();
                }
            });
            mECommerceFlowLayout.addView(lTextView, lMarginLayoutParams);
        }
    }

    private void updateProductListUi() {
        // The adapter is created on the first successful page over mProductList. Later pages
        // change that same list in place and only notify.
        if (mAdapter == null) {
            mAdapter = new ProductListAdapter(getActivity(), mProductList, false);
            mProductGridView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // peekDecorView returns null when no decor view exists yet; the keyboard is hidden only
        // when a window token is available.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds the fragment with its shop type packed into the arguments and reports PAGE_TAG as its
     * tag.
     */
    public static class Builder extends ECommerceFragmentBuilder<ECommerceProductSearchFragment> {
        public int mShopType;

        public Builder(Context context, int shopType) {
            super(context);
            this.mShopType = shopType;
        }

        @Override
        public ECommerceProductSearchFragment create() {
            ECommerceProductSearchFragment lECommerceProductSearchFragment = new ECommerceProductSearchFragment();
            Bundle lBundle = new Bundle();
            // Stored under ARGS_SHOPTYPE so onAttach can read the shop type before the hot-search
            // request starts.
            lBundle.putInt(ARGS_SHOPTYPE, mShopType);
            lECommerceProductSearchFragment.setArguments(lBundle);
            return lECommerceProductSearchFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
