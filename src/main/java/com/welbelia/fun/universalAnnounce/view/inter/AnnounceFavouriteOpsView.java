/*
 * Lets announce pages add, remove and query favourites; removal and lookup go by notice id, while
 * adding takes the whole bean.
 */
package com.welbelia.fun.universalAnnounce.view.inter;

import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;

/**
 * Favourite operations on announcements; the host decides where favourites are kept.
 */
public interface AnnounceFavouriteOpsView {

    void addToFavorEstate(AnnounceBean announceBean);

    void removeFavouriteItem(long noticeId);

    boolean isInFavourite(long noticeId);
}
