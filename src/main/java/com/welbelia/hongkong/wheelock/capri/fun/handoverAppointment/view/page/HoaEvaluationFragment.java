/*
 * Runs the evaluation page of a handover appointment with two presenters. One is the
 * HoaEvaluationPresenter returned by createPresenter. The other is a HoaResultRecordInfoPresenter,
 * attached in onViewCreated and detached in onDestroyView. Once views are found and listeners set,
 * both presenters push data back. The record presenter fills in date, time and address through
 * setHoaRecordInfoUi. The evaluation presenter either opens the editable form through
 * showEvaluationUi or the read-only result through showEvaluationSuccUi. Each text change asks the
 * presenter whether the details are valid and enables or disables submit to match, and a click on
 * submit sends the text to the presenter.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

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
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaEvaluationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaEvaluationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.view.EditTextByBytes;

import org.joda.time.DateTime;

public class HoaEvaluationFragment extends HoaBaseFragment<HoaEvaluationView, HoaEvaluationPresenter>
        implements HoaEvaluationView, HoaResultRecordView {

    /**
     * Built from the simple class name and handed out by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HoaEvaluationFragment.class.getSimpleName();
    private TextView mHandoverDateTv;
    private TextView mHandoverTimeTv;
    private TextView mUnitAddTv;
    private EditTextByBytes mScoreDetailsEt;
    private RadioGroup mScoreTypeRg;
    private ViewAnimator mViewAnimator;
    private ImageView mScoretypeIv;
    private TextView mScoredetailTv;
    private TextView mScoreDetailCountTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_evaluation_fragment, container, false);
    }

    @Override
    @NonNull
    public HoaEvaluationPresenter createPresenter() {
        return new HoaEvaluationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs in onAttach, before onCreateView, so nothing on this path can touch views.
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
        // A new instance is created each time a view is created. It is paired with detachView in
        // onDestroyView, so its lifetime matches the view's.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        uiAction();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    /**
     * Stays null until onViewCreated, so onDestroyView depends on onViewCreated having run first.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    void uiAction() {
        // getView() only returns a view once onCreateView has returned one, which is why uiAction
        // is called from onViewCreated.
        findViews(getView());
        initUI();
        initDocumentsBtnLls((LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns)
                , (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns)
                , (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns));

        // Comes after findViews and the listeners are set, because the presenters' callbacks write
        // into those views. The setText in showEvaluationUi also goes through the TextWatcher and
        // recomputes whether submit is enabled.
        mHoaResultRecordInfoPresenter.updateInfoUI();
        presenter.updateEvaluationUi();
    }

    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_hoa_fragment_evaluation);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_Date_tv_hoa_fragment_evaluation);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_hoa_fragment_evaluation);

        mScoreDetailsEt = (EditTextByBytes) view.findViewById(R.id.ScoreDetails_et_hoa_fragment_evaluation);
        mScoreTypeRg = (RadioGroup) view.findViewById(R.id.score_rg_hoa_fragment_evaluation);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_hoa_fragment_evaluation);
        mScoretypeIv = (ImageView) view.findViewById(R.id.scoreType_iv_hoa_fragment_evaluation);
        mScoredetailTv = (TextView) view.findViewById(R.id.scoreDetail_tv_hoa_fragment_evaluation);

        mScoreDetailCountTv = (TextView) view.findViewById(R.id.ScoredetailCountTv_hoa_fragment_evaluation);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Shows the submit button here. Whether it is enabled is decided by the TextWatcher below.
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment)
                .showSubmitTv(true);
    }

    private void setOnInteractListener() {
        mScoreDetailsEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the change arguments, so every keystroke
                // checks the full text again and sets submit to match.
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
                // Sends only the text. The score type has already reached the presenter through
                // selectScoreType.
                String lScoreDetails = mScoreDetailsEt.getText().toString();
                presenter.submitEvaluation(lScoreDetails);
            }
        });

        mScoreTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the checked button's view id. The ok button maps to score type 1 and
                // the smile button to type 2, and any other id, including -1 when the check is
                // cleared, becomes type 3.
                int lCheckedId = 0;
                if (checkedId == R.id.score_ok_hoa_fragment_evaluation) {
                    lCheckedId = 1;
                } else if (checkedId == R.id.score_smile_hoa_fragment_evaluation) {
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
    public void setHoaRecordInfoUi(String hoaDateStr, String hoaTimeStr, String unitAddr, String ownerName, String tel, String email) {
        mHandoverDateTv.setText(hoaDateStr);
        mHandoverTimeTv.setText(hoaTimeStr);
        mUnitAddTv.setText(unitAddr);

    }

    @Override
    public void showEvaluationUi(int scoreType, String scoreDetails) {
        mToolBarManager.showSubmitTv(true);
        // Child 1 is the editable form. showEvaluationSuccUi switches to child 0, the read-only
        // result.
        mViewAnimator.setDisplayedChild(1);
        int lCheckedId=0;
        // Maps the presenter's score constant to a radio button id. Any value other than the ok
        // and smile constants checks the laughter button.
        switch (scoreType) {
            case HoaEvaluationPresenter.INT_SCORE_OK:
                lCheckedId = R.id.score_ok_hoa_fragment_evaluation;
                break;
            case HoaEvaluationPresenter.INT_SCORE_SMILE:
                lCheckedId = R.id.score_smile_hoa_fragment_evaluation;
                break;
            default:
                lCheckedId = R.id.score_laughter_hoa_fragment_evaluation;
                break;
        }
        // RadioGroup.check calls the change listener set above when the selection changes, so the
        // presenter also receives selectScoreType with the mapped type.
        mScoreTypeRg.check(lCheckedId);
        // The mode and the 1000 limit are set before the stored details are put into the field.
        mScoreDetailsEt.setMode2CalculateStringLength().setBytesLimit(1000);
        mScoreDetailsEt.setText(scoreDetails);
        mScoreDetailsEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int length) {
                // Builds the counter text from the length reported by the field and the fixed
                // limit: a length of 25 shows "25/1000".
                String lText = length + "/" + 1000;
                mScoreDetailCountTv.setText(lText);
            }
        });
    }

    @Override
    public void showEvaluationSuccUi(boolean systemScore, int scoreType, String scoreDetails, DateTime scoreTime) {
        mToolBarManager.showSubmitTv(false);
        mViewAnimator.setDisplayedChild(0);

        // Passes the three face drawables to the presenter, which returns one of them for the
        // stored score, and intValue() turns it into a resource id.
        int scoreTypeResId = presenter.getObj8ScoreType(R.drawable.handover_face_ic1
                , R.drawable.handover_face_ic2
                , R.drawable.handover_face_ic3).intValue();
        mScoretypeIv.setImageResource(scoreTypeResId);
        mScoredetailTv.setText(scoreDetails);
    }

    public void showSelectUi(int scoreType) {

    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        toSaveUser(userLoginBeanStr);
    }

    @Override
    public boolean onBackPressed() {
        // Once the evaluation has succeeded, this fragment's back stack is popped before the base
        // class handles the back press.
        if (presenter.isEvaluateSucc()) {
            mFragmentManager.popBackStack();
        }
        return super.onBackPressed();
    }

    @Override
    public void closeAndOpenEvaluationSuccUi() {
        // Finishes the host activity, then asks the container to show the selection page, passing
        // that activity and this fragment.
        getActivity().finish();
        getContainerView().showHoaSelection(getActivity(), this);
    }

    public static class Builder extends HoaFragmentBuilder<HoaEvaluationFragment> {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaEvaluationFragment create() {
            // Creates the fragment with an empty arguments Bundle.
            HoaEvaluationFragment lFragment = new HoaEvaluationFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
