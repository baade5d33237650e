/*
 * Drives a paged order list screen: each page is fetched for the logged-in user, and the rows live
 * in a cache held by the static EmDataManager.sEmOrderDataModel, so they outlive this presenter.
 * reLoadFirstPage, checkRefresh and loadNextPage all lead into getSampleList8Page, which starts a
 * request only when a view is attached and no earlier request is still subscribed. The view's
 * login observable is flat-mapped into the page request, and the result or error becomes a
 * loading, list, empty or failure state on the view. The list getters read from that same cache
 * rather than from the emitted page.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmOrderDataModel;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmOrderMultiListView;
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

public class EmOrderMultiListPresenter extends BasePresenter<EmOrderMultiListView> {

    /**
     * Handle of the latest page request, null before the first one. A request counts as running
     * while this is non-null and not unsubscribed, and each loader checks that before starting
     * another.
     */
    private Subscription mSubscription;

    public void checkRefresh() {
        // Reloads only when nothing is running and the cache holds no rows, for example after
        // clearCache. A non-empty cache or a running request leaves everything as it is.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                    = EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
            boolean lEmpty = lMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    /**
     * Clears the shared cache first, so page 1 replaces the old rows instead of being added to
     * them. A request still running is cancelled first, so getSampleList8Page does not drop
     * page 1.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        EmDataManager.sEmOrderDataModel.destroyBuzObjMultiCache();
        // The list UI is shown against the now empty cache before page 1 is requested.
        getView().showEmOrderMultiListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getSampleList8Page(1);
    }

    public void loadNextPage() {
        EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                = EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
        // Does nothing once the cache reports the end. Otherwise the page number comes from the
        // cache, so pages are requested in the order the cache hands them out. getNextPagination
        // must not return null here, because the Integer is unboxed into the int parameter.
        boolean lIsReachEnd = lMultiPageCache.isReachEnd();
        if (lIsReachEnd == false) {
            Integer lNextPagination = lMultiPageCache.getNextPagination();
            getSampleList8Page(lNextPagination);
        }
    }

    /**
     * 加载订单列表的指定页
     *
     * @param page 页码，从 1 开始
     */
    public void getSampleList8Page(int page) {
        if (isViewAttached() == true) {
            // Either guard turns the call into a no-op: no attached view, or a previous request
            // still subscribed. So if loadNextPage fires twice during a scroll, only one request
            // starts.
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                        = EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
                // The first flag is true only when no rows are cached yet, as for page 1 after
                // reLoadFirstPage. It is false when a later page loads under rows already shown.
                boolean lIsShowBgLoadingUi = lMultiPageCache.isEmpty();
                getView().showLoadingEmOrderMultiListUi(lIsShowBgLoadingUi, true, false);
                // Each request waits for the view's login observable and puts the emitted user's
                // token into GetOrdersListArg. The page parameter is captured by the anonymous
                // class, so it must stay effectively final.
                mSubscription = getView().showUserLoginUiAction()
                        .flatMap(new Func1<UserInterface, Observable<List<EmOrderListBean>>>() {
                            @Override
                            public Observable<List<EmOrderListBean>> call(UserInterface userInterface) {
                                EmServerInterface.GetOrdersListArg lArg
                                        = new EmServerInterface.GetOrdersListArg(
                                        userInterface.getUserToken());
                                return  EmDataManager.sEmOrderDataModel.
                                        getBuzObjMultiListObservable(page,lArg)
                                        .Observable();
                            }
                        })
                        .subscribe(new Action1<List<EmOrderListBean>>() {
                            @Override
                            public void call(List<EmOrderListBean> SamplePageBean) {
                                // The emitted page is not read here; rows reach the view through
                                // the cache getters below. The attached check is needed because
                                // the response can arrive after the view is gone.
                                if (isViewAttached() == true) {
                                    getView().showLoadingEmOrderMultiListUi(false, false, false);
                                    getView().showEmOrderMultiListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (isViewAttached() == true) {
                                    // When dealCommonException returns true, the error counts as
                                    // handled. Only the loading and failure states are set, and no
                                    // message is shown from here.
                                    if (ModelSourceExceptionUtils
                                            .dealCommonException(throwable, getView())) {
                                        getView().showLoadingEmOrderMultiListUi(false, false, false);
                                        getView().showFailEmOrderMultiListUi();
                                    } else {
                                        EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                                                = EmDataManager.sEmOrderDataModel.
                                                getEmOrderMultiPageCache();
                                        // An empty result arrives as NoSuchElementException. The
                                        // third loading flag is true only on this path and on
                                        // state code 2003. The empty screen appears only when no
                                        // earlier page is cached, so running out on page 3 keeps
                                        // pages 1 and 2 visible.
                                        if (throwable instanceof NoSuchElementException) {
                                            getView().showLoadingEmOrderMultiListUi(false, false, true);
                                            if (lMultiPageCache.isEmpty() == true) {
                                                getView().showEmptyEmOrderMultiListUi();
                                            }

                                        } else if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException
                                                    = ((ErrorCodeException) throwable);
                                            RequestStatus lRequestStatus
                                                    = lErrorCodeException.getRequestStatus();

                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            switch (lStateCode) {
                                                // Handled exactly like NoSuchElementException above.
                                                case 2003://没有数据
                                                    getView().showLoadingEmOrderMultiListUi(false, false, true);
                                                    if (lMultiPageCache.isEmpty() == true) {
                                                        getView().showEmptyEmOrderMultiListUi();
                                                    }
                                                    break;
                                                // Any other server code shows the failure state plus
                                                // the server's own message text.
                                                default:
                                                    getView().showLoadingEmOrderMultiListUi(false, false, false);
                                                    getView().showFailEmOrderMultiListUi();
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        } else {
                                            // Any other error falls back to a generic failure
                                            // toast and a printed stack trace.
                                            getView().showLoadingEmOrderMultiListUi(false, false, false);
                                            getView().showFailEmOrderMultiListUi();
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

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling after the base detach stops callbacks for a response that arrives later. The
        // isViewAttached checks inside the callbacks cover anything already delivered.
        if (mSubscription != null
                && mSubscription.isUnsubscribed() == false) {
            mSubscription.unsubscribe();
        }


    }

    /**
     * Reads the shared cache, not the last emitted page, so the list covers every page loaded
     * since the cache was last cleared.
     */
    public List<EmOrderListBean> getEmOrderListBeanList(){
        EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                =EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
        return lMultiPageCache.getPageBuzObjList();
    }

    public EmOrderListBean getEmOrderListBean8Position(int position){
        EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                =EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
        return lMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectItem(int position) {
        EmOrderListBean lEmOrderListBean8Position = getEmOrderListBean8Position(position);
        // A null from the cache is ignored, and no selection is sent to the view.
        if (lEmOrderListBean8Position != null) {
            getView().showSelectedEmOrderMultiUiAction(lEmOrderListBean8Position);
        }
    }

    public int getEmOrderListBeanListSize() {
        EmOrderDataModel.EmOrderMultiPageBuzObjCache lMultiPageCache
                =EmDataManager.sEmOrderDataModel.getEmOrderMultiPageCache();
        return lMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Only drops the cached rows. Unlike reLoadFirstPage, it neither cancels a running request nor
     * updates the view, and a later checkRefresh will then reload page 1.
     */
    public void clearCache() {
        EmDataManager.sEmOrderDataModel.destroyBuzObjMultiCache();
    }
}
