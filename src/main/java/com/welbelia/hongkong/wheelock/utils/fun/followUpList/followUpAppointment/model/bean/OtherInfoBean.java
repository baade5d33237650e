/*
 * Serializable holder for a single content string that is read and written through its getter and
 * setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

import java.io.Serializable;

public class OtherInfoBean implements Serializable {

    String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
