/*
 * Pages through the announcement list of one notice class, keeping the pages in
 * AnnounceDataManager's list cache and telling the view to redraw from that cache. reLoadFirstPage
 * cancels any running request, clears the cache and fetches page 1. loadNextPage asks for the
 * cache's next page until the cache is marked as at its end, and updateAnnounList8NoticeId
 * requests again the page that holds a given notice. All three go through GetAnnounceItemList,
 * which allows one request at a time. The getters read the list straight from the cache, not from
 * the presenter.
 */
package com.welbelia.fun.universalAnnounce.presenter;

import android.support.annotation.Nullable;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceDataManager;
import com.welbelia.fun.universalAnnounce.model.AnnounceServerInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceItemListView;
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

public class AnnounceListPresenter extends BasePresenter<AnnounceItemListView> {

    /**
     * Used only when building the default list requester.
     */
    private long mNoticeClassId;
    /**
     * The running list request. While it is non-null and still subscribed, new requests are
     * dropped.
     */
    private Subscription mSubscription;

    /**
     * Optional override. A null value is replaced by the default requester on the first request
     * and then kept, along with the user it was built with.
     */
    private MutiPageRequester mGetNoticeListRequester;
    private Func1<String, ArrayList<AnnounceBean>> mStrResultParseFunc;
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    public AnnounceListPresenter(long noticeClassId) {
        mNoticeClassId = noticeClassId;
    }

    public AnnounceListPresenter setGetNoticeListRequester(MutiPageRequester getNoticeListRequester) {
        mGetNoticeListRequester = getNoticeListRequester;
        return this;
    }

    public AnnounceListPresenter setStrResultParseFunc(Func1<String, ArrayList<AnnounceBean>> strResultParseFunc) {
        mStrResultParseFunc = strResultParseFunc;
        return this;
    }

    public AnnounceListPresenter setPreHandleErrorCodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    @Override
    public void attachView(AnnounceItemListView view) {
        super.attachView(view);
    }

    /**
     * The running request is cancelled first; otherwise the in-flight guard in GetAnnounceItemList
     * would drop the page-1 request. The end flag is cleared on the cache obtained after
     * destroying it, and the view is redrawn before the request so that the old items disappear.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        AnnounceDataManager.destroyAnnounceItemListCache();

        AnnounceDataManager.getAnnounceItemListCache().setReachEnd(false);//让可以继续再刷新
        getView().updateAnnounceItemListUi();

        GetAnnounceItemList(1, false);
    }

    /**
     * Does nothing once the error callback has marked the cache as at its end.
     */
    public void loadNextPage() {
        if (!AnnounceDataManager.getAnnounceItemListCache().isReachEnd()) {
            Integer lNextPage = AnnounceDataManager.getAnnounceItemListCache().getNextPage();

            GetAnnounceItemList(lNextPage, false);
        }
    }

    /**
     * isReReq is passed through to AnnounceDataManager; it is true only when called from
     * updateAnnounList8NoticeId.
     */
    private void GetAnnounceItemList(int page, boolean isReReq) {
        if (!isViewAttached()) {
            return;
        }
        UserInterface lUser;
        try {
            // The login check comes before the in-flight check, so the not-logged-in UI appears
            // even while a request is running.
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        // A second request is dropped rather than queued. For example, two quick loadNextPage
        // calls fetch only one page.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return; // 如果还未完成，不响应新请求
        }

        if (mGetNoticeListRequester == null) {
            String lEstateId = UniversalAnnounceModule.getInstance().getEstateId();
            int lLanguageType = UniversalAnnounceModule.getInstance().getLanguageType();
            mGetNoticeListRequester = AnnounceServerInterface.GetNoticeListByClassId.getInstance(mNoticeClassId,
                    lUser, UniversalAnnounceModule.ANDROID_CLIENT, lLanguageType, lEstateId);
        }

        if (mStrResultParseFunc == null) {
            mStrResultParseFunc = new Func1<String, ArrayList<AnnounceBean>>() {
                @Override
                public ArrayList<AnnounceBean> call(String s) {
                    return new Gson().
                            fromJson(s, new TypeToken<ArrayList<AnnounceBean>>() {
                            }.getType());
                }
            };
        }

        if (mPreHandleErrorCodeFunc == null) {
            mPreHandleErrorCodeFunc = ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc();
        }

        /**
         * 全屏显示加载视图，仅当lAnnounceItemListCache为空的时候才考虑显示全屏
         */
        final AnnounceDataManager.AnnounceItemListCache lAnnounceItemListCache = AnnounceDataManager.getAnnounceItemListCache();
        // The full-screen loading view is used only when the cache holds no items; later pages
        // pass false as the first flag.
        boolean lIsShowBgLoadingUi = lAnnounceItemListCache.isEmpty();
        getView().showLoadingAnnounceItemListUi(lIsShowBgLoadingUi, true, false);
        mSubscription = AnnounceDataManager.GetAnnounceItemList(
                page, isReReq,
                mGetNoticeListRequester,
                mStrResultParseFunc,
                mPreHandleErrorCodeFunc
        ).subscribe(new Action1<ArrayList<AnnounceBean>>() {
            @Override
            public void call(ArrayList<AnnounceBean> announceItemListBeen) {

                if (!isViewAttached()) {
                    return;
                }

                // The emitted list is not used here; the view redraws from the cache.
                getView().showLoadingAnnounceItemListUi(false, false, false);
                getView().updateAnnounceItemListUi();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (!isViewAttached()) {
                    return;
                }

                // Exceptions handled by ModelSourceExceptionUtils end with the failure UI and skip
                // the handling below.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {     //处理公共的异常，如果是公共异常就不进行下面的处理
                    getView().showLoadingAnnounceItemListUi(false,
                            false, false);
                    getView().showFailAnnounceItemListUi();
                    return;
                }

                // End of data: marking the cache as at its end stops loadNextPage. When no page
                // was ever loaded, the empty UI is shown and the class list in the data cache is
                // cleared.
                if (throwable instanceof NoSuchElementException) {//到最后一页
                    getView().showLoadingAnnounceItemListUi(false,
                            false, true);
                    AnnounceDataManager.getAnnounceItemListCache().setReachEnd(true);
                    if (AnnounceDataManager.getAnnounceItemListCache().getLatestPage() == null) {
                        getView().showEmptyAnnounceItemListUi();
                        AnnounceDataManager.getAnnounceDataCache().clearAnnounceClassBeenList();//清空缓存
                    }
                } else {
                    // The failure UI is shown for every other error before any code-specific
                    // handling.
                    getView().showFailAnnounceItemListUi();
                    if (throwable instanceof ErrorCodeException) {
                        ErrorCodeException lResErrorCodeException = (ErrorCodeException) throwable;

                        // 处理公共错误代码后，剩下的错误
                        RequestStatus lRequestStatus = lResErrorCodeException.getRequestStatus();
                        // Authority codes handled by the view helper, and code 1004, return
                        // without printing; all other throwables are printed.
                        if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                            return;
                        }
                        int lStateCode = lRequestStatus.getStateCode();
                        String lStateMsg = lRequestStatus.getStateMsg();
                        switch (lStateCode) {
                            case 1004:
                                return;
                            default:
                                break;
                        }
                    }
                    throwable.printStackTrace();
                }
            }
        });
    }

    //刷新公告列表
    public void updateAnnounList8NoticeId(long noticeId) {
        // Looks up the cached page that contains this notice. When the notice is on no cached
        // page, nothing is requested.
        Integer lPage8NoticeId = AnnounceDataManager.getAnnounceItemListCache().getPage8NoticeId(noticeId);
        if (lPage8NoticeId != null) {
            GetAnnounceItemList(lPage8NoticeId, true);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Nullable
    public AnnounceBean getAnnounceItemListBean(int position) {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBean8Position(position);
    }

    public int getAnnounceItemListCount() {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBeanListCount();
    }

    public ArrayList<AnnounceBean> getAnnounceItemListBeen() {
        return AnnounceDataManager.getAnnounceItemListCache().getAnnounceItemBeanList();
    }

    /**
     * Unlike reLoadFirstPage, this neither cancels a running request nor updates the view.
     */
    public void clearCache() {
        AnnounceDataManager.destroyAnnounceItemListCache();
    }

}
