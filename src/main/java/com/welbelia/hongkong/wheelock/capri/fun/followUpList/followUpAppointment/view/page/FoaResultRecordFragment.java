/*
 * Shows the result of a handover appointment: date, time, unit address, owner name, phone, email,
 * state, and an evaluate button that appears only on request. The fragment implements both view
 * interfaces, so its setters and showFoaEvaluateUi are the points where its two presenters deliver
 * data. The state presenter comes from createPresenter, and the info presenter is created in
 * onViewCreated and detached in onDestroyView. Both are asked to push data only after uiAction has
 * bound the views.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.utils.resource.SysRes;

/**
 * Foa Record
 */
public class FoaResultRecordFragment extends FoaBaseFragment<FoaResultRecordStateView, FoaResultRecordStatePresenter>
        implements FoaResultRecordStateView,FoaResultRecordView {
    /**
     * Returned by Builder.getPageTag to tag this page.
     */
    public static final String PAGE_TAG = FoaResultRecordFragment.class.getSimpleName();
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    private TextView mOwnerNameTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mStateTv;
    private Button mEvaluateBtn;

    /**
     * Second presenter, tied to the view's lifetime: it is created and attached in onViewCreated
     * and detached in onDestroyView.
     */
    private FoaResultRecordInfoPresenter mFoaResultRecordInfoPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_result_record_fragment,
                container, false);
    }

    @Override
    @NonNull
    public FoaResultRecordStatePresenter createPresenter() {
        return new FoaResultRecordStatePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs and reqDatas are empty, so nothing is loaded at attach time.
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
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        // Attached before updateInfoUI is called, so its callbacks reach this fragment.
        mFoaResultRecordInfoPresenter.attachView(this);

        // Binds the TextViews before either presenter is asked to fill them.
        uiAction();
        presenter.updateDetailUI();
        mFoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mFoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Passes the three included button containers, for documents, occupation tips and
        // acceptance tips, to the base fragment's initDocumentsBtnLls.
        initDocumentsBtnLls(
                (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_fua_include_btns),
                (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_fua_include_btns),
                (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_fua_include_btns));

    }

    private void findViews(View view) {
        mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_fua_fragment_result_record);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_date_tv_fua_fragment_result_record);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_fua_fragment_result_record);
        mOwnerNameTv = (TextView) view.findViewById(R.id.Owner_Name_tv_fua_fragment_result_record);
        mTelTv = (TextView) view.findViewById(R.id.Tel_tv_fua_fragment_result_record);
        mEmailTv = (TextView) view.findViewById(R.id.Email_tv_fua_fragment_result_record);
        mStateTv = (TextView) view.findViewById(R.id.State_tv_fua_fragment_result_record);
        mEvaluateBtn = (Button) view.findViewById(R.id.EvaluateBtn_fua_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
    }

    private void setOnInteractListener() {
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // Hands the user string unchanged to the container page to be saved.
        getContainerView().toSaveUser(userLoginBeanStr);
    }

    public void updateSpeUI1() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void setFoaRecordInfoUi(String foaDateStr, String foaTimeStr, String unitAddr, String ownerName, String tel, String email) {
        // The parameter order is date then time, but the time is set first; each value goes to its
        // own TextView, so the order of these calls has no effect.
        mHandoverTimeTv.setText(foaTimeStr);
        mHandoverDateTv.setText(foaDateStr);
        mUnitAddTv.setText(unitAddr);
        mOwnerNameTv.setText(ownerName);
        mTelTv.setText(tel);
        mEmailTv.setText(email);
    }

    @Override
    public void setFoaStateUi(String stateString) {
        mStateTv.setText(stateString);
    }

    @Override
    public void showFoaEvaluateUi() {
        SysRes.setVisibleOrGone(mEvaluateBtn, true);
        mEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this page off the back stack first, then shows the evaluation page.
                mFragmentManager.popBackStack();
                new FoaEvaluationFragment.Builder(getActivity()).display();
            }
        });
    }

    /**
     * Holds no state; create gives the fragment an empty argument Bundle, and the Parcel form
     * writes and reads nothing.
     */
    public static class Builder extends FoaFragmentBuilder<FoaResultRecordFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }

        /**
         * No-argument constructor that does not pass a Context to the base builder.
         */
        public Builder() {
        }

        @Override
        public FoaResultRecordFragment create() {
            FoaResultRecordFragment lFragment = new FoaResultRecordFragment();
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

        /**
         * Reads nothing, matching the empty writeToParcel.
         */
        protected Builder(Parcel in) {
        }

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
