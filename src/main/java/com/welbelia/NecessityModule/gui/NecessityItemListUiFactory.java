package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityItem;

/**
 * Works like the class-list factory, but offers two adapters: the plain item list and a separate
 * taxi list. Each adapter can use its own row layout.
 */
public interface NecessityItemListUiFactory
{
    ArrayAdapter<NecessityItem> CreateListAdapter(Context context);

    ArrayAdapter<NecessityItem> CreateTaxiListAdapter(Context context);
    
    /**
     * Provide default layout for <b>NecessityItemListFragment</b>.
     *
     * @return - layout id for <b>NecessityItemListFragment</b>'s content view. This layout has to
     * contain ListView with id set to "R.id.list" (必须包含id为"R.id.list"的ListView)
     */
    int createContentLayoutId();
    
    
    /**
     * Create <b>NecessityItemListCallBack</b> for <b>NecessityItemListFragment</b>.
     *
     * @return - default <b>NecessityItemListCallBack</b>.
     */
    @NonNull
    NecessityItemListCallBack createCallBack();

}
