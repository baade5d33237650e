/*
 * Shows a paged list of booking records in a RecyclerView inside a SwipeRefreshLayout, with the
 * data held by MalfunctionToDoBookMultiListPresenter. After the view is created, the fragment
 * finds its views, wires its listeners and asks the presenter for the first page. The view methods
 * below then switch a ViewAnimator between its list, loading, empty and fail children.
 * Pull-to-refresh and taps on the empty or fail text reload the first page, scrolling to the end
 * loads the next page, and each resume calls the presenter's checkRefresh. The adapter keeps no
 * data of its own and reads the size and the items from the presenter by position.
 */
package com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.page;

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
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookMultiListView;

public class MalfunctionToDoBookRecordListFragment
        extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter>
        implements MalfunctionToDoBookMultiListView {

    public static final String PAGE_TAG = MalfunctionToDoBookRecordListFragment.class.getSimpleName();

    /**
     * Takes no page arguments, so create attaches an empty bundle and the Parcelable methods write
     * and read nothing.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookRecordListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public MalfunctionToDoBookRecordListFragment create() {
            MalfunctionToDoBookRecordListFragment lFragment = new MalfunctionToDoBookRecordListFragment();
            Bundle lArgs = new Bundle();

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
        }

        protected Builder(Parcel in) {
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

    /**
     * These view fields are filled by findViews from the current view hierarchy and are replaced
     * each time the view is created again.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater mLayoutInflater;

    /**
     * Outlives view recreation; showMalfunctionToDoBookListUi makes a new one when the current
     * RecyclerView has no adapter set.
     */
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_to_do_book_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_to_do_book_fragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_record_fragment_list, container, false);
    }

    @NonNull
    @Override
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        return new MalfunctionToDoBookMultiListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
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

    void uiAction() {
        findViews(getView());
        initUI();
        // The first load is asked for only after findViews and initUI, because the view callbacks
        // below use mViewAnimator, mSwipeRefreshLayout and mRecyclerView.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, which follows the first-page request made
        // in onViewCreated.
        presenter.checkRefresh();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.malfunction_to_do_book_record_fragment_title_client);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Kept for the adapter's onCreateViewHolder, which inflates each record row with it.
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
                // Scrolling down with the last item visible: load the next page
                if (dy > 0) {
                    // Loads more when the last laid-out row reaches the end of the data. For
                    // example, with 20 items, 5 children and first visible position 15, 5 + 15 >=
                    // 20 triggers loadNextPage. Only downward scrolls (dy > 0) count, and the
                    // check can pass on several scroll events in a row while the end stays in
                    // view.
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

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
    }

    @Override
    public void afterPickEndTime(String text) {
    }

    @Override
    public void afterPickStartTime(String text) {
    }

    @Override
    public void showMalfunctionToDoBookListUi() {
        // Reuses the adapter only if one exists and the RecyclerView still has an adapter set. A
        // RecyclerView from a recreated view has none, so a fresh adapter is attached instead of
        // notifying one that is not shown.
        if (mMalfunctionToDoBookListAdapter != null
                && mRecyclerView.getAdapter() != null) {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        } else {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        }
        // This fragment uses ViewAnimator child 0 for the list, 1 for loading, 2 for empty and 3
        // for fail.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // Background loading switches to the loading child, otherwise the shown child stays as it
        // is. When isShowOverLoadingUi is false the pull-to-refresh spinner is stopped; this
        // method never starts it.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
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

    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            MalfunctionToDoBookVh lHolder = (MalfunctionToDoBookVh) holder;
            MalfunctionToDoBookBean lItem = presenter.getMalfunctionToDoBookBean8Position(position);
            // bookTime is split on T into a date part and a time part. getDate then turns
            // yyyy-MM-dd into yyyy/MM/dd, and getTime turns HH:mm:ss into HH:mm. A value with no T
            // makes lTs[1] throw ArrayIndexOutOfBoundsException.
            String[] lTs = lItem.getBookTime().split("T");
            lHolder.mDateTv.setText(getDate(lTs[0]));
            lHolder.mTimeTv.setText(getTime(lTs[1]));
            // Status codes 1 to 4 each pick a label string; any other code leaves the state text
            // as the holder last showed it.
            switch (lItem.getStatus()){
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
            // The count comes straight from the presenter, so after its list changes the adapter
            // must be told through showMalfunctionToDoBookListUi, which calls
            // notifyDataSetChanged.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }
    }

    private String getDate(String date) {
        // Joins only the first three parts split on '-'. Input with fewer than three parts throws
        // ArrayIndexOutOfBoundsException, and any extra parts are dropped.
        String[] lSplit = date.split("-");
        return lSplit[0] + "/" + lSplit[1] + "/" + lSplit[2];
    }

    private String getTime(String time) {
        // Keeps hours and minutes and drops the seconds and anything after them; the input must
        // contain at least one ':' or lSplit[1] throws.
        String[] lSplit = time.split(":");
        return lSplit[0] + ":" + lSplit[1];
    }

    /**
     * Holds the three text views of one record row, looked up once for each inflated row so that
     * binding does not search the view tree again.
     */
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {
        TextView mDateTv, mTimeTv, mStateTv;

        private static MalfunctionToDoBookVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MalfunctionToDoBookVh(inflater.inflate(R.layout.malfunction_to_do_book_record_item_list, parent, false));
        }

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_to_do_book_record_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_malfunction_item_list);
        }
    }
}
