/*
 * Shows a paged, scrollable list of trade records for one trade category, with pull-to-refresh,
 * loading more on scroll, and a detail page for each row. The Builder stores the category id in
 * the fragment's arguments, and onViewCreated reads it back to build a TradeMultiListPresenter
 * that holds the list data. The presenter calls back into the TradeMultiListView methods. These
 * switch a ViewAnimator between the list, loading, empty and failure children and refresh the
 * adapter. The adapter reads each row's count and content from the presenter by position, and
 * returning from a detail page can reload the first page.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.trade.impl.R;
import com.welbelia.fun.trademoudle.trade.model.bean.TradeBean;
import com.welbelia.fun.trademoudle.trade.presenter.TradeMultiListPresenter;
import com.welbelia.fun.trademoudle.trade.view.base.BaseTradeFragmentBuilder;
import com.welbelia.fun.trademoudle.trade.view.base.TradeBaseFragment;
import com.welbelia.fun.trademoudle.trade.view.inter.TradeMultiListView;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

public class TradeRecordListFragment extends TradeBaseFragment
        implements TradeMultiListView {
    /**
     * Tag returned by Builder.getPageTag; it is the simple class name, "TradeRecordListFragment".
     */
    public static final String PAGE_TAG = TradeRecordListFragment.class
            .getSimpleName();

    /**
     * These five views are bound by findViews from the inflated layout and stay null until
     * onViewCreated has run.
     */
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private TradeListAdapter mTradeListAdapter;
    private LayoutInflater mLayoutInflater;
    private TradeMultiListPresenter mTradeMultiListPresenter;
    /**
     * Query type passed to the presenter along with the category id; it is fixed at 1 here.
     */
    private int queryType = 1;
    /**
     * Kept as a field because the scroll listener reads its child count and first visible position
     * to detect the end of the list.
     */
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.trade_record_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the id that Builder.create stored under the same key; for a fragment made without
        // arguments, getArguments() returns null and this call throws.
        long mTradeCategoryId = getArguments().getLong("TradeCategoryId");
        // Views are bound before the presenter is created and asked for data, because its
        // callbacks write into these views.
        uiAction();
        mTradeMultiListPresenter = new TradeMultiListPresenter(mTradeCategoryId, queryType);
        mTradeMultiListPresenter.attachView(this);
        mTradeMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter when this fragment's views are torn down, so a recreated view
        // gets a new presenter from onViewCreated.
        mTradeMultiListPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    void uiAction() {
        // getView() is non-null here because uiAction is only called from onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mFailTv = (TextView) view.findViewById(R.id.failTv_trade_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_trade_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_trade_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_trade_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_trade_fragment_list);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Sets the toolbar title and hides its trade-record and save actions while this page is
        // shown.
        getToolBarManager().setTitle(getString(R.string.trade_trade_record_fragment_list));
        getToolBarManager().showTradeRecord(false);
        getToolBarManager().showSave(false);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Cached inflater used by the adapter's onCreateViewHolder.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page.
                mTradeMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Loads the next page only while scrolling down and once the last item is on
                // screen. For example, 10 visible children starting at position 35 in a 45-item
                // list gives 10 + 35 = 45 >= 45, which triggers the load.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    mTradeMultiListPresenter.loadNextPage();
                }
            }
        });
        // Tapping the empty or failure message retries from the first page.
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

    }

    @Override
    public void showTradeListUi() {
        // Reuses the adapter only while it is still set on the RecyclerView. After the view is
        // recreated, the new RecyclerView has no adapter, so a new one is created and set even
        // though the old field is non-null.
        if (mTradeListAdapter != null && mRecyclerView.getAdapter() != null) {
            mTradeListAdapter.notifyDataSetChanged();
        } else {
            mTradeListAdapter = new TradeListAdapter();
            mRecyclerView.setAdapter(mTradeListAdapter);
        }
        // Child 0 of the ViewAnimator is the list; the methods below use child 1 for loading, 2
        // for empty and 3 for failure.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingTradeListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // isShowBgLoadingUi switches to the full loading child, and a false isShowOverLoadingUi
        // stops the pull-to-refresh spinner; isShowReachListEndUi is not read here.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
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
        // Opens the detail page with the trade's platform id as a string. The result arrives
        // through result.targetUI(), and only RESULT_OK leads to a reload of the first page.
        getContainerView()
                .showTradeDetailPage(getActivity(), this, String.valueOf(tradeBean.getTradePlatformId()))
                .subscribe(new Action1<Result<TradeRecordListFragment>>() {
                    @Override
                    public void call(Result<TradeRecordListFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK: {
                                //刷新列表
                                result.targetUI().actFromDetailPage();
                                break;
                            }
                            default: {

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Runs on the fragment returned by targetUI after the detail page returns RESULT_OK.
     */
    private void actFromDetailPage() {
        mTradeMultiListPresenter.reLoadFirstPage();
    }

    /**
     * 关联ViewHolder的生成、UI绑定
     */
    public class TradeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return TradeRecordListFragment.TradeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TradeVh lHolder = (TradeVh) holder;
            // Row data comes from the presenter by position, so it relies on the presenter's list
            // matching the size reported by getItemCount.
            final TradeBean lItem = mTradeMultiListPresenter.getTradeBean8Position(position);
            lHolder.mTitleTv.setText(lItem.getCategoryName());
            lHolder.countTv.setText(String.valueOf(lItem.getPVCount()));
            lHolder.timeRelease.setText(String.valueOf(lItem.getAddTime()));
            lHolder.userNameTV.setText(lItem.getUserName());
            lHolder.contentTV.setText(lItem.getBrief());
            // Status 0 shows waiting for review, 1 valid, 2 invalid, and any other value review
            // failed.
            if (lItem.getTradeStatus() == 0) {
                lHolder.stateDetialTV.setText(getString(R.string.waiting_for_review));

            } else if (lItem.getTradeStatus() == 1) {
                lHolder.stateDetialTV.setText(getString(R.string.valid));
            } else if (lItem.getTradeStatus() == 2) {
                lHolder.stateDetialTV.setText(getString(R.string.invalid));
            } else {
                lHolder.stateDetialTV.setText(getString(R.string.review_failed));
            }
            // The count is hidden for statuses 0 and 3 and shown otherwise. Both branches set
            // visibility because recycled holders keep the previous row's state.
            if (lItem.getTradeStatus() == 0 || lItem.getTradeStatus() == 3) {
                lHolder.countTv.setVisibility(View.GONE);
            } else {
                lHolder.countTv.setVisibility(View.VISIBLE);
            }
            // A new ImageBuilder is made on each bind, with a default image resource set before
            // display is called with the item's URL.
            ImageBuilder lImageBuilder = new ImageBuilder();
            lImageBuilder.setDefaultImageRes(R.drawable.loading_bg_cn_1_1);
            lImageBuilder.display(lHolder.mIv, lItem.getImageURL());
            // The listener is replaced on every bind so a recycled row opens its current item.
            // Unlike showSelectedTradeUiAction, this reloads the first page on any emitted result,
            // not only RESULT_OK.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContainerView().showTradeRecordDetailPage(getContext(),TradeRecordListFragment.this ,String.valueOf(lItem.getTradePlatformId())).subscribe(new Action1<Result<TradeRecordListFragment>>() {
                        @Override
                        public void call(Result<TradeRecordListFragment> tradeRecordListFragmentResult) {
                            tradeRecordListFragmentResult.targetUI().mTradeMultiListPresenter.reLoadFirstPage();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count is read from the presenter each time, so it follows whatever page data
            // the presenter currently holds.
            return mTradeMultiListPresenter.getTradeListSize();
        }
    }

    /**
     * Holds a row's views, looked up once when the row is inflated and then reused on every bind.
     */
    static class TradeVh extends RecyclerView.ViewHolder {
        TextView stateDetialTV;
        TextView contentTV;
        TextView userNameTV;
        TextView countTv;
        TextView timeRelease;
        ImageView mIv;
        TextView mTitleTv;

        TradeVh(View itemView) {
            super(itemView);
            stateDetialTV = (TextView) itemView.findViewById(R.id.stateDetial_record_trade_fragment_list);
            contentTV = (TextView) itemView.findViewById(R.id.contentTv_trade_item);
            userNameTV = (TextView) itemView.findViewById(R.id.userNameTV_trade_fragment_list_item);
            countTv = (TextView) itemView.findViewById(R.id.countTv_trade_item_list);
            timeRelease = (TextView)itemView.findViewById(R.id.releaseTimeTV_trade_fragment_list_item) ;
            mIv = (ImageView)itemView.findViewById(R.id.iconIv_trade_item_list);
            mTitleTv = (TextView)itemView.findViewById(R.id.titleTv_trade_item_list);
        }


        /**
         * Inflates trade_record_item_list with attachToRoot false, since the RecyclerView attaches
         * item views itself.
         */
        private static TradeVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new TradeVh(inflater.inflate(R.layout.trade_record_item_list, parent, false));
        }

    }

    /*Builder*/
    public static class Builder extends BaseTradeFragmentBuilder<TradeRecordListFragment>
            implements Parcelable {
        /**
         * Rebuilds a Builder from a Parcel through the protected constructor, which reads back the
         * single long written by writeToParcel.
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
        /**
         * The only state written to a Parcel; writeToParcel and the Parcel constructor write and
         * read it as one long in the same position.
         */
        private long mTradeCategoryId;

        public Builder(Context context, long tradeCategoryId) {
            super(context);
            this.mTradeCategoryId = tradeCategoryId;
        }

        /**
         * Leaves mTradeCategoryId at 0 when no id is supplied.
         */
        public Builder() {
        }

        @Override
        public TradeRecordListFragment create() {
            TradeRecordListFragment lFragment = new TradeRecordListFragment();
            Bundle lArgs = new Bundle();
            // This key must match the one read in onViewCreated.
            lArgs.putLong("TradeCategoryId", mTradeCategoryId);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds only a long and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mTradeCategoryId);
        }

        protected Builder(Parcel in) {
            this.mTradeCategoryId = in.readLong();
        }
    }
}
