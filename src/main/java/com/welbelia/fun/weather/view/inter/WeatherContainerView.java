/*
 * Contract of the activity that hosts the weather pages: fragments reach the toolbar, navigation
 * and page opening through it. Interface fields are implicitly public static final, so the
 * container id is one constant shared by every implementer and read directly by
 * WeatherFragmentBuilder.
 */
package com.welbelia.fun.weather.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.CaBaseContainerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.impl.R;

import rx.Observable;
import rx_activity_result.Result;

/**
 * Host activity of the weather pages: navigation, toolbar, and the user, authority and picker UI
 * that WeatherBaseFragment forwards to it.
 */
public interface WeatherContainerView extends CaBaseContainerView, UserBadAuthorityView<UserInterface>,
        DateTimePickerView1 {

    /**
     * Layout id that every weather page is placed into by WeatherFragmentBuilder.
     */
    int mContainerResID = R.id.container_fl_weather_activity_main;

    /**
     * Returns the typed title bar, whose setters chain on WeatherTitleBarView.
     */
    WeatherTitleBarView getWeatherToolBarView();

    /**
     * 容器Activity须使用此方法接收当前fragment
     */
    void setCurrentFragment(WeatherBaseView currentFragment);

    /**
     * The navigation calls return nothing, unlike the two show methods, which return an Observable
     * of rx_activity_result Result for the page they open.
     */
    void pageBack();

    void exitWeatherModule();

    /**
     * Takes the number of pages to go back as an int; how zero, negative or too large counts are
     * handled is left to the implementing activity.
     */
    void goBackPage(int backPageNum);

    <T extends Fragment> Observable<Result<T>> showWeatherListPage(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showWeatherDetailPage(Context context, T fragment, String weatherId);
}
