/*
 * State callbacks for the weather detail page; only the empty state carries data.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Current weather and weather warnings (WeatherDetailPresenter). Each part arrives on its own.
 */
public interface WeatherDetailView extends BaseView {

    void showCurrentWeatherUi();

    /**
     * WeatherDetailFragment routes this call to the same drawing as the current weather.
     */
    void showWeatherWarningUi();

    void showLoadingWeatherDetailUi();

    /**
     * @param errorCod the open data type that came back empty
     */
    void showEmptyWeatherDetailUi(String errorCod);

    void showFailWeatherDetailUi();
}
