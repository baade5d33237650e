/*
 * Base for the fragment builders of the registration information pages. It passes the context on
 * to FragmentBuilder and answers getContainerResID with the layout id on
 * CourseRegisterOtherInfoContainerView, so every subclass places its fragment in that one frame.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on CourseRegisterOtherInfoContainerView.
 */
public abstract class CourseRegisterOtherInfoBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public CourseRegisterOtherInfoBaseFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected CourseRegisterOtherInfoBaseFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return CourseRegisterOtherInfoContainerView.mContainerResID;
    }
}
