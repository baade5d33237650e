/*
 * Loads the whole weather list in one request and keeps it in mWeatherBeanList for the view to
 * read by position. updateWeatherList shows a loading UI only before the first successful load,
 * then subscribes to the model's list observable. On success it stores the list and asks the view
 * to redraw. On error it maps the failure to the fail, empty or message UI. After
 * showWeatherListUi the view reads data back through the list, position and size getters, and
 * selectWeather hands one bean to the view. detachView cancels a running load.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.weather.R;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.view.inter.WeatherListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * data as list (no pagination)
 */
public class WeatherListPresenter extends BasePresenter<WeatherListView>
{

    /**
     * Built once in the constructor and reused by every load.
     */
    private WeatherServerInterface.GetWeatherListArg mGetBuzObjListArg;

    /**
     * Subscription of the latest load. Each call to updateWeatherList replaces it without checking
     * whether an earlier load is still running.
     */
    private Subscription mSubscription;

    /**
     * Null until the first successful load made while a view is attached. The position and size
     * getters dereference it, so they need a load to have succeeded first.
     */
    List<WeatherBean> mWeatherBeanList;


    public WeatherListPresenter(){
        mGetBuzObjListArg = new WeatherServerInterface.GetWeatherListArg();
    }


    public void updateWeatherList()
    {
        if (!isViewAttached())
        {
            return;
        }
        // Once a list exists it stays on screen during a refresh, so the loading UI appears only
        // while the field is still null. This includes retries after a failed first load.
        if(mWeatherBeanList==null)//first load
        {
            getView().showLoadingWeatherListUi();
        }

        mSubscription = WeatherDataManager.sWeatherDataModel.getBuzObjListObservable(mGetBuzObjListArg).Observable()
                .subscribe(new Action1<List<WeatherBean>>()
                                       {
                                           @Override
                                           public void call(List<WeatherBean> weatherBeans)
                                           {
                                               if (isViewAttached())
                                               {
                                                   // The field is replaced before showWeatherListUi, so
                                                   // the view reads the new list when it redraws.
                                                   mWeatherBeanList=weatherBeans;
                                                   getView().showWeatherListUi();
                                               }
                                           }
                                       }
                        , new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (isViewAttached())
                        {
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            {//request show the common exception ui
                                getView().showFailWeatherListUi();
                            } else if (throwable instanceof NoSuchElementException)
                            {// no server input, empty view
                                getView().showEmptyWeatherListUi();
                            } else if (throwable instanceof ErrorCodeException)
                            {// custom error status code
                                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                // The view is cast to UserBadAuthorityView, so a view that does
                                // not implement that interface throws ClassCastException here.
                                // Authority codes are handled entirely by the helper.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                {
                                    //deal with show ui
                                } else
                                {// not permission error code
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    switch (stateCode)
                                    {
                                        // State code 2003 is treated as the list not existing and
                                        // shows the empty view. Any other code shows the server
                                        // message and the fail UI.
                                        case 2003:
                                            //the weather list is not exist, show empty view
                                            getView().showEmptyWeatherListUi();
                                            break;
                                        default:
                                            showInfo(stateMsg);
                                            getView().showFailWeatherListUi();
                                            break;
                                    }
                                }
                            } else
                            {// default error status code
                                // Errors of any other type get the generic "failed to get data"
                                // message and the fail UI.
                                showInfo(R.string.util_toast_failed_get_data);
                                getView().showFailWeatherListUi();
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

    }





    public List<WeatherBean> getWeatherBeanList()
    {
        return mWeatherBeanList;
    }

    /**
     * List.get throws IndexOutOfBoundsException for a position outside 0 to size-1. Before the
     * first load, the null list throws NullPointerException.
     */
    public WeatherBean getWeatherBean8Position(int position)
    {
        return mWeatherBeanList.get(position);
    }



    /**
     * Calls getView without the isViewAttached check that the loader uses, and reads the bean
     * through getWeatherBean8Position with that method's limits.
     */
    public void selectWeather(int position)
    {
        WeatherBean selectedBuzObj = getWeatherBean8Position(position);
        getView().showSelectedWeatherUiAction(selectedBuzObj);
    }

    /**
     * Throws NullPointerException while no list has been loaded.
     */
    public int getWeatherListSize(){
        return mWeatherBeanList.size();
    }

}
