/*
 * Pages through one notice class for an AnnounceItemListView. reLoadFirstPage and loadNextPage
 * both go through getAnnounceItemList. On first use it fills in a default requester, parser and
 * error pre-handler, then subscribes to AnnounceDataManager.GetAnnounceItemList. The rows are not
 * held in the presenter but in the item list cache reached through AnnounceDataManager's static
 * calls, so the row getters and clearCache all act on that shared cache. mSubscription marks the
 * request in flight: while it is live, further page requests are dropped, and detachView or
 * reLoadFirstPage cancel it.
 */
package com.welbelia.AnnounceModule.presenter;

import android.support.annotation.Nullable;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceDataManager;
import com.welbelia.AnnounceModule.model.AnnounceServerInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceItemListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pages through the notices of one class (GetNoticeListByClassId). The pages live in
 * AnnounceDataManager's item list cache and the view reads its rows through the getters below.
 * One page request runs at a time.
 */
public class AnnounceItemListPresenter extends BasePresenter<AnnounceItemListView> {

    /**
     * Read only when the default requester is built, so later requests keep the id and user
     * captured by the first one.
     */
    private final long mNoticeClassId;
    /**
     * Busy marker: non-null and not unsubscribed means a page request is still running.
     */
    private Subscription mSubscription;
    private MutiPageRequester mGetNoticeListRequester;
    private Func1<String, ArrayList<AnnounceItemListBean>> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    public AnnounceItemListPresenter(long noticeClassId) {
        mNoticeClassId = noticeClassId;
    }

    /**
     * Optional; it must be set before the first request, because getAnnounceItemList builds a
     * default only while the field is null and never replaces it afterwards.
     */
    public AnnounceItemListPresenter setGetNoticeListRequester(MutiPageRequester getNoticeListRequester) {
        mGetNoticeListRequester = getNoticeListRequester;
        return this;
    }

    /**
     * Optional; left null, the first request installs a Gson parser for a JSON array of items.
     */
    public AnnounceItemListPresenter setStrResultParseFunc(Func1<String, ArrayList<AnnounceItemListBean>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    /**
     * Optional; left null, the first request uses ServerResultErrorCodePreHandler's function.
     */
    public AnnounceItemListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    /**
     * Drops the cached pages (and a running request) and loads page 1 again.
     */
    public void reLoadFirstPage() {
        // Cancelling first matters: otherwise the in-flight check in getAnnounceItemList would
        // silently drop the page-1 request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        AnnounceDataManager.destroyAnnounceItemListCache();
        // Refreshes the view right after the cache is dropped, so it stops showing rows that are
        // gone while page 1 loads.
        if (isViewAttached()) {
            getView().updateAnnounceItemListUi();
        }
        getAnnounceItemList(1, false);
    }

    /**
     * Loads the page after the last one held, unless the end of the list was reached.
     */
    public void loadNextPage() {
        AnnounceDataManager.AnnounceItemListCache lCache = AnnounceDataManager.getAnnounceItemListCache();
        // The end flag is set only by the NoSuchElementException branch below, so once set this
        // does nothing until the cache is dropped.
        if (!lCache.isReachEnd()) {
            getAnnounceItemList(lCache.getNextPage(), false);
        }
    }

    /**
     * Checks run in this order: view attached, user logged in, no request running, then defaults
     * filled. A call that fails any check sends no request.
     */
    private void getAnnounceItemList(int page, boolean isReReq) {
        if (!isViewAttached()) {
            return;
        }
        UserInterface lUser;
        try {
            // getUser_2 throws when nobody is logged in; the view is told and no request goes out.
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }
        // The user check comes before this one, so a logged-out user still gets the prompt even
        // while a request runs. For example, two quick scrolls to the end send one request for the
        // next page.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        // The default requester is bound to the user, language and estate of the first request and
        // then reused.
        if (mGetNoticeListRequester == null) {
            AnnounceMvpModule lModule = AnnounceMvpModule.getInstance();
            mGetNoticeListRequester = AnnounceServerInterface.GetNoticeListByClassId.getInstance(mNoticeClassId,
                    lUser, AnnounceMvpModule.ANDROID_CLIENT, lModule.getLanguageType(), lModule.getEstateId());
        }
        if (mStrResultParseFunc == null) {
            mStrResultParseFunc = new Func1<String, ArrayList<AnnounceItemListBean>>() {
                @Override
                public ArrayList<AnnounceItemListBean> call(String s) {
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds AnnounceItemListBean objects rather than maps.
                    return new Gson().fromJson(s, new TypeToken<ArrayList<AnnounceItemListBean>>() {
                    }.getType());
                }
            };
        }
        if (mPreHandleErrorCodeFunc == null) {
            mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        }

        // The full-page loading view only while nothing is shown yet.
        boolean lIsShowBgLoadingUi = AnnounceDataManager.getAnnounceItemListCache().isEmpty();
        // The flags are page background, over-list indicator and end reached. On the first page
        // the cache is empty, so (true, true, false) covers the whole page; later pages give
        // (false, true, false).
        getView().showLoadingAnnounceItemListUi(lIsShowBgLoadingUi, true, false);
        // The emitted list is not read here; the view re-reads its rows through
        // getAnnounceItemListCount and getAnnounceItemListBean.
        mSubscription = AnnounceDataManager.GetAnnounceItemList(page, isReReq, mGetNoticeListRequester,
                mStrResultParseFunc, mPreHandleErrorCodeFunc)
                .subscribe(new Action1<ArrayList<AnnounceItemListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceItemListBean> announceItemListBeen) {
                        // The reply can arrive after detachView, so every callback checks
                        // attachment before touching the view.
                        if (isViewAttached()) {
                            getView().showLoadingAnnounceItemListUi(false, false, false);
                            getView().updateAnnounceItemListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common exceptions are handled first; when dealCommonException returns
                        // true, only the loading indicators are cleared and the failure UI is
                        // shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingAnnounceItemListUi(false, false, false);
                            getView().showFailAnnounceItemListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            // No more rows: the end of the list, or an empty class.
                            getView().showLoadingAnnounceItemListUi(false, false, true);
                            // Setting reach-end stops loadNextPage. With no page held the class is
                            // empty: an empty first page gives the empty UI, while running out
                            // after page 3 shows only the end indicator.
                            AnnounceDataManager.AnnounceItemListCache lCache = AnnounceDataManager.getAnnounceItemListCache();
                            lCache.setReachEnd(true);
                            if (lCache.getLatestPage() == null) {
                                getView().showEmptyAnnounceItemListUi();
                            }
                            return;
                        }
                        // The failure UI is shown before the error-code checks, so it appears even
                        // when an error code is handled below.
                        getView().showLoadingAnnounceItemListUi(false, false, false);
                        getView().showFailAnnounceItemListUi();
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // This cast needs the view to also implement UserBadAuthorityView.
                            // When the utility handles the status, nothing is printed.
                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                return;
                            }
                            // Status code 1004 also returns without a stack trace.
                            if (lRequestStatus.getStateCode() == 1004) {
                                return;
                            }
                        }
                        // Any other failure is only printed; the view already shows the failure
                        // UI.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling clears the busy marker as well, so a reattached view can request again. The
        // cache is kept, so it shows the same rows.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Nullable
    public AnnounceItemListBean getAnnounceItemListBean(int position) {
        // May return null, so an adapter must handle positions without a cached row.
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBean8Position(position);
    }

    public int getAnnounceItemListCount() {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBeanListCount();
    }

    /**
     * Unlike reLoadFirstPage, this neither cancels a running request, refreshes the view nor
     * reloads anything.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceItemListCache();
    }
}
