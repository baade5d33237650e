/*
 * Host-supplied description of the class list page: which layout to inflate, the adapter that
 * renders AnnounceClass rows, and the callback that fetches and parses their data.
 */
package com.welbelia.AnnounceModule.gui;

import android.widget.ArrayAdapter;

import com.welbelia.AnnounceModule.bean.AnnounceClass;

/**
 * UI of AnnounceClassListFragment.
 */
public interface AnnounceClassListUiFactory {
    /**
     * @return layout of the page; it has to hold a ListView with id
     * AnnounceModule_AnnounceClassList_Listview.
     */
    int createContentLayoutId();

    ArrayAdapter<AnnounceClass> CreateListAdapter();

    AnnounceClassListCallBack createCallBack();
}
