/*
 * Base for weather page builders: subclasses such as WeatherDetailFragment.Builder create the
 * fragment, and this class fixes the container through getContainerResID.
 */
package com.welbelia.fun.weather.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.weather.view.inter.WeatherContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Every fragment built through it goes into WeatherActivity's shared container.
 */
public abstract class WeatherFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    /**
     * Passes the context on to FragmentBuilder.
     */
    public WeatherFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Without a context here, setContext must be called before display, as showFragmentUi does.
     */
    protected WeatherFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // The id is a constant on WeatherContainerView, so every weather page is placed in that
        // one layout.
        return WeatherContainerView.mContainerResID;
    }
}
