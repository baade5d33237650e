/*
 * Parts of the inbox class list supplied by the host: layout, title and background resource ids,
 * plus the adapter that renders each InboxClass.
 */
package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.InboxClass;

/**
 * UI of the inbox class list. A resource id of 0 means "none, keep the default".
 */
public interface InboxClassListUiFactory {
    int CreateTitleView();

    int CreateContentViewResid();

    int CreateBackroundResId();

    ArrayAdapter<InboxClass> CreateListAdapter(Context context);
}
