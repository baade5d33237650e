/*
 * Shows one announcement category as a vertical list with pull-to-refresh, load-more on scroll,
 * and tap-to-open detail. onAttach sets up a tracking presenter and sends a list-enter event with
 * the class id and name. onViewCreated finds the views, wires the listeners and asks the list
 * presenter for the first page. The presenter's callbacks switch the ViewAnimator between child 0
 * (list), 1 (background loading) and 2 (empty or failure). The adapter takes its count and beans
 * straight from the presenter, and AnnounceItemListHolder fills rows according to the module's
 * announce config. Back press clears the presenter's cache.
 */
package com.welbelia.fun.universalAnnounce.view.page;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.R;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.presenter.AnnounceListPresenter;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceItemListView;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

/**
 * RecyclerView
 */
public class AnnounceVerticalListFragment extends AnnounceBaseFragment<AnnounceItemListView, AnnounceListPresenter> implements AnnounceItemListView<UserInterface> {

    // ------------------------- Static instances ------------------------ //
    public static final String ARG_noticeClassId = "announce_class_id";
    /**
     * Argument keys shared by Builder.create and the readers in this class; both values are stored
     * as Strings.
     */
    public static final String ARG_noticeClassName = "notice_class_name";
    public static final String PAGE_TAG = AnnounceVerticalListFragment.class.getSimpleName();

    // ------------------------- Ui instances ------------------------ //
    SwipeRefreshLayout mSwipeRefreshLayout;

    RecyclerView mRecyclerView;

    ViewAnimator mViewAnimator;

    LinearLayout mEmptyLinearLayout;

    // ------------------------- Tool instances ------------------------ //
    private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Created on the first update after each view creation and nulled in onDestroyView, so a
     * recreated view gets a new adapter attached to its new RecyclerView.
     */
    private AnnounceItemListAdapter mAnnounceItemListAdapter;

    /**
     * Tracking presenter that lives from onAttach to onDetach and is scoped to the module's
     * current estate id.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    @NonNull
    @Override
    public AnnounceListPresenter createPresenter() {
        // Parses the String id argument, so "7" becomes 7L; a missing or non-numeric value makes
        // parseLong throw.
        long lNoticeClassId = Long.parseLong(getArguments().getString(ARG_noticeClassId));
        return new AnnounceListPresenter(lNoticeClassId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
        //for分類列表進入事件追蹤
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(UniversalAnnounceModule.getInstance().getEstateId());
        // The view is attached before the tracker call below is made.
        mEstateInfoGAPresenter.attachView(AnnounceVerticalListFragment.this);

        // the class id is stored as a String argument
        String lNoticeClassId = getArguments().getString(ARG_noticeClassId);
        String lNoticeClassName = getArguments().getString(ARG_noticeClassName);

        // Sends the raw argument strings, unparsed, as the list-enter event.
        mEstateInfoGAPresenter.sendEstateInfoTracker_Itemlist_Enter(lNoticeClassId,lNoticeClassName);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the attachView made in onAttach.
        mEstateInfoGAPresenter.detachView(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout holds the swipe layout, recycler, animator and empty view that findViews
        // looks up by id.
        return inflater.inflate(R.layout.universal_announce_fragment_item_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        uiAction();

        // The first load is requested only after the listeners exist, so a refresh started later
        // can reset mEndlessRecyclerOnScrollListener.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next view's first update create and attach a fresh one
        // instead of notifying an adapter tied to the destroyed RecyclerView.
        mAnnounceItemListAdapter = null;
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        // Must run first, because initViews and setOnInteractListener dereference the fields it
        // sets.
        findViews(getView());
        initViews();
        setOnInteractListener();
    }

    private void findViews(View view) {
        mSwipeRefreshLayout = ((SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_announce_fragment_item_list));
        mRecyclerView = ((RecyclerView) view.findViewById(R.id.announce_list_rv_announce_fragment_item_list));
        mViewAnimator = ((ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_item_list));
        mEmptyLinearLayout = ((LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_item_list));
    }

    private void initViews() {
        // title
        if (getToolBarManager() != null) {
            String lNoticeClassName = getArguments().getString(ARG_noticeClassName);
            getToolBarManager().init().setTitle(lNoticeClassName);
        }
        // recyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // pull-to-refresh view
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);
    }


    /**
     * Pull-to-refresh and the empty-view tap both reload page one, then call restoreStatus on the
     * load-more listener. These callbacks fire only on user action after this method finishes, so
     * that field is already assigned when they run.
     */
    private void setOnInteractListener() {
        /**
         * 下拉刷新
         */
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 重新加载
                presenter.reLoadFirstPage();
                // 使用-上拉加载更多
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
        /**
         * 上拉加载更多
         */
        LinearLayoutManager lLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // The cast relies on the LinearLayoutManager set in initViews. The listener calls
        // onLoadMore when scrolling nears the end, and each call asks the presenter for the next
        // page.
        mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // 加载下一页
                presenter.loadNextPage();
            }
        };
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        /**
         * 點擊刷新
         */
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                presenter.reLoadFirstPage();
                // 使用-上拉加载更多
                mEndlessRecyclerOnScrollListener.restoreStatus();
            }
        });
    }

    @Override
    public void updateAnnounceItemListUi() {
        // The list child is shown on every update, whether the adapter is new or reused.
        mViewAnimator.setDisplayedChild(0);
        // The adapter is created on each view's first update. Later updates reuse it and refresh all
        // rows rather than replacing it.
        if (mAnnounceItemListAdapter == null) {
            mAnnounceItemListAdapter = new AnnounceItemListAdapter();
            mRecyclerView.setAdapter(mAnnounceItemListAdapter);
        } else {
            mAnnounceItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyAnnounceItemListUi() {
        // Empty and failure states share child 2; tapping mEmptyLinearLayout reloads the first
        // page.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showLoadingAnnounceItemListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // A background load shows the loading child. When the over-loading flag is false the swipe
        // spinner is stopped; when it is true its state is left unchanged. The reach-end flag is
        // not read here.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showFailAnnounceItemListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public boolean onBackPressed() {
        // The cache is cleared before delegating, so it is dropped whatever super returns.
        presenter.clearCache();
        return super.onBackPressed();
    }

    // ------------------------- AnnounceFragmentBuilder ------------------------ //
    public static class Builder extends AnnounceFragmentBuilder<AnnounceVerticalListFragment> implements Parcelable {

        private String noticeClassName;
        private String noticeClassId;

        public Builder(Context context,
                       String noticeClassName,
                       String noticeClassId) {

            super(context);
            this.noticeClassId = noticeClassId;
            this.noticeClassName = noticeClassName;
        }

        @Override
        public AnnounceVerticalListFragment create() {
            // Each call makes a new fragment with the name and id stored as String arguments under
            // the shared keys.
            AnnounceVerticalListFragment lFragment = new AnnounceVerticalListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_noticeClassName, noticeClassName);
            lArgs.putString(ARG_noticeClassId, noticeClassId);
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
            // Written in the same order that Builder(Parcel) reads them: name, then id.
            dest.writeString(this.noticeClassName);
            dest.writeString(this.noticeClassId);
        }

        protected Builder(Parcel in) {
            this.noticeClassName = in.readString();
            this.noticeClassId = in.readString();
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

    // ------------------------- AnnounceItemListAdapter ------------------------ //
    public class AnnounceItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each holder keeps the parent's context for resources and date formatting.
            return AnnounceItemListHolder.newHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.universal_announce_item_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AnnounceItemListHolder lHolder = ((AnnounceItemListHolder) holder);

            // The row is bound to the presenter's bean at this adapter position.
            AnnounceBean lItem = presenter.getAnnounceItemListBean(position);
            lHolder.bindTo(position, lItem);

            // A new listener is made on each bind. On click it looks the bean up again by the
            // holder's current adapter position, not the bound one, and does nothing when the bean
            // is null.
            ItemListClickListener lItemListClickListener = new ItemListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceBean lItem = presenter.getAnnounceItemListBean(position);
                    if (lItem != null) {
                        // The notice id is turned into a String before the detail page is opened.
                        showAnnounceDetailPage(getActivity(), String.valueOf(lItem.getNoticeId()));
                    }
                }
            };
            lHolder.bindListener(lItemListClickListener);
        }

        @Override
        public int getItemCount() {
            // The count is read live from the presenter, so notifyDataSetChanged in
            // updateAnnounceItemListUi reflects each loaded page.
            return presenter.getAnnounceItemListCount();
        }
    }

    // ------------------------- RecyclerView.ViewHolder ------------------------ //
    public interface ItemListClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onClick(int position);
    }

    public static class AnnounceItemListHolder extends RecyclerView.ViewHolder {
        /**
         * Context used for colour lookup and date text.
         */
        private Context mContext;

        TextView mEstateTitleName; //公告標題
        TextView mReleaseDate; //公告時間
        ImageView mNewTagIv; //new圖示
        ImageView mEmergencyTagIv; //急件

        public AnnounceItemListHolder(Context context, View itemView) {
            super(itemView);
            mContext = context;
            mEstateTitleName = (TextView) itemView.findViewById(R.id.tv_estateinfo_title);
            mReleaseDate = (TextView) itemView.findViewById(R.id.tv_release_date);
            mNewTagIv = (ImageView) itemView.findViewById(R.id.NewTagIv_universal_announce_item_list_item);
            mEmergencyTagIv = (ImageView) itemView.findViewById(R.id.EmergencyTagIv_universal_announce_item_list_item);
        }

        public void bindTo(int position, AnnounceBean announceBean) {

            mEstateTitleName.setText(announceBean.getTitle());

            // 顯示時間
            boolean lShowPublishTime_itemList = UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowPublishTime_ItemList();
            // The date row is hidden entirely when the config turns item-list publish time off,
            // and its text is set only when shown.
            SysRes.setVisibleOrGone(mReleaseDate, lShowPublishTime_itemList);

            if (lShowPublishTime_itemList) {
                mReleaseDate.setText(AnnounceDataManager.generateTimeTip4Style_of_time_003(mContext, announceBean.getPubDate()));
            }

            //隔行變色
            int i = (position % 2 == 0 ? android.R.color.white : R.color.colorPrimary);
            itemView.setBackgroundColor(mContext.getResources().getColor(i));

            //判斷是否有顯示NEW和急件
            boolean lShowNewEmergencyTag_itemList = UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowNewEmergencyTag_ItemList();
            //new
            SysRes.setVisibleOrGone(mNewTagIv, lShowNewEmergencyTag_itemList);
            //急件
            SysRes.setVisibleOrGone(mEmergencyTagIv, lShowNewEmergencyTag_itemList);
        }

        private void bindListener(ItemListClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at click time, so it reflects any shifts in the list
                    // since the row was bound.
                    listener.onClick(getAdapterPosition());
                }
            });
        }

        /**
         * Factory used by onCreateViewHolder; it passes the context and inflated row through to
         * the constructor.
         */
        private static AnnounceItemListHolder newHolder(Context context, View view) {
            return new AnnounceItemListHolder(context, view);
        }
    }

}
