/*
 * Base for circle page builders: it adds Parcelable to FragmentBuilder so builders can be passed
 * as extras. Subclasses write and read their own fields. Builders made from a Parcel start without
 * a context.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of a circle page. Every page goes into the circle container's page container. The
 * builders travel to the host activity as Intent extras, so they are Parcelable; the host sets its
 * own context on them before display.
 */
public abstract class ScMessageFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> implements Parcelable {

    public ScMessageFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For builders rebuilt from a Parcel: setContext must be called before display.
     */
    protected ScMessageFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Every subclass returns this one id, so all circle pages target the same container.
        return ScContainerView.mContainerResID;
    }
}
