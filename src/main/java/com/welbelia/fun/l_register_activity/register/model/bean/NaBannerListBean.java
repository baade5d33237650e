/*
 * Serializable banner record, readable only through its getters.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;

/**
 * One banner of the activity home (BannerList): a picture and the activity it opens.
 */
public class NaBannerListBean implements Serializable {

    long BannerId;
    String ImageUrl;
    String Title;
    /**
     * Id of the activity the banner opens; LinkUrl is held beside it, and nothing here chooses
     * between the two.
     */
    long EasyActivityId;
    String LinkUrl;

    public long getBannerId() {
        return BannerId;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getTitle() {
        return Title;
    }

    public long getEasyActivityId() {
        return EasyActivityId;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
