/*
 * Submits an edit of one lease declaration once the view has supplied a logged-in user. The public
 * editLeaseDeclaration wraps the id in an EditLeaseDeclarationArg. The private overload then shows
 * a loading dialog, waits on the view's showUserLoginUiAction observable, puts the user on the
 * argument and flat-maps into the model's modify request. The result type selects the success or
 * failure UI and its message. Errors pass through the common handler first and are then split by
 * exception type. mSubscription holds the running request so that detachView can cancel it.
 */
package com.welbelia.fun.lease.leasedeclaration.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationDataManager;
import com.welbelia.fun.lease.leasedeclaration.model.LeaseDeclarationServerInterface;
import com.welbelia.fun.lease.leasedeclaration.model.bean.ResultBean;
import com.welbelia.fun.lease.leasedeclaration.view.inter.LeaseDeclarationOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Lease Declaration View 编辑处理器
 */
public class LeaseDeclarationOperationPresenter  extends BasePresenter<LeaseDeclarationOperationsView>{
    /**
     *订阅
     */
    private Subscription mSubscription;

    /**
     * 编辑 Lease Declaration
     * @param leasedeclarationId leasedeclarationId
     */
    public void editLeaseDeclaration(String leasedeclarationId){
        // The argument is final because the flatMap and the subscriber both capture it, and the
        // same instance reaches the success or failure UI.
        final LeaseDeclarationServerInterface.EditLeaseDeclarationArg editLeaseDeclarationArg = new LeaseDeclarationServerInterface.EditLeaseDeclarationArg(leasedeclarationId);
        editLeaseDeclaration(editLeaseDeclarationArg);
    }

    /**
     * 编辑 Lease Declaration  执行方法
     * @param editLeaseDeclarationArg 参数 bean
     */
    private void editLeaseDeclaration(final LeaseDeclarationServerInterface.EditLeaseDeclarationArg editLeaseDeclarationArg){
        // With no attached view nothing is shown or sent.
        if ( isViewAttached() ){
            showLoadingDialog();
            // Each user emitted by the login action starts one modify request through flatMap. If
            // the observable never emits, the loading dialog stays up until an error arrives.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            //--设置 user
                            editLeaseDeclarationArg.setUser(user);
                            // The user is set on the shared argument before the modify observable
                            // is built, so the request carries it.
                            return LeaseDeclarationDataManager.
                                    sLeaseDeclarationDataModel
                                    .modifyBuzObjResultObservable(editLeaseDeclarationArg)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // The dialog is closed before the view check, so it is dismissed even
                            // after the view has detached.
                            dismissLoadingDialog();
                            if (isViewAttached()){
                                String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 means success, and any other value is a failure.
                                // In both branches a non-NA server message from
                                // SysRes.isNotNAstring is shown in place of the default string.
                                switch (resultBean.getResultType()) {
                                    case 1:
                                        //--编辑成功
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.lease.R.string.utils_text_Submission_successfully);
                                        }
                                        // The view gets both the argument it submitted and the
                                        // server's result bean.
                                        getView().showEditLeaseDeclarationSuccUi(editLeaseDeclarationArg,resultBean);
                                        break;

                                    //--编辑失败
                                    default:
                                        if (SysRes.isNotNAstring(lResultMessage)) {
                                            getView().showInfo(lResultMessage);
                                        } else {
                                            showInfo(com.welbelia.fun.lease.R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showEditLeaseDeclarationFailUi(editLeaseDeclarationArg);
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // As in the success path, the dialog is dismissed before any view
                            // check.
                            dismissLoadingDialog();
                            if (isViewAttached()){
                                if (ModelSourceExceptionUtils.dealCommonException(throwable ,getView())){
                                    //--处理共性 异常
                                    dismissLoadingDialog();
                                }else{
                                    //--区分是那种异常
                                    if (throwable instanceof NoSuchElementException) {
                                        // NoSuchElementException only closes the dialog and shows
                                        // no message.
                                        dismissLoadingDialog();
                                        //--没有数据
                                    } else {
                                        dismissLoadingDialog();
                                        if (throwable instanceof ErrorCodeException) {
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
                                                // The server's state message is shown whatever its
                                                // state code is.
                                                showInfo(lStateMsg);
                                            }

                                        } else {
                                            // Any other throwable shows the generic
                                            // failed-to-get-data string and prints its stack
                                            // trace.
                                            showInfo(com.welbelia.fun.lease.R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }


    /**
     * 脱离视图的时候，将检查是否订阅，是，就取消订阅
     * @param retainInstance
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelling stops a pending modify request from calling back into a detached view.
        if (mSubscription !=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
