/*
 * Shows a paged list of to-do book records in a RecyclerView whose data lives in a presenter, and
 * the adapter queries that presenter by position and count. Once the view exists, the fragment
 * finds its child views, sets the toolbar title, layout manager and listeners, then asks the
 * presenter to reload the first page; every resume asks the presenter to check for a refresh. The
 * presenter reports back through the show methods, which switch a ViewAnimator among child 0 for
 * the list, 1 for loading, 2 for empty and 3 for failure. Pull-to-refresh and taps on the empty or
 * failure text reload the first page, and scrolling down to the end loads the next page.
 */
package com.welbelia.hongkong.wheelock.theIcon.fun.malfunctionToDoBook.view.page;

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

public class MalfunctionToDoBookRecordListFragment extends
        MalfunctionToDoBookBaseFragment<MalfunctionToDoBookMultiListView, MalfunctionToDoBookMultiListPresenter>
        implements MalfunctionToDoBookMultiListView {
    /**
     * Returned by the Builder as the page tag.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookRecordListFragment.class.getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private MalfunctionToDoBookListAdapter mMalfunctionToDoBookListAdapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout
                = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_malfunction_to_do_book_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_malfunction_to_do_book_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_malfunction_to_do_book_fragment);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_malfunction_to_do_book_fragment);
        mFailTv = (TextView) view.findViewById(R.id.failTv_malfunction_to_do_book_fragment);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the container adds the view itself; child lookups wait until
        // onViewCreated.
        return inflater.inflate(R.layout.malfunction_to_do_book_record_fragment_list, container, false);
    }

    @Override
    @NonNull
    public MalfunctionToDoBookMultiListPresenter createPresenter() {
        return new MalfunctionToDoBookMultiListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists; dataAction only calls initArgs, which has an empty body.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
        // Nothing to do here.
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        // getView returns the view inflated in onCreateView by the time onViewCreated runs.
        findViews(getView());
        initUI();
        // The first-page load comes after initUI because the presenter callbacks use
        // mViewAnimator, mSwipeRefreshLayout and mLayoutInflater, which are set up there.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after the reload in onViewCreated,
        // and lets the presenter decide whether to load again.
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
        // Kept for the adapter, which uses it to inflate every item holder.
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
                // Fires only on a downward scroll while the last item is visible: with 10 items,
                // first visible position 6 and 4 children on screen, 4 + 6 >= 10 calls
                // loadNextPage. It fires again on each further downward scroll event while the end
                // stays visible.
                if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager
                        .findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                    presenter.loadNextPage();
                }
            }
        });
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.reLoadFirstPage();
            }
        });
    }

    @Override
    public void afterPickEndTime(String str) {
    }

    @Override
    public void afterPickStartTime(String str) {
    }

    @Override
    public void showMalfunctionToDoBookListUi() {
        // Sets a new adapter on the first call or when the RecyclerView has none; otherwise it
        // notifies a full data change, since the adapter reads its size and items straight from
        // the presenter.
        if (mMalfunctionToDoBookListAdapter == null || mRecyclerView.getAdapter() == null) {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookListAdapter();
            mRecyclerView.setAdapter(mMalfunctionToDoBookListAdapter);
        } else {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        }
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi,
                                                     boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        if (isShowBgLoadingUi) {
            // Child 1 is the loading page and appears only on request; false keeps whichever child
            // is shown.
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            // This method only stops the pull-to-refresh spinner and never starts it; true leaves
            // the spinner as it is.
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

    /**
     * 2017-11-21
     */
    private String getDate(String date) {
        // Joins the first three dash-separated parts with slashes; input with fewer than three
        // parts throws ArrayIndexOutOfBoundsException.
        String[] lSplit = date.split("-");
        return lSplit[0] + "/" + lSplit[1] + "/" + lSplit[2];
    }

    /**
     * 11:30:20
     */
    private String getTime(String time) {
        // Keeps hours and minutes and drops the rest, so 08:05:59 becomes 08:05; input with fewer
        // than two colon-separated parts throws ArrayIndexOutOfBoundsException.
        String[] lSplit = time.split(":");
        return lSplit[0] + ":" + lSplit[1];
    }

    /**
     * ViewHolder
     */
    public static class MalfunctionToDoBookVh extends RecyclerView.ViewHolder {
        TextView mDateTv;
        TextView mTimeTv;
        TextView mStateTv;

        /**
         * Inflated without attaching, because RecyclerView attaches holder views itself.
         */
        private static MalfunctionToDoBookVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new MalfunctionToDoBookVh(
                    inflater.inflate(R.layout.malfunction_to_do_book_record_item_list, parent, false));
        }

        public MalfunctionToDoBookVh(View itemView) {
            super(itemView);
            mDateTv = (TextView) itemView.findViewById(R.id.dateTv_malfunction_to_do_book_record_list);
            mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_malfunction_item_list);
            mStateTv = (TextView) itemView.findViewById(R.id.stateTv_malfunction_item_list);
        }
    }

    /**
     * 适配器展示
     */
    public class MalfunctionToDoBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalfunctionToDoBookVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MalfunctionToDoBookVh lHolder = (MalfunctionToDoBookVh) holder;
            // Items come from the presenter by adapter position, so positions must match the
            // presenter list as of the last notify.
            MalfunctionToDoBookBean lItem = presenter.getMalfunctionToDoBookBean8Position(position);
            // Expects the date and time joined by T; the part before T goes through getDate and
            // the part after through getTime, and a value without T throws on lTs[1].
            String[] lTs = lItem.getBookTime().split("T");
            lHolder.mDateTv.setText(getDate(lTs[0]));
            lHolder.mTimeTv.setText(getTime(lTs[1]));

            // Only statuses 1 to 4 set the state text; any other value leaves mStateTv unchanged.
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
            // Asks the presenter for the count on every call, so notifyDataSetChanged in
            // showMalfunctionToDoBookListUi picks up newly loaded pages.
            return presenter.getMalfunctionToDoBookBeanListSize();
        }
    }

    /**
     * Builder
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookRecordListFragment>
            implements android.os.Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
            super();
        }

        @Override
        public MalfunctionToDoBookRecordListFragment create() {
            MalfunctionToDoBookRecordListFragment lFragment = new MalfunctionToDoBookRecordListFragment();
            // The arguments Bundle stays empty, so the fragment gets no inputs from the builder.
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

        /**
         * Android requires this static CREATOR for Parcelable; it rebuilds Builders through the
         * Parcel constructor.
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
