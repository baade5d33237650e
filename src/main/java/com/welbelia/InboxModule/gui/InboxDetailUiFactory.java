/*
 * Parts of the detail page supplied by the host: an adapter over NecessityList rows, the content
 * layout id and an optional callback.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.NecessityList;

/**
 * UI of an inbox item's detail page.
 */
public interface InboxDetailUiFactory {
    ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(Context context);

    int createContentLayoutId();

    /**
     * @return the page's callback, or null for none.
     */
    InboxDetailCallBack createCallBack();
}
