/*
 * Holds one activity's full detail record as serializable data, with getters for reading and
 * setters only for name and email. Registration times are stored as strings and parsed into Joda
 * DateTime objects on every read. The nested image entries are flattened into an array of image
 * URLs by getImageStrList.
 */
package com.welbelia.fun.cbNews.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class CbNewsContentBean implements Serializable{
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
    String AppUrl;
    boolean HasAppUrl;
    ArrayList<ImageListBean> ImageList;

    public ArrayList<ImageListBean> getImageList() {
        return ImageList;
    }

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
     * Each call parses the stored string again with Joda's Object constructor. An ISO-8601 string
     * becomes a DateTime, an unparsable string throws IllegalArgumentException, and a null field
     * yields the current time.
     */
    public DateTime getRegistrationStartTime() {
        return new DateTime(RegistrationStartTime);
    }

    /**
     * The end time follows the same parsing rules as getRegistrationStartTime.
     */
    public DateTime getRegistrationEndTime() {
        return new DateTime(RegistrationEndTime);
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

    public String getAppUrl() {
        return AppUrl;
    }

    public boolean isHasAppUrl() {
        return HasAppUrl;
    }

    /**
     * Collects getImageUrl from each entry in list order, so two entries give a two-element array.
     * A null or empty ImageList gives a zero-length array rather than null, and an entry whose URL
     * is null puts a null element into the array.
     */
    public String[] getImageStrList() {
        ArrayList<String> lImgUrlList=new ArrayList<>();
        if (ImageList!=null){
            for (ImageListBean lImageListBean:ImageList){
                lImgUrlList.add(lImageListBean.getImageUrl());
            }
            if(lImgUrlList.size()>0){
                return lImgUrlList.toArray(new String[0]);
            }
        }
        return new String[0];
    }

    /**
     * This is an inner (non-static) class, so each instance keeps a reference to its enclosing
     * CbNewsContentBean. That bean is Serializable as well, which lets image entries be serialized
     * along with it.
     */
    public class ImageListBean implements Serializable {
        String Thumbnail;
        String ImageUrl;

        public String getThumbnail() {
            return Thumbnail;
        }

        public String getImageUrl() {
            return ImageUrl;
        }
    }
}
