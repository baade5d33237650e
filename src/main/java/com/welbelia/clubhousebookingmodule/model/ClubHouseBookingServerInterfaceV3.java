package com.welbelia.clubhousebookingmodule.model;

/**
 * The v3 clubhouse booking protocol (ClubHouseMvpModule.INT_HttpRequestType_2, the default): the
 * requests of ClubHouseBookingServerInterfaceVJ (one JsonData argument each), reached under this
 * name.
 */
public class ClubHouseBookingServerInterfaceV3 extends ClubHouseBookingServerInterfaceVJ {
}
