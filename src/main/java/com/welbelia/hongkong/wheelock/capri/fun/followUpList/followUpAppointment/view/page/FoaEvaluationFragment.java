/*
 * Page where the user rates a handover appointment with one of three score faces and a written
 * comment, or sees an evaluation that has already been submitted. FoaEvaluationPresenter, the base
 * fragment's presenter, handles the evaluation. A second presenter, FoaResultRecordInfoPresenter,
 * is attached in onViewCreated and fills the handover date, time and unit address.
 * showEvaluationUi and showEvaluationSuccUi switch the ViewAnimator between the editable form
 * (child 1) and the submitted result (child 0). Each text change enables or disables the toolbar
 * submit button through presenter.isDataValid, and tapping submit passes the current text to
 * submitEvaluation.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaEvaluationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaEvaluationView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.utils.view.EditTextByBytes;

import org.joda.time.DateTime;

public class FoaEvaluationFragment
        extends FoaBaseFragment<FoaEvaluationView, FoaEvaluationPresenter>
        implements FoaEvaluationView, FoaResultRecordView {

    /**
     * The class's simple name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = FoaEvaluationFragment.class.getSimpleName();

    private TextView mUnitAddTv;
    private TextView mScoreDetailCountTv;
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mScoredetailTv;
    private ImageView mScoretypeIv;
    private ViewAnimator mViewAnimator;
    private EditTextByBytes mScoreDetailsEt;
    private RadioGroup mScoreTypeRg;

    /**
     * Created in onViewCreated and detached in onDestroyView, so it lives only as long as the
     * fragment's view.
     */
    private FoaResultRecordInfoPresenter mFoaResultRecordInfoPresenter;

    public static class Builder
            extends FoaFragmentBuilder<FoaEvaluationFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FoaEvaluationFragment create() {
            FoaEvaluationFragment lFragment = new FoaEvaluationFragment();

            Bundle lArgs = new Bundle();

            // An empty Bundle is still attached, so getArguments() returns a non-null value.
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_evaluation_fragment, container, false);
    }

    @NonNull
    @Override
    public FoaEvaluationPresenter createPresenter() {
        return new FoaEvaluationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach, before any view exists, so nothing reached from here may touch the
        // view fields.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        mFoaResultRecordInfoPresenter.attachView(this);
        // Called after super.onViewCreated, when getView() already returns the view inflated in
        // onCreateView.
        uiAction();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {
        // Views must be found before initUI, because the listeners installed there read these
        // fields.
        findViews(getView());
        initUI();

        initDocumentsBtnLls(
                (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_fua_include_btns),
                (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_fua_include_btns),
                (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_fua_include_btns));

        // Both presenters are asked to push their state only after the listeners are in place. As
        // a result, the check() and setText() calls in showEvaluationUi go through the RadioGroup
        // and TextWatcher listeners, which update the selected score type and the submit enabled
        // state.
        mFoaResultRecordInfoPresenter.updateInfoUI();
        presenter.updateEvaluationUi();
    }

    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_fua_fragment_evaluation);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_Date_tv_fua_fragment_evaluation);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_fua_fragment_evaluation);
        mScoreDetailsEt = (EditTextByBytes) view.findViewById(R.id.ScoreDetails_et_fua_fragment_evaluation);
        mScoreTypeRg = (RadioGroup) view.findViewById(R.id.score_rg_fua_fragment_evaluation);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_fua_fragment_evaluation);
        mScoretypeIv = (ImageView) view.findViewById(R.id.scoreType_iv_fua_fragment_evaluation);
        mScoredetailTv = (TextView) view.findViewById(R.id.scoreDetail_tv_fua_fragment_evaluation);
        mScoreDetailCountTv = (TextView) view.findViewById(R.id.ScoredetailCountTv_fua_fragment_evaluation);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Submit is shown here because the toolbar's renew leaves it hidden and disabled; it stays
        // disabled until the text watcher reports valid data.
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment).showSubmitTv(true);
    }

    private void setOnInteractListener() {
        mScoreDetailsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-validates the whole comment text, so submit is enabled only
                // while the presenter accepts the current text.
                String lScoreDetails = mScoreDetailsEt.getText().toString();
                boolean lDataValid = presenter.isDataValid(lScoreDetails);
                mToolBarManager.setSubmitEnable(lDataValid);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mToolBarManager.clickSubmitTv(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lScoreDetails = mScoreDetailsEt.getText().toString();
                presenter.submitEvaluation(lScoreDetails);
            }
        });

        mScoreTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ok button maps to 1 and the smile button to 2. Any other id maps to 3,
                // including -1, which RadioGroup passes when its selection is cleared.
                int lCheckedId;
                if (checkedId == R.id.score_ok_fua_fragment_evaluation) {
                    lCheckedId = 1;
                } else if (checkedId == R.id.score_smile_fua_fragment_evaluation) {
                    lCheckedId = 2;
                } else {
                    lCheckedId = 3;
                }
                presenter.selectScoreType(lCheckedId);
            }
        });
    }

    @Override
    public void showEmptyUI() {
    }

    @Override
    public void setFoaRecordInfoUi(String foaDateStr,
                                   String foaTimeStr,
                                   String unitAddr,
                                   String ownerName,
                                   String tel,
                                   String email) {
        mHandoverDateTv.setText(foaDateStr);
        mHandoverTimeTv.setText(foaTimeStr);
        mUnitAddTv.setText(unitAddr);
    }

    @Override
    public void showEvaluationUi(int scoreType, String scoreDetails) {
        mToolBarManager.showSubmitTv(true);
        mViewAnimator.setDisplayedChild(1);
        int lCheckedId;
        // Reverse mapping from the presenter's score constants to buttons; any value that is
        // neither INT_SCORE_OK nor INT_SCORE_SMILE selects the laughter button.
        switch (scoreType){
            case FoaEvaluationPresenter.INT_SCORE_OK:
                lCheckedId = R.id.score_ok_fua_fragment_evaluation;
                break;
            case FoaEvaluationPresenter.INT_SCORE_SMILE:
                lCheckedId = R.id.score_smile_fua_fragment_evaluation;
                break;
            default:
                lCheckedId = R.id.score_laughter_fua_fragment_evaluation;
        }
        mScoreTypeRg.check(lCheckedId);
        mScoreDetailsEt
                .setMode2CalculateStringLength()
                .setBytesLimit(1000);
        mScoreDetailsEt.setText(scoreDetails);
        mScoreDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int i) {
                // The counter shows the value the edit text reports against the 1000 limit; for
                // example, 37 shows as "37/1000".
                String lText = i + "/1000";
                mScoreDetailCountTv.setText(lText);
            }
        });
    }

    @Override
    public void showEvaluationSuccUi(boolean systemScore,
                                     int scoreType,
                                     String scoreDetails,
                                     DateTime scoreTime) {
        // Result mode hides submit and shows animator child 0, the read-only face and comment.
        mToolBarManager.showSubmitTv(false);
        mViewAnimator.setDisplayedChild(0);
        // The three face drawables are passed in order, and the presenter returns the one to show
        // as an Integer, which is unboxed here.
        int scoreTypeResId =
                presenter
                        .getObj8ScoreType(
                                R.drawable.handover_face_ic1,
                                R.drawable.handover_face_ic2,
                                R.drawable.handover_face_ic3)
                .intValue();
        mScoretypeIv.setImageResource(scoreTypeResId);
        mScoredetailTv.setText(scoreDetails);
    }

    public void showSelectUi(int scoreType) {

    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // Passes the user login string to the container view to save.
        getContainerView().toSaveUser(userLoginBeanStr);
    }

    @Override
    public boolean onBackPressed() {
        // When the evaluation has already succeeded, the fragment back stack is popped before the
        // base class handles the back press and supplies the return value.
        if(presenter.isEvaluateSucc()) {
            mFragmentManager.popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void closeAndOpenEvaluationSuccUi() {
        // finish() only schedules the activity to close, so getActivity() still returns it for the
        // showFoaSelection call that follows.
        getActivity().finish();
        getContainerView().showFoaSelection(getActivity(), this, "", null);
    }
}
