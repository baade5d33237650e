/*
 * Loads register records page by page for one status id and keeps the pages in a multi-page cache
 * owned by a private RegisterRecordDataModel. Each load goes through getRegisterRecordList8Page,
 * which takes the logged-in user from the view and then requests that page. A new load is skipped
 * while mSubscription is active. checkRefresh and reLoadFirstPage start from page 1, and
 * loadNextPage follows the cache's next pagination until the cache reports the end. The positional
 * accessors read straight from the cache. Loading indicators and empty or failure screens depend
 * on the error type and on whether the cache is empty.
 */
package com.welbelia.fun.interestclass.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordDataModel;
import com.welbelia.fun.interestclass.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.interestclass.registerrecord.view.inter.RegisterRecordMultiListView;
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

public class RegisterRecordMultiListPresenter extends BasePresenter<RegisterRecordMultiListView> {
    /**
     * When non-null and not unsubscribed, a page request is in flight, and the page loader and
     * reload entry points refuse to start another.
     */
    private Subscription mSubscription;
    /**
     * Created per presenter, so each instance, and so each status id, has its own page cache.
     */
    private RegisterRecordDataModel mRegisterRecordDataModel;

    /**
     * The status id is fixed for the presenter's lifetime and goes into every page request
     * argument.
     */
    public RegisterRecordMultiListPresenter(String pRegisterRecordStatusId) {
        mRegisterRecordStatusId = pRegisterRecordStatusId;
        mRegisterRecordDataModel = new RegisterRecordDataModel();
    }

    /**
     * Starts a fresh first-page load only when no request is running and the cache holds nothing;
     * cached pages are otherwise left as they are.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = getRegisterRecordDataModel().getRegisterRecordMultiPageCache();

            boolean lEmpty = lRegisterRecordMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * 重新加载缓存
     */
    public void reLoadFirstPage() {
        // When a request is already running, the whole reload is skipped, including the cache
        // reset.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            // The cache is cleared before the view redraws, so the redraw shows no rows. The
            // page-1 load then finds an empty cache and shows the background loading UI.
            getRegisterRecordDataModel().destroyBuzObjMultiCache();
            getView().showRegisterRecordListUi(); // 重置界面
            loadFirstPage();
        }
    }

    private RegisterRecordDataModel getRegisterRecordDataModel() {
        return mRegisterRecordDataModel;
    }

    private void loadFirstPage() {
        // Pages are numbered from 1.
        getRegisterRecordList8Page(1);
    }

    public void loadNextPage() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                getRegisterRecordDataModel().getRegisterRecordMultiPageCache();

        // 已经到达最底部则不能从下一页取数据
        if (!lRegisterRecordMultiPageCache.isReachEnd()) {
            // The page number is taken from the cache rather than tracked in this presenter.
            Integer lNextPagination = lRegisterRecordMultiPageCache.getNextPagination();
            getRegisterRecordList8Page(lNextPagination);
        }
    }

    /************************************
     * PART OF MULTI_PAGE_LIST
     ************************************/

    /**
     * 按页加载数据
     */
    public void getRegisterRecordList8Page(final int pPage) {
        // Returns silently when no view is attached or a request is already running; a skipped
        // call is not queued.
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                final RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                        getRegisterRecordDataModel().getRegisterRecordMultiPageCache();

                // 判断是否有缓存，若有，则用户已经看到界面
                boolean lIsShowBgLoadingUi = lRegisterRecordMultiPageCache.isEmpty();

                // == 显示界面 ==
                // 若缓存中没有值，则显示背景UI，否则只显示来刷新触发界面
                getView().showLoadingRegisterRecordListUi(lIsShowBgLoadingUi, true, false);

                // 先取得登录用户，再用用户信息请求该页数据
                final RegisterRecordServerInterface.GetRegisterRecordMultiListArg lArg = new RegisterRecordServerInterface.GetRegisterRecordMultiListArg(mRegisterRecordStatusId);

                // pPage is captured by the flatMap function, and the emitted user is set on lArg
                // before the page request is built.
                mSubscription = getView().
                        showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<RegisterRecordBean>>>() {
                            @Override
                            public Observable<List<RegisterRecordBean>> call(UserInterface pUserInterface) {
                                lArg.setUser(pUserInterface);
                                return getRegisterRecordDataModel()
                                        .getBuzObjMultiListObservable(pPage, lArg)
                                        .Observable();
                            }
                        })
                        .subscribe(new Action1<List<RegisterRecordBean>>() {
                            @Override
                            public void call(List<RegisterRecordBean> pRegisterRecordBeen) {
                                if (isViewAttached()) {
                                    // On success all three loading flags are turned off and the
                                    // list is redrawn. The emitted list is not used here; rows are
                                    // read from the cache through the accessors below.
                                    getView().showLoadingRegisterRecordListUi(false, false, false);
                                    getView().showRegisterRecordListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable pThrowable) {
                                if (isViewAttached()) {
                                    if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {
                                        // Errors consumed by the common helper clear the loading
                                        // flags and show the failure screen.
                                        getView().showLoadingRegisterRecordListUi(false, false, false);
                                        getView().showFailRegisterRecordListUi();
                                    } else {
                                        // The cache is re-read here for the empty checks that
                                        // follow.
                                        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                                                getRegisterRecordDataModel().getRegisterRecordMultiPageCache();

                                        // 业务逻辑相关分类
                                        if (pThrowable instanceof NoSuchElementException) {
                                            // NoSuchElementException means no more data, so the
                                            // third flag is set true. The empty screen appears
                                            // only when no earlier page is cached, so running past
                                            // the last page keeps the rows already shown.
                                            getView().showLoadingRegisterRecordListUi(false, false, true);
                                            if (lRegisterRecordMultiPageCache.isEmpty()) {
                                                getView().showEmptyRegisterRecordListUi();
                                            }
                                        } else if (pThrowable instanceof ErrorCodeException) {
                                            // === B. 服务端异常 ===
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;
                                            final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                // 业务层面的特别处理
                                                switch (lStateCode) {
                                                    // Any state code other than 2003 clears the loading
                                                    // flags, shows the failure screen and shows the
                                                    // server's message.
                                                    default:
                                                        getView().showLoadingRegisterRecordListUi(false, false, false);
                                                        getView().showFailRegisterRecordListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                    // Code 2003 is handled like NoSuchElementException:
                                                    // the end flag is set, and the empty screen appears
                                                    // only on an empty cache.
                                                    case 2003:
                                                        // 当前没有数据
                                                        getView().showLoadingRegisterRecordListUi(false, false, true);
                                                        if (lRegisterRecordMultiPageCache.isEmpty()) {
                                                            getView().showEmptyRegisterRecordListUi();
                                                        }
                                                        break;
                                                }
                                            }
                                        } else {
                                            // Any other throwable clears the loading flags, shows
                                            // the failure screen and the generic message, and
                                            // prints the stack trace.
                                            getView().showLoadingRegisterRecordListUi(false, false, false);
                                            getView().showFailRegisterRecordListUi();
                                            showInfo(R.string.util_toast_failed_get_data);
                                            pThrowable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the in-flight page request so its callbacks stop after the view goes away; the
        // null check covers a detach before any load.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Set once in the constructor and read when each page request argument is built.
     */
    private String mRegisterRecordStatusId;

    public List<RegisterRecordBean> getRegisterRecordBeanList() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                getRegisterRecordDataModel().getRegisterRecordMultiPageCache();

        // Reads the cache on each call, so the result follows reloads and clearCache.
        return lRegisterRecordMultiPageCache.getPageBuzObjList();
    }

    public RegisterRecordBean getRegisterRecordBean8Position(int pPosition) {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                getRegisterRecordDataModel().getRegisterRecordMultiPageCache();
        return lRegisterRecordMultiPageCache.getPageBuzObj8Position(pPosition);
    }

    public void selectRegisterRecord(int pPosition) {
        RegisterRecordBean lRegisterRecordBean = getRegisterRecordBean8Position(pPosition);
        // A selection is ignored when the cache yields null for the position.
        if (lRegisterRecordBean != null) {
            getView().showSelectedRegisterRecordUiAction(lRegisterRecordBean);
        }
    }

    public int getRegisterRecordListSize() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache =
                getRegisterRecordDataModel().getRegisterRecordMultiPageCache();
        return lRegisterRecordMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        // Unlike reLoadFirstPage, this clears the cache even while a request is running, and it
        // neither redraws nor reloads.
        getRegisterRecordDataModel().destroyBuzObjMultiCache();
    }
}
