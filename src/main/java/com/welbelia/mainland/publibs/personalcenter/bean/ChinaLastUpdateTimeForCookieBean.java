/*
 * Wraps a single last-update time kept as a String, with no parsing or format check.
 */
package com.welbelia.mainland.publibs.personalcenter.bean;

import java.io.Serializable;

public class ChinaLastUpdateTimeForCookieBean implements Serializable {
    String LastUpdateTime;

    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        LastUpdateTime = lastUpdateTime;
    }

}
