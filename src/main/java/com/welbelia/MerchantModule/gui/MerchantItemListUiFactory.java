/*
 * Lets the host choose a merchant list's row adapter and, through a nullable Integer, whether to
 * replace the default layout.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * UI of a merchant list.
 */
public interface MerchantItemListUiFactory {
    ArrayAdapter<MerchantItem> CreateListAdapter(Context context);

    /**
     * @return the page's layout, or null for the module's pull-to-refresh list.
     */
    Integer createContentLayoutId();
}
