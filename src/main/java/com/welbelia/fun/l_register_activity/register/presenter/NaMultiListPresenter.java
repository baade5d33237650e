/*
 * Drives a paged list screen whose pages live in a cache on the static NaDataManager.sNaDataModel,
 * so loaded pages outlast this presenter. getSampleList8Page asks that model for one page and then
 * tells the view which loading, list, empty or failure UI to show. mSubscription acts as a gate:
 * while a request is running, further page requests do nothing, while reLoadFirstPage cancels it
 * and clears the cache before asking for page 1. The view reads items through the count, list and
 * position getters, which read the same cache, and detachView cancels any running request.
 */
package com.welbelia.fun.l_register_activity.register.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.R;
import com.welbelia.fun.l_register_activity.register.model.NaDataManager;
import com.welbelia.fun.l_register_activity.register.model.NaDataModel;
import com.welbelia.fun.l_register_activity.register.model.NaServerInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.view.inter.NaMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class NaMultiListPresenter extends BasePresenter<NaMultiListView> {
    /**
     * Handle of the page request in flight; null or unsubscribed means none is running, which is
     * the condition getSampleList8Page and checkRefresh test before starting work.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(NaMultiListView view) {
        super.attachView(view);
    }

    public void checkRefresh(){
        // Does nothing while a request runs; otherwise it reloads only when the shared cache holds
        // no pages, so a list that was already filled is left as it is.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
            boolean lEmpty = lMultiPageCache.isEmpty();
            if(lEmpty){
                reLoadFirstPage();
            }
        }
    }

    /**
     * Clearing the cache first makes the fetch start from page 1 and lets getSampleList8Page see
     * an empty cache, so it asks for the background loading UI. A request still running is
     * cancelled first, so the new fetch is not dropped.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        NaDataManager.sNaDataModel.destroyBuzObjMultiCache();
        getView().showRcPromListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getSampleList8Page(1);
    }

    public void loadNextPage() {
        NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
        // Nothing is requested once the cache reports its end; otherwise the page number comes
        // from the cache, so pagination state is kept there and not in this presenter. A call made
        // while a request runs is dropped by the gate in getSampleList8Page.
        if(!lMultiPageCache.isReachEnd()){
            Integer lNextPage = lMultiPageCache.getNextPagination();
            getSampleList8Page(lNextPage);
        }
    }

    /**
     * Returns without effect when no view is attached or a request is already running. If reading
     * the login token throws, the request is still built with the initial empty token.
     */
    public void getSampleList8Page(int page) {
        if (isViewAttached()) {
            if (mSubscription == null || mSubscription.isUnsubscribed()) {

                String lUserToken = "";
                try {
                    lUserToken = ActivityRegisterModule.getInstance().getUserLoginBean().getUserToken();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                NaServerInterface.GetEasyActivityListArg lArg = new NaServerInterface.GetEasyActivityListArg(lUserToken);

                NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
                // The first flag is true only when no page is cached yet, e.g. right after
                // reLoadFirstPage cleared it; a next-page load passes false.
                boolean lIsShowBgLoadingUi = lMultiPageCache.isEmpty();
                getView().showLoadingRcPromListUi(lIsShowBgLoadingUi,true,false);

                // The emitted list is not used here; on success the view is only told to redraw
                // the list, which it reads back through the cache getters below.
                mSubscription = NaDataManager.sNaDataModel.getBuzObjMultiListObservable(page,lArg).Observable()
                        .subscribe(new Action1<List<NaListBean>>() {
                            @Override
                            public void call(List<NaListBean> naListBeanList) {
                                if(isViewAttached()){
                                    getView().showLoadingRcPromListUi(false,false,false);
                                    getView().showRcPromListUi();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if(isViewAttached()){
                                    // dealCommonException gets the first chance at every error;
                                    // when it returns true, the failure UI is shown and no other
                                    // branch runs.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
                                        getView().showLoadingRcPromListUi(false, false, false);
                                        getView().showFailRcPromListUi();
                                        return;
                                    }
                                    NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
                                    // Handled like state code 2003 below and not as a failure: the
                                    // third loading flag is true, and the empty UI appears only if
                                    // the cache has no pages, so a failed next page leaves the
                                    // loaded list in place.
                                    if(throwable instanceof NoSuchElementException){
                                        getView().showLoadingRcPromListUi(false,false,true);
                                        if(lMultiPageCache.isEmpty()){
                                            getView().showEmptyRcPromListUi();
                                        }
                                    }else if(throwable instanceof ErrorCodeException){
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        // The kick-out code is passed to
                                        // CommonBadAuthorityErrorCodeViewUtils with the view cast
                                        // to UserBadAuthorityView, so the attached view must
                                        // implement that interface. Any code other than kick-out
                                        // and 2003 shows the failure UI plus the server's message.
                                        switch (lStateCode) {
                                            case CommonBadAuthorityErrorCodeViewUtils.STATE_CODE_KICK_OUT:
                                                getView().showLoadingRcPromListUi(false,false,false);
                                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())){
                                                    break;
                                                }
                                                break;
                                            case 2003:
                                                getView().showLoadingRcPromListUi(false,false,true);
                                                if(lMultiPageCache.isEmpty()){
                                                    getView().showEmptyRcPromListUi();
                                                }
                                                break;
                                            default:

                                                getView().showLoadingRcPromListUi(false,false,false);
                                                getView().showFailRcPromListUi();
                                                showInfo(lStateMsg);
                                                break;
                                        }
                                    }else{
                                        // Any other throwable shows the failure UI with the
                                        // generic failed-to-get-data toast.
                                        getView().showLoadingRcPromListUi(false,false,false);
                                        getView().showFailRcPromListUi();
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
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
        // Unsubscribing also opens the gate, so a later getSampleList8Page can start a fresh
        // request.
        if (mSubscription != null && ! mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<NaListBean> getSampleBeanList() {
        // Reads the static shared cache, so the result reflects every page loaded so far, even by
        // an earlier presenter instance.
        NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
        return lMultiPageCache.getPageBuzObjList();
    }

    public NaListBean getSampleBean8Position(int position) {
        NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
        return lMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectSample(int position) {
        NaListBean lSampleBean8Position = getSampleBean8Position(position);
        // A null bean for the position is skipped without telling the view.
        if (lSampleBean8Position != null) {
            getView().showSelectedRcPromUiAction(lSampleBean8Position);
        }
    }

    public int getSampleBeanListCount() {
        NaDataModel.NaNewsDataCache lMultiPageCache = NaDataManager.sNaDataModel.getRcMultiPageCache();
        return lMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        // Unlike reLoadFirstPage, this neither cancels a running request nor refreshes the view.
        NaDataManager.sNaDataModel.destroyBuzObjMultiCache();
    }
}
