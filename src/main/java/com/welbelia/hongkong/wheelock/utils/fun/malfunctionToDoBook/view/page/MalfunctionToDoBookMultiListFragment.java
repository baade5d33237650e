/*
 * Shows a paged list of malfunction to-do bookings for one building, floor and unit in one state,
 * and lets the user add bookings or change a booking's state. The nested Builder packs the
 * building, floor, unit and state id into fragment arguments, and createPresenter reads them back
 * to build both the list presenter and the operation presenter. The list presenter owns the data:
 * the adapter reads items and the count from it, and it switches the screen between list, loading,
 * empty and fail through the show callbacks. The add dialog and the per-row buttons send requests
 * to the operation presenter, and each success reloads the list from its first page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookOperationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookOperationsView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;

import org.joda.time.DateTime;

public class MalfunctionToDoBookMultiListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter>
        implements MalfunctionToDoBookMultiListView, MalfunctionToDoBookView, MalfunctionToDoBookOperationsView {

    /**
     * Argument keys written by Builder.create and read back by createPresenter and initViews, so
     * both sides must use these same constants.
     */
    public static final String ARG_Building = "ARG_Building";
    public static final String ARG_Floor = "ARG_Floor";
    public static final String ARG_MalfunctionToDoBookStateId = "ARG_MalfunctionToDoBookStateId";
    public static final String ARG_Unit = "ARG_Unit";
    /**
     * Returned by Builder.getPageTag; it is the class's simple name.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookMultiListFragment.class.getSimpleName();

    //region view
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    ViewAnimator mViewAnimator;

    TextView mEmptyTv;

    TextView mFailTv;

    TextView mUnitTv;

    TextView mStateTv;

    Button mAddBtn;
    //endregion

    //region field
    private int lMalfunctionToDoBookStateId;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept across view recreation; showMalfunctionToDoBookListUi checks both this field and the
     * RecyclerView's adapter so a freshly inflated view gets an adapter again.
     */
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;
    /**
     * Sends add and state-change requests; the fragment attaches itself as its view in uiAction,
     * so success and fail come back through the MalfunctionToDoBookOperationsView methods.
     */
    private MalfunctionToDoBookOperationPresenter mOperationPresenter;
    //endregion

    //region fragment lifecycle
    @Override
    @NonNull
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        // The arguments must have been set through Builder.create; without them getArguments() is
        // null and these reads throw.
        String lBuilding = this.getArguments().getString(ARG_Building);
        String lFloor = this.getArguments().getString(ARG_Floor);
        String lUnit = this.getArguments().getString(ARG_Unit);
        // getInt returns 0 when the key is missing, which takes the non-cancelled branch in
        // initViews and binding.
        lMalfunctionToDoBookStateId = this.getArguments().getInt(ARG_MalfunctionToDoBookStateId);

        // Built here, not in uiAction, so it exists before any view callback that calls it; it
        // gets the same address and state id as the list presenter.
        mOperationPresenter = new MalfunctionToDoBookOperationPresenter(lBuilding, lFloor, lUnit, lMalfunctionToDoBookStateId);
        return new MalfunctionToDoBookMultiListPresenter(lMalfunctionToDoBookStateId, lBuilding, lFloor, lUnit, 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_fragment_list, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists; initArgs currently does nothing.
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
     * Order matters: the views must be found before initUI configures them, and the first page is
     * requested only after the RecyclerView has its layout manager. This relies on createPresenter
     * having already set mOperationPresenter, or attachView throws a NullPointerException.
     */
    void uiAction() {
        findViews(this.getView());
        initUI();
        presenter.reLoadFirstPage();
        mOperationPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    //endregion

    public void reLoadFirstPage() {
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after uiAction has already started
        // loading; the presenter decides whether a refresh is due.
        presenter.checkRefresh();
    }

    //region init view
    private void findViews(View view) {
        // The ids belong to the malfunction_to_do_book_multi_fragment_list layout inflated in
        // onCreateView; a renamed id makes the field null and later calls throw.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_multi_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_multi_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_multi_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_multi_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_multi_fragment_list);
        mUnitTv = (TextView) view.findViewById(R.id.UnitTv_malfunction_multi_fragment_list);
        mStateTv = (TextView) view.findViewById(R.id.stateTv_malfunction_multi_head_list);
        mAddBtn = (Button) view.findViewById(R.id.AddBtn_malfunction_multi_list_fragment);

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar's save action is reused to open the message notification list for the same
        // building, floor and unit, with the message icon shown on the right.
        getToolBarManager()
                .showSave(true)
                .setTitle(R.string.malfunction_to_do_book_title)
                .setRightImg(R.mipmap.message_ic)
                .clickSave(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The arguments are read again at click time instead of from fields, so
                        // the listener always uses what the fragment was created with.
                        String lBuilding = MalfunctionToDoBookMultiListFragment.this.getArguments().getString(ARG_Building);
                        String lFloor = MalfunctionToDoBookMultiListFragment.this.getArguments().getString(ARG_Floor);
                        String lUnit = MalfunctionToDoBookMultiListFragment.this.getArguments().getString(ARG_Unit);
                        showMsgNotificationListPage(getActivity(), MalfunctionToDoBookMultiListFragment.this, lBuilding, lFloor, lUnit);
                    }
                });

        // The scroll listener in setOnInteractListener depends on this LinearLayoutManager for its
        // visible-item counts.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(getActivity());

        String lBuilding = this.getArguments().getString(ARG_Building);
        String lFloor = this.getArguments().getString(ARG_Floor);
        String lUnit = this.getArguments().getString(ARG_Unit);
        // The label text, one space, then the address that Helper_address formats from building,
        // floor and unit.
        mUnitTv.setText(getResourceString(R.string.malfunction_multi_fragment_list_unit) + " " +
                Helper_address.getAddressClerkFormatString(lBuilding, lFloor, lUnit));

        // State id 1 shows the cancelled heading and hides the add button; every other id shows
        // the state heading and leaves the button as the layout defines it.
        if (lMalfunctionToDoBookStateId == 1) {
            mStateTv.setText(R.string.malfunction_multi_fragment_list_head_cancel);
            mAddBtn.setVisibility(View.GONE);
        } else {
            mStateTv.setText(R.string.malfunction_multi_fragment_list_head_state);
        }
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });

        // Loads more when scrolling down reaches the end of the list: for example, with 5 visible
        // rows, the first visible at position 15 and 20 items, 5 + 15 >= 20, so loadNextPage is
        // called.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls (dy <= 0) never page, and neither does the initial layout pass
                // with dy 0. Each further downward scroll event that meets the condition calls
                // loadNextPage again.
                if (dy > 0) {
                    int lVisibleCount = mLinearLayoutManager.getChildCount();
                    int lPastVisibleItems = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lTotalCount = mLinearLayoutManager.getItemCount();
                    if (lVisibleCount + lPastVisibleItems >= lTotalCount) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // Both the empty and fail messages act as retry buttons by reloading the first page.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });

        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reLoadFirstPage();
            }
        });

        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets this fragment as its MalfunctionToDoBookView, so confirming it
                // calls onConfirmBtnClick below.
                new MalfunctionToDoBookDialog(getActivity(), MalfunctionToDoBookMultiListFragment.this)
                        .show();
            }
        });
    }

    //endregion

    //region #U MalfunctionToDoBookMultiListView
    @Override
    public void showMalfunctionToDoBookListUi() {
        // The adapter reads straight from the presenter, so on a reused view notifyDataSetChanged
        // alone is enough to show the new data.
        if (mMalfunctionToDoBookListAdapter == null || mRecyclerView.getAdapter() == null) {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        } else {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        }
        // ViewAnimator children are used by position: 0 for the list, 1 for loading, 2 for empty,
        // 3 for fail; reordering the layout's children breaks these calls.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                                     boolean isShowReachListEndUi) {
        // Switches to the full loading child only when asked; otherwise the current child stays
        // visible, for example during a swipe refresh or next-page load.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        // The swipe spinner is stopped when the overlay is not wanted, and left as it is when it
        // is.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean MalfunctionToDoBookBean) {

    }

    //endregion

    //region #U MalfunctionToDoBookOperationsView
    @Override
    public void showAddMalfunctionToDoBookSuccUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg,
                                                 ResultTypeBean resultBean) {
        // Any successful add or state change reloads from the first page, so the list and its
        // paging start again.
        presenter.reLoadFirstPage();
    }


    @Override
    public void showAddMalfunctionToDoBookFailUi(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg arg) {

    }
    //endregion

    //region #U MalfunctionToDoBookView
    @Override
    public void onConfirmBtnClick(String bookTime) {
        // Operation code 1 with id 0 is sent for a new booking at the time chosen in the dialog.
        mOperationPresenter.AddMalfunctionToDoBookArg(1,bookTime,0);
    }

    @Override
    public void afterPickStartTime(String text) {

    }

    @Override
    public void afterPickEndTime(String text) {

    }

    //endregion
    //region RecyclerAdapter
    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            MalfunctionToDoBookVh lHolder = (MalfunctionToDoBookVh) holder;
            // Items are not copied into the adapter: each bind asks the presenter by position, so
            // the presenter's list must not change without a later notifyDataSetChanged.
            final MalfunctionToDoBookBean lItem = presenter.getMalfunctionToDoBookBean8Position(position);

            DateTime lBookDateTime = lItem.getBookDateTime();

            // Date and time come from the same DateTime, shown as year-month-day and hour:minute.
            lHolder.mDateTv.setText(lBookDateTime.toString("yyyy-MM-dd"));
            lHolder.mTimeTv.setText(lBookDateTime.toString("HH:mm"));

            if (lMalfunctionToDoBookStateId == 1) { //已取消大表
                // Each branch sets both mStateLl and mCancelTimeTvt visibility because holders are
                // recycled; leaving one unset would keep the previous row's state.
                lHolder.mStateLl.setVisibility(View.GONE);
                lHolder.mCancelTimeTvt.setVisibility(View.VISIBLE);
                // Shown as yyyy/MM/dd HH:mm, built by getCancelTime from the item's text
                // timestamp.
                lHolder.mCancelTimeTvt.setText(getCancelTime(lItem.getCancelTime()));
            } else {
                // Status 2 shows the action buttons; status 3 shows the arrive text instead, and
                // any other status shows the no-show text.
                if (lItem.getStatus() == 2) {
                    lHolder.mStateLl.setVisibility(View.VISIBLE);
                    lHolder.mCancelTimeTvt.setVisibility(View.GONE);
                } else {
                    lHolder.mStateLl.setVisibility(View.GONE);
                    lHolder.mCancelTimeTvt.setVisibility(View.VISIBLE);
                    if (lItem.getStatus() == 3) {
                        lHolder.mCancelTimeTvt.setText(R.string.malfunction_multi_fragment_list_arrive);
                    } else {
                        lHolder.mCancelTimeTvt.setText(R.string.malfunction_multi_fragment_list_no_show);
                    }
                }
            }

            // Listeners are replaced on every bind and capture this row's lItem, so a recycled
            // holder always acts on the item it currently shows. The arrive, no-show and cancel
            // buttons send codes 2, 3 and 4 with the booking's time and id.
            lHolder.mArriveTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(2,
                            lItem.getBookTime(), lItem.getMalfunctionToDoBookId());
                }
            });

            lHolder.mNoShowTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(3,
                            lItem.getBookTime(), lItem.getMalfunctionToDoBookId());
                }
            });

            lHolder.mCancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOperationPresenter.AddMalfunctionToDoBookArg1(4,
                            lItem.getBookTime(), lItem.getMalfunctionToDoBookId());
                }
            });


        }

        @Override
        public int getItemCount() {
            // Counts come from the presenter, matching how onBindViewHolder looks up items.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }
    }
    //endregion

    //region RecyclerViewHolder
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {

        TextView mDateTv;
        TextView mTimeTv;
        TextView mCancelTimeTvt;
        TextView mArriveTv;
        TextView mNoShowTv;
        TextView mCancelTv;
        LinearLayout mStateLl;

        /**
         * Inflates the row with attachToRoot false, because the RecyclerView attaches the view
         * itself.
         */
        private static MalfunctionToDoBookVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MalfunctionToDoBookVh(inflater.inflate(R.layout.malfunction_to_do_book_multi_item_list, parent, false));
        }

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_multi_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mCancelTimeTvt = (TextView) itemView.findViewById(R.id.cancelTimeTv_malfunction_item_list);
            mArriveTv = (TextView) itemView.findViewById(R.id.arriveTv_malfunction_item_list);
            mNoShowTv = (TextView) itemView.findViewById(R.id.noShowTv_malfunction_item_list);
            mCancelTv = (TextView) itemView.findViewById(R.id.cancelTv_malfunction_item_list);
            mStateLl = (LinearLayout) itemView.findViewById(R.id.stateLl_malfunction_item_list);
        }
    }
    //endregion


    //region inner

    private String getDate(String date) {
        // Turns a dash-separated date such as yyyy-MM-dd into yyyy/MM/dd; input with fewer than
        // three parts throws ArrayIndexOutOfBoundsException.
        String[] lSplit = date.split("-");
        return lSplit[0] + "/" + lSplit[1] + "/" + lSplit[2];
    }

    private String getTime(String time) {
        // Keeps hours and minutes only, so HH:mm:ss becomes HH:mm; input with no colon throws
        // ArrayIndexOutOfBoundsException.
        String[] lSplit = time.split(":");
        return lSplit[0] + ":" + lSplit[1];
    }

    private String getCancelTime(String cancelTime) {
        // Expects an ISO-like text yyyy-MM-ddTHH:mm:ss and produces yyyy/MM/dd HH:mm, dropping the
        // seconds and anything after them. A value without a 'T', or with too few date or time
        // parts, throws ArrayIndexOutOfBoundsException, and a null value throws
        // NullPointerException.
        String[] lTs = cancelTime.split("T");
        String[] lDate = lTs[0].split("-");
        String[] lTime = lTs[1].split(":");

        return lDate[0] + "/" + lDate[1] + "/" + lDate[2] + " " + lTime[0] + ":" + lTime[1];
    }
    //endregion

    //region Builder

    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookMultiListFragment> implements Parcelable {

        private String mBuilding;
        private String mFloor;
        private String mUnit;
        private int malfunctionToDoBookStateId;

        /**
         * These four values are all a fragment needs; create copies them into its arguments.
         */
        public Builder(Context context, int lMalfunctionToDoBookStateId, String building, String floor, String unit) {
            super(context);
            this.malfunctionToDoBookStateId = lMalfunctionToDoBookStateId;
            this.mBuilding = building;
            this.mFloor = floor;
            this.mUnit = unit;
        }

        /**
         * Fields stay null and 0 here, so create would write null strings and state id 0 unless
         * they are set some other way.
         */
        public Builder() {
        }

        @Override
        public MalfunctionToDoBookMultiListFragment create() {
            // Each call builds a new fragment; the values travel in the argument Bundle, which the
            // framework keeps when it recreates the fragment.
            MalfunctionToDoBookMultiListFragment lFragment = new MalfunctionToDoBookMultiListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_Building, mBuilding);
            lArgs.putString(ARG_Floor, mFloor);
            lArgs.putString(ARG_Unit, mUnit);
            lArgs.putInt(ARG_MalfunctionToDoBookStateId, this.malfunctionToDoBookStateId);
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

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (building, floor, unit, state id) must match the read order in
            // Builder(Parcel); changing one without the other mixes up the fields.
            dest.writeString(this.mBuilding);
            dest.writeString(this.mFloor);
            dest.writeString(this.mUnit);
            dest.writeInt(this.malfunctionToDoBookStateId);
        }

        /**
         * Restores the fields in the order writeToParcel wrote them; it does not receive a
         * Context.
         */
        protected Builder(Parcel in) {
            this.mBuilding = in.readString();
            this.mFloor = in.readString();
            this.mUnit = in.readString();
            this.malfunctionToDoBookStateId = in.readInt();
        }

        /**
         * Required by Parcelable so the framework can rebuild a Builder from a Parcel through
         * Builder(Parcel).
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
    //endregion

}
