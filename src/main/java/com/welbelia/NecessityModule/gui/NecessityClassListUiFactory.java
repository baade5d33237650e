package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityClass;

/**
 * Supplies the adapter, content layout, callback and lifecycle listener that a class-list screen
 * is built from. The layout must hold a ListView with id R.id.list.
 */
public interface NecessityClassListUiFactory
{
    ArrayAdapter<NecessityClass> CreateListAdapter(Context context);

    /**
     * Provide default layout for <b>NecessityClassListFragment</b>.
     *
     * @return - layout id for <b>NecessityClassListFragment</b>'s content view. This layout has to
     * contain ListView with id set to "R.id.list" (必须包含id为"R.id.list"的ListView)
     */
    int createContentLayoutId();
    
    /**
     * Create <b>NecessityClassCallBack</b> for <b>NecessityClassListFragment</b>.
     *
     * @return - default <b>NecessityClassCallBack</b>.
     */
    @NonNull
    NecessityClassListCallBack createCallBack();
    
    
    /**
     * create keep tracker listener
     */
    OnFragmentLifeCycleListener getOnFragmentLifeCycleListener();
    
    
}
