/*
 * Drives a paged list of lease declarations whose data lives in the shared multi-page cache of
 * LeaseDeclarationDataManager.sLeaseDeclarationDataModel, not in the presenter. checkRefresh,
 * reLoadFirstPage and loadNextPage all end in getLeaseDeclarationList8Page, which lets only one
 * request run at a time by checking mSubscription. The request's callbacks only switch the view
 * between its loading, list, empty and failed states. The view then reads items and the count back
 * through the getters, which go straight to the cache. detachView cancels any running request so
 * that no callback reaches a view that is gone.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataModel;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.LeaseDeclarationBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Lease Declaration multilist view显示处理器
 */
public class LeaseDeclarationMultiListPresenter extends BasePresenter<LeaseDeclarationMultiListView>{
    /**
     * lease declaration 状态id
     */
    private String mLeaseDeclarationStatusId;
    /**
     * 订阅
     */
    private Subscription mSubscription;

    /**
     * 构造函数
     * @param leasedeclarationStatusId leasedeclaration状态id
     */
    public LeaseDeclarationMultiListPresenter(String leasedeclarationStatusId){
        // The status id is kept for the presenter's lifetime and goes into the
        // GetLeaseDeclarationMultiListArg of every page request.
        this.mLeaseDeclarationStatusId = leasedeclarationStatusId;
    }

    /**
     *检查 刷新视图
     *
     */
    public void checkRefresh() {
        //--检查订阅，如果没有订阅且缓存为空，加载
        if (mSubscription ==null ||mSubscription.isUnsubscribed() ){
            // A load starts only when no request is running and the cache is empty, so a view that
            // comes back while pages are cached keeps them without a new request.
            LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
            boolean lEmpty = lLeaseDeclarationMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }
    /**
     * 重新加载首页
     */
    public void reLoadFirstPage() {
        //--删除cache
        if (mSubscription !=null && !mSubscription.isUnsubscribed()){
            // The running request must be cancelled first: while mSubscription is active,
            // getLeaseDeclarationList8Page returns without doing anything, and the new page-1
            // request would be skipped.
            mSubscription.unsubscribe();
        }
        // Clearing the cache here makes isEmpty true, so the page-1 load that follows shows the
        // background loading UI (first argument true).
        LeaseDeclarationDataManager.sLeaseDeclarationDataModel.destroyBuzObjMultiCache();
        getView().showLeaseDeclarationListUi();
        loadFirstPage();
    }
    /***
     * 加载第1页
     */
    private void loadFirstPage(){
        getLeaseDeclarationList8Page(1);
    }

    /**
     * 加载下一页啊 next
     */
    public void loadNextPage(){

        LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
        //--有记录，可以滚动
        //--判断是否需要获取数据 获取
        if (!lLeaseDeclarationMultiPageCache.isReachEnd()){
            // When isReachEnd is true no request is made. Otherwise the cache supplies the page
            // number, for example 3 after pages 1 and 2 have been loaded.
            Integer lNextPagination = lLeaseDeclarationMultiPageCache.getNextPagination();
            getLeaseDeclarationList8Page(lNextPagination);
        }
    }

    /**
     * 获取分页数据
     * @param page 分页
     */
    public void getLeaseDeclarationList8Page(int page){
        // The call is silently dropped when the view is detached or a request is still running.
        // Two fast loadNextPage calls therefore start only one request.
        if (isViewAttached()){
            if (mSubscription ==null ||  mSubscription.isUnsubscribed() ){
                //show loading
                LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
                // The first flag is true only when nothing is cached yet, as after
                // reLoadFirstPage. Later pages pass false.
                boolean lIsShowBgLoadingUi = lLeaseDeclarationMultiPageCache.isEmpty();
                getView().showLoadingLeaseDeclarationListUi(lIsShowBgLoadingUi,true,false);//--显示loading Es_LeaseDeclaration list ui
                //--build get data
                LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg lArg = new LeaseDeclarationServerInterface.GetLeaseDeclarationMultiListArg(this.mLeaseDeclarationStatusId);
                // getBuzObjMultiListObservable builds a model source for the page and argument,
                // and setDefaultCreator gives it a fallback list creator and a serializer. MODE_MC
                // then selects its mode, and Observable() turns it into the stream subscribed
                // here. The resulting Subscription is stored as the busy marker.
                mSubscription = LeaseDeclarationDataManager.
                        sLeaseDeclarationDataModel.
                        getBuzObjMultiListObservable(page, lArg)
                        .setDefaultCreator(new Func1<MutiPageRequester, Observable<List<LeaseDeclarationBean>>>() {
                            @Override
                            public Observable<List<LeaseDeclarationBean>> call(MutiPageRequester mutiPageRequester) {
                                // The default creator ignores the requester and emits a single
                                // list of 20 beans with ids "0" to "19" and names
                                // "LeaseDeclaration 0" to "LeaseDeclaration 19".
                                List<LeaseDeclarationBean> lValue = new ArrayList<>();
                                for (int lI = 0; lI < 20; lI++) {
                                    lValue.add(new LeaseDeclarationBean("" + lI, "LeaseDeclaration " + lI));
                                }
                                return Observable.just(lValue) ;
                            }
                        }, new Func1<List<LeaseDeclarationBean>, String>() {
                            @Override
                            public String call(List<LeaseDeclarationBean> leasedeclarationBeens) {
                                // The serializer turns a bean list into a JSON string with a new
                                // Gson instance on each call.
                                return new Gson().toJson(leasedeclarationBeens);
                            }
                        })
                        .setMode(ModelSource.MODE_MC)
                        .Observable()
                        .subscribe(new Action1<List<LeaseDeclarationBean>>() {
                            @Override
                            public void call(List<LeaseDeclarationBean> leasedeclarationBeens) {
                                // The delivered list is not used here. On success, the loading
                                // state is turned off and the list UI is redrawn, and that UI
                                // reads its rows through getLeaseDeclarationBeanList and the
                                // related getters.
                                if (LeaseDeclarationMultiListPresenter.this.isViewAttached()){
                                    //--改变底部显示数据视图
                                    getView().showLoadingLeaseDeclarationListUi(false,false,false);
                                    getView().showLeaseDeclarationListUi();

                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                //--根据不同的异常，显示不同的ui和信息
                                if (isViewAttached()) {
                                    // Exceptions handled by the common utility, which returns true
                                    // for them, only need the loading state closed and the failed
                                    // UI shown. Type-specific handling is skipped for them.
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable ,getView())){
                                        //--处理共性 异常
                                        //--改变底部显示数据视图
                                        getView().showLoadingLeaseDeclarationListUi(false,false,false);//--关闭loading_es leasedeclative_list_ui
                                        getView().showFailLeaseDeclarationListUi();//--显示失败 Es_LeaseDeclaration list ui
                                    }else{
                                        LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
                                        //--区分是那种异常
                                        if (throwable instanceof NoSuchElementException) {
                                            // NoSuchElementException counts as "no more data": the
                                            // third flag is true. The empty UI appears only when
                                            // nothing is cached, so rows already loaded for
                                            // earlier pages stay visible.
                                            getView().showLoadingLeaseDeclarationListUi(false,false,true);
                                            if (lLeaseDeclarationMultiPageCache.isEmpty()) {
                                                getView().showEmptyLeaseDeclarationListUi();
                                            }
                                            //--没有数据
                                        } else if (throwable instanceof ErrorCodeException) {
                                            //--请求返回 错误错误码
                                            // >>>> 通过错误错误码显示错误信息
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            //--先判断是否需要处理授权返回错误码
                                            boolean lDealErrorCodeNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), lRequestStatus);
                                            if (!lDealErrorCodeNeedView){
                                                //--不需要处理 授权返回错误码
                                                int lStateCode = lRequestStatus.getStateCode();
                                                String lStateMsg = lRequestStatus.getStateMsg();
                                                switch (lStateCode) {
                                                    // State code 2003 is handled exactly like
                                                    // NoSuchElementException: loading ends with the
                                                    // third flag true, and the empty UI appears only
                                                    // when the cache is empty.
                                                    case 2003:
                                                        getView().showLoadingLeaseDeclarationListUi(false,false,true);
                                                        if (lLeaseDeclarationMultiPageCache.isEmpty()) {
                                                            getView().showEmptyLeaseDeclarationListUi();
                                                        }
                                                        break;
                                                    // Every other state code shows the failed UI and the
                                                    // server's state message.
                                                    default:
                                                        //--显示错误 misc
                                                        getView().showLoadingLeaseDeclarationListUi(false,false,false);
                                                        getView().showFailLeaseDeclarationListUi();
                                                        //--显示信息
                                                        showInfo(lStateMsg);
                                                        break;
                                                }
                                            }

                                        } else {
                                            // Any other throwable shows the failed UI and the
                                            // generic failed-to-get-data string, and prints the
                                            // stack trace.
                                            getView().showLoadingLeaseDeclarationListUi(false,false,false);
                                            getView().showFailLeaseDeclarationListUi();
                                            showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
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
     * 脱离视图的时候，将检查是否订阅，是，就取消订阅
     * @param retainInstance
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops both callbacks. Both callbacks also check isViewAttached, since
        // detachView may run between emission and handling.
        if (mSubscription !=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     *  获取Es_LeaseDeclaration 列表数据
     */
    public List<LeaseDeclarationBean> getLeaseDeclarationBeanList(){
        LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
        // The list comes straight from the shared cache, so it reflects whatever pages are
        // currently loaded.
        return lLeaseDeclarationMultiPageCache.getPageBuzObjList();
    }

    /**
     * 根据 position 获取 lease Declaration数据
     * @param position 位置
     * @return LeaseDeclaration java bean
     */
    public LeaseDeclarationBean getLeaseDeclarationBean8Position(int position){
        LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
        return  lLeaseDeclarationMultiPageCache.getPageBuzObj8Position(position);
    }
    /**
     * 根据 position 进行 lease declaration 选中，然后进行操作，抛出 lease declaration java bean
     * @param position 位置
     */
    public void selectLeaseDeclaration(int position){
        LeaseDeclarationBean lLeaseDeclarationBean8Position = getLeaseDeclarationBean8Position(position);
        // Nothing happens when the cache returns null for the position.
        if (lLeaseDeclarationBean8Position !=null){
            getView().showSelectedLeaseDeclarationUiAction(lLeaseDeclarationBean8Position);
        }
    }

    /**
     * 获取 Es_LeaseDeclaration 列表大小
     * @return 大小
     */
    public int getLeaseDeclarationListSize(){
        LeaseDeclarationDataModel.LeaseDeclarationMultiPageBuzObjCache lLeaseDeclarationMultiPageCache = LeaseDeclarationDataManager.sLeaseDeclarationDataModel.getLeaseDeclarationMultiPageCache();
        return lLeaseDeclarationMultiPageCache.getPageBuzObjListSize();
    }
    /**
     *  清除缓存
     */
    public void clearCache() {
        // Only the cache is cleared here. Unlike reLoadFirstPage, this leaves mSubscription and
        // the view untouched.
        LeaseDeclarationDataManager.sLeaseDeclarationDataModel.destroyBuzObjMultiCache();
    }
}
