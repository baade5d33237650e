package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * UI of the merchant class list (the first page of multi-classify estates).
 */
public interface MerchantClassListUiFactory {
    /**
     * @return the rows' adapter, or null for the module's plain list of names.
     */
    ArrayAdapter<MerchantClass> CreateListAdapter(Context context);

    /**
     * @return the page's layout; it has to hold a ListView.
     */
    int createContentLayoutId();
}
