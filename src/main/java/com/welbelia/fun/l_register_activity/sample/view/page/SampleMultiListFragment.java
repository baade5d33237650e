/*
 * Paged, pull-to-refresh list of samples. The fragment holds no list data: the adapter asks the
 * presenter for the item count and for the SampleBean at each position, and passes taps back as
 * positions. Loading starts on view creation, on swipe refresh, on a tap on the empty or failure
 * text, and on resume through checkRefresh. Scrolling down until the last item is visible asks for
 * the next page. The presenter answers through the SampleMultiListView methods, which switch the
 * ViewAnimator among children 0 to 3 for list, loading, empty and failure.
 */
package com.welbelia.fun.l_register_activity.sample.view.page;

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
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.presenter.SampleMultiListPresenter;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleBaseFragment;
import com.welbelia.fun.l_register_activity.sample.view.base.SampleFragmentBuilder;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * Sample列表
 */
public class SampleMultiListFragment extends SampleBaseFragment<SampleMultiListView, SampleMultiListPresenter>
        implements SampleMultiListView {
    /**
     * Simple class name, returned by the Builder as the page tag.
     */
    public static final String PAGE_TAG = SampleMultiListFragment.class.getSimpleName();

    /**
     * Found in findViews from the fragment layout, so these views are null before onViewCreated.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;

    /**
     * Kept in a field because the scroll listener reads its positions to detect the end of the
     * list.
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created in initViews and used by the adapter to inflate every row.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Created the first time the list is shown and reused after that.
     */
    private SampleListAdapter mSampleListAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sample_fragment_list, container, false);
    }

    @Override
    @NonNull
    public SampleMultiListPresenter createPresenter() {
        return new SampleMultiListPresenter("YOUR_APP_MERCHANT_ID");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs after the base onAttach has checked the host activity.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Must follow super, which sets mToolBarManager before initViews sets the title.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Requested only after the listeners are registered, so the refresh and scroll handlers
        // exist before any data arrives.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 检查刷新数据
        presenter.checkRefresh();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_sample_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_sample_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_sample_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_sample_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_sample_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        mToolBarManager.setTitle("Sample title");
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // A swipe refresh always reloads from the first page.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging. Upward scrolls and calls with dy of 0
                // never do.
                if (dy > 0) {
                    // When the first visible position plus the visible child count reaches the
                    // item count, the last row is on screen. For example, with 20 items, first
                    // visible 12 and 8 children, 12 + 8 = 20 ≥ 20, so the next page is requested.
                    // With first visible 11, 19 < 20 and nothing happens. This can fire on several
                    // consecutive scroll events while the end stays visible.
                    if (mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition() >= mLinearLayoutManager.getItemCount()) {
                        presenter.loadNextPage();
                    }
                }
            }
        });

        // The empty text and the failure text both act as retry buttons that reload the first
        // page.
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
    public void showSampleListUi() {
        mViewAnimator.setDisplayedChild(0);
        if (mSampleListAdapter != null && mRecyclerView.getAdapter() != null) {
            mSampleListAdapter.notifyDataSetChanged();
        } else {
            mSampleListAdapter = new SampleListAdapter();
            mRecyclerView.setAdapter(mSampleListAdapter);
        }
    }

    @Override
    public void showLoadingSampleListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // A true isShowBgLoadingUi switches to the loading child, and false keeps the current
        // child. A false isShowOverLoadingUi stops the swipe spinner, and true leaves the spinner
        // as it is.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptySampleListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailSampleListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedSampleUiAction(SampleBean sampleBean) {
        // Reports the selection by showing the sample's name as an info message.
        showInfo(sampleBean.getChiName());
    }

    /**
     * Reads the count and the items from the presenter at bind time, so notifyDataSetChanged shows
     * whatever the presenter currently holds.
     */
    public class SampleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return SampleVh.newHolder(mLayoutInflater, parent);

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final SampleVh lHolder = (SampleVh) holder;
            // The position ranges from 0 to the presenter's count minus one, because getItemCount
            // returns that count.
            SampleBean lItem = presenter.getSampleBean8Position(position);
            lHolder.mTitleTv.setText(lItem.getChiName());

            // Every row loads the same fixed image address through ImageBuilder, whatever the
            // item.
            new ImageBuilder()
                    .display(lHolder.mIv, "http://imgsrc.baidu.com/forum/w%3D580/sign"
                            + "=2e07200d8301a18bf0eb1247ae2e0761/3dc0912397dda14408e7ca93b6b7d0a"
                            + "20cf48638.jpg");
            // A new listener is set on every bind and replaces the one left from the row's
            // previous item.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not when it was bound, so the
                    // tap follows the row's current place in the list. During a pending layout
                    // update this can be NO_POSITION (-1).
                    presenter.selectSample(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Delegates to the presenter so the row count always matches its data.
            return presenter.getSampleBeanListCount();
        }
    }

    /**
     * Holds one row's image and title views, found once when the holder is created.
     */
    public static class SampleVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;

        private static SampleVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            // Inflates with attachToRoot false, so RecyclerView attaches the row itself.
            return new SampleVh(inflater.inflate(R.layout.sample_item_list, parent, false));
        }

        public SampleVh(View itemView) {
            super(itemView);
            mTitleTv = (TextView) itemView.findViewById(R.id.title_tv_sample_item_list);
            mIv = (ImageView) itemView.findViewById(R.id.icon_iv_sample_item_list);
        }

        public void bindTo(SampleBean memberBean) {

        }

    }

    /**
     * Builds the list fragment, which needs no arguments. As a Parcelable it writes and reads
     * nothing.
     */
    public static class Builder extends SampleFragmentBuilder<SampleMultiListFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public SampleMultiListFragment create() {
            SampleMultiListFragment lFragment = new SampleMultiListFragment();
            // An empty Bundle is still set, so getArguments() is non-null for fragments made here.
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
         * Rebuilds a Builder through the Parcel constructor, which reads nothing from the source.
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
