/*
 * Holds a tip: a Remark with only a getter and a title set through setTitle.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

public class FoaTips {
    private String mTitle;
    String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }
}
