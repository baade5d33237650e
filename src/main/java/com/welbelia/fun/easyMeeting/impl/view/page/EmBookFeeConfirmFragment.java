/*
 * Shows the fee confirmation page for a meeting room booking and submits it. The room bean arrives
 * through fragment arguments, which the nested Builder sets, and is read in onAttach; the booking
 * details come from the first locally stored EmBookInfo1Bean. initViews fills the date, time, base
 * fee, deposit and button label. updateTotalFeeView fills the added-service list and the total,
 * and runs again when the service presenter calls showEmServiceUi. The pay button fills the cached
 * submit argument and hands it to the submit presenter. After a successful submit the payment page
 * opens, a calendar event is inserted, and the calendar presenter's success or failure callback
 * exits the module and opens the order detail page.
 */
package com.welbelia.fun.easyMeeting.impl.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.fun.easyMeeting.impl.view.Helper_Price;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.NaServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmBookInfo1Bean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceEntityBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.fun.easyMeeting.presenter.EmBookFeeConfirmPresenter;
import com.welbelia.fun.easyMeeting.view.base.EmBaseFragment;
import com.welbelia.fun.easyMeeting.view.base.EmFragmentBuilder;
import com.welbelia.fun.easyMeeting.view.inter.EmBookFeeConfirmView;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.SysRes;
import com.google.api.services.calendar.model.Event;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.litepal.crud.DataSupport;

import rx.functions.Action1;

import rx_activity_result.Result;

public class EmBookFeeConfirmFragment
        extends EmBaseFragment<EmBookFeeConfirmView, EmBookFeeConfirmPresenter>
        implements EmBookFeeConfirmView, CalendarEditionView
{
    /**
     * page名称
     */
    public static final String PAGE_TAG = EmBookFeeConfirmFragment.class.getSimpleName();
    /**
     * Bundle key under which Builder.create stores the room bean and initArgs reads it back.
     */
    private static final String EXTRA_MEETING_ROOM_LIST_BEAN = "EXTRA_MEETING_ROOM_LIST_BEAN";

    /**
     * Room bean read from the arguments in onAttach. createPresenter, the fee logic and the pay
     * handler all dereference it, so it must be set before any of them runs.
     */
    private EmMeetingRoomListBean mEmMeetingRoomListBean;
    /* ---- Start : layout elements ---- */
    TextView mDateTv;
    TextView mTimeTv;
    LinearLayout mDepositLy;
    TextView mDepositTv;
    LinearLayout mBaseFeeLy;
    TextView mBaseFeeTv;
    LinearLayout mValueFeeLy;
    RecyclerView mValueFeeRv;
    LinearLayout mTotalFeeLy;
    TextView mTotalFeeTv;
    Button mPayBtn;
    TextView mTipTextTv;
    /* ---- End : layout elements ---- */
    private CalendarEditionPresenter mCalendarEditionPresenter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(R.layout.em_book_fee_confirm_fragment, container, false);
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    @NonNull
    public EmBookFeeConfirmPresenter createPresenter() {
        // Created here, next to the main presenter, so it already exists when onViewCreated
        // attaches it.
        mCalendarEditionPresenter = new CalendarEditionPresenter();
        long emMeetingRoomListBean = mEmMeetingRoomListBean.getMeetingRoomId();
        long emBookInfoBeanMeetingRoomId = 0;
        return new EmBookFeeConfirmPresenter(emMeetingRoomListBean, emBookInfoBeanMeetingRoomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics SDK can
        // pair the start and end of the visit.
        MobclickAgent.onPageStart("EasyMeeting费用确认页面"); //统计页面
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EasyMeeting费用确认页面"); //统计页面
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Arguments are read at attach time so the room bean is there before the presenter and the
        // views need it.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    /**
     * get init params
     */
    private void initArgs() {
        // Throws a NullPointerException if the fragment was made without arguments. Builder.create
        // always sets them.
        mEmMeetingRoomListBean = (EmMeetingRoomListBean) getArguments()
                .getSerializable(EXTRA_MEETING_ROOM_LIST_BEAN);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Attached only after the views are bound, because the presenter's callbacks show dialogs
        // and move to other pages through this fragment.
        mCalendarEditionPresenter.attachView(this);
        mCalendarEditionPresenter.init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Mirrors the attach in onViewCreated, so the calendar presenter stops calling back into
        // views that no longer exist.
        mCalendarEditionPresenter.detachView(false);
    }

    void uiAction() {
        // getView is non-null here because onViewCreated runs after onCreateView has returned the
        // inflated layout.
        findViews(getView());
        initUI();
    }

    /**
     * bind view components of fragment
     */
    private void findViews(View view) {
        mDateTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_meeting_date_tv);
        mTimeTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_meeting_time_tv);
        mDepositLy = (LinearLayout) view.findViewById(R.id.em_book_fee_confirm_deposit_ly);
        mDepositTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_deposit_tv);
        mBaseFeeLy = (LinearLayout) view.findViewById(R.id.em_book_fee_confirm_base_fee_ly);
        mBaseFeeTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_base_fee_tv);
        mValueFeeLy = (LinearLayout) view.findViewById(R.id.em_book_fee_confirm_value_fee_ly);
        mValueFeeRv = (RecyclerView) view.findViewById(R.id.em_book_fee_confirm_value_fee_rv);
        mTotalFeeLy = (LinearLayout) view.findViewById(R.id.em_book_fee_confirm_total_fee_ly);
        mTotalFeeTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_total_fee_tv);
        mPayBtn = (Button) view.findViewById(R.id.em_book_fee_confirm_pay_btn);
        mTipTextTv = (TextView) view.findViewById(R.id.em_book_fee_confirm_tip_text_tv);

    }

    /**
     * init view
     */
    private void initUI() {
        initViews();
        setOnInteractListener();
        // Draws the total from whatever service list the presenter holds at this point.
        // showEmServiceUi redraws it once the list is delivered.
        updateTotalFeeView();
    }

    private void initViews() {
        mToolBarManager.setTitle(getString(R.string.em_book_fee_confirm_title_string));
        // mDateTv
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        String meetingRoomServiceDate = lEmBookInfo1Bean.getMeetingRoomServiceDate();
        mDateTv.setText(Helper_Date.Date_Transform(meetingRoomServiceDate));
        // mTimeTv
        if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == mEmMeetingRoomListBean.getTimeModel()) {
            mTimeTv.setText(lEmBookInfo1Bean.getBookingStartEndPeriodStr());
        } else {
            mTimeTv.setText(lEmBookInfo1Bean.getMeetingRoomServiceTimeString());
        }
        // mBaseFeeLy ,mBaseFeeTv
        int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
        BigDecimal lBaseFee = mEmMeetingRoomListBean.getBaseFee();
        String lServicePrice = lEmBookInfo1Bean.getServicePrice();
        BigDecimal lServiceFee = new BigDecimal("0");
        if (lServicePrice != null) {
            // new BigDecimal(String) throws NumberFormatException if the stored price is not
            // numeric.
            lServiceFee = new BigDecimal(lServicePrice);
        }
        // In free-select mode the row shows the room's base fee. Otherwise it shows the slot's
        // service price, which is zero when none is stored. BigDecimal.equals compares scale as
        // well as value, so only a zero with scale 0 hides the row; for example, "0.00" keeps it
        // visible.
        if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
            if (lBaseFee.equals(new BigDecimal("0"))) {
                mBaseFeeLy.setVisibility(View.GONE);
            } else {
                mBaseFeeLy.setVisibility(View.VISIBLE);
                mBaseFeeTv.setText(Helper_Price.getPriceString2show(lBaseFee));
            }
        } else {
            if (lServiceFee.equals(new BigDecimal("0"))) {
                mBaseFeeLy.setVisibility(View.GONE);
            } else {
                mBaseFeeLy.setVisibility(View.VISIBLE);
                mBaseFeeTv.setText(Helper_Price.getPriceString2show(lServiceFee));
            }
        }

        // mDepositLy、mDepositTv
        boolean lPayMode2;
        // The deposit row shows only in subscription mode. The payment-mode block further down
        // sets the same visibility again, so both places must agree.
        if (EmMeetingRoomListBean.PAY_MODE_2_SUBSCRIPTION == mEmMeetingRoomListBean.getPaymentMode()) {
            lPayMode2 = true;
        } else {
            lPayMode2 = false;
        }
        SysRes.setVisibleOrGone(mDepositLy, lPayMode2);
        if (lPayMode2) {
            mDepositTv.setText(Helper_Price.getPriceString2show(mEmMeetingRoomListBean.getDeposit()));
        }
        // mValueFeeLy
        boolean lHasAddService = mEmMeetingRoomListBean.isHasAddService();
        if (lHasAddService) {
            // Type 2 asks for the value-added services. The fetched list is drawn when the
            // presenter calls showEmServiceUi.
            int lServiceType2ValueAdded = 2;
            presenter.getEmServicePresenter().getEmServiceList(lServiceType2ValueAdded);
        }
        mValueFeeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // mTipTextTv
        mTipTextTv.setText(mEmMeetingRoomListBean.getTipsText());
        int lPaymentMode = mEmMeetingRoomListBean.getPaymentMode();
        // Button label by payment mode: confirm for book-free, pay deposit for subscription, and
        // go-pay for any other mode.
        if (EmMeetingRoomListBean.PAY_MODE_1_BOOK_FREE == lPaymentMode) {
            mPayBtn.setText(R.string.em_book_fee_confirm_btn_text_confirm_pay);
            mDepositLy.setVisibility(View.GONE);
        } else if (EmMeetingRoomListBean.PAY_MODE_2_SUBSCRIPTION == lPaymentMode) {
            mPayBtn.setText(R.string.em_book_fee_confirm_btn_text_pay_deposit);
            mDepositLy.setVisibility(View.VISIBLE);
        } else {
            mDepositLy.setVisibility(View.GONE);
            mPayBtn.setText(R.string.em_book_fee_confirm_btn_text_go_pay);
        }
    }

    private void setOnInteractListener() {
        // pay button action
        RxView.clicks(mPayBtn)
              .throttleFirst(2, TimeUnit.SECONDS)
              .subscribe(new Action1<Void>() {
                  @Override
                  public void call(Void aVoid) {
                      // The booking row and service list are read again at click time, so the
                      // submitted values match what is stored now.
                      EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
                      // activity fix params
                      ArrayList<EmServiceEntityBean> lAddServiceJsonBeen = presenter.getEmServicePresenter().getEmAddServiceJsonBeen();
                      // The submit argument lives in NaDataManager's data cache and is changed in
                      // place. Fields not set below keep whatever the cache held, including the
                      // result data serialized further down.
                      NaServerInterface.SubmitPropertyContentArg lArg = NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getSubmitPropertyContentArg();
                      ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lResultData = lArg.getResultData();
                      // meeting room params
                      lArg.setMeetingRoomId(String.valueOf(mEmMeetingRoomListBean.getMeetingRoomId()));
                      lArg.setMeetingRoomServiceTimeId(String.valueOf(lEmBookInfo1Bean.getMeetingRoomServiceTimeId()));
                      int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
                      // The base fee sent follows the same rule as the one shown: the room base
                      // fee in free-select mode, otherwise the slot's service price, or zero when
                      // it is null.
                      if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
                          lArg.setBaseFee(mEmMeetingRoomListBean.getBaseFee());
                      } else {
                          String lServicePrice = lEmBookInfo1Bean.getServicePrice();
                          if (lServicePrice != null) {
                              lArg.setBaseFee(new BigDecimal(lServicePrice));
                          } else {
                              lArg.setBaseFee(new BigDecimal("0"));
                          }
                      }
                      lArg.setBookingStartTime(lEmBookInfo1Bean.getBookingStartTime());
                      lArg.setBookingEndTime(lEmBookInfo1Bean.getBookingEndTime());
                      lArg.setMeetingRoomPositionModeId(lEmBookInfo1Bean.getMeetingRoomPositionModeId());

                      // For example, a base fee of 100, services of 20 and 30, and the
                      // added-service flag set give a total of 150.
                      BigDecimal lTotalFee = getTotalFee(lAddServiceJsonBeen, lEmBookInfo1Bean);

                      lArg.setToTalPayment(lTotalFee);

                      int lPaymentMode = mEmMeetingRoomListBean.getPaymentMode();
                      // Online payment is 0 for book-free, the deposit for subscription, and the
                      // full total otherwise. With a total of 150 and a deposit of 50 in
                      // subscription mode, 50 is paid online and 150 is recorded as the total.
                      if (EmMeetingRoomListBean.PAY_MODE_1_BOOK_FREE == lPaymentMode) {
                          lArg.setOnlinePayment(new BigDecimal("0"));
                      } else if (EmMeetingRoomListBean.PAY_MODE_2_SUBSCRIPTION == lPaymentMode) {
                          lArg.setOnlinePayment(mEmMeetingRoomListBean.getDeposit());
                      } else {
                          lArg.setOnlinePayment(lTotalFee);
                      }

                      // Gson turns both lists into JSON strings that travel inside the argument.
                      String lAddedServiceJsonStr = new Gson().toJson(lAddServiceJsonBeen);
                      lArg.setAddedServiceJsonStr(lAddedServiceJsonStr);
                      String lPropertyContentJsonStr = new Gson().toJson(lResultData);
                      lArg.setPropertyContentJsonStr(lPropertyContentJsonStr);

                      // The outcome comes back through showSubmitPropertyContentSuccUi or the
                      // other submit callbacks below.
                      presenter.getNaActivitySubmitPropertyContentPresenter()
                               .submitPropertyContent(lArg);
                  }
              });
    }

    // -------------------------------- Start: impl ui -----------------------------------------//
    @Override
    public void showEmBookFeeConfirmUi() {

    }

    @Override
    public void showLoadingEmBookFeeConfirmUi() {

    }

    @Override
    public void showEmptyEmBookFeeConfirmUi() {
    }

    @Override
    public void showFailEmBookFeeConfirmUi() {

    }

    /**
     * Called by the service presenter once the list is available. It redraws the service rows and
     * the total.
     */
    @Override
    public void showEmServiceUi() {
        updateTotalFeeView();
    }

    private void updateTotalFeeView() {
        // data
        EmBookInfo1Bean lEmBookInfo1Bean = DataSupport.findFirst(EmBookInfo1Bean.class);
        ArrayList<EmServiceEntityBean> lEmServiceEntityBeen = presenter.getEmServicePresenter()
                                                                       .getEmAddServiceJsonBeen();
        // view
        if (lEmServiceEntityBeen.size() > 0) {
            mValueFeeLy.setVisibility(View.VISIBLE);
            // A new adapter is built on every call, wrapping the presenter's list as is.
            AddServiceListAdapter lAddServiceListAdapter = new AddServiceListAdapter(lEmServiceEntityBeen);
            mValueFeeRv.setAdapter(lAddServiceListAdapter);
        } else {
            mValueFeeLy.setVisibility(View.GONE);
        }
        BigDecimal lTotalFee = getTotalFee(lEmServiceEntityBeen, lEmBookInfo1Bean);
        mTotalFeeTv.setText(Helper_Price.getPriceString2show(lTotalFee));
    }

    /**
     * Besides summing, this also sets the base fee row's visibility with the same rule as
     * initViews, so every call re-applies it. Services are added only when the room's
     * added-service flag is set; otherwise the list is ignored even if it has items. For example,
     * free-select mode with base fee 0 and services 20 and 30 gives 50.
     */
    private BigDecimal getTotalFee(ArrayList<EmServiceEntityBean> emServiceEntityBeen, EmBookInfo1Bean emBookInfo1Bean) {
        BigDecimal lTotalFee = new BigDecimal("0");

        int lTimeModel = mEmMeetingRoomListBean.getTimeModel();
        BigDecimal lBaseFee = mEmMeetingRoomListBean.getBaseFee();
        String lServicePrice = emBookInfo1Bean.getServicePrice();
        BigDecimal lServiceFee = new BigDecimal("0");
        if (lServicePrice != null) {
            lServiceFee = new BigDecimal(lServicePrice);
        }
        if (EmMeetingRoomListBean.TIME_MODE_1_FREE_SELECT == lTimeModel) {
            if (lBaseFee.equals(new BigDecimal("0"))) {
                mBaseFeeLy.setVisibility(View.GONE);
            } else {
                mBaseFeeLy.setVisibility(View.VISIBLE);
                lTotalFee = lTotalFee.add(lBaseFee);
            }
        } else {
            if (lServiceFee.equals(new BigDecimal("0"))) {
                mBaseFeeLy.setVisibility(View.GONE);
            } else {
                mBaseFeeLy.setVisibility(View.VISIBLE);
                lTotalFee = lTotalFee.add(lServiceFee);
            }
        }

        boolean lHasAddService = mEmMeetingRoomListBean.isHasAddService();
        if (lHasAddService) {
            for (EmServiceEntityBean lEmServiceEntityBean : emServiceEntityBeen) {
                // A service with a null price would throw a NullPointerException in add.
                lTotalFee = lTotalFee.add(lEmServiceEntityBean.getServicePrice());
            }
        }
        return lTotalFee;
    }

    @Override
    public void showLoadingEmServiceUi() {

    }

    @Override
    public void showEmptyEmServiceUi() {

    }

    @Override
    public void showFailEmServiceUi() {

    }

    @Override
    public void showSubmitPropertyContentSuccUi(NaServerInterface.SubmitPropertyContentArg arg) {
        // The success bean from the submit presenter is passed to the payment page, and
        // afterPaymentActivity reads its order id later.
        SubmitApplyFormSuccBean lSubmitPropertyContentSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        // The payment page result arrives as an Rx stream. Any delivered result, whatever it
        // holds, leads to the calendar insert. An error only prints its stack trace, and the flow
        // goes no further.
        getContainerView().showPayment(getActivity(), this, lSubmitPropertyContentSuccBean)
                          .subscribe(new Action1<Result<EmBookFeeConfirmFragment>>() {
                              @Override
                              public void call(Result<EmBookFeeConfirmFragment> emBookFeeConfirmFragmentResult) {
                                  insertCalendar(arg);
                              }
                          }, new Action1<Throwable>() {
                              @Override
                              public void call(Throwable throwable) {
                                  throwable.printStackTrace();
                              }
                          });
    }

    /**
     * Builds one event titled "Easy Meeting:" plus the room name. The stored booking times are
     * parsed by Joda DateTime, which throws IllegalArgumentException for text it cannot parse, and
     * are turned back into ISO strings.
     */
    private void insertCalendar(NaServerInterface.SubmitPropertyContentArg arg) {
        ArrayList<Event> lEvents = new ArrayList<>();

        String startTime = arg.getBookingStartTime();
        String closeTime = arg.getBookingEndTime();
        String lSummary = "Easy Meeting:" + mEmMeetingRoomListBean.getMeetingRoomName();
        Event lEvent4Hk = Helper_Calendar.createEvent4Hk(
                lSummary, new DateTime(startTime).toString(), new DateTime(closeTime).toString());
        lEvents.add(lEvent4Hk);
        // The presenter reports through the showOperation callbacks. Both success and failure go
        // on to afterPaymentActivity.
        mCalendarEditionPresenter.startBatchInsertLocalEvent(lEvents);
    }

    /**
     * Leaves the module first, then opens the order detail page with the submitted order id and
     * the room id.
     */
    private void afterPaymentActivity() {
        getContainerView().exitEmModule();
        SubmitApplyFormSuccBean lSubmitPropertyContentSuccBean = presenter.getNaActivitySubmitPropertyContentPresenter().getSubmitPropertyContentSuccBean();
        String lOrdersId = lSubmitPropertyContentSuccBean.getOrdersId();
        long lMeetingRoomId = mEmMeetingRoomListBean.getMeetingRoomId();
        getContainerView().showOrderDetailPage(getActivity(), this, lOrdersId, lMeetingRoomId);
    }

    @Override
    public void showLoadingSubmitPropertyContentUi() {

    }

    @Override
    public void showEmptySubmitPropertyContentUi() {

    }

    @Override
    public void showFailSubmitPropertyContentSuccUi() {

    }

    // -------------------------------- end : impl ui -----------------------------------------//

    // -------------------------------- start : impl CalendarEditionView ---------------------------//
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result so the calendar presenter can handle the account picker started in
        // showChooseAccountUi.
        super.onActivityResult(requestCode, resultCode, data);
        mCalendarEditionPresenter.dealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showOperationLoadingView() {
        // The meaning of the false argument depends on the base class's showLoadingDialog; it is
        // only passed through here.
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void showOperationSuccView() {
        dismissLoadingDialog();
        // Moving on after the event is written ends the booking flow on the order page.
        afterPaymentActivity();
    }

    @Override
    public void showOperationFailView(int operation_fail_userCancel) {
        dismissLoadingDialog();
        // A calendar failure still leads to the order page, so the booking flow does not stall on
        // the calendar step.
        afterPaymentActivity();
    }

    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {
        // Only closes the dialog. Unlike the success and failure callbacks, it does not move on to
        // the order page.
        dismissLoadingDialog();
    }

    @Override
    public void showChooseAccountUi(Intent intent, int requestAccountPicker) {
        // The request code comes from the calendar presenter, and the picker's result returns
        // through onActivityResult.
        startActivityForResult(intent, requestAccountPicker);
    }

    @Override
    public SharedPreferences getPreferences(int modePrivate) {
        // Uses the hosting activity's preferences. getActivity returns null once the fragment is
        // detached.
        return getActivity().getPreferences(modePrivate);
    }

    // -------------------------------- end : impl CalendarEditionView -----------------------------//

    public static class Builder extends EmFragmentBuilder<EmBookFeeConfirmFragment> implements Parcelable {

        /**
         * Builder holding the room bean for the page. It is Parcelable so the builder itself can
         * travel in a parcel, and create copies the bean into the new fragment's arguments.
         */
        private EmMeetingRoomListBean mEmMeetingRoomListBean;

        public Builder(Context context, EmMeetingRoomListBean emMeetingRoomListBean) {
            super(context);
            mEmMeetingRoomListBean = emMeetingRoomListBean;
        }

        @Override
        public EmBookFeeConfirmFragment create() {
            EmBookFeeConfirmFragment lFragment = new EmBookFeeConfirmFragment();
            Bundle lArgs = new Bundle();
            // The bean is stored as Serializable, and initArgs casts it back with the same key.
            lArgs.putSerializable(EXTRA_MEETING_ROOM_LIST_BEAN, mEmMeetingRoomListBean);
            lFragment.setArguments(lArgs);
            return lFragment;
        }

        @Override
        public String getPageTag() {
            // The same tag as the fragment's PAGE_TAG, taken from the class's simple name.
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the room bean is written. The Context given to the public constructor is not
            // part of the parcel.
            dest.writeSerializable(this.mEmMeetingRoomListBean);
        }

        /**
         * Android requires this static CREATOR field to rebuild a Builder from a parcel.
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

        protected Builder(Parcel in) {
            // Reads the fields in the same order writeToParcel writes them, which is one
            // Serializable.
            this.mEmMeetingRoomListBean = (EmMeetingRoomListBean) in.readSerializable();
        }
    }

    /**
     * Lists each added service with its content and price. It keeps the list it is given and reads
     * it on every bind.
     */
    public static class AddServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        ArrayList<EmServiceEntityBean> mListBeans;

        public AddServiceListAdapter(ArrayList<EmServiceEntityBean> listBeans) {
            mListBeans = listBeans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View lView = LayoutInflater.from(parent.getContext())
                                       .inflate(R.layout.em_add_value_service_list_item, parent, false);
            return new AddServiceListVH(lView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns AddServiceListVH.
            AddServiceListVH lHolder = (AddServiceListVH) holder;
            EmServiceEntityBean lAddServiceJsonBean = mListBeans.get(position);
            lHolder.mContentTv.setText(lAddServiceJsonBean.getServiceContent());
            // The price is shown with the same formatting helper used for the fee rows.
            lHolder.mPriceTv.setText(Helper_Price.getPriceString2show(lAddServiceJsonBean.getServicePrice()));
        }

        @Override
        public int getItemCount() {
            // The row count follows the wrapped list's size.
            return mListBeans.size();
        }

        /**
         * Looks up the two text views once per inflated row, so binding only sets their text.
         */
        public static class AddServiceListVH extends RecyclerView.ViewHolder {

            TextView mContentTv;
            TextView mPriceTv;

            public AddServiceListVH(View itemView) {
                super(itemView);
                mContentTv = (TextView) itemView.findViewById(R.id.em_value_service_second_list_item_title_tv);
                mPriceTv = (TextView) itemView.findViewById(R.id.em_value_service_second_list_item_price_tv);
            }
        }
    }
}
