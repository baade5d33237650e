/*
 * Serializable, getter-only holder for one service category. Its service list may be null:
 * EmServicePresenter.getEmAddServiceJsonBeen skips a category whose list is null.
 */
package com.welbelia.fun.easyMeeting.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of a meeting room's services (GetMRAddedService) with the services in it.
 */
public class EmServiceBean implements Serializable {

    long ServiceCategoryId;
    String ServiceCategoryName;
    ArrayList<EmServiceEntityBean> MeetingRoomServiceEntity;

    public long getServiceCategoryId() {
        return ServiceCategoryId;
    }

    public String getServiceCategoryName() {
        return ServiceCategoryName;
    }

    public ArrayList<EmServiceEntityBean> getMeetingRoomServiceEntity() {
        return MeetingRoomServiceEntity;
    }
}
