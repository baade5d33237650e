package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * Lets the host replace the item list's request and parser.
 */
public interface NecessityItemListCallBack {
    /**
     * @return the request, or null for the module's GetNecessity of the class.
     */
    @Nullable
    HttpRequestable createRequester4getNecessityList(NecessityClass necessityClass);

    /**
     * @return the items, or null for the module's own parser.
     */
    @Nullable
    ArrayList<NecessityItem> parseResult2NecessityItems(Context context, String result);
}
