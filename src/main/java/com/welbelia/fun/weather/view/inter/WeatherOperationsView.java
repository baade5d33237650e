/*
 * Outcome callbacks for editing an existing weather record; both carry the EditWeatherArg that was
 * sent.
 */
package com.welbelia.fun.weather.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.weather.model.WeatherServerInterface;
import com.welbelia.fun.weather.model.bean.ResultBean;

/**
 * Editing a weather record (WeatherOperationPresenter): the login comes first, then the result.
 */
public interface WeatherOperationsView extends UserBadAuthorityView<UserInterface> {

    /**
     * Also gets the ResultBean, whose ResultType and ResultMessage come from the reply.
     */
    void showEditWeatherSuccUi(WeatherServerInterface.EditWeatherArg editWeatherArg, ResultBean resultBean);

    void showEditWeatherFailUi(WeatherServerInterface.EditWeatherArg editWeatherArg);
}
