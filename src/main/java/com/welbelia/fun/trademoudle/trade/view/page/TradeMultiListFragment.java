/*
 * Shows a paged, category-filtered list of trades and routes the user to the create, detail and
 * trade-record pages. Two presenters attach to this same fragment: the category presenter delivers
 * categories that fill the spinner, and the multi-list presenter owns the trade data that the
 * adapter reads by position and count. Pull-to-refresh, spinner selection, taps on the empty or
 * fail text, and returning from the create or detail page all reload the first page. Scrolling to
 * the tail requests the next page. Views are looked up in onViewCreated before either presenter is
 * created, and both presenters are detached in onDestroyView.
 */
package com.welbelia.fun.trademoudle.trade.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.presenter.TradeMultiListPresenter;
import com.welbelia.fun.trademoudle.trade.view.base.BaseTradeFragmentBuilder;
import com.welbelia.fun.trademoudle.trade.view.base.TradeBaseFragment;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeMultiListView;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeTitleBarView;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.fun.trademoudle.tradecategory.presenter.TradeCategoryListPresenter;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryListView;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements both view interfaces so a single instance can be attached to the trade presenter and
 * the category presenter.
 */
public class TradeMultiListFragment extends TradeBaseFragment implements TradeMultiListView, TradeCategoryListView {

    public static final String PAGE_TAG = TradeMultiListFragment.class.getSimpleName();

    TextView releaseTradeTv;
    Spinner mSpiner;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private TradeListAdapter mTradeListAdapter;
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private TradeMultiListPresenter mTradeMultiListPresenter;
    private TradeCategoryListPresenter mTradeCategoryListPresenter;

    /**
     * Category filter handed to the presenter at construction and then updated by spinner
     * selection; 0 is the synthetic "all" entry added in initSpinner.
     */
    private long mTradeCategoryId;

    /**
     * Passed to the presenter constructor; no other code in this class assigns it.
     */
    private int queryType = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before onCreateView, so nothing reached from here may touch the
        // view fields.
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trade_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction reads getView(), which is only non-null after onCreateView has returned, so it
        // must run here rather than earlier.
        uiAction();

        mTradeCategoryListPresenter = new TradeCategoryListPresenter();
        mTradeCategoryListPresenter.attachView(this);
        // The spinner listener installed by the category callback dereferences
        // mTradeMultiListPresenter, so that presenter has to be assigned before any selection
        // event is delivered.
        mTradeCategoryListPresenter.updateTradeCategoryList();

        // The initial category and query type go in through the constructor; later category
        // changes go through setTradePlatformId.
        mTradeMultiListPresenter = new TradeMultiListPresenter(mTradeCategoryId, queryType);
        mTradeMultiListPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the attachView calls in onViewCreated so the presenters stop holding this
        // fragment's now-destroyed view hierarchy.
        mTradeCategoryListPresenter.detachView(false);
        mTradeMultiListPresenter.detachView(false);
    }

    void dataAction(){
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction(){
        findViews(getView());
        initUI();
    }

    private void findViews(View view){
        releaseTradeTv = view.findViewById(R.id.releaseTradeTv_trade_list_fragment);
        mSpiner = view.findViewById(R.id.categorySpinner_trade_fragment_multiListFragment);
        mFailTv = view.findViewById(R.id.failTv_trade_fragment_list);
        mEmptyTv = view.findViewById(R.id.emptyTv_trade_fragment_list);
        mViewAnimator = view.findViewById(R.id.viewAnimator_trade_fragment_list);
        mRecyclerView = view.findViewById(R.id.list_rv_trade_fragment_list);
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_trade_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        TradeTitleBarView lToolBarManager = getToolBarManager();
        lToolBarManager.setTitle(R.string.trade_title_list);
        lToolBarManager.showSave(false);

        lToolBarManager.showTradeRecord(true);
        // Opens the trade record page with 0L as its id argument; the debouncing listener drops
        // rapid repeat taps.
        lToolBarManager.clickTradeRecord(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                TradeMultiListFragment.this.getContainerView().showTradeRecordListPage(
                        TradeMultiListFragment.this.getActivity(),
                        TradeMultiListFragment.this,
                        0L
                );
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        releaseTradeTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                TradeMultiListFragment.this.getContainerView().showTradeCreatePage(
                        TradeMultiListFragment.this.getActivity(),
                        TradeMultiListFragment.this).subscribe(new Action1<Result<TradeMultiListFragment>>() {
                    @Override
                    public void call(Result<TradeMultiListFragment> tradeMultiListFragmentResult) {
                        tradeMultiListFragmentResult.targetUI().mTradeMultiListPresenter.reLoadFirstPage();
                    }
                });
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mTradeMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: 5 rows visible, first visible at 15, 20
                // items loaded gives 5+15=20 >= 20, which calls loadNextPage. Every qualifying
                // scroll callback calls again while the tail stays visible.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mTradeMultiListPresenter.loadNextPage();
                }
            }
        });

        // The empty and fail texts double as retry buttons; both restart from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTradeMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTradeMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showTradeCategory(List<TradeCategoryBean> categoryBeanList) {
        initSpinner(categoryBeanList);
    }

    @Override
    public void showTradeListUi() {
        // After the view is recreated, the new RecyclerView has no adapter even though
        // mTradeListAdapter survives. The getAdapter() check therefore forces a fresh adapter
        // instead of notifying one that is no longer attached.
        if (mTradeListAdapter != null && mRecyclerView.getAdapter() != null) {
            mTradeListAdapter.notifyDataSetChanged();
        } else {
            mTradeListAdapter = new TradeListAdapter();
            mRecyclerView.setAdapter(mTradeListAdapter);
        }

        // ViewAnimator children are indexed as 0 list, 1 loading, 2 empty, 3 fail, so the layout's
        // child order must match these indices.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingTradeListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Switches to the loading child only for background loading; otherwise the current child
        // stays visible.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        // The swipe spinner is stopped whenever no overlay loading is requested, which also ends a
        // pull-to-refresh.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyTradeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailTradeListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedTradeUiAction(TradeBean tradeBean) {
        // The detail page is keyed by the platform id turned into a string. On return the list is
        // reloaded, and any error in the result stream is only printed.
        getContainerView().showTradeDetailPage(
                getActivity(),
                this,
                String.valueOf(tradeBean.getTradePlatformId())
        ).subscribe(new Action1<Result<TradeMultiListFragment>>() {
            @Override
            public void call(Result<TradeMultiListFragment> result) {
                result.targetUI().actFromDetailPage();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage(){
        mTradeMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Prepends a synthetic "all" entry with id 0 so spinner positions index the combined list
     * directly. Example: 3 categories give 4 entries, with position 0 meaning all and position 2
     * meaning the second category. The adapter and listener are replaced on every call.
     */
    private void initSpinner(List<TradeCategoryBean> list) {
        ArrayList<String> lStrings = new ArrayList<>();
        //筛选栏添加一个 全部 的选项
        List<TradeCategoryBean> lTradeCategoryBeanList = new ArrayList<>();
        TradeCategoryBean lTradeCategoryBean = new TradeCategoryBean();
        lTradeCategoryBean.setTradeCategoryId(0L);
        lTradeCategoryBean.setName(getString(R.string.all_category));
        lTradeCategoryBeanList.add(lTradeCategoryBean);
        lTradeCategoryBeanList.addAll(list);

        for (int lI = 0; lI < lTradeCategoryBeanList.size(); lI++) {
            lStrings.add(lTradeCategoryBeanList.get(lI).getName());
        }

        // Separate layouts are used for the closed spinner and for its drop-down rows, each with
        // its own text view id.
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.trade_category_selection_item_spinner, R.layout.trade_category_selection_item_spinner1) {
            @Override
            protected void convert(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ot_item_spinner, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ot_item_spinner1, message);
            }
        };
        lAdapter.addAll(lStrings);
        mSpiner.setAdapter(lAdapter);
        mSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the combined list captured by this call, so the position lines up
                // with the strings given to the adapter.
                mTradeCategoryId = lTradeCategoryBeanList.get(position).getTradeCategoryId();
                // The chosen category id is handed over through setTradePlatformId, and the list
                // then restarts from the first page.
                mTradeMultiListPresenter.setTradePlatformId(mTradeCategoryId);
                mTradeMultiListPresenter.reLoadFirstPage();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void showTradeCategoryListUi(List<TradeCategoryBean> tradeCategoryBeanList) {
        initSpinner(tradeCategoryBeanList);
    }

    @Override
    public void showLoadingTradeCategoryListUi() {

    }

    @Override
    public void showEmptyTradeCategoryListUi() {

    }

    @Override
    public void showFailTradeCategoryListUi() {

    }

    @Override
    public void showSelectedTradeCategoryUiAction(TradeCategoryBean tradecategoryBean) {

    }

    /**
     * Caches the row's child views once per inflated row, so binding does no lookups.
     */
    static class TradeVh extends RecyclerView.ViewHolder {

        ImageView mIv;
        TextView contentTV;
        TextView userNameTV;
        TextView countTv;
        TextView timeRelease;
        TextView mTitleTv;

        TradeVh(View itemView) {
            super(itemView);
            contentTV = itemView.findViewById(R.id.contentTv_trade_item);
            userNameTV = itemView.findViewById(R.id.userNameTV_trade_fragment_list_item);
            countTv = itemView.findViewById(R.id.countTv_trade_item_list);
            timeRelease = itemView.findViewById(R.id.releaseTimeTV_trade_fragment_list_item);
            mIv = itemView.findViewById(R.id.iconIv_trade_item_list);
            mTitleTv = itemView.findViewById(R.id.titleTv_trade_item_list);
        }

        private static TradeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View lInflate = inflater.inflate(R.layout.trade_item_list, parent, false);
            return new TradeVh(lInflate);
        }

    }

    public class TradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Relies on mLayoutInflater from initViews. The adapter is only built in
            // showTradeListUi, after the views are set up.
            return TradeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, final int position) {
            TradeVh lHolder = (TradeVh) vh;

            // The presenter owns the list. Item count and item lookup both come from it, so
            // positions stay within its bounds.
            final TradeBean lItem = mTradeMultiListPresenter.getTradeBean8Position(position);
            lHolder.mTitleTv.setText(lItem.getCategoryName());
            lHolder.countTv.setText(String.valueOf(lItem.getPVCount()));
            // The add time is shown as the raw value converted with String.valueOf, without any
            // date formatting.
            lHolder.timeRelease.setText(String.valueOf(lItem.getAddTime()));
            lHolder.userNameTV.setText(lItem.getUserName());
            lHolder.contentTV.setText(lItem.getBrief());

            // A new ImageBuilder is made per bind, with a placeholder shown until the image at the
            // URL is displayed.
            ImageBuilder lImageBuilder = new ImageBuilder();
            lImageBuilder.setDefaultImageRes(R.drawable.loading_bg_cn_1_1);
            lImageBuilder.display(lHolder.mIv, lItem.getImageURL());

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bind-time position is captured and the listener is replaced on each
                    // rebind, so selection reports the position this row was last bound to.
                    mTradeMultiListPresenter.selectTrade(position);
                }
            });

            // Stores the bound position as the count view's tag.
            lHolder.countTv.setTag(position);
        }


        @Override
        public int getItemCount() {
            return mTradeMultiListPresenter.getTradeListSize();
        }
    }

    /**
     * Builds the fragment with an empty argument Bundle. It is Parcelable but carries no fields,
     * so writeToParcel writes nothing and the Parcel constructor reads nothing; those two must
     * stay symmetric if fields are added.
     */
    public static class Builder extends BaseTradeFragmentBuilder<TradeMultiListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public TradeMultiListFragment create() {
            TradeMultiListFragment lFragment = new TradeMultiListFragment();

            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            // The same simple-class-name tag as PAGE_TAG, used to identify this page.
            return PAGE_TAG;
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Parcelable requires this static CREATOR to rebuild Builder instances and arrays from a
         * Parcel.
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
