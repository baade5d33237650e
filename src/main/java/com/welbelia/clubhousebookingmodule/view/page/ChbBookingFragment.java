/*
 * Shows a clubhouse facility booking page: it loads the facility detail, lets the user pick a date
 * on a DatePicker and time slots from a list, then submits the booking. The base-class presenter
 * loads the detail. A booking presenter drives date and slot selection, fills the slot adapter and
 * performs the booking, calling back into the view methods here. After a successful booking, a
 * calendar presenter inserts one calendar event per booked session, and a separate presenter sends
 * analytics events. The booking and calendar presenters exist only once createPresenter has run,
 * and they are attached in onViewCreated after the views and listeners are set up.
 */
package com.welbelia.clubhousebookingmodule.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.presenter.ClubHouseBookingPresenter;
import com.welbelia.clubhousebookingmodule.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.view.adapter.ClubhouseTimeBucketsAdapter;
import com.welbelia.clubhousebookingmodule.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.view.inter.ChbFacilityDetailView;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseBookingView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.calendar.model.Helper_Calendar;
import com.welbelia.utils.calendar.presenter.CalendarEditionPresenter;
import com.welbelia.utils.calendar.view.inter.CalendarEditionView;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.google.api.services.calendar.model.Event;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ChbBookingFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter>
        implements ClubHouseBookingView, ChbFacilityDetailView,CalendarEditionView {

    /**
     * Used as the page tag by Builder.getPageTag.
     */
    public static final String PAGE_TAG = ChbBookingFragment.class.getSimpleName();
    /**
     * The facility id is stored as a String and parsed with Long.parseLong in createPresenter, so
     * a missing or non-numeric value makes that call throw.
     */
    public static final String ARG_FacilityId = "ARG_FacilityId";

    /**
     * Switches the selection area by child index as the code uses it: 0 for the calendar, 1 for
     * the slot list, 2 while loading, 3 for the open-time remark and 4 when no slots came back.
     */
    ViewAnimator mViewAnimator;
    /**
     * Switches the facility detail area by index: 0 for content, 1 for loading, 2 for empty and 3
     * for failure.
     */
    ViewAnimator mDetailViewAnimator;
    TextView mEmptyDetailTv;
    TextView mFailDetailTv;
    TextView mEmptyTv;
    LinearLayout mDateSelection;
    LinearLayout mTimeSelection;
    TextView mSelectTimeNameTv;
    TextView mSelectDateNameTv;
    TextView mSelectedDate;
    TextView mSelectedTime;
    ListView mTimebucketListView;
    DatePicker mDatePicker;
    ImageView mChooseDateNextIv;
    ImageView mChooseTimeNextIv;
    TextView mBookingTip;
    View mFacilityDetail;
    TextView mBookingRecord;
    TextView mContact;
    Button mBook;
    TextView mMsgTv;

    /**
     * Rebuilt in each call to initTimebucketList, which runs both during view setup and again when
     * the facility detail arrives.
     */
    private ClubhouseTimeBucketsAdapter mTimebucketAdapter;

    private ClubhouseGAPresenter mClubhouseGAPresenter;

    private ClubHouseBookingPresenter mClubHouseBookingPresenter;
    private CalendarEditionPresenter mCalendarEditionPresenter;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction only calls initArgs, which has an empty body, so the only work done here is
        // creating the analytics presenter.
        dataAction();
        // The analytics presenter is keyed by the current estate code and stays attached until
        // onDetach.
        String lEstateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();

        mClubhouseGAPresenter = new ClubhouseGAPresenter(lEstateCode);
        mClubhouseGAPresenter.attachView(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name string must be passed to onPageStart here and to onPageEnd in
        // onPause, so that the page visit is paired up for timing.
        MobclickAgent.onPageStart("CHB预订页面(选择日期和时段)");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB预订页面(选择日期和时段)");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Balances the attachView call made in onAttach.
        mClubhouseGAPresenter.detachView(false);
    }

    private void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @NonNull
    @Override
    public ClubHouseDetailPresenter createPresenter() {
        long lFacilityId = Long.parseLong(getArguments().getString(ARG_FacilityId));
        mClubHouseBookingPresenter = new ClubHouseBookingPresenter();
        mCalendarEditionPresenter = new CalendarEditionPresenter();
        return new ClubHouseDetailPresenter(lFacilityId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Every view found below is used later without a null check, so the layout must contain
        // each of these ids.
        View lView = inflater.inflate(R.layout.chb_fragment_booking_operation, container, false);
        mDetailViewAnimator = (ViewAnimator) lView.findViewById(R.id.detailViewAnimator_chb_fragment_booking_operation);
        mEmptyDetailTv = (TextView) lView.findViewById(R.id.emptyDetailTv_chb_fragment_booking_operation);
        mFailDetailTv = (TextView) lView.findViewById(R.id.failDetailTv_chb_fragment_booking_operation);
        mViewAnimator = (ViewAnimator) lView.findViewById(R.id.ViewAnimator_chb_fragment_booking_operation);
        mDateSelection = (LinearLayout) lView.findViewById(R.id.rly_date_selection);
        mTimeSelection = (LinearLayout) lView.findViewById(R.id.rly_time_selection);
        mSelectTimeNameTv = (TextView) lView.findViewById(R.id.select_time_name_tv_chb_fragment_booking_operation);
        mSelectDateNameTv = (TextView) lView.findViewById(R.id.select_date_name_tv_chb_fragment_booking_operation);
        mSelectedDate = (TextView) lView.findViewById(R.id.tv_select_date_chb_fragment_booking_operation);
        mSelectedTime = (TextView) lView.findViewById(R.id.tv_select_time_chb_fragment_booking_operation);
        mChooseDateNextIv = (ImageView) lView.findViewById(R.id.choose_date_next_iv_chb_fragment_booking_operation);
        mChooseTimeNextIv = (ImageView) lView.findViewById(R.id.choose_time_next_iv_chb_fragment_booking_operation);

        mTimebucketListView = (ListView) lView.findViewById(R.id.timebucker_list);
        mDatePicker = (DatePicker) lView.findViewById(R.id.date_picker);
        mBookingTip = (TextView) lView.findViewById(R.id.booking_tips);
        mFacilityDetail = lView.findViewById(R.id.btn_facility_detail);
        mBookingRecord = (TextView) lView.findViewById(R.id.btn_booking_record);
        mContact = (TextView) lView.findViewById(R.id.btn_contact_us);
        mBook = (Button) lView.findViewById(R.id.btn_book);
        mMsgTv = (TextView) lView.findViewById(R.id.msgTv_clubhouse_fragment_booking_detail);
        mEmptyTv = (TextView) lView.findViewById(R.id.emptyTv_clubhouse_fragment_booking_detail);

        return lView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction runs first so that the adapter and click listeners exist before the presenters
        // attach and the detail load can call back into showChbFacilityDetailUi.
        uiAction();
        mClubHouseBookingPresenter.attachView(this);
        mCalendarEditionPresenter.attachView(this);
        // The calendar presenter is attached and then initialised, before any booking can ask it
        // to insert events.
        mCalendarEditionPresenter.init();
        // Starts the detail load, whose result arrives through the loading, empty, fail or
        // showChbFacilityDetailUi callbacks.
        presenter.updateFacilityDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the booking presenter is detached when the view is destroyed; the analytics
        // presenter lives until onDetach.
        mClubHouseBookingPresenter.detachView(false);
    }

    void uiAction() {
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        initTimebucketList();
    }

    private void setDatePickerTextSize(DatePicker datePicker) {
        EditText mornthEt = (EditText) ((ViewGroup) datePicker.findViewById(Resources.getSystem().getIdentifier("month", "id", "android"))).getChildAt(0);
        if (mornthEt != null) {
            mornthEt.setTextSize(SysRes.getDpDimen(getActivity(), 19));
            mornthEt.setTextColor(Color.GREEN);
        }

    }

    private void setOnInteractListener() {
        // One listener is shared by the empty and fail views, so tapping either one retries the
        // facility detail load.
        View.OnClickListener lL = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateFacilityDetail();
            }
        };
        mEmptyDetailTv.setOnClickListener(lL);
        mFailDetailTv.setOnClickListener(lL);
        mFacilityDetail.setOnClickListener(new View.OnClickListener() {//点击详情
            @Override
            public void onClick(View v) {
                // The detail page opens only after the facility detail has loaded; before that,
                // presenter.getChbFacilityBean() is null and the tap does nothing.
                ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
                if (lChbFacilityBean != null) {
                    long lFacilityId = lChbFacilityBean.getFacilityId();
                    new ChbDetailFragment.Builder(getActivity(),lFacilityId, "BookPage").display();
                }

            }
        });
        mDateSelection.setOnClickListener(new View.OnClickListener() {//点击日期
            @Override
            public void onClick(View v) {
                clickDate();
            }
        });
        mTimeSelection.setOnClickListener(new View.OnClickListener() {//点击时段
            @Override
            public void onClick(View v) {
                // Highlights the time tab and requests the slots for the date chosen so far; the
                // result shows up through showLoadingTimeListUi, showEmptyTimeListUi or
                // updateTimeBucket.
                setSelectItemViews(true);
                mClubHouseBookingPresenter.GetAvailableSessionsByDate();
            }
        });
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty slot view retries the same slot request.
                mClubHouseBookingPresenter.GetAvailableSessionsByDate();
            }
        });
        mBookingRecord.setOnClickListener(new View.OnClickListener() {//点击预订记录
            @Override
            public void onClick(View v) {
                new ChbRecordListFragment.Builder(getActivity(),false, "BookPage").display();
            }
        });
        mContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callClubPhone();
            }
        });
        mBook.setOnClickListener(new View.OnClickListener() {//点击预订
            @Override
            public void onClick(View v) {
                // Users without the reserve permission get only a message, and no analytics or
                // booking call is made for them.
                if (!ClubHouseMvpModule.getInstance().isEnableCreatorPageReserveBtn()) {
                    showInfo(R.string.util_Sorry_you_dont_have_access_to_this_function);
                } else {
                    // The analytics event needs the loaded facility, but bookFacility is still
                    // called when the bean is null.
                    ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
                    if (lChbFacilityBean != null) {
                        long lFacilityId = lChbFacilityBean.getFacilityId();
                        String lFacilityName = lChbFacilityBean.getFacilityName();
                        mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBook(String.valueOf(lFacilityId), lFacilityName);
                    }
                    mClubHouseBookingPresenter.bookFacility(getActivity());
                }

            }
        });
    }

    private void clickDate() {
        // Shows the calendar and resets the slot selection, then tells the booking presenter that
        // the date step is visible.
        showCalendar();
        mClubHouseBookingPresenter.setDateOrTimeVisible(true);
    }

    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean facilityDetailBean) {
        // The title and the analytics read the presenter's stored bean, while the date picker
        // setup uses the bean passed in.
        ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(lChbFacilityBean.getFacilityName());
        }
        mClubHouseBookingPresenter.initDatePicker(facilityDetailBean);
        // The adapter is rebuilt so that it reflects the booking presenter's state after
        // initDatePicker.
        initTimebucketList();
        mClubHouseBookingPresenter.showView();

        if (lChbFacilityBean != null){
            long lFacilityId = lChbFacilityBean.getFacilityId();
            String lFacilityName = lChbFacilityBean.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_Enter(String.valueOf(lFacilityId), lFacilityName);
        }


        // The content child is revealed only after the picker, the list and the presenter have
        // been prepared.
        mDetailViewAnimator.setDisplayedChild(0);
    }

    private void initTimebucketList() {
        // The adapter takes the booking presenter as its data source, and row taps are routed to
        // mItemClickListener.
        mTimebucketAdapter = new ClubhouseTimeBucketsAdapter(getActivity(),mClubHouseBookingPresenter);
        mTimebucketListView.setAdapter(mTimebucketAdapter);
        mTimebucketListView.setOnItemClickListener(mItemClickListener);
    }

    @Override
    public void showLoadingChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailChbFacilityDetailUi() {
        mDetailViewAnimator.setDisplayedChild(3);
    }

    private void showCalendar() {
        // Resets to the date step by showing the calendar child and highlighting the date tab. It
        // empties the adapter and clears the selected positions before asking the presenter to
        // update the selected bucket.
        mViewAnimator.setDisplayedChild(0);
        setSelectItemViews(false);
        mTimebucketAdapter.clear();
        mClubHouseBookingPresenter.clearSelectedPositions();
        mClubHouseBookingPresenter.updateSelectedBucket();

    }

    private void setSelectItemViews(boolean selectedTime) {
        // Exactly one of the two tabs is highlighted. With true, the time tab gets the selected
        // background, white text and the first arrow icon, while the date tab gets the gray,
        // unselected look; false swaps them.
        boolean selectedDate = !selectedTime;
        int lTimeColor = getSelectedColor(selectedTime);
        mTimeSelection.setBackgroundResource(getSelectedBgResId(selectedTime));
        mSelectTimeNameTv.setTextColor(lTimeColor);
        mSelectedTime.setTextColor(lTimeColor);
        mChooseTimeNextIv.setImageResource(getSelectedIcon(selectedTime));

        mDateSelection.setBackgroundResource(getSelectedBgResId(selectedDate));
        int lDateColor = getSelectedColor(selectedDate);
        mSelectDateNameTv.setTextColor(lDateColor);
        mSelectedDate.setTextColor(lDateColor);
        mChooseDateNextIv.setImageResource(getSelectedIcon(selectedDate));

    }

    private int getSelectedColor(boolean selected) {
        // Selected items use near-white text and unselected items use dark gray.
        int lGrayColor = Color.parseColor("#666666");
        int lWhiteColor = Color.parseColor("#FFFEFE");
        return selected ? lWhiteColor : lGrayColor;
    }

    private int getSelectedIcon(boolean selected) {
        return selected ? R.drawable.facility_detail_booked_ic_next1 : R.drawable.facility_detail_booked_ic_next2;
    }


    private int getSelectedBgResId(boolean selected) {
        return selected ? R.drawable.chb_shape_booking_btn_bg_selected : R.drawable.chb_shape_booking_btn_bg_unselected;
    }

    public static String Date_Transform(String date){
        // The literal "20:00" is part of the pattern, so the output always ends with that fixed
        // time whatever time the input held. An input string that is not ISO-parsable makes the
        // DateTime constructor throw.
        return new DateTime(date).toString("yyyy-MM-dd 20:00");
    }

    @Override
    public void bookSuccess(final String chargeTime) {
        ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
        if (lChbFacilityBean != null){
            long lFacilityId = lChbFacilityBean.getFacilityId();
            String lFacilityName = lChbFacilityBean.getFacilityName();
            mClubhouseGAPresenter.sendClubhouseTracker_BookPage_ClickBooksuccess(String.valueOf(lFacilityId),lFacilityName);
        }
        mSelectedTime.setText("");
        mTimebucketListView.setVisibility(View.GONE);
        mClubHouseBookingPresenter.caculateDate();
        // chargeTime must be parsable by DateTime; it is reformatted with a localised pattern for
        // the toast.
        String lS = new DateTime(chargeTime).toString(getString(R.string.chb_date_pattern_in_succ_toast));
        // When offline payment is needed, the formatted charge time is inserted into the message
        // with String.format; otherwise a fixed message is shown.
        if (ClubHouseMvpModule.getInstance().isNeedPayOffline()) {
            Toast.Short(getActivity(), String.format(getString(R.string.chb_booked_successfully), lS));
        } else{
            Toast.Short(getActivity(),R.string.chb_booked_successfully2);
        }
        clickDate();
    }

    @Override
    public void onOutOfTimeSearch() {
        // When the facility detail has not loaded, nothing is shown. Otherwise the open-time
        // remark appears both in selection child 3 and in a dialog with one confirm button.
        ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
        if (lChbFacilityBean != null) {
            String lOpenTimeRemark = lChbFacilityBean.getOpenTimeRemark();
            mViewAnimator.setDisplayedChild(3);
            mMsgTv.setText(lOpenTimeRemark);

            new AlertDialog.Builder(getActivity())
                    .setMessage(lChbFacilityBean.getOpenTimeRemark())
                    .setPositiveButton(R.string.util_text_confirm, null)
                    .show();
        }
    }

    @Override
    public void setDatePickerMinDate(long time) {
        // time is in epoch milliseconds, as DatePicker.setMinDate expects; setDatePickerMaxDate
        // below takes the same unit.
        mDatePicker.setMinDate(time);
    }

    @Override
    public void setDatePickerMaxDate(long time) {
        mDatePicker.setMaxDate(time);
    }

    @Override
    public void updateBookTips(String tipContent,String mDateString) {
        // tipContent is rendered as HTML, so its markup is applied rather than shown.
        mBookingTip.setText(Html.fromHtml(tipContent));
        mSelectedDate.setText(mDateString);

    }

    /**
     * Any date change clears the chosen time text and the listed slots, since those belong to the
     * previous date, and asks the presenter for the day of week. monthOfYear is zero-based, as
     * DatePicker reports it.
     */
    private DatePicker.OnDateChangedListener mDateChangedListener = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            mClubHouseBookingPresenter.getDayOfWeekByDate(year, monthOfYear, dayOfMonth);
            mSelectedTime.setText("");
            if (mTimebucketAdapter != null)
                mTimebucketAdapter.clear();
        }
    };

    @Override
    public void showSelectDate(String tempDate) {
        mSelectedDate.setText(tempDate);
    }

    @Override
    public void returnDateForDatePicker(int year, int month, int dayOfMonth) {
        // This is the only place where mDateChangedListener is registered, so date changes reach
        // the presenter only after the presenter has called returnDateForDatePicker. The month is
        // zero-based, as DatePicker expects.
        mDatePicker.init(year, month, dayOfMonth, mDateChangedListener);
    }

    @Override
    public void showDateView() {
        showCalendar();
    }

    @Override
    public void updateTimeBucket() {
        // Shows the slot list child, makes the list visible again in case bookSuccess hid it, and
        // refreshes the rows from the presenter.
        mViewAnimator.setDisplayedChild(1);
        mTimebucketListView.setVisibility(View.VISIBLE);
        mTimebucketAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadingTimeListUi() {
        mViewAnimator.setDisplayedChild(2);
    }
    @Override
    public void showEmptyTimeListUi() {
        mViewAnimator.setDisplayedChild(4);
    }

    @Override
    public void showBookSuccUi(ChbFacilityBean chbFacilityBean, ArrayList<AvailableBookSessionBean> availableBookSessionBeen) {
        // Builds one calendar event per booked session, titled with the localised prefix followed
        // by the facility name. Start and close times are reparsed and written out as ISO strings;
        // an empty session list sends an empty batch.
        ArrayList<Event> lEvents = new ArrayList<>();
        for (AvailableBookSessionBean lSessionBean : availableBookSessionBeen) {
            String startTime = lSessionBean.getSessionStartTime();
            String closeTime = lSessionBean.getSessionCloseTime();
            String lFacilityName = getString(R.string.chb_calendar_event_title_substring)
                    + chbFacilityBean.getFacilityName();
            Event lEvent4Hk = Helper_Calendar.createEvent4Hk(lFacilityName,
                    new DateTime(startTime).toString(), new DateTime(closeTime).toString());
            lEvents.add(lEvent4Hk);

        }
        mCalendarEditionPresenter.startBatchInsertEvent(lEvents);//批量添加日历事件
    }

    @Override
    public void updateSelectedUi(String text) {
        mSelectedTime.setText(text);
    }

    public void callClubPhone() {
        ChbFacilityBean lChbFacilityBean = presenter.getChbFacilityBean();
        // Does nothing until the facility detail has loaded.
        if (lChbFacilityBean != null)
            callPhone(lChbFacilityBean.getContactTel());
    }

    @Override
    public boolean onBackPressed() {

        return super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results, including those of the account picker started in showChooseAccountUi,
        // to the calendar presenter.
        mCalendarEditionPresenter.dealActivityResult(requestCode,resultCode,data);
    }

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Each row must contain this CheckBox id; its checked state and the row position are
            // passed to the presenter, which decides what to change about the selection.
            CheckBox lCheckBox = (CheckBox) view.findViewById(R.id.timebucketTv_chb_item_time_bucket);
            mClubHouseBookingPresenter.dealWithTimeBucket(position, lCheckBox.isChecked());

        }
    };

    //Calendar Operations
    @Override
    public void showOperationLoadingView() {
        // The loading dialog is shown while calendar events are written; it is closed by the
        // dismiss callback or on failure.
        showLoadingDialog(false);
    }

    @Override
    public void dismissOperationLoadingView() {
        dismissLoadingDialog();
    }

    @Override
    public void showOperationSuccView() {
    }

    @Override
    public void showOperationFailView(int retry_server_error_resId) {
        dismissLoadingDialog();
    }

    @Override
    public void showGooglePlayServicesAvailabilityErrorDialog(int connectionStatusCode) {

    }

    @Override
    public void showChooseAccountUi(Intent intent, int requestAccountPicker) {
        // The request code comes back through onActivityResult and is handled by the calendar
        // presenter.
        startActivityForResult(intent, requestAccountPicker);
    }

    @Override
    public SharedPreferences getPreferences(int modePrivate) {
        // Returns the host activity's own preferences with the mode the caller supplies.
        return getActivity().getPreferences(modePrivate);
    }


    /**
     * Carries the facility id so that the fragment can be recreated. create places the id in the
     * arguments under ARG_FacilityId, where createPresenter reads it.
     */
    public static class Builder extends ChbFragmentBuilder<ChbBookingFragment> implements Parcelable {

        private final String mFacilityId;

        public Builder(Context context, String facilityId) {
            super(context);
            mFacilityId = facilityId;
        }

        @Override
        public ChbBookingFragment create() {
            final ChbBookingFragment lFragment = new ChbBookingFragment();
            Bundle lArgs = new Bundle();
            lArgs.putString(ARG_FacilityId, mFacilityId);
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
            // Only the facility id is written, and the Parcel constructor below reads that same
            // single string back.
            dest.writeString(mFacilityId);
        }

        protected Builder(Parcel in) {
            this.mFacilityId = in.readString();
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
}
