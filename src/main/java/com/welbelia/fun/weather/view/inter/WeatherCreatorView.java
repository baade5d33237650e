/*
 * Presenter-facing callbacks of the weather editor: the editor is opened with an UploadWeatherArg,
 * and the upload ends in a success or fail call that carries that argument.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * The weather editor (WeatherCreatorPresenter).
 */
public interface WeatherCreatorView extends BaseView {

    void showWeatherEditorUI(WeatherServerInterface.UploadWeatherArg uploadWeatherArg);

    /**
     * On success the ResultBean is added, and its ResultType gives the server's outcome.
     */
    void showUploadEditedWeatherSuccUi(WeatherServerInterface.UploadWeatherArg uploadWeatherArg, ResultBean resultBean);

    void showUploadEditedWeatherFailUi(WeatherServerInterface.UploadWeatherArg uploadWeatherArg);
}
