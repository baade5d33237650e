/*
 * Pages through ScDoLikeBean items for one id without keeping a list of its own. Items, the next
 * page number and the end-of-data state all live in the multi-page cache of the shared
 * ScDoLikeDataManager.sScDoLikeDataModel, and every getter reads from it. getScDoLikeList8Page is
 * where requests start; checkRefresh, reLoadFirstPage, loadFirstPage and loadNextPage all lead
 * into it. Only one request runs at a time: a page request is dropped while mSubscription is
 * active, whereas reLoadFirstPage cancels that request and clears the cache first.
 * showLoadingScDoLikeListUi takes three flags. The first is true when the cache is empty, the
 * second only when a request starts, and the third only on NoSuchElementException.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataModel;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScDoLikeMultiListPresenter extends BasePresenter<ScDoLikeMultiListView> {

    private Subscription mSubscription;
    /**
     * Taken from the constructor's commentId and sent with every page request.
     */
    private String mScDoLikeId;
    /**
     * Last bean picked through selectScDoLike; null when the cache had no bean at that position.
     */
    private ScDoLikeBean mSelectedScDoLikeBean;

    public ScDoLikeMultiListPresenter(String commentId) {
        mScDoLikeId = commentId;
    }

    public void checkRefresh() {

        // Does nothing while a request is running, and reloads only when the cache is empty, so
        // returning with pages already cached keeps them.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {

            ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                    .getScDoLikeMultiPageCache();
            boolean lEmpty = lScDoLikeMultiPageCache.isEmpty();

            if (lEmpty) {

                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {

        // Cancelling first lets the getScDoLikeList8Page guard pass, since it skips while a
        // subscription is active, and stops the old request's callbacks from running.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        ScDoLikeDataManager.sScDoLikeDataModel.destroyBuzObjMultiCache();
        // The view is asked to show the list, now backed by the emptied cache, before the first
        // page is requested.
        getView().showScDoLikeListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        // Pages are numbered from 1.
        getScDoLikeList8Page(1);
    }

    public void loadNextPage() {

        ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                .getScDoLikeMultiPageCache();
        // Once the cache reports the end, no request is made; otherwise the page number comes from
        // the cache, and a null Integer would throw NullPointerException when unboxed to int.
        boolean lIsReachEnd = lScDoLikeMultiPageCache.isReachEnd();
        if (!lIsReachEnd) {

            Integer lNextPage = lScDoLikeMultiPageCache.getNextPagination();
            getScDoLikeList8Page(lNextPage);
        }
    }

    public void getScDoLikeList8Page(int page) {

        // Calls made while a request is still running are dropped, not queued, so repeated scroll
        // triggers cannot fetch pages in parallel.
        if (isViewAttached()
                && (mSubscription == null || mSubscription.isUnsubscribed())) {

            ScDoLikeServerInterface.GetScDoLikeMultiListArg lArg;
            UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {

                getView().showUserNoExistUiAction();
                return;
            }

            ScDoLikeServerInterface.GetScDoLikeMultiListArg lGetScDoLikeMultiListArg = new ScDoLikeServerInterface.GetScDoLikeMultiListArg(
                    lUser, mScDoLikeId);

            lArg = lGetScDoLikeMultiListArg;

            // 缓存为空时显示背景加载界面
            ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                    .getScDoLikeMultiPageCache();
            // Read before the request starts: for page 1 on an empty cache this is true; for page
            // 2 onward the cache holds items, so it is false.
            boolean lIsShowBgLoadingUi = lScDoLikeMultiPageCache.isEmpty();
            getView().showLoadingScDoLikeListUi(lIsShowBgLoadingUi, true, false);
            mSubscription = ScDoLikeDataManager.sScDoLikeDataModel
                    .getBuzObjMultiListObservable(page, lArg).Observable()
                    .subscribe(new Action1<List<ScDoLikeBean>>() {
                        @Override
                        public void call(List<ScDoLikeBean> scDoLikeBeanList) {
                            // The list argument is not read here; the view gets the items through
                            // the cache-backed getters below.
                            if (isViewAttached()) {
                                getView().showLoadingScDoLikeListUi(false, false, false);
                                getView().showScDoLikeListUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {

                                // 处理通用的异常
                                boolean lIsCommonError = ModelSourceExceptionUtils
                                        .dealCommonException(throwable, getView());
                                if (lIsCommonError) {

                                    getView().showLoadingScDoLikeListUi(false, false, false);
                                    getView().showFailScDoLikeListUi();
                                } else {

                                    ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                                            .getScDoLikeMultiPageCache();

                                    // The end flag is passed as true, but the empty UI appears
                                    // only if the cache holds nothing; if page 3 fails this way,
                                    // pages 1 and 2 stay shown.
                                    if (throwable instanceof NoSuchElementException) {

                                        getView().showLoadingScDoLikeListUi(false, false, true);
                                        if (lScDoLikeMultiPageCache.isEmpty()) {

                                            getView()
                                                    .showEmptyScDoLikeListUi();
                                        }
                                    } else {

                                        getView().showLoadingScDoLikeListUi(false, false, false);
                                        getView().showFailScDoLikeListUi();

                                        // The server's RequestStatus message is shown for
                                        // ErrorCodeException; otherwise the generic failure string
                                        // is shown and the stack trace printed.
                                        if (throwable instanceof ErrorCodeException) {

                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                            RequestStatus lRequestStatus = lErrorCodeException
                                                    .getRequestStatus();

                                            lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus
                                                    .getStateMsg();
                                            showInfo(lStateMsg);
                                        } else {

                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {

        // Unlike the single-list presenter, detaching leaves the shared cache intact; clearCache
        // drops it separately.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<ScDoLikeBean> getScDoLikeBeanList() {

        ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                .getScDoLikeMultiPageCache();
        // Holds only the pages loaded so far, not the full server list.
        return lScDoLikeMultiPageCache.getPageBuzObjList();
    }

    public ScDoLikeBean getScDoLikeBean8Position(int position) {

        ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                .getScDoLikeMultiPageCache();

        return lScDoLikeMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectScDoLike(int position) {

        mSelectedScDoLikeBean = getScDoLikeBean8Position(position);

        // Only a non-null bean is passed to the view; other positions are ignored.
        if (mSelectedScDoLikeBean != null) {

            getView()
                    .showSelectedScDoLikeUiAction(mSelectedScDoLikeBean);
        }
    }

    public int getScDoLikeBeanListCount() {
        ScDoLikeDataModel.ScDoLikeMultiPageBuzObjCache lScDoLikeMultiPageCache = ScDoLikeDataManager.sScDoLikeDataModel
                .getScDoLikeMultiPageCache();
        return lScDoLikeMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {

        // Clears the same cache that reLoadFirstPage clears, but does not cancel a running request
        // or update the view.
        ScDoLikeDataManager.sScDoLikeDataModel.destroyBuzObjMultiCache();
    }
}
