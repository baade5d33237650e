/*
 * Holds one activity's summary row for a list and carries the same core fields as the detail bean.
 * Registration times stay raw strings here. Images are stored as a single comma-separated
 * IndexImage string, which getImageStrList splits into an array.
 */
package com.welbelia.fun.cbNews.model.bean;

import java.io.Serializable;

public class CbNewsListBean implements Serializable{
    long ActivityId;
    long ActivityClassId;
    String Name;
    String PubDate;
    String Deadline;
    String RegistrationStartTime;
    String RegistrationEndTime;
    boolean IsNewActivity;
    String NewActivityDeadline;
    long RegistrationNum;//发送邮件个数（显示为为 已有多少人 意向）
    String Email;
    String Telephone;
    boolean IsNotice;//后台通知信息为true；
    String IndexImage;//图片通过逗号切割
    String AppUrl;
    boolean HasAppUrl;

    public long getActivityClassId() {
        return ActivityClassId;
    }

    public long getActivityId() {
        return ActivityId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPubDate() {
        return PubDate;
    }

    public String getDeadline() {
        return Deadline;
    }

    /**
     * Unlike the detail bean, this returns the raw string and does not parse it into a date.
     */
    public String getRegistrationStartTime() {
        return RegistrationStartTime;
    }

    public String getRegistrationEndTime() {
        return RegistrationEndTime;
    }

    public boolean isNewActivity() {
        return IsNewActivity;
    }

    public String getNewActivityDeadline() {
        return NewActivityDeadline;
    }

    public long getRegistrationNum() {
        return RegistrationNum;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getTelephone() {
        return Telephone;
    }

    public boolean isNotice() {
        return IsNotice;
    }

    public String getIndexImage() {
        return IndexImage;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public boolean isHasAppUrl() {
        return HasAppUrl;
    }

    /**
     * Splits on commas, so "a.jpg,b.jpg" gives two URLs and a null IndexImage gives a zero-length
     * array. String.split drops trailing empty pieces, so "a.jpg," gives one element.
     */
    public String[] getImageStrList() {
        String lIndexImage = getIndexImage();
        return lIndexImage==null?new String[0]:lIndexImage.split(",");
    }
}
