/*
 * Mutable holder for an estate-info update check: whether an update exists, how many there are,
 * which info type it concerns, and a last-update time string. Every value is reached through
 * CheckEstateInfoInterface.
 */
package com.welbelia.InboxModule.model.bean;

public class CheckEstateInfoBean implements CheckEstateInfoInterface{
    private boolean HasUpdate;
    private int HasUpdateCounts;
    private String EstateInfoType;
    private String mLastUpdateTime;

    /**
     * Leaves the flag false, the count 0, and the type and time null until the setters are called.
     */
    public CheckEstateInfoBean() {
    }

    /**
     * The last-update time is not set here; it stays null until setLastUpdateTime is called.
     */
    public CheckEstateInfoBean(String estateInfoType, boolean hasUpdate, int hasUpdateCounts) {
        HasUpdate = hasUpdate;
        HasUpdateCounts = hasUpdateCounts;
        EstateInfoType = estateInfoType;
    }

    @Override
    public void setHasUpdate(boolean hasUpdate) {
        HasUpdate = hasUpdate;
    }

    @Override
    public void setHasUpdateCounts(int hasUpdateCounts) {
        HasUpdateCounts = hasUpdateCounts;
    }

    @Override
    public boolean isHasUpdate() {
        return HasUpdate;
    }

    @Override
    public int getHasUpdateCounts() {
        return HasUpdateCounts;
    }

    @Override
    public String getEstateInfoType() {
        return EstateInfoType;
    }

    @Override
    public void setEstateInfoType(String aEstateInfoType) {
        EstateInfoType = aEstateInfoType;
    }

    @Override
    public void setLastUpdateTime(String aLastUpdateTime) {
        mLastUpdateTime = aLastUpdateTime;
    }

    @Override
    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }
}
