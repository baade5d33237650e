/*
 * Shows one state's defect follow-up records as a paged, pull-to-refresh list and lets the user
 * open a record, start a new one or edit or delete an unsaved local one. The list data lives in
 * RepairMultiListPresenter, built from the RepairStateBean that Builder stores in the fragment
 * arguments. That presenter drives the screen through the RepairMultiListView callbacks, which
 * switch a ViewAnimator between list, loading, empty and fail children, and the adapter reads
 * items and counts straight from it. A second presenter, FulNewMatterPresenter, is created in
 * createPresenter and attached in onViewCreated, so createPresenter must run first. A static flag
 * lets other code ask for one reload at the next onResume.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.RepairMultiListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Acts as the view for both presenters: the list presenter calls the show*Ui list methods, and
 * FulNewMatterPresenter calls showAddNewRecordUi, showDeleteNewRecordUi and
 * showRecordOperationSelectUi.
 */
public class DefectMultiListFragment
        extends RepairBaseFragment<RepairMultiListView, RepairMultiListPresenter>
        implements RepairMultiListView
                , FulNewMatterView{

    /**
     * Fragment tag that Builder.getPageTag returns; it is the simple class name.
     */
    public static final String PAGE_TAG = DefectMultiListFragment.class.getSimpleName();

    /**
     * Bundle key under which Builder.create stores the RepairStateBean and createPresenter reads
     * it back.
     */
    public static final String ARG_StateBean = "ARG_StateBean";
    /**
     * Static, so every instance shares it. setUpdateOnceOnResume sets it, callUpdateOnceOnResume
     * reloads once and clears it, and while it is true act4ResultFromDetail skips its own reload.
     */
    private static boolean sUpdateOnceOnResume;
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private RepairListAdapter mRepairListAdapter;
    /**
     * True while there are no unsaved local items to show. showEmptyRepairListUi shows mEmptyTv
     * only when it is true; updateLocalMatterItemUi sets it and showDeleteNewRecordUi resets it to
     * true.
     */
    private boolean mNotShowLocalMattersLy = true;
    /**
     * Lets the first empty result of this instance open the editor by itself;
     * showEmptyRepairListUi clears it after that first result.
     */
    private boolean mAutoGo2NewMatterPage = true;
    private FulNewMatterPresenter mFulNewMatterPresenter;
    /**
     * Kept so a later call can show the same dialog again instead of building a new one.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    /**
     * Banner for unsaved local items, with its count text below; updateLocalMatterItemUi controls
     * both.
     */
    LinearLayout mUnSavedDefectItemLy;
    TextView mUnSavedDefectItemCntTv;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_list, container, false);
    }

    @Override
    @NonNull
    public RepairMultiListPresenter createPresenter() {
        // getArguments returns null for a fragment created without arguments, so the fragment must
        // come from Builder.create, or this line throws.
        RepairStateBean lStateBean = (RepairStateBean) getArguments().getSerializable(ARG_StateBean);
        mFulNewMatterPresenter = new FulNewMatterPresenter();
        // The state bean is the only data the list presenter gets from this fragment.
        return new RepairMultiListPresenter(lStateBean, "-1");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs dataAction on attach, before any view exists, so nothing it calls may touch views.
        dataAction();
    }

    void dataAction(){
        initArgs();
    }

    private void initArgs(){
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView is already set when onViewCreated runs, so uiAction can look up the views from
        // it.
        uiAction();
        // Attached only after uiAction has found the views, because this presenter's callbacks
        // write to them.
        mFulNewMatterPresenter.attachView(this);
    }

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    Button mNewDefectBtn;

    void uiAction(){
        findViews(getView());
        initUI();
        // Views are found and listeners wired before the first load, since the presenter's
        // callbacks use those fields.
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter is asked to check for a refresh each time the page returns to the
        // foreground.
        presenter.checkRefresh();

        //umeng应用统计 open 开始
        MobclickAgent.onPageStart("\u9879\u76ee\u8ddf\u8fdb\u8868\u8bb0\u5f55");
        MobclickAgent.onResume(getActivity());
        //umeng应用统计 open 结束

        callUpdateOnceOnResume();
        // Runs after any pending one-time reload, so the unsaved-items banner reflects edits made
        // on other pages.
        updateLocalMatterItemUi();
        
    }

    @Override
    public void onPause() {
        super.onPause();
        //umeng应用统计 close 开始
        MobclickAgent.onPageEnd("\u9879\u76ee\u8ddf\u8fdb\u8868\u8bb0\u5f55");
        MobclickAgent.onPause(getActivity());
        //umeng应用统计 close 结束
    }

    /**
     * The casts assume the layout ful_defect_fragment_list holds views of these types under these
     * ids.
     */
    private void findViews(View view) {
        mUnSavedDefectItemLy = (LinearLayout) view.findViewById(R.id.unSaved_defect_item_ly);
        mUnSavedDefectItemCntTv = (TextView) view.findViewById(R.id.RefSumTv_defect_list_top);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_repair_fragment_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_repair_fragment_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_repair_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_repair_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_repair_fragment_list);
        mNewDefectBtn = (Button) view.findViewById(R.id.newDefectBtn_ful_defect_fragment_list);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.ful_defect_Ful_records);

        // The same manager is read by the scroll listener to detect the end of the list.
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Used by the adapter to inflate item holders, so it must be set before showRepairListUi
        // creates the adapter.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down always restarts paging from the first page.
                presenter.reLoadFirstPage();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                        // Loads more only while scrolling down and the last visible row reaches
                        // the end: with 5 visible rows, the first visible at 15 and 20 items, 5 +
                        // 15 = 20 >= 20 triggers loadNextPage. It can fire on several scroll
                        // events in a row while the end stays visible.
                        if (dy > 0 && mLinearLayoutManager.getChildCount() + mLinearLayoutManager.findFirstVisibleItemPosition()
                                >= mLinearLayoutManager.getItemCount()) {
                            //中文 请求下一页数据
                            //English request for next page datas
                            presenter.loadNextPage();
                        }
                    }
                }
        );
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty hint retries the first page.
                presenter.reLoadFirstPage();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the failure text retries the first page.
                presenter.reLoadFirstPage();
            }
        });
        mNewDefectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creating a record goes through FulNewMatterPresenter, not the list presenter.
                mFulNewMatterPresenter.addNewRecord();
            }
        });
    }

    @Override
    public void showGetRepairListFirstPageSuccUi() {

    }

    @Override
    public void showRepairListUi() {
        // A new adapter is made on the first call or when the RecyclerView has none. Later calls
        // only notify, because the adapter reads its data straight from the presenter.
        if (mRepairListAdapter == null || mRecyclerView.getAdapter() == null) {
            mRepairListAdapter = new RepairListAdapter();
            mRecyclerView.setAdapter(mRepairListAdapter);
        } else {
            mRepairListAdapter.notifyDataSetChanged();
        }

        boolean lB = false;
        try {
            // True when the first record is not waiting for submission. On an empty list get(0)
            // throws, and the catch leaves false.
            lB = presenter.getRepairBeanList().get(0).getStatus() != DefectBean.DEFECT_STATE_toBeSubmit;
        } catch (Exception e) {
            lB = false;
        }
        List<DefectBean> lRepairBeanList = presenter.getRepairBeanList();
        // An empty list also allows the button: [] gives false from the catch, then size 0 turns
        // it true.
        lB |= lRepairBeanList.size() == 0;

        SysRes.setVisibleOrGone(mNewDefectBtn, lB);

        // Sets the toolbar's right image and its click handler, which opens the malfunction to-do
        // book record list page; showRightImg(false) hides the image.
        getToolBarManager()
                .showRightImg(false)
                .setRightImage(R.mipmap.booking_record_ic)
                .clickGetMalfunctionToDoBook(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getContainerView().showMalfunctionToDoBookRecordListPage(getActivity());
                    }
                });

        boolean lShowAddItemBtn = isShowAddItemBtn();
        // Applies the isShowAddItemBtn rule, which is the same as the rule computed above.
        SysRes.setVisibleOrGone(mNewDefectBtn, lShowAddItemBtn);
        // The banner depends on the same rule, so it is refreshed whenever the list is redrawn.
        updateLocalMatterItemUi();

        // Child 0 is the list; the other show methods use 1 for loading, 2 for empty and 3 for
        // failure.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Returns true when the list is empty or its first record is not in the toBeSubmit state.
     * Example: [toBeSubmit, done] gives false; [done] gives true; [] throws in get(0), the catch
     * gives false, and size 0 then gives true.
     */
    private boolean isShowAddItemBtn() {
        boolean lShowAddItemBtn = false;
        try {
            lShowAddItemBtn = presenter.getRepairBeanList().get(0).getStatus() != DefectBean.DEFECT_STATE_toBeSubmit;
        } catch (Exception e) {
            lShowAddItemBtn = false;
        }
        List<DefectBean> lRepairBeanList = presenter.getRepairBeanList();
        lShowAddItemBtn |= lRepairBeanList.size() == 0;
        return lShowAddItemBtn;
    }

    private void updateLocalMatterItemUi() {
        try {
            // Any exception in this block, for example from reading the cache, is printed and
            // ignored, which leaves the banner as it was last set.
            final FulMatter lMLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
            boolean lShowAddItemBtn = isShowAddItemBtn();
            // The banner shows only when the add button would show and a local FulMatter exists in
            // the cache.
            boolean lShowLocalMattersImg = lShowAddItemBtn && lMLocalFulMatter != null;
            SysRes.setVisibleOrGone(mUnSavedDefectItemLy, lShowLocalMattersImg);
            if (lShowLocalMattersImg) {
                ArrayList<FulItem> lMatterList = lMLocalFulMatter.getMatterList();
                // Stored in the field as well, because showEmptyRepairListUi uses it to decide on
                // the empty hint.
                mNotShowLocalMattersLy = lMatterList == null || lMatterList.size() <= 0;
                if (mNotShowLocalMattersLy) {
                    SysRes.setVisibleOrGone(mUnSavedDefectItemLy, false);
                } else {
                    // The count is formatted into ful_defect_RefSum2 with getItemListCount.
                    String lMatterSum = String.format(getString(R.string.ful_defect_RefSum2), lMLocalFulMatter.getItemListCount());
                    mUnSavedDefectItemCntTv.setText(lMatterSum);
                    mUnSavedDefectItemLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping the banner opens the editor on the local record, the same as
                            // the automatic first-empty path.
                            showAddNewRecordUi();
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first bean whose submit key is 1; an empty list gives false.
     */
    private boolean isIncludeToBeAssessed(List<DefectBean> repairBeanList) {
        for (DefectBean lDefectBean : repairBeanList) {
            if(lDefectBean.getSubmitKey() == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public void showLoadingRepairListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi) {
        // A background load switches to the loading child. The swipe spinner is stopped whenever
        // isShowOverLoadingUi is false, so the presenter must pass false once a pull-to-refresh
        // ends, or the spinner keeps turning.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
        if (!isShowOverLoadingUi) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showEmptyRepairListUi() {

        if(mAutoGo2NewMatterPage) {
            // The editor opens on its own only when the presenter really holds no records. The
            // flag is cleared either way, so this happens at most once per instance.
            if(presenter.getRepairBeanListSize() == 0) {
                showAddNewRecordUi();
            }
            mAutoGo2NewMatterPage = false;
        }

        // Child 2 is the empty view.
        mViewAnimator.setDisplayedChild(2);
        // The empty hint shows only when the last updateLocalMatterItemUi found no unsaved local
        // items.
        SysRes.setVisibleOrGone(mEmptyTv, mNotShowLocalMattersLy);
    }

    @Override
    public void showFailRepairListUi() {
        // Child 3 is the failure view; tapping mFailTv there reloads the first page.
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedRepairUiAction(DefectBean repairBean) {
        // Opens the detail page through rx_activity_result. result.targetUI() is used instead of
        // this because the library hands back the fragment instance that is current when the
        // result arrives. Only RESULT_OK acts, other codes are ignored, and errors are printed.
        getContainerView()
                .showFulDetailPage(getActivity(), this, repairBean.getMalfunctionId()
                ).subscribe(new Action1<Result<DefectMultiListFragment>>() {
            @Override
            public void call(Result<DefectMultiListFragment> result) {
                switch (result.resultCode()) {
                    case Activity.RESULT_OK:
                        result.targetUI().act4ResultFromDetail();
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    private void act4ResultFromDetail() {
        // When a one-time reload is pending, the reload in onResume handles it, so this skips a
        // second reload of the first page.
        if (!sUpdateOnceOnResume) {
            presenter.reLoadFirstPage();
        }
    }

    @Override
    public void showAddNewRecordUi() {
        // Opens the editor for the local record; only RESULT_OK reloads the list, through targetUI
        // for the same reason as in showSelectedRepairUiAction.
        getContainerView()
                .showDefectEditor(getActivity(), this, "id_local_Record", false)
                .subscribe(new Action1<Result<DefectMultiListFragment>>() {
                    @Override
                    public void call(Result<DefectMultiListFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result.targetUI().presenter.reLoadFirstPage();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void showDeleteNewRecordUi() {
        // Updates the banner count first, then forces the flag to true so that an empty result
        // after the reload shows the empty hint, and reloads the first page.
        updateLocalMatterItemUi();// 4update number of un-saved new record
        mNotShowLocalMattersLy = true;
        presenter.reLoadFirstPage();
    }

    @Override
    public void showRecordOperationSelectUi(String title,
                                            String editItemStr,
                                            String deleteItemStr,
                                            String cancelItemStr,
                                            final FulNewMatterPresenter.RecordOperationSelectListener selectListener) {
        // If a dialog exists and is hidden, the old one is shown again with the title, button
        // texts and listener from its first build; the arguments of this call are not applied. A
        // new dialog is built only on the first call or while one is showing.
        if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            // Only two buttons are passed, so index 0 is edit and any other index is delete.
            String[] lLBtnTexts = new String[]{editItemStr, deleteItemStr};
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), lLBtnTexts, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(title);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int i) {
                    if (i == 0) {
                        selectListener.selectEdit();
                    } else {
                        selectListener.selectDelete();
                        // After a delete the list and the button and banner rules are redrawn at
                        // once from the presenter's current data.
                        showRepairListUi();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    // Cancel is forwarded to the presenter's listener.
                    selectListener.selectCancel();
                }
            }).show();
        }
    }

    /**
     * Static, so the next onResume of any instance reloads once.
     */
    public static void setUpdateOnceOnResume(boolean updateOnceOnResume) {
        sUpdateOnceOnResume = updateOnceOnResume;
    }

    private void callUpdateOnceOnResume() {
        if (sUpdateOnceOnResume)
        {
            // The flag is cleared after the reload so that later resumes do not reload again.
            presenter.reLoadFirstPage();
            sUpdateOnceOnResume = false;
        }
    }

    //
    // 中文 一个 申报记录的 ViewHolder
    // English view holder for one repair item
    //
    public static class RepairVh extends RecyclerView.ViewHolder {

        TextView mRefNoTv;
        ImageView mRefStateIv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;
        TextView mRefSubmitTimeTv;
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;
        TextView mEstimatedCompletionTimeTv;
        TextView mRefFinishTimeTv;
        LinearLayout mRefStateLl;

        /**
         * Each Ll row wraps one label and value, so binding can hide a whole row with one call.
         */
        LinearLayout mRefNoLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;

        /**
         * Inflates with the parent for layout parameters but does not attach, as RecyclerView
         * requires.
         */
        @NonNull
        private static RepairVh newHolder(LayoutInflater in, ViewGroup parent) {
            return new RepairVh(in.inflate(R.layout.ful_defect_item_list, parent, false));
        }

        /**
         * Each view is looked up once per holder, so binding does not search the tree again.
         */
        public RepairVh(View itemView) {
            super(itemView);

            mRefNoTv = (TextView) itemView.findViewById(R.id.RefNoTv_defect_item_list);
            mRefStateIv = (ImageView) itemView.findViewById(R.id.RefStateIv_defect_item_list);
            mRefStateTv = (TextView) itemView.findViewById(R.id.RefStateTv_defect_item_list);
            mLastUpdateTimeTv = (TextView) itemView.findViewById(R.id.LastUpdateTimeTv_defect_item_list);
            mRefSubmitTimeTv = (TextView) itemView.findViewById(R.id.RefSubmitTimeTv_defect_item_list);
            mRefSumTv = (TextView) itemView.findViewById(R.id.RefSumTv_defect_item_list);
            mRemainingSubmitDaysTv = (TextView) itemView.findViewById(R.id.RemainingSubmitDaysTv_defect_item_list);
            mEstimatedCompletionTimeTv = (TextView) itemView.findViewById(R.id.EstimatedCompletionTimeTv_defect_item_list);
            mRefFinishTimeTv = (TextView) itemView.findViewById(R.id.RefFinishTimeTv_defect_item_list);
            mRefStateLl = (LinearLayout) itemView.findViewById(R.id.RefStateLl_defect_item_list);

            mRefNoLl = (LinearLayout) itemView.findViewById(R.id.RefNoLl_defect_item_list);
            mLastUpdateTimeLl = (LinearLayout) itemView.findViewById(R.id.LastUpdateTimeLl_defect_item_list);
            mRefSubmitTimeLl = (LinearLayout) itemView.findViewById(R.id.RefSubmitTimeLl_defect_item_list);
            mRefSumLl = (LinearLayout) itemView.findViewById(R.id.RefSumLl_defect_item_list);
            mRemainingSubmitDaysLl = (LinearLayout) itemView.findViewById(R.id.RemainingSubmitDaysLl_defect_item_list);
            mEstimatedCompletionTimeLl = (LinearLayout) itemView.findViewById(R.id.EstimatedCompletionTimeLl_defect_item_list);
            mRefFinishTimeLl = (LinearLayout) itemView.findViewById(R.id.RefFinishTimeLl_defect_item_list);
        }
    }

    //
    // 中文 申报记录 列表 的 适配器
    // English repair list adapter
    //
    public class RepairListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Depends on mLayoutInflater from initViews, which runs before the adapter exists.
            return RepairVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RepairVh lHolder = (RepairVh) holder;

            // Items come from the presenter by position, and getItemCount also comes from the
            // presenter, so the two stay in step.
            DefectBean item = presenter.getRepairBean8Position(position);

            // The helper returns a string resource id for the owner-facing state name, which
            // getString resolves.
            int lResId = DefectBeanHelper.getOwnerStateName(item);
            String lState = getString(lResId);
            lHolder.mRefStateTv.setText(lState);

            lResId = getOwnerStateDrawable(item);
            lHolder.mRefStateIv.setImageResource(lResId);

            String lRefNo = item.getMalfunctionNo();
            lHolder.mRefNoTv.setText(lRefNo);

            boolean lIfRefNoVisible = false;
            // The reference-number row is hidden for every item; its text is still set above.
            SysRes.setVisibleOrGone(lHolder.mRefNoLl, lIfRefNoVisible);

            // Formats with the pattern yyyy-MM-dd HH:mm, a 24-hour time.
            String lLastUpdateTime = item.getLastUpdateTime().toString("yyyy-MM-dd HH:mm");
            lHolder.mLastUpdateTimeTv.setText(lLastUpdateTime);

            // Passes the status with eight per-state values; only the first is true, so the
            // last-update row shows only for the state in that slot.
            boolean lIfLastUpdateTimeVisible = DefectBeanHelper.getObj8State(
                    item.getStatus(),
                    true,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false,
                    false
            );
            SysRes.setVisibleOrGone(lHolder.mLastUpdateTimeLl, lIfLastUpdateTimeVisible);

            String lRefSubmitTime = item.getAddTime().toString("yyyy-MM-dd HH:mm");
            lHolder.mRefSubmitTimeTv.setText(lRefSubmitTime);

            // The opposite of the last-update row: false in the first slot and true in the other
            // seven, so exactly one of the two time rows is visible.
            boolean lIfSubmitTimeVisible = DefectBeanHelper.getObj8State(
                    item.getStatus(),
                    false,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true,
                    true
            );
            SysRes.setVisibleOrGone(lHolder.mRefSubmitTimeLl, lIfSubmitTimeVisible);

            String lMatterSum = DefectBeanHelper.getMatterSumStr(getContext(), item);
            lHolder.mRefSumTv.setText(lMatterSum);

            String lRemainingSubmitDays;
            int lRemainingSubmitDaysInt = item.getRemainingSubmitDays();
            // Zero or fewer days shows the expired text; for example 3 is formatted into
            // ful_defect_RemainingSubmitDays2 as 3.
            if (lRemainingSubmitDaysInt <= 0) {
                lRemainingSubmitDays = getString(R.string.ful_defect_Expired);
            } else {
                lRemainingSubmitDays = String.format(getString(R.string.ful_defect_RemainingSubmitDays2), lRemainingSubmitDaysInt);
            }
            lHolder.mRemainingSubmitDaysTv.setText(lRemainingSubmitDays);

            if(item.getMalfunctionPhase() == 1){

            }
            boolean lIfRemainingSubmitDaysVisible = false;
            // The remaining-days row is hidden for every item, whatever its text.
            SysRes.setVisibleOrGone(lHolder.mRemainingSubmitDaysLl, lIfRemainingSubmitDaysVisible);

            String lEstimatedCompletionTime = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), item);
            lHolder.mEstimatedCompletionTimeTv.setText(lEstimatedCompletionTime);

            boolean lIfEstimatedCompletionTimeVisible = false;
            // The estimated-completion row is hidden for every item.
            SysRes.setVisibleOrGone(lHolder.mEstimatedCompletionTimeLl, lIfEstimatedCompletionTimeVisible);

            String lFinishTime = item.getAuditTime().toString("yyyy-MM-dd HH:mm");
            lHolder.mRefFinishTimeTv.setText(lFinishTime);

            boolean lIfFinishTimeVisible = false;
            // The finish-time row is hidden for every item.
            SysRes.setVisibleOrGone(lHolder.mRefFinishTimeLl, lIfFinishTimeVisible);

            // Uses one background color for toBeSubmit records and another for all other states.
            lHolder.mRefStateLl.setBackgroundColor(item.getStatus() == DefectBean.DEFECT_STATE_toBeSubmit ?
                    Color.parseColor("#3675a3")
                    :
                    Color.parseColor("#6B9EC5")
            );

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the position when clicked rather than the bound one, so it stays right
                    // after list changes; it is RecyclerView.NO_POSITION if the item was removed
                    // before the next layout.
                    presenter.selectRepair(lHolder.getAdapterPosition());
                }
            });
        }

        /**
         * Maps the eight state slots to icons: slot 1 to icon 1, slots 2 and 3 to icon 2, slot 4
         * to icon 3, slots 5 to 7 to icon 4 and slot 8 to icon 5.
         */
        public Integer getOwnerStateDrawable(DefectBean item) {
            return DefectBeanHelper.getObj8State(
                    item.getStatus(),
                    R.mipmap.follow_up_list1_ic,
                    R.mipmap.follow_up_list2_ic,
                    R.mipmap.follow_up_list2_ic,
                    R.mipmap.follow_up_list3_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list4_ic,
                    R.mipmap.follow_up_list5_ic
            );
        }

        @Override
        public int getItemCount() {
            // The list size comes from the presenter, the same source onBindViewHolder reads.
            return presenter.getRepairBeanListSize();
        }
    }

    //region >>>>>>>>>>>> Parcel
    public static class Builder extends RepairFragmentBuilder<DefectMultiListFragment> implements Parcelable {

        /**
         * The only data the builder carries; create passes it to the fragment and the Parcel
         * methods keep it.
         */
        private RepairStateBean mStateBean;

        public Builder(Context context, RepairStateBean repairStateBean) {
            super(context);
            mStateBean = repairStateBean;
        }

        @Override
        public DefectMultiListFragment create() {
            // A new fragment is built on each call, and each gets its own argument Bundle.
            DefectMultiListFragment lFragment = new DefectMultiListFragment();

            Bundle lArgs = new Bundle();

            // Stored as Serializable under ARG_StateBean, where createPresenter reads it back.
            lArgs.putSerializable(ARG_StateBean, mStateBean);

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
            // Only mStateBean is written; the Parcel constructor reads it back in the same order.
            dest.writeSerializable(this.mStateBean);
        }

        protected Builder(Parcel in) {
            // Rebuilds the builder from a parcel without a Context and restores only the state
            // bean.
            this.mStateBean = (RepairStateBean) in.readSerializable();
        }

        /**
         * The static CREATOR that Parcelable requires for unparceling Builder objects and arrays.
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
