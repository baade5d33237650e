/*
 * Shows a paged list of the user's activity registration orders and switches a ViewAnimator
 * between the list child and the loading, empty and failure children as the presenter calls back
 * through the view interface. The fragment owns only views: the order list lives in the presenter,
 * and the adapter asks it for each row's bean and for the item count. A load from the first page
 * is requested when the view is created, on swipe refresh, on a tap of the empty or failure text,
 * and after the detail page returns RESULT_OK. The next page is requested when a downward scroll
 * reaches the last item. A row tap goes through the presenter to showSelectedSampleUiAction, which
 * opens the order detail page.
 */
package com.welbelia.fun.l_register_activity.register.view.page;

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

import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.pub.Helper_Date;
import com.welbelia.fun.l_register_activity.pub.Helper_Price;
import com.welbelia.fun.l_register_activity.register.model.bean.NaOrderListBean;
import com.welbelia.fun.l_register_activity.register.presenter.NaActivityOrderMultiListPresenter;
import com.welbelia.fun.l_register_activity.register.view.base.NaBaseFragment;
import com.welbelia.fun.l_register_activity.register.view.base.NaFragmentBuilder;
import com.welbelia.fun.l_register_activity.register.view.inter.NaActivityOrderMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;

import rx.functions.Action1;

import rx_activity_result.Result;

public class NaActivityOrderMultiListFragment extends
        NaBaseFragment<NaActivityOrderMultiListView, NaActivityOrderMultiListPresenter>
        implements NaActivityOrderMultiListView {
    public static final String PAGE_TAG = NaActivityOrderMultiListFragment.class.getSimpleName();

    /**
     * These views are assigned by findViews once the view exists and are null before
     * onViewCreated, so presenter callbacks that touch them depend on the view having been
     * created.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    //logic
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created on the first showSampleListUi call and reused after that; it keeps no rows of its
     * own.
     */
    private SampleListAdapter mSampleListAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.sample_fragment_list,
                container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter decides on each resume whether the list must be reloaded; the page
        // analytics below are paired with the matching calls in onPause.
        presenter.checkRefresh();
        MobclickAgent.onPageStart("EasyActivity我的报名列表页"); //手动统计页面
        MobclickAgent.onResume(getActivity());          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onPageStart in onResume, so the analytics record for this
        // page is closed.
        MobclickAgent.onPageEnd("EasyActivity我的报名列表页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public NaActivityOrderMultiListPresenter createPresenter() {
        // The base fragment gets its presenter from this factory, and that presenter is the one
        // whose list the adapter reads.
        return new NaActivityOrderMultiListPresenter("15150B3A1F7C8F4F");
    }

    ////////////////////////////////////////////////////////////////////////////////
    //page life

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists, so argument setup here must not touch the
        // views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Views are found and configured before the first load, because the presenter's callbacks such
     * as showSampleListUi use mRecyclerView, mViewAnimator and the layout manager.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.reLoadFirstPage();
    }

    ////////////////////////////////////////////////////////////////////////////////
    //ui init

    /*find views*/
    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id
                .SwipeRefreshLayout_sample_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_sample_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_sample_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_sample_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_sample_fragment_list);
    }

    /*init UI*/
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager comes from the base fragment.
        mToolBarManager.setTitle(getString(R.string.mine_home_my_activity_regiter_string));
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);//refresh color
        // Kept for the adapter, which inflates every row through SampleVh.newHolder with this
        // inflater.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The spinner is turned off right after the reload is requested;
                        // showLoadingSampleListUi can also turn it off when the presenter reports
                        // no over-loading UI.
                        presenter.reLoadFirstPage();
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
        mRecyclerView.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // load the next page once the list is scrolled down to its end
                        if (dy > 0) {
                            final int LAST_ITEM_POSITION = mLinearLayoutManager.getItemCount();
                            // Child count plus first visible position is one past the last visible
                            // adapter position. For example, 20 items with first visible 14 and 6
                            // children give 20, which reaches the count of 20 and requests the
                            // next page. Only downward scrolls are checked, so scrolling up never
                            // loads.
                            int lastVisibleItemIndex =
                                    mLinearLayoutManager.getChildCount()
                                            + mLinearLayoutManager.findFirstVisibleItemPosition();
                            if (lastVisibleItemIndex >= LAST_ITEM_POSITION) {
                                presenter.loadNextPage();
                            }
                        }
                    }
                });
        // The empty and failure texts both act as retry buttons that reload from the first page.
        mEmptyTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.reLoadFirstPage();
                    }
                });
        mFailTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.reLoadFirstPage();
                    }
                });
    }

    ////////////////////////////////////////////////////////////////////////////////
    // view interface

    // 加载各种状态页
    @Override
    public void showSampleListUi() {
        // Child 0 holds the list. Once the adapter is attached, later calls only notify it,
        // because it reads rows straight from the presenter. A new adapter is built if the field
        // is null or the RecyclerView has none.
        mViewAnimator.setDisplayedChild(0);
        if (mSampleListAdapter != null && mRecyclerView.getAdapter() != null) {
            mSampleListAdapter.notifyDataSetChanged();
        } else {
            mSampleListAdapter = new SampleListAdapter();
            mRecyclerView.setAdapter(mSampleListAdapter);
        }
    }

    @Override
    public void showLoadingSampleListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                        boolean isShowReachListEndUi) {
        //show bg loading ui
        if (isShowBgLoadingUi) {
            // Child 1 is shown only for a background load; when the flag is false the current
            // child stays as it is, so the list can stay visible while another page loads.
            mViewAnimator.setDisplayedChild(1);
        }
        //show over loading ui
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);//refresh end if shown start before
        }
    }

    @Override
    public void showEmptySampleListUi() {
        // Child 2; its text reloads the first page when tapped.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailSampleListUi() {
        // Child 3; its text also reloads the first page when tapped.
        mViewAnimator.setDisplayedChild(3);
    }

    // 用户交互响应
    @Override
    public void showSelectedSampleUiAction(NaOrderListBean naOrderListBean) {
        // The detail page is opened with the order id turned into a string, and its result arrives
        // through an Rx subscription. Only resultCode -1 (Activity.RESULT_OK) reloads the list
        // from the first page; any other result leaves the list as it is.
        startNaActivityOrderDetailFragmentPage(getActivity(),
                this, String.valueOf(naOrderListBean.getOrdersId()))
                .subscribe(new Action1<Result<NaActivityOrderMultiListFragment>>() {
                               @Override
                               public void call(Result<NaActivityOrderMultiListFragment>
                                                        naActivityOrderMultiListFragmentResult) {
                                   if (-1 == naActivityOrderMultiListFragmentResult
                                           .resultCode()) {
                                       presenter.reLoadFirstPage();
                                   }
                               }
                           }, new Action1<Throwable>
                        () {
                            @Override
                            public void call(Throwable throwable) {

                            }
                        }
                );
    }

    ////////////////////////////////////////////////////////////////////////////////
    //logic

    public class SampleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same view type and the same item layout.
            return SampleVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SampleVh lHolder = (SampleVh) holder;
            // The bean is fetched from the presenter by position on each bind, so row data and
            // getItemCount come from the same list.
            final NaOrderListBean lItem = presenter.getSampleBean8Position(position);

            lHolder.mTicketNumberTv.setText(lItem.getOrderNo());
            lHolder.mActivityStatusTv.setText(lItem.getOrderStatusStr());
            lHolder.mTitleTv.setText(lItem.getEasyActivityName());

            final String lStartTime = Helper_Date.Date_Transform_ToMDT(lItem.getStartTime());
            final String lEndTime = Helper_Date.Date_Transform_ToMDT(lItem.getEndTime());
            final String lTimeRangeStr = lStartTime + " - " + lEndTime;
            lHolder.mStartEndTimeTv.setText(lTimeRangeStr);

            final BigDecimal lActualPaymentValue = lItem.getActualPayment();
            String lActualPaymentValueStr = Helper_Price
                    .getPriceString2show(lActualPaymentValue);
            // compareTo ignores scale, so 0, 0.0 and 0.00 all show the free label, while equals
            // would treat 0.00 as different from 0. Any nonzero amount keeps the formatted price
            // from Helper_Price.
            if (lActualPaymentValue.compareTo(new BigDecimal("0")) == 0) {
                lActualPaymentValueStr = getString(R.string.na_activity_order_list_free_string);
            }
            lHolder.mPriceTv.setText(lActualPaymentValueStr);


            new ImageBuilder()
                    .display(lHolder.mActivityImg, lItem.getImageUrl());

            // A new listener is set on each bind, replacing the one a recycled row had for its
            // previous item.
            lHolder.itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // getAdapterPosition gives the holder's position at click time, so a
                            // row that has shifted since binding still selects its current item.
                            presenter.selectSample(lHolder.getAdapterPosition());
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged in showSampleListUi
            // picks up new pages without any copy here.
            return presenter.getSampleBeanListCount();
        }
    }

    /**
     * Holds one row's views, looked up once in the constructor so that binding does not search the
     * view tree again.
     */
    public static class SampleVh extends RecyclerView.ViewHolder {
        TextView mTicketNumberTv;//票号
        TextView mActivityStatusTv;//活动状态
        ImageView mActivityImg;//活动图片
        TextView mTitleTv;//标题
        TextView mStartEndTimeTv;//时间
        TextView mPriceTv;//价格
        TextView mPayStatusTv;//付款状态

        private static SampleVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds the row itself; the parent is still
            // passed so the root's layout params from the item layout apply.
            return new SampleVh(inflater.inflate(
                    R.layout.na_activity_order_list_item, parent, false));
        }

        public SampleVh(View itemView) {
            super(itemView);
            mTicketNumberTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_ticket_number_tv);
            mActivityStatusTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_activity_status_tv);
            mActivityImg = (ImageView) itemView.findViewById(R.id.na_activity_order_list_item_activity_img);
            mTitleTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_title_tv);
            mStartEndTimeTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_start_end_time_tv);
            mPriceTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_price_tv);
            mPayStatusTv = (TextView) itemView.findViewById(R.id.na_activity_order_list_item_pay_status_tv);
        }

        public void bindTo(NaOrderListBean memberBean) {
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //builder

    public static class Builder extends NaFragmentBuilder<NaActivityOrderMultiListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public NaActivityOrderMultiListFragment create() {
            // Every fragment gets an empty arguments bundle, since the builder carries no options.
            NaActivityOrderMultiListFragment lFragment = new NaActivityOrderMultiListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // The tag is the class's simple name and is the same for every instance.
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written, so the Parcel constructor reads nothing and a rebuilt builder equals
         * a freshly made one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Parcelable needs this static CREATOR to rebuild builders from a Parcel and to allocate
         * arrays of them.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable
                .Creator<Builder>() {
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
