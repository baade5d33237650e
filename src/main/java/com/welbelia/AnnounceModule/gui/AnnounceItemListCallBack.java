/*
 * Connects the item list pages to the host. The pages ask it for a paged request per class and
 * hand it each response string to parse. They query it for each item's time text and stored
 * favourite state. They report view creation and destruction, favourite toggles, refresh and
 * load-more back to it.
 */
package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.utils.serverrequest.MutiPageRequester;

import java.util.ArrayList;

/**
 * The request, parser and favourite store behind the item list pages, and the events those pages
 * report back to the host.
 */
public interface AnnounceItemListCallBack {
    void onFragmentCreateView();

    void onFragmentDestroyView();

    /**
     * The paged request for one class's notices.
     */
    MutiPageRequester getGetNoticeClassesRequester(AnnounceClass announceClass);

    ArrayList<AnnounceItem> parseResult2AnnounceItemList(String result);

    String getDtNowFromItem(AnnounceItem item);

    Boolean checkIfInFavouriteDB(AnnounceItem item);

    /**
     * A row's favourite switch was turned to isFavourite.
     */
    void onItemClick(AnnounceItem item, boolean isFavourite);

    void onRefresh();

    void onLoad();
}
