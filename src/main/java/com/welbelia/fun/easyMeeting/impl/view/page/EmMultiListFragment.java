/*
 * Shows meeting rooms in a RecyclerView whose adapter reads the count and each room straight from
 * EmMultiListPresenter. The fragment keeps no room data and only redraws. onViewCreated finds the
 * views, sets the title and layout, wires the listeners, then asks for the first page.
 * Pull-to-refresh, a tap on the empty or failed text, and a detail page that returns RESULT_OK all
 * reload from the first page. Scrolling down to the end loads the next page. A ViewAnimator
 * switches among the list, loading, empty and failed states as the presenter calls the
 * EmMultiListView methods.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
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

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.presenter.EmMultiListPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * The meeting rooms, page by page (GetMeetingRoomList), with pull to refresh. A room opens its
 * detail; the toolbar leads to the user's bookings.
 */
public class EmMultiListFragment extends EmBaseFragment<EmMultiListView, EmMultiListPresenter> implements EmMultiListView {

    /**
     * The class's simple name. Builder.getPageTag returns it.
     */
    public static final String PAGE_TAG = EmMultiListFragment.class.getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    /**
     * Kept so the scroll listener can read the visible positions.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * One inflater, built from the activity, is reused for every row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Null until the first showEmListUi. After that it is reused and only told to redraw.
     */
    private EmListAdapter mEmListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.em_multi_list_fragment, container, false);
    }

    @NonNull
    @Override
    public EmMultiListPresenter createPresenter() {
        // The rooms list is not narrowed to one room: the presenter's id is not used for it.
        return new EmMultiListPresenter(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one in onPause, so the analytics start and end
        // refer to the same page.
        MobclickAgent.onPageStart("EasyMeeting会议室列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting会议室列表页");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews();
        setOnInteractListener();
        // Comes last: the presenter's callbacks use mViewAnimator and mSwipeRefreshLayout, which
        // the calls above have found and set up.
        presenter.reLoadFirstPage();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_em_multi_list_fragment);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_em_multi_list_fragment);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_em_multi_list_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_em_multi_list_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_em_multi_list_fragment);
    }

    private void initViews() {
        // The shared toolbar is renewed for each page, so this page sets its own title.
        mToolBarManager.setTitle(getString(R.string.em_multi_list_title_string));
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // The bookings action is hidden by renew for other pages, so this page shows it and sets
        // its listener again.
        mToolBarManager.showMyOrderList(true).clickMyOrderList(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user must log in first. The order list opens only when a non-null user comes
                // back. The empty error action catches failures, so they never reach RxJava 1's
                // OnErrorNotImplementedException.
                showUserLoginUiAction().subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface userInterface) {
                        if (userInterface != null) {
                            getContainerView().showOrderListPage(getActivity(), EmMultiListFragment.this);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
            }
        });
        // The spinner this starts is stopped by showLoadingEmListUi when isShowOverLoadingUi is
        // false, or by showFailEmListUi.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 counts only downward scrolls. The sum reaches the item count when the
                // last row is on screen. Example: 20 rooms, first visible row 14 and 6 children
                // give 14 + 6 = 20 >= 20, so the next page is requested.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                        >= mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });
        // One listener serves both texts, so a tap on either reloads from the first page.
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
    public void showEmListUi() {
        // Children of the ViewAnimator: 0 list, 1 loading, 2 empty, 3 failed.
        mViewAnimator.setDisplayedChild(0);
        // Reuses the attached adapter and redraws all rows, because it reads the presenter's
        // current data on every bind. The first call sets a new adapter instead, which binds from
        // scratch.
        if (mEmListAdapter != null && mRecyclerView.getAdapter() != null) {
            mEmListAdapter.notifyDataSetChanged();
        } else {
            mEmListAdapter = new EmListAdapter();
            mRecyclerView.setAdapter(mEmListAdapter);
        }
    }

    @Override
    public void showLoadingEmListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // The loading child replaces the list only when asked. Otherwise the rows stay visible
        // while a page loads.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // false stops the refresh spinner. true leaves it as it is and never starts it.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyEmListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEmListUi() {
        // Every failure stops the spinner before the failed state is shown.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedEmUiAction(EmMeetingRoomListBean emMeetingRoomListBean) {
        // Opens the room's detail page by its id. The result is handled through result.targetUI()
        // rather than this, so it reaches the fragment instance that receives the result.
        getContainerView().showRoomDetailPage(getActivity(), this, emMeetingRoomListBean.getMeetingRoomId())
                .subscribe(new Action1<Result<EmMultiListFragment>>() {
                    @Override
                    public void call(Result<EmMultiListFragment> result) {
                        // Only RESULT_OK reloads. Backing out of the detail leaves the list as it
                        // was.
                        if (Activity.RESULT_OK == result.resultCode()) {
                            result.targetUI().presenter.reLoadFirstPage();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures to open the detail are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * An inner class so each bind can reach the fragment's presenter and mLayoutInflater.
     */
    public class EmListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new EmRoomVh(mLayoutInflater.inflate(R.layout.em_multi_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final EmRoomVh lHolder = (EmRoomVh) holder;
            // The room comes from the presenter by position. It must agree with getEmBeanListSize,
            // which getItemCount returns.
            EmMeetingRoomListBean lItem = presenter.getEmBean8Position(position);
            lHolder.mNameTv.setText(lItem.getMeetingRoomName());
            lHolder.mAddressTv.setText(lItem.getAddr());
            // The capacity is turned into text first, because setText with an int would be read as
            // a string resource id.
            lHolder.mCapacityTv.setText(String.valueOf(lItem.getCapacity()));
            // Rooms booked at set periods have no one price: the room's fee text is shown instead.
            if (lItem.isFree()) {
                // The free flag wins over the time mode and any fee.
                lHolder.mPriceTv.setText(R.string.util_text_free);
            } else if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lItem.getTimeModel()) {
                // Free-select rooms show their base fee through Helper_Price, so a null or zero
                // fee also shows as free.
                lHolder.mPriceTv.setText(Helper_Price.getPriceString2show(lItem.getBaseFee()));
            } else {
                lHolder.mPriceTv.setText(lItem.getBaseFeeShowText());
            }
            // The default image resource is given to ImageBuilder with the room's image URL.
            new ImageBuilder().setDefaultImageRes(R.drawable.loading_bg_cn_2_1).display(lHolder.mIv, lItem.getImgeURL());
            // Each bind sets a new listener. getAdapterPosition is read at click time, so it
            // follows rows that moved since binding. It can be RecyclerView.NO_POSITION (-1) while
            // an update is pending.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.selectEm(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Read from the presenter each time, so the count is always the presenter's current
            // one.
            return presenter.getEmBeanListSize();
        }
    }

    static class EmRoomVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mNameTv;
        TextView mAddressTv;
        TextView mCapacityTv;
        TextView mPriceTv;

        EmRoomVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.iconIv_em_multi_list_item);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_em_multi_list_item);
            mAddressTv = (TextView) itemView.findViewById(R.id.addressTv_em_multi_list_item);
            mCapacityTv = (TextView) itemView.findViewById(R.id.capacityTv_em_multi_list_item);
            mPriceTv = (TextView) itemView.findViewById(R.id.priceTv_em_multi_list_item);
        }
    }

    /**
     * The list takes no argument, so nothing is parcelled.
     */
    public static class Builder extends EmFragmentBuilder<EmMultiListFragment> implements Parcelable {

        public Builder() {
        }

        /**
         * Nothing is read, because writeToParcel writes nothing.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public EmMultiListFragment create() {
            EmMultiListFragment lFragment = new EmMultiListFragment();
            // An empty Bundle means the fragment's arguments are never null.
            lFragment.setArguments(new Bundle());
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0: the Builder holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Parcelable requires a CREATOR. It rebuilds an empty Builder from the parcel.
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
    }
}
