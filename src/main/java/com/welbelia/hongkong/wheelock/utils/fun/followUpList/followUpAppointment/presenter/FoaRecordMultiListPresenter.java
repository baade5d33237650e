/*
 * Loads a paged list of follow-up appointment records for one user, a status and a search type,
 * and maps each load's outcome onto list, loading, empty or failure states of the view. Records
 * live in the page cache of mFoaRecordDataModel, so the view reads them through getRepairBeanList,
 * getRepairBeanListSize and getRepairBean8Position rather than from the request's result. Only one
 * page request may run at a time: mSubscription guards it, reLoadFirstPage cancels it, and
 * detachView cancels it. A date range is sent only for search type 1, and the FoaArrivePresenter
 * is attached and detached with this presenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaRecordDataModel;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaRecord;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaRecordMultiListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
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

public class FoaRecordMultiListPresenter extends BasePresenter<FoaRecordMultiListView> {

    /**
     * Supplies the user id and token for every page request and for the FoaArrivePresenter.
     */
    private FulUserInterface mFulUserInterface;
    private FoaArrivePresenter mFoaArrivePresenter;
    /**
     * The page request that is running, if any. While it is non-null and not unsubscribed,
     * getRepairList8Page returns without loading and checkRefresh does nothing.
     */
    private Subscription mSubscription;
    /**
     * Owns the multi-page cache that the loading, selection and size methods all read. clearCache
     * and reLoadFirstPage empty it.
     */
    private FoaRecordDataModel mFoaRecordDataModel;
    private int mStatus;
    private int mSearchType;
    /**
     * Both bounds are stored as Joda ISO strings and are sent to the server only when mSearchType
     * is 1.
     */
    private String mStartTime;
    private String mEndTime;

    public FoaRecordMultiListPresenter(FulUserInterface fulUserInterface, int status, int searchType) {
        mFulUserInterface = fulUserInterface;
        mStatus = status;
        mSearchType = searchType;
        // The default range is today, from 00:00:00.000 to 23:59:59.059 (the last argument of
        // withTime is milliseconds).
        mStartTime = DateTime.now().withTime(0, 0, 0, 0).toString();
        mEndTime = DateTime.now().withTime(23, 59, 59, 59).toString();
        mFoaArrivePresenter = new FoaArrivePresenter(fulUserInterface.getUserId(), fulUserInterface.getUserToken());
        mFoaRecordDataModel = new FoaRecordDataModel();
    }

    public void setSearchType(int searchType){
        mSearchType = searchType;
    }

    public String getStartTime(){
        return mStartTime;
    }

    public String getEndTime(){
        return mEndTime;
    }

    /**
     * The time part of the argument is dropped and replaced by midnight, so only its day counts.
     */
    public void setStartTime(DateTime startTime){
        mStartTime = startTime.withTime(0, 0, 0, 0).toString();
    }

    /**
     * Moves the time to 23:59:59.059 of the given day, so a range picked as one day still covers
     * that whole day.
     */
    public void setEndTime(DateTime endTime){
        mEndTime = endTime.withTime(23, 59, 59, 59).toString();
    }



    /**
     * Parses the stored ISO string again, returning a new DateTime on each call.
     */
    public DateTime getStartDateTime(){
        return new DateTime(mStartTime);
    }

    public DateTime getEndDateTime(){
        return new DateTime(mEndTime);
    }

    public FoaArrivePresenter getFoaArrivePresenter() {
        return mFoaArrivePresenter;
    }

    /**
     * The sub-presenter shares this view and is attached before the base attach.
     */
    @Override
    public void attachView(FoaRecordMultiListView view) {
        mFoaArrivePresenter.attachView(view);
        super.attachView(view);
    }



    /**
     * Loads page 1 only when no request is running and the cache holds nothing. Otherwise the
     * pages already cached are kept.
     */
    public void checkRefresh() {
        if(mSubscription == null || mSubscription.isUnsubscribed()) {
            FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
            final boolean lEmpty = lRepairMultiPageCache.isEmpty();
            if(lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * The running request is cancelled first; otherwise getRepairList8Page would see it and return
     * without loading. The cache is then cleared, so page 1 starts a fresh list.
     */
    public void reLoadFirstPage() {
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getFoaRecordDataModel().destroyBuzObjMultiCache();
        getView().showRepairListUi();
        loadFirstPage();
    }


    private void loadFirstPage() {
        // Pages are numbered from 1.
        final int lPage = 1;
        getRepairList8Page(lPage);
    }


    /**
     * Does nothing once the cache reports it has reached the end. The next page number comes from
     * the cache.
     */
    public void loadNextPage() {

        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
        if(!lRepairMultiPageCache.isReachEnd()) {
            Integer lNextPage = lRepairMultiPageCache.getNextPagination();
            getRepairList8Page(lNextPage);
        }
    }

    /**
     * Sends one page request and stores its Subscription in mSubscription. It returns without
     * doing anything when no view is attached or when a request is still running.
     */
    public void getRepairList8Page(final int page) {
        if(!isViewAttached())
            return;

        //1.检查是否在执行网络更新
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            return; //直接放弃下面的运算直接可以返回了
        }

        final FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
        // The first loading flag is true only when nothing is cached yet, which is the case for a
        // first load.
        boolean lIsShowBgLoadingUi = lRepairMultiPageCache.isEmpty();
        getView().showLoadingRepairListUi(lIsShowBgLoadingUi, true, false);

        final String lUserId = mFulUserInterface.getUserId();
        final String lUserToken = mFulUserInterface.getUserToken();
        // Status and search type are always sent. The date range is added only for search type 1.
        final FoaServerInterface.GetHandoverHouseBookedListArg lArg = new FoaServerInterface.GetHandoverHouseBookedListArg(lUserId, lUserToken, mStatus, mSearchType);
        if(1 == mSearchType) {
            lArg.setStartTime(mStartTime);
            lArg.setEndTime(mEndTime);
        }

        // The emitted list is not used here. After success the view only redraws its list, which
        // it reads through the cache accessors below.
        mSubscription = getFoaRecordDataModel().getBuzObjMultiListObservable(page, lArg)
                .setMode(ModelSource.MODE_N)
                .Observable()
                .subscribe(new Action1<List<FoaRecord>>() {
                    @Override
                    public void call(List<FoaRecord> FoaRecord) {

                        // The request can finish after the view detaches, so each callback checks
                        // attachment before touching the view.
                        if(isViewAttached()) {
                            getView().showLoadingRepairListUi(false, false, false);
                            getView().showRepairListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        if(isViewAttached()) {
                            // When the shared helper reports it has handled the error, the list
                            // only switches to its failure state.
                            if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                getView().showLoadingRepairListUi(false, false, false);
                                getView().showFailRepairListUi();
                            } else {
                                FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();

                                //DATA EXPCEITON AND SERVER RESULT EXCEPTION
                                if(throwable instanceof NoSuchElementException) {
                                    getView().showLoadingRepairListUi(false, false, true);
                                    if(lRepairMultiPageCache.isEmpty()) {
                                        getView().showEmptyRepairListUi();
                                    }
                                } else if (throwable instanceof ErrorCodeException){
                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        // Code 2003 is handled the same way as
                                        // NoSuchElementException.
                                        case 2003: //当最后一条没有数据的，
                                            getView().showLoadingRepairListUi(false, false, true);
                                            if(lRepairMultiPageCache.isEmpty())
                                                getView().showEmptyRepairListUi();
                                            break;
                                        default:
                                            // Any other state code shows the failure state plus
                                            // the server's own message.
                                            getView().showFailRepairListUi();
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                } else {
                                    // An unrecognised error shows the failure state and a generic
                                    // toast, and prints its stack trace.
                                    getView().showFailRepairListUi();
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });
    }

    private FoaRecordDataModel getFoaRecordDataModel() {
        return mFoaRecordDataModel;
    }

    /**
     * Cancelling the running request here stops its callbacks from reaching a detached view.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mFoaArrivePresenter.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    public List<FoaRecord> getRepairBeanList() {
        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObjList();
    }


    /**
     * Returns whatever the cache returns for the position. selectRepair checks it for null before
     * using it.
     */
    public FoaRecord getRepairBean8Position(int position) {
        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObj8Position(position);
    }

    /**
     * Passes the record to the view only when the cache finds one at that position.
     */
    public void selectRepair(int position) {
        FoaRecord lFoaRecord8Position = getRepairBean8Position(position);
        if(lFoaRecord8Position != null) {
            getView().showSelectedRepairUiAction(lFoaRecord8Position);
        }
    }

    public int getRepairBeanListSize() {
        FoaRecordDataModel.FoaRecordMultiPageBuzObjCache lRepairMultiPageCache = getFoaRecordDataModel().getFoaRecordMultiPageBuzObjCache();
        return lRepairMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * Empties the cache but leaves any running request alone, unlike reLoadFirstPage.
     */
    public void clearCache() {
        getFoaRecordDataModel().destroyBuzObjMultiCache();
    }
}
