/*
 * Holds the owner name, phone and email for a booking, set once by the constructor and read
 * through getters; the constructor takes the name before the phone and email.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

public class HandoverAppointmentBookInfo {
    String mTel;
    String mEmail;
    private String mOwnerName;

    public HandoverAppointmentBookInfo(String ownerName, String tel, String email){
        mTel = tel;
        mEmail = email;
        mOwnerName = ownerName;
    }

    public String getTel() {
        return mTel;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getOwnerName() {
        return mOwnerName;
    }
}
