/*
 * Shows a paged, pull-to-refresh list of lease objects and opens the detail of a tapped row.
 * onViewCreated makes a LeaseObjMultiListPresenter, attaches this fragment as its view and asks
 * for the first page. The presenter owns the loaded items and calls back through the
 * LeaseObjMultiListView methods, which switch a ViewAnimator between the list, loading, empty and
 * fail children. The adapter holds no data of its own: counts, rows and clicks all go to the
 * presenter by position. A swipe, a scroll to the end, a tap on the empty or fail text, and an OK
 * result from the detail page all lead back into the presenter's loading calls.
 */
package com.welbelia.fun.lease.leaseobj.view.page;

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

import com.welbelia.fun.lease.impl.R;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.presenter.LeaseObjMultiListPresenter;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjBaseFragment;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;
import rx_activity_result.Result;

/**
 * Paged list of the lendable items (lease objects) with their state: free to lend, lent out, or
 * broken down. A row opens the item's detail.
 */
public class LeaseObjMultiListFragment extends LeaseObjBaseFragment implements LeaseObjMultiListView {

    /**
     * Returned by Builder.getPageTag to name this page to the host.
     */
    public static final String PAGE_TAG = LeaseObjMultiListFragment.class.getSimpleName();

    /**
     * Null until onViewCreated, so onResume, onDestroyView and the adapter all rely on the view
     * having been created first.
     */
    private LeaseObjMultiListPresenter mLeaseObjMultiListPresenter;

    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LayoutInflater mLayoutInflater;
    private LeaseObjListAdapter mLeaseObjListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseobj_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is made on every view creation, and the previous one was detached in
        // onDestroyView, so a recreated view always starts again from the first page.
        mLeaseObjMultiListPresenter = new LeaseObjMultiListPresenter("15150B3A1F7C8F4F");
        // Attached and bound before the first load, so the presenter's callbacks find the views.
        mLeaseObjMultiListPresenter.attachView(this);
        findViews(view);
        initViews();
        setOnInteractListener();
        mLeaseObjMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onViewCreated in the fragment lifecycle, so the presenter is already
        // set each time the page comes back to the front.
        mLeaseObjMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes false as retainInstance; this presenter is not attached again, because the next
        // onViewCreated builds a fresh one.
        mLeaseObjMultiListPresenter.detachView(false);
    }

    private void findViews(View view) {
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseobj_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseobj_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseobj_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_leaseobj_fragment_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_leaseobj_fragment_list);
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.leaseobj_title_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Kept for the adapter, which inflates every row with it.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mLeaseObjMultiListPresenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the next page is asked for once the list is scrolled down to its end
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                        >= mLinearLayoutManager.getItemCount()) {
                    // Example: 8 rows on screen, the first visible at position 12 and 20 rows
                    // loaded gives 8 + 12 = 20 >= 20, so the next page is asked for. dy > 0 keeps
                    // upward scrolls out. Every downward scroll event while the end is visible
                    // passes this test, so loadNextPage can be called several times in a row.
                    mLeaseObjMultiListPresenter.loadNextPage();
                }
            }
        });
        View.OnClickListener lReload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLeaseObjMultiListPresenter.reLoadFirstPage();
            }
        };
        // The empty and fail views both act as retry buttons that reload from the first page.
        mEmptyTv.setOnClickListener(lReload);
        mFailTv.setOnClickListener(lReload);
    }

    @Override
    public void showLeaseObjListUi() {
        // The adapter is made and set on the list only once; later loads just notify it, since it
        // reads its rows straight from the presenter.
        if (mLeaseObjListAdapter != null && mRecyclerView.getAdapter() != null) {
            mLeaseObjListAdapter.notifyDataSetChanged();
        } else {
            mLeaseObjListAdapter = new LeaseObjListAdapter();
            mRecyclerView.setAdapter(mLeaseObjListAdapter);
        }
        // Children of the animator: 0 list, 1 loading, 2 empty, 3 fail.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseObjListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Only a background load switches the whole area to the loading child; otherwise the
        // current child stays on screen.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // A false flag stops the pull-to-refresh spinner; a true flag leaves it as it is, because
        // nothing here starts it.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyLeaseObjListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseObjListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedLeaseObjUiAction(LeaseObjBean leaseObjBean) {
        // The detail is opened through the host container with the product id; errors from that
        // result stream are only printed.
        getContainerView()
                .showLeaseObjDetailPage(getActivity(), this, leaseObjBean.getProductId())
                .subscribe(new Action1<Result<LeaseObjMultiListFragment>>() {
                    @Override
                    public void call(Result<LeaseObjMultiListFragment> result) {
                        // A detail that changed the item answers RESULT_OK: the list is loaded again.
                        if (result.resultCode() == Activity.RESULT_OK) {
                            // Goes through targetUI from the result instead of this, so the reload
                            // reaches the fragment instance that is current when the result
                            // arrives.
                            result.targetUI().mLeaseObjMultiListPresenter.reLoadFirstPage();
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
     * The state shown on a row and on the detail: broken down, lent out, or free to lend.
     */
    static int getStateTextRes(LeaseObjBean bean) {
        // Breakdown is checked first, so an item that is both broken down and lent shows the
        // breakdown text; otherwise is2beLentState chooses between lent and available.
        if (bean.isIsBreakDown()) {
            return R.string.leaseobj_state_breakdown;
        }
        return bean.is2beLentState() ? R.string.leaseobj_state_lent : R.string.leaseobj_state_available;
    }

    /**
     * Asks the presenter for the count and the rows on every call, so notifyDataSetChanged is
     * enough to show a newly loaded page.
     */
    public class LeaseObjListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LeaseObjVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            LeaseObjVh lHolder = (LeaseObjVh) holder;
            // The bean is fetched from the presenter by position on each bind; getItemCount keeps
            // that position inside the list's size.
            LeaseObjBean lItem = mLeaseObjMultiListPresenter.getLeaseObjBean8Position(position);
            lHolder.mNameTv.setText(lItem.getName());
            lHolder.mStateTv.setText(getStateTextRes(lItem));
            new ImageBuilder().display(lHolder.mIconIv, lItem.getImageURL());
            // A new debounced listener is set on each bind and replaces the one left from the
            // holder's previous row.
            lHolder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // The position is read at click time rather than the bound position, so a row
                    // that has moved since binding still selects its own item.
                    mLeaseObjMultiListPresenter.selectLeaseObj(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return mLeaseObjMultiListPresenter.getLeaseObjListSize();
        }
    }

    /**
     * Caches the row's icon, name and state views, so binding does not search the row each time.
     */
    static class LeaseObjVh extends RecyclerView.ViewHolder {
        ImageView mIconIv;
        TextView mNameTv;
        TextView mStateTv;

        LeaseObjVh(View view) {
            super(view);
            mIconIv = (ImageView) view.findViewById(R.id.icon_iv_leaseobj_item_list);
            mNameTv = (TextView) view.findViewById(R.id.name_tv_leaseobj_item_list);
            mStateTv = (TextView) view.findViewById(R.id.state_tv_leaseobj_item_list);
        }

        private static LeaseObjVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new LeaseObjVh(inflater.inflate(R.layout.leaseobj_item_list, parent, false));
        }
    }

    /**
     * Creates this page for the host activity and can travel in an intent. It carries no fields,
     * so writeToParcel writes nothing and the Parcel constructor reads nothing.
     */
    public static class Builder extends BaseLeaseObjFragmentBuilder<LeaseObjMultiListFragment> implements Parcelable {

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
        }

        @Override
        public LeaseObjMultiListFragment create() {
            LeaseObjMultiListFragment lFragment = new LeaseObjMultiListFragment();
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
