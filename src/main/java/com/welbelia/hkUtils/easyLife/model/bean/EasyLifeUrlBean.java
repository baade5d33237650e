/*
 * Serializable holder of one web address, set once in the constructor.
 */
package com.welbelia.hkUtils.easyLife.model.bean;

import java.io.Serializable;

/**
 * Result of GetWebUrl: the address of the easy-life web page. Parsed with Gson by field name.
 */
public class EasyLifeUrlBean implements Serializable {

    /**
     * Package-private with no setter, so outside this package only the constructor sets it.
     */
    String WebUrl;

    public EasyLifeUrlBean(String webUrl) {
        WebUrl = webUrl;
    }

    public String getWebUrl() {
        return WebUrl;
    }
}
