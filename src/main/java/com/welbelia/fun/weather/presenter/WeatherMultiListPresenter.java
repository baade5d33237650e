/*
 * Shows a paged weather list. The pages live in a cache held by the weather data model, not in
 * this presenter. getWeatherList8Page fetches one page and does nothing while another page request
 * is running. loadNextPage asks the cache for the next page number unless the cache reports the
 * end. reLoadFirstPage cancels any load, calls destroyBuzObjMultiCache and fetches page 1, and
 * checkRefresh triggers that reload only when no request is running and the cache is empty. The
 * three booleans passed to showLoadingWeatherListUi switch the loading and end-of-list indicators,
 * and the list getters read directly from the cache.
 */
package com.welbelia.fun.weather.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.weather.R;
import com.welbelia.fun.weather.model.WeatherDataManager;
import com.welbelia.fun.weather.model.WeatherDataModel;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.WeatherBean;
import com.welbelia.fun.weather.view.inter.WeatherMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 *  data as paged list
 */
public class WeatherMultiListPresenter extends BasePresenter<WeatherMultiListView>
{



    /**
     * Status id sent in the argument of every page request.
     */
    private String mWeatherStatusId;

    /**
     * The one page request allowed at a time. Whether it is still subscribed is the guard used by
     * checkRefresh and getWeatherList8Page.
     */
    private Subscription mSubscription;


    public WeatherMultiListPresenter(String weatherStatusId)
    {
        mWeatherStatusId = weatherStatusId;
    }


    /**reload the first page when the cache is empty and no loading is ongoing*/
    public void checkRefresh(){
        // Acts only while no request is running, so a page load in progress is neither restarted
        // nor duplicated.
        if(mSubscription==null || mSubscription.isUnsubscribed()){
            WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
            // An empty cache means nothing has been loaded yet, or that the cache was cleared, so
            // page 1 is reloaded.
            boolean isFistLoading = weatherMultiPageBuzObjCache.isEmpty();
            if(isFistLoading){
                reLoadFirstPage();
            }
        }
    }



    /**
     * first destroy the cache, make new list of page 1 and update the ui about the data
     */
    public void reLoadFirstPage(){
        // Cancelled first so that the guard in getWeatherList8Page lets the page 1 request start
        // at once.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
        // The cache is cleared before showWeatherListUi, so the view redraws with no rows and then
        // page 1 is requested.
        WeatherDataManager.sWeatherDataModel.destroyBuzObjMultiCache();
        getView().showWeatherListUi();
        loadFirstPage();
    }

    private void loadFirstPage(){
        getWeatherList8Page(1);
    }

    /**
     * Sends no request once the cache reports the end of the list. A call made while a request is
     * still running is dropped by the guard in getWeatherList8Page.
     */
    public void loadNextPage()
    {
        WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
        boolean isReachEnd = weatherMultiPageBuzObjCache.isReachEnd();
        if(!isReachEnd){//auto load the next page
            // The Integer is unboxed to int when passed on, so a null next pagination throws
            // NullPointerException.
            Integer nextPagination = weatherMultiPageBuzObjCache.getNextPagination();
            getWeatherList8Page(nextPagination);
        }

    }

    /**
     * only loading the list of the given page, the model keeps all loaded pages in its cache
     */
    public void getWeatherList8Page(final int page)
    {
        // Returns early when no view is attached or a page request is still running, whichever
        // page is asked for.
        if (!isViewAttached()|| (mSubscription!=null && !mSubscription.isUnsubscribed()))
        {
            return; //already has ongoing loading process
        }
        WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
        // The first flag is true only when the cache is empty, meaning the loading UI is shown on
        // an empty list. The second flag is true while the request runs.
        boolean isShowBgLoadingUi = weatherMultiPageBuzObjCache.isEmpty();
        getView().showLoadingWeatherListUi(isShowBgLoadingUi,true,false);

        // A new argument is built for each request and carries mWeatherStatusId. The page number
        // is passed to the model separately.
        WeatherServerInterface.GetWeatherMultiListArg getBuzObjMultiListArg = new WeatherServerInterface.GetWeatherMultiListArg(mWeatherStatusId);
        // The emitted page list is not used here. After showWeatherListUi the view reads rows from
        // the cache through the getters below.
        mSubscription = WeatherDataManager.sWeatherDataModel.getBuzObjMultiListObservable(page, getBuzObjMultiListArg).Observable()
                .subscribe(new Action1<List<WeatherBean>>()
                                       {
                                           @Override
                                           public void call(List<WeatherBean> weatherBeanList)
                                           {//update UI
                                               if (isViewAttached())
                                               {
                                                   // All three flags false close the loading indicator
                                                   // before the list is redrawn.
                                                   getView().showLoadingWeatherListUi(false,false,false);
                                                   getView().showWeatherListUi();
                                               }
                                           }
                                       }
                        , new Action1<Throwable>()
                {//deal with exception
                    @Override
                    public void call(Throwable throwable)
                    {
                        if (isViewAttached())
                        {
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                            {//deal with super class 's common exception
                                getView().showLoadingWeatherListUi(false,false,false);
                                getView().showFailWeatherListUi();
                            } else
                            {
                                // The cache is read at error time to decide whether an end-of-list
                                // result leaves the list empty or keeps the rows already loaded.
                                WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
                                if (throwable instanceof NoSuchElementException)
                                {// no more data, reach the end of the list
                                    // The third flag marks the end of the list, as the comment
                                    // above says. For example, if page 1 is empty the empty view
                                    // is shown, and if page 3 is empty the rows of pages 1 and 2
                                    // stay.
                                    getView().showLoadingWeatherListUi(false,false,true);

                                    if(weatherMultiPageBuzObjCache.isEmpty()){
                                        getView().showEmptyWeatherListUi();
                                    }
                                } else if (throwable instanceof ErrorCodeException)
                                {// custom error status code
                                    ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                    // The view is cast to UserBadAuthorityView, so a view that
                                    // does not implement that interface throws ClassCastException
                                    // here. Authority codes are handled entirely by the helper.
                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
                                    {
                                    } else
                                    {// not permission error code
                                        int stateCode = requestStatus.getStateCode();
                                        String stateMsg = requestStatus.getStateMsg();
                                        switch (stateCode)
                                        {
                                            // Code 2003 is handled like reaching the end: the end
                                            // flag is set, and the empty view is shown only when
                                            // the cache holds no rows.
                                            case 2003:
                                                //the Weather list is not exist, show empty view
                                                getView().showLoadingWeatherListUi(false,false,true);
                                                if(weatherMultiPageBuzObjCache.isEmpty()){
                                                    getView().showEmptyWeatherListUi();
                                                }
                                                break;
                                            // Any other code closes the loading indicator, shows
                                            // the fail UI and shows the server message.
                                            default:
                                                getView().showLoadingWeatherListUi(false,false,false);
                                                getView().showFailWeatherListUi();
                                                showInfo(stateMsg);
                                                break;
                                        }
                                    }
                                } else
                                {// default error status code
                                    // Errors of any other type get the same fail UI as other
                                    // codes, with the generic "failed to get data" message.
                                    getView().showLoadingWeatherListUi(false,false,false);
                                    getView().showFailWeatherListUi();
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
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




    /**
     * Returns what the cache holds now, so the result reflects every page loaded since the last
     * destroyBuzObjMultiCache.
     */
    public List<WeatherBean> getWeatherBeanList()
    {
        WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
        return weatherMultiPageBuzObjCache.getPageBuzObjList();
    }

    /**
     * The position is resolved by the cache across all loaded pages.
     */
    public WeatherBean getWeatherBean8Position(int position)
    {
        WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
        return weatherMultiPageBuzObjCache.getPageBuzObj8Position(position);
    }



    public void selectWeather(int position)
    {
        WeatherBean selectedBuzObj = getWeatherBean8Position(position);
        // A null bean from the cache is skipped, so no selection UI is shown for that position.
        if (selectedBuzObj != null)
        {
            getView().showSelectedWeatherUiAction(selectedBuzObj);
        }

    }

    /**
     * The size also comes from the cache, so it grows as pages load and drops after the cache is
     * cleared.
     */
    public int getWeatherBeanListSize(){
        WeatherDataModel.WeatherMultiPageBuzObjCache weatherMultiPageBuzObjCache = WeatherDataManager.sWeatherDataModel.getWeatherMultiPageCache();
        return weatherMultiPageBuzObjCache.getPageBuzObjListSize();
    }



    /**
     * Clears the cache without cancelling a running request or redrawing the view. A later
     * checkRefresh with no request running then finds the cache empty and reloads page 1.
     */
    public void clearCache(){
        WeatherDataManager.sWeatherDataModel.destroyBuzObjMultiCache();
    }
}
