/*
 * Drives the paged notice list screen and owns two child presenters, one to mark a notice read and
 * one to empty the list. Page data is not kept here: each request goes through the shared data
 * model, and every read (count, item at a position, full list, empty or end flags) goes to its
 * multi-page cache. mSubscription allows only one page request at a time, and reLoadFirstPage
 * cancels it and clears the cache before asking for page 1. attachView and detachView pass the
 * same view on to both child presenters, so they share one screen.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageNoticeMultiListView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataModel;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.UserNoticeInfoListBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageNoticeMultiListPresenter extends BasePresenter<ScMessageNoticeMultiListView> {

    /**
     * Holds the user whose token is put into each page request; it may be null, and the request
     * argument is then null too.
     */
    private UserInterface mUserInterface;
    private Subscription mSubscription;

    // 已读
    private ScMessageDoNoticeReadPresenter mScMessageDoNoticeReadPresenter;

    // 清空列表
    private ScMessageEmptyNoticeListPresenter mScMessageEmptyNoticeListPresenter;

    /**
     * The child presenters are created in the constructor, so they exist here; both get the same
     * view, which must therefore serve as their view types as well.
     */
    @Override
    public void attachView(ScMessageNoticeMultiListView view) {
        super.attachView(view);
        mScMessageEmptyNoticeListPresenter.attachView(view);
        mScMessageDoNoticeReadPresenter.attachView(view);
    }

    public ScMessageNoticeMultiListPresenter(UserInterface userInterface) {
        this.mUserInterface = userInterface;

        mScMessageDoNoticeReadPresenter = new ScMessageDoNoticeReadPresenter();

        mScMessageEmptyNoticeListPresenter = new ScMessageEmptyNoticeListPresenter();
    }

    public ScMessageDoNoticeReadPresenter getScMessageDoNoticeReadPresenter() {
        return mScMessageDoNoticeReadPresenter;
    }

    public ScMessageEmptyNoticeListPresenter getScMessageEmptyNoticeListPresenter() {
        return mScMessageEmptyNoticeListPresenter;
    }

    /**
     * 判断是否进行刷新
     */
    public void checkRefresh() {
        // Skipped while a page request is running; it reloads only when the shared cache holds no
        // rows, so returning to a filled list keeps it.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            // 判断是否获取列表
            ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
            boolean lEmpty = lScMessageNoticeMultiPageCache.isEmpty();
            if (lEmpty) {
                // 重新加载列表
                reLoadFirstPage();
            }
        }
    }

    /**
     * 请求第一页数据
     */
    public void reLoadFirstPage() {
        // Cancelling first clears the guard in getScMessageNoticeList8Page, so the fresh page-1
        // request is not dropped.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // 清理Multi缓存信息
        ScMessageNoticeListDataManager.sScMessageNoticeDataModel.destroyBuzObjMultiCache();

        // 显示列表UI
        getView().showScMessageNoticeListUi();

        // 加载Multi起始Page
        loadFirstPage();
    }

    /**
     * 加载第一页数据
     */
    private void loadFirstPage() {
        // Paging starts at 1, not 0.
        getScMessageNoticeList8Page(1);
    }

    /**
     * 获取下一页数据
     */
    public void loadNextPage() {
        ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
        // Once the cache reports the end, further calls do nothing, so repeated scrolling at the
        // bottom sends no more requests.
        boolean reachEnd = lScMessageNoticeMultiPageCache.isReachEnd();
        if (!reachEnd) {
            Integer lNextPagination = lScMessageNoticeMultiPageCache.getNextPagination();
            getScMessageNoticeList8Page(lNextPagination);
        }
    }

    /**
     * Drops the call when no view is attached or a request is already running, e.g. a second
     * loadNextPage during a slow page 2 is ignored.
     */
    public void getScMessageNoticeList8Page(final int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg lArg = null;
                if (mUserInterface != null) {
                    lArg = new ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg(mUserInterface.getUserToken());
                }
                ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
                // The full progress bar is shown only when nothing is cached yet; later pages pass
                // false and show the list-end loader.
                boolean lIsShownProgressBarUi = lScMessageNoticeMultiPageCache.isEmpty();
                getView().showLoadingScMessageNoticeListUi(lIsShownProgressBarUi, true, false);
                // The success action ignores the received list; rows are read back from the shared
                // cache through the getters below.
                mSubscription = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getBuzObjMultiListObservable(page, lArg).Observable().subscribe(new Action1<List<UserNoticeInfoListBean>>() {
                    @Override
                    public void call(List<UserNoticeInfoListBean> userNoticeInfoList) {
                        // 显示
                        if (isViewAttached()) {
                            getView().showLoadingScMessageNoticeListUi(false, false, false);
                            getView().showScMessageNoticeListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            boolean isConnectException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                            if (isConnectException) {
                                getView().showLoadingScMessageNoticeListUi(false, false, false);
                                getView().showFailScMessageNoticeListUi();
                            } else {
                                ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
                                if (throwable instanceof NoSuchElementException) {
                                    // 空数据
                                    getView().showLoadingScMessageNoticeListUi(false, false, true);
                                    // The empty screen is shown only when no rows are cached, e.g.
                                    // an empty page 3 keeps pages 1 and 2 on screen.
                                    if(lScMessageNoticeMultiPageCache.isEmpty()) {
                                        getView().showEmptyScMessageNoticeListUi();
                                    }
                                } else {
                                    getView().showLoadingScMessageNoticeListUi(false, false, false);
                                    getView().showFailScMessageNoticeListUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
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
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Children are always detached with false, whatever retainInstance this presenter was
        // given.
        mScMessageDoNoticeReadPresenter.detachView(false);
        mScMessageEmptyNoticeListPresenter.detachView(false);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<UserNoticeInfoListBean> getScMessageNoticeBeanList() {
        ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
        // Reads the shared cache directly, so the result reflects loads made by any holder of the
        // data model.
        return lScMessageNoticeMultiPageCache.getPageBuzObjList();
    }

    public UserNoticeInfoListBean getScMessageNoticeBean8Position(int position) {
        ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
        // Position is an index into the cached list; selectScMessageNotice treats a null return as
        // no row.
        return lScMessageNoticeMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectScMessageNotice(int position) {
        UserNoticeInfoListBean lScMessageNoticeBean8Position = getScMessageNoticeBean8Position(position);
        if (lScMessageNoticeBean8Position != null) {
            // Only a row that exists reaches the view; an unknown position does nothing.
            getView().showSelectedScMessageNoticeUiAction(lScMessageNoticeBean8Position);
        }
    }

    public int getScMessageNoticeBeanListCount() {
        ScMessageNoticeListDataModel.ScMessageNoticeMultiPageBuzObjCache lScMessageNoticeMultiPageCache = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getScMessageNoticeMultiPageCache();
        return lScMessageNoticeMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache(){
        // Clears the cached pages without cancelling a running request or updating the view; a
        // following checkRefresh then reloads page 1.
        ScMessageNoticeListDataManager.sScMessageNoticeDataModel.destroyBuzObjMultiCache();
    }

}
