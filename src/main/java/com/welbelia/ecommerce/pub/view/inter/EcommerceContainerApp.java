package com.welbelia.ecommerce.pub.view.inter;

import android.app.Activity;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * Hooks supplied by the host application for analytics and opening maps from e-commerce pages.
 */
public interface EcommerceContainerApp extends GoogleAnalyticsView {

    /**
     * 跳转到地图界面
     *
     * @param activity      当前页面
     * @param addressName   地址名字
     * @param longitude     经度
     * @param latitude      纬度
     * @param addressDetail 地址
     */
    void openMap(Activity activity, String addressName, double longitude, double latitude, String addressDetail);
}
