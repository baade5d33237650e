/*
 * Submits an edit of one trade category, identified by its id, after the view's login action
 * supplies a user. The public method wraps the id in an EditTradeCategoryArg. The private overload
 * chains the login observable into the model's modify observable, setting the user on the arg
 * before the request is built. A loading dialog is shown when the edit starts and dismissed in
 * both callbacks. The result is reported through info messages and success or failure view calls,
 * and detachView cancels the stored subscription.
 */
package com.welbelia.fun.trademoudle.tradecategory.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.trade.R;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryDataManager;
import com.welbelia.fun.trademoudle.tradecategory.model.TradeCategoryServerInterface;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradecategory.view.inter.TradeCategoryOperationsView;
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

public class TradeCategoryOperationPresenter extends BasePresenter<TradeCategoryOperationsView> {

    /**
     * Replaced by each edit call, so detachView cancels only the latest edit.
     */
    private Subscription mSubscription;

    public void editTradeCategory(final String tradecategoryId)
    {
        TradeCategoryServerInterface.EditTradeCategoryArg editTradeCategoryArg = new TradeCategoryServerInterface.EditTradeCategoryArg(tradecategoryId);
        editTradeCategory(editTradeCategoryArg);
    }

    private void editTradeCategory(final TradeCategoryServerInterface.EditTradeCategoryArg editTradeCategoryArg) {
        // When the view is detached, no dialog is shown and no request starts.
        if(isViewAttached()){
            showLoadingDialog();
            // The edit request is built only after the login observable emits a user; if it emits
            // nothing, no request is sent.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // The same arg object is later passed to showEditTradeCategorySuccUi
                            // or showEditTradeCategoryFailUi, so those calls see the user set
                            // here.
                            editTradeCategoryArg.setUser(user);
                            return TradeCategoryDataManager.sTradeCategoryDataModel.modifyBuzObjResultObservable(editTradeCategoryArg)
                                                                                    .Observable();
                        }
                    }).subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {
                            // Runs before the attach check, so the dialog is dismissed even when
                            // the view has gone.
                            dismissLoadingDialog();
                            if(isViewAttached()){
                                final String lResultMessage = resultBean.getResultMessage();
                                // Result type 1 leads to the success UI; every other value leads
                                // to the failure UI.
                                switch(resultBean.getResultType()){
                                    case 1:
                                        // The server's message is preferred when isNotNAstring
                                        // accepts it; otherwise a default submitted or failed
                                        // string resource is shown.
                                        if(SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        }else{
                                            showInfo(R.string.utils_text_Submission_successfully);
                                        }
                                        getView().showEditTradeCategorySuccUi(editTradeCategoryArg,resultBean);
                                        break;
                                    default:
                                        if(SysRes.isNotNAstring(lResultMessage)){
                                            getView().showInfo(lResultMessage);
                                        }else{
                                            showInfo(R.string.utils_text_Submission_Failed);
                                        }
                                        getView().showEditTradeCategoryFailUi(editTradeCategoryArg);
                                        break;
                                }
                                dismissLoadingDialog();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dismissLoadingDialog();
                            if(isViewAttached()){
                                //判断是否是因为网络连接失败
                                boolean lNetConnectError = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                                if(lNetConnectError){
                                    dismissLoadingDialog();
                                }else if(throwable instanceof NoSuchElementException){
                                    dismissLoadingDialog();
                                }else{
                                    dismissLoadingDialog();
                                    if(throwable instanceof ErrorCodeException){
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        //处理一些特殊的ERRORCODE //根据规范，这些errorcode应该有UI
                                        boolean lErrorCodeNeedView = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), lRequestStatus);
                                        // When the utility has not handled the code, the server's
                                        // state message is shown for every state code.
                                        if(!lErrorCodeNeedView){
                                            final int lStateCode = lRequestStatus.getStateCode();
                                            final String lStateMsg = lRequestStatus.getStateMsg();
                                            switch (lStateCode){
                                                default:
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        }
                                    }else{
                                        // Errors other than ErrorCodeException show a generic
                                        // failed-to-get-data message and print the stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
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
        // Cancels the edit in flight after the base detach, so neither callback runs for a
        // detached view.
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
}
