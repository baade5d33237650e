/*
 * Shows the user's bookings one page at a time. The presenter owns the list and the paging. The
 * fragment asks for the first page on creation, on pull-to-refresh, on a tap on the empty or
 * failed view, and after a detail returns RESULT_OK. It asks for the next page on scrolling to the
 * end and calls checkRefresh on every resume. The adapter keeps no data: it reads the size and the
 * items by position from the presenter, so the presenter's list must be updated before
 * showEmOrderMultiListUi notifies. Taps go to presenter.selectItem, and the detail is opened from
 * showSelectedEmOrderMultiUiAction.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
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

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;
import com.welbelia.fun.easyMeeting.presenter.EmOrderMultiListPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmOrderMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * The user's bookings (GetOrdersList, meeting-room orders), newest first, page by page, each with
 * its room, period, amount and status. A booking opens its detail; a detail that changed the
 * booking (cancelled, paid, timed out) ends with RESULT_OK and the list is read again.
 */
public class EmOrderMultiListFragment extends EmBaseFragment<EmOrderMultiListView, EmOrderMultiListPresenter> implements EmOrderMultiListView {

    /**
     * The simple class name; Builder.getPageTag returns it as the page's tag.
     */
    public static final String PAGE_TAG = EmOrderMultiListFragment.class.getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    /**
     * Kept for the scroll listener, which reads visible positions from it.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Built once in initViews and used to inflate every row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Null until the first list arrives.
     */
    private EmOrderListAdapter mEmOrderListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.em_order_multi_list_fragment, container, false);
    }

    @NonNull
    @Override
    public EmOrderMultiListPresenter createPresenter() {
        return new EmOrderMultiListPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onViewCreated has already
        // requested the first page.
        presenter.checkRefresh();
        MobclickAgent.onPageStart("EasyMeeting我的预订列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting我的预订列表页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        // setOnInteractListener needs mLinearLayoutManager from initViews, so initViews must run
        // first.
        initViews();
        setOnInteractListener();
        presenter.reLoadFirstPage();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_em_order_multi_list_fragment);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_em_order_multi_list_fragment);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_em_order_multi_list_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_em_order_multi_list_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_em_order_multi_list_fragment);
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.em_order_multi_list_title_string));
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count. Example: 5 rows on screen, first visible index 15
                // and 20 items gives 5 + 15 = 20 ≥ 20, so the next page is asked for. This fires
                // on every scroll step near the end, so loadNextPage can be called repeatedly.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                        >= mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        };
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
    }

    @Override
    public void showEmOrderMultiListUi() {
        // Children of the ViewAnimator: 0 list, 1 loading, 2 empty, 3 failed.
        mViewAnimator.setDisplayedChild(0);
        // The adapter is created once and then only notified. A RecyclerView with no adapter, such
        // as one from a newly created view, gets a new adapter.
        if (mEmOrderListAdapter != null && mRecyclerView.getAdapter() != null) {
            mEmOrderListAdapter.notifyDataSetChanged();
        } else {
            mEmOrderListAdapter = new EmOrderListAdapter();
            mRecyclerView.setAdapter(mEmOrderListAdapter);
        }
    }

    @Override
    public void showLoadingEmOrderMultiListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // isShowBgLoadingUi switches to the loading child. isShowOverLoadingUi false stops the
        // refresh spinner, and true leaves the spinner as it is.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyEmOrderMultiListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEmOrderMultiListUi() {
        // Stops the spinner so a failed pull-to-refresh does not keep spinning.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedEmOrderMultiUiAction(EmOrderListBean emOrderListBean) {
        // The order id goes as a String and the room id as a long. The detail returns RESULT_OK
        // after a pay, a cancel or a timeout.
        getContainerView().showOrderDetailPage(getActivity(), this,
                String.valueOf(emOrderListBean.getOrdersId()), emOrderListBean.getMeetingRoomId())
                .subscribe(new Action1<Result<EmOrderMultiListFragment>>() {
                    @Override
                    public void call(Result<EmOrderMultiListFragment> result) {
                        if (Activity.RESULT_OK == result.resultCode()) {
                            // targetUI() is the fragment that receives the result, and its
                            // presenter reloads from the first page.
                            result.targetUI().presenter.reLoadFirstPage();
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
     * Inner, not static, because it reads rows through the fragment's presenter and inflater.
     */
    public class EmOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmOrderVh(mLayoutInflater.inflate(R.layout.em_order_multi_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final EmOrderVh lHolder = (EmOrderVh) holder;
            // The item is taken from the presenter at the bound position.
            EmOrderListBean lItem = presenter.getEmOrderListBean8Position(position);
            lHolder.mOrderNoTv.setText(lItem.getOrderNo());
            lHolder.mStatusTv.setText(lItem.getOrderStatusStr());
            lHolder.mNameTv.setText(lItem.getMeetingRoomName());
            lHolder.mPeriodTv.setText(lItem.getBookingTimePeriod());
            lHolder.mPriceTv.setText(Helper_Price.getPriceString2show(lItem.getActualPayment()));
            new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_2_1).display(lHolder.mIv, lItem.getImgeURL());
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at tap time, so rows that moved since binding
                    // still map to their current item. It can be RecyclerView.NO_POSITION (-1)
                    // while a layout is pending.
                    presenter.selectItem(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The size comes from the presenter, the only holder of the list.
            return presenter.getEmOrderListBeanListSize();
        }
    }

    /**
     * Caches the row's views so binding does not search the layout again.
     */
    static class EmOrderVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mOrderNoTv;
        TextView mStatusTv;
        TextView mNameTv;
        TextView mPeriodTv;
        TextView mPriceTv;

        EmOrderVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_em_order_multi_list_item);
            mOrderNoTv = (TextView) itemView.findViewById(R.id.orderNoTv_em_order_multi_list_item);
            mStatusTv = (TextView) itemView.findViewById(R.id.statusTv_em_order_multi_list_item);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_em_order_multi_list_item);
            mPeriodTv = (TextView) itemView.findViewById(R.id.periodTv_em_order_multi_list_item);
            mPriceTv = (TextView) itemView.findViewById(R.id.priceTv_em_order_multi_list_item);
        }
    }

    /**
     * The list takes no argument, so nothing is parcelled.
     */
    public static class Builder extends EmFragmentBuilder<EmOrderMultiListFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Nothing was written, so nothing is read.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public EmOrderMultiListFragment create() {
            EmOrderMultiListFragment lFragment = new EmOrderMultiListFragment();
            // An empty Bundle still gives the fragment non-null arguments.
            lFragment.setArguments(new Bundle());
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
        }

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
