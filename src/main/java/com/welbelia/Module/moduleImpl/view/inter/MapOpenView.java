/*
 * Opens a map at one place; longitude comes before latitude in openMap.
 */
package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 可打開地圖顯示某個地點的View
 */
public interface MapOpenView {

    void openMap(String addressName, double longitude, double latitude, String addressDetail);
}
