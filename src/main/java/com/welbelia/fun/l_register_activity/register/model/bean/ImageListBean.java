/*
 * Serializable picture record, exposed through getters only, with no setters or constructor
 * arguments.
 */
package com.welbelia.fun.l_register_activity.register.model.bean;

import java.io.Serializable;

/**
 * One picture of GetImageList: the picture of an activity (Type 5), of an activity order (6) or of a
 * meeting room (3, 4), PointId being the activity, order or room.
 */
public class ImageListBean implements Serializable {

    long ImageId;
    long PointId;
    /**
     * Type is a long, so the codes listed above are compared as long values.
     */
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
