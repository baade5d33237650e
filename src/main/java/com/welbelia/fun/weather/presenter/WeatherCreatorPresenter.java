/*
 * Drives a weather editor screen. It holds one upload argument built from the weather id, lets the
 * view show and edit that argument, and sends it to the weather data model on request.
 * uploadEditedWeather wraps the request in a loading dialog, subscribes to the model's upload
 * observable, and routes the result bean or the error to the view's success, fail or message UI.
 * The editor reaches the argument through getUploadBuzObjArg, and the upload sends the same
 * argument, so edits must be made before uploadEditedWeather is called. detachView cancels a
 * pending upload so that no callback reaches a view that has gone.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.ResultBean;
import com.welbelia.fun.weather.view.inter.WeatherCreatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class WeatherCreatorPresenter extends BasePresenter<WeatherCreatorView>
{

    /**
     * The single upload argument. The view edits it in place, and both the success UI and the fail
     * UI receive it back.
     */
    private WeatherServerInterface.UploadWeatherArg mUploadBuzObjArg;
    /**
     * Subscription of the latest upload, kept so detachView can cancel it. Each call to
     * uploadEditedWeather replaces it with the newest upload.
     */
    private Subscription mSubscription;


    public WeatherCreatorPresenter(String weatherId)
    {
        // Built once from weatherId. Edits made through getUploadBuzObjArg() go into this object
        // and are sent by the next upload.
        mUploadBuzObjArg = new WeatherServerInterface.UploadWeatherArg(weatherId);
    }

    @Override
    public void attachView(WeatherCreatorView view)
    {
        super.attachView(view);
    }


    /**
     * Asks the view to render the current upload argument. It does nothing while no view is
     * attached.
     */
    public void updateWeatherEditor()
    {
        if(isViewAttached()){
            getView().showWeatherEditorUI(mUploadBuzObjArg);
        }
    }


    /**
     * upload the edited weather and show the success or fail UI
     *
     * @see #getUploadBuzObjArg()
     */
    public void uploadEditedWeather()
    {
        // Nothing is sent and no dialog is shown while no view is attached.
        if(isViewAttached()){
            showLoadingDialog();
            // The first callback receives the server's result bean and the second receives any
            // error. Both callbacks dismiss the dialog opened just above.
            mSubscription = WeatherDataManager.sWeatherDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg).Observable().subscribe(new Action1<ResultBean>()
            {//update UI
                @Override
                public void call(ResultBean serverResultBean)
                {
                    // Dismissed before the attached check, so the dialog opened for this upload
                    // gets a dismiss on every result.
                    dismissLoadingDialog();
                    if (isViewAttached())
                    {
                        switch (serverResultBean.getResultType())
                        {
                            // Result type 1 is the only success case. Any other value, for example
                            // 0 or 2, takes the default branch and shows the fail UI.
                            case 1:
                                String succMsg = serverResultBean.getResultMessage();
                                // The server message is shown only when SysRes.isNotNAstring
                                // accepts it. The success UI is shown either way.
                                if (SysRes.isNotNAstring(succMsg))
                                {
                                    getView().showInfo(succMsg);
                                }
                                getView().showUploadEditedWeatherSuccUi(mUploadBuzObjArg, serverResultBean);
                                break;
                            default:
                                String failMsg = serverResultBean.getResultMessage();
                                if (SysRes.isNotNAstring(failMsg))
                                {
                                    getView().showInfo(failMsg);
                                }
                                getView().showUploadEditedWeatherFailUi(mUploadBuzObjArg);
                                break;
                        }
                    }
                }
            }, new Action1<Throwable>()
            {//deal with exception
                @Override
                public void call(Throwable throwable)
                {
                    dismissLoadingDialog();
                    if (isViewAttached())
                    {
                        // When the common exception handler takes the error, nothing more is shown
                        // here. A NoSuchElementException is also passed over without any UI.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                        } else if (throwable instanceof NoSuchElementException)
                        {// no server input, nothing to show
                        } else
                        {
                            // The fail UI is shown for every remaining error before its error code
                            // is examined.
                            getView().showUploadEditedWeatherFailUi(mUploadBuzObjArg);
                            if (throwable instanceof ErrorCodeException)
                            {// custom error status code
                                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                // The view is cast to UserBadAuthorityView, so a view that does
                                // not implement that interface throws ClassCastException here.
                                // Authority error codes are handled by the helper, and other codes
                                // fall through to the else branch.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                {
                                } else
                                {// not permission error code
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    // For a code that is not an authority code, the server's state
                                    // message is shown to the user.
                                    showInfo(stateMsg);
                                }
                            } else
                            {// default error status code
                                throwable.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }




    /**
     * Detaches the view first, then cancels an upload that is still running so that its callbacks
     * do not fire.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

    }


    /**
     * Returns the same object that the next upload sends, so any changes made through it are
     * uploaded.
     */
    public  WeatherServerInterface.UploadWeatherArg getUploadBuzObjArg(){
        return mUploadBuzObjArg;
    }
}
