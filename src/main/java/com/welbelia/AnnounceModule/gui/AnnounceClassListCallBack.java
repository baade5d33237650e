/*
 * Pairs the request that fetches the list of announcement classes with the function that turns its
 * raw response string into AnnounceClass objects.
 */
package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * The request and the parser of the class list page.
 */
public interface AnnounceClassListCallBack {
    HttpRequestable getGetNoticeClassesRequester();

    ArrayList<AnnounceClass> parseResult2AnnounceClassList(String result);
}
