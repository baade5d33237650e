/*
 * Shows one repair report, loaded by the id stored in the fragment arguments, and lets the user
 * expand sections, play its voice note, cancel it, open its review list or call the contact
 * number. Three presenters cooperate: the detail presenter loads the report and calls the show
 * methods, which switch the ViewAnimator between the content, loading, empty and fail pages; the
 * audio presenter drives the voice button; the update presenter cancels the report and its success
 * callback leaves the page. createPresenter must build all three before onViewCreated binds the
 * views, starts loading and attaches the other two, and onDestroyView detaches them. Builder
 * creates instances carrying the id, and PictureAdapter fills the three-column image grid.
 */
package com.welbelia.fun.reportRepair.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.reportRepair.impl.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.malfunction.presenter.AudioPlayerPresenter;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionDetailPresenter;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionUpdateMalfunctionPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.AudioPlayerView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionDetailView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionUpdateMalfunctionView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.helper.Helper_Address;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import rx.functions.Action1;

import rx_activity_result.Result;

/**
 * Implements three view interfaces so that the detail, audio and update presenters can all call
 * back into this one fragment.
 */
public class MalfunctionDetailsFragment
        extends MalfunctionBaseFragment<MalfunctionDetailView,MalfunctionDetailPresenter>
        implements MalfunctionDetailView, AudioPlayerView, MalfunctionUpdateMalfunctionView {

    /**
     * Argument key for the report id, written by Builder.create and read in createPresenter.
     */
    public static final String ARG_MalfunctionRoleId = "ARG_MalfunctionRoleId";

    public static final String PAGE_TAG = MalfunctionDetailsFragment.class.getSimpleName();

    /**
     * The view fields below are null until findViews runs from onViewCreated, so nothing may touch
     * them earlier.
     */
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;

    /** 申请详情 */
    TextView mReportingTypeTv;
    TextView mReportingCategoryTv;
    TextView mMaterialClassTv;
    LinearLayout mApplicationDetailsLl;
    RecyclerView mPicturesRv;
    LinearLayout mPicturesLl;
    Button mVoiceBtn;
    LinearLayout mVoiceLl;
    TextView mReportingDetailsTv;
    LinearLayout mReportingDetailsLl;

    /** 联系信息 */
    LinearLayout mInfoLl;
    LinearLayout mDetailsLl;
    Button mReviewBtn;
    Button mCancelBtn;
    LinearLayout mContactInfoLl;
    TextView mNameTv;
    TextView mContactNumberTv;
    LinearLayout mCompanyLl;
    TextView mCompanyTv;
    LinearLayout mOrderDetailLl;
    TextView mNCRTv;
    TextView mSubmissionTimeTv;
    LinearLayout mCompletionTimeLl;
    TextView mCompletionTimeTv;
    LinearLayout mReviewingTimeLl;
    TextView mReviewingTimeTv;
    ImageView mInfoIv;
    ImageView mDetailsIv;
    ImageView mReportingIv;
    LinearLayout mBtnsLl;

    NestedScrollView mNestedScrollView;

    /** 师傅信息 */
    LinearLayout mProcessingLl;
    LinearLayout mProcessingByLl;
    TextView mAreaTypeTv;
    TextView mProcessingTv;
    TextView mProcessingByTv;

    /**
     * Cancellation time row, made visible only for status "0" in showMalfunctionDetailUi.
     */
    LinearLayout mCancellationTimeLl;
    TextView mCancellationTimeTv;

    /**
     * Status label whose text and colour are chosen from the report status in
     * showMalfunctionDetailUi.
     */
    TextView mStateTv;

    /**
     * Created in initViews and handed to each PictureAdapter so that grid cells inflate with the
     * activity context.
     */
    private LayoutInflater mLayoutInflater;


    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.repair_request_fragment_detail, container, false);
    }

    /**
     * Detaches the two secondary presenters here, since they were attached in onViewCreated and
     * would otherwise keep calling into views that no longer exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mAudioPlayerPresenter.detachView(false);
        mUpdateMalfunctionPresenter.detachView(false);
    }

    @NonNull
    @Override
    public MalfunctionDetailPresenter createPresenter() {
        // getArguments is only filled when the fragment comes from Builder.create; without it the
        // next line throws a NullPointerException.
        Bundle lArguments = getArguments();
        String lMalfunctionId = lArguments.getString(ARG_MalfunctionRoleId);

        // The secondary presenters are built here as well, because onViewCreated attaches them and
        // would fail if they were still null.
        mAudioPlayerPresenter = new AudioPlayerPresenter();
        // Given the same id as the detail presenter, so a cancel request targets the report that
        // is on screen.
        mUpdateMalfunctionPresenter = new MalfunctionUpdateMalfunctionPresenter(lMalfunctionId);
        return new MalfunctionDetailPresenter(lMalfunctionId);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs before onCreateView, so anything reached from here cannot use the view fields yet.
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must equal the one passed to onPageEnd in onPause so
        // that the analytics agent pairs the two calls.
        MobclickAgent.onPageStart("Repair Report - Reporting Details");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Repair Report - Reporting Details");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Called from onAttach, before any view exists.
     */
    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound first so that a detail callback fired during the load request finds its
        // fields set.
        uiAction();

        //更新显示界面数据
        presenter.updateMalfunctionDetail();
        mAudioPlayerPresenter.attachView(this);
        mUpdateMalfunctionPresenter.attachView(this);
        // Called only after attachView, so that the update presenter has a view to report back to.
        mUpdateMalfunctionPresenter.updateArgUi();
    }


    /**
     * 界面动作
     */
    private AudioPlayerPresenter mAudioPlayerPresenter;
    /**
     * Its success callback, showUpdateMalfunctionSuccUi, closes this page.
     */
    private MalfunctionUpdateMalfunctionPresenter mUpdateMalfunctionPresenter;
    /**
     * getView returns the view from onCreateView, so this must run from onViewCreated or later.
     */
    void uiAction() {
        findViews(getView());

        initUI();
    }

    /**
     * Each id must exist in the layout; a missing one leaves its field null and fails later, when
     * that field is first used.
     */
    private void findViews(View view) {
        mEmptyTv = view.findViewById(R.id.emptyTv_repair_request_fragment_detail);
        mFailTv = view.findViewById(R.id.failTv_repair_request_fragment_detail);
        mViewAnimator = view.findViewById(R.id.viewAnimator_repair_request_fragment_detail);
        mReportingTypeTv = view.findViewById(R.id.ReportingTypeTv_repair_request_fragment_detail);
        mReportingCategoryTv = view.findViewById(R.id.ReportingCategoryTv_repair_request_fragment_detail);
        mMaterialClassTv = view.findViewById(R.id.MaterialClassTv_repair_request_fragment_detail);
        mApplicationDetailsLl = view.findViewById(R.id.ApplicationDetailsLl_repair_request_fragment_detail);
        mPicturesRv = view.findViewById(R.id.PicturesRv_repair_request_fragment_detail);
        mPicturesLl = view.findViewById(R.id.PicturesLl_repair_request_fragment_detail);
        mVoiceBtn = view.findViewById(R.id.VoiceBtn_repair_request_fragment_detail);
        mVoiceLl = view.findViewById(R.id.VoiceLl_repair_request_fragment_detail);
        mReportingDetailsTv = view.findViewById(R.id.ReportingDetailsTv_repair_request_fragment_detail);
        mReportingDetailsLl = view.findViewById(R.id.ReportingDetailsLl_repair_request_fragment_detail);
        mInfoLl = view.findViewById(R.id.infoLl_repair_request_fragment_detail);
        mDetailsLl = view.findViewById(R.id.detailsLl_repair_request_fragment_detail);
        mReviewBtn = view.findViewById(R.id.reviewBtn_repair_request_fragment_detail);
        mCancelBtn = view.findViewById(R.id.cancelBtn_repair_request_fragment_detail);
        mContactInfoLl = view.findViewById(R.id.contactInfoLl_repair_request_fragment_detail);
        mNameTv = view.findViewById(R.id.nameTv_repair_request_fragment_detail);
        mContactNumberTv = view.findViewById(R.id.contactNumberTv_repair_request_fragment_detail);
        mCompanyLl = view.findViewById(R.id.companyLl_repair_request_fragment_detail);
        mCompanyTv = view.findViewById(R.id.companyTv_repair_request_fragment_detail);
        mOrderDetailLl = view.findViewById(R.id.orderDetailsLl_repair_request_fragment_detail);
        mNCRTv = view.findViewById(R.id.NCRTv_repair_request_fragment_detail);
        mSubmissionTimeTv = view.findViewById(R.id.submissionTv_repair_request_fragment_detail);
        mInfoIv = view.findViewById(R.id.infoIv_repair_request_fragment_detail);
        mDetailsIv = view.findViewById(R.id.detailsIv_repair_request_fragment_detail);
        mReportingIv = view.findViewById(R.id.reportingDetailsIv_repair_request_fragment_detail);
        mBtnsLl = view.findViewById(R.id.btnsLl_repair_request_fragment_detail);
        mProcessingLl = view.findViewById(R.id.processingLl_report_repair_fragment_detail);
        mProcessingByLl = view.findViewById(R.id.processingByLl_repair_request_fragment_detail);
        mProcessingTv = view.findViewById(R.id.processingTimeTv_repair_request_fragment_detail);
        mProcessingByTv = view.findViewById(R.id.processingByTv_repair_request_fragment_detail);
        mReviewingTimeLl = view.findViewById(R.id.reviewingTimeLl_report_repair_fragment_detail);
        mReviewingTimeTv = view.findViewById(R.id.reviewingTimeTv_repair_request_fragment_detail);
        mCancellationTimeLl = view.findViewById(R.id.cancellationTimeLl_report_repair_fragment_detail);
        mCancellationTimeTv = view.findViewById(R.id.cancellationTimeTv_repair_request_fragment_detail);
        mCompletionTimeLl = view.findViewById(R.id.completionTimeLl_report_repair_fragment_detail);
        mCompletionTimeTv = view.findViewById(R.id.completionTimeTv_repair_request_fragment_detail);
        mAreaTypeTv = view.findViewById(R.id.areaTypeTv_repair_request_fragment_detail);
        mStateTv = view.findViewById(R.id.stateTv_repair_request_fragment_detail);

        // The scroll view is scrolled to its bottom whenever a collapsed section is opened.
        mNestedScrollView = view.findViewById(R.id.nestedScrollView_repair_request_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarView().setTitle(getString(R.string.repair_Report_Details));

        // Pictures are shown three to a row.
        mPicturesRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Lets the grid scroll along with the outer NestedScrollView instead of scrolling inside
        // it.
        mPicturesRv.setNestedScrollingEnabled(false);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    /**
     * 设置回调接口
     */
    private void setOnInteractListener() {
        // The audio presenter decides what playing means and reports the button state back through
        // setPlayBtnUi.
        mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAudioPlayerPresenter.playVoice();
            }
        });
        // Toggles the contact section and swaps the arrow icon to match.
        mInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is also false when an ancestor is hidden, so a tap in that state always
                // takes the opening branch.
                if (mContactInfoLl.isShown()) {
                    mContactInfoLl.setVisibility(View.GONE);
                    mInfoIv.setImageResource(R.mipmap.report_repair_ic_arrow3);
                } else {
                    mContactInfoLl.setVisibility(View.VISIBLE);
                    mInfoIv.setImageResource(R.mipmap.report_repair_ic_arrow1);

                    // The scroll is posted with a 100 ms delay so that it runs after the newly
                    // visible section has been laid out; scrolling at once would use the old,
                    // shorter content height.
                    Runnable runnable = new Runnable() {
                        public void run() {
                            mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    };
                    mNestedScrollView.postDelayed(runnable, 100);
                }
            }
        });
        // Same open, close and scroll behaviour as the contact section, applied to the order
        // details section.
        mDetailsLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOrderDetailLl.isShown()) {
                    mOrderDetailLl.setVisibility(View.GONE);
                    mDetailsIv.setImageResource(R.mipmap.report_repair_ic_arrow3);
                } else {
                    mOrderDetailLl.setVisibility(View.VISIBLE);
                    mDetailsIv.setImageResource(R.mipmap.report_repair_ic_arrow1);

                    Runnable runnable = new Runnable() {
                        public void run() {
                            mNestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    };
                    mNestedScrollView.postDelayed(runnable, 100);
                }
            }
        });
        mReviewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the id from the loaded bean, so this depends on the detail presenter
                // having loaded the report.
                String lMalfunctionId = presenter.getMalfunctionBean().getMalfunctionId();
                String lTitle = getString(R.string.report_details_review_title);

                // Opens the review list for a result; on RESULT_OK this page closes too, and any
                // other result code leaves it open.
                getContainerView().showMalfunctionReviewList(getActivity(),
                        MalfunctionDetailsFragment.this,
                        lMalfunctionId,
                        lTitle).subscribe(new Action1<Result<MalfunctionDetailsFragment>>() {
                    @Override
                    public void call(Result<MalfunctionDetailsFragment> malfunctionDetailsFragmentResult) {
                        switch (malfunctionDetailsFragmentResult.resultCode()) {
                            case Activity.RESULT_OK:
                                getContainerView().pageBack();
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    // An empty error handler keeps an error from the stream from reaching RxJava's
                    // missing-handler path, which would throw; the error is simply dropped.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result arrives through showUpdateMalfunctionSuccUi or
                // showUpdateMalfunctionFailUi.
                mUpdateMalfunctionPresenter.updateOrder_Cancel();
            }
        });
        // Expands or collapses the report text, which showMalfunctionDetailUi first limits to two
        // lines.
        mReportingDetailsLl.setOnClickListener(new View.OnClickListener() {
            // Belongs to this listener instance; true means the text is collapsed to two lines, so
            // the first tap expands it.
            Boolean lFlag = true;

            @Override
            public void onClick(View view) {
                // The arrow is visible only when the text needs more than two lines, so short text
                // ignores taps. Example: a remark that wraps to five lines shows the arrow, the
                // first tap shows all five, and the second goes back to two with an ellipsis.
                if (mReportingIv.isShown()) {
                    if (lFlag) {
                        lFlag = false;
                        // Ellipsizing is removed before lifting the line limit, so the full text
                        // is drawn without a trailing ellipsis.
                        mReportingDetailsTv.setEllipsize(null);
                        mReportingDetailsTv.setMaxLines(Integer.MAX_VALUE);
                        mReportingIv.setImageResource(R.mipmap.report_repair_ic_arrow2);
                    } else {
                        lFlag = true;
                        mReportingDetailsTv.setEllipsize(TextUtils.TruncateAt.END);
                        mReportingDetailsTv.setLines(2);
                        mReportingIv.setImageResource(R.mipmap.report_repair_ic_arrow1);
                    }
                }
            }
        });
        // Tapping the number dials it through callPhone; an empty label does nothing.
        mContactNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lNumber = mContactNumberTv.getText().toString();
                if (!TextUtils.isEmpty(lNumber)){
                    MalfunctionDetailsFragment.this.callPhone(lNumber);
                }
            }
        });
    }

    /**
     * 显示数据
     */
    @Override
    public void showMalfunctionDetailUi() {
        // Child 0 of the ViewAnimator is the content page; the loading, empty and fail methods
        // below show children 1, 2 and 3.
        mViewAnimator.setDisplayedChild(0);

        MalfunctionBean lMalfunctionBean = presenter.getMalfunctionBean();

        // Each case only hides or shows some rows and never resets the others, so a row not named
        // in a case keeps its layout visibility. A status outside "0" to "7" matches no case and
        // leaves the label as the layout defines it, and a null status makes the switch throw a
        // NullPointerException.
        switch (lMalfunctionBean.getStatus()) {
            // Cancelled: shows the cancellation time and hides both action buttons.
            case "0":
                mStateTv.setText(R.string.repair_history_cancelled);
                mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_cancelled));
                SysRes.setVisibleOrGone(mCancellationTimeLl, true);
                SysRes.setVisibleOrGone(mBtnsLl, false);
                break;
            // Submitted: hides only the review button, so cancelling stays possible.
            case "1":
            case "2":
                mStateTv.setText(R.string.repair_history_submitted);
                mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                SysRes.setVisibleOrGone(mReviewBtn, false);

                break;
            // Processing: hides the buttons and shows who is handling the report and since when.
            case "3":
            case "4":
            case "5":
                mStateTv.setText(R.string.repair_history_processing);
                mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                SysRes.setVisibleOrGone(mBtnsLl, false);
                SysRes.setVisibleOrGone(mProcessingLl, true);
                SysRes.setVisibleOrGone(mProcessingByLl, true);
                break;
            // Waiting for review: hides cancel but keeps review, and adds the completion time to
            // the processing rows.
            case "6":
                mStateTv.setText(R.string.repair_history_waiting_for_review);
                mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_submitted));
                SysRes.setVisibleOrGone(mCancelBtn, false);
                SysRes.setVisibleOrGone(mProcessingLl, true);
                SysRes.setVisibleOrGone(mProcessingByLl, true);
                SysRes.setVisibleOrGone(mCompletionTimeLl, true);
                break;
            // Completed: hides the buttons and shows the processing, completion and reviewing
            // rows.
            case "7":
                mStateTv.setText(R.string.repair_history_completed);
                mStateTv.setTextColor(getResources().getColor(R.color.malfunction_multi_list_item_completed));
                SysRes.setVisibleOrGone(mBtnsLl, false);
                SysRes.setVisibleOrGone(mProcessingLl, true);
                SysRes.setVisibleOrGone(mProcessingByLl, true);
                SysRes.setVisibleOrGone(mCompletionTimeLl, true);
                SysRes.setVisibleOrGone(mReviewingTimeLl, true);
                break;
        }
        // Building, floor and unit are joined into one address line by the shared address helper.
        String lPropertyCode = Helper_Address.getAddressFormatString(this.getActivity()
                    , lMalfunctionBean.getBuilding()
                    , lMalfunctionBean.getFloor()
                    , lMalfunctionBean.getUnit());
        mAreaTypeTv.setText(lPropertyCode);
        mReportingTypeTv.setText(lMalfunctionBean.getMalfunctionTypeName());
        mReportingCategoryTv.setText(lMalfunctionBean.getMalfunctionClassName());
        mMaterialClassTv.setText(lMalfunctionBean.getMaterialClassName());
        mReportingDetailsTv.setText(lMalfunctionBean.getRemark());
        // The line count is only known after layout, so it is checked in a one-shot pre-draw
        // listener.
        mReportingDetailsTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so that the check runs on this first layout only and does not
                // undo a later expansion by the tap handler.
                mReportingDetailsTv.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: text that lays out to four lines gives true, is cut to two lines and
                // shows the expand arrow; a two-line text keeps its height and hides the arrow.
                boolean lMoreThanTwoLines = mReportingDetailsTv.getLineCount() > 2;
                if(lMoreThanTwoLines){
                    mReportingDetailsTv.setLines(2);
                }
                SysRes.setVisibleOrGone(mReportingIv, lMoreThanTwoLines);
                // Returning false cancels this frame, so the text is not drawn once at full height
                // before the shorter layout takes effect.
                return false;
            }
        });
        // First and last name are joined with one space; this line does not check either part for
        // null.
        mNameTv.setText(lMalfunctionBean.getFirstName() + " " + lMalfunctionBean.getLastName());
        mContactNumberTv.setText(lMalfunctionBean.getContactNumber());
        mCompanyTv.setText(lMalfunctionBean.getCompanyName());
        try {
            // The company row is shown only when the user type is 2; if no user is logged in, the
            // exception leaves the row as it was.
            SysRes.setVisibleOrGone(mCompanyLl,getUser_2().getUserType() == 2);
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }
        mNCRTv.setText(lMalfunctionBean.getMalfunctionNo());
        // Every time field is formatted whatever the status; the status switch above decides which
        // of their rows are visible.
        mSubmissionTimeTv.setText(lMalfunctionBean.getAddTime().toString("dd/MM/yyyy  HH:mm"));
        mProcessingTv.setText(lMalfunctionBean.getProcessingTime().toString("dd/MM/yyyy  HH:mm"));
        mProcessingByTv.setText(lMalfunctionBean.getWorkUserFirstName() + " " + lMalfunctionBean.getWorkUserLastName());
        mReviewingTimeTv.setText(lMalfunctionBean.getReviewingTime().toString("dd/MM/yyyy  HH:mm"));
        mCancellationTimeTv.setText(lMalfunctionBean.getCancelTime().toString("dd/MM/yyyy  HH:mm"));
        mCompletionTimeTv.setText(lMalfunctionBean.getCompletionTime().toString("dd/MM/yyyy  HH:mm"));

        // An empty list hides the whole pictures section, and only a non-empty list gets a new
        // adapter.
        ArrayList<String> lImageUrls = lMalfunctionBean.getImageUrls();
        boolean lHasImages = lImageUrls.size() > 0;
        SysRes.setVisibleOrGone(mPicturesLl, lHasImages);
        if(lHasImages){
            // The adapter receives the bean's own list, so the grid and the preview page read the
            // same URLs.
            PictureAdapter lAdapter = new PictureAdapter(getActivity(), lImageUrls, mLayoutInflater);
            mPicturesRv.setAdapter(lAdapter);
        }

        // The voice row is hidden when there is no voice URL; the audio presenter still receives
        // the value and may later change the row through setPlayBtnUi.
        SysRes.setVisibleOrGone(mVoiceLl, !TextUtils.isEmpty(lMalfunctionBean.getMalfunctionVoice()));
        mAudioPlayerPresenter.setAudioUrlPath(lMalfunctionBean.getMalfunctionVoice());
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * --------------------------MalfunctionUpdateMalfunctionView-----------------------AudioPlayerView
     */
    @Override
    public void setPlayBtnUi(boolean isEnable, String btnText, boolean ifVisible) {
        // Called by the audio presenter to update the voice row's visibility, the button's enabled
        // state and its label together.
        SysRes.setVisibleOrGone(mVoiceLl, ifVisible);
        mVoiceBtn.setEnabled(isEnable);
        mVoiceBtn.setText(btnText);
    }

    /**
     * 点击取消成功后显示
     */
    @Override
    public void showUpdateMalfunctionSuccUi(MalfunctionServerInterface.UpdateMalfunctionArg reviewMalfunctionArg, ResultBean resultBean) {
        // Once the cancel request succeeds, the fragment leaves the page instead of redrawing it.
        getContainerView().pageBack();
    }

    /**
     * A failed cancel leaves the screen as it is.
     */
    @Override
    public void showUpdateMalfunctionFailUi(MalfunctionServerInterface.UpdateMalfunctionArg reviewMalfunctionArg) {

    }

    /**
     * Callback for the update presenter's updateArgUi call made in onViewCreated; nothing on
     * screen changes.
     */
    @Override
    public void showArgUi(MalfunctionServerInterface.UpdateMalfunctionArg reviewMalfunctionArg) {

    }

    /**
     * Creates the fragment with its report id. Being Parcelable, the builder can itself be saved
     * and restored, and only the id travels through the parcel.
     */
    public static class Builder
            extends MalfunctionFragmentBuilder<MalfunctionDetailsFragment>
            implements Parcelable {

        private String mMalfunctionRoleId;

        public Builder(Context context, String malfunctionRoleId) {
            super(context);
            this.mMalfunctionRoleId = malfunctionRoleId;
        }

        /**
         * Each call returns a new fragment whose arguments hold only the report id.
         */
        @Override
        public MalfunctionDetailsFragment create() {
            MalfunctionDetailsFragment lFragment = new MalfunctionDetailsFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MalfunctionRoleId, mMalfunctionRoleId);
            lFragment.setArguments(args);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Used by the Android parcel machinery to rebuild builders through the protected Parcel
         * constructor.
         */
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay in step with the Parcel constructor, which reads the same single string
            // back in the same order.
            dest.writeString(this.mMalfunctionRoleId);
        }

        protected Builder(Parcel in) {
            this.mMalfunctionRoleId = in.readString();
        }
    }

    /**
     * Binds one image URL to each grid cell and opens a full-screen preview of all images on tap.
     */
    public static class PictureAdapter extends RecyclerView.Adapter {

        private Context mContext;
        /**
         * Holds the list passed in, not a copy, so the cell count and the preview both follow that
         * list.
         */
        private final ArrayList<String> mImageUrls;
        private LayoutInflater mLayoutInflater;

        public PictureAdapter(Context context, ArrayList<String> imageUrls, LayoutInflater layoutInflater) {
            mContext = context;
            mImageUrls = imageUrls;
            mLayoutInflater = layoutInflater;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every cell is a PictureVh, since this adapter uses no view types.
            return PictureVh.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String lImageUrl = mImageUrls.get(position);
            final PictureVh lHolder = (PictureVh) holder;
            // The image is loaded from its URL into the cell on each bind, replacing what a
            // recycled cell showed before.
            new ImageBuilder().display(lHolder.lImageView, lImageUrl);
            // A new listener is set on each bind and replaces the one from the cell's earlier use.
            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // matches the cell's current place in the adapter.
                    int lAdapterPosition = lHolder.getAdapterPosition();
                    ImageModule.getInstance().showMultiImagePreviewPage(mContext, mImageUrls, lAdapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mImageUrls.size();
        }

        /**
         * Holds the single image view of a grid cell, looked up once when the cell is created.
         */
        public static class PictureVh extends RecyclerView.ViewHolder {

            ImageView lImageView;

            public PictureVh(View itemView) {
                super(itemView);
                lImageView = (ImageView) itemView.findViewById(R.id.iv_repair_item_picture);
            }

            /**
             * attachToRoot is false because RecyclerView adds the cell to the parent itself.
             */
            public static RecyclerView.ViewHolder newInstance(LayoutInflater from, ViewGroup parent) {
                View lView = from.inflate(R.layout.repair_item_picture, parent, false);
                return new PictureVh(lView);
            }
        }
    }
}
