/*
 * Loads a paged list of register records filtered by the status id given to the constructor, and
 * lets at most one load run at a time through a single Subscription. Each load waits for a user
 * from the view's login observable and then asks the model for one page. The success and error
 * callbacks switch the view between loading, list, empty and failed states. The pages live in a
 * cache reached through the static RegisterRecordDataManager.sRegisterRecordDataModel, and the
 * list, item and size accessors read that cache rather than state in this presenter.
 * reLoadFirstPage clears the cache before asking for page 1, while loadNextPage takes its page
 * number from the cache until the cache reports the end.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataModel;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordMultiListView;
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

    //各view特有的属性
    private String mRegisterRecordStatusId;

    public RegisterRecordMultiListPresenter(String registerrecordStatusId) {
        this.mRegisterRecordStatusId = registerrecordStatusId;
    }

    /**
     * A null or unsubscribed value means no load is running. RxJava 1 unsubscribes an
     * Action1-based subscription after its error or completion, so the guards in checkRefresh and
     * getRegisterRecordList8Page open again once a request ends.
     */
    private Subscription mSubscription;

    /**
     * Starts a full reload only when no load is running and the shared cache is empty. For
     * example, returning to a screen whose cache still holds rows changes nothing.
     */
    public void checkRefresh() {
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();

            boolean lEmpty = lRegisterRecordMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        // The cache is cleared first, so page 1 replaces the list instead of being appended, and
        // getRegisterRecordList8Page shows the full loading UI.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        RegisterRecordDataManager.sRegisterRecordDataModel.destroyBuzObjMultiCache();
        getView().showRegisterRecordListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getRegisterRecordList8Page(1);
    }

    /**
     * Asks for more only while the cache has not reached the end. The page number comes from the
     * cache's own pagination, so this presenter keeps no page counter.
     */
    public void loadNextPage() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();

        //尚未到达最后一页时加载下一页
        if (!lRegisterRecordMultiPageCache.isReachEnd()) {
            Integer lNextPagination = lRegisterRecordMultiPageCache.getNextPagination();
            getRegisterRecordList8Page(lNextPagination);
        }

    }

    public void getRegisterRecordList8Page(final int page) {
        // Returns without touching the view when no view is attached, so no request starts.
        if (!isViewAttached()) return;
        // A call made while a load is running is dropped, not queued. For example, loadNextPage
        // during a pending page 2 does nothing. reLoadFirstPage avoids this by unsubscribing
        // first.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();
            // The background loading UI is shown only when the cache is empty, which in practice
            // means loading page 1 into an empty list.
            boolean lIsShowBgLoadingUi = lRegisterRecordMultiPageCache.isEmpty();
            //第一次进入界面,显示加载中数据界面

            getView().showLoadingRegisterRecordListUi(lIsShowBgLoadingUi, true, false);

            // A fresh argument is built for each request; its user is filled in inside flatMap
            // once login supplies one.
            final RegisterRecordServerInterface.GetRegisterRecordMultiListArg lArg = new RegisterRecordServerInterface.GetRegisterRecordMultiListArg(mRegisterRecordStatusId);

            // flatMap chains the page request after the login observable, so no page is fetched
            // until that observable emits a user.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<List<RegisterRecordBean>>>() {
                        @Override
                        public Observable<List<RegisterRecordBean>> call(UserInterface pUserInterface) {

                            lArg.setUser(pUserInterface);
                            return RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjMultiListObservable(page, lArg).Observable();

                        }
                    }).subscribe(new Action1<List<RegisterRecordBean>>() {
                        @Override
                        public void call(List<RegisterRecordBean> pRegisterRecordBeen) {

                            // Callbacks can arrive after the view detaches, so each one checks
                            // first.
                            if (!isViewAttached()) {
                                return;
                            }

                            // The received list is not passed on here; the view reads the rows
                            // through getRegisterRecordBeanList and
                            // getRegisterRecordBean8Position.
                            getView().showLoadingRegisterRecordListUi(false, false, false);

                            getView().showRegisterRecordListUi();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable pThrowable) {

                            if (!isViewAttached()) {
                                return;
                            }

                            // Common exceptions are handled by the shared utility first; when it
                            // returns true, the list is only switched to its failed state.
                            if (ModelSourceExceptionUtils.dealCommonException(pThrowable, getView())) {

                                getView().showLoadingRegisterRecordListUi(false, false, false);

                                getView().showFailRegisterRecordListUi();
                                return;
                            }
                            RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();
                            // NoSuchElementException is handled like an empty result: the loading
                            // UI stops with its third flag set. The empty view appears only if
                            // nothing is cached, so a later page that fails this way keeps the
                            // rows already shown.
                            if (pThrowable instanceof NoSuchElementException) {
                                getView().showLoadingRegisterRecordListUi(false, false, true);

                                if (lRegisterRecordMultiPageCache.isEmpty()) {
                                    getView().showEmptyRegisterRecordListUi();
                                }
                                return;
                            } else if (pThrowable instanceof ErrorCodeException){
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) pThrowable;

                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                // The view must implement UserBadAuthorityView for this cast.
                                // Errors the authority utility handles only stop the loading UI.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    getView().showLoadingRegisterRecordListUi(false, false, false);
                                } else{
                                    int lStateCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    switch (lStateCode) {
                                        // State code 2003 follows the same path as
                                        // NoSuchElementException: the empty view appears only when
                                        // the cache is empty, and no message is shown.
                                        case 2003:

                                            getView().showLoadingRegisterRecordListUi(false, false, true);

                                            if (lRegisterRecordMultiPageCache.isEmpty()) {
                                                getView().showEmptyRegisterRecordListUi();
                                            }
                                            //这里没有信息
                                            break;
                                        // Any other state code marks the list as failed and shows
                                        // the server's state message.
                                        default:
                                            getView().showLoadingRegisterRecordListUi(false, false, false);
                                            getView().showFailRegisterRecordListUi();
                                            showInfo(lStateMsg);
                                            break;
                                    }
                                }
                            }else {
                                // Throwables of any other type get the generic failed-data toast
                                // and a printed stack trace.
                                getView().showLoadingRegisterRecordListUi(false, false, false);
                                getView().showFailRegisterRecordListUi();
                                showInfo(R.string.util_toast_failed_get_data);
                                pThrowable.printStackTrace();
                            }
                        }
                    }
            );
        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops late callbacks. It also lets the guard in getRegisterRecordList8Page start a new
        // request after reattach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    //获取所有信息
    public List<RegisterRecordBean> getRegisterRecordBeanList() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();
        return lRegisterRecordMultiPageCache.getPageBuzObjList();
    }

    //用以获取选择的某一条信息
    public RegisterRecordBean getRegisterRecordBean8Position(int pPosition) {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();
        return lRegisterRecordMultiPageCache.getPageBuzObj8Position(pPosition);
    }

    /**
     * A position for which the cache returns null is ignored, so the view's selection action never
     * receives null.
     */
    public void selectRegisterRecord(int pPosition) {
        RegisterRecordBean lRegisterRecordBean8Position = getRegisterRecordBean8Position(pPosition);
        if (lRegisterRecordBean8Position != null) {
            getView().showSelectedRegisterRecordUiAction(lRegisterRecordBean8Position);
        }
    }

    public int getRegisterRecordListSize() {
        RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache lRegisterRecordMultiPageCache = RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();

        return lRegisterRecordMultiPageCache.getPageBuzObjListSize();
    }

    /**
     * Clears the shared cache only. Unlike reLoadFirstPage, it neither cancels a running load nor
     * updates the view.
     */
    public void clearCache(){
        RegisterRecordDataManager.sRegisterRecordDataModel.destroyBuzObjMultiCache();
    }

}
