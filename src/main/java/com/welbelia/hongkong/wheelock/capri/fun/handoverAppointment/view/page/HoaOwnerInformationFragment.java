/*
 * Shows the owner-details form of a handover appointment, restores its values from saved data, and
 * submits them as a reservation. onAttach makes sure one HoaOwnerInfoCacheBean row exists in the
 * local database. onViewCreated binds the views, registers listeners, fills the fields from the
 * record passed in the arguments or from that cached row, and requests the house setting. Every
 * edit writes back to the cached row and re-runs checkSubmitBtnStatus. showHouseSettingUi
 * configures the shuttle bus, parking and NDA sections. A throttled submit hands all values to
 * presenter.commitReservation, and on success dialogs offer a calendar entry before
 * jumpToRecordDetail leaves the module.
 */
package com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbelia.fun.hoaful.impl.R;
import com.welbelia.hongkong.wheelock.capri.fun.handoverAppointment.view.adapter.CarParkingSpaceInfoListAdapter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheObjInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaCommitOwnerInformationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultRecordInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultRecordView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.adapter.SimpleArrayAdapter;
import com.welbelia.utils.adapter.ViewHolder;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.litepal.crud.DataSupport;

import rx.functions.Action1;

/**
 * 业主资料
 */
public class HoaOwnerInformationFragment
        extends HoaBaseFragment<CommitOwnerInformationView, HoaCommitOwnerInformationPresenter>
        implements CommitOwnerInformationView, HoaResultRecordView, CalendarEditionView {

    /**
     * Tag of this page, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = HoaOwnerInformationFragment.class.getSimpleName();
    /**
     * Created in onViewCreated and detached in onDestroyView. It supplies the handover date-time
     * used for each house-setting request and writes date, time and unit address through
     * setHoaRecordInfoUi.
     */
    private HoaResultRecordInfoPresenter mHoaResultRecordInfoPresenter;
    private RadioButton mMrRadioButton;
    private RadioButton mMsRadioButton;
    private RadioButton mMrsRadioButton;
    private EditTextByBytes mOwnerNameEt;
    private EditText mTel1Et;
    private EditText mTel2Et;
    private EditText mEmail1Et;
    private EditText mEmail2Et;
    private LinearLayout mUnitAddLl;
    private TextView mUnitAddTv;
    private TextView mHoaDateTv;
    private TextView mHoaTimeTv;
    private LinearLayout mParkingPlaceLy;
    private RecyclerView mParkingPlaceList;
    /**
     * Set only by the spinner listener while the shuttle bus box is checked, as the one-based
     * count (spinner position + 1). It stays null until then, so validation and submit receive
     * null when no count has been picked.
     */
    private String mShuttleBusPeopleCntStr;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_owner_info_fragment_, container, false);
    }

    /**
     * Builds the presenter behind the inherited presenter field, which handles submit, validation,
     * house settings and notice texts.
     */
    @Override
    public
    @NonNull
    HoaCommitOwnerInformationPresenter createPresenter() {
        return new HoaCommitOwnerInformationPresenter();
    }

    /**
     * dataAction runs here, before any view exists, so the cached row is present by the time
     * onViewCreated and its listeners call DataSupport.findFirst.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    /**
     * Guarantees that exactly one cached owner-info row exists. Later code calls methods on the
     * findFirst result directly, so it depends on this row. After a successful submit,
     * showSubmitSuccDialog deletes the table, and the next attach creates a fresh blank row.
     */
    private void initArgs() {
        HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        if (lHoaOwnerInfoCacheBean == null) {
            HoaOwnerInfoCacheBean lNewHoaOwnerInfoCacheBean = new HoaOwnerInfoCacheBean();
            lNewHoaOwnerInfoCacheBean.save();
        }
    }

    private void reqDatas() {
    }

    /**
     * The record presenter is attached before uiAction because listeners registered there, such as
     * the shuttle bus box, use it. The calendar presenter is created afterwards, and only the
     * submit-success dialogs and onActivityResult use it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHoaResultRecordInfoPresenter = new HoaResultRecordInfoPresenter();
        mHoaResultRecordInfoPresenter.attachView(this);
        uiAction();

        mCalendarEditionPresenter = new CalendarEditionPresenter();
        mCalendarEditionPresenter.attachView(this);
        mCalendarEditionPresenter.init();

        // Refreshes the appointment info shown at the top; setHoaRecordInfoUi is the view method
        // that writes date, time and unit address.
        mHoaResultRecordInfoPresenter.updateInfoUI();

        // Requests the house setting for the current user and handover date string.
        // showHouseSettingUi reads the result from the same house setting presenter. Errors from
        // the user lookup are ignored, which leaves the optional sections as the layout defines
        // them.
        getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hoaUserInterface) {
                        String lHandoverHouseDate = mHoaResultRecordInfoPresenter.getHandoverHouseDateTime().toString();
                        presenter.getHoaHouseSettingPresenter().getHouseSetting(hoaUserInterface, lHandoverHouseDate);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * Both presenters are detached so their callbacks stop reaching this view once it is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHoaResultRecordInfoPresenter.detachView(false);
        mCalendarEditionPresenter.detachView(false);
    }

    /**
     * findViews must run first, because every later step in initUI uses the bound fields.
     */
    void uiAction() {

        findViews(getView());
        initUI();
    }


    TextView mShuttleBusTimeTv;
    TextView mShuttleBusAddTv;
    private RadioGroup mSalutationRadioGroup;
    EditTextByBytes mAuthNameEt;
    EditText mAuthIdCardEt;
    EditText mAuthTelEt;
    EditText mAuthEmailEt;
    private EditText mVehicleRegNoEt;
    EditText mAuthVehicleRegNoEt;

    /**
     * Created in initViews from the activity. Both list adapters inflate rows with it, so it has
     * to be set before either adapter is created.
     */
    LayoutInflater mLayoutInflater;

    LinearLayout mAuthOtherLy;
    CheckBox mAuthOtherCb;
    TextView mAuthOtherNoticeTv;
    LinearLayout mAuthOtherInfoLy;
    LinearLayout mFreeParkLy;
    TextView mFreeParkFullTv;
    CheckBox mFreeParkCb;
    TextView mFreeParkNoticeTv;
    RecyclerView mFreeCarNoRv;
    LinearLayout mShuttleBusLy;
    CheckBox mShuttleBusCb;
    TextView mShuttleBusAddTitleTv;
    LinearLayout mShuttleBusInfoLy;
    TextView mShuttleBusNoticeTv;
    Spinner mShuttleBusPeopleCntSpinner;
    Button mSubmitBtn;
    EditTextByBytes mCommentEt;
    TextView mCommentLimitCntTv;
    /**
     * Shows the HTML text that showHouseSettingUi takes from the house setting's getPersonalDPS.
     */
    WebView mNDAWebView;
    ScrollView mScrollView;

    /**
     * Binds every view field, including mUnitAddIv, which is declared further down. All listeners
     * and update methods assume these lookups succeeded.
     */
    private void findViews(View view) {
        mScrollView = view.findViewById(R.id.hoa_fragment_owner_information_scroll_view);
        mHoaDateTv = view.findViewById(R.id.hoaDateTv_hoa_fragment_owner_information);
        mHoaTimeTv = view.findViewById(R.id.hoaTimeTv_hoa_fragment_owner_information);
        mUnitAddLl = view.findViewById(R.id.UnitAddLl_hoa_fragment_owner_information);
        mUnitAddTv = view.findViewById(R.id.Unit_Add_Tv_hoa_fragment_owner_information);
        mUnitAddIv = view.findViewById(R.id.UnitAddIv_hoa_fragment_owner_information);
        mParkingPlaceLy = view.findViewById(R.id.parking_space_ly_hoa_fragment_owner_information);
        mParkingPlaceList = view.findViewById(R.id.parking_space_list_hoa_fragment_owner_information);
        mSalutationRadioGroup = view.findViewById(R.id.SalutationRadioGroup_hoa_fragment_owner_information);
        mMrRadioButton = view.findViewById(R.id.MrRadioButton_hoa_fragment_owner_information);
        mMrsRadioButton = view.findViewById(R.id.MrsRadioButton_hoa_fragment_owner_information);
        mMsRadioButton = view.findViewById(R.id.MsRadioButton_hoa_fragment_owner_information);
        mOwnerNameEt = view.findViewById(R.id.Owner_Name_et_hoa_fragment_owner_information);
        mTel1Et = view.findViewById(R.id.Tel_et_hoa_fragment_owner_information);
        mTel2Et = view.findViewById(R.id.Tel2_et_hoa_fragment_owner_information);
        mEmail1Et = view.findViewById(R.id.Email_et_hoa_fragment_owner_information);
        mEmail2Et = view.findViewById(R.id.Email2_et_hoa_fragment_owner_information);
        mVehicleRegNoEt = view.findViewById(R.id.VehicleRegNoEt_hoa_fragment_owner_information);
        mAuthOtherLy = view.findViewById(R.id.hoa_fragment_owner_information_auth_other_ly);
        mAuthOtherCb = view.findViewById(R.id.hoa_fragment_owner_information_auth_other_cb);
        mAuthOtherNoticeTv = view.findViewById(R.id.hoa_fragment_owner_information_auth_other_notice_tv);
        mAuthOtherInfoLy = view.findViewById(R.id.hoa_fragment_owner_information_auth_other_info_ly);
        mAuthNameEt = view.findViewById(R.id.hoa_fragment_owner_information_auth_name_et);
        mAuthIdCardEt = view.findViewById(R.id.hoa_fragment_owner_information_auth_id_card_et);
        mAuthTelEt = view.findViewById(R.id.hoa_fragment_owner_information_auth_tel_et);
        mAuthEmailEt = view.findViewById(R.id.hoa_fragment_owner_information_auth_email_et);
        mAuthVehicleRegNoEt = view.findViewById(R.id.VehicleRegNoAuthEt_hoa_fragment_owner_information);
        mFreeParkLy = view.findViewById(R.id.hoa_hoa_fragment_owner_information_free_park_ly);
        mFreeParkFullTv = view.findViewById(R.id.hoa_hoa_fragment_owner_information_free_park_full_tv);
        mFreeParkCb = view.findViewById(R.id.hoa_fragment_owner_information_free_park_cb);
        mFreeParkNoticeTv = view.findViewById(R.id.hoa_fragment_owner_information_free_park_notice_tv);
        mFreeCarNoRv = view.findViewById(R.id.hoa_fragment_owner_information_free_park_car_no_rv);
        mShuttleBusLy = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_ly);
        mShuttleBusCb = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_cb);
        mShuttleBusAddTitleTv = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_address_title_tv);
        mShuttleBusInfoLy = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_info_ly);
        mShuttleBusAddTv = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_address_tv);
        mShuttleBusTimeTv = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_time_tv);
        mShuttleBusPeopleCntSpinner = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_people_cnt_spinner);
        mShuttleBusNoticeTv = view.findViewById(R.id.hoa_fragment_owner_information_shuttle_bus_notice_tv);
        mCommentLimitCntTv = view.findViewById(R.id.hoa_fragment_owner_information_comment_limit_cnt_tv);
        mCommentEt = view.findViewById(R.id.hoa_fragment_owner_information_comment_et);
        mNDAWebView = view.findViewById(R.id.hoa_fragment_owner_information_nda_web_view);
        mSubmitBtn = view.findViewById(R.id.hoa_owner_info_submit_btn);
    }

    /**
     * The order matters. Listeners are registered before updateUI sets restored text, so each
     * setText fires its watcher and writes the restored value into the cached row and re-validates
     * the submit button.
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
        updateUI();
    }

    /**
     * Applies language-dependent layout, byte limits on the name and comment fields, and the
     * parking list layout.
     */
    private void initViews() {
        mToolBarManager.setTitle(R.string.home_handover_appointment);

        mLayoutInflater = LayoutInflater.from(getActivity());
        // Outside English mode, the shuttle bus title and address each get width 0 with weight 1,
        // so they split the row into two equal halves.
        if (!Locale.ENGLISH.equals(HoaModule.getInstance().getLanguageMode())) {
            mShuttleBusAddTitleTv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mShuttleBusAddTv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // Byte limits rather than character limits. 60 bytes for each name, and 1000 bytes for the
        // comment, which the counter below shows as 500.
        mOwnerNameEt.setBytesLimit(60);
        mAuthNameEt.setBytesLimit(60);
        mCommentEt.setBytesLimit(1000);

        // Nested scrolling is disabled so the list scrolls with the enclosing ScrollView instead
        // of on its own.
        mParkingPlaceList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mParkingPlaceList.setNestedScrollingEnabled(false);

    }

    /**
     * Wires the submit button and every input so each change is saved to the cached owner-info
     * row. Changes to fields that take part in validation also refresh the submit button state.
     */
    private void setOnInteractListener() {

        // throttleFirst lets the first tap through and drops further taps for two seconds. Taps at
        // 0 s and 1.5 s cause one commit, while a tap at 2.5 s causes a second.
        RxView.clicks(mSubmitBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Integer lSalutation = getSalutation();
                        String lName = mOwnerNameEt.getText().toString();
                        String lPhoneNumber1 = mTel1Et.getText().toString();
                        String lEmailAddr1 = mEmail1Et.getText().toString();
                        String lTel2 = mTel2Et.getText().toString();
                        String lEmail2 = mEmail2Et.getText().toString();
                        String lVehicleRegNo = mVehicleRegNoEt.getText().toString();

                        boolean lIsAuthOtherChecked = mAuthOtherCb.isChecked();
                        boolean lIsFreeParkChecked = mFreeParkCb.isChecked();
                        boolean lIsShuttleBusChecked = mShuttleBusCb.isChecked();

                        String lAuthName = mAuthNameEt.getText().toString();
                        String lAuthIdCard = mAuthIdCardEt.getText().toString();
                        String lAuthTel = mAuthTelEt.getText().toString();
                        String lAuthEmail = mAuthEmailEt.getText().toString();
                        String lAuthVehicleRegNo = mAuthVehicleRegNoEt.getText().toString();

                        // Comma-joined car numbers, empty when the first car number row is blank.
                        String lFreeParkFreeCarNo = getFreeParkFreeCarNoStr();

                        // Comma-joined parking-place ids for the filled car number rows, or "N/A"
                        // when there is no free-car list or no parking places.
                        String lCarParkingSpaceInfoIdList = getCarParkingSpaceInfoIdListId();

                        String lShuttleBusPeopleCnt = getShuttleBusPeopleCntStr();

                        String lComment = mCommentEt.getText().toString();

                        // The argument order differs from the local declarations: auth tel comes
                        // before auth id card, and the parking ids come last. Check the presenter
                        // signature before reordering.
                        presenter.commitReservation(lSalutation, lName, lPhoneNumber1, lEmailAddr1, lTel2, lEmail2, lVehicleRegNo, lIsAuthOtherChecked, lIsFreeParkChecked, lIsShuttleBusChecked, lAuthName, lAuthTel, lAuthIdCard, lAuthEmail, lAuthVehicleRegNo, lFreeParkFreeCarNo, lShuttleBusPeopleCnt, lComment, lCarParkingSpaceInfoIdList);

                    }
                });

        // A single row object is fetched once and captured by all listeners below. Each listener
        // updates one field of it and saves the whole object immediately, so partly filled forms
        // survive leaving the page.
        final HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
        // Owner name is required, so every change re-validates before the trimmed name is cached.
        mOwnerNameEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int inputedBytesLen) {
                checkSubmitBtnStatus();
                String lOwnerNameStr = mOwnerNameEt.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setOwnerName(lOwnerNameStr);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Re-validates because a chosen salutation is required, then caches its code of 1, 2, 3 or
        // null.
        mSalutationRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkSubmitBtnStatus();
                Integer lSalutation = getSalutation();
                lHoaOwnerInfoCacheBean.setSalutation(lSalutation);
                lHoaOwnerInfoCacheBean.save();
            }
        });
        // Phone 1 is required, so it re-validates before caching.
        mTel1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String lTel1Str = mTel1Et.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setTel1(lTel1Str);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Phone 2 is optional: it is cached but not validated.
        mTel2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lTel2Str = mTel2Et.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setTel2(lTel2Str);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Email 1 changes also re-run the submit-button check.
        mEmail1Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String lEmail1Str = mEmail1Et.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setEmail1(lEmail1Str);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Email 2 is optional: it is cached only.
        mEmail2Et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String lEmail2Str = mEmail2Et.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setEmail2(lEmail2Str);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Re-validates and caches the trimmed vehicle registration number.
        mVehicleRegNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkSubmitBtnStatus();
                String lVehicleRegNoStr = mVehicleRegNoEt.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setVehicleRegNo(lVehicleRegNoStr);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // The auth fields are cached only while the auth-other box is checked. Clearing them from
        // the checkbox listener therefore does not save anything, because by then the box already
        // reads unchecked.
        mAuthNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean lChecked = mAuthOtherCb.isChecked();
                if (lChecked) {
                    checkSubmitBtnStatus();
                    String lAuthNameStr = mAuthNameEt.getText().toString().trim();
                    lHoaOwnerInfoCacheBean.setAuthName(lAuthNameStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        mAuthIdCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean lChecked = mAuthOtherCb.isChecked();
                if (lChecked) {
                    checkSubmitBtnStatus();
                    String lAuthIdCardStr = mAuthIdCardEt.getText().toString().trim();
                    lHoaOwnerInfoCacheBean.setAuthIdCard(lAuthIdCardStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        mAuthTelEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean lChecked = mAuthOtherCb.isChecked();
                if (lChecked) {
                    checkSubmitBtnStatus();
                    String lAuthTelStr = mAuthTelEt.getText().toString().trim();
                    lHoaOwnerInfoCacheBean.setAuthTel(lAuthTelStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        // Auth email is cached but does not take part in validation.
        mAuthEmailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean lChecked = mAuthOtherCb.isChecked();
                if (lChecked) {
                    String lAuthEmailStr = mAuthEmailEt.getText().toString().trim();
                    lHoaOwnerInfoCacheBean.setAuthEmail(lAuthEmailStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        // Auth vehicle registration number is cached but does not take part in validation.
        mAuthVehicleRegNoEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean lChecked = mAuthOtherCb.isChecked();
                if (lChecked) {
                    String lAuthVehicleRegNoStr = mAuthVehicleRegNoEt.getText().toString().trim();
                    lHoaOwnerInfoCacheBean.setAuthVehicleRegNo(lAuthVehicleRegNoStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        // The counter shows bytes halved against 500, matching the 1000-byte limit. For example,
        // 240 bytes shows "120/500".
        mCommentEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int inputedBytesLen) {
                int lInputtedStrLen = inputedBytesLen / 2;
                String lInputTotalStr = lInputtedStrLen + "/500";
                mCommentLimitCntTv.setText(lInputTotalStr);

                String lCommentStr = mCommentEt.getText().toString().trim();
                lHoaOwnerInfoCacheBean.setComment(lCommentStr);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Shows or hides the authorised-person block. Unchecking clears four auth values in the
        // row and empties all five auth inputs. The row then records the box state, and the button
        // is re-validated with or without the auth requirements.
        mAuthOtherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                SysRes.setVisibleOrGone(mAuthOtherInfoLy, isChecked);
                if (!isChecked) {
                    lHoaOwnerInfoCacheBean.setAuthName("");
                    lHoaOwnerInfoCacheBean.setAuthIdCard("");
                    lHoaOwnerInfoCacheBean.setAuthTel("");
                    lHoaOwnerInfoCacheBean.setAuthEmail("");
                    mAuthNameEt.setText("");
                    mAuthIdCardEt.setText("");
                    mAuthTelEt.setText("");
                    mAuthEmailEt.setText("");
                    mAuthVehicleRegNoEt.setText("");
                }
                checkSubmitBtnStatus();
                lHoaOwnerInfoCacheBean.setAuthOther(isChecked);
                lHoaOwnerInfoCacheBean.save();
            }
        });

        // Tapping anywhere on the row toggles the box, and toggling fires the checked-change
        // listener above.
        mAuthOtherLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                mAuthOtherCb.toggle();
            }
        });

        // Free parking and shuttle bus exclude each other. Checking free parking unchecks the
        // shuttle bus box, which fires that box's listener, and clears its cached data. Unchecking
        // free parking drops the cached car numbers.
        mFreeParkCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean lFreeParkCbChecked) {
                SysRes.setVisibleOrGone(mFreeCarNoRv, lFreeParkCbChecked);
                checkSubmitBtnStatus();

                lHoaOwnerInfoCacheBean.setNeedFreePark(lFreeParkCbChecked);
                lHoaOwnerInfoCacheBean.save();

                if (lFreeParkCbChecked) {
                    mShuttleBusCb.setChecked(false);
                    mShuttleBusInfoLy.setVisibility(View.GONE);

                    lHoaOwnerInfoCacheBean.setNeedShuttleBus(false);
                    lHoaOwnerInfoCacheBean.setShuttleBusPeopleCnt(null);
                    lHoaOwnerInfoCacheBean.save();
                } else {
                    lHoaOwnerInfoCacheBean.setFreeParkCarNo(null);
                    lHoaOwnerInfoCacheBean.save();
                }
            }
        });

        mFreeParkLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                mFreeParkCb.toggle();
            }
        });

        // This listener fetches its own row object instead of the captured one. Checking the box
        // unchecks free parking and requests the house setting again. showHouseSettingUi writes
        // the shuttle bus address and arrival time only while this box is checked. Unchecking
        // clears the cached passenger count.
        mShuttleBusCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean lShuttleBusChecked) {
                SysRes.setVisibleOrGone(mShuttleBusInfoLy, lShuttleBusChecked);
                final HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBeanForShuttleBus = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
                lHoaOwnerInfoCacheBeanForShuttleBus.setNeedShuttleBus(lShuttleBusChecked);
                lHoaOwnerInfoCacheBeanForShuttleBus.save();
                checkSubmitBtnStatus();
                if (lShuttleBusChecked) {
                    mFreeParkCb.setChecked(false);
                    mFreeCarNoRv.setVisibility(View.GONE);

                    lHoaOwnerInfoCacheBeanForShuttleBus.setNeedFreePark(false);
                    lHoaOwnerInfoCacheBeanForShuttleBus.setFreeParkCarNo(null);
                    lHoaOwnerInfoCacheBeanForShuttleBus.save();

                    getHoaUser().subscribe(new Action1<HoaUserInterface>() {
                        @Override
                        public void call(HoaUserInterface hoaUserInterface) {
                            String lHandoverHouseDate = mHoaResultRecordInfoPresenter.getHandoverHouseDateTime().toString();
                            presenter.getHoaHouseSettingPresenter().getHouseSetting(hoaUserInterface, lHandoverHouseDate);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
                } else {
                    lHoaOwnerInfoCacheBeanForShuttleBus.setShuttleBusPeopleCnt(null);
                    lHoaOwnerInfoCacheBeanForShuttleBus.save();
                }
            }
        });

        mShuttleBusLy.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                mShuttleBusCb.toggle();
            }
        });

    }

    /**
     * Maps the checked radio button to a code: Mr gives 1, Mrs gives 2, Ms gives 3, and nothing
     * checked gives null. updateUI applies the reverse mapping by indexing its id array with code
     * minus 1.
     */
    private Integer getSalutation() {
        Integer lSalutation;
        final int lCheckedRadioButtonId = mSalutationRadioGroup.getCheckedRadioButtonId();
        if (lCheckedRadioButtonId == R.id.MrRadioButton_hoa_fragment_owner_information) {
            lSalutation = 1;
        } else if (lCheckedRadioButtonId == R.id.MrsRadioButton_hoa_fragment_owner_information) {
            lSalutation = 2;
        } else if (lCheckedRadioButtonId == R.id.MsRadioButton_hoa_fragment_owner_information) {
            lSalutation = 3;
        } else {
            lSalutation = null;
        }
        return lSalutation;
    }

    CarParkingSpaceInfoListAdapter mCarParkingSpaceInfoListAdapter;
    /**
     * The user's parking places, set in showHouseSettingUi. Index i here lines up with row i of
     * the free car number list when that list was sized from this list.
     */
    private ArrayList<HoaParkingPlaceBean> mHoaParkingPlaceBeen;
    /**
     * The adapter holding the free car number rows. It is null until showFreeCarNoList first runs,
     * and both getter methods then return their empty defaults.
     */
    FreeCarNoListAdapter mFreeCarNoListAdapter;
    /**
     * Zero-based spinner index. It is restored from the cached count minus one and updated on
     * every spinner selection.
     */
    private int mShuttleBusPeoplePosition;

    /**
     * Fills the form from the record passed in the arguments, or from the cached row when there is
     * none. Contact fields that depend on the user profile are filled inside the user
     * subscription, with the profile as fallback. Other fields are filled at once. Free-park and
     * shuttle state are restored one second later. Notice links are wired at the end.
     */
    private void updateUI() {
        Bundle lArguments = getArguments();
        // Builder.create always puts this key in the arguments. The value is null when the Builder
        // was built without a record.
        final HandoverAppointmentRecord lHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) lArguments.getSerializable(ARG_HandoverAppointmentRecord4Init);

        final HoaOwnerInfoCacheBean lFirst = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);

        // Both types implement the same cache interface, so the code below reads either source the
        // same way.
        final HoaOwnerInfoCacheObjInterface lOwnerInfoCache = lHandoverAppointmentRecord4Init != null ? lHandoverAppointmentRecord4Init : lFirst;

        getHoaUser()
                .subscribe(new Action1<HoaUserInterface>() {
                    @Override
                    public void call(HoaUserInterface hoaUserInterface) {
                        // A null salutation fails on unboxing, and a code outside 1 to 3 fails on
                        // the array index. Both are caught and leave no button checked. A code of
                        // 2 selects index 1, which is Mrs.
                        try {
                            Integer lSalutation = lOwnerInfoCache.getSalutation();
                            int[] lSalutationRes = {
                                    R.id.MrRadioButton_hoa_fragment_owner_information,
                                    R.id.MrsRadioButton_hoa_fragment_owner_information,
                                    R.id.MsRadioButton_hoa_fragment_owner_information
                            };
                            Integer lId = lSalutationRes[lSalutation - 1];
                            mSalutationRadioGroup.check(lId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Priority for the name: the saved value first, then the user's name in
                        // the current language mode.
                        String lOwnerName = lOwnerInfoCache.getOwnerName();
                        if (!TextUtils.isEmpty(lOwnerName)) {
                            mOwnerNameEt.setText(lOwnerName);
                        } else if (hoaUserInterface != null) {
                            mOwnerNameEt.setText(hoaUserInterface.getUserName8LanguageMode(HoaModule.getInstance().getLanguageMode()));
                        }

                        String lTel1 = lOwnerInfoCache.getTel1();
                        if (!TextUtils.isEmpty(lTel1)) {
                            mTel1Et.setText(lTel1);
                        } else if (hoaUserInterface != null) {
                            // The profile mobile number is used only when SysRes.isNotNAstring
                            // accepts it.
                            String lMobilePhone = hoaUserInterface.getMobilePhone();
                            if (SysRes.isNotNAstring(lMobilePhone)) {
                                mTel1Et.setText(lMobilePhone);
                            }
                        }

                        String lEmail1FromCache = lOwnerInfoCache.getEmail1();
                        if (!TextUtils.isEmpty(lEmail1FromCache)) {
                            mEmail1Et.setText(lEmail1FromCache);
                        } else if (hoaUserInterface != null) {
                            String lEmail1FromUserInfo = hoaUserInterface.getEmail();
                            mEmail1Et.setText(lEmail1FromUserInfo);
                        }

                        String lEmail2 = lOwnerInfoCache.getEmail2();
                        if (!TextUtils.isEmpty(lEmail2)) {
                            mEmail2Et.setText(lEmail2);
                        } else if (hoaUserInterface != null) {
                            mEmail2Et.setText(hoaUserInterface.getEmail2());
                        }

                        String lVehicleRegNo = lOwnerInfoCache.getVehicleRegNo();
                        if (!TextUtils.isEmpty(lVehicleRegNo)) {
                            mVehicleRegNoEt.setText(lVehicleRegNo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });


        // Phone 2 is restored only when it is non-empty and accepted by SysRes.isNotNAstring.
        String lTel2 = lOwnerInfoCache.getTel2();
        if (!TextUtils.isEmpty(lTel2) && SysRes.isNotNAstring(lTel2)) {
            mTel2Et.setText(lTel2);
        }

        // Email 2 and the vehicle number are also set here, outside the subscription, so they
        // appear even if the user lookup fails.
        String lEmail2 = lOwnerInfoCache.getEmail2();
        if (!TextUtils.isEmpty(lEmail2)) {
            mEmail2Et.setText(lEmail2);
        }

        String lVehicleRegNo = lOwnerInfoCache.getVehicleRegNo();
        if (!TextUtils.isEmpty(lVehicleRegNo)) {
            mVehicleRegNoEt.setText(lVehicleRegNo);
        }

        // Setting the box fires its listener, which was registered earlier. That listener shows
        // the auth block and saves the flag before the auth texts are restored, so the watchers
        // here see the box as checked and cache the texts.
        boolean lAuthOther = lOwnerInfoCache.isAuthOther();
        SysRes.setVisibleOrGone(mFreeCarNoRv, lAuthOther);
        mAuthOtherCb.setChecked(lAuthOther);
        if (lAuthOther) {
            String lAuthName = lOwnerInfoCache.getAuthName();
            if (!TextUtils.isEmpty(lAuthName)) {
                mAuthNameEt.setText(lAuthName);
            }

            String lAuthIdCard = lOwnerInfoCache.getAuthIdCard();
            if (!TextUtils.isEmpty(lAuthIdCard)) {
                mAuthIdCardEt.setText(lAuthIdCard);
            }

            String lAuthTel = lOwnerInfoCache.getAuthTel();
            if (!TextUtils.isEmpty(lAuthTel)) {
                mAuthTelEt.setText(lAuthTel);
            }

            String lAuthEmail = lOwnerInfoCache.getAuthEmail();
            if (!TextUtils.isEmpty(lAuthEmail)) {
                mAuthEmailEt.setText(lAuthEmail);
            }

            String lAuthVehicleRegNo = lOwnerInfoCache.getAuthVehicleRegNo();
            if (!TextUtils.isEmpty(lAuthVehicleRegNo)) {
                mAuthVehicleRegNoEt.setText(lAuthVehicleRegNo);
            }
        }

        // Restores free parking and the shuttle bus after a delay, once the calls above have
        // returned. Cached car numbers such as "AB1,CD2" split into two rows. The shuttle bus is
        // restored only when free parking is off, because the two options exclude each other.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                boolean lNeedFreePark = lOwnerInfoCache.isNeedFreePark();
                mFreeParkCb.setChecked(lNeedFreePark);
                SysRes.setVisibleOrGone(mFreeCarNoRv, lNeedFreePark);
                if (lNeedFreePark) {
                    String lFreeParkFreeCarNo = lOwnerInfoCache.getFreeParkCarNo();
                    if (!TextUtils.isEmpty(lFreeParkFreeCarNo)) {
                        ArrayList<FreeCarNoBean> lFreeCarNoBeen = new ArrayList<>();
                        String[] lSplit = lFreeParkFreeCarNo.split(",");
                        for (String lFreeCarNo : lSplit) {
                            lFreeCarNoBeen.add(new FreeCarNoBean(lFreeCarNo));
                        }
                        showFreeCarNoList(lFreeCarNoBeen);
                    }
                }

                boolean lNeedShuttleBus = lOwnerInfoCache.isNeedShuttleBus();
                boolean lShowShuttleBus = !lNeedFreePark && lNeedShuttleBus;
                mShuttleBusCb.setChecked(lShowShuttleBus);
                SysRes.setVisibleOrGone(mShuttleBusInfoLy, lShowShuttleBus);
                if (lShowShuttleBus) {
                    // Converts the cached one-based count into a spinner index. For example, a
                    // count of 3 gives index 2. showShuttleBusPeopleCntListUi applies the index
                    // only when it is in range.
                    mShuttleBusPeoplePosition = (int) (lOwnerInfoCache.getShuttleBusPeopleCnt() - 1);
                }

            }
        };
        // The Handler is created on the main thread from onViewCreated, so the runnable touches
        // the views on that thread one second (1000 ms) later.
        new Handler().postDelayed(runnable, 1000);

        String lComment = lOwnerInfoCache.getComment();
        if (!TextUtils.isEmpty(lComment)) {
            mCommentEt.setText(lComment);
        }

        // The three notice links request server texts of types 5, 6 and 7. showOtherInfoUi reads
        // the fetched content from the same presenter.
        mAuthOtherNoticeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_5_AUTH_OTHER_NOTICE);
            }
        });
        mFreeParkNoticeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_6_FREE_PARK_NTOICE);

            }
        });
        mShuttleBusNoticeTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                presenter.getGetOtherInfoPresenter().getOtherInfo(HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_7_SHUTTLE_BUS_NOTICE);
            }
        });
    }

    /**
     * Enables submit only when a salutation is chosen and the presenter accepts the required
     * strings. Name and phone are always required. Auth name and auth tel are added when the auth
     * box is checked, the car numbers when free parking is checked, and the passenger count when
     * the shuttle bus is checked. For example, shuttle bus plus auth passes name, phone, auth
     * name, auth tel and count.
     */
    private void checkSubmitBtnStatus() {
        Integer lSalutation = getSalutation();
        boolean lSalutationValid = lSalutation != null;

        String lName = mOwnerNameEt.getText().toString();
        String lPhoneNumber = mTel1Et.getText().toString();
        String lEmailAddr = mEmail1Et.getText().toString();

        String lAuthNameStr = mAuthNameEt.getText().toString().trim();
        String lAuthIdCardStr = mAuthIdCardEt.getText().toString().trim();
        String lAuthTelStr = mAuthTelEt.getText().toString().trim();

        String lFreeParkFreeCarNoStr = getFreeParkFreeCarNoStr();
        String lShuttleBusPeopleCntStr = getShuttleBusPeopleCntStr();

        boolean lDataValid;
        boolean lFreeParkCbChecked = mFreeParkCb.isChecked();
        boolean lAuthOtherCbChecked = mAuthOtherCb.isChecked();
        if (mShuttleBusCb.isChecked()) {
            if (lFreeParkCbChecked && lAuthOtherCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lAuthNameStr, lAuthTelStr, lFreeParkFreeCarNoStr, lShuttleBusPeopleCntStr);
            } else if (lFreeParkCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lFreeParkFreeCarNoStr, lShuttleBusPeopleCntStr);
            } else if (lAuthOtherCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lAuthNameStr, lAuthTelStr, lShuttleBusPeopleCntStr);
            } else {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lShuttleBusPeopleCntStr);
            }
        } else {
            if (lFreeParkCbChecked && lAuthOtherCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lAuthNameStr, lAuthTelStr, lFreeParkFreeCarNoStr);
            } else if (lFreeParkCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lFreeParkFreeCarNoStr);
            } else if (lAuthOtherCbChecked) {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber, lAuthNameStr, lAuthTelStr);
            } else {
                lDataValid = presenter.isDataValid(lName, lPhoneNumber);
            }
        }
        mSubmitBtn.setEnabled(lDataValid && lSalutationValid);
    }

    @Override
    public void updateSpeUI1() {

    }

    @Override
    public void showEmptyUI() {

    }

    @Override
    public void setHoaDateTimeUi(String hoaDateTimeStr) {

    }

    /**
     * Called after a successful submit. It opens the confirmation dialog chain.
     */
    @Override
    public void go2HoaResultRecordUi() {
        showSubmitSuccDialog();
    }

    /**
     * A sum of 0 and a free quota of 0 take the branch that disables free parking and shows the
     * "full" text.
     */
    @Override
    public void showNotCarSpaceUi() {
        showFreeCarNoListUi(0, 0);
    }

    /**
     * Only the date, time and unit address are shown here. Owner name, tel and email come from the
     * form fields instead.
     */
    @Override
    public void setHoaRecordInfoUi(String hoaDateStr, String hoaTimeStr, String unitAddr, String ownerName, String tel, String email) {
        mHoaDateTv.setText(hoaDateStr);
        mHoaTimeTv.setText(hoaTimeStr);
        mUnitAddTv.setText(unitAddr);
    }

    /**
     * Starts page tracking under the page name string and reports the resume to the analytics
     * agent.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("业主资料");
        MobclickAgent.onResume(getActivity());
    }

    /**
     * Ends page tracking and hides the soft keyboard for eight of the inputs, so it does not stay
     * open over the next page.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("业主资料");
        MobclickAgent.onPause(getActivity());

        SysRes.showSoftInputOrNot(mEmail1Et, false);
        SysRes.showSoftInputOrNot(mTel1Et, false);
        SysRes.showSoftInputOrNot(mOwnerNameEt, false);
        SysRes.showSoftInputOrNot(mVehicleRegNoEt, false);
        SysRes.showSoftInputOrNot(mAuthEmailEt, false);
        SysRes.showSoftInputOrNot(mAuthTelEt, false);
        SysRes.showSoftInputOrNot(mAuthNameEt, false);
        SysRes.showSoftInputOrNot(mAuthVehicleRegNoEt, false);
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
     * Applies the fetched house setting, using the slot selected in HoaDataManager.sCache. It
     * loads the NDA HTML and sets the shuttle bus address and arrival time when that box is
     * checked. It builds the passenger spinner and fills parking and floor-plan data from the
     * user. A booked record overwrites the form, and the three optional rows are shown per the
     * setting flags.
     */
    @Override
    public void showHouseSettingUi() {
        HoaDataManager.HandoverAppointmentCache lCache = HoaDataManager.sCache;
        HoaSlotBean lSelectedHoaSlotBean = lCache.getSelectedHoaSlotBean();
        HandoverHouseSettingBean lHandoverHouseSettingBean = presenter.getHoaHouseSettingPresenter().getHandoverHouseSettingBean();
        if (lHandoverHouseSettingBean != null) {
            // A null base URL means relative links in the HTML do not resolve against any site.
            mNDAWebView.loadDataWithBaseURL(null, lHandoverHouseSettingBean.getPersonalDPS(), "text/html", "utf-8", null);
            DateTime lStartTime = lSelectedHoaSlotBean.getStartTime();
            long lFeederVehicleMins = lHandoverHouseSettingBean.getFeederVehicleMins();
            // The arrival time is the slot start minus the feeder minutes. A 10:00 start with 30
            // minutes gives 09:30.
            DateTime lShuttleBusArriveTime = lStartTime.minusMinutes((int) lFeederVehicleMins);
            if (mShuttleBusCb.isChecked()) {
                String lAdd = lHandoverHouseSettingBean.getAdd();
                mShuttleBusAddTv.setText(lAdd);
                // The address and the ISO arrival string go to the presenter for submission. The
                // text view shows a slash-formatted version.
                presenter.setShuttleBusAdd(lAdd);

                String lShuttleBusArriveTimeStr = lShuttleBusArriveTime.toString();
                presenter.setShuttleBusArriveTime(lShuttleBusArriveTimeStr);
                mShuttleBusTimeTv.setText(Helper_Date.Date_Transform_ToSlashDateTime(lShuttleBusArriveTimeStr));
            }
            // The spinner is rebuilt on each call with options up to the maximum feeder vehicle
            // quantity.
            showShuttleBusPeopleCntListUi(lHandoverHouseSettingBean.getMaxFeederVehicleQty());

            getHoaUser()
                    .subscribe(new Action1<HoaUserInterface>() {
                        @Override
                        public void call(HoaUserInterface hoaUserInterface) {
                            mHoaParkingPlaceBeen = hoaUserInterface.getParkingPlaceList();
                            showCarParkingSpaceInfoListUi(mHoaParkingPlaceBeen);
                            final String lFloorPlan = hoaUserInterface.getFloorPlan();
                            // The floor plan counts only when it is non-empty and accepted by
                            // SysRes.isNotNAstring. The icon is then shown, and tapping the unit
                            // address opens the image in a preview at full resolution.
                            boolean lHasFloorPlan = SysRes.isNotNAstring(lFloorPlan) && !TextUtils.isEmpty(lFloorPlan);
                            SysRes.setVisibleOrGone(mUnitAddIv, lHasFloorPlan);
                            if (lHasFloorPlan) {
                                mUnitAddLl.setOnClickListener(new OnDebouncedClickListener() {
                                    @Override
                                    public void onDebouncedClick(View view) {
                                        ArrayList<String> lImageList = new ArrayList<>();
                                        lImageList.add(lFloorPlan);
                                        ImageModule.getInstance()
                                                .setShowOriginalImage(true)
                                                .showMultiImagePreviewPage(getActivity(), lImageList, 0);
                                    }
                                });
                            }
                            // Sizes the free car number list: one row per parking place. For
                            // example, 2 places give 2 rows. With no places, a positive free quota
                            // gives one row.
                            showFreeCarNoListUi(mHoaParkingPlaceBeen.size(), lHandoverHouseSettingBean.getFreeCarParkingSpaceQty());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            // For a booked appointment, the server's record replaces the form values. Each setText
            // fires its watcher, so these values are cached too.
            boolean lBooked = lHandoverHouseSettingBean.isBooked();
            if (lBooked) {
                HandoverAppointmentRecord lHandoverHouseRecord = lHandoverHouseSettingBean.getHandoverHouseRecord();
                if (lHandoverHouseRecord != null) {
                    mOwnerNameEt.setText(lHandoverHouseRecord.getNameOfOwner());
                    mTel1Et.setText(lHandoverHouseRecord.getContactTel1());
                    mTel2Et.setText(lHandoverHouseRecord.getContactTel2());
                    mEmail1Et.setText(lHandoverHouseRecord.getContactEmail1());
                    mEmail2Et.setText(lHandoverHouseRecord.getContactEmail2());
                    mVehicleRegNoEt.setText(lHandoverHouseRecord.getVehicleRegNo());
                    boolean lEmpowerOthers = lHandoverHouseRecord.isEmpowerOthers();
                    mAuthOtherCb.setChecked(lEmpowerOthers);
                    if (lEmpowerOthers) {
                        mAuthNameEt.setText(lHandoverHouseRecord.getEmpowerName());
                        mAuthIdCardEt.setText(lHandoverHouseRecord.getEmpowerID());
                        mAuthTelEt.setText(lHandoverHouseRecord.getEmpowerTel());
                        mAuthEmailEt.setText(lHandoverHouseRecord.getEmpowerEmail());
                        mAuthVehicleRegNoEt.setText(lHandoverHouseRecord.getAuthVehicleRegNo());
                    }
                }
            }
            // Each optional section is visible only when the house setting offers it.
            SysRes.setVisibleOrGone(mAuthOtherLy, lHandoverHouseSettingBean.isProvideEmpowerOthers());
            SysRes.setVisibleOrGone(mFreeParkLy, lHandoverHouseSettingBean.isProvideFreeParkingSpace());
            SysRes.setVisibleOrGone(mShuttleBusLy, lHandoverHouseSettingBean.isProvideFeederVehicle());
        }
    }

    /**
     * Collects the parking-place ids for the filled car number rows, pairing row i with parking
     * place i. Rows "X1", "" and "Y2" give the ids of places 0 and 2 joined as "id0,id2". It
     * returns "N/A" when there is no list or no parking place, and "" when no row is filled.
     */
    private String getCarParkingSpaceInfoIdListId() {
        String lJoinStr;
        if (mFreeCarNoListAdapter == null) {
            lJoinStr = "N/A";
        } else if (mHoaParkingPlaceBeen == null || mHoaParkingPlaceBeen.size() == 0) {
            lJoinStr = "N/A";
        } else {
            StringBuilder lStringBuilder = new StringBuilder();
            ArrayList<FreeCarNoBean> lMFreeCarNoBeen = mFreeCarNoListAdapter.mFreeCarNoBeen;
            for (int lI = 0; lI < lMFreeCarNoBeen.size(); lI++) {
                FreeCarNoBean lFreeCarNoBean = lMFreeCarNoBeen.get(lI);
                String lFreeCarNo = lFreeCarNoBean.getFreeCarNo();
                if (!TextUtils.isEmpty(lFreeCarNo)) {
                    lStringBuilder.append(mHoaParkingPlaceBeen.get(lI).getCarParkingSpaceInfoId());
                    lStringBuilder.append(",");
                }
            }
            String lS = lStringBuilder.toString();
            // Drops the trailing comma left by the loop, and gives "" instead of calling substring
            // on an empty builder.
            lJoinStr = TextUtils.isEmpty(lS) ? "" : lS.substring(0, lS.length() - 1);
        }
        return lJoinStr;
    }

    /**
     * Picks the dialog title by notice type. Types 6 and 7 share one title, and any other type
     * leaves the title empty. The content is the text last fetched by the other-info presenter.
     */
    @Override
    public void showOtherInfoUi(int otherInfoType) {
        String lPageTile = "";
        OtherInfoBean lOtherInfoBean = presenter.getGetOtherInfoPresenter().getOtherInfoBean();
        switch (otherInfoType) {
            case HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_5_AUTH_OTHER_NOTICE: {
                lPageTile = getResources().getString(R.string.hoa_material_auth_other_notice_string);
                break;
            }
            case HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_6_FREE_PARK_NTOICE: {
                lPageTile = getResources().getString(R.string.hoa_material_service_intro_string);
                break;
            }
            case HandoverAppointmentServerInterface.GetOtherInfoArg.TYPE_7_SHUTTLE_BUS_NOTICE: {
                lPageTile = getResources().getString(R.string.hoa_material_service_intro_string);
                break;
            }
        }

        new HoaTipFragment.Builder(getActivity(), lPageTile, lOtherInfoBean.getContent())
                .display();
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
     * Confirms the booking with the slot's date and period. The dialog cannot be cancelled, so the
     * user must press OK, which leads to the calendar question. The cached form row is deleted as
     * soon as the dialog shows, because the submitted data no longer needs restoring.
     */
    private void showSubmitSuccDialog() {
        HoaDataManager.HandoverAppointmentCache lCache = HoaDataManager.sCache;
        if (lCache != null) {
            // Requires the cache to hold the submitted record and a selected slot, since both are
            // dereferenced.
            final String lHandoverHouseRecordId = lCache.getHandoverHouseRecord().getHandoverHouseRecordId();
            HoaSlotBean lSelectedHoaSlotBean = lCache.getSelectedHoaSlotBean();
            DateTime lStartTime1 = lSelectedHoaSlotBean.getStartTime();
            // Rebuilds the start in a fixed UTC+8 offset while keeping the slot's local date and
            // clock time. A slot starting at 14:00 becomes 14:00 at +08:00 on the same local date,
            // whatever zone the slot value carried.
            final DateTime lStartTime = DateTime.now().withZone(DateTimeZone.forOffsetHours(8)).withTime(lStartTime1.toLocalTime()).withDate(lStartTime1.toLocalDate());
            final DateTime lEndTime = lSelectedHoaSlotBean.getEndTime();


            String lStartEndTimePeriod = lSelectedHoaSlotBean.getStartEndTimePeriod();
            String lSubmitSuccStringOriginal = getString(R.string.hoa_material_submit_succ_date_time_message);
            String lMessage = String.format(lSubmitSuccStringOriginal, Helper_Date.Date_Transform_SlashDate(lStartTime.toString()), lStartEndTimePeriod);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setMessage(lMessage)
                    .setPositiveButton(R.string.hoa_material_submit_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showAddToCalenderDialog(lStartTime, lEndTime, lHandoverHouseRecordId);
                        }
                    });


            final AlertDialog mInputPickCodeAlertDialog = builder
                    .setCancelable(false)
                    .create();

            mInputPickCodeAlertDialog.show();
            DataSupport.deleteAll(HoaOwnerInfoCacheBean.class);
        }

    }

    /**
     * Asks whether to add the appointment to a calendar. Yes inserts an event titled from
     * resources into the calendar id "primary". The calendar presenter then reports back through
     * showOperationSuccView or showOperationFailView, and both leave the page. No leaves at once.
     */
    private void showAddToCalenderDialog(final DateTime startTime, final DateTime endTime, final String handoverHouseRecordId) {
        AlertDialog lCalendarInsertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(R.string.hoa_material_submit_succ_add_to_calendar_message)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String lTitle = getString(R.string.hoa_material_submit_succ_add_to_calendar_title);
                        String lCalendarId = "primary";
                        mCalendarEditionPresenter.startInsertOrUpdateEvent(lTitle, lCalendarId, startTime,
                                endTime);

                    }
                }).setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        jumpToRecordDetail();
                    }
                })
                .setCancelable(false)
                .create();
        lCalendarInsertDialog.show();
    }

    /**
     * Clears all appointment caches before leaving, so the selection page starts from a fresh
     * state.
     */
    public void jumpToRecordDetail() {
        HoaDataManager.destroyAllCache();
        getContainerView().exitHoaModule();
        getContainerView().showHoaSelection(getActivity(), this);
    }

    /**
     * Floor-plan icon, shown only when the user has a floor plan.
     */
    private ImageView mUnitAddIv;

    /**
     * Hides the parking section for a null or empty list. When an adapter is already attached, it
     * is only notified and keeps the list it was created with. Otherwise a new adapter is built on
     * the given list.
     */
    public void showCarParkingSpaceInfoListUi(ArrayList<HoaParkingPlaceBean> carParkingSpaceInfo) {
        if (carParkingSpaceInfo == null || carParkingSpaceInfo.size() == 0) {
            SysRes.setVisibleOrGone(mParkingPlaceLy, false);
            return;
        }

        LinearLayoutManager lLinearLayoutManager = new LinearLayoutManager(getActivity());
        mParkingPlaceList.setLayoutManager(lLinearLayoutManager);
        if (mCarParkingSpaceInfoListAdapter != null && mParkingPlaceList.getAdapter() != null) {
            mCarParkingSpaceInfoListAdapter.notifyDataSetChanged();
            return;
        }
        mCarParkingSpaceInfoListAdapter = new CarParkingSpaceInfoListAdapter(getActivity(), mLayoutInflater, carParkingSpaceInfo);
        mParkingPlaceList.setAdapter(mCarParkingSpaceInfoListAdapter);
    }

    /**
     * Joins the non-empty car numbers with commas, for example "AB1", "" and "CD2" give "AB1,CD2".
     * It returns "" when there is no adapter, no rows, or the first row is empty, so ["", "CD2"]
     * gives "". The first row is the required one, marked by the red point.
     */
    private String getFreeParkFreeCarNoStr() {
        String lStr;
        if (mFreeCarNoListAdapter == null) {
            lStr = "";
        } else {
            StringBuilder lStringBuilder = new StringBuilder();
            ArrayList<FreeCarNoBean> lFreeCarNoBeen = mFreeCarNoListAdapter.mFreeCarNoBeen;
            if (lFreeCarNoBeen.size() == 0) {
                lStr = "";
            } else {
                if (TextUtils.isEmpty(lFreeCarNoBeen.get(0).getFreeCarNo())) {
                    lStr = "";
                } else {
                    for (FreeCarNoBean lFreeCarNoBean : lFreeCarNoBeen) {
                        String lFreeCarNo = lFreeCarNoBean.getFreeCarNo();
                        if (!TextUtils.isEmpty(lFreeCarNo)) {
                            lStringBuilder.append(lFreeCarNo);
                            lStringBuilder.append(",");
                        }
                    }
                    String lS = lStringBuilder.toString();
                    lStr = TextUtils.isEmpty(lS) ? "" : lS.substring(0, lS.length() - 1);
                }
            }
        }

        return lStr;
    }

    /**
     * With a sum of 0 and a free quota of 0, free parking cannot be chosen. The box and its row
     * are disabled, unchecked, and the "full" label is shown.
     */
    public void showFreeCarNoListUi(final int sum, final long freeCarParkingSpaceQty) {
        ArrayList<FreeCarNoBean> lFreeCarNoBeen = new ArrayList<>();
        if (sum > 0) {
            for (int lI = 0; lI < sum; lI++) {
                FreeCarNoBean freeCarNoBean = new FreeCarNoBean();
                lFreeCarNoBeen.add(freeCarNoBean);
            }
            showFreeCarNoList(lFreeCarNoBeen);
        } else if (freeCarParkingSpaceQty > 0) {
            FreeCarNoBean freeCarNoBean = new FreeCarNoBean();
            lFreeCarNoBeen.add(freeCarNoBean);
            showFreeCarNoList(lFreeCarNoBeen);
        } else {
            mFreeParkCb.setEnabled(false);
            mFreeParkCb.setChecked(false);
            mFreeParkLy.setEnabled(false);
            SysRes.setVisibleOrGone(mFreeParkFullTv, true);
        }

    }

    /**
     * Reuses an attached adapter by swapping in the new list. Otherwise it creates the adapter and
     * attaches it.
     */
    private void showFreeCarNoList(ArrayList<FreeCarNoBean> lFreeCarNoBeen) {
        LinearLayoutManager lLinearLayoutManager = new LinearLayoutManager(getActivity());
        mFreeCarNoRv.setLayoutManager(lLinearLayoutManager);
        if (mFreeCarNoListAdapter != null && mFreeCarNoRv.getAdapter() != null) {
            mFreeCarNoListAdapter.mFreeCarNoBeen = lFreeCarNoBeen;
            mFreeCarNoListAdapter.notifyDataSetChanged();
            return;
        }
        mFreeCarNoListAdapter = new FreeCarNoListAdapter(lFreeCarNoBeen);
        mFreeCarNoRv.setAdapter(mFreeCarNoListAdapter);
    }

    private String getShuttleBusPeopleCntStr() {
        return mShuttleBusPeopleCntStr;
    }

    /**
     * One typed car number. The no-argument constructor leaves it null, which the join methods
     * treat as empty.
     */
    private static class FreeCarNoBean {
        private String mFreeCarNo;

        public FreeCarNoBean() {
        }

        public FreeCarNoBean(String freeCarNo) {
            mFreeCarNo = freeCarNo;
        }

        public String getFreeCarNo() {
            return mFreeCarNo;
        }

        public void setFreeCarNo(String freeCarNo) {
            mFreeCarNo = freeCarNo;
        }
    }

    /**
     * View holder for one car number input. mRedPoint marks the required first row.
     */
    public static class FreeCarNoVh extends RecyclerView.ViewHolder {
        EditTextByBytes mFreeCarNoEt;
        View mRedPoint;

        private static FreeCarNoVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new FreeCarNoVh(inflater.inflate(R.layout.hoa_owner_info_layout_car_no, parent, false));
        }

        public FreeCarNoVh(View itemView) {
            super(itemView);
            mFreeCarNoEt = itemView.findViewById(R.id.hoa_owner_info_layout_car_no_et);
            mRedPoint = itemView.findViewById(R.id.hoa_owner_info_layout_red_point);
        }

        public void bindTo(FreeCarNoBean memberBean) {

        }
    }

    /**
     * Inner, not static, class so it can use the fragment's inflater, cache, joining and
     * validation methods.
     */
    public class FreeCarNoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<FreeCarNoBean> mFreeCarNoBeen;

        public FreeCarNoListAdapter(ArrayList<FreeCarNoBean> freeCarNoBeen) {
            mFreeCarNoBeen = freeCarNoBeen;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return FreeCarNoVh.newHolder(mLayoutInflater, parent);
        }

        /**
         * Each bind sets a 30-byte limit and the stored text, shows the red point only at position
         * 0, and attaches a watcher that keeps the bean, the cache and the button state in sync.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final FreeCarNoVh lHolder = (FreeCarNoVh) holder;
            FreeCarNoBean lItem = mFreeCarNoBeen.get(position);
            lHolder.mFreeCarNoEt.setBytesLimit(30);
            lHolder.mFreeCarNoEt.setText(lItem.getFreeCarNo());
            SysRes.setVisibleOrGone(lHolder.mRedPoint, position == 0);
            lHolder.mFreeCarNoEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String lS = s.toString();
                    // commas separate car numbers, so a typed comma is dropped
                    if (lS.endsWith(",")) {
                        // Replacing the text fires this watcher again with the comma removed, and
                        // that second pass takes the else branch and saves the value.
                        lHolder.mFreeCarNoEt.setText(lS.substring(0, lS.length() - 1));
                        lHolder.mFreeCarNoEt.setSelection(lHolder.mFreeCarNoEt.getText().length());
                    } else {
                        // The current adapter position is read at change time, because the
                        // position bound earlier may be stale after rebinding.
                        int lAdapterPosition = holder.getAdapterPosition();
                        mFreeCarNoBeen.get(lAdapterPosition).setFreeCarNo(lS);
                        HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
                        lHoaOwnerInfoCacheBean.setFreeParkCarNo(getFreeParkFreeCarNoStr());
                        lHoaOwnerInfoCacheBean.save();
                        checkSubmitBtnStatus();
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            return mFreeCarNoBeen.size();
        }
    }

    /**
     * Fills the spinner with "1" up to the maximum. For example, a maximum of 4 gives "1" through
     * "4", and a maximum of 0 or less gives no entries. Any restored index within range is
     * selected. Selections update the stored index, and only while the shuttle bus box is checked
     * do they set the count string, re-validate and cache it.
     */
    public void showShuttleBusPeopleCntListUi(long MaxFeederVehicleQty) {
        List<String> lShuttleBusPeopleCntList = new ArrayList<>();

        for (long lI = 0; lI < MaxFeederVehicleQty; lI++) {
            String lDataStr = lI + 1 + "";
            lShuttleBusPeopleCntList.add(lDataStr);
        }

        // Separate layouts for the closed spinner and for its dropdown rows.
        SimpleArrayAdapter<String> lAdapter = new SimpleArrayAdapter<String>(getActivity(), R.layout.ful_item_position2, R.layout.ful_item_position3) {
            @Override
            protected void convert(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ful_item_position2, message);
            }

            @Override
            protected void convert4DropDown(ViewHolder holder, String message, int position) {
                holder.setText(R.id.tv_ful_item_position3, message);
            }
        };
        lAdapter.addAll(lShuttleBusPeopleCntList);
        mShuttleBusPeopleCntSpinner.setAdapter(lAdapter);
        if (mShuttleBusPeoplePosition < MaxFeederVehicleQty && mShuttleBusPeoplePosition >= 0) {
            mShuttleBusPeopleCntSpinner.setSelection(mShuttleBusPeoplePosition);
        }
        mShuttleBusPeopleCntSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mShuttleBusPeoplePosition = position;
                boolean lChecked = mShuttleBusCb.isChecked();
                if (lChecked) {
                    mShuttleBusPeopleCntStr = ((position + 1) + "");
                    checkSubmitBtnStatus();
                    HoaOwnerInfoCacheBean lHoaOwnerInfoCacheBean = DataSupport.findFirst(HoaOwnerInfoCacheBean.class);
                    lHoaOwnerInfoCacheBean.setShuttleBusPeopleCnt(mShuttleBusPeopleCntStr);
                    lHoaOwnerInfoCacheBean.save();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Handles adding the appointment to a calendar. It is created in onViewCreated and detached in
     * onDestroyView.
     */
    private CalendarEditionPresenter mCalendarEditionPresenter;

    /**
     * Forwards activity results, such as from the account chooser started in showChooseAccountUi,
     * to the calendar presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mCalendarEditionPresenter.dealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showOperationLoadingView() {
        // Shows the shared loading dialog during calendar operations, passing false.
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();
    }

    /**
     * Both success and failure of the calendar insert end the flow the same way: the page is left.
     */
    @Override
    public void showOperationSuccView() {
        jumpToRecordDetail();
    }

    @Override
    public void showOperationFailView(int operation_fail_userCancel) {
        jumpToRecordDetail();
    }

    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {

    }

    /**
     * Starts the chooser intent supplied by the calendar presenter, and its result returns through
     * onActivityResult.
     */
    @Override
    public void showChooseAccountUi(Intent intent, int requestAccountPicker) {
        startActivityForResult(intent, requestAccountPicker);
    }

    /**
     * Gives the calendar presenter the host activity's own preferences with the requested mode.
     */
    @Override
    public SharedPreferences getPreferences(int modePrivate) {
        return getActivity().getPreferences(modePrivate);
    }

    /**
     * Creates this page, optionally carrying an appointment record that updateUI prefers over the
     * cached row. It is Parcelable, so the builder itself can be stored in a Parcel.
     */
    public static class Builder extends HoaFragmentBuilder<HoaOwnerInformationFragment> implements Parcelable {

        private HandoverAppointmentRecord mHandoverAppointmentRecord4Init;

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, HandoverAppointmentRecord handoverAppointmentRecord4Init) {
            super(context);
            mHandoverAppointmentRecord4Init = handoverAppointmentRecord4Init;
        }

        @Override
        public HoaOwnerInformationFragment create() {
            HoaOwnerInformationFragment lFragment = new HoaOwnerInformationFragment();
            Bundle lArgs = new Bundle();
            // The record is stored even when null, so updateUI then falls back to the cached row.
            lArgs.putSerializable(ARG_HandoverAppointmentRecord4Init, mHandoverAppointmentRecord4Init);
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
            // Writes the single record field, and the Parcel constructor below reads it back in
            // the same order.
            dest.writeSerializable(this.mHandoverAppointmentRecord4Init);
        }

        protected Builder(Parcel in) {
            this.mHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) in.readSerializable();
        }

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
    }

    /**
     * Bundle key under which the builder stores the optional initial record.
     */
    public static final String ARG_HandoverAppointmentRecord4Init = "ARG_HandoverAppointmentRecord4Init";
}
