/*
 * Supplies the item list pages with their data and event callback, an optional background
 * resource, and two adapter builders: an ArrayAdapter of AnnounceItem and a plain BaseAdapter, so
 * each page can take the adapter type it works with.
 */
package com.welbelia.AnnounceModule.gui;

import android.support.annotation.Nullable;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.welbelia.AnnounceModule.bean.AnnounceItem;

import java.util.Map;

/**
 * UI of the announcement item lists (AnnounceItemListFragment and AnnounceItemListFragmentV2).
 * Both adapters get the live map of favourite flags by notice id.
 */
public interface AnnounceItemListUiFactory {
    AnnounceItemListCallBack createCallBack();

    /**
     * @return background of the page, or null to keep the default one.
     */
    @Nullable
    Integer createBackgroudResId();

    ArrayAdapter<AnnounceItem> CreateListAdapter(Map<Long, Boolean> favouriteStates);

    BaseAdapter CreateBaseListAdapter(Map<Long, Boolean> favouriteStates);
}
