/*
 * There are no setters or constructor arguments, so a deserializer fills the fields. Until then,
 * each getter returns null.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean;

import java.io.Serializable;

/**
 * One entry of the GetOtherInfo reply: the same content in the three languages.
 */
public class OtherInfoBean implements Serializable {

    private String SimChiContent;
    private String ChiContent;
    private String EngContent;

    public String getSimChiContent() {
        return SimChiContent;
    }

    public String getChiContent() {
        return ChiContent;
    }

    public String getEngContent() {
        return EngContent;
    }
}
