/*
 * Drives the club house booking screen: it derives the bookable date range from the facility's
 * offsets, fetches the sessions for one chosen day, tracks which sessions the user selects, and
 * sends the booking. initDatePicker must run first, because it stores the facility bean that the
 * range, session and booking requests all read. A successful session load creates a
 * BookClubSingleDaySessionHandler, which holds the selection state from then on; its callbacks
 * turn result codes into messages. Every request subscription is collected in one
 * CompositeSubscription, and each response handler checks that the view is still attached before
 * touching it.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.view.inter.ClubHouseBookingView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ClubHouseBookingPresenter extends BasePresenter<ClubHouseBookingView> {


    private String CLUB_CONTACT="12345678";
    //时间段可预约的最小日期和最大日期
    private String mUpperLimitDate;
    private String mLowerLimitDate;

    /**
     * Held as yyyy-MM-dd; requests send it with "T00:00:00" appended so the server sees midnight
     * of that day.
     */
    private String mDateToSearch;//要查的某一天


    /**
     * Replaced by each non-empty session load and emptied after a successful booking.
     */
    private ArrayList<AvailableBookSessionBean> mBookSessionBeen=new ArrayList<>();

    /**
     * Stays null until the first non-empty session list arrives, so most callers check it before
     * use.
     */
    private BookClubSingleDaySessionHandler mBookClubSingleDaySessionHandler;

    /**
     * Set by initDatePicker; the facility id, the two day offsets and the book-larger-than value
     * used in messages all come from here.
     */
    private ChbFacilityBean mChbFacilityBean;
    /**
     * True makes showView open the date picker; initSessions sets it false, so the next showView
     * call re-fetches the sessions instead.
     */
    private boolean mDateOrTimeVisible =true;
    //管理请求的订阅
    private CompositeSubscription mCompositeSubscription=new CompositeSubscription();

    public boolean isDateOrTimeVisible() {
        return mDateOrTimeVisible;
    }

    public void setDateOrTimeVisible(boolean dateOrTimeVisible) {
        mDateOrTimeVisible = dateOrTimeVisible;
    }

    public String getCLUB_CONTACT() {
        return CLUB_CONTACT;
    }

    public void setCLUB_CONTACT(String CLUB_CONTACT) {
        this.CLUB_CONTACT = CLUB_CONTACT;
    }

    /**
     * Clears the selection kept by the handler; does nothing before any sessions have loaded.
     */
    public void clearSelectedPositions(){
      if (mBookClubSingleDaySessionHandler!=null)
          mBookClubSingleDaySessionHandler.clear();
    }

    public String getUpperLimitDate() {
        return mUpperLimitDate;
    }

    public void setUpperLimitDate(String upperLimitDate) {
        mUpperLimitDate = upperLimitDate;
    }

    public String getLowerLimitDate() {

        return mLowerLimitDate;
    }

    public void setLowerLimitDate(String lowerLimitDate) {
        mLowerLimitDate = lowerLimitDate;
    }

    public String getDateToSearch() {
        return mDateToSearch;
    }

    public void setDateToSearch(String dateToSearch) {
        mDateToSearch = dateToSearch;
    }

    public ArrayList<AvailableBookSessionBean> getBookSessionBeen() {
        return mBookSessionBeen;
    }

    public void setBookSessionBeen(ArrayList<AvailableBookSessionBean> bookSessionBeen) {
        mBookSessionBeen = bookSessionBeen;
    }

    /**
     * Expects initSessions to have created the handler already, since the field is used without a
     * null check here.
     */
    public boolean isSelected8position(int position){
        return mBookClubSingleDaySessionHandler.isSelected8position(position);
    }

    /**
     * Shows the loading state, then asks the data manager for the sessions of mDateToSearch for
     * the current facility and user. Results go to initSessions, and failures are sorted by type
     * into silent, common, authority and state-code handling.
     */
    public void GetAvailableSessionsByDate() {
        if (!isViewAttached()) return;
        getView().showLoadingTimeListUi();
        UserInterface lUser = ClubHouseMvpModule.getInstance().getUser();
        Subscription lSubscription = ClubHouseBookingDataManager.GetAvaliableSessionsByDate(mChbFacilityBean.getFacilityId(),
                mDateToSearch + "T00:00:00", lUser).subscribe(new Action1<ArrayList<AvailableBookSessionBean>>() {
            @Override
            public void call(ArrayList<AvailableBookSessionBean> availableBookSessionBeen) {
                initSessions(availableBookSessionBeen);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The view may have detached while the request was running, so the empty state is
                // shown only if it is still there.
                if (!isViewAttached()) return;
                getView().showEmptyTimeListUi();
                // A NoSuchElementException ends quietly, leaving only the empty list shown.
                if (throwable instanceof NoSuchElementException) {

                    return;
                }
                // Common failures that the shared utility handles itself stop here.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                    return;
                if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                    // If the authority utility reports that it needed the view for this status, it
                    // has already dealt with it and nothing more is done.
                    boolean lNeedView = HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus);
                    if (lNeedView) {
                        return;
                    }
                    int lStateCode = lRequestStatus.getStateCode();
                    lRequestStatus.getStateMsg();
                    // Codes 30001 and 30002 both tell the view the search is out of the allowed
                    // time, 2003 is ignored, and any other code is only printed.
                    switch (lStateCode) {
                        case 2003:
                            break;
                        case 30001:
                            getView().onOutOfTimeSearch();
                            break;
                        case 30002:
                            getView().onOutOfTimeSearch();
                            break;
                        default:
                            throwable.printStackTrace();
                            break;
                    }
                } else {
                    throwable.printStackTrace();
                }
            }
        });
        // Kept so the request can be tracked together with the other requests of this presenter.
        mCompositeSubscription.add(lSubscription);
    }

    //初始化会所情况
    private void initSessions(ArrayList<AvailableBookSessionBean> sessions) {
        // An empty list changes nothing here: the previous sessions, handler and visibility flag
        // stay as they were, and no view update follows the loading state.
        if (!isViewAttached()) return;
        if (sessions.size() > 0) {
            // Each session gets its list position as its index, for example the third session gets
            // 2, so positions from the list UI match the handler's indexes.
            for (int lI = 0; lI < sessions.size(); lI++) {
                sessions.get(lI).setIndex(lI);
            }
            mBookSessionBeen = sessions;
            // A fresh handler per load drops any selection made on an earlier day; after this,
            // mBookSessionBeen and the handler's constructor argument are the same list object.
            mBookClubSingleDaySessionHandler = new BookClubSingleDaySessionHandler(sessions);
            mBookClubSingleDaySessionHandler.setCallBack(new BookClubSingleDaySessionHandler.BookClubHandlerCallBack() {
                @Override
                public void addSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions) {

                }

                @Override
                public void addFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                    // Maps the handler's refusal code to a toast resource; codes 1 and 4 share the
                    // same message. Codes not listed leave lResId at 0, which is still passed to
                    // showInfo.
                    String lMessage;
                    int lResId = 0;
                    switch (resultCode) {
                        case 2:
                            lResId = R.string.bookclub_toast_fail_no_unbookable;
                            break;
                        case 3:
                            lResId = R.string.bookclub_toast_fail_out_first_section;
                            break;
                        case 6:
                            lResId = R.string.bookclub_toast_fail_no_continuation;
                            break;
                        case 7:
                            lResId = R.string.bookclub_toast_need_clean_session;
                            break;
                        // Code 8 needs the facility's book-larger-than value inserted in the text,
                        // so it builds and shows the formatted message itself and returns before
                        // the shared showInfo call.
                        case 8:
                            lMessage = SysRes.formatResString(getContext(),
                                    R.string.bookclub_toast_cannot_book,
                                    mChbFacilityBean.getBookLargerThan());
                            showInfo(lMessage);
                            return;
                        case 10://超过请求上限
                            lResId = R.string.chb_booked_timebucket_reach_upper_limited;
                            break;
                        case 1:
                            lResId = R.string.bookclub_toast_booked;
                            break;
                        case 11:
                            lResId = R.string.chb_have_book;
                            break;

                        case 4:
                            lResId = R.string.bookclub_toast_booked;
                            break;
                    }
                    // Falls through to the common toast for every case that set only a resource
                    // id.
                    showInfo(lResId);
                }

                @Override
                public void deleteSucc(int itemIndex, ArrayList<AvailableBookSessionBean> currentSelectSessions) {

                }

                @Override
                public void deleteFail(int itemIndex, int resultCode, ArrayList<AvailableBookSessionBean> currentSelectSessions) {
                    // Same mapping style as addFail, but any code not listed gets the not-bookable
                    // message by default, and code 9 has its own message about the selection not
                    // being on the same day.
                    String lMessage;
                    int lResId;
                    switch (resultCode) {
                        default:
                            lResId = R.string.bookclub_toast_fail_no_unbookable;
                            break;
                        case 1:
                            lResId = R.string.bookclub_toast_booked;
                            break;
                        case 4:
                            lResId = R.string.bookclub_toast_booked;
                            break;
                        case 6:
                            lResId = R.string.bookclub_toast_fail_cancel_middle;
                            break;
                        case 3:
                            lResId = R.string.bookclub_toast_fail_out_first_section;
                            break;
                        case 8:
                            lMessage = SysRes.formatResString(getContext(),
                                    R.string.bookclub_toast_cannot_book,
                                    mChbFacilityBean.getBookLargerThan());
                            showInfo(lMessage);
                            return;
                        case 7:
                            lResId = R.string.bookclub_toast_need_clean_session;
                            break;
                        case 9:
                            lResId = R.string.bookclub_toast_need_clean_not_same_day;
                            break;
                    }
                    showInfo(lResId);
                }

                @Override
                public void showInfoTip(int pResId) {
                    showInfo(pResId);
                }

                @Override
                public void showInfoTip(String pMessage) {
                    showInfo(pMessage);
                }
            });
            // Once sessions exist, later showView calls reload the time list instead of reopening
            // the date picker.
            setDateOrTimeVisible(false);
            getView().updateTimeBucket();
        }
    }

    /**
     * Chooses the screen from mDateOrTimeVisible: the date picker before any sessions have loaded,
     * otherwise a fresh session request for mDateToSearch.
     */
    public void showView() {
        if (mDateOrTimeVisible) {
            getView().showDateView();
        } else {
            GetAvailableSessionsByDate();
        }
    }



    //会所预约
    public void BookFacility(Context context, long facilityId, String bookTime, String bookList, String holdList) {
        // Shows a loading dialog and submits the booking for the current user with the booking
        // codes and hold list. The result type then chooses a success path or a message, using
        // either local strings or text sent by the server.
        if (!isViewAttached()) return;
        showLoadingDialog();
        Subscription lSubscription = ClubHouseBookingDataManager.BookFacility(facilityId, bookTime, bookList, ClubHouseMvpModule.getInstance().getUser(), holdList)
                .subscribe(new Action1<BookFacilityResultBean>() {
                    @Override
                    public void call(BookFacilityResultBean pResultBean) {
                        // The dialog is dismissed before the attachment check, so it is closed
                        // even when the rest of the response is skipped.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        int lResultType = pResultBean.getResultType();
                        // The module setting decides whether messages come from local string
                        // resources or from the server's result message.
                        if (!ClubHouseMvpModule.getInstance().isUseResultMessageFormBackend()) {
                            switch (lResultType) {
                                case 1://可以预约
                                    // bookSuccessful reads the selected sessions from the handler,
                                    // so it has to run before clearSelectedPositions empties them.
                                    bookSuccessful();
                                    clearSelectedPositions();
                                    // Empties the stored session list, so a new booking needs a
                                    // fresh session load.
                                    mBookSessionBeen.clear();
                                    getView().bookSuccess(pResultBean.getChargeTime());
                                    break;
                                case 3://超过当前上限预约
                                    pResultBean.getCanBookQuantity();
                                    String lResourceString = getView().getResourceString(R.string.chb_booked_timebucket_reach_upper_limited);

                                    showInfo(lResourceString);

                                    break;
                                case 2://无法预约
                                    showInfo(R.string.chb_can_not_book);
                                    break;
                                case 5://已经有预约,不可重复预约
                                    showInfo(R.string.chb_have_book);
                                    break;
                                case 4:
                                    showInfo(R.string.chb_no_rebook_canceled_timebucket);
                                    break;
                                case 6://和最小单位不符合
                                    String lMessage = getResourceString(R.string.chb_should_book_least_and_most);
                                    showDialog(lMessage);
                                    break;
                                case 7://只能订一个设施
                                    String message_one_facility = getResourceString(R.string.chb_should_one_facility);
                                    showDialog(message_one_facility);
                                    break;
                                case 8://不可以超过两条预订
                                    String message_no_more_two = getResourceString(R.string.chb_no_more_two_record);
                                    showDialog(message_no_more_two);
                                    break;
                                default:
                                    showInfo(R.string.chb_booked_fail);
                                    break;
                            }
                        } else {
                            //信息由后台返回，只区分弹框还是提示
                            String lResultMessage = pResultBean.getResultMessage();
                            // With server text, only the result type decides between a toast and a
                            // dialog; types 1, 6 and any unlisted type show the text only when
                            // SysRes.isNotNAstring accepts it.
                            switch (lResultType) {
                                case 1://可以预约
                                    bookSuccessful();
                                    clearSelectedPositions();
                                    mBookSessionBeen.clear();
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        showInfo(lResultMessage);
                                    }

                                    getView().bookSuccess(pResultBean.getChargeTime());
                                    break;
                                default:
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        showInfo(lResultMessage);
                                    }
                                    break;
                                case 6://和最小单位不符合
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        showDialog(lResultMessage);
                                    }
                                    break;
                                case 7://只能订一个设施
                                    // Types 7 and 8 pass the server text to the dialog without
                                    // that check.
                                    showDialog(lResultMessage);
                                    break;
                                case 8://不可以超过两条预订
                                    showDialog(lResultMessage);
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // As in the success path, the dialog is closed before checking whether the
                        // view is still attached.
                        dismissLoadingDialog();
                        if (!isViewAttached()) return;
                        if (throwable instanceof NoSuchElementException) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            return;
                        if (throwable instanceof ErrorCodeException) {
                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                            boolean lNeedView = HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus);
                            if (lNeedView) {
                                return;
                            }
                            int lStateCode = lRequestStatus.getStateCode();
                            lRequestStatus.getStateMsg();
                            // Every state code that reaches this point gets the same
                            // failed-to-get-data toast, and the stack trace is printed.
                            switch (lStateCode) {
                                default:
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    throwable.printStackTrace();
                                    break;
                            }
                        } else {
                            throwable.printStackTrace();
                        }
                    }
                });

        // Added to the same composite as the session requests.
        mCompositeSubscription.add(lSubscription);
    }

    /**
     * Passes the facility and the sessions still selected in the handler to the view's success UI.
     */
    private void bookSuccessful() {
        ArrayList<AvailableBookSessionBean> lAvailableBookSessionBeen = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        getView().showBookSuccUi(mChbFacilityBean,lAvailableBookSessionBeen);

    }

    /**
     * 时间段可预约的日期,mLowerLimitDate 这个是init
     */
    public void initDatePicker(ChbFacilityBean pFacilityDetailBean) {
        // The bean must be stored first, because setDatePickerRange reads its day offsets.
        mChbFacilityBean = pFacilityDetailBean;
        Calendar c = Calendar.getInstance();
        int lYear = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so these values match what a date picker expects and are
        // passed on unchanged.
        int lMonth = c.get(Calendar.MONTH);
        int lDay = c.get(Calendar.DAY_OF_MONTH);
        getView().returnDateForDatePicker(lYear, lMonth, lDay);
        setDatePickerRange(lYear, lMonth, lDay, c);
    }

    /**
     * 拼接成 日期T时间:00 的格式
     */
    private String stringDate(String pTime) {
        // Joins the search date and a time into date-T-time-:00 form, so "10:30" becomes the
        // search date followed by "T10:30:00".
        StringBuilder lStringBuilder=new StringBuilder();
        lStringBuilder.append(mDateToSearch).append('T').append(pTime).append(":00");
        return lStringBuilder.toString();

    }

    /**
     * Drops the data manager's cached facility data.
     */
    public void clearCache() {
        ClubHouseBookingDataManager.destroyFacilityDataCache();
    }


    /**
     * 获取星期的名称
     */
    public String[] getWeekDays() {
        // Loads the week day names from the string-array resource through the view.
        return getView().getResources().getStringArray(R.array.club_house_week_days);
    }

    /**
     * 选中时间段以后修改UI
     */
    public void updateSelectedBucket() {
        // Sends the view a summary of the selected session names, or a single space when nothing
        // is selected, so the previous text is overwritten. It does nothing before the handler
        // exists.
        if (mBookClubSingleDaySessionHandler != null) {
            if (mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size() > 0) {
                String lCurrentSelectSessionsNames = mBookClubSingleDaySessionHandler.getCurrentSelectSessionsNames();
                getView().updateSelectedUi(lCurrentSelectSessionsNames);
            } else {
                getView().updateSelectedUi(" ");
            }
        }
    }


    //获取选中的时间段，传给presenter处理
    public void dealWithTimeBucket(int pPosition,boolean pChecked){
        // The handler decides whether tapping this position adds or removes it, and reports
        // refusals through the callbacks set in initSessions. The list and the summary are then
        // refreshed.
        if (!isViewAttached()) return;
        if (mBookClubSingleDaySessionHandler != null) {
            if (mBookClubSingleDaySessionHandler != null) {
                // The presenter and facility bean are passed so the handler can use the facility
                // rules and reach back to the presenter.
                mBookClubSingleDaySessionHandler.dealSession(this,mChbFacilityBean,pPosition);
            }
            getView().updateTimeBucket();
            updateSelectedBucket();
        }
    }

    //发送预约请求
    public void bookFacility(Context pContext) {
        // Nothing happens before sessions have loaded; with no selection the user is asked to pick
        // a time bucket.
        if (mBookClubSingleDaySessionHandler != null) {
            if (mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size() == 0) {
                getView().showInfo(getView().getResourceString(R.string.chb_choose_timebucket));
            } else {
                String lBookCodeList = mBookClubSingleDaySessionHandler.getBookCodeList();
                // The hold list is built with the facility bean, so it follows that facility's
                // settings.
                String lHoldCodeList = mBookClubSingleDaySessionHandler.getHoldTimeList(mChbFacilityBean);
                // The booking is sent for midnight of the chosen day, like the session query.
                BookFacility(pContext,mChbFacilityBean.getFacilityId(),mDateToSearch+"T00:00:00", lBookCodeList, lHoldCodeList);
            }
        }
    }




    /**
     * 把选中的日期重置为可预约的最小日期
     */
    public void caculateDate() {
        // Parses mLowerLimitDate as yyyy-MM-dd and moves the picker, the search date and the shown
        // date back to that earliest bookable day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(mLowerLimitDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(date);
        getView().returnDateForDatePicker(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The lower limit is already in yyyy-MM-dd form, so it can serve directly as the search
        // date.
        mDateToSearch = mLowerLimitDate;
        String lSetString = setSpecifyDate(mLowerLimitDate, c);
        getView().showSelectDate(lSetString);
    }

    /**
     * 设置日期选择器可选的范围
     */
    public void setDatePickerRange(int year, int monthOfYear, int dayOfMonth, Calendar c) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date minDate = null;
        Date maxDate = null;
        try {

                // Adds the facility's offsets to today's day of month and lets SimpleDateFormat's
                // default lenient parsing roll any overflow into the next month: day 30 of a
                // 31-day month plus an offset of 3 gives day 33, which parses as day 2 of the
                // following month. Month is increased by 1 because Calendar months start at 0.
                minDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" +(dayOfMonth+mChbFacilityBean.getBookLargerThan()));
                maxDate = sdf.parse(year + "-" + (monthOfYear + 1) + "-" +(dayOfMonth+mChbFacilityBean.getBookSmallerThan()));
                // Formatting the parsed dates back gives zero-padded yyyy-MM-dd strings, the form
                // Joda's DateTime parses below and that caculateDate parses again.
                setUpperLimitDate(sdf.format(maxDate));
                setLowerLimitDate(sdf.format(minDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, the picker bounds are left as they were.
        if (minDate != null) {
            getView().setDatePickerMinDate(minDate.getTime());
        }
        if (maxDate != null)
            getView().setDatePickerMaxDate(maxDate.getTime());

        String lPattern = getResourceString(R.string.chb_date_time_pattern);
        // Both limits are shown in the tip with the resource's display pattern, each wrapped in
        // bold tags.
        DateTime lLowertime = new DateTime(mLowerLimitDate);
        String lLToday = lLowertime.toString(lPattern);
        DateTime lUppertime = new DateTime(mUpperLimitDate);
        String lUToday = lUppertime.toString(lPattern);

        String tipContent = String.format(getView().getResourceString(R.string.chb_reserve_timebucket), "<b>" + lLToday + "</b>", "<b>" + lUToday + "</b>");
        // On the first call no day has been chosen yet, so the earliest bookable day becomes the
        // search date.
        if (mDateToSearch == null)
            mDateToSearch = mLowerLimitDate;
        String lSetString = setSpecifyDate(mDateToSearch, c);


        getView().updateBookTips(tipContent, lSetString);
    }

    /**
     * 选中日期后更新要查询和显示的日期
     */
    public void getDayOfWeekByDate(int year, int monthOfYear, int dayOfMonth) {
        // Despite its name, this stores the picked day as the new search date and shows it in
        // display form; it clears the old selection but does not fetch the sessions for the new
        // day.
        Calendar c = Calendar.getInstance();
        if (mBookClubSingleDaySessionHandler != null) {
            mBookClubSingleDaySessionHandler.clear();
        }
        // The month goes through the month branch, which adds 1: month 0 and day 5 become "01" and
        // "05", giving year-01-05.
        String lMonthOfYear = getSpecifyFormatDate(monthOfYear, true);
        String lDayOfMonth = getSpecifyFormatDate(dayOfMonth, false);
        StringBuilder lStringBuilder = new StringBuilder();
        lStringBuilder.append(year).append('-').append(lMonthOfYear).append('-').append(lDayOfMonth);
        String lSetString = setSpecifyDate(lStringBuilder.toString(), c);
        // Only the date is updated here; the sessions shown still belong to the previous day until
        // GetAvailableSessionsByDate runs again.
        mDateToSearch = lStringBuilder.toString();
        getView().showSelectDate(lSetString);
        clearSelectedPositions();
        updateSelectedBucket();
    }

    /**
     * 月和日格式化为两位数字
     */
    private String getSpecifyFormatDate(int args, boolean isMonth) {
        // Pads a month or day to two digits; for a month the zero-based value is increased by 1
        // first, so 8 gives "09" and 11 gives "12".
        int lMonthOfYear;
        int lDayOfMonth;
        String lMonthOfYearStr;
        String lDayOfMonthStr;
        if (isMonth) {
            //Month需要+1
            lMonthOfYear = args + 1;
            // Values up to 9 get a leading '0'; 10 and above are used as they are.
            if (lMonthOfYear <= 9) {
                lMonthOfYearStr = '0' + Integer.toString(lMonthOfYear);
            } else {
                lMonthOfYearStr = Integer.toString(lMonthOfYear);
            }
            return lMonthOfYearStr;
        } else {
            lDayOfMonth = args;
            // Days get the same padding without any shift, so 7 gives "07".
            if (lDayOfMonth <= 9) {
                lDayOfMonthStr = '0' + Integer.toString(lDayOfMonth);
            } else {
                lDayOfMonthStr = Integer.toString(lDayOfMonth);
            }
            return lDayOfMonthStr;
        }
    }

    /**
     * Parses a yyyy-MM-dd string with Joda and formats it with the display pattern resource in the
     * module's language.
     */
    @NonNull
    private String setSpecifyDate(String pDate, Calendar c) {
        String lDatePattern = getResourceString(R.string.chb_select_date_pattern);
        DateTime lDateTime1 = new DateTime(pDate);
        // The language mode is passed as the locale, so month and day names follow the language
        // setting of the module.
        return lDateTime1.toString(lDatePattern, ClubHouseMvpModule.getInstance().getLanguageMode());
    }
}
