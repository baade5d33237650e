package com.welbelia.NecessityModule.gui;

import android.content.Context;
import android.support.annotation.Nullable;

import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * Lets the host replace the class list's request and parser.
 */
public interface NecessityClassListCallBack {
    /**
     * @return the request, or null for the module's GetNecessityClassList of the estate.
     */
    @Nullable
    HttpRequestable createRequester4getNecessityClassList(Estate estate);

    /**
     * @return the classes, or null for the module's own parser.
     */
    @Nullable
    ArrayList<NecessityClass> parseResult2NecessityClasses(Context context, String result);
}
