/*
 * Describes one item with localized names, contact data, a comma-separated image list, a location
 * string and its nested NecessityList entries. Two derived accessors parse the raw strings:
 * getImageList splits the image string, and getLatLng turns Location into map coordinates.
 * NecessityUtil reads the two int codes, class type and type.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityItem implements Serializable{

  private long NecessityId;
  private String NecessityChiName;
  private String NecessitySimChiName;
  private String NecessityEngName;
  private long NecessityClassId;
  private String NecessityImage;
  private String NecessityPhone;
  private String WebSite;
  private String Location;
  private String ImageList;
  private int NecessityClassType;
  private int Type;
  private String LastUpdateTime;
  private ArrayList<NecessityList> NecessityList;

  public long getNecessityId() {
    return NecessityId;
  }

  public String getNecessityChiName() {
    return NecessityChiName;
  }

  public String getNecessityEngName() {
    return NecessityEngName;
  }

  public long getNecessityClassId() {
    return NecessityClassId;
  }

  public String getNecessityImage() {
    return NecessityImage;
  }

  public String getNecessityPhone() {
    return NecessityPhone;
  }

  public String getWebSite() {
    return WebSite;
  }

  public String getLocation() {
    return Location;
  }

  /**
   * The result is never empty. A null ImageList gives [""], and "a.jpg,b.jpg" gives ["a.jpg",
   * "b.jpg"]. String.split drops trailing empty parts, so "a.jpg," also gives ["a.jpg"].
   */
  public ArrayList<String> getImageList() {
    ArrayList<String> imageArrayList = new ArrayList<String>();
    if (ImageList == null) {
      imageArrayList.add(0, "");
    } else {
      // in this case ImageList is formatted as "picUrl1,picUrl2,picUrl3......"
      String[] split = ImageList.split(",");
      for (String string : split) {
        imageArrayList.add(string);
      }

    }
    return imageArrayList;
  }

  public int getNecessityClassType() {
    return NecessityClassType;
  }

  public int getType() {
    return Type;
  }

  public String getLastUpdateTime() {
    return LastUpdateTime;
  }

  public ArrayList<NecessityList> getNecessityList() {
    return NecessityList;
  }

  /**
   * Expects Location as "latitude,longitude". For example, "22.3,114.1" becomes LatLng(22.3,
   * 114.1). A null location, a missing second part or a non-numeric part throws, and the exception
   * is caught, so callers must handle a null result.
   */
  public LatLng getLatLng(){
    LatLng lLatLng = null;
    try {
      String[] lSplit = Location.split(",");
      Double lLatitude = Double.valueOf(lSplit[0]);
      Double lLongitude = Double.valueOf(lSplit[1]);
      lLatLng = new LatLng(lLatitude, lLongitude);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return lLatLng;
  }

  public String getNecessityName(Locale currentLanguageMode){
    return SysRes.getObjByLocale(currentLanguageMode,
        NecessityChiName, NecessitySimChiName, NecessityEngName);
  }
}
