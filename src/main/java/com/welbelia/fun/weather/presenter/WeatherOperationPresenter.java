/*
 * Runs the weather edit request by first asking the view for a logged-in user through an
 * observable, then attaching that user to the edit argument and chaining into the data model's
 * modify call. A loading dialog is shown before the chain starts and is dismissed in both the
 * result and the error callbacks. Result type 1 goes to the success UI and any other type to the
 * failure UI, each showing the result message first when there is one. Errors pass through the
 * shared exception handler, then authority error-code handling, then a generic failure toast, and
 * the stored Subscription is cancelled in detachView.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.ResultBean;
import com.welbelia.fun.weather.view.inter.WeatherOperationsView;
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

public class WeatherOperationPresenter extends BasePresenter<WeatherOperationsView> {

    /**
     * Holds the subscription from the most recent editWeather call, so detachView can cancel only
     * that latest request.
     */
    private Subscription mSubscription;


    /**
     * Wraps the id in one EditWeatherArg; the same instance later gets the user set on it and is
     * handed back to the success or failure UI.
     */
    public void editWeather(String weatherId){
        WeatherServerInterface.EditWeatherArg editWeatherArg = new WeatherServerInterface.EditWeatherArg(weatherId);
        editWeather(editWeatherArg);
    }

    private void editWeather(final WeatherServerInterface.EditWeatherArg editWeatherArg) {
        // With no view attached the call does nothing: no dialog, no request, and mSubscription
        // keeps its old value.
        if(isViewAttached()){

            showLoadingDialog();

            // The request is only built once the login observable emits a user; if it emits
            // nothing, the model call is never made.
            mSubscription = getView().showUserLoginUiAction()

                    .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                        @Override
                        public Observable<ResultBean> call(UserInterface user) {
                            // The user is set on the shared argument before the request is built,
                            // so the model call and the later UI callbacks see the same filled-in
                            // arg.
                            editWeatherArg.setUser(user);
                            return WeatherDataManager.sWeatherDataModel.modifyBuzObjResultObservable(editWeatherArg).Observable();
                        }
                    })

                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean resultBean) {

                            // Dismissed before the attachment check, so this call happens even
                            // when the view has already detached.
                            dismissLoadingDialog();

                            if (!isViewAttached()) {
                                return;
                            }

                            // Only result type 1 counts as success; for example, types 0 and 2
                            // both fall to default and show the failure UI.
                            switch (resultBean.getResultType()) {
                                case 1:

                                    String lResultMessage = resultBean.getResultMessage();

                                    // The message is shown only when SysRes.isNotNAstring accepts
                                    // it; the success UI is shown either way.
                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        //提示
                                        getView().showInfo(lResultMessage);
                                    }

                                    getView().showEditWeatherSuccUi(editWeatherArg, resultBean);

                                    break;

                                default:

                                    lResultMessage = resultBean.getResultMessage();

                                    if (SysRes.isNotNAstring(lResultMessage)) {
                                        //提示
                                        getView().showInfo(lResultMessage);
                                    }

                                    getView().showEditWeatherFailUi(editWeatherArg);

                                    break;
                            }

                            dismissLoadingDialog();
                        }


                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            dismissLoadingDialog();

                            if (!isViewAttached()) {
                                return;
                            }

                            // The common handler gets the first chance; when it returns true it
                            // has already reacted, and no other branch runs.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                //处理一些全局异常（已在方法中处理）
                                dismissLoadingDialog();
                            } else if (throwable instanceof NoSuchElementException) {

                                // A NoSuchElementException ends the flow without any message to
                                // the user.
                                dismissLoadingDialog();

                            } else {
                                dismissLoadingDialog();

                                // For an ErrorCodeException the authority utility is tried first,
                                // and its state message is shown only when that utility returns
                                // false.
                                if (throwable instanceof ErrorCodeException) {

                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                    //服务器错误
                                    if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {

                                        //未处理，则自行提示
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();

                                        showInfo(lStateMsg);
                                    }
                                } else {
                                    // Any other throwable shows the generic failed-to-get-data
                                    // string resource and prints the stack trace.
                                    showInfo(com.welbelia.fun.weather.R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }

                            }
                        }
                    });

        }
    }

    /**
     * The base detach runs first, then the pending request is unsubscribed so its callbacks no
     * longer fire; the null check covers a detach before any editWeather call.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
