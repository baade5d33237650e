/*
 * Carries one flash-sale time slot: its time, its state code and the server time sent with it,
 * each behind a plain getter and setter with no parsing.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean;

import java.io.Serializable;

/**
 * One flash-sale time slot (GetLimitTimeListV2). ActivityState: 0 not started, 1 selling,
 * 2 running out to the next slot. CurrentServerTime lets the countdown use the server clock.
 */
public class LimitTimeListBean implements Serializable {

    private String ActivityTime;
    private int ActivityState;
    /**
     * Both times are raw strings; a countdown has to parse them in the same format and take the
     * difference rather than reading the device clock.
     */
    private String CurrentServerTime;

    public String getActivityTime() {
        return ActivityTime;
    }

    public void setActivityTime(String activityTime) {
        ActivityTime = activityTime;
    }

    public int getActivityState() {
        return ActivityState;
    }

    public void setActivityState(int activityState) {
        ActivityState = activityState;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public void setCurrentServerTime(String currentServerTime) {
        CurrentServerTime = currentServerTime;
    }
}
