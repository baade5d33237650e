/*
 * Collects the owner's contact details for a follow-up appointment and submits the booking,
 * keeping every edit in a single local database row so typed values survive leaving and coming
 * back. onAttach makes sure that cache row exists. onViewCreated then attaches three presenters,
 * binds the views, fills each field from the cache or else from the user profile, and requests the
 * house settings that supply the terms shown in the web view. The submit button either commits at
 * once or, when a DefectBean argument is present, first runs a chain of key-box dialogs whose
 * final callback commits. A successful booking leads through a confirmation dialog and an optional
 * calendar insert to jumpToRecordDetail.
 */
package com.welbelia.hongkong.wheelock.capri.fun.followUpList.followUpAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.ChooseSubmitKeyDialog;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.KeyAppointmentTipDialog;
import com.welbelia.hongkong.wheelock.capri.fun.followUpList.view.widget.KeyBoxDisclaimerDialog;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectCompleteSubmitOperator4FoaPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultRecordView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.litepal.crud.DataSupport;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * 預約業主資料
 *
 */

public class FoaOwnerInformationFragment
        extends FoaBaseFragment<CommitOwnerInformationView, FoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView, FoaResultRecordView, DefectCompleteSubmitOperatorView, CalendarEditionView {
    /**
     * Tag returned by Builder.getPageTag: the class's simple name, "FoaOwnerInformationFragment".
     */
    public static final String PAGE_TAG = FoaOwnerInformationFragment.class.getSimpleName();
    /**
     * Bundle key for the DefectBean. Whether it is null decides which path the submit button
     * takes.
     */
    public static final String
            ARG_DefectBean = "ARG_DefectBean";
    /**
     * Bundle key for the defect id. It is read when house settings are requested, in
     * commitReservation and in jumpToRecordDetail.
     */
    public static final String
            ARG_DefectId = "ARG_DefectId";
    /**
     * Created and attached in onViewCreated and detached in onDestroyView. It supplies the date,
     * time and address through setFoaRecordInfoUi.
     */
    private FoaResultRecordInfoPresenter       mFoaResultRecordInfoPresenter;
    ScrollView   mScrollView;
    private TextView                    mFoaDateTv;
    private TextView                    mFoaTimeTv;
    private TextView                    mUnitAddTv;
    /**
     * Custom field capped at 60 bytes in initViews. It reports changes through its own Listener
     * rather than a TextWatcher.
     */
    private EditTextByBytes             mOwnerNameEt;
    private EditText                    mTel1Et;
    private EditText                    mTel2Et;
    private EditText                    mEmail1Et;
    private EditText                    mEmail2Et;
    /**
     * Shows the cancel-rule HTML once house settings arrive (showHouseSettingUi).
     */
    WebView      mNDAWebView;
    /**
     * Enabled only while presenter.isDataValid accepts the name, first phone and first email.
     * Clicks are throttled in setOnInteractListener.
     */
    Button       mSubmitBtn;
    /**
     * Built in createPresenter rather than onViewCreated. onViewCreated attaches it without a null
     * check, so it relies on createPresenter having run first.
     */
    private DefectCompleteSubmitOperator4FoaPresenter mDefectCompleteSubmitOperator4FoaPresenter;
    /**
     * Holds the last tip dialog shown by showKeyAppointmentTipUiObservable. The field is
     * reassigned on each subscription.
     */
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;
    /**
     * 日历事件操作
     */
    private CalendarEditionPresenter mCalendarEditionPresenter;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fua_owner_info_fragment_, container, false);
    }

    @Override
    @NonNull
    public FoaCommitOwnerInformationPresenter createPresenter() {
        // The key-box presenter is created next to the main presenter so both exist before the
        // view is set up.
        mDefectCompleteSubmitOperator4FoaPresenter = new DefectCompleteSubmitOperator4FoaPresenter();
        return new FoaCommitOwnerInformationPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time so the cache row already exists when setOnInteractListener and
        // updateUI read it with findFirst and use it without null checks.
        dataAction();
    }

    /**
     * 参数初始化
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    private void initArgs() {
        // findFirst returns the first stored row, or null when the table is empty, for example
        // after showSubmitSuccDialog has called deleteAll.
        FoaOwnerInfoCacheBean lFoaOwnerInfoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        //刚开始为空：新建的话持有对象为null
        if (lFoaOwnerInfoCacheBean == null) {
            // Saving an empty row means every later findFirst returns an object. Its empty fields
            // make updateUI fall back to the user profile.
            FoaOwnerInfoCacheBean lNewFoaOwnerInfoCacheBean = new FoaOwnerInfoCacheBean();
            lNewFoaOwnerInfoCacheBean.save();
        }
    }

    private void reqDatas() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result-record presenter is attached before updateInfoUI is called below, so its
        // callback has a view to write to.
        mFoaResultRecordInfoPresenter = new FoaResultRecordInfoPresenter();
        mFoaResultRecordInfoPresenter.attachView(this);
        mDefectCompleteSubmitOperator4FoaPresenter.attachView(this);
        mCalendarEditionPresenter = new CalendarEditionPresenter();
        mCalendarEditionPresenter.attachView(this);
        //加载日历
        mCalendarEditionPresenter.init();
        // Must run before updateInfoUI, because setFoaRecordInfoUi writes into TextViews that
        // findViews binds here.
        uiAction();
        mFoaResultRecordInfoPresenter.updateInfoUI();
        // When the user object arrives, house settings are requested for that user and the defect
        // id. The presenter answers through showHouseSettingUi or the loading, empty and fail
        // callbacks.
        getFoaUser().subscribe(
                new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        String lMalfunctionId = getArguments().getString(ARG_DefectId);
                        presenter.getFoaHouseSettingPresenter()
                                .getHouseSetting(fulUserInterface, lMalfunctionId);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the three attachView calls in onViewCreated, each presenter being detached as
        // the view goes away.
        mFoaResultRecordInfoPresenter.detachView(false);
        mDefectCompleteSubmitOperator4FoaPresenter.detachView(false);
        mCalendarEditionPresenter.detachView(false);
    }

    /**
     * UI 操作
     */
    void uiAction() {
        // getView is non-null here because uiAction is only reached from onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {
        // Each cast must match the widget type declared for that id in fua_owner_info_fragment_.
        mScrollView = (ScrollView) view.findViewById(R.id.fua_fragment_owner_information_scroll_view);
        mFoaDateTv = (TextView) view.findViewById(R.id.hoaDateTv_fua_fragment_owner_information);
        mFoaTimeTv = (TextView) view.findViewById(R.id.hoaTimeTv_fua_fragment_owner_information);
        mUnitAddTv = (TextView) view.findViewById(R.id.Unit_Add_Tv_fua_fragment_owner_information);
        mOwnerNameEt = (EditTextByBytes) view.findViewById(R.id.Owner_Name_et_fua_fragment_owner_information);
        mTel1Et = (EditText) view.findViewById(R.id.Tel_et_fua_fragment_owner_information);
        mTel2Et = (EditText) view.findViewById(R.id.Tel2_et_fua_fragment_owner_information);
        mEmail1Et = (EditText) view.findViewById(R.id.Email_et_fua_fragment_owner_information);
        mEmail2Et = (EditText) view.findViewById(R.id.Email2_et_fua_fragment_owner_information);
        mNDAWebView = (WebView) view.findViewById(R.id.fua_fragment_owner_information_nda_web_view);
        mSubmitBtn = (Button) view.findViewById(R.id.fua_owner_info_submit_btn);
    }


    /**
     * Set in initViews from the host activity. Nothing else in this class reads it.
     */
    LayoutInflater mLayoutInflater;

    private void initUI() {
        // Listeners are registered before updateUI fills the fields. Text set on the TextWatcher
        // fields therefore fires their watchers, which save it to the cache and, for the first
        // phone and email, re-check the submit button.
        initViews();
        setOnInteractListener();
        updateUI();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.fua_Owner_Information);
        mLayoutInflater = LayoutInflater.from(getActivity());
        //進行輸入位元組限制
        mOwnerNameEt.setBytesLimit(60);
    }

    private void setOnInteractListener() {
        // throttleFirst passes the first click and drops others for 2 seconds. Clicks at 0s and
        // 1.5s submit once; a third at 2.5s submits again.
        RxView.clicks(mSubmitBtn)
                // 2s 内只能点击一次
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        // The bean comes from the Builder. A null bean means a plain reservation;
                        // a non-null bean means a key-box appointment made from a repair order.
                        DefectBean lDefectBean = (DefectBean) getArguments().getSerializable(ARG_DefectBean);
                        if (lDefectBean == null) {
                            //普通的下單
                            commitReservation();
                        } else {
                            /**
                             * 在我的维修单进行键匣位预约
                             */
                            mDefectCompleteSubmitOperator4FoaPresenter.uploadEditedDefect4KeyAppointmentDialog(lDefectBean);
                        }
                    }
                });
        //进行持久化
        final FoaOwnerInfoCacheBean lFoaOwnerInfoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        // One cache row is fetched once and shared by all five listeners. Each change writes one
        // field and saves the whole row, relying on initArgs having created it.
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int inputedBytesLen) {
                // The name, first phone and first email all feed isDataValid, so each of their
                // changes re-checks the button.
                checkSubmitBtnStatus();
                String lOwnerNameStr = mOwnerNameEt.getText().toString().trim();
                lFoaOwnerInfoCacheBean.setOwnerName(lOwnerNameStr);
                lFoaOwnerInfoCacheBean.save();
            }
        });

        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                // The trimmed value is cached, while commitReservation reads the untrimmed text
                // straight from the field.
                String lTel1Str = mTel1Et.getText().toString().trim();
                lFoaOwnerInfoCacheBean.setTel1(lTel1Str);
                lFoaOwnerInfoCacheBean.save();
            }
        });
        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The second phone is not part of isDataValid, so this watcher saves the value
                // without re-checking the button.
                String lTel2Str = mTel2Et.getText().toString().trim();
                lFoaOwnerInfoCacheBean.setTel2(lTel2Str);
                lFoaOwnerInfoCacheBean.save();
            }
        });
        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String lEmail1Str = mEmail1Et.getText().toString().trim();
                lFoaOwnerInfoCacheBean.setEmail1(lEmail1Str);
                lFoaOwnerInfoCacheBean.save();
            }
        });
        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // As with the second phone, the second email only persists and never affects the
                // button's enabled state.
                String lEmail2Str = mEmail2Et.getText().toString().trim();
                lFoaOwnerInfoCacheBean.setEmail2(lEmail2Str);
                lFoaOwnerInfoCacheBean.save();
            }
        });
    }

    private void commitReservation() {
        // Raw field text is passed as typed. Any trimming or validation of the submitted values is
        // up to the presenter.
        String lName = mOwnerNameEt.getText().toString();
        String lPhoneNumber1 = mTel1Et.getText().toString();
        String lEmailAddr1 = mEmail1Et.getText().toString();
        String lTel2 = mTel2Et.getText().toString();
        String lEmail2 = mEmail2Et.getText().toString();
        // Sent along with the contact fields so the reservation is tied to the defect id given to
        // the Builder.
        String lMalfunctionId = getArguments().getString(ARG_DefectId);
        presenter.commitReservation(lName, lPhoneNumber1, lEmailAddr1, lTel2, lEmail2, lMalfunctionId);
    }

    /**
     * 填充联络人信息（优先使用缓存，否则使用用户资料）
     */
    private void updateUI() {
        // For each field the cached value wins over the profile value, and TextUtils.isEmpty
        // treats null and "" as missing. Example: cached tel1 "" with a profile mobile number
        // shows the profile number.
        final FoaOwnerInfoCacheBean lFoaOwnerInfoCacheBean = DataSupport.findFirst(FoaOwnerInfoCacheBean.class);
        getFoaUser().subscribe(
                new Action1<FulUserInterface>() {
                    @Override
                    public void call(FulUserInterface fulUserInterface) {
                        // Runs only when getFoaUser emits. The four fields below are filled
                        // asynchronously, and the profile fallback is skipped for a null user.
                        String lOwnerName = lFoaOwnerInfoCacheBean.getOwnerName();
                        //業主名
                        if (!TextUtils.isEmpty(lOwnerName)) {
                            mOwnerNameEt.setText(lOwnerName);
                        } else {
                            if (fulUserInterface != null) {
                                // The name comes in the variant that matches the module's current
                                // language mode.
                                mOwnerNameEt.setText(fulUserInterface.getUserName8LanguageMode(FuaModule.getInstance().getLanguageMode()));
                            }
                        }
                        //手機號碼
                        String lTel1 = lFoaOwnerInfoCacheBean.getTel1();
                        if (!TextUtils.isEmpty(lTel1)) {
                            mTel1Et.setText(lTel1);
                        } else {
                            if (fulUserInterface != null) {
                                mTel1Et.setText(fulUserInterface.getMobilePhone());
                            }
                        }
                        //email
                        String lEmail1 = lFoaOwnerInfoCacheBean.getEmail1();
                        if (!TextUtils.isEmpty(lEmail1)) {
                            mEmail1Et.setText(lEmail1);
                        } else {
                            if (fulUserInterface != null) {
                                mEmail1Et.setText(fulUserInterface.getEmail());
                            }
                        }
                        //第二个email
                        String lEmail2 = lFoaOwnerInfoCacheBean.getEmail2();
                        if (!TextUtils.isEmpty(lEmail2)) {
                            mEmail2Et.setText(lEmail2);
                        } else {
                            if (fulUserInterface != null) {
                                //此处不使用缓存数据
                                mEmail2Et.setText(fulUserInterface.getEmail2());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }
        );


        //第二个手机號碼

        String lTel2 = lFoaOwnerInfoCacheBean.getTel2();
        // The second phone has no profile fallback and is filled synchronously, outside the user
        // subscription.
        if (!TextUtils.isEmpty(lTel2)) {
            mTel2Et.setText(lTel2);
        }
        // The cached second email is also applied synchronously, so it shows before the user
        // emission; the subscription may then set the same value again.
        String lEmail2 = lFoaOwnerInfoCacheBean.getEmail2();
        if (!TextUtils.isEmpty(lEmail2)) {
            mEmail2Et.setText(lEmail2);
        }

    }

    //检查提交按钮的状态
    private void checkSubmitBtnStatus() {
        // Reads live field text, so the check reflects whatever was typed or prefilled.
        String lName = mOwnerNameEt.getText().toString();
        String lPhoneNumber = mTel1Et.getText().toString();
        String lEmailAddr = mEmail1Et.getText().toString();
        boolean lDataValid = presenter.isDataValid(lName, lPhoneNumber, lEmailAddr);
        // Disabling the button blocks both submit paths, since both start from its click.
        mSubmitBtn.setEnabled(lDataValid);
    }

    @Override
    public void updateSpeUI1() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void setFoaDateTimeUi(String foaDateTimeStr) {

    }

    @Override
    public void go2FoaResultRecordUi() {
        // The successful-result callback is answered with the confirmation dialog rather than a
        // separate result screen.
        showSubmitSuccDialog();
    }

    @Override
    public void setFoaRecordInfoUi(String foaDateStr, String foaTimeStr, String unitAddr, String ownerName, String tel, String email) {
        // Only the date, time and address are shown. The owner, phone and email fields are filled
        // by updateUI, not from these arguments.
        mFoaDateTv.setText(foaDateStr);
        mFoaTimeTv.setText(foaTimeStr);
        mUnitAddTv.setText(unitAddr);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed here must match the one passed to onPageEnd in onPause so the
        // analytics library pairs the two.
        MobclickAgent.onPageStart("联络人信息"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("联络人信息"); //保持跟onPageStart的页面名称一致
        MobclickAgent.onPause(getActivity());
        //隐藏键盘
        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
    }

    @Override
    public void showHouseSettingUi() {
        // sCache is static and shared across the appointment pages. The selected slot and the
        // setting bean are used without null checks.
        FoaDataManager.FoaCache lCache = FoaDataManager.sCache;
        FoaSlotBean lSelectedFoaSlotBean = lCache.getSelectedFoaSlotBean();
        // 显示服务条款
        FuaRecordSettingBean lFuaRecordSettingBean = presenter.getFoaHouseSettingPresenter().getFuaRecordSettingBean();
        // Loads the cancel rule as HTML with a null base URL and UTF-8 encoding, so it renders as
        // the terms text.
        mNDAWebView.loadDataWithBaseURL(null, lFuaRecordSettingBean.getCancelRule(), "text/html", "utf-8", null);
        lSelectedFoaSlotBean.getStartTime();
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
    public void showOtherInfoUi(int otherInfoType) {
        // Stays empty for any type other than 5, 6 or 7, leaving the tip page untitled.
        String lPageTile = "";
        OtherInfoBean lOtherInfoBean = presenter.getGetOtherInfoPresenter().getOtherInfoBean();
        //出租單位授權聲明
        switch (otherInfoType) {
            // Type 5 gets the authorisation-notice title. Types 6 and 7 fall through to share the
            // service-introduction title.
            case FoaServerInterface.GetOtherInfoArg.TYPE_5_AUTH_OTHER_NOTICE:
                lPageTile = getResources().getString(R.string.hoa_material_auth_other_notice_string);
                break;
            case FoaServerInterface.GetOtherInfoArg.TYPE_6_FREE_PARK_NTOICE:
            case FoaServerInterface.GetOtherInfoArg.TYPE_7_SHUTTLE_BUS_NOTICE:
                lPageTile = getResources().getString(R.string.hoa_material_service_intro_string);
                break;
        }
        // Opens a tip page with the chosen title and the content fetched by the other-info
        // presenter.
        new FoaTipFragment.Builder(getActivity(), lPageTile, lOtherInfoBean.getContent()).display();
    }

    @Override
    public void showLoadingOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showEmptyOtherInfoUi(int otherInfoType) {

    }

    @Override
    public void showFailOtherInfoUi(int otherInfoType) {

    }


    /**
     * 展示预约成功的对话框
     */
    private void showSubmitSuccDialog() {

        // When the shared cache is null, no dialog appears and the cached owner details are kept.
        FoaDataManager.FoaCache lCache = FoaDataManager.sCache;
        if (lCache != null) {

            // The booking id is captured as final so the OK handler can pass it on to the calendar
            // dialog.
            final String lHandoverHouseRecordId = lCache.getHandoverHouseRecord().getMalfunctionBookId();
            FoaSlotBean lSelectedFoaSlotBean = lCache.getSelectedFoaSlotBean();
            final DateTime lStartTime = lSelectedFoaSlotBean.getStartTime();
            final DateTime lEndTime = lSelectedFoaSlotBean.getEndTime();
            String lStartEndTimePeriod = lSelectedFoaSlotBean.getStartEndTimePeriod();
            String lSubmitSuccStringOriginal = getString(R.string.fua_material_submit_succ_date_time_message);
            // The first placeholder receives the start time in slash-date form and the second
            // receives the slot's start-to-end period string.
            String lMessage = String.format(lSubmitSuccStringOriginal, Helper_Date.Date_Transform_SlashDate
                    (lStartTime.toString()), lStartEndTimePeriod);

            final AlertDialog mInputPickCodeAlertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(lMessage)
                    .setPositiveButton(R.string.util_text_OK, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showAddToCalenderDialog(lStartTime, lEndTime, lHandoverHouseRecordId);
                        }
                    }).setCancelable(false).create();
            // The dialog cannot be cancelled, so the user must press OK and always reaches the
            // calendar question.
            mInputPickCodeAlertDialog.show();
            // Clears the cached contact details once the booking has succeeded. The next attach
            // recreates an empty row through initArgs.
            DataSupport.deleteAll(FoaOwnerInfoCacheBean.class);
        }
    }

    /**
     * 将预约成功的时间插入到日历中
     *
     * @param startTime
     * @param endTime
     * @param handoverHouseRecordId
     */
    private void showAddToCalenderDialog(final DateTime startTime, final DateTime endTime, final String handoverHouseRecordId) {
        //问用户是否加入到日历中
        final AlertDialog lCalendarInsertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_material_submit_succ_add_to_calendar_message)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event is titled with a fixed string resource and inserted into the
                        // calendar with id "primary".
                        String lTitle = getString(R.string.fua_material_submit_succ_add_to_calendar_title);
                        String lCalendarId = "primary";
                        // The presenter may start an account chooser (showChooseAccountUi) and
                        // reports back through showOperationSuccView or showOperationFailView,
                        // both of which call jumpToRecordDetail.
                        mCalendarEditionPresenter.startInsertOrUpdateEvent(
                                lTitle,
                                lCalendarId, startTime, endTime);
                    }
                }).setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Declining skips the calendar and goes straight to the record detail.
                        jumpToRecordDetail();
                    }
                })
                .setCancelable(false).create();
        lCalendarInsertDialog.show();
    }

    /**
     * 跳转到记录的详细页面
     */
    public void jumpToRecordDetail() {

        // Drops the shared appointment cache, then sets RESULT_OK with a flag so the caller learns
        // a booking was made before the container moves to the appointment selection for this
        // defect id.
        FoaDataManager.destroyAllCache();
        Intent lData = new Intent();
        lData.putExtra("ARG_isUploadEditedDefectByKeyAppointment", true);
        getActivity().setResult(Activity.RESULT_OK, lData);
        /**
         * 关闭当前的预约界面，并跳转到单独预约的详细界面
         */
        getContainerView().backAndStartFoaSelection(getActivity(), getArguments().getString(ARG_DefectId));

    }

    /**
     * 关闭当前页面
     */
    @Override
    public void closePage() {
        // Like jumpToRecordDetail, but it also sets ARG_isShowSubmitUiNext to false and finishes
        // the activity instead of navigating within the container.
        FoaDataManager.destroyAllCache();
        Intent lData = new Intent();
        lData.putExtra("ARG_isUploadEditedDefectByKeyAppointment", true);
        lData.putExtra("ARG_isShowSubmitUiNext", false);
        getActivity().setResult(Activity.RESULT_OK, lData);
        getActivity().finish();
    }

    /**
     * start 展示键匣位预约 dialog
     */
    @NonNull
    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Each subscription shows a new dialog and emits one value, then completes: true for key
        // box, false for key appointment, null when dismissed.
        return Observable.create( new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister lViewLister = new ChooseSubmitKeyDialog.ViewLister() {

                    @Override
                    public void onKeyAppointmentBtnClick() {
                        // The key-appointment choice calls showKeyAppointmentUi before reporting
                        // false to the presenter.
                        showKeyAppointmentUi();
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onKeyBoxBtnClick() {
                        // true reports that the user chose the key-box option.
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        // null is a third outcome distinct from true and false, letting the
                        // presenter tell a dismissal apart from a choice.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };
                new ChooseSubmitKeyDialog(getActivity(), lViewLister, true).show();
            }
        });
    }

    private void showKeyAppointmentUi() {
    }

    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg uploadRepairArg) {
        // Emits true when the disclaimer is accepted, false when it is refused and null when it is
        // dismissed, completing after each.
        return Observable.create( new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister lViewLister = new KeyBoxDisclaimerDialog.ViewLister() {

                    @Override
                    public void onDisagreeBtnClick() {
                        //直接退出
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onAgreeBtnClick() {
                        /**
                         * 同意键匣位信息的披露，应该执行键匣位披露的api进行提交操作 在Presenter中判断
                         */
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
        // This listener only has an agree callback, so the observable only ever emits true.
        return Observable.create( new Observable.OnSubscribe<Boolean>() {

            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {

                KeyAppointmentTipDialog.ViewLister lViewLister = new KeyAppointmentTipDialog.ViewLister() {

                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                };
                // Stored in a field, unlike the other dialogs, which are shown without keeping a
                // reference.
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), lViewLister);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    /**
     * end 展示键匣位预约 dialog
     */

    @Override
    public void showCompleteSubmitSuccUi() {
        //键匣位披露成功后提交预约
        commitReservation();
    }


    /**
     * 处理日历选择账户界面的返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, including those from the account chooser started in
        // showChooseAccountUi, so the calendar presenter can finish its insert.
        mCalendarEditionPresenter.dealActivityResult(requestCode, resultCode, data);
    }

    /**
     * start 日历操作界面
     */
    @Override
    public void showOperationLoadingView() {
        // Shown while the calendar presenter works and closed by dismissOperationLoadingView.
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();

    }

    @Override
    public void showOperationSuccView() {
        // A successful calendar insert moves on to the record detail.
        jumpToRecordDetail();

    }

    @Override
    public void showOperationFailView(int operation_fail_userCancel) {
        // A failure or user cancel ends at the same place as success, so the calendar step never
        // blocks the flow.
        jumpToRecordDetail();
    }


    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
    }

    @Override
    public void showChooseAccountUi(Intent intent, int requestCode) {
        // Started from the fragment so the result comes back through this fragment's
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public SharedPreferences getPreferences(int mode) {
        // Hands the calendar presenter the host activity's private preferences for the requested
        // mode.
        return getActivity().getPreferences(mode);
    }
    /**
     * end 日历操作界面
     */



    public static class Builder extends FoaFragmentBuilder<FoaOwnerInformationFragment> implements Parcelable {
        /**
         * Carries the defect bean and id until create puts them into the fragment's argument
         * bundle.
         */
        private DefectBean mDefectBean;
        private String mDefectId;

        /**
         * A null bean selects the plain-reservation path when the submit button is pressed.
         */
        public Builder(Context context, String lDefectId, DefectBean lDefectBean) {
            super(context);
            mDefectId = lDefectId;
            mDefectBean = lDefectBean;
        }

        @Override
        public FoaOwnerInformationFragment create() {
            // Arguments are set before the fragment is returned, so getArguments is non-null in
            // every method that reads it.
            FoaOwnerInformationFragment lFragment = new FoaOwnerInformationFragment();
            Bundle args = new Bundle();
            args.putString(ARG_DefectId, mDefectId);
            args.putSerializable(ARG_DefectBean, mDefectBean);
            lFragment.setArguments(args);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel contains no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, id then bean, must match the read order in the Parcel constructor.
            dest.writeString(this.mDefectId);
            dest.writeSerializable(this.mDefectBean);
        }

        protected Builder(Parcel in) {
            // Reads back in the same order as writeToParcel, the id first and then the bean.
            this.mDefectId = in.readString();
            this.mDefectBean = (DefectBean) in.readSerializable();
        }

        /**
         * Creator used by Parcelable to rebuild a Builder from a Parcel through the protected
         * constructor.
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
