package com.welbelia.clubhousebookingmodule.model;

/**
 * The second clubhouse booking protocol (ClubHouseMvpModule.INT_HttpRequestType_1): the plain-argument
 * requests of the first protocol (ClubHouseBookingServerInterface), reached under this name.
 */
public class ClubHouseBookingServerInterfaceV2 extends ClubHouseBookingServerInterface {
}
