/*
 * Shows lease products as a two-column grid loaded page by page through
 * LeaseProductMultiListPresenter. The presenter owns the list data, and the adapter reads each
 * item and the item count from it by position. Swipe to refresh, tapping the empty or fail text,
 * and scrolling to the bottom all call into the presenter. The presenter replies through the show
 * callbacks, which switch the ViewAnimator between its list, loading, empty and fail children.
 * Opening a product's detail page and getting RESULT_OK back reloads the first page, and every
 * onResume calls checkRefresh on the presenter.
 */
package com.welbelia.fun.lease.leaseproduct.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseProductBean;
import com.welbelia.fun.lease.leaseproduct.presenter.LeaseProductMultiListPresenter;
import com.welbelia.fun.lease.leaseproduct.view.base.BaseLeaseProductFragmentBuilder;
import com.welbelia.fun.lease.leaseproduct.view.base.LeaseProductBaseFragment;
import com.welbelia.fun.lease.leaseproduct.view.inter.LeaseProductMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class LeaseProductMultiListFragment extends LeaseProductBaseFragment implements LeaseProductMultiListView {

    public static final String PAGE_TAG = LeaseProductMultiListFragment.class.getSimpleName();

    private LeaseProductMultiListPresenter mLeaseProductMultiListPresenter;

    /**
     * Bound in findViews, so they stay null until onViewCreated has run.
     */
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LayoutInflater mLayoutInflater;
    private LeaseProductListAdapter mLeaseProductListAdapter;
    private GridLayoutManager mGridLayoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseproduct_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before uiAction, because the listeners set there call it.
        mLeaseProductMultiListPresenter = new LeaseProductMultiListPresenter("15150B3A1F7C8F4F");
        mLeaseProductMultiListPresenter.attachView(this);
        uiAction();
        // The first load starts only after the layout manager, adapter target and listeners are in
        // place.
        mLeaseProductMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter built in onViewCreated is already present here, since onResume comes after
        // view creation.
        mLeaseProductMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops presenter callbacks from reaching the destroyed widgets; a later onViewCreated
        // builds a fresh presenter.
        mLeaseProductMultiListPresenter.detachView(false);
    }

    //data action
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }


    //ui action
    void uiAction() {
        findViews(getView());
        initUI();
    }

    /* 查找到View */
    private void findViews(View view) {
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseproduct_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseproduct_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseproduct_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaseproduct_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaseproduct_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.lease_client_borrow_and_return)
                .showProductInfo(false)
                .showLeaseRecord(true).clickLeaseRecord(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                getContainerView().startLeaseRecordListPage(getActivity());
            }
        });

        // Two items per row; the scroll listener reads this same manager to find where the visible
        // items end.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Kept for the adapter, which inflates every grid cell with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (dy > 0) can ask for more items.
                if (dy > 0) {
                    int visibleItemCount = mGridLayoutManager.getChildCount();
                    int firstVisibleItem = mGridLayoutManager.findFirstVisibleItemPosition();
                    int totalItemCount = mGridLayoutManager.getItemCount();
                    // True once the visible items reach the end of the list. For example, 6
                    // visible children starting at position 14 of 20 items give 6 + 14 = 20 >= 20,
                    // so the next page is requested. Each further downward scroll at the bottom
                    // calls loadNextPage again.
                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
                        //当滑动到最底部时
                        mLeaseProductMultiListPresenter.loadNextPage();
                    }
                }
            }
        });

        // Tapping the empty message or the fail message retries from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseProductMultiListPresenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void showLeaseProductListUi() {
        // A new adapter is made the first time, or whenever the RecyclerView has none; otherwise
        // the existing adapter is told that the presenter's data changed. In either case child 0,
        // the list, is then shown.
        if (mLeaseProductListAdapter != null && mRecyclerView.getAdapter() != null) {
            mLeaseProductListAdapter.notifyDataSetChanged();
        } else {
            mLeaseProductListAdapter = new LeaseProductListAdapter();
            mRecyclerView.setAdapter(mLeaseProductListAdapter);
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseProductListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
            boolean isShowReachListEndUi) {
        // Child 1 is the full-page loading view; when isShowBgLoadingUi is false, the shown child
        // stays as it was. isShowOverLoadingUi false stops the swipe spinner, while true leaves it
        // untouched.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseProductListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseProductListUi() {
        // Child 3 is the fail state, alongside child 0 for the list, child 1 for loading and child
        // 2 for empty.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseProductUiAction(LeaseProductBean lSelectLeaseProductItem) {
        // Opens the detail page with this fragment as the target and waits for its result.
        // RESULT_OK reloads the first page through actFromDetailPage on result.targetUI().
        // RESULT_CANCELED or any other code does nothing, and an error is only printed.
        getContainerView()
                .showLeaseProductDetailPage(getActivity(),
                        this, lSelectLeaseProductItem.getLeaseProductId())
                .subscribe(new Action1<Result<LeaseProductMultiListFragment>>() {
                    @Override
                    public void call(Result<LeaseProductMultiListFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result.targetUI().actFromDetailPage();
                                break;
                            case Activity.RESULT_CANCELED:
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void actFromDetailPage() {
        mLeaseProductMultiListPresenter.reLoadFirstPage();
    }

    /**
     * Holds no data of its own; positions and the count come straight from the presenter, so
     * notifyDataSetChanged is enough after the presenter's list changes.
     */
    public class LeaseProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LeaseProductVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LeaseProductVh lHolder = (LeaseProductVh) holder;
            final LeaseProductBean lItem = mLeaseProductMultiListPresenter.getLeaseProductBean8Position(position);

            lHolder.mTitleTv.setText(lItem.getName());
            new ImageBuilder()
                    .display(lHolder.mIconIv, lItem.getImageURL());
            // hasInventory arrives as a string. A value above zero shows the available label on
            // the clickable background, and zero or less shows the waiting-for-return label. A
            // null or non-numeric value makes parseInt throw NumberFormatException.
            if(Integer.parseInt(lItem.getHasInventory())>0){
                lHolder.mCanRentTv.setBackgroundResource(R.drawable.common_btn_bg_shape_clickable);
                lHolder.mCanRentTv.setText(R.string.leaseproduct_available);
            }else {
                lHolder.mCanRentTv.setBackgroundResource(R.drawable.common_btn_bg_shape_un_clickable);
                lHolder.mCanRentTv.setText(R.string.leaseproduct_waiting_for_return);
            }

            // lItem is final, so the handler keeps the item bound to this position; the listener
            // is replaced on every bind as holders are reused. This path passes the whole bean and
            // does not subscribe to a result, unlike showSelectedLeaseProductUiAction.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    getContainerView()
                            .showLeaseProductDetailPage(getActivity(),
                                    LeaseProductMultiListFragment.this, lItem);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLeaseProductMultiListPresenter.getLeaseProductListSize();
        }

    }

    /**
     * Finds the three cell views once per inflated layout, so binding does not search the view
     * tree again.
     */
    static class LeaseProductVh extends RecyclerView.ViewHolder {
        ImageView mIconIv;
        TextView mTitleTv;
        TextView mCanRentTv;

        LeaseProductVh(View view) {
            super(view);
            mIconIv = (ImageView) view.findViewById(R.id.icon_iv_leaseproduct_item_list);
            mCanRentTv = (TextView) view.findViewById(R.id.can_rent_tv_leaseproduct_item_list);
            mTitleTv = (TextView) view.findViewById(R.id.titleTv_leaseproduct_item_list);

        }

        private static LeaseProductVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Passing false leaves the view unattached, because RecyclerView adds it to the parent
            // itself.
            View lView = inflater.inflate(R.layout.leaseproduct_item_list, parent, false);
            return new LeaseProductVh(lView);
        }
    }


    public static class Builder extends BaseLeaseProductFragmentBuilder<LeaseProductMultiListFragment> implements
            Parcelable {
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public LeaseProductMultiListFragment create() {
            // The fragment gets an empty argument Bundle, and the fragment shown here reads
            // nothing from it.
            LeaseProductMultiListFragment lFragment = new LeaseProductMultiListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return LeaseProductMultiListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Needed by the Parcelable contract; it rebuilds a Builder through the protected Parcel
         * constructor.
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
