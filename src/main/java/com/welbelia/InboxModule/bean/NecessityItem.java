/*
 * Serializable record for one necessity entry, with fields named as in its serialized form.
 * Helpers turn its comma-joined strings into a list of image URLs and a map coordinate, and pick a
 * display name for a locale.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityItem implements Serializable{

	private long NecessityId;
	private String NecessityChiName;
	private String NecessityEngName;
	private long NecessityClassId;
	private String NecessityImage;
	private String NecessityPhone;
	private String WebSite;
	private String ImageList;
	private String Location;
	private int NecessityClassType;
	private String Type;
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
	 * Builds a new list on each call, e.g. "a.jpg,b.jpg" gives two entries; a null ImageList gives
	 * an empty list.
	 */
	public ArrayList<String> getImageList() {
		ArrayList<String> imageArrayList = new ArrayList<String>();
		if (ImageList != null) {
			String [] split =  ImageList.split(",");
			for(String str : split){
				imageArrayList.add(str);
			}
		}
		
		return imageArrayList;
	}
	public int getNecessityClassType() {
		return NecessityClassType;
	}
	public String getType() {
		return Type;
	}
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	public ArrayList<NecessityList> getNecessityList() {
		return NecessityList;
	}
	
	/**
	 * Reads Location as "latitude,longitude", e.g. "22.3,114.1" becomes LatLng(22.3, 114.1). A
	 * null, one-part or non-numeric value is caught, and the method returns null.
	 */
	public LatLng getLatLng() {
		LatLng lLatLng = null;
		try {
			String [] lSplit = Location.split(",");
			Double lLatitude = Double.valueOf(lSplit[0]);
			Double lLongitude = Double.valueOf(lSplit[1]);
			lLatLng = new LatLng(lLatitude, lLongitude);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lLatLng;
	}
	
	/**
	 * The Chi name fills both of the first two name slots passed to SysRes.getObjByLocale, with
	 * the Eng name last.
	 */
	public String getNecessityName(Locale currentLanguageMode){
		return SysRes.getObjByLocale(currentLanguageMode,NecessityChiName, NecessityChiName,
				NecessityEngName);
	}
	
	
	
}
