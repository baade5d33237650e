package com.welbelia.mainland.publibs.widget.area_wheel_widget;

/**
 * 滾輪當前項改變的回調
 */
public interface OnWheelChangedListener {

    /**
     * @param wheel    改變的滾輪
     * @param oldValue 原來的當前項下標
     * @param newValue 新的當前項下標
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
