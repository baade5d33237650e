/*
 * Shows a paged, pull-to-refresh list of booking records with a start/end date filter, as the view
 * half of a presenter pair. The fragment holds no list data: the presenter owns it, and the
 * adapter reads the item count and each item by position from the presenter. onAttach runs the
 * empty argument setup, onViewCreated finds views, wires listeners and asks the presenter for the
 * first page, and onResume asks it to check for a refresh. The MalfunctionToDoBookMultiListView
 * methods switch a ViewAnimator among list, loading, empty and fail children (indices 0 to 3), and
 * write picked filter dates back into the date fields. A nested Builder creates the fragment with
 * empty arguments and supplies its page tag.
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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class MalfunctionToDoBookRecordListFragment extends
        MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter>
        implements MalfunctionToDoBookMultiListView {

    /**
     * Simple class name, also returned by Builder.getPageTag so both report the same tag.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookRecordListFragment.class.getSimpleName();
    /**
     * These view fields are null until findViews runs from onViewCreated, so nothing may touch
     * them from onAttach.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    TextView mFilterStartDate;
    TextView mFilterEndDate;
    Button mFilterOkBtn;

    /**
     * Created lazily by showMalfunctionToDoBookListUi, not in initViews.
     */
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;
    /**
     * Set in initViews and read by the adapter's onCreateViewHolder, which runs only after the
     * adapter is attached and laid out.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Kept as a field so the scroll listener can query visible and total positions.
     */
    private LinearLayoutManager mLinearLayoutManager;


    public MalfunctionToDoBookRecordListFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*
     * method
     * ************************************************************************
     * ***************************
     */
    void dataAction() {

        initArgs();
    }

    /**
     * Must run after onCreateView, because getView() is only non-null once the layout is inflated.
     * findViews comes first since initViews uses mRecyclerView, and the first load is requested
     * last, after every listener is in place.
     */
    void uiAction() {

        findViews(getView());
        initUI();

        // for First enter
        presenter.reLoadFirstPage();
    }

    /*
     * lifecycle
     * ***********************************************************************
     * ****************************
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs before any view exists; initArgs currently reads nothing.
        dataAction();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one right after onViewCreated has already
        // requested the first page.
        presenter.checkRefresh();
    }


    /*
     * initialize
     * *******************************************************************
     * ********************************
     */
    private void initUI() {

        initViews();
        setOnInteractListener();

    }

    private void initArgs() {
    }

    private void findViews(final View view) {

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_to_do_book_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_to_do_book_fragment);
        mFilterStartDate = (TextView) view.findViewById(R.id.filter_start_date_malfunction_to_do_book_multi_fragment_list);
        mFilterEndDate = (TextView) view.findViewById(R.id.filter_end_date_malfunction_to_do_book_multi_fragment_list);
        mFilterOkBtn = (Button) view.findViewById(R.id.filter_ok_btn_malfunction_to_do_book_multi_fragment_list);

    }

    /*
    * method
    * ************************************************************************
    * ***************************
    */
    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_fragment_list, container, false);
    }

    @NonNull
    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        // A new presenter with fixed constructor values, so no fragment argument affects what it
        // loads.
        return new MalfunctionToDoBookMultiListPresenter(3, "", "", "", 0);
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_to_do_book_record_fragment_title);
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
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {

                // Only downward scrolls are checked. Next page is requested when the last visible
                // position reaches the end: with 5 children visible, first visible at 15 and 20
                // items, 5 + 15 >= 20 so loadNextPage runs, and it runs again on each further
                // downward scroll event while at the end.
                if (dy > 0) {

                    int visibleItemCount = mLinearLayoutManager.getChildCount();
                    int totalItemCount = mLinearLayoutManager.getItemCount();

                    int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {

                        presenter.loadNextPage();

                    }
                }
            }

        });

        // Tapping the empty or the fail message retries from the first page, the same as a swipe
        // refresh.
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

        // throttleFirst passes the first click and drops any further click within the next 2
        // seconds, so a quick double tap opens one picker.
        RxView.clicks(mFilterStartDate)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        presenter.pickStartTime();
                    }
                });

        RxView.clicks(mFilterEndDate)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Passes the start field's current text, trimmed and possibly empty, so
                        // the presenter sees the start date when the end date is picked.
                        String lStartDateStr = mFilterStartDate.getText().toString().trim();
                        presenter.pickEndTime(lStartDateStr);
                    }
                });

        RxView.clicks(mFilterOkBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // Both fields are read at tap time, so the search uses whatever the date
                        // fields show then.
                        String lStartDateStr = mFilterStartDate.getText().toString().trim();
                        String lEndDateStr = mFilterEndDate.getText().toString().trim();
                        presenter.startSearch(lStartDateStr, lEndDateStr);
                    }
                });
    }

    @Override
    public void afterPickEndTime(String text) {
        mFilterEndDate.setText(text);
    }

    @Override
    public void afterPickStartTime(String text) {
        mFilterStartDate.setText(text);
    }

    @Override
    public void showMalfunctionToDoBookListUi() {

        // set adapter to UI
        if (mMalfunctionToDoBookListAdapter == null || mRecyclerView.getAdapter() == null) {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        } else {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        }

        // show list Ui
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                                     boolean isShowReachListEndUi) {

        // Child 1 is the loading view; when only a foreground refresh is shown, the current child
        // stays.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }

        // The swipe spinner is stopped whenever the overlay loading flag is false.
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showEmptyMalfunctionToDoBookListUi() {
        // Child 2 is the empty view, whose text also acts as a retry button.
        mViewAnimator.setDisplayedChild(2);

    }

    @Override
    public void showFailMalfunctionToDoBookListUi() {
        // Child 3 is the fail view, which also retries on tap.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionToDoBookUiAction(final MalfunctionToDoBookBean MalfunctionToDoBookBean) {

    }

    private void actFromDetailPage() {
        presenter.reLoadFirstPage();
    }

	/*
     * ViewHolder
	 * ***********************************************************************
	 * *****************************
	 */

    private String getDate(String date) {
        // Turns a dash-separated date into a slash-separated one, e.g. "yyyy-MM-dd" becomes
        // "yyyy/MM/dd". It needs at least three parts, or indexing throws, and any parts after the
        // third are dropped.
        String[] lSplit = date.split("-");
        return lSplit[0] + "/" + lSplit[1] + "/" + lSplit[2];
    }

    private String getTime(String time) {
        // Keeps hours and minutes and drops the rest, e.g. "hh:mm:ss" becomes "hh:mm". It needs at
        // least two colon-separated parts.
        String[] lSplit = time.split(":");
        return lSplit[0] + ":" + lSplit[1];
    }

    /**
     * Caches the four text views of one row so binding does not search the item layout again.
     */
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {
        TextView mUnitTv;
        TextView mDateTv;
        TextView mTimeTv;
        TextView mStateTv;

        public MalfunctionToDoBookVh(final View itemView) {
            super(itemView);
            mUnitTv = (TextView) itemView.findViewById(R.id.unitTv_malfunction_to_do_book_record_list);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_to_do_book_record_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_malfunction_item_list);
        }

        /**
         * Inflates without attaching to the parent, because the RecyclerView adds the item view
         * itself.
         */
        private static MalfunctionToDoBookVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MalfunctionToDoBookVh(inflater.inflate(R.layout.malfunction_to_do_book_item_list, parent, false));
        }
    }

	/*
	 * customer Adapter
	 * ************************************************************************
	 * ****************************
	 */

    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * All rows share one view type, so viewType is ignored.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only creates MalfunctionToDoBookVh.
            MalfunctionToDoBookVh lHolder = (MalfunctionToDoBookVh) holder;
            MalfunctionToDoBookBean lItem = presenter.getMalfunctionToDoBookBean8Position(position);
            lHolder.mUnitTv.setText(Helper_address.getAddressClerkFormatString(lItem.getBuilding(), lItem.getFloor(),
                    lItem.getUnit()));
            // Booking time is split on "T" into a date part and a time part, e.g.
            // "yyyy-MM-ddThh:mm:ss" shows "yyyy/MM/dd" and "hh:mm". A value without "T" leaves lTs
            // with one element.
            String[] lTs = lItem.getBookTime().split("T");
            lHolder.mDateTv.setText(getDate(lTs[0]));
            lHolder.mTimeTv.setText(getTime(lTs[1]));
            // Only statuses 1 to 4 set the state text; any other value leaves whatever text the
            // recycled holder last showed.
            switch (lItem.getStatus()) {
                case 1:
                    lHolder.mStateTv.setText(R.string.malfunction_state_list_fragment_cancel);
                    break;

                case 2:
                    lHolder.mStateTv.setText(R.string.malfunction_multi_fragment_list_noShow);
                    break;

                case 3:
                    lHolder.mStateTv.setText(R.string.malfunction_multi_fragment_list_arrive);
                    break;

                case 4:
                    lHolder.mStateTv.setText(R.string.malfunction_multi_fragment_list_no_show);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the presenter, so the list changes only once
            // notifyDataSetChanged or a new adapter makes it re-read.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }

    }

    /**
     * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads
     * nothing, so the two stay in step.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookRecordListFragment>
            implements Parcelable {

        /**
         * Parcelable requires this static CREATOR to rebuild a Builder from a Parcel or to make a
         * typed array.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(final Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(final int size) {
                return new Builder[size];
            }
        };

        public Builder(final Context context) {
            super(context);
        }

        /**
         * No-argument constructor, used alongside the Context constructor and the Parcel
         * constructor.
         */
        public Builder() {

        }

        @Override
        public MalfunctionToDoBookRecordListFragment create() {
            // The arguments bundle is empty, matching initArgs, which reads nothing.
            MalfunctionToDoBookRecordListFragment lFragment = new MalfunctionToDoBookRecordListFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return MalfunctionToDoBookRecordListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
        }

        /*
         * parcel part
         */

        protected Builder(final Parcel in) {
        }
    }

}
