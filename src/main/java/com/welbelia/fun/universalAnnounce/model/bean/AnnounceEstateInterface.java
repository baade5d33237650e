/*
 * Supplies the two estate identifiers the announce module needs from its host.
 */
package com.welbelia.fun.universalAnnounce.model.bean;

/**
 * The estate whose announcements the module shows. The id goes as EstateId in every announce
 * request, the code is what the statistics are sent under.
 */
public interface AnnounceEstateInterface {

    String getAppEstateId();

    String getEstateCode();
}
