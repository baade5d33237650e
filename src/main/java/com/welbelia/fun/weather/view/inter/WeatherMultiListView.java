/*
 * Paged counterpart of WeatherListView, with the same calls except that loading takes three flags.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.model.bean.WeatherBean;

/**
 * The paged weather list (WeatherMultiListPresenter). The presenter hands authority error codes to
 * the view, so it is a UserBadAuthorityView.
 */
public interface WeatherMultiListView extends UserBadAuthorityView<UserInterface> {

    void showWeatherListUi();

    /**
     * Takes three independent booleans, so one call describes the whole loading state.
     */
    void showLoadingWeatherListUi(boolean show2BgUi, boolean show2Ui, boolean getMoreData);

    void showEmptyWeatherListUi();

    void showFailWeatherListUi();

    void showSelectedWeatherUiAction(WeatherBean weatherBean);
}
