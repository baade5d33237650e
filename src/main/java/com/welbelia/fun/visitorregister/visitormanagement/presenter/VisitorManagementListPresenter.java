/*
 * Fetches the visitor list for the current user and gives the view positional access to it.
 * updateVisitorManagementList first obtains a user from the view's login action. It then stores
 * that user on a reused list argument, flat-maps to the data model's list request and caches the
 * result for the getters. Errors are mapped to empty, fail or message UI. The position-based
 * methods assume a list has already loaded. detachView cancels the chain.
 */
package com.welbelia.fun.visitorregister.visitormanagement.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.visitorregister.R;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementDataManager;
import com.welbelia.fun.visitorregister.visitormanagement.model.VisitorManagementServerInterface;
import com.welbelia.fun.visitorregister.visitormanagement.model.bean.VisitorManagementBean;
import com.welbelia.fun.visitorregister.visitormanagement.view.inter.VisitorManagementListView;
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

public class VisitorManagementListPresenter extends BasePresenter<VisitorManagementListView> {
    private Subscription mSubscription;
    /**
     * One argument object serves every refresh, and each refresh overwrites its user with the one
     * just supplied by the view.
     */
    private VisitorManagementServerInterface.GetVisitorManagementListArg mGetBuzObjListArg = new VisitorManagementServerInterface.GetVisitorManagementListArg();
    /**
     * Null until the first successful load. The size and position methods dereference it directly,
     * so they throw NullPointerException before then.
     */
    List<VisitorManagementBean> mVisitorManagementBeanList;

    public void updateVisitorManagementList(){
       if (isViewAttached()){
           // The loading UI appears only on the first load. Later refreshes keep the current list
           // on screen until the new one arrives.
           if (mVisitorManagementBeanList == null){
               getView().showLoadingVisitorManagementListUi();
           }

           // Each UserInterface emitted by the view's login observable starts one list request.
           // Nothing is requested until the view supplies a user.
           mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<VisitorManagementBean>>>() {
               @Override
               public Observable<List<VisitorManagementBean>> call(UserInterface userInterface) {
                mGetBuzObjListArg.setUser(userInterface);
                   return VisitorManagementDataManager.sVisitorManagementDataModel.getBuzObjListObservable(mGetBuzObjListArg) .Observable();
               }
           }).subscribe(new Action1<List<VisitorManagementBean>>() {
               @Override
               public void call(List<VisitorManagementBean> visitormanagementBeans) {
                   if (isViewAttached()){

                       // Replaces the cached list as a whole. The view then reads it through the
                       // getters during showVisitorManagementListUi.
                       mVisitorManagementBeanList = visitormanagementBeans;
                       getView().showVisitorManagementListUi();
                   }
               }
           }, new Action1<Throwable>() {
               @Override
               public void call(Throwable throwable) {
                   if (isViewAttached()){
                       // An exception already handled by the common handler still switches the
                       // screen to the fail UI.
                       if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
               /*已经处理过的异常*/
                           getView().showFailVisitorManagementListUi();

                       } else {
                           // The data source signals an empty result with NoSuchElementException,
                           // which maps to the empty UI.
                           if (throwable instanceof NoSuchElementException){
               /*数据不存在的异常*/
                               getView().showEmptyVisitorManagementListUi();
                           } else if (throwable instanceof ErrorCodeException){
               /*数据源在获取数据过程中的一般异常*/

                               ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                               RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                               // Requires the view to implement UserBadAuthorityView. Only codes
                               // the helper leaves unhandled reach the switch.
                               if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), lRequestStatus)){
                   /*错误码相关页面显示处理*/
                                   int lStateCode =  lRequestStatus.getStateCode();
                                   String lStateMsg = lRequestStatus.getStateMsg();

                                   switch (lStateCode){
                                       // Like NoSuchElementException, state code 2003 leads to the
                                       // empty UI instead of a failure.
                                       case 2003:
                       /* 不存在记录*/
                                           getView().showEmptyVisitorManagementListUi();
                                           break;

                                       default:
                       /* 其它错误暂时不升错误处理*/
                                           showInfo(lStateMsg);

                                           // Every other code shows the server's message and then
                                           // the fail UI.
                                           getView().showFailVisitorManagementListUi();
                                           break;
                                   }
                               }

                           } else {
               /*其它异常后续升级处理
               * */
                               showInfo(R.string.util_toast_failed_get_data);

                               getView().showFailVisitorManagementListUi();
                               throwable.printStackTrace();
                           }
                       }
                   }
               }
           });
       }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the login-and-load chain so no callback runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<VisitorManagementBean> getVisitorManagementBeanList() {

        return mVisitorManagementBeanList;
    }
    /**
     * Reads straight from the cached list. A position outside 0 to size minus 1 throws
     * IndexOutOfBoundsException, and calling this before a load throws NullPointerException.
     */
    public VisitorManagementBean getVisitorManagementBean8Position(int position) { return mVisitorManagementBeanList.get(position);}

    /**
     * Unlike the loaders, this does not check isViewAttached before calling getView.
     */
    public void selectVisitorManagement(int position){
        VisitorManagementBean lVisitorManagementBean = getVisitorManagementBean8Position(position);
        getView().showSelectedVisitorManagementUiAction(lVisitorManagementBean);
    }

    public int getVisitorManagementListSize() {
        // Counts the last loaded list, for example 0 after an empty response. It throws if no list
        // has been stored yet.
        return mVisitorManagementBeanList.size();
    }
}
