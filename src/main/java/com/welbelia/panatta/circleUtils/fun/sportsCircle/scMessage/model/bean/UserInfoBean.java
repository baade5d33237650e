/*
 * Holds a user's avatar, nickname and background image value as strings. The class is
 * Serializable, and each field has a plain getter and setter with no checks or defaults.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    String UserAvator;
    String UserNickName;
    String SUserNSBackgroundImage;

    public String getUserAvator() {
        return UserAvator;
    }

    public void setUserAvator(String userAvator) {
        this.UserAvator = userAvator;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.UserNickName = userNickName;
    }

    public String getSUserNSBackgroundImage() {
        return SUserNSBackgroundImage;
    }

    public void setSUserNSBackgroundImage(String SUserNSBackgroundImage) {
        this.SUserNSBackgroundImage = SUserNSBackgroundImage;
    }
}
