/*
 * Callback hook that hands a fragment's context, root view and current NecessityClass list to a
 * listener for UI updates; Impl is a default whose updateUI does nothing.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.view.View;

import com.welbelia.NecessityModule.bean.NecessityClass;

import java.util.ArrayList;

public interface OnFragmentLifeCycleListener
{
    void updateUI(final Context context, final View fragmentView,final ArrayList<NecessityClass> necessityClassList);
    
    class Impl implements OnFragmentLifeCycleListener
    {
        @Override
        public void updateUI(Context context, View fragmentView,ArrayList<NecessityClass> necessityClassList) {}
    }
}
