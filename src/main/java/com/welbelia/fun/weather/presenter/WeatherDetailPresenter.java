/*
 * Loads two kinds of weather detail, current weather and weather warnings, through one model call
 * that takes an open data type string. Each kind has its own subscription, bean field and update
 * method. updateWeatherDetail starts both, and each update refuses to start while its own request
 * is still running. A success stores the bean and tells the view which part to show, while an
 * error clears the stored bean and picks the fail, empty or message UI. An optional listener hears
 * every result and error before the view is checked, and detachView cancels both requests.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.fun.weather.R;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.view.inter.WeatherDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class WeatherDetailPresenter extends BasePresenter<WeatherDetailView>
{
    /**
     * Open data type sent to the model for current weather. It is also passed to
     * showEmptyWeatherDetailUi so the view knows which part is empty.
     */
    public static final String OPEN_DATA_TYPE_CurrentWeather = "CurrentWeather";

    /**
     * Open data type sent to the model for weather warnings. It is used the same way as the
     * current weather type.
     */
    public static final String OPEN_DATA_TYPE_WeatherWarning = "WeatherWarning";





    /**
     * There is one subscription per kind, so both requests can run at once and each can be guarded
     * and cancelled separately.
     */
    private Subscription mCurrentWeatherSubscription;
    private Subscription mWeatherWarningInformationSubscription;

    /**
     * Holds the last current weather result. It is set only on success with a view attached and is
     * set to null on any error.
     */
    private WeatherBean mCurrentWeatherBean;
    private WeatherBean mWeatherWarningBean;

    /**
     * Optional listener. While it is null, no listener callbacks are made.
     */
    private OnWeatherDetailListener mListener;

    /**
     * Starts both loads, and each may return early on its own. For example, if current weather is
     * still loading, only the warning request is sent.
     */
    public void updateWeatherDetail(){
        updateCurrentWeather();
        updateWeatherWarning();
    }

    public void updateCurrentWeather()
    {
        // Returns early when no view is attached or the previous current weather request has not
        // ended. RxJava unsubscribes a subscriber once it completes or errors, so a finished
        // request does not block a new one.
        if (!isViewAttached()|| (mCurrentWeatherSubscription!=null && !mCurrentWeatherSubscription.isUnsubscribed()))
        {
            return; //already has ongoing loading process
        }
        // Each started request shows the loading UI, so it is shown twice when updateWeatherDetail
        // starts both requests.
        getView().showLoadingWeatherDetailUi();
        mCurrentWeatherSubscription = getWeatherBeanObservable(OPEN_DATA_TYPE_CurrentWeather).subscribe(new Action1<WeatherBean>()
        {//update UI
            @Override
            public void call(WeatherBean weatherBean)
            {
                // The listener is called before the attached check, so it hears the result even
                // when no view is attached.
                if(mListener!=null){
                    mListener.onGetWeatherDetailSucc(weatherBean);
                }

                if (isViewAttached())
                {
                    // The bean is stored only while a view is attached. Otherwise
                    // getCurrentWeatherBean keeps its earlier value.
                    mCurrentWeatherBean=weatherBean;
                    getView().showCurrentWeatherUi();
                }
            }
        }, new Action1<Throwable>()
        {//deal with exception
            @Override
            public void call(Throwable throwable)
            {
                // Cleared on any error, so getCurrentWeatherBean returns null after a failed load
                // rather than an older bean.
                mCurrentWeatherBean=null;
                if(mListener!=null){
                    mListener.onGetWeatherDetailFail(throwable);
                }
                if (isViewAttached())
                {
                    // When the common handler takes the error, the fail UI is still shown here as
                    // well.
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                    {
                        getView().showFailWeatherDetailUi();
                    } else if (throwable instanceof NoSuchElementException)
                    {// no server input, empty view
                        // Treated as no data from the server. The view shows the empty state for
                        // the current weather type only.
                        getView().showEmptyWeatherDetailUi(OPEN_DATA_TYPE_CurrentWeather);
                    } else
                    {
                        getView().showFailWeatherDetailUi();
                        // An ErrorCodeException gets only the fail UI. Any other error also gets
                        // the generic "failed to get data" message.
                        if (throwable instanceof ErrorCodeException)
                        {// custom error status code
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                        } else
                        {// default error status code
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    public void updateWeatherWarning()
    {
        // Uses the same guard as updateCurrentWeather but on the warning subscription, so a
        // running current weather load never blocks this one.
        if (!isViewAttached()|| (mWeatherWarningInformationSubscription!=null && !mWeatherWarningInformationSubscription.isUnsubscribed()))
        {
            return; //already has ongoing loading process
        }

        getView().showLoadingWeatherDetailUi();
        mWeatherWarningInformationSubscription = getWeatherBeanObservable(OPEN_DATA_TYPE_WeatherWarning).subscribe(new Action1<WeatherBean>()
        {//update UI
            @Override
            public void call(WeatherBean weatherBean)
            {
                if(mListener!=null){
                    mListener.onGetWeatherDetailSucc(weatherBean);
                }
                if (isViewAttached())
                {
                    // The warning bean is stored only while a view is attached.
                    mWeatherWarningBean=weatherBean;
                    getView().showWeatherWarningUi();
                }
            }
        }, new Action1<Throwable>()
        {//deal with exception
            @Override
            public void call(Throwable throwable)
            {
                // Cleared on any error, so getWeatherWarningBean returns null after a failed load.
                mWeatherWarningBean=null;
                if(mListener!=null){
                    mListener.onGetWeatherDetailFail(throwable);
                }
                if (isViewAttached())
                {
                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                    {
                        // The fail UI is shown even when the common handler took the error.
                        getView().showFailWeatherDetailUi();
                    } else if (throwable instanceof NoSuchElementException)
                    {// no server input, empty view
                        // An empty result marks only the warning part as empty, through its own
                        // data type.
                        getView().showEmptyWeatherDetailUi(OPEN_DATA_TYPE_WeatherWarning);
                    } else
                    {
                        getView().showFailWeatherDetailUi();
                        if (throwable instanceof ErrorCodeException)
                        {// custom error status code
                            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                            RequestStatus requestStatus = errorCodeException.getRequestStatus();
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                        } else
                        {// default error status code
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }

                    }
                }
            }
        });
    }


    /**
     * Builds a detail argument from the open data type and returns the model's observable for it.
     * Both update methods pass one of the two constants.
     */
    public Observable<WeatherBean> getWeatherBeanObservable(String openDataType)
    {
        WeatherServerInterface.GetWeatherDetailArg getBuzObjDetailArg = new WeatherServerInterface.GetWeatherDetailArg(openDataType);
        return WeatherDataManager.sWeatherDataModel.getBuzObjDetailObservable(getBuzObjDetailArg).Observable();
    }



    /**
     * Cancels whichever of the two requests is still running after the view detaches.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if (mCurrentWeatherSubscription != null && !mCurrentWeatherSubscription.isUnsubscribed())
        {
            mCurrentWeatherSubscription.unsubscribe();
        }
        if(mWeatherWarningInformationSubscription!=null && !mWeatherWarningInformationSubscription.isUnsubscribed()){
            mWeatherWarningInformationSubscription.unsubscribe();
        }

    }


    /**
     * Returns this so that setting the listener can be chained onto construction.
     */
    public WeatherDetailPresenter setListener(OnWeatherDetailListener mListener)
    {
        this.mListener = mListener;
        return this;
    }

    public WeatherBean getCurrentWeatherBean()
    {
        return mCurrentWeatherBean;
    }

    public WeatherBean getWeatherWarningBean()
    {
        return mWeatherWarningBean;
    }





    /**
     * The same two methods serve both kinds of detail, so a listener cannot tell from the call
     * which request produced the bean or the error.
     */
    public interface OnWeatherDetailListener{
        void onGetWeatherDetailSucc(WeatherBean weatherBean);
        void onGetWeatherDetailFail(Throwable throwable);
    }


}
