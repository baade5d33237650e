/*
 * Entry point through which the module obtains the class list UI, the item list UI and the detail
 * callback; each method receives a Context and the current AnnounceConfiguration, so the host can
 * build them from those settings.
 */
package com.welbelia.AnnounceModule.gui;

import android.content.Context;

/**
 * Supplied by the host app: the factories and callbacks that give the module's pages their
 * layouts, adapters, requests and parsers.
 */
public interface AnnounceUiFactory {
    AnnounceClassListUiFactory CreateNecessityClassListUIfactory(Context context, AnnounceConfiguration configuration);

    AnnounceItemListUiFactory CreateNecessityItemListUIfactory(Context context, AnnounceConfiguration configuration);

    AnnounceDetailCallBack CreateAnnounceDetailCallBack(Context context, AnnounceConfiguration configuration);
}
