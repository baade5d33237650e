/*
 * Persists one owner's contact details, with two phone numbers and two emails, as a LitePal table
 * row. Inherited DataSupport methods save and query it, and these accessors read and write the
 * columns.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import org.litepal.crud.DataSupport;

public class FoaOwnerInfoCacheBean extends DataSupport {

    String mOwnerName;
    String mTel1;
    String mTel2;
    String mEmail1;
    String mEmail2;

    public String getOwnerName() {
        return mOwnerName;
    }

    public void setOwnerName(String ownerName) {
        this.mOwnerName = ownerName;
    }

    public String getTel1() {
        return mTel1;
    }

    public void setTel1(String tel1) {
        this.mTel1 = tel1;
    }

    public String getTel2() {
        return mTel2;
    }

    public void setTel2(String tel2) {
        this.mTel2 = tel2;
    }

    public String getEmail1() {
        return mEmail1;
    }

    public void setEmail1(String email1) {
        this.mEmail1 = email1;
    }

    public String getEmail2() {
        return mEmail2;
    }

    public void setEmail2(String email2) {
        this.mEmail2 = email2;
    }
}
