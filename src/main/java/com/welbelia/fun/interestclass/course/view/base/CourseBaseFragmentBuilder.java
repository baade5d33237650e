/*
 * Base for the fragment builders of the course pages. It passes the context on to FragmentBuilder
 * and fixes the container id to CourseContainerView's layout id, so every subclass places its
 * fragment in the same frame.
 */
package com.welbelia.fun.interestclass.course.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import com.welbelia.fun.interestclass.course.view.inter.CourseContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder whose pages are always placed into the single container id declared on CourseContainerView.
 */
public abstract class CourseBaseFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public CourseBaseFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * For the Parcelable path: the context is set with setContext before display.
     */
    protected CourseBaseFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return CourseContainerView.mContainerResID;
    }
}
