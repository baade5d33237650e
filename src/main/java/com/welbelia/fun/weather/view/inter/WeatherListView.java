/*
 * Declares only UserBadAuthorityView, typed on UserInterface, as its parent, not BaseView
 * directly.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.model.bean.WeatherBean;

/**
 * The single-page weather list (WeatherListPresenter). Authority error codes go to the
 * view, so it is a UserBadAuthorityView.
 */
public interface WeatherListView extends UserBadAuthorityView<UserInterface> {

    void showWeatherListUi();

    void showLoadingWeatherListUi();

    void showEmptyWeatherListUi();

    void showFailWeatherListUi();

    /**
     * Hands over the picked bean rather than its position.
     */
    void showSelectedWeatherUiAction(WeatherBean weatherBean);
}
