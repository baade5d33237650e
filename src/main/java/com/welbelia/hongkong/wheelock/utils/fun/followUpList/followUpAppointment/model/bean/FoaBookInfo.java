/*
 * Immutable holder for a booking contact: owner name, telephone and email, all set once in the
 * constructor and exposed only through getters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

public class FoaBookInfo {

    private String mOwnerName;
    /**
     * 1.应该是ContactTel1类似的。
     */
    String mTel;
    String mEmail;

    public FoaBookInfo(String ownerName, String tel, String email) {
        this.mTel = tel;
        this.mEmail = email;
        this.mOwnerName = ownerName;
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
