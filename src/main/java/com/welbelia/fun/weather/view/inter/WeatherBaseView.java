/*
 * Callbacks a host activity forwards to the current weather page.
 */
package com.welbelia.fun.weather.view.inter;

import android.content.Intent;

import com.welbelia.utils.mvp.BaseView;

/**
 * A weather page as its host activity sees it: the host passes back presses and activity results
 * to the page that registered itself as current.
 */
public interface WeatherBaseView extends BaseView {

    /**
     * @return true when the page consumed the back press
     */
    boolean onBackPressed();

    /**
     * Has the same parameters as Activity.onActivityResult, so the host can pass them on
     * unchanged.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
