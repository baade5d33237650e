/*
 * Common read-only view of an owner's booking details, covering contact, authorised person, free
 * parking, shuttle bus and comment. Both HandoverAppointmentRecord and the cached
 * HoaOwnerInfoCacheBean implement it, so either can feed the same code.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

public interface HoaOwnerInfoCacheObjInterface {
    Integer getSalutation();
    String getOwnerName();
    String getTel1();
    String getTel2();
    String getEmail1();
    String getEmail2();
    String getVehicleRegNo();
    boolean isAuthOther();
    String getAuthName();
    String getAuthIdCard();
    String getAuthTel();
    String getAuthEmail();
    String getAuthVehicleRegNo();
    boolean isNeedFreePark();
    String getFreeParkCarNo();
    boolean isNeedShuttleBus() ;
    String getShuttleBusAddress();
    String getShuttleBusArrivalTime();
    long getShuttleBusPeopleCnt();
    String getComment();
}
