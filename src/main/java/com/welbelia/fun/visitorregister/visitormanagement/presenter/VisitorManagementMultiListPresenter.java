/*
 * Loads a paged list of visitor entries for one status id and tells the view which loading, list,
 * empty or failure state to show. Pages are requested from the static data model in
 * VisitorManagementDataManager, and its multi-page cache is the only place the loaded entries are
 * kept. The adapter-facing getters read from that cache, so every presenter instance sees the same
 * data. Each request first goes through the view's login action to get a user, puts that user on a
 * new request arg, and then subscribes to the model's observable for the wanted page. The
 * mSubscription field gates loading: while a request is running, further page requests are
 * ignored, and detaching the view cancels the request.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataModel.VisitorManagementMultiPageBuzObjCache;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface.GetVisitorManagementMultiListArg;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class VisitorManagementMultiListPresenter
    extends BasePresenter <VisitorManagementMultiListView> {

    /**
     * Fixed for the life of the presenter and copied into every GetVisitorManagementMultiListArg
     * built by getVisitorManagementList8Page.
     */
    private String mVisitorManagementStatusId;
    /**
     * Null or unsubscribed means no page request is running, and checkRefresh and
     * getVisitorManagementList8Page only start work in that state.
     */
    private Subscription mSubscription;

    public VisitorManagementMultiListPresenter(
        String visitormanagementStatusId) {
        super();
        mVisitorManagementStatusId = visitormanagementStatusId;
    }

    /**
     * Reloads only when no request is running and the cache is empty. With a request in flight or
     * cached rows present it does nothing, so calling it repeatedly does not refetch.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            VisitorManagementMultiPageBuzObjCache
                lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
            boolean lEmpty = lVisitorManagementMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Unlike getVisitorManagementList8Page, this calls getView() without checking isViewAttached,
     * so a view must be attached when it is called.
     */
    public void reLoadFirstPage() {
        // The cache is cleared before the list UI is shown and page 1 is requested. That empties
        // the list and makes the next load take the background-loading path. A running request
        // is cancelled first so page 1 is not dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        VisitorManagementDataManager.sVisitorManagementDataModel
            .destroyBuzObjMultiCache();
        getView().showVisitorManagementListUi();
        loadFirstPage();
    }

    /**
     * Page numbering starts at 1 here. Later page numbers come from the cache in loadNextPage.
     */
    private void loadFirstPage() {
        getVisitorManagementList8Page(1);
    }

    /**
     * At the end of the list this does nothing. If a request is still running,
     * getVisitorManagementList8Page drops the call, so two quick scroll triggers produce one
     * request.
     */
    public void loadNextPage() {
        VisitorManagementMultiPageBuzObjCache
            lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
        if (!lVisitorManagementMultiPageCache.isReachEnd()) {
            // The Integer is unboxed into the int parameter, so the cache must return a non-null
            // page number whenever it is not at the end.
            Integer lNextPage = lVisitorManagementMultiPageCache
                .getNextPagination();
            getVisitorManagementList8Page(lNextPage);
        }
    }

    /**
     * Ignored when the view is detached or a request is running. Otherwise it sets the loading
     * state, obtains the user, requests the page and maps the outcome onto the view's states.
     */
    public void getVisitorManagementList8Page(final int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                VisitorManagementMultiPageBuzObjCache
                    lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
                // True only while the cache holds nothing, so the first page gets the background
                // loading UI and later pages do not.
                boolean lIsShowBgLoadingUi = lVisitorManagementMultiPageCache
                    .isEmpty();
                getView().showLoadingVisitorManagementListUi(lIsShowBgLoadingUi,
                    true, false);

                // A new arg is built for each call and captured by the flatMap below, which fills
                // in the user once the login action emits one.
                final GetVisitorManagementMultiListArg lArg = new GetVisitorManagementMultiListArg(
                    mVisitorManagementStatusId);

                // The model observable is created only after a user arrives, so no page request is
                // sent until the login action emits.
                mSubscription = getView().showUserLoginUiAction().flatMap(
                    new Func1 <UserInterface, Observable <
                        List <VisitorManagementBean> >>() {
                        @Override
                        public Observable <List <VisitorManagementBean> > call(
                            UserInterface userInterface) {
                            lArg.setUser(userInterface);
                            return VisitorManagementDataManager.sVisitorManagementDataModel.getBuzObjMultiListObservable(
                                page, lArg).Observable();

                        }
                    }).subscribe(new Action1 <List <VisitorManagementBean> >() {
                    @Override
                    public void call(
                        List <VisitorManagementBean> visitormanagementBeans) {
                        // The view may have detached while the request ran, so every callback
                        // checks again before touching it.
                        if (isViewAttached()) {
                            getView().showLoadingVisitorManagementListUi(false,
                                false, false);
                            // The emitted list is not used here. The view is redrawn from the
                            // cache, which the getters below read.
                            getView().showVisitorManagementListUi();
                        }
                    }
                }, new Action1 <Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Exceptions the common utility handles (it returns true) end with the
                            // list shown as failed, and no further checks are made.
                            boolean
                                lCommonExDeal = ModelSourceExceptionUtils.dealCommonException(
                                throwable, getView());
                            if (lCommonExDeal) {
                                getView().showLoadingVisitorManagementListUi(
                                    false, false, false);
                                getView().showFailVisitorManagementListUi();
                            } else {
                                VisitorManagementMultiPageBuzObjCache
                                    lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();

                                // NoSuchElementException clears loading with the third flag set.
                                // The empty UI is shown only if nothing is cached, so when a later
                                // page runs dry the existing rows stay visible.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showLoadingVisitorManagementListUi(
                                        false, false, true);
                                    if (lVisitorManagementMultiPageCache
                                        .isEmpty()) {
                                        getView().showEmptyVisitorManagementListUi();
                                    }
                                } else if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException
                                        lErrorCodeException = (ErrorCodeException) throwable;

                                    RequestStatus
                                        lRequestStatus = lErrorCodeException
                                        .getRequestStatus();

                                    // When the bad-authority utility handles the status it returns
                                    // true, and only the loading indicator is cleared.
                                    boolean
                                        lDealErrorCodeNeedViewResult = CommonBadAuthorityErrorCodeViewUtils
                                        .dealErrorCodeNeedView(
                                            (UserBadAuthorityView) getView(),
                                            lRequestStatus);
                                    if (!lDealErrorCodeNeedViewResult) {
                                        int
                                            lStateCode = lRequestStatus.getStateCode();
                                        String
                                            lStateMsg = lRequestStatus.getStateMsg();
                                        switch (lStateCode) {
                                            // State code 2003 gets exactly the same handling as
                                            // NoSuchElementException above.
                                            case 2003:
                                                getView()
                                                    .showLoadingVisitorManagementListUi(
                                                        false, false, true);
                                                if (lVisitorManagementMultiPageCache
                                                    .isEmpty()) {
                                                    getView()
                                                        .showEmptyVisitorManagementListUi();
                                                }
                                                break;
                                            // Any other state code shows the failure UI together
                                            // with the server's state message.
                                            default:
                                                getView()
                                                    .showLoadingVisitorManagementListUi(
                                                        false, false, false);
                                                getView()
                                                    .showFailVisitorManagementListUi();
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    } else {
                                        getView().showLoadingVisitorManagementListUi(
                                            false, false, false);
                                    }
                                } else {
                                    // Any remaining throwable gets the failure UI, a generic
                                    // failed-to-get-data toast and a printed stack trace.
                                    getView().showLoadingVisitorManagementListUi(
                                        false, false, false);
                                    getView().showFailVisitorManagementListUi();
                                    showInfo(
                                        R.string.util_toast_failed_get_data);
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
     * Cancelling here also leaves mSubscription idle, so a later attach can start a new load at
     * once.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Returns the cache's list object as the cache provides it.
     */
    public List <VisitorManagementBean> getVisitorManagementBeanList() {
        VisitorManagementMultiPageBuzObjCache
            lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
        return lVisitorManagementMultiPageCache.getPageBuzObjList();
    }

    /**
     * The position lookup is delegated to the cache. selectVisitorManagement treats a null result
     * as nothing to select.
     */
    public VisitorManagementBean getVisitorManagementBean8Position(
        int position) {
        VisitorManagementMultiPageBuzObjCache
            lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
        return lVisitorManagementMultiPageCache.getPageBuzObj8Position(
            position);
    }

    /**
     * Does nothing for a position with no bean. Otherwise it passes the bean to the view.
     */
    public void selectVisitorManagement(int position) {
        VisitorManagementBean
            lVisitorManagementBean8Position = getVisitorManagementBean8Position(
            position);
        if (lVisitorManagementBean8Position != null) {
            getView().showSelectedVisitorManagementUiAction(
                lVisitorManagementBean8Position);
        }

    }

    /**
     * Reads the size straight from the cache, so it changes as soon as the model stores or clears
     * entries.
     */
    public int getVisitorManagementListSize() {
        VisitorManagementMultiPageBuzObjCache
            lVisitorManagementMultiPageCache = VisitorManagementDataManager.sVisitorManagementDataModel.getVisitorManagementMultiPageCache();
        return lVisitorManagementMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * Clears the cache without cancelling a running request or updating the view. The next
     * checkRefresh while idle will then reload page 1.
     */
    public void clearCache() {
        VisitorManagementDataManager.sVisitorManagementDataModel
            .destroyBuzObjMultiCache();
    }


}
