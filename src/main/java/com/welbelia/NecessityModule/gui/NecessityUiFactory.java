/*
 * Per-page factory source: each method returns the UI factory for one level (class list, item
 * list, detail), given the module configuration plus the class and item chosen so far.
 */
package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;

/**
 * Supplied by the host app: the UI of the life module's pages.
 */
public interface NecessityUiFactory {
    NecessityClassListUiFactory CreateNecessityClassListUIfactory(Context context, NecessityConfiguration necessityConfiguration);

    NecessityItemListUiFactory CreateNecessityItemListUIfactory(Context context, NecessityConfiguration necessityConfiguration, NecessityClass necessityClass);

    NecessityDetailUiFactory CreateNecessityDetailUIfactory(Context context, NecessityConfiguration necessityConfiguration, NecessityClass necessityClass, NecessityItem necessityItem);
}
