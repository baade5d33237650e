/*
 * Parts of an inbox item list supplied by the host: three resource ids and two adapters over
 * NecessityItem, one general and one for taxi items.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.NecessityItem;

/**
 * UI of an inbox item list; taxi items get their own adapter. A resource id of 0 means "none".
 */
public interface InboxItemListUiFactory {
    int CreateTitleView();

    int CreateContentViewResid();

    int CreateBackroundResId();

    ArrayAdapter<NecessityItem> CreateListAdapter(Context context);

    ArrayAdapter<NecessityItem> CreateTaxiListAdapter(Context context);
}
