/*
 * Shows one handover appointment record: date, time, unit, owner contact details and a state text,
 * plus an evaluate button that can be revealed. Two presenters feed it. The state presenter from
 * createPresenter is asked for updateDetailUI, and a HoaResultRecordInfoPresenter, created and
 * attached in onViewCreated, is asked for updateInfoUI. The view callbacks setHoaRecordInfoUi,
 * setHoaStateUi and showHoaEvaluateUi write into views assigned in findViews, so those lookups run
 * before the two update requests.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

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
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordStatePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordStateView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.utils.resource.SysRes;

public class HoaResultRecordFragment extends HoaBaseFragment<HoaResultRecordStateView, HoaResultRecordStatePresenter> implements HoaResultRecordStateView, HoaResultRecordView {
    /**
     * Returned by Builder.getPageTag; holds the simple class name of this fragment.
     */
    public static final String PAGE_TAG = HoaResultRecordFragment.class.getSimpleName();
    private TextView mHandoverTimeTv;
    private TextView mHandoverDateTv;
    private TextView mUnitAddTv;
    private TextView mOwnerNameTv;
    private TextView mTelTv;
    private TextView mEmailTv;
    private TextView mStateTv;
    /**
     * Created anew in each onViewCreated and detached in onDestroyView, so its lifetime follows
     * the view rather than the fragment.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    private Button mEvaluateBtn;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_result_record_fragment, container, false);
    }

    @NonNull
    @Override
    public HoaResultRecordStatePresenter createPresenter() {
        return new HoaResultRecordStatePresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction reaches initArgs and reqDatas, both empty, so attaching does no data work
        // yet.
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
        // Attached before uiAction and the update calls, and paired with the detach in
        // onDestroyView.
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        uiAction();
        // Comes after uiAction so that the TextViews the view callbacks write into are already
        // assigned.
        presenter.updateDetailUI();
        mHoaResultRecordInfoPresenter.updateInfoUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHoaResultRecordInfoPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
        // Hands the three button layouts of the included button bar to the base-class helper,
        // looked up from the same root view after findViews and initUI.
        initDocumentsBtnLls((LinearLayout) (getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns)),
                (LinearLayout) (getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns)),
                (LinearLayout) (getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns)));
    }

    private void findViews(View view) {
         mHandoverTimeTv = (TextView) view.findViewById(R.id.Handover_Time_tv_hoa_fragment_result_record);
        mHandoverDateTv = (TextView) view.findViewById(R.id.Handover_date_tv_hoa_fragment_result_record);
         mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_tv_hoa_fragment_result_record);
         mOwnerNameTv = (TextView) view.findViewById(R.id.Owner_Name_tv_hoa_fragment_result_record);
         mTelTv = (TextView) view.findViewById(R.id.Tel_tv_hoa_fragment_result_record);
         mEmailTv = (TextView) view.findViewById(R.id.Email_tv_hoa_fragment_result_record);
         mStateTv = (TextView) view.findViewById(R.id.State_tv_hoa_fragment_result_record);
        mEvaluateBtn = (Button) view.findViewById(R.id.EvaluateBtn_hoa_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // mToolBarManager is inherited; it sets the handover appointment title on the toolbar.
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);

    }

    private void setOnInteractListener() {

    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        // Passes the user string unchanged to the inherited toSaveUser.
        toSaveUser(userLoginBeanStr);
    }

    public void updateSpeUI1() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void setHoaRecordInfoUi(String hoaDateStr, String hoaTimeStr, String unitAddr, String ownerName, String tel, String email) {
        // Each argument fills its own TextView: hoaDateStr goes to the date view and hoaTimeStr to
        // the time view, whatever order the setters run in.
        mHandoverTimeTv.setText(hoaTimeStr);
        mHandoverDateTv.setText(hoaDateStr);
        mUnitAddTv.setText(unitAddr);
        mOwnerNameTv.setText(ownerName);
        mTelTv.setText(tel);
        mEmailTv.setText(email);
    }

    @Override
    public void setHoaStateUi(String stateString) {
        mStateTv.setText(stateString);
    }

    @Override
    public void showHoaEvaluateUi() {
        // The button only becomes visible here; each call also sets its click listener again,
        // replacing the previous one.
        SysRes.setVisibleOrGone(mEvaluateBtn, true);
        mEvaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this record page off the back stack, then builds the evaluation page from
                // the hosting activity and displays it.
                mFragmentManager.popBackStack();
                new HoaEvaluationFragment.Builder(getActivity()).display();
            }
        });
    }

    public static class Builder extends HoaFragmentBuilder<HoaResultRecordFragment> implements Parcelable {
        public Builder(Context context) {
            super(context);
        }
        @Override
        public HoaResultRecordFragment create() {
            HoaResultRecordFragment lFragment = new HoaResultRecordFragment();
            Bundle lArgs = new Bundle();
            // An empty bundle: this page takes no start-up arguments.
            lFragment.setArguments(lArgs);

            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * No-argument constructor beside the Context one; it does no setup of its own.
         */
        public Builder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }
        /**
         * Nothing is written here and the Parcel constructor reads nothing, so a parceled Builder
         * round trip carries no state.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }


        protected Builder(Parcel in) {
        }

        /**
         * Parcelable creator; each Builder it makes comes from the empty Parcel constructor.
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
