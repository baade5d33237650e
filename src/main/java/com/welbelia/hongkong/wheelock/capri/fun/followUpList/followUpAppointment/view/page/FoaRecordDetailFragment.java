/*
 * Shows one appointment record (the owner's unit address, name, phones, emails, and booked date
 * and time) and lets the user cancel or change the booking or open a document. onViewCreated binds
 * the views, requests the record detail and attaches the helper presenters; showFoaRecordDetailUi
 * fills the fields and asks for house settings once a user is obtained. showHouseSettingUi then
 * sets the cancel and change buttons from the setting's day offsets, the cached handover record's
 * time and the record status. A confirmed cancel goes to the cancel presenter, and its success
 * callback clears the calendar event and cache and reopens the selection page.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaHouseSettingPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * Foa Record
 */
public class FoaRecordDetailFragment extends FoaBaseFragment<FoaRecordDetailView, FoaRecordDetailPresenter> implements FoaRecordDetailView,GetOtherInfoView {
    /**
     * Returned by Builder.getPageTag to tag this page.
     */
    public static final String PAGE_TAG = FoaRecordDetailFragment.class.getSimpleName();
    /**
     * Bundle key for the defect id; Builder.create stores it, and it is read back when house
     * settings are requested, when the change flow starts and after a successful cancel.
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    private LinearLayout mFoaFileLy;
    private TextView mOwnerUnitTv;
    private TextView mOwnerNameTv;
    private TextView mOwnerTel1Tv;
    private LinearLayout mOwnerTel2Ly;
    private TextView mOwnerTel2Tv;
    private TextView mOwnerEmail1Tv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mOwnerEmail2Tv;

    private TextView mBookFoaDateTimeTv;
    private TextView mBookFoaTimeTv;
    private Button mCancelBookBtn;
    private Button mChangeBookBtn;
    private TextView mCancelBookTipTv;
    /**
     * Created and attached in onViewCreated and detached in onDestroyView; it serves taps on the
     * document row and reports back through showOtherInfoUi.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;

    /**
     * Built in createPresenter and attached to this fragment in onViewCreated.
     */
    private FoaHouseSettingPresenter mFoaHouseSettingPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fua_record_detail_fragment,
                container, false);
    }

    @Override
    @NonNull
    public FoaRecordDetailPresenter createPresenter() {
        // Built here, next to the record presenter, so it already exists when onViewCreated
        // attaches it.
        mFoaHouseSettingPresenter = new FoaHouseSettingPresenter();
        boolean lIsFromClerk = false;
        return new FoaRecordDetailPresenter(lIsFromClerk);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs is empty, so nothing is read from the arguments at attach time.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {}

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound and listeners set before the detail request, so callbacks that write to
        // the TextViews find them bound.
        uiAction();
        presenter.getApplySuccRecordDetail();
        // Created after the tap listener is registered; the listener reads this field only when a
        // tap arrives, which happens after this method returns.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
        mFoaHouseSettingPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The house-setting presenter attached in onViewCreated is not detached here.
        mGetOtherInfoPresenter.detachView(false);
    }

    void uiAction() {
        // findViews must run before initUI, because the listener setup subscribes to mFoaFileLy.
        findViews(getView());
        initUI();
        updateUI();

    }

    private void findViews(View view) {
        mFoaFileLy = (LinearLayout) view.findViewById(R.id.fua_record_detail_fua_doc_ly);
        mOwnerUnitTv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_unit_tv);
        mOwnerNameTv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = (LinearLayout) view.findViewById(R.id.fua_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) view.findViewById(R.id.fua_apply_succ_owner_email2_tv);
        mBookFoaDateTimeTv = (TextView) view.findViewById(R.id.fua_apply_succ_book_fua_date_time_tv);
        mBookFoaTimeTv = (TextView) view.findViewById(R.id.fua_apply_succ_book_fua_time_tv);
        mCancelBookBtn = (Button) view.findViewById(R.id.fua_apply_succ_cancel_btn);
        mChangeBookBtn = (Button) view.findViewById(R.id.fua_apply_succ_change_btn);
        mCancelBookTipTv = (TextView) view.findViewById(R.id.fua_apply_succ_cancel_tip_tv);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void updateUI() {

    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.fua_Appointment_Records);
    }

    private void setOnInteractListener() {
        // throttleFirst lets the first tap through and drops further taps for 2 seconds, so quick
        // repeat taps send only one document request; the result is shown by showOtherInfoUi.
        RxView.clicks(mFoaFileLy).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                mGetOtherInfoPresenter.getOtherInfo(FoaServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE);
            }
        });
    }

    @Override
    public void showFoaRecordDetailUi(final FoaRecord foaRecord) {
        // House settings are requested only when the user lookup yields a non-null user; a null
        // user or an error does nothing, so showHouseSettingUi never runs and the buttons get no
        // listeners.
        getFoaUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface fulUserInterface) {
                if (fulUserInterface != null) {
                    String lMalfunctionId = getArguments().getString(ARG_DefectId);
                    presenter.getFoaHouseSettingPresenter().getHouseSetting(fulUserInterface, lMalfunctionId);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });

        // The fields below are filled at once, without waiting for the user lookup above.
        String lBuilding = foaRecord.getBuilding();
        String lFloor = foaRecord.getFloor();
        String lUnit = foaRecord.getUnit();

        String lUnitAddr = Helper_address.getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);
        mOwnerUnitTv.setText(lUnitAddr);
        mOwnerNameTv.setText(foaRecord.getNameOfOwner());
        mOwnerTel1Tv.setText(foaRecord.getContactTel1());
        String lContactTel2 = foaRecord.getContactTel2();
        // TextUtils.isEmpty already covers null; a null or empty second phone hides its whole row
        // instead of showing a blank label.
        if (lContactTel2 != null && !TextUtils.isEmpty(lContactTel2)) {
            mOwnerTel2Ly.setVisibility(View.VISIBLE);
            mOwnerTel2Tv.setText(lContactTel2);
        } else {
            mOwnerTel2Ly.setVisibility(View.GONE);
        }

        mOwnerEmail1Tv.setText(foaRecord.getContactEmail1());
        String lContactEmail2 = foaRecord.getContactEmail2();
        // Same rule as the second phone: the email row is shown only for a non-empty value.
        if (lContactEmail2 != null && !TextUtils.isEmpty(lContactEmail2)) {
            mOwnerEmail2Ly.setVisibility(View.VISIBLE);
            mOwnerEmail2Tv.setText(lContactEmail2);
        } else {
            mOwnerEmail2Ly.setVisibility(View.GONE);
        }

        mBookFoaDateTimeTv.setText(foaRecord.getFoaDateStr());
        mBookFoaTimeTv.setText(foaRecord.getFoaTimeStr());
    }

    @Override
    public void showLoadingFoaRecordDetailUi() {

    }

    @Override
    public void showEmptyFoaRecordDetailUi() {

    }

    @Override
    public void showFailFoaRecordDetailUi() {

    }

    @Override
    public void showHouseSettingUi() {
        // Called once the house settings are loaded; the settings bean read below is expected to
        // be filled by then.
        checkCancelBtnStatus();
    }

    private void checkCancelBtnStatus() {
        // Combines three sources: the presenter's settings bean, the handover record in
        // FoaDataManager's static cache (which must be non-null here), and the loaded record's
        // status.
        FuaRecordSettingBean lFuaRecordSettingBean = presenter.getFoaHouseSettingPresenter().getFuaRecordSettingBean();
        final FoaRecord lHandoverHouseRecord = FoaDataManager.sCache.getHandoverHouseRecord();
        DateTime lHandoverHouseDateTime = lHandoverHouseRecord.getHandoverHouseDateTime();
        // The long day offsets are cast to int for isShowBtn; cancel and change each use their own
        // offset against the same handover time.
        final boolean lShowCancelBookBtn = isShowBtn((int) lFuaRecordSettingBean.getCancelBook(), lHandoverHouseDateTime);
        final boolean lShowChangeBookBtn = isShowBtn((int) lFuaRecordSettingBean.getChangeBook(), lHandoverHouseDateTime);

        // An action is allowed only when its deadline has not passed and the record status equals
        // 2; any other status disables both buttons.
        boolean lFuaComplete = 2L == presenter.getFoaRecord().getStatus();
        final boolean isCancelAble = lShowCancelBookBtn && lFuaComplete;
        final boolean
                isChangeAble = lShowChangeBookBtn && lFuaComplete;

        final String lCancelRule = lFuaRecordSettingBean.getCancelRule();
        final String lChangeRule = lFuaRecordSettingBean.getChangeRule();
        String lBookTips = lFuaRecordSettingBean.getMalfunctionBookTips();
        mCancelBookTipTv.setText(lBookTips);

        // The disabled look is only a background; the buttons stay clickable, and a tap while not
        // allowed shows the matching rule text instead.
        mCancelBookBtn.setBackgroundResource(isCancelAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);
        mChangeBookBtn.setBackgroundResource(isChangeAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);

        // This plain listener has no throttle, unlike the cancel button, and is replaced each time
        // settings are shown.
        mChangeBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isChangeAble){
                    showInfo(lChangeRule);
                }else{
                    final String lMalfunctionId = getArguments().getString(ARG_DefectId);
                    // Opens the reserve selection for a result; on RESULT_OK the record detail is
                    // reloaded through the fragment returned by result.targetUI(), and any other
                    // result code is ignored.
                    getContainerView().showFoaSelection4Reserve(getActivity(), FoaRecordDetailFragment.this, lMalfunctionId).subscribe(new Action1<rx_activity_result.Result<FoaRecordDetailFragment>>() {
                        @Override
                        public void call(rx_activity_result.Result<FoaRecordDetailFragment> result) {
                            switch (result.resultCode()) {
                                case Activity.RESULT_OK:
                                    result.targetUI().presenter.getApplySuccRecordDetail();
                                    break;
                                default:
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
            }
        });

        // Each tap, at most one per 2 seconds, fetches the user again; a null user or an error
        // ends silently with no dialog or rule text.
        RxView.clicks(mCancelBookBtn).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                getFoaUser().subscribe(new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        if (fulUserInterface != null) {
                            if (!isCancelAble) {
                                showInfo(lCancelRule);
                            } else {
                                // The booking id comes from the cached handover record captured
                                // above, not from presenter.getFoaRecord().
                                showCancelConfirmDialog(fulUserInterface, lHandoverHouseRecord.getMalfunctionBookId());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

            }
        });
    }

    private boolean isShowBtn(int cancelBook, DateTime handoverHouseDateTime) {
        // Returns true while now is before the handover day minus the offset, at 23:59:59.000 in
        // the default time zone. Example: handover on day D at 14:00 with offset 2 gives a
        // deadline of D-2 at 23:59:59, so D-2 at 20:00 is true and D-1 at 00:00 is false. An
        // offset of 0 allows the action until the end of the handover day.
        DateTime lNow = DateTime.now();
        //预约时间减去设定天数后，在当天结束前才可操作
        DateTime lCancelDateTime = handoverHouseDateTime.minusDays(cancelBook).withTime(23, 59, 59, 0);
        return lNow.isBefore(lCancelDateTime);
    }


    private void showCancelConfirmDialog(final FulUserInterface fulUserInterface, final String malfunctionBookId) {
        // Only the confirm button calls the cancel presenter, with the user's token, id and the
        // booking id; the negative button has a null listener and just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog
                .Builder(getActivity())
                .setMessage(R.string.hoa_record_cancel_confirm_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.getFoaCancelBookPresenter().cancelBookFoa(fulUserInterface.getUserToken(), fulUserInterface.getUserId(), malfunctionBookId);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showEmptyHouseSettingUi() {

    }

    @Override
    public void showFailHouseSettingUi() {

    }

    @Override
    public void showFoaCancelBookUi(String handoverHouseRecordId) {
        //解取消预约后应该删除相应日历中的预约及删除缓存数据
        //删除所有缓存数据
        Helper_Calendar.deleteEvent(getActivity(), handoverHouseRecordId);
        // Clears all cached data, including the handover record that checkCancelBtnStatus reads.
        FoaDataManager.destroyAllCache();
        // finish only asks the activity to close; the lines below still run and open the selection
        // page with the same defect id.
        getActivity().finish();
        String lMalfunctionId = getArguments().getString(ARG_DefectId);
        getContainerView().showFoaSelection(getActivity(), lMalfunctionId);
    }

    @Override
    public void showLoadingFoaCancelBookUi() {

    }

    @Override
    public void showEmptyFoaCancelBookUi() {

    }

    @Override
    public void showFailFoaCancelBookUi() {

    }

    @Override
    public void showOtherInfoUi(int infoType) {
        // infoType is ignored; the content is always shown under the documents title, matching the
        // only request this fragment makes.
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lFoaFileTitle = getString(R.string.handover_Handover_Docs);
        new FoaTipFragment.Builder(getActivity(), lFoaFileTitle, lOtherInfoBean.getContent()).display();
    }

    @Override
    public void showLoadingOtherInfoUi(int infoType) {

    }

    @Override
    public void showEmptyOtherInfoUi(int infoType) {

    }

    @Override
    public void showFailOtherInfoUi(int infoType) {

    }

    /**
     * Carries the defect id that create puts into the fragment's arguments; the Parcel form writes
     * and reads only that id.
     */
    public static class Builder extends FoaFragmentBuilder<FoaRecordDetailFragment> implements Parcelable {
        private String mDefectId;

        public Builder(Context context, String defectId) {
            super(context);
            mDefectId = defectId;
        }

        @Override
        public FoaRecordDetailFragment create() {
            // Each call builds a new fragment with its own argument Bundle.
            FoaRecordDetailFragment lFragment = new FoaRecordDetailFragment();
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
            dest.writeString(this.mDefectId);
        }

        protected Builder(Parcel in) {
            // Reads the single string in the same order writeToParcel wrote it.
            this.mDefectId = in.readString();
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
