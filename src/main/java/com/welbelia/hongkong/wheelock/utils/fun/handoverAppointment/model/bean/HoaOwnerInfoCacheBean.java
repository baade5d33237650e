/*
 * Stores an owner's booking details locally through LitePal's DataSupport base class and exposes
 * them through HoaOwnerInfoCacheObjInterface, the same view HandoverAppointmentRecord gives of its
 * own fields. Yes/no choices are kept as "1"/"0" strings and the shuttle-bus head count as a
 * string. The setters encode these values and the interface getters decode them. A fresh instance
 * has every field null, which the boolean getters read as false.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import org.litepal.crud.DataSupport;

public class HoaOwnerInfoCacheBean extends DataSupport implements HoaOwnerInfoCacheObjInterface{
    private String mAuthVehicleRegNo;

    String mOwnerName;
    Integer mSalutation;
    String mTel1;
    String mTel2;
    String mEmail1;
    String mEmail2;
    String mVehicleRegNo;

    /**
     * Holds "1" or "0" as written by setAuthOther; like the other yes/no fields below, it is
     * stored as text rather than boolean.
     */
    String mIsAuthOther;
    String mAuthName;
    String mAuthIdCard;
    String mAuthTel;
    String mAuthEmail;

    String mIsNeedFreePark;
    String mFreeParkCarNo;

    String mIsNeedShuttleBus ;
    String mShuttleBusAddress;
    String mShuttleBusArrivalTime;
    /**
     * Passenger count kept as text; getShuttleBusPeopleCnt parses it into a long on each read.
     */
    String mShuttleBusPeopleCnt;

    String mComment;

    @Override
    public Integer getSalutation() {
        return mSalutation;
    }

    public void setSalutation(Integer salutation) {
        mSalutation = salutation;
    }

    @Override
    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        mOwnerName = ownerName;
    }

    @Override
    public String getTel1() {
        return mTel1;
    }

    public void setTel1(String tel1) {
        mTel1 = tel1;
    }

    @Override
    public String getTel2() {
        return mTel2;
    }

    public void setTel2(String tel2) {
        mTel2 = tel2;
    }

    @Override
    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        mEmail1 = email1;
    }

    @Override
    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        mEmail2 = email2;
    }

    @Override
    public String getVehicleRegNo() {
        return mVehicleRegNo;
    }

    public void setVehicleRegNo(String vehicleRegNo) {
        mVehicleRegNo = vehicleRegNo;
    }

    @Override
    public boolean isAuthOther() {
        // True only when the stored text is exactly "1"; null, "0" or any other text give false.
        return null != mIsAuthOther && !mIsAuthOther.equals("0") && mIsAuthOther.equals("1");
    }

    public void setAuthOther(boolean authOther) {
        // Encodes the flag as "1" or "0", the only two values isAuthOther is written to read back.
        if (authOther){
            mIsAuthOther = "1";
        }else{
            mIsAuthOther = "0";
        }
    }

    @Override
    public String getAuthName() {
        return mAuthName;
    }


    public void setAuthName(String authName) {
        mAuthName = authName;
    }

    @Override
    public String getAuthIdCard() {
        return mAuthIdCard;
    }

    public void setAuthIdCard(String authIdCard) {
        mAuthIdCard = authIdCard;
    }

    @Override
    public String getAuthTel() {
        return mAuthTel;
    }

    public void setAuthTel(String authTel) {
        mAuthTel = authTel;
    }

    @Override
    public String getAuthEmail() {
        return mAuthEmail;
    }

    public void setAuthEmail(String authEmail) {
        mAuthEmail = authEmail;
    }

    @Override
    public String getAuthVehicleRegNo() {
        return mAuthVehicleRegNo;
    }

    public void setAuthVehicleRegNo(String authVehicleRegNo) {
        mAuthVehicleRegNo = authVehicleRegNo;
    }

    @Override
    public boolean isNeedFreePark() {
        // Same decoding as isAuthOther: only "1" means free parking is wanted, and an unset field
        // reads as false.
        return null!= mIsNeedFreePark && !mIsNeedFreePark.equals("0") && mIsNeedFreePark.equals("1");
    }


    public void setNeedFreePark(boolean needFreePark) {
        if (needFreePark){
            mIsNeedFreePark = "1";
        }else{
            mIsNeedFreePark = "0";
        }
    }

    @Override
    public String getFreeParkCarNo() {
        return mFreeParkCarNo;
    }

    public void setFreeParkCarNo(String freeParkCarNo) {
        mFreeParkCarNo = freeParkCarNo;
    }

    @Override
    public boolean isNeedShuttleBus() {
        // Only "1" counts as needing the shuttle bus; null or "0" reads as false.
        return null != mIsNeedShuttleBus && !mIsNeedShuttleBus.equals("0") && mIsNeedShuttleBus.equals("1");
    }

    public void setNeedShuttleBus(boolean needShuttleBus) {
        if(needShuttleBus){
            mIsNeedShuttleBus = "1";
        }else{
            mIsNeedShuttleBus = "0";
        }
    }

    @Override
    public String getShuttleBusAddress() {
        return mShuttleBusAddress;
    }

    public void setShuttleBusAddress(String shuttleBusAddress) {
        mShuttleBusAddress = shuttleBusAddress;
    }

    @Override
    public String getShuttleBusArrivalTime() {
        return mShuttleBusArrivalTime;
    }

    public void setShuttleBusArrivalTime(String shuttleBusArrivalTime) {
        mShuttleBusArrivalTime = shuttleBusArrivalTime;
    }

    @Override
    public long getShuttleBusPeopleCnt() {
        // Long.parseLong throws NumberFormatException when the stored text is null or not a plain
        // decimal integer, so a number such as "3" must have been stored before this is read.
        return Long.parseLong(mShuttleBusPeopleCnt);
    }

    /**
     * Accepts any text; the value is checked only later, when getShuttleBusPeopleCnt parses it.
     */
    public void setShuttleBusPeopleCnt(String shuttleBusPeopleCnt) {
        mShuttleBusPeopleCnt = shuttleBusPeopleCnt;
    }

    @Override
    public String getComment() {
        return mComment;
    }

    public void setComment(String comment) {
        mComment = comment;
    }
}
