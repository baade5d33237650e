/*
 * Shows a paged list of handover bookings for one status and search type, limited to a day range
 * when the search type is 1. Pages are requested through HoaRecordDataModel, and the items the
 * view shows are read back from the model's multi-page cache through getRepairBeanList,
 * getRepairBean8Position and getRepairBeanListSize. The presenter itself holds no list. The single
 * mSubscription acts as a lock: page requests are ignored while one is running, and
 * reLoadFirstPage cancels it and clears the cache to start again from page 1. Attach and detach
 * are passed on to a HoaArrivePresenter built with the same user credentials.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaRecordMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class HoaRecordMultiListPresenter extends BasePresenter<HoaRecordMultiListView> {

    private HoaArrivePresenter mHoaArrivePresenter;
    private HoaRecordDataModel mHoaRecordDataModel;
    private HoaUserInterface mHoaUserInterface;
    /**
     * Sent with every list request; a search type of 1 also sends the time range.
     */
    private int mStatus;
    private int mSearchType;
    /**
     * Range bounds are stored as Joda ISO strings in the default time zone. By default they cover
     * today: 00:00:00.000 to 23:59:59.059, since the last withTime argument is milliseconds.
     */
    private String mStartTime;
    private String mEndTime;

    /**
     * hoaUserInterface must be non-null; its id and token are read here and on every request.
     */
    public HoaRecordMultiListPresenter(HoaUserInterface hoaUserInterface, int
            status, int searchType) {
        mHoaUserInterface = hoaUserInterface;
        mStatus = status;
        mSearchType = searchType;

        mStartTime = DateTime.now().withTime(0, 0, 0, 0).toString();
        mEndTime = DateTime.now().withTime(23, 59, 59, 59).toString();

        mHoaArrivePresenter = new HoaArrivePresenter(hoaUserInterface.getUserId(), hoaUserInterface.getUserToken());
        mHoaRecordDataModel = new HoaRecordDataModel();
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    /**
     * Normalised to the start of the given day; the new bound is used on the next request and does
     * not trigger a reload.
     */
    public void setStartTime(DateTime startTime) {
        this.mStartTime = startTime.withTime(0, 0, 0, 0).toString();
    }

    /**
     * Normalised to 23:59:59.059 of the given day, as in the constructor.
     */
    public void setEndTime(DateTime endTime) {
        this.mEndTime = endTime.withTime(23, 59, 59, 59).toString();
    }

    /**
     * Parses the stored ISO string back into a DateTime, for example to preset a date picker.
     */
    public DateTime getStartDateTime(){
        return new DateTime(mStartTime);
    }

    public DateTime getEndDateTime(){
        return new DateTime(mEndTime);
    }

    public HoaArrivePresenter getHoaArrivePresenter() {
        return mHoaArrivePresenter;
    }

    @Override
    public void attachView(HoaRecordMultiListView view) {
        mHoaArrivePresenter.attachView(view);
        super.attachView(view);
    }

    /**
     * Reloads only when nothing is loading and no page is cached, so repeated calls do nothing
     * once data exists or a load is running.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache =
                    getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
            boolean lEmpty = lRepairMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Cancels first because getRepairList8Page refuses to start while a subscription is active;
     * the cache is then cleared so page 1 begins a new list rather than adding to the old one.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getHoaRecordDataModel().destroyBuzObjMultiCache();
        getView().showRepairListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getRepairList8Page(1);
    }

    /**
     * Does nothing once the cache reports the end; the page number comes from the cache, and the
     * call is dropped if a load is already running.
     */
    public void loadNextPage() {
        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache =
                getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
        if (!lRepairMultiPageCache.isReachEnd()) {
            Integer lNextPage = lRepairMultiPageCache.getNextPagination();
            getRepairList8Page(lNextPage);
        }
    }

    /**
     * Pages are 1-based, as loadFirstPage passes 1. The first loading flag is true only while the
     * cache is empty, so the first load and later pages get different loading UI.
     */
    public void getRepairList8Page(int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache =
                        getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
                boolean lIsShowBgLoadingUi = lRepairMultiPageCache.isEmpty();
                getView().showLoadingRepairListUi(lIsShowBgLoadingUi, true, false);
                String lUserId = mHoaUserInterface.getUserId();
                String lUserToken = mHoaUserInterface.getUserToken();
                HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg lArg =
                        new HandoverAppointmentServerInterface.GetHandoverHouseBookedListArg(
                                lUserId, lUserToken, mStatus, mSearchType);
                // Only search type 1 sends the date range; other types send no range.
                if (1 == mSearchType) {
                    lArg.setStartTime(mStartTime);
                    lArg.setEndTime(mEndTime);
                }

                mSubscription = getHoaRecordDataModel().getBuzObjMultiListObservable(page, lArg)
                        .setMode(ModelSource.MODE_N)
                        .Observable()
                        .subscribe(new Action1<List<HandoverAppointmentRecord>>() {
                            @Override
                            public void call(List<HandoverAppointmentRecord> handoverAppointmentRecordList) {
                                // The received list is not passed to the view; the view's data
                                // comes from the getters below, which read the model's multi-page
                                // cache.
                                if (isViewAttached()) {
                                    getView().showLoadingRepairListUi(false, false, false);
                                    getView().showRepairListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached()) {
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                        getView().showLoadingRepairListUi(false, false, false);
                                        getView().showFailRepairListUi();
                                    } else {
                                        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache =
                                                getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();

                                        // A NoSuchElementException and state code 2003 are handled
                                        // alike: the third loading flag is set, and the empty UI
                                        // appears only if nothing is cached, so already loaded
                                        // pages stay visible. For example, if page 3 returns
                                        // nothing, pages 1 and 2 remain.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingRepairListUi(false, false, true);
                                            if (lRepairMultiPageCache.isEmpty()) {
                                                getView().showEmptyRepairListUi();
                                            }
                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            switch (lStateCode) {
                                                case 2003:
                                                    getView().showLoadingRepairListUi(false, false, true);
                                                    if (lRepairMultiPageCache.isEmpty()) {
                                                        getView().showEmptyRepairListUi();
                                                    }
                                                    break;
                                                // Any other state code shows the failure UI and the
                                                // server's message.
                                                default:
                                                    getView().showLoadingRepairListUi(false, false, false);
                                                    getView().showFailRepairListUi();
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        } else {
                                            // A throwable that is neither common, empty nor
                                            // ErrorCodeException gets the failure UI and a generic
                                            // toast.
                                            getView().showLoadingRepairListUi(false, false, false);
                                            getView().showFailRepairListUi();
                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    private HoaRecordDataModel getHoaRecordDataModel() {
        return mHoaRecordDataModel;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mHoaArrivePresenter.detachView(retainInstance);
        // Cancels an in-flight page request so its callbacks do not outlive the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    private Subscription mSubscription;

    public List<HandoverAppointmentRecord> getRepairBeanList() {
        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObjList();
    }

    public HandoverAppointmentRecord getRepairBean8Position(int position) {
        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Positions for which the cache returns null are ignored.
     */
    public void selectRepair(int position) {
        HandoverAppointmentRecord lHandoverAppointmentRecord8Position = getRepairBean8Position(position);

        if (lHandoverAppointmentRecord8Position != null) {
            getView().showSelectedRepairUiAction(lHandoverAppointmentRecord8Position);
        }
    }

    public int getRepairBeanListSize() {
        HoaRecordDataModel.HoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getHoaRecordDataModel().getHoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Clears cached pages without cancelling a running request or refreshing the view.
     */
    public void clearCache() {
        getHoaRecordDataModel().destroyBuzObjMultiCache();
    }
}
