/*
 * Holds one necessity class as the server sends it, with read-only getters and a choice of name by
 * locale.
 */
package com.welbelia.NecessityModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * A class of life necessities, as GetNecessityClassList returns it. The field names are the
 * server's JSON keys and part of the Serializable form.
 */
public class NecessityClass implements Serializable {

	/**
	 * No serialVersionUID is declared, so adding or changing fields alters the default serial
	 * form, and an instance serialized before such a change fails to deserialize.
	 */
	private long NecessityClassId;
	private String NecessityClassChiName;
	private String NecessityClassSimChiName;
	private String NecessityClassEngName;
	private String NecessityClassImage;
	private int NecessityClassType;
	private int Type;
	/**
	 * Kept as the raw string received; nothing here parses it.
	 */
	private String LastUpdateTime;

	public long getNecessityClassId() {
		return NecessityClassId;
	}

	public String getNecessityClassChiName() {
		return NecessityClassChiName;
	}

	public String getNecessityClassSimChiName() {
		return NecessityClassSimChiName;
	}

	public String getNecessityClassEngName() {
		return NecessityClassEngName;
	}

	public String getNecessityClassImage() {
		return NecessityClassImage;
	}

	/**
	 * See NecessityUtil's CLASS_TYPE_ codes.
	 */
	public int getNecessityClassType() {
		return NecessityClassType;
	}

	/**
	 * See NecessityUtil's TYPE_ codes.
	 */
	public int getType() {
		return Type;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	/**
	 * Passes the three names in the order Chi, SimChi, Eng to SysRes.getObjByLocale, which chooses
	 * one by currentLanguageMode; that order must match what getObjByLocale expects.
	 */
	public String getNecessityClassName(Locale currentLanguageMode) {
		return SysRes.getObjByLocale(currentLanguageMode, NecessityClassChiName, NecessityClassSimChiName,
				NecessityClassEngName);
	}
}
