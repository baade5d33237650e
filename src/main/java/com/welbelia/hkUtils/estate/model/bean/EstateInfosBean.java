/*
 * Carries one estate's fields and exposes them through EstateInterface. The name getter picks
 * between ChiName and EngName by locale through SysRes. City id, city name and style are fixed
 * values, and the name setters do nothing. The ten string fields are flattened to a Parcel and
 * rebuilt from it in one fixed order through CREATOR.
 */
package com.welbelia.hkUtils.estate.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

public class EstateInfosBean implements Serializable, EstateInterface {
	/**
	 * Declared apart from the other fields, yet it is written to and read from the Parcel first.
	 */
	private String AppCode;

	/**
	 * The city id is always 0, and its setter discards the value.
	 */
	@Override public long getAppCityId() {
		return 0;
	}
	@Override public void setAppCityId(long id){};

	@Override
	public String getCityName8LanguageMode(Locale locale) {
		// The same constant is returned for every locale.
		return "HongKong";
	}

	@Override
	public void setCityName8LanguageMode(Locale locale, String name) {

	}

	@Override
	public String getEstateCss() {
		// No style value is held, so this is always null.
		return null;
	}

	private String AppEstateId;
	private String ChiName;
	private String EngName;
	private String EstateCode;
	private String EstateId;
	private String LocationAxis;
	private String OCPhone;
	private String PSPhone;
	private String UIDesign;

	public String getPSPhone() {
		return PSPhone;
	}

	public void setPSPhone(String PSPhone) {
		this.PSPhone = PSPhone;
	}

	public String getAppCode() {
		return AppCode;
	}

	public void setAppCode(String AppCode) {
		this.AppCode = AppCode;
	}

	public String getAppEstateId() {
		return AppEstateId;
	}

	public void setAppEstateId(String AppEstateId) {
		this.AppEstateId = AppEstateId;
	}

	@Override
	public String getEstateName8LanguageMode(Locale locale) {
		// ChiName fills two of the three choices and EngName the last; SysRes decides which choice
		// a locale maps to.
		return SysRes.chooseContentAccordingToLanguageMode(
				locale, ChiName, ChiName, EngName);
	}

	@Override
	public void setEstateName8LanguageMode(Locale locale, String name) {

	}

	public String getChiName() {
		return ChiName;
	}

	public void setChiName(String ChiName) {
		this.ChiName = ChiName;
	}

	public String getEngName() {
		return EngName;
	}

	public void setEngName(String EngName) {
		this.EngName = EngName;
	}

	@Override
	public String getEstateCode() {
		return EstateCode;
	}

	@Override
	public void setEstateCode(String estateCode) {
		EstateCode = estateCode;
	}

	public String getEstateId() {
		return EstateId;
	}

	public void setEstateId(String EstateId) {
		this.EstateId = EstateId;
	}

	public String getLocationAxis() {
		return LocationAxis;
	}

	public void setLocationAxis(String LocationAxis) {
		this.LocationAxis = LocationAxis;
	}

	public String getOCPhone() {
		return OCPhone;
	}

	public void setOCPhone(String OCPhone) {
		this.OCPhone = OCPhone;
	}

	public String getUIDesign() {
		return UIDesign;
	}

	public void setUIDesign(String UIDesign) {
		this.UIDesign = UIDesign;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// PSPhone is declared early but written last; the Parcel constructor must read the fields
		// in exactly this order, or values shift into the wrong fields.
		dest.writeString(this.AppCode);
		dest.writeString(this.AppEstateId);
		dest.writeString(this.ChiName);
		dest.writeString(this.EngName);
		dest.writeString(this.EstateCode);
		dest.writeString(this.EstateId);
		dest.writeString(this.LocationAxis);
		dest.writeString(this.OCPhone);
		dest.writeString(this.UIDesign);
		dest.writeString(this.PSPhone);
	}

	/**
	 * Leaves every field null until the setters run.
	 */
	public EstateInfosBean() {
	}

	/**
	 * Mirrors writeToParcel field for field, ending with PSPhone.
	 */
	protected EstateInfosBean(Parcel in) {
		this.AppCode = in.readString();
		this.AppEstateId = in.readString();
		this.ChiName = in.readString();
		this.EngName = in.readString();
		this.EstateCode = in.readString();
		this.EstateId = in.readString();
		this.LocationAxis = in.readString();
		this.OCPhone = in.readString();
		this.UIDesign = in.readString();
		this.PSPhone = in.readString();
	}

	/**
	 * Rebuilds beans through the protected Parcel constructor and sizes arrays for batch reads.
	 */
	public static final Parcelable.Creator<EstateInfosBean> CREATOR = new Parcelable.Creator<EstateInfosBean>() {
		@Override
		public EstateInfosBean createFromParcel(Parcel source) {
			return new EstateInfosBean(source);
		}

		@Override
		public EstateInfosBean[] newArray(int size) {
			return new EstateInfosBean[size];
		}
	};
}
