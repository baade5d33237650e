/*
 * Shows a list of malfunction items, each scored with a star bar, plus a free-text details box,
 * and submits the scores as a review. Two presenters work together here. The list presenter passed
 * to the base class loads and holds the MalfunctionBean list that the adapter reads and the rating
 * bars write into. A second update presenter, built in createPresenter from the malfunction id
 * argument, sends or saves the review and fills the details box through showArgUi. Confirming the
 * dialog sends the review, while pressing back saves the same data. The nested Builder packs the
 * id and title into the arguments bundle that both presenters and the toolbar depend on.
 */
package com.welbelia.fun.reportRepair.malfunction.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionReviewListPresenter;
import com.welbelia.fun.reportRepair.malfunction.presenter.MalfunctionUpdateMalfunctionPresenter;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.reportRepair.malfunction.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionUpdateMalfunctionView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;

import java.util.List;

public class MalfunctionReviewListFragment extends
        MalfunctionBaseFragment<MalfunctionMultiListView, MalfunctionReviewListPresenter> implements
        MalfunctionMultiListView, MalfunctionUpdateMalfunctionView {

    /**
     * Returned by Builder.getPageTag, so pages built through the Builder are tagged with the
     * simple class name.
     */
    public static final String PAGE_TAG = MalfunctionReviewListFragment.class.getSimpleName();
    Button mConfirmBtn;
    TextView mDetailsCountTv;
    EditTextByBytes mDetailsEt;
    RecyclerView mReviewRv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;
    /**
     * Not managed by the base class: it is created in createPresenter, attached in uiAction and
     * detached in onDestroyView by this fragment itself.
     */
    private MalfunctionUpdateMalfunctionPresenter mUpdateMalfunctionPresenter;
    private LayoutInflater mLayoutInflater;
    private MalfunctionListAdapter mMalfunctionListAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.repair_request_fragment_review, container, false);
    }

    @NonNull
    @Override
    public MalfunctionReviewListPresenter createPresenter() {

        // Arguments are read here, so the fragment must be built through Builder.create; a
        // fragment made without arguments would fail on the null bundle.
        String lMalfunctionId = getArguments().getString(Builder.ARG_MalfunctionId);
        mUpdateMalfunctionPresenter = new MalfunctionUpdateMalfunctionPresenter(lMalfunctionId);
        return new MalfunctionReviewListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Runs on every attach, but currently only reaches the empty initArgs.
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

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Pairs with attachView in uiAction, so each new view gets a fresh attach and each
        // torn-down view is released.
        mUpdateMalfunctionPresenter.detachView(false);
    }

    void uiAction() {

        // Order matters: views must be found before initUI configures them, and the update
        // presenter must be attached before updateArgUi so that its showArgUi callback can reach
        // this view; only then is the first page of items requested.
        findViews(getView());
        initUI();
        mUpdateMalfunctionPresenter.attachView(this);

        mUpdateMalfunctionPresenter.updateArgUi();
        presenter.reLoadFirstPage();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Called on every resume, letting the list presenter decide whether the list needs
        // reloading.
        presenter.checkRefresh();
    }

    private void findViews(View view) {

        mConfirmBtn = ((Button) view.findViewById(R.id.confirmBtn_report_request_fragment_review));
        mDetailsEt = ((EditTextByBytes) view.findViewById(R.id.otherEt_repair_request_fragment_review));
        mDetailsCountTv = ((TextView) view.findViewById(R.id.contentCountTv_repair_request_fragment_review));

        mReviewRv = ((RecyclerView) view.findViewById(R.id.reviewRv_report_repair_fragment_review));
        mViewAnimator = ((ViewAnimator) view.findViewById(R.id.viewAnimator_repair_request_fragment_review));
        mEmptyTv = ((TextView) view.findViewById(R.id.emptyTv_repair_request_fragment_review));
        mFailTv = ((TextView) view.findViewById(R.id.failTv_repair_request_fragment_review));
    }

    private void initUI() {

        initViews();
        setOnInteractListener();
    }

    private void initViews() {

        String lTitle = getArguments().getString(MalfunctionReviewListFragment.Builder.ARG_Title);
        getToolBarView().setTitle(lTitle);

        // The 500-byte limit here and the literal 500 in the counter text below must be changed
        // together, or the counter will show the wrong maximum.
        mDetailsEt.setMode2CalculateStringLength().setBytesLimit(500);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mReviewRv.setLayoutManager(mLinearLayoutManager);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {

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
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog is not cancelable, so it closes only through the yes or no buttons;
                // only yes sends the review.
                new AlertDialog.Builder(getActivity()).setTitle(R.string.alert_dialog_content_submit).setPositiveButton(R
                                .string.util_text_yes,
                        new
                                DialogInterface
                                        .OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // The score string is built at confirm time from whatever scores
                                // the rating bars have written into the beans.
                                String lScoreClassIdList = getScoreClassIdList();
                                mUpdateMalfunctionPresenter.reviewData(getTitleResId(),
                                        lScoreClassIdList, mDetailsEt.getText().toString().trim());
                                dialogInterface.dismiss();
                            }
                        }).setCancelable(false).setNegativeButton(R.string
                                .util_text_no, new DialogInterface
                                .OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        });
        mDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int inputedBytesLen) {

                // For example, 12 bytes typed shows "12/500".
                String lText = inputedBytesLen + "/" + 500;
                mDetailsCountTv.setText(lText);
            }
        });
    }

    // Builds "scoreClassId|selectedScore" pairs joined by commas.
    /**
     * The title is passed as text: the review title's text means a review, any other a follow-up.
     */
    private int getTitleResId() {
        String lTitle = getArguments().getString(Builder.ARG_Title);
        // Returns the review-title string resource id when the argument title equals that
        // resource's text in the current locale, otherwise 0, so callers must pass the title taken
        // from that same resource.
        return getString(R.string.report_details_review_title).equals(lTitle) ? R.string.report_details_review_title : 0;
    }

    private String getScoreClassIdList() {

        // Example: beans with score class ids 3 and 7 and selected scores 4 and 5 give "3|4,7|5";
        // the last item gets no trailing comma, and an empty list gives "".
        String lScoreClassIdListStr = "";
        List<MalfunctionBean> lMalfunctionBeanList = presenter.getMalfunctionBeanList();
        for (int i = 0; i < lMalfunctionBeanList.size(); i++) {
            String lSuffixStr = ",";
            if (i == lMalfunctionBeanList.size() - 1) {
                lSuffixStr = "";
            }

            MalfunctionBean lMalfunctionBean = lMalfunctionBeanList.get(i);
            lScoreClassIdListStr += lMalfunctionBean.getScoreClassId() + "|" + lMalfunctionBean.getSelectedScore() +
                    lSuffixStr;
        }
        return lScoreClassIdListStr;
    }

    @Override
    public void showMalfunctionListUi() {

        // A new adapter is made on the first data, and also when a recreated RecyclerView has none
        // even though the old adapter field survived; otherwise the existing adapter is just
        // refreshed.
        if (mMalfunctionListAdapter == null || mReviewRv.getAdapter() == null) {
            mMalfunctionListAdapter = new MalfunctionListAdapter();
            mReviewRv.setAdapter(mMalfunctionListAdapter);
            mReviewRv.setScrollContainer(false);
        } else {
            mMalfunctionListAdapter.notifyDataSetChanged();
        }
        // The ViewAnimator children are used as 0 list, 1 loading, 2 empty and 3 failure, so the
        // layout's child order must match these indexes.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingMalfunctionListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi,
                                             boolean isShowReachListEndUi) {

        // Only the background-loading flag switches the display; the overlay and end-of-list flags
        // are ignored here.
        if (isShowBgLoadingUi) {
            mViewAnimator.setDisplayedChild(1);
        }
    }

    @Override
    public void showEmptyMalfunctionListUi() {

        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionListUi() {

        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedMalfunctionUiAction(MalfunctionBean malfunctionBean) {

        // Confirm is enabled only when every bean has a nonzero score: the loop stops at the first
        // zero. Scores 3, 0, 5 stop at the second item and disable it, and an empty list leaves it
        // disabled.
        boolean lSelected = false;
        for (MalfunctionBean lMalfunctionBean : presenter.getMalfunctionBeanList()) {
            if (lMalfunctionBean.getSelectedScore() != 0) {
                lSelected = true;
            } else {
                lSelected = false;
            }

            if (!lSelected) {
                break;
            }
        }

        mConfirmBtn.setEnabled(lSelected);
    }

    private void actFromDetailPage() {

        presenter.reLoadFirstPage();
    }

    @Override
    public void showUpdateMalfunctionSuccUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg,
                                            ResultBean resultBean) {

        // RESULT_OK tells the hosting activity that the review was sent before this page is
        // popped.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    @Override
    public void showUpdateMalfunctionFailUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg) {

    }

    @Override
    public void showArgUi(MalfunctionServerInterface.UpdateMalfunctionArg updateMalfunctionArg) {

        // An empty value or the literal "N/A" leaves the details box untouched rather than showing
        // a placeholder.
        if (updateMalfunctionArg != null && !TextUtils.isEmpty(updateMalfunctionArg.getScoreDetails()) && !updateMalfunctionArg.getScoreDetails().equals("N/A")) {
            mDetailsEt.setText(updateMalfunctionArg.getScoreDetails());
        }
    }

    @Override
    public boolean onBackPressed() {

        // The keyboard is hidden and the current scores and text are saved before the base class
        // handles back, whose result is returned unchanged.
        SysRes.showSoftInputOrNot(mDetailsEt, false);
        String lScoreClassIdList = getScoreClassIdList();
        mUpdateMalfunctionPresenter.saveReviewDataArg(getTitleResId(),
                lScoreClassIdList, mDetailsEt.getText().toString().trim());
        return super.onBackPressed();
    }

    public static class Builder extends
            MalfunctionFragmentBuilder<MalfunctionReviewListFragment> implements Parcelable {

        /**
         * Rebuilds a Builder through the Parcel constructor, which reads fields in the same order
         * writeToParcel writes them.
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
        public static final String ARG_MalfunctionId = "ARG_MalfunctionId";
        public static final String ARG_Title = "ARG_Title";
        private String mMalfunctionId;
        private String mTitle;

        public Builder(Context context, String malfunctionId, String title) {

            super(context);
            mMalfunctionId = malfunctionId;
            mTitle = title;
        }

        @Override
        public MalfunctionReviewListFragment create() {

            // These two argument keys are what createPresenter and initViews read back.
            MalfunctionReviewListFragment lFragment = new MalfunctionReviewListFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(MalfunctionReviewListFragment.Builder.ARG_MalfunctionId, mMalfunctionId);
            lArgs.putString(ARG_Title, mTitle);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {

            return MalfunctionReviewListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {

            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeString(this.mMalfunctionId);
            dest.writeString(this.mTitle);
        }

        protected Builder(Parcel in) {

            // Must stay in the same order as writeToParcel: id first, then title.
            this.mMalfunctionId = in.readString();
            this.mTitle = in.readString();
        }
    }

    public class MalfunctionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return MalfunctionVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

            final MalfunctionVh lHolder = (MalfunctionVh) holder;
            // Items are looked up by adapter position in the list presenter, the same list that
            // getItemCount counts.
            final MalfunctionBean lMalfunctionBean = presenter.getMalfunctionBean8Position(position);
            lHolder.mNameTv.setText(lMalfunctionBean.getName());
            // The old listener is cleared first, so that setNumStars and setRating on a recycled
            // holder do not fire it and write a score into the bean of its previous position.
            lHolder.mScoreRb.setOnRatingBarChangeListener(null);
            lHolder.mScoreRb.setNumStars(lMalfunctionBean.getMaxScore());
            lHolder.mScoreRb.setRating(lMalfunctionBean.getSelectedScore());
            lHolder.mScoreRb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {

                    // The float rating is truncated to an int, for example 3.5 becomes 3, and the
                    // bean is updated before the presenter is told of the selection.
                    lMalfunctionBean.setSelectedScore(((Float) lHolder.mScoreRb.getRating()).intValue());
                    presenter.selectMalfunction(position);
                }
            });
        }

        @Override
        public int getItemCount() {

            // Counts the presenter's list, so the adapter always mirrors the data the presenter
            // holds.
            return presenter.getMalfunctionBeanListSize();
        }
    }

    public static class MalfunctionVh extends RecyclerView.ViewHolder {

        TextView mNameTv;
        RatingBar mScoreRb;

        private static MalfunctionVh newHolder(LayoutInflater inflater, ViewGroup parent) {

            // Inflated against the parent for layout parameters but not attached, since
            // RecyclerView attaches item views itself.
            return new MalfunctionVh(inflater.inflate(R.layout
                    .repair_request_fragment_review_info_item, parent, false));
        }

        public MalfunctionVh(View itemView) {

            super(itemView);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_report_repair_fragment_review_item);
            mScoreRb = (RatingBar) itemView.findViewById(R.id.scoreRb_report_request_fragment_review_item);
        }

        public void bindTo(MalfunctionBean memberBean) {

        }
    }
}
