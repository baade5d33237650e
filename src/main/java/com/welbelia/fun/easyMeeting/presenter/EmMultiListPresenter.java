/*
 * Drives a paged meeting-room list view from a cache shared through the static
 * EmDataManager.sEmDataModel. Page requests start in getEmList8Page, reached through
 * reLoadFirstPage, checkRefresh or loadNextPage. Each of these guards checks mSubscription, so at
 * most one page request runs at a time. The success and error callbacks only switch the view
 * between its loading, list, empty and failure states. Rows are read back through the accessor
 * methods, which all query the same cache, so clearing it here affects any other code reading
 * sEmDataModel.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmDataModel;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.view.inter.EmMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EmMultiListPresenter extends BasePresenter<EmMultiListView> {


    private String mEmId;
    /**
     * The in-flight page request; when it is null or unsubscribed a new request may start, and
     * otherwise getEmList8Page silently does nothing.
     */
    private Subscription mSubscription;


    public EmMultiListPresenter(String emId) {
        this.mEmId = emId;
    }


    /**
     * 检查刷新页面（没有正在进行的请求且缓存为空时，重新加载第一页）
     * */
    public void checkRefresh() {
        // Skips the refresh while a request runs, so a view returning mid-load does not restart
        // it; a non-empty cache is also left alone, so only an empty list triggers reloading page
        // 1.
        if ( mSubscription == null || mSubscription.isUnsubscribed() ) {
            EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                    EmDataManager.sEmDataModel.getEmMultiPageCache();
            boolean lEmpty = lEmMultiPageCache.isEmpty();
            if ( lEmpty ) {
                reLoadFirstPage();
            }

        }
    }

    public void reLoadFirstPage() {
        // Cancels any running request first, since getEmList8Page refuses to start while
        // mSubscription is active and the reload would otherwise be dropped.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }
        // The cache is destroyed before the request so the reload does not start from the
        // previously loaded pages.
        EmDataManager.sEmDataModel.destroyBuzObjMultiCache();
        getView().showEmListUi();
        loadFirstPage();
    }


    private void loadFirstPage() {
        getEmList8Page( 1 );
    }


    /**
     * 加載下一頁數據
     * */
    public void loadNextPage() {
        EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                EmDataManager.sEmDataModel.getEmMultiPageCache();
        // Does nothing once the cache reports the end, so scrolling past the last page sends no
        // request; the page number comes from the cache, so it follows whatever pages have been
        // loaded.
        if ( !lEmMultiPageCache.isReachEnd() ) {
            Integer lNextPagination = lEmMultiPageCache.getNextPagination();
            getEmList8Page( lNextPagination );
        }
    }


    /**
     * 請求指定頁的會議室列表數據
     * */
    public void getEmList8Page(int page) {

        // Both an attached view and no running request are needed; a call while a page is loading
        // is ignored rather than queued, so a rapid second loadNextPage is dropped.
        if ( isViewAttached() && (mSubscription == null || mSubscription.isUnsubscribed()) ) {
            EmServerInterface.GetMeetingRoomListArg lArg =
                    new EmServerInterface.GetMeetingRoomListArg();

            EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                    EmDataManager.sEmDataModel.getEmMultiPageCache();
            // The first flag is true only while nothing is cached, e.g. true for the first page
            // but false for page 2 when page 1 rows already show.
            boolean lIsShowBgLoadingUi = lEmMultiPageCache.isEmpty();
            getView().showLoadingEmListUi( lIsShowBgLoadingUi , true , false );

            mSubscription = EmDataManager.sEmDataModel.getBuzObjMultiListObservable( page , lArg )
                    .Observable()
                    .subscribe(
                            new Action1<List<EmMeetingRoomListBean>>() {
                                @Override
                                public void call(List<EmMeetingRoomListBean> emMeetingRoomListBeen) {

                                    // The emitted list is not used here; the view redraws from the
                                    // cache through getEmBeanList and getEmBean8Position.
                                    if ( isViewAttached() ) {
                                        getView().showLoadingEmListUi( false , false , false );
                                        getView().showEmListUi();
                                    }
                                }
                            } ,
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if(isViewAttached()) {
                                        // When the shared helper has handled the error, only the
                                        // loading and failure states remain to be set here.
                                        if(ModelSourceExceptionUtils.dealCommonException(throwable , getView())) {
                                            getView().showLoadingEmListUi( false , false , false );
                                            getView().showFailEmListUi();
                                        } else {
                                            EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                                                    EmDataManager.sEmDataModel.getEmMultiPageCache();
                                            // A NoSuchElementException ends loading with the third
                                            // flag set; the empty state appears only if nothing is
                                            // cached, so a failed later page keeps the rows
                                            // already shown.
                                            if(throwable instanceof NoSuchElementException) {
                                                getView().showLoadingEmListUi( false, false, true );
                                                if(lEmMultiPageCache.isEmpty())
                                                    getView().showEmptyEmListUi();

                                            } else if(throwable instanceof ErrorCodeException) {
                                                ErrorCodeException lErrorCodeException =
                                                        (ErrorCodeException) throwable;
                                                RequestStatus lRequestStatus =
                                                        lErrorCodeException.getRequestStatus();

                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();

                                                switch (lStateCode) {
                                                    // State code 2003 takes the same path as
                                                    // NoSuchElementException.
                                                    case 2003:
                                                        getView().showLoadingEmListUi( false, false, true );
                                                        if(lEmMultiPageCache.isEmpty())
                                                            getView().showEmptyEmListUi();
                                                        break;

                                                    // Any other server code shows the failure state and
                                                    // the message returned with the status.
                                                    default:
                                                        getView().showFailEmListUi();
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            } else {
                                                // Unknown errors fall back to a generic
                                                // failed-to-get-data toast and print the stack
                                                // trace.
                                                getView().showFailEmListUi();
                                                showInfo(R.string.util_toast_failed_get_data);
                                                throwable.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                    );
        }

    }



    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling on detach stops a pending page from calling back later and lets a new request
        // start after the view is attached again.
        if ( mSubscription != null && !mSubscription.isUnsubscribed() ) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * 获取会议室数据列表
     * */
    public List<EmMeetingRoomListBean> getEmBeanList() {
        EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                EmDataManager.sEmDataModel.getEmMultiPageCache();
        return lEmMultiPageCache.getPageBuzObjList();
    }


    /**
     * 获取指定位置的会议室数据
     * */
    public EmMeetingRoomListBean getEmBean8Position(int position) {
        EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                EmDataManager.sEmDataModel.getEmMultiPageCache();
        return lEmMultiPageCache.getPageBuzObj8Position(position);
    }



    /**
     * 选中指定位置的会议室,并触发相关逻辑
     * */
    public void selectEm( int position ) {
        EmMeetingRoomListBean lEmMeetingRoomListBean8Position = getEmBean8Position( position );

        // Only forwards the selection when the cache returns a bean for that position.
        if ( lEmMeetingRoomListBean8Position != null ) {
            getView().showSelectedEmUiAction( lEmMeetingRoomListBean8Position );
        }
    }


    /**
     * 获取会议室数据列表的数据长度
     * */
    public int getEmBeanListSize() {
        EmDataModel.EmMultiPageBuzObjCache lEmMultiPageCache =
                EmDataManager.sEmDataModel.getEmMultiPageCache();
        return lEmMultiPageCache.getPageBuzObjListSize();
    }


    /**
     * 清除列表缓存
     * */
    public void clearCache() {
        // Unlike reLoadFirstPage, this neither cancels a running request nor updates the view.
        EmDataManager.sEmDataModel.destroyBuzObjMultiCache();
    }

}
