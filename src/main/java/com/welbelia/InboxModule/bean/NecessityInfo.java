/*
 * Serializable bean filled by field name from server data, with no setters. NecessityListId ties
 * it to a list entry. getOne and getTwo choose the text variant for a locale, while the plain
 * getters expose each variant as stored.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * Serializable bean holding two texts, One and Two, each in Chi, SimChi and Eng variants.
 */
public class NecessityInfo implements Serializable{
    private long NecessityInfoId;
    private long NecessityListId;
    /**
     * Only exposed through isOnlyOne; nothing in this class reads it, so callers decide whether
     * the Two texts apply.
     */
    private boolean IsOnlyOne;
    private String ChiOne;
    private String SimChiOne;
    private String EngOne;
    private String ChiTwo;
    private String SimChiTwo;
    private String EngTwo;
    private String LastUpdateTime;

    public long getNecessityInfoId() {
        return NecessityInfoId;
    }
    public long getNecessityListId() {
        return NecessityListId;
    }
    public boolean isOnlyOne() {
        return IsOnlyOne;
    }
    public String getChiOne() {
        return ChiOne;
    }
    public String getSimChiOne() {
        return SimChiOne;
    }
    public String getEngOne() {
        return EngOne;
    }
    public String getChiTwo() {
        return ChiTwo;
    }
    public String getSimChiTwo() {
        return SimChiTwo;
    }
    public String getEngTwo() {
        return EngTwo;
    }
    public String getLastUpdateTime() {
        return LastUpdateTime;
    }

    /**
     * SysRes.getObjByLocale picks one variant for the locale. The Chi, SimChi, Eng argument order
     * is the same in every such call in this module.
     */
    public String getOne(Locale currentLanguageMode){
        return SysRes.getObjByLocale(currentLanguageMode, ChiOne, SimChiOne, EngOne);
    }

    /**
     * Same locale pick as getOne, over the Two variants.
     */
    public String getTwo(Locale currentLanguageMode){
        return SysRes.getObjByLocale(currentLanguageMode, ChiTwo, SimChiTwo, EngTwo);
    }

}
