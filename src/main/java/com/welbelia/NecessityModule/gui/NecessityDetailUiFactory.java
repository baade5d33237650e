/*
 * Pieces a host supplies for one detail page: the adapter for its NecessityList entries, its
 * layout id and its callback.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.bean.NecessityList;

/**
 * UI of a necessity's detail page.
 */
public interface NecessityDetailUiFactory {
    ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(Context context);

    /**
     * @return the page's layout, holding the LifeModule_NecessityDetail_* views.
     */
    int createContentLayoutId();

    /**
     * @return the page's callback, or null for none.
     */
    NecessityDetailCallBack createCallBack();
}
