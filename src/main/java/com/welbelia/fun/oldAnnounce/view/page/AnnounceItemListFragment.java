/*
 * Shows one announcement class as a paged, pull-to-refresh list and opens an announcement's detail
 * page when a row is tapped. Builder writes the class name and id into the fragment arguments, and
 * createPresenter and onAttach read them back. Once the view exists, the presenter loads the first
 * page and calls back into the update, empty, loading and fail methods, which switch the
 * ViewAnimator child and refresh the adapter. The adapter keeps no data of its own: it reads the
 * count and each item from the presenter, so the presenter's list is the state both sides share.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceItemListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;
import com.github.captain_miao.recyclerviewutils.EndlessRecyclerOnScrollListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class AnnounceItemListFragment
      extends AnnounceBaseFragment<AnnounceItemListView, AnnounceItemListPresenter>
      implements AnnounceItemListView<UserInterface> {
   public static final String PAGE_TAG = AnnounceItemListFragment.class.getSimpleName();
   public static final String ANNOUNCE_CLASS_ID = "announce_class_id";
   public static final String ANNOUNCE_CLASS_NAME = "notice_class_name";

   private String mNoticeClassName;

   SwipeRefreshLayout mSwipeRefreshLayout;

   RecyclerView mRecyclerView;

   ViewAnimator mViewAnimator;

   LinearLayout mEmptyLinearLayout;

   private EstateInfoGAPresenter mEstateInfoGAPresenter;



   /**
    * Kept as a field so the refresh and empty-view handlers can call restoreStatus on the same
    * listener the RecyclerView scrolls with.
    */
   private EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener;
   private AnnounceItemListAdapter mAnnounceItemListAdapter;

   @Override
   @NonNull
   public AnnounceItemListPresenter createPresenter() {
      // Read from the arguments that Builder.create sets. Bundle.getLong returns 0 when the key is
      // absent.
      long mNoticeClassId = getArguments().getLong(ANNOUNCE_CLASS_ID);
      return new AnnounceItemListPresenter(mNoticeClassId);
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // Stores the class name before onViewCreated runs, because initViews uses it as the toolbar
      // title.
      dataAction();

      // A tracking presenter separate from the list presenter. It is attached here and detached in
      // onDetach, and it sends an enter event with the class id as text plus the class name.
      mEstateInfoGAPresenter = new EstateInfoGAPresenter(AnnounceMvpModule.getInstance()
            .getEstateCode());
      mEstateInfoGAPresenter.attachView(this);

      long mNoticeClassId = getArguments().getLong(ANNOUNCE_CLASS_ID);
      String lNoticeClassName = getArguments().getString(ANNOUNCE_CLASS_NAME);
      mEstateInfoGAPresenter.sendEstateInfoTracker_Itemlist_Enter(String.valueOf(mNoticeClassId),lNoticeClassName);
   }

   private void dataAction() {
      initArgs();
   }

   private void initArgs() {
         mNoticeClassName = getArguments().getString(ANNOUNCE_CLASS_NAME);
   }

   @Override
   public void onDetach() {
      super.onDetach();
      mEstateInfoGAPresenter.detachView(false);
   }

   @Override
   @Nullable
   public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
         @Nullable Bundle savedInstanceState) {
      View lView = inflater.inflate(R.layout.announce_fragment_item_list, container, false);
      // The fields have no binding annotations, so the views are still looked up by hand in
      // findViews.
      ButterKnife.bind(this, lView);
      return lView;
   }

   @Override
   public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      uiAction();
      // The first load starts only after uiAction has wired the views, because the presenter's
      // callbacks use mViewAnimator, mRecyclerView and mSwipeRefreshLayout.
      presenter.reLoadFirstPage();
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // With the adapter cleared, the next updateAnnounceItemListUi builds a new one and attaches
      // it to the recreated RecyclerView, rather than notifying an adapter still bound to the
      // destroyed view.
      mAnnounceItemListAdapter = null;
   }
   void uiAction(){
      initUI();
   }

   private void initUI(){
      // getView returns the view built in onCreateView, which exists because this runs from
      // onViewCreated. Order matters here: initViews sets the LinearLayoutManager that
      // setOnInteractListener later casts and hands to the scroll listener.
      findViews(getView());
      initViews();
      setOnInteractListener();
   }

   private void findViews(View view){
      mSwipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.SwipeRefreshLayout_announce_fragment_item_list);
      mRecyclerView = (RecyclerView)view.findViewById(R.id.announce_list_rv_announce_fragment_item_list);
      mViewAnimator = (ViewAnimator)view.findViewById(R.id.mViewAnimator_announce_fragment_item_list);
      mEmptyLinearLayout = (LinearLayout)view.findViewById(R.id.empty_ll_announce_fragment_item_list);
   }
   private void initViews(){
      // The toolbar manager can be null, and then the title is simply not set.
      if (getToolBarManager() != null) {
         getToolBarManager().init().setTitle(mNoticeClassName);
      }
      mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
      // 1 = vertical list divider
      mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),1));
      mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryDark);

   }
   private void setOnInteractListener(){
      mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
         @Override
         public void onRefresh() {
            presenter.reLoadFirstPage();
            // The scroll listener's status is reset together with the reload of page one.
            mEndlessRecyclerOnScrollListener.restoreStatus();
         }
      });
      LinearLayoutManager lLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
      // current_page is ignored, so the presenter decides which page comes next.
      mEndlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(lLayoutManager) {
         @Override
         public void onLoadMore(int current_page) {
            presenter.loadNextPage();
         }
      };
      mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
      // A tap on the empty or failure view retries in the same way a swipe refresh does.
      mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            presenter.reLoadFirstPage();
            mEndlessRecyclerOnScrollListener.restoreStatus();
         }
      });
   }

   @Override
   public void updateAnnounceItemListUi() {
      // Across these callbacks the children are used as 0 for the list, 1 for background loading,
      // and 2 for both the empty state and failure.
      mViewAnimator.setDisplayedChild(0);
      // The adapter is created lazily on the first data arrival. Later arrivals only notify it,
      // because it reads its data from the presenter.
      if (mAnnounceItemListAdapter == null) {
         mAnnounceItemListAdapter = new AnnounceItemListAdapter();
         mRecyclerView.setAdapter(mAnnounceItemListAdapter);
      } else {
         mAnnounceItemListAdapter.notifyDataSetChanged();
      }
   }

   @Override
   public void showEmptyAnnounceItemListUi() {
      mViewAnimator.setDisplayedChild(2);
   }

   @Override
   public void showLoadingAnnounceItemListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
      // isShowReachListEndUi is not read here. For example, (true, false, any) shows child 1 and
      // stops the swipe spinner, and (false, true, any) leaves both the animator and the spinner
      // as they are.
      if (isShowBgLoadingUi) {
         mViewAnimator.setDisplayedChild(1);
      }
      if (!isShowOverLoadingUi){
         mSwipeRefreshLayout.setRefreshing(false);
      }
   }

   @Override
   public void showFailAnnounceItemListUi() {
      mViewAnimator.setDisplayedChild(2);
   }

   @Override
   public boolean onBackPressed() {
      // The presenter's cached list is cleared before the base class handles the back press.
      presenter.clearCache();
      return super.onBackPressed();
   }

   /**
    * Receives the adapter position at click time rather than the position at bind time.
    */
   public interface ItemListClickListener {
      void onClick(int position);
   }

   public static class AnnounceItemListHolder extends RecyclerView.ViewHolder {
      private Context mContext;
      TextView mEstateTitleName;
      TextView mReleaseDate;

      public AnnounceItemListHolder(Context context, View itemView) {
         super(itemView);
         mContext = context;
         mEstateTitleName = (TextView)itemView.findViewById(R.id.tv_estateinfo_title);
         mReleaseDate= (TextView)itemView.findViewById(R.id.tv_release_date);
      }

      public void bindTo(int position,AnnounceItemListBean announceItemListBean) {
         mEstateTitleName.setText(announceItemListBean.getTitle());
         mReleaseDate.setText(Helper_Date.generateTimeTip4Style_of_time_004(mContext,announceItemListBean.getPubDate()));

         // The background resource is chosen by row parity: even positions use the platform white
         // and odd positions use the module's white resource. For example, position 3 gives
         // R.color.white.
         int backgroundColorRes = (position % 2 == 0) ? android.R.color.white : R.color.white;
         itemView.setBackgroundColor(mContext.getResources().getColor(backgroundColorRes));
      }

      private void bindListener(final ItemListClickListener listener) {
         itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // getAdapterPosition is read when the click happens, so the index matches the
               // adapter's current state even if rows have shifted since binding.
               listener.onClick(getAdapterPosition());
            }
         });
      }

      private static AnnounceItemListHolder newHolder(Context context, View view) {
         return new AnnounceItemListHolder(context, view);
      }
   }

   public class AnnounceItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         return AnnounceItemListHolder.newHolder(parent.getContext(), LayoutInflater.from(parent.getContext())
               .inflate(R.layout.announce_item_list_item, parent, false));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
         AnnounceItemListHolder lHolder = (AnnounceItemListHolder)holder;
         // Each bind fetches the row's item from the presenter by position.
         AnnounceItemListBean lItem = presenter.getAnnounceItemListBean(position);
         lHolder.bindTo(position,lItem);
         // A fresh listener is set on every bind, replacing the one left on a recycled holder.
         ItemListClickListener lItemListClickListener = new ItemListClickListener() {
            @Override
            public void onClick(int position) {
               // The item is looked up again with the click-time position instead of the bound
               // lItem.
               AnnounceItemListBean lItem = presenter.getAnnounceItemListBean(position);
               showAnnounceDetailPage(lItem);
            }
         };
         lHolder.bindListener(lItemListClickListener);
      }

      @Override
      public int getItemCount() {
         // The row count comes straight from the presenter, so notifyDataSetChanged picks up
         // whatever the presenter holds at that moment.
         return presenter.getAnnounceItemListCount();
      }
   }

   /**
    * Holds the class name and id until create places them in the arguments under the keys that
    * createPresenter and onAttach read.
    */
   public static class Builder extends AnnounceFragmentBuilder<AnnounceItemListFragment> {

      private String noticeClassName;
      private long noticeClassId;

      public Builder(Context context, String noticeClassName, long noticeClassId) {
         super(context);
         this.noticeClassId = noticeClassId;
         this.noticeClassName = noticeClassName;
      }

      @Override
      public AnnounceItemListFragment create() {
         AnnounceItemListFragment lFragment = new AnnounceItemListFragment();
         Bundle lArgs = new Bundle();
         lArgs.putString(ANNOUNCE_CLASS_NAME, noticeClassName);
         lArgs.putLong(ANNOUNCE_CLASS_ID,noticeClassId);
         lFragment.setArguments(lArgs);
         return lFragment;
      }

      @Override
      public String getPageTag() {
         return PAGE_TAG;
      }
   }

   private void showAnnounceDetailPage(AnnounceItemListBean item){
      // A null item does nothing, so no detail page opens.
      if(item != null){
         long lNoticeId = item.getNoticeId();
         // A source label passed to the detail page along with the notice id.
         String lActionSource = "Itemlist";
         getContainerView()
               .showAnnounceDetailPage(getActivity(), this,lActionSource,lNoticeId)
               .subscribe(new Action1<Result<AnnounceItemListFragment>> () {
                  @Override
                  public void call(Result<AnnounceItemListFragment> announceItemListFragmentResult) {

                  }
               }, new Action1<Throwable>() {
                  @Override
                  public void call(Throwable throwable) {
                     throwable.printStackTrace();
                  }
               });
      }
   }
}
