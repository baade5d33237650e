package com.welbelia.fun.weather.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Title bar of the weather pages.
 */
public interface WeatherTitleBarView extends CaBaseTitleBarView<WeatherTitleBarView> {
}
