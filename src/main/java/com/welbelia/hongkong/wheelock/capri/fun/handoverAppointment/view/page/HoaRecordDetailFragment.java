/*
 * Shows the detail page of one handover appointment record, including owner, booking, authorised
 * person, parking, shuttle bus and a handover-document link, and lets the user change or cancel
 * the booking. onViewCreated binds the views, then asks the record-detail presenter for the
 * record, which arrives in showHoaRecordDetailUi. That method also asks the house-setting
 * presenter for settings, and showHouseSettingUi then turns them into the state of the change and
 * cancel buttons. Cancelling goes through the cancel-book presenter to showHoaCancelBookUi, which
 * clears the module's cache and reopens the selection flow. A second presenter loads the document
 * text, which is shown in a tip page.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.adapter.CarParkingSpaceInfoListAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaRecordDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.Helper_address;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.functions.Action1;

import rx_activity_result.Result;

public class HoaRecordDetailFragment extends HoaBaseFragment<HoaRecordDetailView, HoaRecordDetailPresenter> implements HoaRecordDetailView, GetOtherInfoView {

    /**
     * Simple class name, returned by Builder.getPageTag so the container can identify this page.
     */
    public static final String PAGE_TAG = HoaRecordDetailFragment.class.getSimpleName();
    /**
     * Loads the handover-document text. It is created and attached in onViewCreated and detached
     * in onDestroyView, so its lifetime follows the fragment's view, not the fragment.
     */
    private GetOtherInfoPresenter mGetOtherInfoPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_record_detail_fragment, container, false);
    }

    /**
     * The record-detail presenter is built with its from-clerk flag set to false, so this page
     * always runs in the owner's flow.
     */
    @NonNull
    @Override
    public HoaRecordDetailPresenter createPresenter() {
        boolean lIsFromClerk = false;
        return new HoaRecordDetailPresenter(lIsFromClerk);
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs dataAction after the superclass attach, before any view exists, so it may read
        // arguments but must not touch views.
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
        // Views are bound and listeners set before the detail request, because
        // showHoaRecordDetailUi writes straight into these fields and the parking adapter needs
        // mLayoutInflater from initViews.
        uiAction();
        presenter.getApplySuccRecordDetail();
        // Created after the document-row listener is set, which is safe because that listener
        // reads this field only when clicked.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passes false to detachView so the presenter is detached without being told the instance
        // is kept.
        mGetOtherInfoPresenter.detachView(false);
    }

    /**
     * Must run after the view is inflated, since findViews looks up every child in getView().
     */
    void uiAction() {
        findViews(getView());
        initUI();
        updateUI();
    }

    private TextView mAuthIdCardTv;
    private TextView mOwnerTel2Tv;
    private TextView mAuthTelTv;
    private TextView mAuthNameTv;
    private LinearLayout mParkInfoLy;
    private LinearLayout mOwnerTel2Ly;
    private LinearLayout mShuttleBusLy;
    private TextView mShuttleBusPeopleCntTv;
    private LinearLayout mParkingPlaceLy;
    private TextView mBookHoaDateTimeTv;
    private TextView mAuthEmailTv;
    private LinearLayout mAuthInfoLy;
    private TextView mOwnerTel1Tv;
    private TextView mBookStatusTv;
    private LinearLayout mBtnLl;
    private RecyclerView mParkingPlaceList;
    private Button mChangeBookBtn;
    private LinearLayout mCommentContentLy;
    private TextView mOwnerEmail2Tv;
    private TextView mOwnerNoTv;
    private TextView mParkCardNoTv;
    private TextView mShuttleBusDateTimeTv;
    private Button mCancelBookBtn;
    private TextView mOwnerNameTv;
    private LinearLayout mAuthEmailLy;
    private TextView mCommentContentTv;
    private TextView mOwnerEmail1Tv;
    private TextView mBookSubmitDateTimeTv;
    private ImageView mUnitAddIv;
    private TextView mOwnerUnitTv;
    private LinearLayout mOwnerEmail2Ly;
    private TextView mShuttleBusAddTv;
    private TextView mCancelBookTipTv;
    private TextView mBookWayTv;
    private LinearLayout mHoaFileLy;
    private LinearLayout mVehicleRegNoLy;
    private TextView mVehicleRegNoTv;
    private LinearLayout mUnitAddLl;
    private LinearLayout mAuthVehicleRegNoLy;
    private TextView mAuthVehicleRegNoTv;

    /**
     * Every lookup assumes the ids exist in hoa_record_detail_fragment; a missing id leaves a null
     * field that fails later when it is first used.
     */
    private void findViews(View view) {
        mHoaFileLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_hoa_doc_ly);

        // 单元地址
        mUnitAddLl = (LinearLayout) view.findViewById(R.id.UnitAddLl_hoa_record_detail_fragment);
        mOwnerUnitTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_unit_tv);
        mUnitAddIv = (ImageView) view.findViewById(R.id.UnitAddIv_hoa_record_detail_fragment);

        // 业主信息
        mOwnerNoTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_no_tv);
        mOwnerNameTv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_name_tv);
        mOwnerTel1Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_tel1_tv);
        mOwnerTel2Ly = (LinearLayout) view.findViewById(R.id.hoa_record_detail_tel2_ly);
        mOwnerTel2Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_tel2_tv);
        mOwnerEmail1Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_email1_tv);
        mOwnerEmail2Ly = (LinearLayout) view.findViewById(R.id.hoa_record_detail_email2_ly);
        mOwnerEmail2Tv = (TextView) view.findViewById(R.id.hoa_apply_succ_owner_email2_tv);
        mVehicleRegNoLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_Vehicle_Reg_No_ly);
        mVehicleRegNoTv = (TextView) view.findViewById(R.id.hoa_record_detail_Vehicle_Reg_No_tv);

        // 预约信息
        mBookSubmitDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_submit_date_tv);
        mBookHoaDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_hoa_date_time_tv);
        mBookWayTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_way_tv);
        mBookStatusTv = (TextView) view.findViewById(R.id.hoa_apply_succ_book_status_tv);

        // 授权人信息
        mAuthInfoLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_auth_info_ly);
        mAuthNameTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_name_tv);
        mAuthIdCardTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_auth_id_card_tv);
        mAuthTelTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_tel_tv);
        mAuthEmailLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_auth_email_ly);
        mAuthEmailTv = (TextView) view.findViewById(R.id.hoa_apply_succ_auth_email_tv);
        mAuthVehicleRegNoLy = (LinearLayout) view.findViewById(R.id.hoa_record_detail_auth_Vehicle_Reg_No_ly);
        mAuthVehicleRegNoTv = (TextView) view.findViewById(R.id.hoa_record_detail_auth_Vehicle_Reg_No_tv);

        // 停车信息
        mParkInfoLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_park_info_ly);
        mParkCardNoTv = (TextView) view.findViewById(R.id.hoa_apply_succ_park_car_no_tv);
        mParkingPlaceLy = (LinearLayout) view.findViewById(R.id.parking_space_ly_hoa_record_detail);
        mParkingPlaceList = (RecyclerView) view.findViewById(R.id.parking_space_list_hoa_record_detail);

        // 穿梭巴士信息
        mShuttleBusLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_info_ly);
        mShuttleBusAddTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_add_tv);
        mShuttleBusDateTimeTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_date_time_tv);
        mShuttleBusPeopleCntTv = (TextView) view.findViewById(R.id.hoa_apply_succ_shuttle_bus_people_cnt_tv);

        // 留言信息
        mCommentContentLy = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_comment_content_ly);
        mCommentContentTv = (TextView) view.findViewById(R.id.hoa_apply_succ_comment_content_tv);

        // btn
        mBtnLl = (LinearLayout) view.findViewById(R.id.hoa_apply_succ_btn_ll);
        mCancelBookBtn = (Button) view.findViewById(R.id.hoa_apply_succ_cancel_btn);
        mChangeBookBtn = (Button) view.findViewById(R.id.hoa_apply_succ_change_btn);
        mCancelBookTipTv = (TextView) view.findViewById(R.id.hoa_apply_succ_cancel_tip_tv);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Inflater from the host activity, set in initViews and handed to the parking-space adapter
     * when that adapter is first built.
     */
    LayoutInflater mLayoutInflater;

    private void updateUI() {
    }

    private void initViews() {
        // change toolBar title
        mToolBarManager.setTitle(R.string.home_handover_appointment);
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
        // 文件
        RxView.clicks(mHoaFileLy)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        mGetOtherInfoPresenter.getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_4_HOA_FILE);
                    }
                });
    }

    @Override
    public void showHoaRecordDetailUi(HandoverAppointmentRecord handoverHouseRecord) {
        // 单元地址设置
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {
                // A null user skips both the house-setting request and the floor-plan setup, so in
                // that case showHouseSettingUi is not reached from here and the button row keeps
                // its layout defaults.
                if (hoaUserInterface != null) {
                    // Starts the house-setting load for this user and the record's handover date.
                    // Its result reaches showHouseSettingUi, which sets up the change and cancel
                    // buttons.
                    presenter.getHoaHouseSettingPresenter().getHouseSetting(hoaUserInterface, handoverHouseRecord.getHandoverHouseDate());

                    final String lFloorPlan = hoaUserInterface.getFloorPlan();
                    // A floor plan counts as present only if it passes SysRes.isNotNAstring and is
                    // non-empty. Only then is the arrow icon shown and the unit row made
                    // clickable.
                    boolean hasFloorPlan = SysRes.isNotNAstring(lFloorPlan) && !TextUtils.isEmpty(lFloorPlan);
                    SysRes.setVisibleOrGone(mUnitAddIv, hasFloorPlan);
                    if (hasFloorPlan) {
                        // to open a single image preview page for floor_plan
                        mUnitAddLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 显示图片
                                ArrayList<String> lImageList = new ArrayList<>();
                                lImageList.add(lFloorPlan);
                                // The preview receives a one-item list opened at index 0, with
                                // original-size images enabled.
                                ImageModule.getInstance().setShowOriginalImage(true).showMultiImagePreviewPage(getActivity(), lImageList, 0);
                            }
                        });
                    }
                }
            }
        }, new Action1<Throwable>() {
            // Errors while loading the user for the floor plan are dropped without logging.
            @Override
            public void call(Throwable throwable) {
            }
        });
        // Separate subscription that builds the unit address from building, floor and unit through
        // Helper_address, and shows the user name in the owner-number field.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {
                String lBuilding = hoaUserInterface.getBuilding();
                String lFloor = hoaUserInterface.getFloor();
                String lUnit = hoaUserInterface.getUnit();
                String lUnitAddr = Helper_address.getAddressFormatString(getContext(), lBuilding, lFloor, lUnit);
                mOwnerUnitTv.setText(lUnitAddr);
                mOwnerNoTv.setText(hoaUserInterface.getUserName());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        // 业主信息 *****************************************************************************************************
        // 业主 name
        mOwnerNameTv.setText(handoverHouseRecord.getNameOfOwner());
        // 业主 contact 1
        mOwnerTel1Tv.setText(handoverHouseRecord.getContactTel1());

        // 业主 email 1
        mOwnerEmail1Tv.setText(handoverHouseRecord.getContactEmail1());

        // 参观车辆车牌
        String lVehicleRegNo = handoverHouseRecord.getVehicleRegNo();
        // The null test is also covered by TextUtils.isEmpty. An empty plate hides the whole row
        // instead of leaving a blank value.
        if (lVehicleRegNo != null && !TextUtils.isEmpty(lVehicleRegNo)) {
            mVehicleRegNoLy.setVisibility(View.VISIBLE);
            mVehicleRegNoTv.setText(lVehicleRegNo);
        } else {
            mVehicleRegNoLy.setVisibility(View.GONE);
        }

        // 预约信息 *****************************************************************************************************
        // 预约提交时间
        mBookSubmitDateTimeTv.setText(Helper_Date.Date_Transform_ToDateTime(handoverHouseRecord.getBookTime()));
        // 交楼日期时间
        mBookHoaDateTimeTv.setText(handoverHouseRecord.getHoaDateTimeStr());
        // 预约方式
        mBookWayTv.setText(handoverHouseRecord.getBookTypeStrResId());
        // 预约状态
        mBookStatusTv.setText(handoverHouseRecord.getBookStatusStrResId());

        // 授权人信息***********************************************************************************************************************************
        boolean lAuthOther = handoverHouseRecord.isEmpowerOthers();
        // The authorised-person block is shown only when the record says others are empowered.
        // Inside it, email and vehicle plate are again hidden when empty.
        SysRes.setVisibleOrGone(mAuthInfoLy, lAuthOther);
        if (lAuthOther) {
            mAuthNameTv.setText(handoverHouseRecord.getEmpowerName());
            mAuthIdCardTv.setText(handoverHouseRecord.getEmpowerID());
            mAuthTelTv.setText(handoverHouseRecord.getEmpowerTel());

            String lEmpowerEmail = handoverHouseRecord.getEmpowerEmail();
            if (TextUtils.isEmpty(lEmpowerEmail)) {
                mAuthEmailLy.setVisibility(View.GONE);
            } else {
                mAuthEmailLy.setVisibility(View.VISIBLE);
                mAuthEmailTv.setText(lEmpowerEmail);
            }

            // 参观车辆的车牌
            String lAuthVehicleRegNo = handoverHouseRecord.getAuthVehicleRegNo();
            if (TextUtils.isEmpty(lAuthVehicleRegNo)) {
                mAuthVehicleRegNoLy.setVisibility(View.GONE);
            } else {
                mAuthVehicleRegNoLy.setVisibility(View.VISIBLE);
                mAuthVehicleRegNoTv.setText(lAuthVehicleRegNo);
            }
        }

        // 停车信息 *****************************************************************************************************
        boolean lNeedFreePark = handoverHouseRecord.isFreeParkingSpace();
        SysRes.setVisibleOrGone(mParkInfoLy, lNeedFreePark);
        if (lNeedFreePark) {
            String lLicensePlate = handoverHouseRecord.getLicensePlate();
            // Several plates stored in one comma-separated string are shown one per line, e.g.
            // "AB123,CD456" becomes two lines.
            mParkCardNoTv.setText(lLicensePlate.replace(",", "\n"));
        }

        // The parking-space list comes from the user object, not from the record, so it is filled
        // when this third subscription delivers.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hoaUserInterface) {
                final ArrayList<HoaParkingPlaceBean> mHoaParkingPlaceBeen = hoaUserInterface.getParkingPlaceList();
                showCarParkingSpaceInfoListUi(mHoaParkingPlaceBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });


        // 穿梭巴士 ******************************************************************************************************
        boolean lNeedShuttleBus = handoverHouseRecord.isFeederVehicle();
        SysRes.setVisibleOrGone(mShuttleBusLy, lNeedShuttleBus);
        if (lNeedShuttleBus) {
            mShuttleBusAddTv.setText(handoverHouseRecord.getAddress());
            mShuttleBusDateTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(handoverHouseRecord.getArrivalTime()));
            // String.valueOf is needed because setText(int) would treat the count as a resource
            // id.
            mShuttleBusPeopleCntTv.setText(String.valueOf(handoverHouseRecord.getQuantity()));
        }
    }

    /**
     * Kept across calls so a repeat load can notify the existing adapter instead of building a new
     * one.
     */
    CarParkingSpaceInfoListAdapter mCarParkingSpaceInfoListAdapter;

    /**
     * A null or empty list hides the parking-space section. Otherwise a new LinearLayoutManager is
     * set on each call. If an adapter is already attached it is only notified; otherwise a new
     * adapter wraps the given list and is attached.
     */
    public void showCarParkingSpaceInfoListUi(ArrayList<HoaParkingPlaceBean> carParkingSpaceInfo) {
        if (carParkingSpaceInfo == null || carParkingSpaceInfo.size() == 0) {
            SysRes.setVisibleOrGone(mParkingPlaceLy, false);
        } else {
            final LinearLayoutManager lLinearLayoutManager = new LinearLayoutManager(getActivity());
            mParkingPlaceList.setLayoutManager(lLinearLayoutManager);

            if (mCarParkingSpaceInfoListAdapter != null && mParkingPlaceList.getAdapter() != null) {
                mCarParkingSpaceInfoListAdapter.notifyDataSetChanged();
            } else {
                mCarParkingSpaceInfoListAdapter = new CarParkingSpaceInfoListAdapter(getActivity(), mLayoutInflater, carParkingSpaceInfo);
                mParkingPlaceList.setAdapter(mCarParkingSpaceInfoListAdapter);
            }
        }
    }

    /**
     * Loading, empty and failure states of the record request leave the page as it is.
     */
    @Override
    public void showLoadingHoaRecordDetailUi() {
    }

    @Override
    public void showEmptyHoaRecordDetailUi() {
    }

    @Override
    public void showFailHoaRecordDetailUi() {
    }

    /**
     * Runs when the house-setting presenter has settings, and rebuilds both booking buttons from
     * them.
     */
    @Override
    public void showHouseSettingUi() {
        checkCancelBtnStatus();
    }

    /**
     * Works out whether the booking can still be cancelled or changed. Each setting is a number of
     * days before the handover date, checked by isShowBtn. A handover status of 3 disables both
     * buttons and hides their row. A disabled button keeps its click handler but shows the rule
     * text instead of acting, and its greyed background only reflects that state. Assumes the
     * cache holds a record and the settings bean is loaded.
     */
    private void checkCancelBtnStatus() {
        HandoverHouseSettingBean lHandoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        HandoverAppointmentRecord lHandoverHouseRecord = HoaDataManager.sCache.getHandoverHouseRecord();
        DateTime lHandoverHouseDateTime = lHandoverHouseRecord.getHandoverHouseDateTime();
        // The setting values are cast to int before being used as day counts.
        boolean lShowCancelBookBtn = isShowBtn((int) lHandoverHouseSettingBean.getCancelHandoverBook(), lHandoverHouseDateTime);
        boolean lShowChangeBookBtn = isShowBtn((int) lHandoverHouseSettingBean.getChangeHandoverBook(), lHandoverHouseDateTime);
        boolean lHandOverComplete = 3 == presenter.getHandoverAppointmentRecord().getHandoverStatus();
        final boolean lCancelAble = lShowCancelBookBtn && !lHandOverComplete;
        final boolean lChangeAble = lShowChangeBookBtn && !lHandOverComplete;
        final String lCancelRule = lHandoverHouseSettingBean.getCancelRule();
        final String lChangeRule = lHandoverHouseSettingBean.getChangeRule();
        String lString = lHandoverHouseSettingBean.getHandoverTips();
        mCancelBookTipTv.setText(lString);
        mCancelBookBtn.setBackgroundResource(lCancelAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);
        mChangeBookBtn.setBackgroundResource(lChangeAble ? R.drawable.common_btn_bg_shape_clickable : R.drawable.common_btn_bg_shape_un_clickable);

        SysRes.setVisibleOrGone(mBtnLl, !lHandOverComplete);
        // Change is a plain click listener, while Cancel below is throttled. Both capture the
        // flags and rules computed above, so a later showHouseSettingUi call replaces them.
        mChangeBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lChangeAble) {
                    showInfo(lChangeRule);
                } else {
                    // A confirmed change opens date selection for a new booking. Negative does
                    // nothing.
                    showDialog(new AlertDialog.Builder(getActivity())
                            .setMessage(R.string.hoa_apply_succ_tips_change_the_appointment)
                            .setNegativeButton(R.string.util_text_cancel, null)
                            .setPositiveButton(R.string.hoa_apply_succ_cancel_change_btn1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    showHoaSelection4Reserve();
                                }
                            })
                    );

                }
            }
        });
        RxView.clicks(mCancelBookBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The user is loaded at click time because the cancel request needs its
                        // token and id. A null user makes the click do nothing, and load errors
                        // are dropped.
                        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                            @Override
                            public void call(HoaUserInterface hoaUserInterface) {
                                if (hoaUserInterface == null) return;
                                if (!lCancelAble) {
                                    showInfo(lCancelRule);
                                } else {
                                    showCancelConfirmDialog(hoaUserInterface, lHandoverHouseRecord.getHandoverHouseRecordId());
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

    /**
     * 让用户选择日期重新预约
     */
    public void showHoaSelection4Reserve() {
        // Opens the reselection page through the container and waits for its result. Only
        // RESULT_OK reloads the record detail. Any other code, such as a user backing out, leaves
        // the page unchanged.
        getContainerView().showHoaSelection4Reserve(getActivity(), this, presenter.getHandoverAppointmentRecord())
                .subscribe(new Action1<Result<HoaRecordDetailFragment>>() {
                    @Override
                    public void call(Result<HoaRecordDetailFragment> result) {
                        switch (result.resultCode()) {
                            case Activity.RESULT_OK:
                                // The reload goes through result.targetUI(), the fragment instance
                                // the result is delivered to, rather than the captured this.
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

    /**
     * True while now is before the deadline, which is the handover day at 23:59:59.059 minus the
     * given days. Example: handover on the 10th with 3 days gives a deadline of the 7th at
     * 23:59:59.059, so the button is active until then. With 0 days it stays active through the
     * handover day itself.
     */
    private boolean isShowBtn(int cancelBook, DateTime handoverHouseDateTime) {
        DateTime lNow = DateTime.now();
        DateTime lCancelDateTime = handoverHouseDateTime.withTime(23, 59, 59, 59).minusDays(cancelBook);
        return lNow.isBefore(lCancelDateTime);
    }

    /**
     * Asks for confirmation before cancelling. Only the positive button sends the request, with
     * the user's token, user id and record id. The dialog is shown directly, not through
     * showDialog.
     */
    private void showCancelConfirmDialog(final HoaUserInterface hoaUserInterface, final String handoverHouseRecordId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_record_cancel_confirm_message)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        presenter.getHoaCancelBookPresenter().cancelBookHoa(hoaUserInterface.getUserToken(), hoaUserInterface.getUserId(), handoverHouseRecordId);
                    }
                })
                .setNegativeButton(R.string.cancel, null);
        AlertDialog mInputPickCodeAlertDialog = builder.create();
        mInputPickCodeAlertDialog.show();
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

    /**
     * After a successful cancel, the calendar event stored under the record id is removed. Then
     * all cached module data is cleared before leaving the module and reopening selection, so
     * re-entry starts from the emptied cache.
     */
    @Override
    public void showHoaCancelBookUi(String handoverHouseRecordId) {
        Helper_Calendar.deleteEvent(getActivity(), handoverHouseRecordId);
        // 清除所有已缓存的数据
        HoaDataManager.destroyAllCache();
        // 恢复初始状态
        getContainerView().exitHoaModule();
        // 用户重新进入模块
        getContainerView().showHoaSelection(getActivity(), this);
    }

    @Override
    public void showLoadingHoaCancelBookUi() {
    }

    @Override
    public void showEmptyHoaCancelBookUi() {
    }

    @Override
    public void showFailHoaCancelBookUi() {
    }

    /**
     * The type argument is ignored. The content of the loaded bean is shown under the
     * handover-documents title, which fits because this page only requests the document type.
     */
    @Override
    public void showOtherInfoUi(int type) {
        OtherInfoBean lOtherInfoBean = mGetOtherInfoPresenter.getOtherInfoBean();
        String lHoaFileTitle = getString(R.string.handover_Handover_Docs);
        new HoaTipFragment.Builder(getActivity(), lHoaFileTitle, lOtherInfoBean.getContent()).display();
    }

    @Override
    public void showLoadingOtherInfoUi(int type) {
    }

    @Override
    public void showEmptyOtherInfoUi(int type) {
    }

    @Override
    public void showFailOtherInfoUi(int type) {
    }

    /**
     * Page start and end in onResume and onPause use the same page name, so the analytics timing
     * for this page is paired.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("预约收楼记录");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约收楼记录");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Creates this fragment for the container and can be passed in a Parcel. It holds no fields,
     * so it writes nothing and reads nothing. Any field added later must be written in
     * writeToParcel and read back in the Parcel constructor in the same order.
     */
    public static class Builder extends HoaFragmentBuilder<HoaRecordDetailFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public HoaRecordDetailFragment create() {
            // The fragment gets an empty arguments bundle, which matches the empty initArgs.
            HoaRecordDetailFragment lFragment = new HoaRecordDetailFragment();
            Bundle lArgs = new Bundle();
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return HoaRecordDetailFragment.PAGE_TAG;
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Parcelable requires this static CREATOR, which rebuilds a Builder through the Parcel
         * constructor and makes typed arrays.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
