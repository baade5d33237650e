/*
 * Presents a paged list of clubhouse booking records and lets the user cancel one booking. Page
 * loads go through ChbDataManager observables; one Subscription field stops a new loadNext request
 * while one is running, and each response is routed by comparing the requested page with the
 * cache's last page index. Errors pass through shared handlers before a state-code switch decides
 * between an empty view, an end-of-list marker or a failure toast. Cancelling stores the tapped
 * position, asks for confirmation, calls the cancel observable and then reloads from page 1.
 * Display helpers map a record's status code to labels and format its dates with joda-time.
 */
package com.welbelia.clubhousebookingmodule.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.model.bean.CancelBookingResultBean;
import com.welbelia.clubhousebookingmodule.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.view.inter.ChbRecordListView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class ChbRecordListPresenter extends BasePresenter<ChbRecordListView> {
    public static final String DATE_FORMAT_DD_MM_YYYY = "dd/MM/yyyy";
    /**
     * Holds the page request started by loadNext; both loadNext overloads start a request only
     * when this is null or already unsubscribed, so page requests from them never overlap.
     */
    private Subscription mSubscription;
    /**
     * Assigned only in loadNext(long, boolean), so doCancelBooking uses the user captured by the
     * most recent page load.
     */
    private UserInterface mUser;
    /**
     * Set when the user taps cancel and read again when the confirm dialog fires, because the
     * dialog listener takes no position argument.
     */
    private int mPosition;
    /**
     * Compared against RecordListItem.getStatus() in chooseObj8state, chooseObj8state4MasterPiece
     * and isShowCancelBtn.
     */
    public static final int INT_STATUS_BOOKING_SUCCESS = 1;//预约成功
    public static final int INT_STATUS_PAYMENT_SUCCESS = 2;//支付成功
    public static final int INT_STATUS_OVERDUE_PAYMENT = 3;//超时未支付
    public static final int INT_STATUS_CANCELED = 4;//取消
    public static final int INT_STATUS_ABOLISH = 5;//作废
    public static final int INT_STATUS_ABOLISH_NotNeedPayOffline = 2;

    /**
     * A UI refresh always drops the cache and starts again from the first page.
     */
    public void updateUI() {
        reLoad();
    }

    public void loadNext() {
        // Does nothing while a page request is running, so repeated scroll triggers do not queue
        // duplicate requests.
        if (null == mSubscription || mSubscription.isUnsubscribed()) {
            ChbDataManager.ResOrderDataCache lCache = ChbDataManager.getResOrderDataCache();
            final long lOrderListNextPage = lCache.getRecordListNextPageIndex();
            final int lOrderListLastPageIndex = lCache.getRecordListLastPageIndex();
            // Loads only when the cache's next page index is greater than its last page index, and
            // always as a non-forced request.
            if (lOrderListNextPage > lOrderListLastPageIndex) {
                loadNext(lOrderListNextPage, false);
            }
        }
    }

    /**
     * Page 1 is the first page: reLoad requests it, and the error path checks for it. isReReq is
     * passed straight to the data manager.
     */
    public void loadNext(final long page, boolean isReReq) {
        if (null == mSubscription || mSubscription.isUnsubscribed()) {
            mUser = ClubHouseMvpModule.getInstance().getUser();
            if (null == mUser) {
                // Without a user no request is made and the identity-invalid UI is shown with an
                // empty message.
                getView().showIdentityInvalidationUi("");
            } else {
                mSubscription = ChbDataManager.getBookStatusListObservable(mUser, page, isReReq)
                        .subscribe(new Action1<ArrayList<RecordListItem>>() {
                            @Override
                            public void call(ArrayList<RecordListItem> recordListItems) {
                                // The view may have detached before the response arrives, and
                                // every view call below needs an attached view.
                                if (isViewAttached()) {
                                    ChbDataManager.ResOrderDataCache lResOrderDataCache = ChbDataManager.getResOrderDataCache();
                                    // The last page index is read after the emission. When it is 1
                                    // the list is replaced. When it is beyond the requested page,
                                    // an earlier page was re-requested (for example page 2 while 4
                                    // is the last), so only that page is redrawn. Otherwise the
                                    // page is appended.
                                    final int lOrderListPage = lResOrderDataCache.getRecordListLastPageIndex();
                                    if (1 == lOrderListPage) {
                                        getView().updateRv4LoadFirst(recordListItems);
                                    } else if (lOrderListPage > page) {
                                        getView().updateList(page);
                                    } else {
                                        getView().updateRv4More(page, recordListItems);
                                        // A page with fewer than 10 items marks the end of the
                                        // list. For example, page 3 returning 7 items stops
                                        // further loading, while a full page of 10 leaves loading
                                        // open.
                                        if (recordListItems.size() < 10) {
                                            getView().updateRv4ReachEnd();
                                        }
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    ChbDataManager.ResOrderDataCache lResOrderDataCache = ChbDataManager.getResOrderDataCache();
                                    // Any error on the first page, while the last page index is
                                    // also 1, shows the empty-record view. Any other error marks
                                    // the list end, so the load-more trigger stops firing.
                                    if (1 == page && 1 == lResOrderDataCache.getRecordListLastPageIndex()) {
                                        getView().showNonRecordUi();
                                    } else {
                                        getView().updateRv4ReachEnd();
                                    }
                                    // NoSuchElementException is treated as "no data" rather than a
                                    // failure, so no toast is shown for it.
                                    if (throwable instanceof NoSuchElementException) {
                                        if (1 == lResOrderDataCache.getRecordListLastPageIndex()) {
                                            getView().showNonRecordUi();
                                        }
                                    } else if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            // Authority-related state codes are left to this
                                            // helper first; the switch runs only when it returns
                                            // false.
                                            if (!HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    // State code 2003 shows the empty view for the
                                                    // first page instead of the generic failure toast.
                                                    case 2003:
                                                        if (1 == page) getView().showNonRecordUi();
                                                        break;

                                                    default:
                                                        // Any unlisted state code shows the generic failure
                                                        // toast and prints the trace.
                                                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                                        throwable.printStackTrace();
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Errors that carry no request status are only printed
                                            // and never shown to the user.
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * The cache is cleared before the request so that the page-1 response is routed against fresh
     * cache state. The request is forced with isReReq true.
     */
    public void reLoad() {
        ChbDataManager.destroyResDataCache();
        loadNext(1, true);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Clears the shared record cache so a later attach starts empty. It also cancels any
        // running page request so no callback reaches the detached view.
        ChbDataManager.destroyResDataCache();
        if (null != mSubscription && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public void updateListData8RtOrderId(String rtOrderId) {
        // Re-requests only the page that holds this order id, as a forced request. An unknown id
        // is logged and nothing is loaded.
        Long lPageByRtOrderId = ChbDataManager.getResOrderDataCache().getPageByRtOrderId(rtOrderId);
        if (null != lPageByRtOrderId) {
            loadNext(lPageByRtOrderId, true);
        } else {
            L.e(this, "参数错误，rtOrderId = " + rtOrderId + " 不存在，无法进行更新");
        }
    }

    public void cancelRecord8position(int position) {
        // Stored in a field because the confirm listener created below reads it later through
        // doCancelBooking.
        mPosition = position;
        RecordListItem recordListItem = getRecordListItem8Position(mPosition);
        // A position with no record shows no dialog; the lookup returns null instead of throwing.
        if (null != recordListItem) {
            String lTitle = getView().getResourceString(R.string.chb_booking_record_cancel_tip);
            CancelDialogListener lCancelDialogListener = new CancelDialogListener() {
                @Override
                public void onConfirmCancel() {
                    doCancelBooking();
                }
            };
            String lConfirmString = getView().getResourceString(R.string.util_text_yes);
            String lCancelString = getView().getResourceString(R.string.util_text_no);
            getView().showCancelDialogUi(lTitle, lConfirmString, lCancelString, lCancelDialogListener);
        }
    }

    private void doCancelBooking() {
        // Uses whatever record the cache holds at mPosition when the user confirms, not the record
        // seen when the dialog opened.
        final RecordListItem lItem = getRecordListItem8Position(mPosition);
        // The loading dialog is dismissed in both callbacks, but only while the view is attached.
        showLoadingDialog();
        ChbDataManager.cancelBookingObservable(mUser, lItem)
                .subscribe(new Action1<CancelBookingResultBean>() {
                    @Override
                    public void call(CancelBookingResultBean cancelBookingResultBean) {
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            int lResultType = cancelBookingResultBean.getResultType();
                            // Any result type other than 1 is reported as a cancel failure.
                            switch (lResultType) {
                                case 1:
                                    //取消成功
                                    getView().showInfo(getView().getResourceString(R.string.chb_cancel_success));
                                    final long pageIndex = ChbDataManager.getPageIndex4Position(mPosition);
                                    // Reloads from page 1 so the cancelled booking's new status
                                    // and the cancel button state are refreshed.
                                    reLoad();
                                    break;
                                default:
                                    getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                                    break;
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            dismissLoadingDialog();
                            // An empty result is ignored silently; the loading dialog has already
                            // been dismissed above.
                            if (throwable instanceof NoSuchElementException) {
                                // nothing to show
                            } else if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    if (!HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), lRequestStatus)) {
                                        int lStateCode = lRequestStatus.getStateCode();
                                        lRequestStatus.getStateMsg();
                                        // 2001 shows the cancel-failure toast, 2003 is ignored
                                        // without any message, and other codes are only printed.
                                        switch (lStateCode) {
                                            case 2001:
                                                getView().showInfo(getView().getResourceString(R.string.chb_cancel_fail));
                                                break;
                                            case 2003:
                                                break;
                                            default:
                                                throwable.printStackTrace();
                                                break;
                                        }
                                    }
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    @Nullable
    public RecordListItem getRecordListItem8Position(int position) {
        // Any exception from the cache lookup, such as an out-of-range position, is swallowed and
        // null is returned, so every caller must null-check.
        RecordListItem recordListItem = null;
        try {
            recordListItem = ChbDataManager.getResOrderDataCache().getRecordByPosition(position);
        } catch (Exception e) {
        }
        return recordListItem;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public <T> T chooseObj8state(RecordListItem recordListItem, T bookingSuccessObj, T paymentSuccessObj, T overduePaymentObj, T canceledObj, T abolishObj) {
        // Passes abolishObj as the default as well, so unknown statuses get the same value as
        // abolished ones.
        return chooseObj8state(recordListItem, bookingSuccessObj, paymentSuccessObj, overduePaymentObj, canceledObj, abolishObj, abolishObj);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public <T> T chooseObj8state(RecordListItem recordListItem, T bookingSuccessObj, T paymentSuccessObj, T overduePaymentObj, T canceledObj, T abolishObj, T defaultObj) {
        T result;
        // With offline payment, each of the five status codes gets its own value and any other
        // code gets defaultObj. Without it, only status 1 is told apart, and every other code
        // (including unknown ones) gets abolishObj, so defaultObj is never returned. For example,
        // status 2 without offline payment yields abolishObj.
        if (ClubHouseMvpModule.getInstance().isNeedPayOffline()) {
            switch (recordListItem.getStatus()) {
                case INT_STATUS_BOOKING_SUCCESS:
                    result = bookingSuccessObj;
                    break;
                case INT_STATUS_PAYMENT_SUCCESS:
                    result = paymentSuccessObj;
                    break;
                case INT_STATUS_OVERDUE_PAYMENT:
                    result = overduePaymentObj;
                    break;
                case INT_STATUS_CANCELED:
                    result = canceledObj;
                    break;
                case INT_STATUS_ABOLISH:
                    result = abolishObj;
                    break;
                default:
                    result = defaultObj;
                    break;
            }
        } else {
            switch (recordListItem.getStatus()) {
                case INT_STATUS_BOOKING_SUCCESS:
                    result = bookingSuccessObj;
                    break;
                default:
                    result = abolishObj;
                    break;
            }
        }
        return result;
    }

    public String getStatuStr(RecordListItem recordListItem) {
        // The "unknown" label can appear only when offline payment is enabled; otherwise unknown
        // codes show the abolish label.
        @StringRes int lStateResId = chooseObj8state(recordListItem,
                R.string.chb_state_Booking_Success,
                R.string.chb_state_Payment_Success,
                R.string.chb_state_overdue_payment,
                R.string.chb_state_cancel,
                R.string.chb_state_abolish,
                R.string.chb_state_Unknown);
        return getView().getResourceString(lStateResId);
    }

    public String getUsingDateStr(RecordListItem recordListItem) {
        String lDateTimeStr = getView().getResourceString(R.string.chb_use_datetime);
        // The date uses the resource date pattern, while the start and end times always use
        // 24-hour HH:mm.
        String dateStr = new DateTime(recordListItem.getUseDate()).toString(getDateFormat());
        String startTimeStr = new DateTime(recordListItem.getUseStartTime()).toString("HH:mm");
        String endTimeStr = new DateTime(recordListItem.getUseEndTime()).toString("HH:mm");
        // Positional arguments put the time range before the date ("start~end date"), unlike
        // getUsingDateStr4MasterPiece.
        String lUseTimeStr = String.format("%2$s~%3$s %1$s", dateStr, startTimeStr, endTimeStr);
        return String.format(lDateTimeStr, lUseTimeStr);
    }

    public boolean isShowCancelBtn(RecordListItem listItem) {
        boolean lCanCancelBooking = ClubHouseMvpModule.getInstance().isCanCancelBookingOnApp();
        // The cancel button needs both status 1 and the module flag allowing cancellation in the
        // app.
        return INT_STATUS_BOOKING_SUCCESS == listItem.getStatus() && lCanCancelBooking;
    }

    @Nullable
    public String getOperationDateStr(int position) {
        // Returns null when no record exists at the position.
        String result;
        RecordListItem lRecordListItem = getRecordListItem8Position(position);
        if (null == lRecordListItem) {
            result = null;
        } else {
            int lStatus = lRecordListItem.getStatus();
            //noinspection UnnecessaryLocalVariable
            String lPattern = getDateFormat();
            // Statuses that have no operation date (booking success and overdue payment) map to
            // null so the caller can hide the line.
            final String NA = null;
            @StringRes int lDateTimeResId;

            // All three candidate strings are built for every record whatever its status, and only
            // one of them is returned.
            String lPaymentSuccessObj;
            lDateTimeResId = R.string.chb_payment_datetime;
            String lString = getView().getResourceString(lDateTimeResId);
            String lTimeStr = new DateTime(lRecordListItem.getChargeTime()).toString(lPattern);
            lPaymentSuccessObj = String.format(lString, lTimeStr);

            String lCanceledObj;
            lDateTimeResId = R.string.chb_cancel_datetime;
            lString = getView().getResourceString(lDateTimeResId);
            // Cancelled and abolished records both take their time from getAbolishTime.
            lTimeStr = new DateTime(lRecordListItem.getAbolishTime()).toString(lPattern);
            lCanceledObj = String.format(lString, lTimeStr);

            String lAbolishObj;
            lDateTimeResId = R.string.chb_abolish_datetime;
            lString = getView().getResourceString(lDateTimeResId);
            lTimeStr = new DateTime(lRecordListItem.getAbolishTime()).toString(lPattern);
            lAbolishObj = String.format(lString, lTimeStr);

            // Unknown statuses give an empty string rather than null. Without offline payment,
            // status 1 gives null and every other status gives the abolish string.
            result = chooseObj8state(lRecordListItem, NA, lPaymentSuccessObj, NA, lCanceledObj, lAbolishObj, "");
        }
        return result;
    }

    public String getBookTimeStr(int position) {
        String result;
        RecordListItem lRecordListItem = getRecordListItem8Position(position);
        if (null == lRecordListItem) {
            result = null;
        } else {
            int lDateTimeResId = R.string.chb_book_datetime;
            String lString = getView().getResourceString(lDateTimeResId);
            String lBookTime = lRecordListItem.getBookTime();
            // The booking time adds " HH:mm" to the resource date pattern.
            String lBookTimeStr = new DateTime(lBookTime).toString(getDateFormat() + " HH:mm");
            result = String.format(lString, lBookTimeStr);
        }
        return result;
    }

    @NonNull
    private String getDateFormat() {
        // The date pattern comes from a string resource, so it can differ between resource
        // configurations.
        return getResourceString(R.string.chb_date_time_pattern);
    }

    @NonNull
    private String getPaymentDateFormat() {
        // Used only for the payment tip, which has its own pattern resource.
        return getResourceString(R.string.chb_payment_date_time_pattern);
    }

    /**
     * Returns null when no record exists at the position; otherwise formats the charge time into
     * the booking-charge tip.
     */
    public String getPaymentTipStr(int position) {
        String result;
        RecordListItem lRecordListItem = getRecordListItem8Position(position);
        if (null == lRecordListItem) {
            result = null;
        } else {
            String lString = getView().getResourceString(R.string.chb_tip_for_booking_charge);
            DateTime lDateTime = new DateTime(lRecordListItem.getChargeTime());
            result = String.format(lString, lDateTime.toString(getPaymentDateFormat()));
        }
        return result;
    }

    public String getPositionStr(int position) {
        // Converts to one-based numbering, pads to two digits and caps the result. Position 0
        // gives "01", 9 gives "10", 98 gives "99" and 99 gives "99+".
        int lI = position + 1;
        if (lI < 10) {
            return "0" + lI;
        } else if(lI > 99) {
            return "99+";
        } else {
            return String.valueOf(lI);
        }
    }

    public interface CancelDialogListener {
        /**
         * Called only when the user confirms the cancel dialog; a declined dialog never reaches
         * doCancelBooking.
         */
        void onConfirmCancel();
    }

    // Statuses 1 and 2 count as success, 3 as overdue payment, everything else as abolished
    public <T> T chooseObj8state4MasterPiece(RecordListItem recordListItem, T successObj, T overduePaymentObj, T abolishObj) {
        T result;
        // Unlike chooseObj8state, this mapping ignores the offline-payment flag.
        switch (recordListItem.getStatus()) {
            case INT_STATUS_BOOKING_SUCCESS:
            case INT_STATUS_PAYMENT_SUCCESS:
                result = successObj;
                break;
            case INT_STATUS_OVERDUE_PAYMENT:
                result = overduePaymentObj;
                break;
            default:
                result = abolishObj;
                break;
        }
        return result;
    }

    public String getUsingDateStr4MasterPiece(RecordListItem recordListItem) {
        // All three branches pass the same resource, so the label does not change with status.
        @StringRes int lDateTimeStrResId = chooseObj8state4MasterPiece(recordListItem,
                R.string.chb_use_datetime,
                R.string.chb_use_datetime,
                R.string.chb_use_datetime);
        String lDateTimeStr = getView().getResourceString(lDateTimeStrResId);
        String dateStr = new DateTime(recordListItem.getUseDate()).toString(getDateFormat());
        String startTimeStr = new DateTime(recordListItem.getUseStartTime()).toString("HH:mm");
        String endTimeStr = new DateTime(recordListItem.getUseEndTime()).toString("HH:mm");
        // Puts the date before the time range, unlike getUsingDateStr.
        String lDateTimeFormatStr = String.format("%1$s %2$s~%3$s", dateStr, startTimeStr, endTimeStr);
        return String.format(lDateTimeStr, lDateTimeFormatStr);
    }
}
