/*
 * Shows the signed-in user's booking records as a paged list and lets the user cancel a booking or
 * jump to online booking. Arguments written by the nested Builder are read in onAttach, which also
 * starts GA tracking. The views are wired in onViewCreated before presenter.updateUI is asked to
 * fill them. The presenter then calls back updateRv4LoadFirst, updateRv4More, updateRv4ReachEnd or
 * showNonRecordUi, and the adapter reads each row's text, colour and visibility from the presenter
 * by position. Swipe refresh calls presenter.reLoad and scrolling near the end calls
 * presenter.loadNext, which closes the loop.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.presenter.ChbRecordListPresenter;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.view.inter.ChbRecordListView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.github.captain_miao.recyclerviewutils.BaseLoadMoreRecyclerAdapter;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChbRecordListFragment extends ChbBaseFragment<ChbRecordListView, ChbRecordListPresenter> implements ChbRecordListView {


    /**
     * Fragment tag returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = ChbRecordListFragment.class.getSimpleName();
    /**
     * Bundle key shared by Builder.create and initArgs; a missing key reads as false, which hides
     * the online booking button.
     */
    public static final String IF_SHOW_ONLINE_BOOKING = "if_show_online_booking";

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mRefreshLayout;
    private ViewAnimator mViewanimator;
    private Button mBookingOnlineBtn;
    private boolean mIfShowOnlineBookingView;
    /**
     * Kept as a field so each first load can reset it through restoreStatus before the list is
     * replaced.
     */
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    private BookRecordAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Built on the first cancel request and then reused by later ones.
     */
    private AlertDialog mCancelDialog;
    private ClubhouseGAPresenter mClubhouseGAPresenter;
    /**
     * Bundle key for the action source that onAttach sends with the GA enter event.
     */
    public static final String ARG_ActionSource = "ARG_ActionSource";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chb_fragment_record_list, container, false);
    }

    /**
     * Reports page start and resume to MobclickAgent under a fixed page name; onPause ends the
     * same page name, so the two names must stay equal.
     */
    @Override
    public void onResume() {
        //友盟Log
        super.onResume();
        MobclickAgent.onPageStart("CHB订场记录列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        //友盟Log
        super.onPause();
        MobclickAgent.onPageEnd("CHB订场记录列表页");
        MobclickAgent.onPause(getActivity());
    }

    @NonNull
    @Override
    public ChbRecordListPresenter createPresenter() {
        return new ChbRecordListPresenter();
    }

    /**
     * Reads the arguments here, before onViewCreated, so initViews already knows whether to hide
     * the booking button. getArguments must be non-null, so the fragment has to come from
     * Builder.create. The GA presenter attached here is detached in onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
        //GA Log
        String lEstateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter(lEstateCode);
        mClubhouseGAPresenter.attachView(this);

        String lActionSource = getArguments().getString(ARG_ActionSource);
        mClubhouseGAPresenter.sendClubhouseTracker_BookingRecordEnter(lActionSource);
    }

    /**
     * Detaches the GA presenter attached in onAttach; if onAttach failed before creating it, this
     * call would throw.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mClubhouseGAPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * 初始化参数
     */
    private void initArgs() {
        mIfShowOnlineBookingView = getArguments().getBoolean(IF_SHOW_ONLINE_BOOKING);
    }

    private void reqDatas() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Order matters: views must be found before initUI touches them, and initUI must create
     * mAdapter before presenter.updateUI calls back into updateRv4LoadFirst.
     */
    void uiAction() {
        findViews(getView());
        initUI();

        presenter.updateUI();
    }

    /**
     * 按钮赋值
     *
     * @param view
     */
    private void findViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_chb_fragment_record_list);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_chb_fragment_record_list);
        mViewanimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_chb_fragment_record_list);
        mBookingOnlineBtn = (Button) view.findViewById(R.id.booking_online_btn_chb_fragment_record_list);


    }


    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    /**
     * The LinearLayoutManager set here must come before setOnInteractListener, which casts the
     * layout manager back to LinearLayoutManager. The adapter is created here but only attached to
     * the RecyclerView on the first load.
     */
    private void initViews() {

        getToolBarManager().showBookingRuleImg(false).setTitle(R.string.hkUtils_home_title_booking_record);

        if (!mIfShowOnlineBookingView) {
            mBookingOnlineBtn.setVisibility(View.GONE);
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setNestedScrollingEnabled(true);

        mAdapter = new BookRecordAdapter();
        mAdapter.setFooterLoadingShowStringResource(getString(R.string.util_toast_Loading))
                .setFooterNoMoreDataShowStringResource("");

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * Ties the three user actions to the presenter. A pull-to-refresh reloads page one, reaching
     * the end of the list requests the next page, and the button opens the facility page after
     * clearing the fragment stack.
     */
    private void setOnInteractListener() {

        //刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoad();
            }
        });

        LinearLayoutManager lLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
            @Override
            public void onLoadMore(int page) {
                presenter.loadNext();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        mBookingOnlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ChbFacilityFragment.Builder(getActivity())
                        .clearFragmentStack()
                        .display();
            }
        });
    }

    /**
     * Replaces the whole list with the first page. A page of 10 or more records turns the
     * load-more footer on, so 10 records allow further loading while 7 mark the end. The adapter
     * is set again on each call, and the refresh spinner is stopped last.
     */
    @Override
    public void updateRv4LoadFirst(ArrayList<RecordListItem> records) {
        showListUi();

        mEndlessRecyclerOnScrollListener.restoreStatus();
        boolean lHasMoreData = records.size() >= 10;
        mAdapter.setHasMoreDataAndFooter(lHasMoreData, true);

        mAdapter.clear();
        mAdapter.appendToList(records);
        updateRecyclerView();

        mRefreshLayout.setRefreshing(false);
    }

    /**
     * Switches the ViewAnimator to child index 2. Every list callback does this first, so data
     * arriving after the empty state switches the view back.
     */
    private void showListUi() {
        mViewanimator.setDisplayedChild(2);
    }

    private void updateRecyclerView() {
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Redraws every row without changing the adapter's data, for changes such as a cancelled
     * record.
     */
    @Override
    public void updateList(long page) {
        showListUi();

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends a further page, keeping the footer on so loading can continue. The item count is
     * read before appending so the insert notice starts at the old end; with 10 rows and 10 new
     * records, rows 10 to 19 are announced as inserted.
     */
    @Override
    public void updateRv4More(long page, ArrayList<RecordListItem> records) {
        showListUi();

        //加载更多的数据
        mAdapter.setHasMoreDataAndFooter(true, true);
        int lItemCount = mAdapter.getBzsObjsItemCount();
        mAdapter.appendToList(records);
        mAdapter.notifyItemRangeInserted(lItemCount, records.size());
    }




    /**
     * Switches the ViewAnimator to child index 1 when the presenter has no records to show.
     */
    @Override
    public void showNonRecordUi() {
        mViewanimator.setDisplayedChild(1);
    }

    /**
     * The presenter supplies the title, the button texts and the listener; this method only shows
     * the dialog.
     */
    @Override
    public void showCancelDialogUi(String title, String textConfirm, String textCancel, final ChbRecordListPresenter.CancelDialogListener cancelDialogListener) {
        showDialog4Cancel(title, cancelDialogListener, textConfirm, textCancel);
    }

    /**
     * 取消订场弹窗
     */
    private void showDialog4Cancel(  String title, final ChbRecordListPresenter.CancelDialogListener cancelDialogListener
                                  ,  String textConfirm, String textCancel) {
        if (mCancelDialog == null) {
            mCancelDialog = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setPositiveButton(textConfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDialogListener.onConfirmCancel();
                        }
                    })
                    .setNegativeButton(textCancel, null)
                    .create();
        }

        mCancelDialog.show();
    }

    /**
     * Marks the list as ended and refreshes only the last adapter position, where the footer sits,
     * so the footer can redraw without rebinding the records.
     */
    @Override
    public void updateRv4ReachEnd() {
        showListUi();

        mAdapter.setHasMoreDataAndFooter(false, true);
        mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
    }

    /**
     * Carries the two launch options and writes them into the fragment's arguments in create. It
     * is Parcelable, so the options survive being parcelled.
     */
    public static class Builder extends ChbFragmentBuilder<ChbRecordListFragment> implements Parcelable {

        private boolean mIfShowOnlineBookingView;
        private String mActionSource;

        public Builder(Context context,boolean ifShowOnlineBookingView, String actionSource) {
            super(context);
            this.mIfShowOnlineBookingView = ifShowOnlineBookingView;
            this.mActionSource = actionSource;
        }

        @Override
        public ChbRecordListFragment create() {
            ChbRecordListFragment lFragment = new ChbRecordListFragment();

            Bundle lArgs = new Bundle();
            lArgs.putBoolean(IF_SHOW_ONLINE_BOOKING, mIfShowOnlineBookingView);
            lArgs.putString(ARG_ActionSource,mActionSource);

            lFragment.setArguments(lArgs);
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

        /**
         * Writes the boolean as one byte (1 or 0) and then the action source. The Parcel
         * constructor must read them back in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.mIfShowOnlineBookingView ? (byte) 1 : (byte) 0);
            dest.writeString(this.mActionSource);
        }

        protected Builder(Parcel in) {
            this.mIfShowOnlineBookingView = in.readByte() != 0;
            this.mActionSource = in.readString();
        }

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


    /**
     * Holds the row's views, looked up once when the row is inflated so that binding does not
     * search the layout again.
     */
    private class BookRecordViewHolder extends RecyclerView.ViewHolder {
        private final TextView mPositionTv;
        private final TextView mFacilityName;
        private final TextView mBookState;
        private final TextView mUsingDate;
        private final TextView mAbolishDate;
        private final LinearLayout mPaymentArea;
        private final TextView mPaymentTip;
        private final TextView mCanceBtn;
        private final TextView mPayTipStar;

        public BookRecordViewHolder(View itemView) {
            super(itemView);

            mPositionTv = (TextView) itemView.findViewById(R.id.positionTv_chb_item_clubhouse_booking_record);
            mFacilityName = (TextView) itemView.findViewById(R.id.facility_name_chb_item_clubhouse_booking_record);
            mBookState = (TextView) itemView.findViewById(R.id.booked_state_chb_item_clubhouse_booking_record);
            mUsingDate = (TextView) itemView.findViewById(R.id.using_date_chb_item_clubhouse_booking_record);
            mAbolishDate = (TextView) itemView.findViewById(R.id.abolish_date_chb_item_clubhouse_booking_record);
            mPaymentArea = (LinearLayout) itemView.findViewById(R.id.payment_area_chb_item_clubhouse_booking_record);
            mPaymentTip = (TextView) itemView.findViewById(R.id.payment_tip_chb_item_clubhouse_booking_record);
            mCanceBtn = (TextView) itemView.findViewById(R.id.cancel_booking_btn_chb_item_clubhouse_booking_record);
            mPayTipStar = (TextView) itemView.findViewById(R.id.payment_tip_star_chb_item_clubhouse_booking_record);
        }
    }

    /**
     * Rows hold little state of their own. Each bind asks the presenter for the record and its
     * display strings by adapter position, while the base class adds the load-more footer.
     */
    private class BookRecordAdapter extends BaseLoadMoreRecyclerAdapter<RecordListItem, BookRecordViewHolder> {

        @Override
        public BookRecordViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {


            View lInflate = mLayoutInflater.inflate(R.layout.chb_item_clubhouse_booking_record, viewGroup, false);

            return new BookRecordViewHolder(lInflate);
        }

        @Override
        public void onBindItemViewHolder(final BookRecordViewHolder viewHolder, final int position) {


            // A null record leaves the row's views as they were and binds nothing.
            RecordListItem lItem = presenter.getRecordListItem8Position(position);
            if (lItem == null) {
                return;
            }

            //位置
            String mPositionTvStr = presenter.getPositionStr(position);
            viewHolder.mPositionTv.setText(mPositionTvStr);

            //订场状态
            String mBookStateStr = presenter.getStatuStr(lItem);
            viewHolder.mBookState.setText(mBookStateStr);

            // The presenter picks one of the five colour resources according to the record's
            // state; the first two states show blue and the last three show the week text colour.
            int lBookStateColor = presenter.chooseObj8state(
                    lItem
                    , R.color.chb_normal_blue_color
                    , R.color.chb_normal_blue_color
                    , R.color.chb_week_text_color
                    , R.color.chb_week_text_color
                    , R.color.chb_week_text_color);
            viewHolder.mBookState.setTextColor(getResources().getColor(lBookStateColor));


            //设施名字
            viewHolder.mFacilityName.setText(lItem.getFacilityName());

            //使用日期时间
            viewHolder.mUsingDate.setText(presenter.getUsingDateStr(lItem));

            //取消日期
            String lOperationDateStr = presenter.getOperationDateStr(position);
            viewHolder.mAbolishDate.setText(lOperationDateStr);
            // The operation date row is hidden when the presenter returns null or an empty string.
            boolean hasOperationDate = !TextUtils.isEmpty(lOperationDateStr);
            SysRes.setVisibleOrGone(viewHolder.mAbolishDate, hasOperationDate);


            //是否显示付款tip
            boolean lCanceBtnVisible = presenter.isShowCancelBtn(lItem);
            // The payment area and the cancel button share one visibility flag, so they always
            // appear or disappear together.
            SysRes.setVisibleOrGone(viewHolder.mPaymentArea, lCanceBtnVisible);

            SysRes.setVisibleOrGone(viewHolder.mCanceBtn, lCanceBtnVisible);


            //付款tip
            String lFormat = presenter.getPaymentTipStr(position);
            viewHolder.mPaymentTip.setText(lFormat);


            //取消订场
            viewHolder.mCanceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position when the button is clicked rather than using the bound
                    // position, which can be out of date after rows are inserted.
                    int lAdapterPosition = viewHolder.getAdapterPosition();
                    presenter.cancelRecord8position(lAdapterPosition);
                }
            });

        }

    }
}
