/*
 * Serializable holder with getters only. Nothing in the class sets its fields, so they keep the
 * values the bean was built with. Type tells which kind of thing PointId names.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;

/**
 * One picture of GetImageList: a picture of a meeting room (Type 3, PointId the room) or of a
 * booking (Type 4, PointId the order).
 */
public class EmImageListBean implements Serializable {

    long ImageId;
    long PointId;
    long Type;
    String ImageUrl;
    int Sort;

    public long getImageId() {
        return ImageId;
    }

    public long getPointId() {
        return PointId;
    }

    public long getType() {
        return Type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public int getSort() {
        return Sort;
    }
}
