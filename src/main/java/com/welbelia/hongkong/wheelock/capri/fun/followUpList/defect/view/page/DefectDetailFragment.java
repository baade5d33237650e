/*
 * Shows one defect record: the main presenter loads it, then a header block is filled and either a
 * list of matters or a downloaded PDF is shown, depending on the record's type. createPresenter
 * builds four secondary presenters next to the main one: complete-submit, delete, new matter and
 * PDF. Each calls back into this fragment through the view interfaces it implements. The PDF
 * presenter is attached at creation and the other three in onViewCreated, and all four are
 * detached in onDestroyView. Child pages are opened through getContainerView() and report back
 * through Result subscriptions, which refresh the detail and set RESULT_OK for the previous page.
 * A static flag, shared by all instances, decides the result code on back press.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.ChooseSubmitKeyDialog;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.KeyAppointmentTipDialog;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.KeyBoxDisclaimerDialog;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectCompleteSubmitOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDeleteOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.SysRes;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

public class DefectDetailFragment extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter>
        implements RepairDetailView, DefectCompleteSubmitOperatorView, DefectDeleteOperatorView, FulNewMatterView, PdfViewerView {
    /**
     * Argument key for the defect id. Builder.create writes it, and both createPresenter and the
     * submit-key row's click listener read it back.
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    public static final String PAGE_TAG = DefectDetailFragment.class.getSimpleName();
    /**
     * Intent extra read in commitFuaAction. A missing extra counts as true.
     */
    public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
    /**
     * Intent extra read in commitFuaAction. A missing extra counts as false, which keeps the
     * normal upload path.
     */
    public static final String ARG_isUploadEditedDefectByKeyAppointment = "ARG_isUploadEditedDefectByKeyAppointment";

    /**
     * These view fields are assigned by id in findViews, so they stay null until onViewCreated has
     * run uiAction.
     */
    LinearLayout mUnSavedMatterLy;
    ImageView mUnSavedMatterImg;
    TextView mUnSavedMatterTitleTv;
    TextView mUnSavedMatterContentTv;
    ImageView mUnSavedMatterDeleteImg;
    NestedScrollView mScrollView;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button mAddNewMattersBtn;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    ViewAnimator mDefectTypeViewAnimator;
    LinearLayout mNormalLl;
    LinearLayout mPdfLl;
    ViewAnimator mPdfViewAnimator;
    PDFView mPDFView;
    TextView mPdfEmptyTv;
    TextView mPdfFailTv;


    /**
     * 当返回键被触发时，是否需要更新上一页的Fragment
     */
    private static boolean sUpdateOnceOnResume;
    /**
     * Read by showCompleteSubmitSuccUiAfter after a successful submit: true closes the page, false
     * reloads the detail and stays.
     */
    private boolean mIsClosePageAfterCommit = true;
    /**
     * Last PDF page the user reached, updated by the page-change listener in showPdfUi. It is
     * passed back as defaultPage, so a reload such as the retry tap reopens on that page.
     */
    private int mDefaultPage = 0;
    /**
     * Kept between calls so showRecordOperationSelectUi can show the same sheet again instead of
     * building a new one.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;
    private LinearLayoutManager mLinearLayoutManager;
    private DefectListAdapter mDefectListAdapter;
    private LayoutInflater mLayoutInflater;
    private DefectCompleteSubmitOperatorPresenter mDefectCompleteSubmitOperatorPresenter;
    private DefectDeleteOperatorPresenter mDefectDeleteOperatorPresenter;
    private FulNewMatterPresenter mFulNewMatterPresenter;
    private PdfViewerPresenter mPdfViewerPresenter;
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;

    /**
     * The flag is static, so every instance shares it; onBackPressed reads it and resets it to
     * false.
     */
    public static void setUpdateOnceOnResume(boolean updateOnceOnResume) {
        sUpdateOnceOnResume = updateOnceOnResume;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ful_defect_fragment_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @NonNull
    @Override
    public DefectDetailPresenter createPresenter() {
        // The secondary presenters are created here, together with the main presenter, so they
        // already exist when onViewCreated attaches them and onDestroyView detaches them.
        mDefectCompleteSubmitOperatorPresenter = new DefectCompleteSubmitOperatorPresenter();
        mDefectDeleteOperatorPresenter = new DefectDeleteOperatorPresenter();
        mFulNewMatterPresenter = new FulNewMatterPresenter();
        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);
        // getArguments() must be non-null here; Builder.create is the path in this class that sets
        // it.
        String lRepairId = getArguments().getString(ARG_DefectId);
        return new DefectDetailPresenter(lRepairId, "");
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

        // The detail is requested only after uiAction, because the presenter's callbacks touch the
        // ViewAnimator and RecyclerView that findViews has just looked up.
        presenter.updateRepairDetail();

        // These three presenters are attached only once views exist, since their callbacks show
        // dialogs or refresh the UI.
        mDefectCompleteSubmitOperatorPresenter.attachView(this);
        mDefectDeleteOperatorPresenter.attachView(this);
        mFulNewMatterPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound first; then each secondary presenter is detached, matching where it
        // was attached.
        ButterKnife.unbind(this);
        mDefectDeleteOperatorPresenter.detachView(false);
        mDefectCompleteSubmitOperatorPresenter.detachView(false);
        mFulNewMatterPresenter.detachView(false);
        mPdfViewerPresenter.detachView(false);
    }

    void uiAction() {
        // getView() is non-null here because uiAction is only called from onViewCreated, after the
        // view has been returned.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        mUnSavedMatterLy = (LinearLayout) view.findViewById(R.id.unSaved_matter_defect_detail_ly);
        mUnSavedMatterImg = (ImageView) view.findViewById(R.id.Iv_unsaved_matter_defect_detail);
        mUnSavedMatterTitleTv = (TextView) view.findViewById(R.id.contentTv_unsaved_matter_defect_detail);
        mUnSavedMatterContentTv = (TextView) view.findViewById(R.id.MatterSumTv_unsaved_matter_defect_detail);
        mUnSavedMatterDeleteImg = (ImageView) view.findViewById(R.id.deleteIv_unsaved_matter_defect_detail);
        mPdfLl = (LinearLayout) view.findViewById(R.id.PdfLl_defect_fragment_detail);
        mNormalLl = (LinearLayout) view.findViewById(R.id.NormalLl_defect_fragment_detail);
        mScrollView = (NestedScrollView) view.findViewById(R.id.Sv_defect_fragment_detail);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_defect_fragment_detail);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_defect_fragment_detail);
        mAddNewMattersBtn = (Button) view.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_defect_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_defect_fragment_detail);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_defect_fragment_detail);
        mDefectTypeViewAnimator = (ViewAnimator) view.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail);
        mPDFView = (PDFView) view.findViewById(R.id.PDFView_ful_defect_layout_detail_info);
        mPdfEmptyTv = (TextView) view.findViewById(R.id.pdfEmptyTv_defect_fragment_detail);
        mPdfFailTv = (TextView) view.findViewById(R.id.pdfFailTv_defect_fragment_detail);
        mPdfViewAnimator = (ViewAnimator) view.findViewById(R.id.pdfViewAnimator_defect_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager()
                .setTitle(R.string.home_follow_up_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The pull gesture is turned off, so the refresh listener set in setOnInteractListener
        // does not fire from a swipe.
        mSwipeRefreshLayout.setEnabled(false);
        mLayoutInflater = LayoutInflater.from(getActivity());
        disableAutoScrollToBottom();
    }

    /**
     * The scroll view takes focus before its descendants and requests focus on every touch. This
     * keeps a focusable child, such as the RecyclerView, from grabbing focus when content loads
     * and making NestedScrollView jump to it. The touch listener returns false, so scrolling
     * itself is not consumed.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once; loading progress is shown through the detail
                // callbacks and mViewAnimator instead.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.updateRepairDetail();
            }
        });
        mAddNewMattersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFulNewMatterPresenter.addNewRecord();
            }
        });
        // Tapping the PDF failure text retries the download with the current bean's URL.
        mPdfFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePdfUi();
            }
        });
    }

    private void showSubmitKeyInfoDialog() {
        new ChooseSubmitKeyDialog(getActivity(),null,false)
                .show();
    }

    @Override
    public void showRepairDetailUi() {
        DefectBean lItem = presenter.getDefectBean();
        // The value comes from the first of the eight flags passed to getObj8State, the only one
        // set to true. The same pattern decides last-update and delete-button visibility further
        // down.
        boolean lIfCompleteDefectSubmitVisible = DefectBeanHelper.getObj8State(lItem.getStatus(), true, false, false,
                false, false, false, false, false);
        getToolBarManager()
                .showCompleteDefectSubmit(lIfCompleteDefectSubmitVisible)
                .clickCompleteDefectSubmit(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DefectBean lDefectBean = presenter.getDefectBean();
                        ArrayList<FulMatter> lMalfunctionClass = lDefectBean.getMalfunctionClass();
                        // Completing the submit needs at least one matter. A null or empty list
                        // shows a prompt with a single confirm button instead of uploading.
                        if (lMalfunctionClass != null && lMalfunctionClass.size() > 0) {
                            mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect4DefaultDropKey(lDefectBean);
                        } else {
                            AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(getActivity());
                            lAlertDialogBuilder.setTitle(R.string.ful_add_item_toast);
                            lAlertDialogBuilder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            lAlertDialogBuilder.create();
                            showDialog(lAlertDialogBuilder);
                        }
                    }
                });
        // The add-matters button follows the same status test as the toolbar submit action.
        SysRes.setVisibleOrGone(mAddNewMattersBtn, lIfCompleteDefectSubmitVisible);

        // getObj8FromType returns one of these two values by type and is used as the child index
        // of mDefectTypeViewAnimator. The layout must therefore hold the PDF pane at index 0 and
        // the normal pane at index 1.
        int lNormalObj = 1;
        int lPdfObj = 0;
        Integer lObj8FromType = DefectBeanHelper.getObj8FromType(presenter.getDefectBean(),
                lNormalObj, lPdfObj);

        // The boolean overload of the same type test picks which pane gets filled, so it must
        // agree with the index chosen above, or the filled pane would not be the one displayed.
        if (DefectBeanHelper.getObj8FromType(presenter.getDefectBean(), false, true)) {
            // A fresh DefectInfoVh is bound to whichever pane is shown; both panes carry the same
            // row ids.
            new DefectInfoVh(mPdfLl).initInfo(lItem);
            updatePdfUi();
        } else {
            new DefectInfoVh(mNormalLl).initInfo(lItem);
            initDefectList();
        }

        mDefectTypeViewAnimator.setDisplayedChild(lObj8FromType);
        // Child 0 of mViewAnimator is the content. The show*RepairDetailUi methods below use 1 for
        // loading, 2 for empty and 3 for failure.
        mViewAnimator.setDisplayedChild(0);
        // The unsaved-draft card depends on the status just loaded, so it is refreshed last.
        updateLocalMatterItemUi();
    }


    /**
     * The draft card shows only when three things hold: the status passes the editable test, the
     * status equals DEFECT_STATE_toBeSubmit, and a locally cached matter exists. If that matter
     * has no items, the card is hidden again. Any exception in here is printed and swallowed, so
     * the card can keep its previous state.
     */
    private void updateLocalMatterItemUi() {
        try {
            DefectBean lItem = presenter.getDefectBean();
            boolean lIfCompleteDefectSubmitVisible = DefectBeanHelper.getObj8State(lItem.getStatus(), true, false, false,
                    false, false, false, false, false);
            // FulDataManager.sCache is static, so the draft outlives this page and is shared with
            // the editor page opened by showAddNewRecordUi.
            FulMatter lMLocalFulMatter = FulDataManager.sCache.getLocalFulMatter();
            boolean lShowLocalMattersImg = lIfCompleteDefectSubmitVisible
                    && lItem.getStatus() == DefectBean.DEFECT_STATE_toBeSubmit
                    && lMLocalFulMatter != null;
            SysRes.setVisibleOrGone(mUnSavedMatterLy, lShowLocalMattersImg);
            if (lShowLocalMattersImg) {
                ArrayList<FulItem> lMatterList = lMLocalFulMatter.getMatterList();
                if (lMatterList != null && lMatterList.size() > 0) {
                    mUnSavedMatterLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddNewRecordUi();
                        }
                    });
                    mUnSavedMatterDeleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder lAlertDialogBuilder = new AlertDialog.Builder(getContext());
                            lAlertDialogBuilder.setMessage(R.string.ful_detail_confirm_delete);
                            lAlertDialogBuilder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Clearing the draft and then reloading reruns
                                    // showRepairDetailUi, which calls this method again and now
                                    // hides the card.
                                    FulDataManager.sCache.clearLocalFulMatter();
                                    presenter.updateRepairDetail();
                                }
                            });
                            lAlertDialogBuilder.setNegativeButton(R.string.util_text_cancel, null);
                            showDialog(lAlertDialogBuilder);
                        }
                    });
                    // The first item's local image serves as the thumbnail; the list is known to
                    // be non-empty here.
                    String lLocalImageUrl = lMatterList.get(0).getLocalImageUrl();
                    new ImageBuilder()
                            .display(mUnSavedMatterImg, lLocalImageUrl);
                    mUnSavedMatterTitleTv.setText(lMLocalFulMatter.getMatterPlaceName());
                    // The count is passed as a String, so the format in ful_Total_N must take a
                    // string placeholder. For example, 3 items pass "3".
                    String lMatterSum = String.format(getString(R.string.ful_Total_N), "" + lMLocalFulMatter.getItemListCount());
                    mUnSavedMatterContentTv.setText(lMatterSum);
                } else {
                    SysRes.setVisibleOrGone(mUnSavedMatterLy, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updatePdfUi() {
        // The PDF presenter reports back through showLoadingPdfUi, showPdfUi and showFailPdfUi,
        // which switch mPdfViewAnimator.
        mPdfViewerPresenter.updatePdfUi(presenter.getDefectBean().getPDFUrl());
    }

    private void initDefectList() {
        // The adapter keeps no data of its own and reads from the presenter on every bind. An
        // adapter that is already attached is therefore only told that its data changed.
        if (mDefectListAdapter != null && mRecyclerView.getAdapter() != null) {
            mDefectListAdapter.notifyDataSetChanged();
        } else {
            mDefectListAdapter = new DefectListAdapter();
            mRecyclerView.setAdapter(mDefectListAdapter);
        }
    }

    @Override
    public void showLoadingRepairDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRepairDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRepairDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Called by the main presenter as part of RepairDetailView; the body is empty.
     */
    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showSelectedDefectUiAction(FulMatter matter) {
        String lMalfunctionId = presenter.getDefectBean().getMalfunctionId();
        String lMatterPlaceId = matter.getMatterPlaceId();
        // The page opened here shows one matter, chosen by this record's malfunction id and the
        // matter's place id.
        getContainerView()
                .showDefectDetail(getActivity(), this, lMalfunctionId, lMatterPlaceId)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        // Only RESULT_OK triggers a reload; any other result code is ignored.
                        // result.targetUI() is used instead of the captured fragment, so the
                        // reload reaches the live instance.
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result
                                        .targetUI()
                                        .presenter
                                        .updateRepairDetail();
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
    public void closePage() {
        getContainerView().pageBack();
    }

    @NonNull
    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Observable.create is lazy: each subscription shows a new dialog. The stream emits true
        // for the key-box button and null for both the appointment and the dismiss button. On
        // appointment, the follow-up runs through showKeyAppointmentUi instead of the emitted
        // value.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister lViewLister = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public void onKeyAppointmentBtnClick() {
                        showKeyAppointmentUi();
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onKeyBoxBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                new ChooseSubmitKeyDialog(getActivity(), lViewLister,true).show();
            }
        });
    }

    /**
     * Opens the key-appointment selection page for this record. On RESULT_OK, the returned
     * Intent's extras go to commitFuaAction on the live instance.
     */
    private void showKeyAppointmentUi() {
        final DefectBean lDefectBean = presenter.getDefectBean();
        getContainerView()
                .showFoaSelection(getActivity(), this, lDefectBean.getMalfunctionId(), lDefectBean)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result
                                        .targetUI()
                                        .commitFuaAction(result.data());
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

    /**
     * Example: with neither extra set, show-next defaults to true and the upload flag to false, so
     * the key-appointment upload is started. With the upload flag true, the upload is skipped, the
     * detail reloads, the activity result becomes OK and the list page's flag is set. data must be
     * non-null.
     */
    private void commitFuaAction(Intent data) {
        boolean lIsUploadEditedDefectByKeyAppointment = data.getBooleanExtra(ARG_isUploadEditedDefectByKeyAppointment, false);
        if (data.getBooleanExtra(ARG_isShowSubmitUiNext, true)
                && !lIsUploadEditedDefectByKeyAppointment) {
            mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect4KeyAppointmentDialog(presenter.getDefectBean());
        }
        if (lIsUploadEditedDefectByKeyAppointment) {
            mIsClosePageAfterCommit = true;
            presenter.updateRepairDetail();
            getActivity().setResult(Activity.RESULT_OK);
            // Sets the same-named static flag on DefectMultiListFragment, so that page also sees a
            // change after this record was updated.
            DefectMultiListFragment.setUpdateOnceOnResume(true);
        }
    }

    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Three-valued result: false for disagree, true for agree, null for dismiss. Each
        // subscription shows its own dialog.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister lViewLister = new KeyBoxDisclaimerDialog.ViewLister() {
                    @Override
                    public void onDisagreeBtnClick() {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                new KeyBoxDisclaimerDialog(getActivity(), lViewLister).show();
            }
        });
    }

    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Only the agree button emits, with true, and completes the stream.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyAppointmentTipDialog.ViewLister lViewLister = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), lViewLister);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    @Override
    public void showCompleteSubmitSuccUi() {
        // The dialog cannot be cancelled, so the user must press confirm, and that always runs
        // showCompleteSubmitSuccUiAfter.
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.ful_defect_detail_submit_succ_tip)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showCompleteSubmitSuccUiAfter();
                    }
                });
        showDialog(lBuilder);
    }

    public void showCompleteSubmitSuccUiAfter() {
        // RESULT_OK is set before branching, so the previous page sees the change whether this
        // page closes or only reloads.
        getActivity().setResult(Activity.RESULT_OK);
        if (mIsClosePageAfterCommit) {
            closePage();
        } else {
            presenter.updateRepairDetail();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The flag is reset after use, so only the first back press after it was set reports OK;
        // otherwise the result is CANCELED. The method returns false in both cases.
        if (sUpdateOnceOnResume) {
            getActivity().setResult(Activity.RESULT_OK);
            setUpdateOnceOnResume(false);
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
        }
        return false;
    }

    @Override
    public void showDeleteMattersSuccUi() {
        // After matters are deleted the whole detail is reloaded, which also re-binds the list.
        presenter.updateRepairDetail();
    }

    @Override
    public void showAddNewRecordUi() {
        // The editor is opened with this fixed id string and a flag marking the detail page as
        // caller. On RESULT_OK the result is passed up to the activity and the detail reloads
        // through the live instance.
        String lIdLocalRecord = "id_local_Record";
        boolean lIsFromDefectDetailPage = true;
        getContainerView()
                .showDefectEditor(getActivity(), this, lIdLocalRecord, lIsFromDefectDetailPage)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                result.targetUI().getActivity().setResult(Activity.RESULT_OK);
                                result
                                        .targetUI()
                                        .presenter
                                        .updateRepairDetail();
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

    }

    @Override
    public void showRecordOperationSelectUi(String title, String editItemStr, String deleteItemStr, String cancelItemStr, final FulNewMatterPresenter.RecordOperationSelectListener selectListener) {
        // Example: the first call builds the sheet. A later call while it is hidden shows that
        // same sheet again, still holding the first call's texts and selectListener. A call while
        // it is showing builds a new one. Only the edit and delete texts become buttons.
        if (mBottomSelectorPopDialog != null && !mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            String[] lLBtnTexts = {editItemStr, deleteItemStr};
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), lLBtnTexts, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(title);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int i) {
                    // Button 0 means edit; any other index means delete, after which the draft
                    // card is refreshed because the cached matter may have changed.
                    if (i == 0) {
                        selectListener.selectEdit();
                    } else {
                        selectListener.selectDelete();
                        updateLocalMatterItemUi();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    selectListener.selectCancel();
                }
            }).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking. The name passed here matches the one given to onPageEnd in
        // onPause, so the two calls pair up.
        MobclickAgent.onPageStart("\u8bb0\u5f55\u8be6\u60c5");
        MobclickAgent.onResume(getActivity());
        // Refreshed on every resume, so edits to the cached draft made on another page show up
        // when returning here.
        updateLocalMatterItemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8bb0\u5f55\u8be6\u60c5");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showLoadingPdfUi() {
        mPdfViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(Uri downloadPdfFilePath) {
        // The document opens at mDefaultPage, and the page-change listener keeps that field
        // current for the next load.
        mPDFView.fitToWidth();
        mPDFView.fromUri(downloadPdfFilePath)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Once the document is loaded, its metadata and bookmark tree are written
                        // to the log under PAGE_TAG.
                        PdfDocument.Meta meta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    // Walks the bookmarks depth-first, adding one dash per level: top-level
                    // entries print with "-", their children with "--".
                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {

                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();
        // The PDF pane is shown as soon as loading is requested, without waiting for loadComplete.
        // Index 1 is loading and 3 is failure.
        mPdfViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailPdfUi() {
        mPdfViewAnimator.setDisplayedChild(3);
    }

    /**
     * Fills the header rows of whichever pane it is given. Several rows are hidden by fixed false
     * values, but their text is still set.
     */
    class DefectInfoVh {
        LinearLayout mRefNoLl;
        LinearLayout mRefStateLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mSubmitKeyLl;
        LinearLayout mSubmitKeyLl1;
        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;
        LinearLayout mRemarkLl;

        TextView mRefNoTv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;
        TextView mSubmitKeyTv;
        TextView mSubmitKeyTv1;
        TextView mRefSubmitTimeTv;
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;
        TextView mEstimatedCompletionTimeTv;
        TextView mRefFinishTimeTv;
        TextView mRemarkTv;

        /**
         * Despite the parameter name, this receives either the PDF pane or the normal pane.
         */
        public DefectInfoVh(LinearLayout pdfLl) {
            ButterKnife.bind(this, pdfLl);
            mRefNoLl = (LinearLayout) pdfLl.findViewById(R.id.RefNoLl_defect_fragment_detail);
            mRefStateLl = (LinearLayout) pdfLl.findViewById(R.id.RefStateLl_defect_fragment_detail);
            mLastUpdateTimeLl = (LinearLayout) pdfLl.findViewById(R.id.LastUpdateTimeLl_defect_fragment_detail);
            mRefSubmitTimeLl = (LinearLayout) pdfLl.findViewById(R.id.RefSubmitTimeLl_defect_fragment_detail);
            mSubmitKeyLl = (LinearLayout) pdfLl.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
            mSubmitKeyLl1 = (LinearLayout) pdfLl.findViewById(R.id.SubmitKeyLl1_defect_fragment_detail);
            mRefSumLl = (LinearLayout) pdfLl.findViewById(R.id.RefSumLl_defect_fragment_detail);
            mRemainingSubmitDaysLl = (LinearLayout) pdfLl.findViewById(R.id.RemainingSubmitDaysLl_defect_fragment_detail);
            mEstimatedCompletionTimeLl = (LinearLayout) pdfLl.findViewById(R.id.EstimatedCompletionTimeLl_defect_fragment_detail);
            mRefFinishTimeLl = (LinearLayout) pdfLl.findViewById(R.id.RefFinishTimeLl_defect_fragment_detail);
            mRemarkLl = (LinearLayout) pdfLl.findViewById(R.id.RemarkLl_defect_fragment_detail);

            mRefNoTv = (TextView) pdfLl.findViewById(R.id.RefNoTv_defect_fragment_detail);
            mRefStateTv = (TextView) pdfLl.findViewById(R.id.RefStateTv_defect_fragment_detail);
            mLastUpdateTimeTv = (TextView) pdfLl.findViewById(R.id.LastUpdateTimeTv_defect_fragment_detail);
            mSubmitKeyTv = (TextView) pdfLl.findViewById(R.id.SubmitKeyTv_defect_fragment_detail);
            mSubmitKeyTv1 = (TextView) pdfLl.findViewById(R.id.SubmitKeyTv1_defect_fragment_detail);
            mRefSubmitTimeTv = (TextView) pdfLl.findViewById(R.id.RefSubmitTimeTv_defect_fragment_detail);
            mRefSumTv = (TextView) pdfLl.findViewById(R.id.RefSumTv_defect_fragment_detail);
            mRemainingSubmitDaysTv = (TextView) pdfLl.findViewById(R.id.RemainingSubmitDaysTv_defect_fragment_detail);
            mEstimatedCompletionTimeTv = (TextView) pdfLl.findViewById(R.id.EstimatedCompletionTimeTv_defect_fragment_detail);
            mRefFinishTimeTv = (TextView) pdfLl.findViewById(R.id.RefFinishTimeTv_defect_fragment_detail);
            mRemarkTv = (TextView) pdfLl.findViewById(R.id.RemarkTv_defect_fragment_detail);
        }

        private void initInfo(DefectBean item) {
            // The helper returns a string resource id for the owner-facing state name.
            int lResId = DefectBeanHelper.getOwnerStateName(item);
            String lState = getString(lResId);
            mRefStateTv.setText(lState);
            String lRefNo = item.getMalfunctionNo();
            mRefNoTv.setText(lRefNo);
            boolean lIfRefNoVisible = false;
            SysRes.setVisibleOrGone(mRefNoLl, lIfRefNoVisible);
            // The last-update, add and completion times are formatted without a null check, so the
            // bean must supply all three.
            String lLastUpdateTime = item.getLastUpdateTime().toString("yyyy-MM-dd HH:mm");
            mLastUpdateTimeTv.setText(lLastUpdateTime);
            boolean lIfLastUpdateTimeVisible = DefectBeanHelper.getObj8State(item.getStatus(), true,
                    false, false, false, false,
                    false, false, false);
            SysRes.setVisibleOrGone(mLastUpdateTimeLl, lIfLastUpdateTimeVisible);
            String lRefSubmitTime = item.getAddTime().toString("yyyy-MM-dd HH:mm");
            mRefSubmitTimeTv.setText(lRefSubmitTime);
            boolean lIfSubmitTimeVisible = DefectBeanHelper.getObj8State(item.getStatus(), false,
                    true, true, true,
                    true, true, true, true);
            SysRes.setVisibleOrGone(mRefSubmitTimeLl, lIfSubmitTimeVisible);
            int lSubmitKey = item.getSubmitKey();
            String lSubmitKeyStr;
            // Key code 1 is key appointment and 2 is key box; any other value leaves the text
            // empty. The click listener below uses the same code 1 to open the selection page.
            if (lSubmitKey == 1) {
                lSubmitKeyStr = getString(R.string.ful_defect_detail_key_appointment);
            } else if (lSubmitKey == 2) {
                lSubmitKeyStr = getString(R.string.ful_defect_detail_key_box);
            } else {
                lSubmitKeyStr = "";
            }
            mSubmitKeyTv.setText(lSubmitKeyStr);
            mSubmitKeyTv1.setText(lSubmitKeyStr);
            Boolean lIfSubmitKeyVisible = false;
            SysRes.setVisibleOrGone(mSubmitKeyLl, lIfSubmitKeyVisible);
            SysRes.setVisibleOrGone(mSubmitKeyLl1, lIfSubmitKeyVisible);
            String lMatterSum = DefectBeanHelper.getMatterSumStr(getContext(), item);
            mRefSumTv.setText(lMatterSum);
            int lRemainingSubmitDaysInt = item.getRemainingSubmitDays();
            String lRemainingSubmitDays;
            // Zero or fewer days shows the expired text; for example, 5 is formatted into
            // ful_defect_RemainingSubmitDays2 as an int.
            if (lRemainingSubmitDaysInt <= 0) {
                lRemainingSubmitDays = getString(R.string.ful_defect_Expired);
            } else {
                lRemainingSubmitDays = String.format(getString(R.string.ful_defect_RemainingSubmitDays2), lRemainingSubmitDaysInt);
            }
            mRemainingSubmitDaysTv.setText(lRemainingSubmitDays);
            if (item.getMalfunctionPhase() == 1) {

            }
            boolean lIfRemainingSubmitDaysVisible = false;
            SysRes.setVisibleOrGone(mRemainingSubmitDaysLl, lIfRemainingSubmitDaysVisible);
            String lEstimatedCompletionTime = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), item);
            mEstimatedCompletionTimeTv.setText(lEstimatedCompletionTime);
            boolean lIfEstimatedCompletionTimeVisible = false;
            SysRes.setVisibleOrGone(mEstimatedCompletionTimeLl, lIfEstimatedCompletionTimeVisible);
            String lFinishTime = item.getActualCompletionTime().toString("yyyy-MM-dd HH:mm");
            mRefFinishTimeTv.setText(lFinishTime);
            boolean lIfFinishTimeVisible = false;
            SysRes.setVisibleOrGone(mRefFinishTimeLl, lIfFinishTimeVisible);
            String lRemark = item.getRemark();
            mRemarkTv.setText(lRemark);
            // A null or empty remark is shown as "N/A".
            if (TextUtils.isEmpty(lRemark)) {
                mRemarkTv.setText("N/A");
            }
            boolean lIfRemarkVisible = false;
            SysRes.setVisibleOrGone(mRemarkLl, lIfRemarkVisible);

            mSubmitKeyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key code is read from the presenter's current bean at click time, not
                    // from the item this holder was bound with.
                    int lSubmitKey = presenter.getDefectBean().getSubmitKey();
                    switch (lSubmitKey) {
                        case 1:
                            String lMalfunctionId = getArguments().getString(ARG_DefectId);
                            getContainerView()
                                    .showFoaSelection(getActivity(), lMalfunctionId);
                            break;
                        default:
                            getContainerView()
                                    .showDefectSubmitWayDetail(getActivity());
                            break;
                    }
                }
            });
        }
    }
    /**
     * Row holder for the matter list; newHolder inflates ful_item_detail_matter without attaching
     * it, as RecyclerView requires.
     */
    public static class DefectVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        View mSeparator;
        TextView mContentTv;
        TextView mLastUpdateTimeTv;
        TextView mMatterSumTv;
        ImageView mDeleteIv;

        private static DefectVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new DefectVh(inflater.inflate(R.layout.ful_item_detail_matter, parent, false));
        }

        public DefectVh(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.Iv_ful_item_detail_matter);
            mSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_detail_matter);
            mContentTv = (TextView) itemView.findViewById(R.id.contentTv_ful_item_detail_matter);
            mLastUpdateTimeTv = (TextView) itemView.findViewById(R.id.TimeTv_ful_item_detail_matter);
            mMatterSumTv = (TextView) itemView.findViewById(R.id.MatterSumTv_ful_item_detail_matter);
            mDeleteIv = (ImageView) itemView.findViewById(R.id.deleteIv_ful_item_detail_matter);
        }
    }

    /**
     * Each bind pulls its matter, the count and the status directly from the presenter, so the
     * adapter has to be notified whenever presenter data changes.
     */
    public class DefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final DefectVh lHolder = (DefectVh) holder;
            final FulMatter lItem = presenter.getDefectBean8Position(position);
            String lMatterPlaceName = lItem.getMatterPlaceName();
            lHolder.mContentTv.setText(lMatterPlaceName);
            // The count is passed as a String into ful_Total_N, the same way as on the draft card.
            String lMatterSum = String.format(getString(R.string.ful_Total_N), "" + lItem.getItemListCount());
            lHolder.mMatterSumTv.setText(lMatterSum);
            String lLastUpdateTime = null;
            // The time is formatted only when present; the text view is made visible either way.
            if(lItem.getLastUpdateTime()!=null) {
                lLastUpdateTime =lItem.getLastUpdateTime().toString("yyyy-MM-dd HH:mm");
                lHolder.mLastUpdateTimeTv.setText(lLastUpdateTime);
            }
            SysRes.setVisibleOrGone(lHolder.mLastUpdateTimeTv, true);
            new ImageBuilder()
                    .display(lHolder.mIv, lItem.getMatterImageUrl());
            lHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time with getAdapterPosition, because
                    // rows may have shifted since this holder was bound.
                    FulMatter lItem = presenter.getDefectBean8Position(holder.getAdapterPosition());
                    mDefectDeleteOperatorPresenter.deleteMatters(lItem);
                }
            });
            // The delete icon uses the same first-flag status test as the toolbar submit action.
            boolean lIfDeleteVisible = DefectBeanHelper.getObj8State(presenter.getDefectBean().getStatus(), true,
                    false, false, false, false,
                    false, false, false);
            SysRes.setVisibleOrGone(lHolder.mDeleteIv, lIfDeleteVisible);
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection also uses the holder's current adapter position; the presenter
                    // then calls back showSelectedDefectUiAction with the matter.
                    presenter.selectDefect(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getDefectBeanListSize();
        }
    }

    /**
     * Parcelable builder for this page. Only mDefectId goes into the parcel; the Context given to
     * the public constructor is not written.
     */
    public static class Builder extends RepairFragmentBuilder<DefectDetailFragment> implements Parcelable {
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
        private String mDefectId;

        public Builder(Context context, String defectId) {
            super(context);
            mDefectId = defectId;
        }

        /**
         * Stores the id under ARG_DefectId, which is the key createPresenter reads.
         */
        @Override
        public DefectDetailFragment create() {
            DefectDetailFragment lFragment = new DefectDetailFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_DefectId, mDefectId);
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
            // Writes a single string, which the Parcel constructor reads back in the same order.
            dest.writeString(this.mDefectId);
        }

        /**
         * This constructor does not pass a Context, so it relies on a no-argument constructor in
         * RepairFragmentBuilder.
         */
        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
        }
    }
}
