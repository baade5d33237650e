/*
 * Drives the paged inbox list screen. getInboxMsgList8Page asks the view for the logged-in user,
 * requests one page from the shared InboxMsgDataModel, and then tells the view which of the
 * loading, list, empty or fail states to show. No page list is held here: every read and every
 * check mark goes through getCache, so the presenter and the view always see what the model has
 * stored. mSubscription is the single load in flight, and isLoading gates checkRefresh,
 * reLoadFirstPage and loadNextPage on it. Edition mode only changes the check flags on the cached
 * beans, and getTargetIdListStr then joins the checked ids for InboxMsgOperationPresenter.
 */
package com.welbelia.fun.inboxMsg.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataManager;
import com.welbelia.fun.inboxMsg.model.InboxMsgDataModel;
import com.welbelia.fun.inboxMsg.model.InboxMsgServerInterface;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgMultiListView;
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

/**
 * The user's inbox, page by page, kept in InboxMsgDataManager's model. At most one load runs at a
 * time. In edition mode the user checks messages, and getTargetIdListStr gives the checked ids
 * for delete or mark read.
 */
public class InboxMsgMultiListPresenter extends BasePresenter<InboxMsgMultiListView> {

    /**
     * State code of an empty result.
     */
    public static final int STATE_CODE_NO_DATA = 2003;

    /**
     * The inbox the list belongs to, as given by the page.
     */
    private final String mInboxMsgClassId;
    /**
     * True while the user is checking messages. Only setInEditionMode changes it, and turning it
     * off clears every check flag.
     */
    private boolean mInEditionMode;
    /**
     * The running page load, or the last one that finished. It is replaced on every load and
     * unsubscribed in detachView.
     */
    private Subscription mSubscription;

    public InboxMsgMultiListPresenter(String inboxMsgClassId) {
        mInboxMsgClassId = inboxMsgClassId;
    }

    public String getInboxMsgClassId() {
        return mInboxMsgClassId;
    }

    /**
     * The model is a static one held by InboxMsgDataManager. The list it keeps is therefore shared
     * with every other user of that model and outlives this presenter.
     */
    private InboxMsgDataModel getInboxMsgDataModel() {
        return InboxMsgDataManager.sInboxMsgDataModel;
    }

    private InboxMsgDataModel.InboxMsgMultiPageBuzObjCache getCache() {
        return getInboxMsgDataModel().getInboxMsgMultiPageCache();
    }

    /**
     * In RxJava 1 a subscription reads as unsubscribed once its observer has received completion
     * or an error. This turns false as soon as a load ends, and it is also false before the first
     * load, while the field is still null.
     */
    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    /**
     * Loads the first page only when nothing is shown and nothing is loading, e.g. back on the
     * page after the list was emptied.
     */
    public void checkRefresh() {
        if (!isLoading() && getCache().isEmpty()) {
            reLoadFirstPage();
        }
    }

    /**
     * Drops the pages kept and loads the first one again.
     */
    public void reLoadFirstPage() {
        if (isViewAttached() && !isLoading()) {
            // Dropping the old pages first leaves the cache empty. The load below then shows the
            // background loading state rather than the one drawn over the list.
            getInboxMsgDataModel().destroyBuzObjMultiCache();
            getView().showInboxMsgListUi();
            getInboxMsgList8Page(1);
        }
    }

    /**
     * Nothing is asked for once the last page has been reached.
     */
    public void loadNextPage() {
        InboxMsgDataModel.InboxMsgMultiPageBuzObjCache lCache = getCache();
        if (!lCache.isReachEnd()) {
            // getNextPagination comes from the cache, so the page number follows what the model
            // has stored, not a counter kept here.
            getInboxMsgList8Page(lCache.getNextPagination());
        }
    }

    private void getInboxMsgList8Page(final int page) {
        // The guard is repeated because loadNextPage calls in without it. A second scroll while a
        // page is loading is ignored, not queued.
        if (!isViewAttached() || isLoading()) {
            return;
        }
        // True only for the first page after a reload or before anything has arrived. For example,
        // with 20 messages already shown, a next-page load gets the over-the-list spinner instead.
        boolean lIsShowBgLoadingUi = getCache().isEmpty();
        getView().showLoadingInboxMsgListUi(lIsShowBgLoadingUi, true, false);
        // One argument object per load. The user is only known once the login observable emits, so
        // the object is filled inside flatMap.
        final InboxMsgServerInterface.GetInboxMsgMultiListArg lArg = new InboxMsgServerInterface.GetInboxMsgMultiListArg();
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<InboxMsgBean>>>() {
                    @Override
                    public Observable<List<InboxMsgBean>> call(UserInterface userInterface) {
                        lArg.setUser(userInterface);
                        // Returns the request for the given page. The list it emits is not used
                        // here, because the view reads the messages back through the cache.
                        return getInboxMsgDataModel().getBuzObjMultiListObservable(page, lArg).Observable();
                    }
                })
                .subscribe(new Action1<List<InboxMsgBean>>() {
                    @Override
                    public void call(List<InboxMsgBean> inboxMsgBeans) {
                        // The view may have been detached while the request ran, and getView would
                        // then have nothing to draw on.
                        if (isViewAttached()) {
                            getView().showLoadingInboxMsgListUi(false, false, false);
                            getView().showInboxMsgListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common failures are tried first: dealCommonException handles them
                        // against the view and returns true. The specific types below are checked
                        // only when it returns false.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingInboxMsgListUi(false, false, false);
                            getView().showFailInboxMsgListUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // No (more) messages: the end of the list.
                            showReachEnd();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // An authority or login error code is handled by the view helper. Only
                            // the loading state is cleared, with no fail screen and no toast.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                getView().showLoadingInboxMsgListUi(false, false, false);
                            } else if (lRequestStatus.getStateCode() == STATE_CODE_NO_DATA) {
                                showReachEnd();
                            } else {
                                getView().showLoadingInboxMsgListUi(false, false, false);
                                getView().showFailInboxMsgListUi();
                                showInfo(lRequestStatus.getStateMsg());
                            }
                        } else {
                            getView().showLoadingInboxMsgListUi(false, false, false);
                            getView().showFailInboxMsgListUi();
                            showInfo(com.welbelia.utils.R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The empty page shows only when no message is shown at all.
     */
    private void showReachEnd() {
        // The third flag marks the end of the list. The empty screen is added only when the cache
        // holds no message, so an end reached after page 2 keeps the list visible.
        getView().showLoadingInboxMsgListUi(false, false, true);
        if (getCache().isEmpty()) {
            getView().showEmptyInboxMsgListUi();
        }
    }

    public boolean isInEditionMode() {
        return mInEditionMode;
    }

    /**
     * Leaving edition mode drops the check marks.
     */
    public void setInEditionMode(boolean inEditionMode) {
        mInEditionMode = inEditionMode;
        if (!inEditionMode) {
            // Clears the flags on every cached bean, not only the visible ones, so a later
            // getTargetIdListStr starts with no target.
            for (InboxMsgBean lBean : getCache().getPageBuzObjList()) {
                lBean.setCheckInEditionMode(false);
            }
        }
    }

    /**
     * Ids of the checked messages, comma separated ("12,15"); empty when none is checked.
     */
    public String getTargetIdListStr() {
        // Walks the cached beans in list order and puts a comma before every id but the first. For
        // example, beans 12 (checked), 13 (not checked) and 15 (checked) give "12,15".
        StringBuilder lIds = new StringBuilder();
        for (InboxMsgBean lBean : getCache().getPageBuzObjList()) {
            if (lBean.isCheckInEditionMode()) {
                if (lIds.length() > 0) {
                    lIds.append(',');
                }
                lIds.append(lBean.getInboxMsgId());
            }
        }
        return lIds.toString();
    }

    public List<InboxMsgBean> getInboxMsgBeanList() {
        return getCache().getPageBuzObjList();
    }

    public InboxMsgBean getInboxMsgBean8Position(int position) {
        return getCache().getPageBuzObj8Position(position);
    }

    public int getInboxMsgBeanListCount() {
        return getCache().getPageBuzObjListSize();
    }

    /**
     * A position with no message opens nothing.
     */
    public void selectInboxMsg(int position) {
        InboxMsgBean lBean = getInboxMsgBean8Position(position);
        if (lBean != null && isViewAttached()) {
            getView().showSelectedInboxMsgUiAction(lBean);
        }
    }

    public boolean hasTarget() {
        // The id string is rebuilt on every call. The result is true as soon as one bean in the
        // cache is checked.
        return !TextUtils.isEmpty(getTargetIdListStr());
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a running load so its callbacks no longer fire. It also makes isLoading false, so
        // a new load can start after the next attach.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }
}
