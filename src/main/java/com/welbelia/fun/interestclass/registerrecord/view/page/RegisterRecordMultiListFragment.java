/*
 * Shows a paged, pull-to-refresh list of course registration records and sends every user action
 * to a RegisterRecordMultiListPresenter. The views are looked up in onCreateView. The presenter is
 * created and attached in onViewCreated, listeners are wired, and then the first page is
 * requested. The show* methods of RegisterRecordMultiListView switch a ViewAnimator between the
 * list, loading, empty and failure children. The inner adapter takes its item count and every row
 * straight from the presenter, so the fragment keeps no list of its own. The Builder creates
 * instances with an empty argument Bundle and supplies the page tag.
 */
package com.welbelia.fun.interestclass.registerrecord.view.page;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.interestclass.impl.R;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.presenter.RegisterRecordMultiListPresenter;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.interestclass.registerrecord.view.base.RegisterRecordBaseFragmentBuilder;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.utils.resource.SysRes;

import rx.functions.Action1;

import rx_activity_result.Result;

public class RegisterRecordMultiListFragment extends RegisterRecordBaseFragment implements RegisterRecordMultiListView {
    /**
     * Tag under which the Builder registers this page, taken from the simple class name.
     */
    public static final String PAGE_TAG=RegisterRecordMultiListFragment.class.getSimpleName();

    /**
     * These view fields are assigned in onCreateView, so they are only valid between that call and
     * onDestroyView.
     */
    TextView mFailTv;
    TextView mEmptyTv;
    ViewAnimator mViewAnimator;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private LinearLayoutManager mLinearLayoutManager;
    private RegisterRecordListAdapter mRegisterRecordListAdapter;
    private RegisterRecordMultiListPresenter mRegisterRecordMultiListPresenter;
    private LayoutInflater mLayoutInflater;

    /**
     * Runs before any view exists; dataAction only calls the empty initArgs, so nothing here
     * touches views or the presenter.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view is looked up here rather than in findViews, which is empty, so later code
        // relies on these assignments having run first.
        View view = inflater.inflate(R.layout.registerrecord_fragment_list, container, false);
        mFailTv=(TextView)view.findViewById(R.id.failTv_registerrecord_fragment_list);
        mEmptyTv=(TextView)view.findViewById(R.id.emptyTv_registerrecord_fragment_list);
        mViewAnimator=(ViewAnimator)view.findViewById(R.id.viewAnimator_registerrecord_fragment_list);
        mRecyclerView=(RecyclerView)view.findViewById(R.id.list_rv_registerrecord_fragment_list);
        mSwipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.SwipeRefreshLayout_registerrecord_fragment_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is created for each view creation, so a recreated view never shares one
        // with an earlier view. It is attached before uiAction and the first load so that
        // listeners and view callbacks have a target.
        mRegisterRecordMultiListPresenter=new RegisterRecordMultiListPresenter("15150B3A1F7C8F4F");
        mRegisterRecordMultiListPresenter.attachView(this);
        uiAction();
        // The first page is requested only after the listeners and the layout manager are in
        // place.
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated runs before onResume, so the presenter field is set by the time
        // checkRefresh is called here.
        mRegisterRecordMultiListPresenter.checkRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter when the view goes away, because the view fields it would update
        // no longer belong to a live view.
        mRegisterRecordMultiListPresenter.detachView(false);
    }
    //==============================================================================================

    void dataAction() {
        initArgs();
    }
    private void initArgs() {
    }

    /**
     * getView() is non-null here because uiAction is only called from onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }
    private void findViews(View view) {

    }


    //region initUI
    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.course_record_title_list);
        // The scroll listener reads positions from this same manager, so it must be the one set on
        // the RecyclerView.
        mLinearLayoutManager=new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);


        // Stored for the adapter, whose view holders inflate their rows with this inflater.
        mLayoutInflater=LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // A pull-to-refresh gesture reloads from the first page. The spinner is turned off later,
        // in showLoadingRegisterRecordListUi.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚动到列表末尾时加载下一页
                if (dy > 0) {   //向下滚动
                    int lVisibleItemCount = mLinearLayoutManager.getChildCount();
                    int lTotalItemCount = mLinearLayoutManager.getItemCount();
                    int lPastVisiblesItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                    // Example: 5 rows visible, first visible position 15, 20 items in total gives
                    // 5 + 15 >= 20, so the next page is requested. While the list stays at its
                    // end, each further downward scroll event asks again, and the fragment does
                    // not filter out these repeats.
                    if((lVisibleItemCount + lPastVisiblesItems) >= lTotalItemCount) {
                        mRegisterRecordMultiListPresenter.loadNextPage();
                    }
                }
            }
        });

        // Tapping either the empty message or the failure message retries from the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRegisterRecordMultiListPresenter.reLoadFirstPage();
            }
        });
    }
    //endregion

    @Override
    public void showRegisterRecordListUi() {
        // A new adapter is also made when the RecyclerView has none, for example after the view
        // was rebuilt while the old adapter was still held in the field. Otherwise the existing
        // adapter is just told that the data changed.
        if(mRegisterRecordListAdapter==null||mRecyclerView.getAdapter()==null) {
            mRegisterRecordListAdapter = new RegisterRecordListAdapter();
            mRecyclerView.setAdapter(mRegisterRecordListAdapter);
        }else{
            mRegisterRecordListAdapter.notifyDataSetChanged();
        }

        // The child indices are used consistently: 0 for the list, 1 for background loading, 2 for
        // empty and 3 for failure. Reordering the children in the layout would break all four
        // methods.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingRegisterRecordListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // A false isShowBgLoadingUi leaves the current child showing, so a load can run behind the
        // list.
        if(isShowBgLoadingUi){
            mViewAnimator.setDisplayedChild(1);
        }
        // The swipe spinner is only ever stopped here, never started. A true isShowOverLoadingUi
        // keeps whatever state the gesture gave it.
        if(!isShowOverLoadingUi){
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRegisterRecordUiAction(RegisterRecordBean registerrecordBean) {

        // Opens the detail page for the record id and subscribes to its result. The callback
        // reaches the fragment through targetUI() instead of capturing this.
        getContainerView().showRegisterRecordDetailPage(getActivity(),this,registerrecordBean.getRegisterRecordId()).subscribe(new Action1<Result<RegisterRecordMultiListFragment>>() {
            @Override
            public void call(Result<RegisterRecordMultiListFragment> pPage2AResult) {
                switch (pPage2AResult.resultCode()){
                    // Only RESULT_OK reloads the list from the first page. Any other result code
                    // leaves the list unchanged.
                    case Activity.RESULT_OK:
                        pPage2AResult.targetUI().actFromDetailPage();
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors from the result stream are only printed, so no list state or view
                // changes.
                throwable.printStackTrace();
            }
        });
    }

    private void actFromDetailPage() {
        mRegisterRecordMultiListPresenter.reLoadFirstPage();
    }

    //region innerClass
    public class RegisterRecordListAdapter extends RecyclerView.Adapter<RegisterRecordVh> {

        @Override
        public RegisterRecordVh onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterRecordVh.newHolder(mLayoutInflater,parent);
        }

        @Override
        public void onBindViewHolder(RegisterRecordVh lHolder, int position) {
            // The row is fetched by adapter position from the presenter, so positions and
            // getItemCount must both come from the same list in the presenter.
            final RegisterRecordBean lRegisterRecordBean =mRegisterRecordMultiListPresenter.getRegisterRecordBean8Position(position);

            // Each branch sets all three panels explicitly because holders are recycled, and a
            // value left from an earlier row would otherwise remain. For example, status "3" hides
            // all three panels and shows the overdue text in red.
            switch (lRegisterRecordBean.getStatus()){
                case "2":  //已经支付
                    SysRes.setVisibleOrGone(lHolder.mCancelLl,false);
                    SysRes.setVisibleOrGone(lHolder.mWaitingForPayLl,false);
                    SysRes.setVisibleOrGone(lHolder.mPaySuccessLl,true);
                    lHolder.mPayStatusTv.setText(getString(R.string.course_pay_success));
                    lHolder.mPayStatusTv.setTextColor(getResources().getColor(R.color.color_333333));
                    lHolder.mPaySuccessTimeTv.setText(lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd HH:mm"));
                    break;
                case "3":  //付款超时
                    SysRes.setVisibleOrGone(lHolder.mCancelLl,false);
                    SysRes.setVisibleOrGone(lHolder.mWaitingForPayLl,false);
                    SysRes.setVisibleOrGone(lHolder.mPaySuccessLl,false);
                    lHolder.mPayStatusTv.setText(getString(R.string.course_pay_overdue));
                    lHolder.mPayStatusTv.setTextColor(getResources().getColor(R.color.red));
                    break;
                case "4":   //取消课程
                    SysRes.setVisibleOrGone(lHolder.mCancelLl,false);
                    SysRes.setVisibleOrGone(lHolder.mWaitingForPayLl,false);
                    SysRes.setVisibleOrGone(lHolder.mPaySuccessLl,false);
                    lHolder.mPayStatusTv.setText(getString(R.string.course_canceled));
                    lHolder.mPayStatusTv.setTextColor(getResources().getColor(R.color.color_999999));
                    break;
                case "5":  //课程完成
                    SysRes.setVisibleOrGone(lHolder.mCancelLl,false);
                    SysRes.setVisibleOrGone(lHolder.mWaitingForPayLl,false);
                    SysRes.setVisibleOrGone(lHolder.mPaySuccessLl,false);
                    lHolder.mPayStatusTv.setText(getString(R.string.course_completed));
                    lHolder.mPayStatusTv.setTextColor(getResources().getColor(R.color.color_333333));
                    break;
                // Status "1" and any unrecognised status both get the waiting-for-pay layout.
                case "1":   //待支付
                default:
                    SysRes.setVisibleOrGone(lHolder.mCancelLl,false);
                    SysRes.setVisibleOrGone(lHolder.mWaitingForPayLl,true);
                    SysRes.setVisibleOrGone(lHolder.mPaySuccessLl,false);
                    lHolder.mPayStatusTv.setText(getString(R.string.course_waiting_for_pay));
                    lHolder.mPayStatusTv.setTextColor(getResources().getColor(R.color.colorAccent));
                    // A latest pay type of 1 shows the pay-before deadline as a date only; any
                    // other type also includes hour and minute.
                    if(lRegisterRecordBean.getLatestPayType()== 1){
                        lHolder.mPayLastTime.setText(String.format(getString(R.string.course_pay_before_time),lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd")));
                    }else{
                        lHolder.mPayLastTime.setText(String.format(getString(R.string.course_pay_before_time),lRegisterRecordBean.getChargeTime().toString("yyyy/MM/dd HH:mm")));
                    }
                    break;
            }

            lHolder.mCourseNameTv.setText(lRegisterRecordBean.getCourseName());
            // The end date is formatted first, and its text is appended after "-" to the pattern
            // passed for the start date, so one string covers the whole range.
            lHolder.mWeekTimeTv.setText(lRegisterRecordBean.getValidStartTime().toString("yyyy/MM/dd-"+lRegisterRecordBean.getValidEndTime().toString("yyyy/MM/dd")));

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row opens the detail page by course book id. Unlike
                    // showSelectedRegisterRecordUiAction, this call has no result callback, so
                    // coming back does not reload the list.
                    getContainerView().showRegisterRecordDetailPage(getActivity(),lRegisterRecordBean.getCourseBookId());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, so notifyDataSetChanged is needed
            // whenever the presenter's list changes.
            return mRegisterRecordMultiListPresenter.getRegisterRecordListSize();
        }
    }

    static class RegisterRecordVh extends RecyclerView.ViewHolder {

        LinearLayout mPaySuccessLl;
        TextView mPaySuccessTimeTv;
        LinearLayout mCancelLl;
        TextView mCancelTimeTv;
        LinearLayout mWaitingForPayLl;
        TextView mPayLastTime;
        TextView mWeekTimeTv;
        TextView mCourseNameTv;
        TextView mPayStatusTv;

        /**
         * Looks up each row view once per holder, so binding a row does not search the view tree
         * again.
         */
        RegisterRecordVh(View itemView) {
            super(itemView);

            mPaySuccessLl=(LinearLayout)itemView.findViewById(R.id.pay_success_ll_registerrecord_item_list);
            mPaySuccessTimeTv=(TextView)itemView.findViewById(R.id.pay_success_time_tv_registerrecord_fragment_detail);
            mCancelLl=(LinearLayout)itemView.findViewById(R.id.cancel_ll_registerrecord_item_list);
            mCancelTimeTv=(TextView)itemView.findViewById(R.id.cancel_time_tv_registerrecord_fragment_detail);
            mWaitingForPayLl=(LinearLayout)itemView.findViewById(R.id.waiting_for_pay_ll_registerrecord_item_list);
            mPayLastTime=(TextView)itemView.findViewById(R.id.pay_last_time_registerrecord_item_list);
            mWeekTimeTv=(TextView)itemView.findViewById(R.id.week_time_tv_registerrecord_item_list);
            mCourseNameTv=(TextView)itemView.findViewById(R.id.course_name_tv_registerrecord_item_list);
            mPayStatusTv=(TextView)itemView.findViewById(R.id.pay_status_tv_registerrecord_item_list);
        }

        private static RegisterRecordVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates without attaching, because the RecyclerView adds the row to the parent
            // itself.
            return new RegisterRecordVh(inflater.inflate(R.layout.registerrecord_item_list, parent,false));
        }

    }
    //endregion

//==============================================================================================

    /**
     * Builder to create this fragment with arguments.
     */
    public static class Builder extends RegisterRecordBaseFragmentBuilder<RegisterRecordMultiListFragment> implements Parcelable{

        /**
         * No arguments are put into the Bundle, so the fragment's initArgs has nothing to read.
         */
        @Override
        public RegisterRecordMultiListFragment create() {
            RegisterRecordMultiListFragment lFragment = new RegisterRecordMultiListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public Builder(Context context) {
            super(context);
        }

        /**
         * The no-argument constructor leaves the base builder without a Context.
         */
        public Builder() {}

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Nothing is written here and nothing is read in the Parcel constructor. This pair stays
         * consistent only while the Builder holds no state of its own.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {

        }

        /**
         * Required by Parcelable so that a Builder can be rebuilt from a Parcel through the Parcel
         * constructor.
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
