/*
 * Represents one list entry under a NecessityItem. It has localized names, a price string, an
 * optional big-bus flag and its own NecessityInfo children. getName selects the name variant for a
 * locale through SysRes.getObjByLocale.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityList implements Serializable{
  private long NecessityListId;
  private long NecessityId;
  private String ChiName;
  private String SimChiName;
  private String EngName;
  private String Price;
  private Boolean IsBigBus;
  private String LastUpdateTime;
  private ArrayList<NecessityInfo> NecessityInfo;

  public long getNecessityListId() {
    return NecessityListId;
  }

  public long getNecessityId() {
    return NecessityId;
  }

  public String getChiName() {
    return ChiName;
  }

  public String getSimChiName(){
    return SimChiName;
  }

  public String getEngName() {
    return EngName;
  }

  public String getPrice() {
    return Price;
  }

  /**
   * Returns the boxed Boolean as stored, so it can be null when the flag was never set. Unboxing
   * it directly would then throw.
   */
  public Boolean getIsBigBus() {
    return IsBigBus;
  }

  public String getLastUpdateTime() {
    return LastUpdateTime;
  }

  public ArrayList<NecessityInfo> getNecessityInfo() {
    return NecessityInfo;
  }

  /**
   * Returns whatever SysRes.getObjByLocale yields for the locale among ChiName, SimChiName and
   * EngName.
   */
  public String getName(Locale currentLanguageMode){
    return SysRes.getObjByLocale(currentLanguageMode, ChiName, SimChiName, EngName);
  }
}
