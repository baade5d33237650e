/*
 * Base builder for the meeting-room fragments: FragmentBuilder places a fragment in the container
 * whose id getContainerResID returns, and this class fixes that id for every subclass.
 */
package com.welbelia.fun.easyMeeting.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.easyMeeting.impl.R;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * Builder of the meeting-room pages: they are always shown in EasyMeetingActivity's container.
 */
public abstract class EmFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public EmFragmentBuilder(Context context) {
        // The context is passed up to FragmentBuilder, which uses it to show the fragment.
        super(context);
    }

    /**
     * For the Parcelable builders; the context is set with setContext before display.
     */
    protected EmFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        // Every subclass shares this container; a page that must appear elsewhere has to override
        // this method.
        return R.id.containerFl_em_activity_main;
    }
}
