/*
 * Shows one paged voucher list, and the class id in its arguments picks which server filter is
 * queried. onAttach reads the arguments, wires a MultiPageHelper with a data callback and a UI
 * callback, creates the adapter and asks for the first page, all before onCreateView finds the
 * views and attaches that adapter. The helper passes each raw response to getDataFromString, which
 * sends it through ServerResultHandler and Gson parsing and back to the helper with
 * afterReceiveDataSucc. The UI callbacks then copy the helper's list into mECProductDatas and
 * update the adapter. Pull-to-refresh and the empty-state view reload page one, and scrolling near
 * the end loads the next page.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.ECProductListItem;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.adapter.VoucherListFragmentAdapter;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.serverrequest.MultiPageHelper;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VoucherListFragment extends VoucherBaseFragment {
    /**
     * Bundle keys that Builder.create writes and onAttach reads back, so both sides must use the
     * same constants.
     */
    public final static String ARGS_PAGEPOSITION = "args_PagePosition";
    public final static String ARGS_CLASSID = "args_ClassId";
    /**
     * Tag that Builder.getPageTag returns for this page.
     */
    public final static String PAGE_TAG = VoucherListFragment.class.getSimpleName();
    private int mPagePosition;
    /**
     * Chooses the request variant in setMutiPageRequester, where only 0, 1 and 2 build a requester
     * and any other value leaves it null.
     */
    private int mClassId;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Created in setOnInteractListener during onCreateView, and restoreStatus is called on it each
     * time a first page arrives.
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Empty-state view: showEmptyUI shows it, updateRecyclerView hides it once data exists, and
     * tapping it reloads the first page.
     */
    private LinearLayout mNOLoginLL;

    private VoucherListFragmentAdapter mVoucherListFragmentAdapter;

    /**
     * Copy of the helper's accumulated records, refreshed on each first or further page; it stays
     * null until a page arrives.
     */
    private ArrayList<ECProductListItem> mECProductDatas;
    public MultiPageHelper<ECProductListItem> mMultiPageHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View lView = inflater.inflate(R.layout.fragment_ec_voucher_list, container, false);
        uiAction(lView);
        return lView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mPagePosition = getArguments().getInt(ARGS_PAGEPOSITION);
        mClassId = getArguments().getInt(ARGS_CLASSID);
        initArgs();
    }

    /**
     * The helper must exist before reqDatas calls loadNextPage, so initData has to run first.
     */
    private void initArgs() {
        initData();
        reqDatas();
    }

    /**
     * The order matters: initViews sets the LinearLayoutManager that setOnInteractListener reads
     * back for the endless scroll listener.
     */
    private void uiAction(View view) {
        findViews(view);
        initViews();
        setOnInteractListener();
        updateUI();
    }

    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.ec_voucher_list_recyclerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_ec_voucher_list);
        mNOLoginLL = (LinearLayout) view.findViewById(R.id.ec_voucher_no_login_ll);
    }

    private void initData() {
        MultiPageHelper.DataCallBack lDataCallBack = new MultiPageHelper.DataCallBack<ECProductListItem>() {
            @Override
            public ServerOption setServerOption() {
                return ECommerce.getConfiguration().getMerchantServerOption();
            }

            @Override
            public MutiPageRequester setMutiPageRequester() {
                // When the user is not logged in, the exception is only printed and UserToken
                // stays null, so the request is still built with a null token.
                String UserToken = null;
                try {
                    UserToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }

                // The last four numbers map to PageSize, ExpireState, UseState and GrantWay in
                // GetBuyVoucherListV2.getInstance. Every case builds page 1 with PageSize 10, a
                // fixed dtNow string and GrantWay 0. Class id 0 sends ExpireState 1 and UseState
                // 1, class id 1 sends 1 and 2, and class id 2 sends 2 and 0.
                MutiPageRequester requester = null;
                switch (mClassId) {
                    case 0:
                        requester = VoucherSercerInterface.GetBuyVoucherListV2.getInstance(1L, "2015-11-17T10:41:19", UserToken,
                                ECommerce.getConfiguration().getAppMerchantId(),
                                ECommerce.getConfiguration().getAppEstateId(),
                                10, 1, 1, 0);
                        break;
                    case 1:
                        requester = VoucherSercerInterface.GetBuyVoucherListV2.getInstance(1L, "2015-11-17T10:41:19", UserToken,
                                ECommerce.getConfiguration().getAppMerchantId(),
                                ECommerce.getConfiguration().getAppEstateId(),
                                10, 1, 2, 0);
                        break;
                    case 2:
                        requester = VoucherSercerInterface.GetBuyVoucherListV2.getInstance(1L, "2015-11-17T10:41:19", UserToken,
                                ECommerce.getConfiguration().getAppMerchantId(),
                                ECommerce.getConfiguration().getAppEstateId(),
                                10, 2, 0, 0);
                        break;
                }

                return requester;
            }

            @Override
            public int setTimeOut() {
                return 5000;
            }

            @Override
            public String getDtNowFromItem(ECProductListItem ecProductListItem) {
                // Ignores the passed item and takes the server time from the last record in
                // mECProductDatas, cast to VoucherBean.
                return ((VoucherBean) mECProductDatas.get(mECProductDatas.size() - 1)).getCurrentServerTime();
            }

            @Override
            public ArrayList<ECProductListItem> getDataFromString(String result) {
                //网络请求回来后对数据的处理放这里
                handleServerResult(result);
                return null;
            }
        };
        MultiPageHelper.UiCallBack lUiCallBack = new MultiPageHelper.UiCallBack<ECProductListItem>() {
            @Override
            public void closeRefreshUi() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void showRreshUI() {

            }

            @Override
            public void onLoadMore(ArrayList<ECProductListItem> records) {
                mECProductDatas = mMultiPageHelper.getBizDatas();
                updateRv4More(records);
            }

            @Override
            public void onReachEnd() {
                updateRv4ReachEnd();
            }

            @Override
            public void onLoadFirst(ArrayList<ECProductListItem> records) {
                mECProductDatas = mMultiPageHelper.getBizDatas();
                updateRv4LoadFirst(records);
            }

            @Override
            public void onNoDatas() {
                showEmptyUI();
            }
        };

        // Both callbacks are bound once here and serve every page request, including reloads of
        // the first page.
        mMultiPageHelper = new MultiPageHelper<>(mActivity, lDataCallBack, lUiCallBack);
    }

    /**
     * Wraps the raw response in a ServerResultHandler. Only the success listener acts, passing the
     * payload string on to parseResultData.
     */
    private void handleServerResult(String result) {
        ServerResultHandler.Listener lListener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(RequestStatus requestStatus) {

            }

            @Override
            public void onResultSucc(RequestStatus lRequestStatus, String resultData) {
                parseResultData(resultData);
            }
        };

        (new ServerResultHandler(mActivity, result, lListener)).start();
    }

    /**
     * Expects resultData to be a JSON array of VoucherBean objects. Each bean is copied into a
     * list typed on ECProductListItem, the type the helper uses, and that list goes to the helper
     * as the received page.
     */
    private void parseResultData(String resultData) {
        ArrayList<ECProductListItem> lECProductListItems = new ArrayList<>();

        ArrayList<VoucherBean> lVoucherBeans = new Gson().fromJson(resultData,
                new TypeToken<ArrayList<VoucherBean>>() {
                }.getType());

        for (ECProductListItem lVoucherBean : lVoucherBeans) {
            lECProductListItems.add(lVoucherBean);
        }

        mMultiPageHelper.afterReceiveDataSucc(lECProductListItems);
    }

    /**
     * The adapter is created here from onAttach, before any view exists, and updateRecyclerView
     * attaches it later. The footer's no-more-data text starts blank and only updateRv4LoadFirst
     * changes it.
     */
    private void reqDatas() {
        mVoucherListFragmentAdapter = new VoucherListFragmentAdapter(mActivity);
        mVoucherListFragmentAdapter.setFooterLoadingShowStringResource(mActivity.getString(R.string.recycleview_loading))
                .setFooterNoMoreDataShowStringResource("");
        mMultiPageHelper.loadNextPage();
    }

    private void initViews() {
        // Must run before setOnInteractListener, which casts this layout manager back to
        // LinearLayoutManager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.main_color);

    }

    /**
     * Both the empty-state view and pull-to-refresh call reloadFirstPage, so either one restarts
     * paging from page one.
     */
    private void setOnInteractListener() {
        mNOLoginLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //用户未登陆执行
                mMultiPageHelper.reloadFirstPage();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMultiPageHelper.reloadFirstPage();
            }
        });

        LinearLayoutManager lLayoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
            @Override
            public void onLoadMore(int i) {
                mMultiPageHelper.loadNextPage();
            }
        };
        // loadNextPage fires once the last visible item comes within 2 items of the end of the
        // list.
        mEndlessRecyclerOnScrollListener.setVisibleThreshold(2);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    private void updateUI() {
        updateRecyclerView();
    }

    private void showEmptyUI() {
        //空页面逻辑放这块
        mNOLoginLL.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the adapter again each time, which rebinds the whole list. It runs once when the view
     * is created and again after each first page.
     */
    private void updateRecyclerView() {
        //此处为根据数据变换空页面进行的操作
        if (mECProductDatas != null) {
            mNOLoginLL.setVisibility(View.GONE);
        }
        //如果需要局部刷新,这里就可以分更新MultiPageClass.TAG_LOAD_FIRST和MultiPageClass.TAG_LOAD_MORE
        mRecyclerView.setAdapter(mVoucherListFragmentAdapter);
    }

    /**
     * A first page with 10 or more records counts as possibly having more, matching the PageSize
     * of 10 in setMutiPageRequester. For example, 10 records make hasMoreData true and switch the
     * footer text to the no-more-data string, while 7 records make it false and leave the blank
     * text. The adapter is cleared before appending, so a reload replaces the list instead of
     * extending it.
     */
    private void updateRv4LoadFirst(ArrayList<ECProductListItem> records) {
        mEndlessRecyclerOnScrollListener.restoreStatus();
        boolean hasMoreData = (records.size()) >= 10;
        if (hasMoreData) {
            mVoucherListFragmentAdapter.setFooterNoMoreDataShowStringResource(mActivity.getString(R.string.recycleview_no_more_data));
        }
        mVoucherListFragmentAdapter.setHasMoreDataAndFooter(hasMoreData, true);
        mVoucherListFragmentAdapter.clear();
        mVoucherListFragmentAdapter.appendToList(records);

        updateRecyclerView();
    }

    /**
     * Counts the records held before appending, so the insert notice starts at the first new row.
     * With 10 records held and 10 received, positions 10 to 19 are reported as inserted.
     */
    private void updateRv4More(ArrayList<ECProductListItem> records) {
        mVoucherListFragmentAdapter.setHasMoreDataAndFooter(true, true);
        int lItemCount = mVoucherListFragmentAdapter.getBzsObjsItemCount();
        mVoucherListFragmentAdapter.appendToList(records);
        mVoucherListFragmentAdapter.notifyItemRangeInserted(lItemCount, records.size());
    }

    /**
     * Marks that no more data follows and redraws only the last adapter position, not the whole
     * list.
     */
    private void updateRv4ReachEnd() {
        mVoucherListFragmentAdapter.setHasMoreDataAndFooter(false, true);
        mVoucherListFragmentAdapter.notifyItemChanged(mVoucherListFragmentAdapter.getItemCount() - 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns false in every case.
     */
    public boolean IsRenewToolBarManagerWithDestroyView() {
        return false;
    }

    /**
     * Carries the page position and class id into the fragment's argument Bundle, and onAttach
     * reads them back.
     */
    static public class Builder extends VoucherFragmentBuilder<VoucherListFragment> {

        private int mPagePosition;
        private int mClassId;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Only stores the two values for the next create call and returns this so calls can be
         * chained.
         */
        public Builder setPagePositionAndCallBack(int viewpagerPositionMessage, int classId) {
            mPagePosition = viewpagerPositionMessage;
            mClassId = classId;
            return this;
        }

        @Override
        public VoucherListFragment create() {
            VoucherListFragment lVoucherListFragment = new VoucherListFragment();
            Bundle lBundle = new Bundle();
            lBundle.putInt(ARGS_PAGEPOSITION, mPagePosition);
            lBundle.putInt(ARGS_CLASSID, mClassId);
            lVoucherListFragment.setArguments(lBundle);
            return lVoucherListFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

}
