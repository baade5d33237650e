/*
 * Declares the accessors of a per-type update bean: callers set and read a has-update flag, an
 * update count, the estate info type, and the last update time, which is kept as a string.
 */
package com.welbelia.InboxModule.model.bean;

/**
 * Whether one estate info type has new notices since the last update time, and how many.
 */
public interface CheckEstateInfoInterface {
    void setHasUpdate(boolean hasUpdate);

    void setHasUpdateCounts(int hasUpdateCounts);

    boolean isHasUpdate();

    int getHasUpdateCounts();

    String getEstateInfoType();

    void setEstateInfoType(String estateInfoType);

    void setLastUpdateTime(String lastUpdateTime);

    String getLastUpdateTime();
}
