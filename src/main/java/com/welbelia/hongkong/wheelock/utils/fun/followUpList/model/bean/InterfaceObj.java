/*
 * Turns a matter's item list into the JSON body for submitting text and image entries, and
 * declares the shape of an upload result that holds a file URL.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class InterfaceObj {

	public static String getJsonStr4SubmitTextAndImageMatter(FulMatter fulMatter) {

        ArrayList<FulItem> lPictureDetail = fulMatter.getMatterList();

		GsonBuilder lGsonBuilder = new GsonBuilder();

		// serializeNulls keeps unset item fields as JSON null instead of dropping them; a null
		// list gives the JSON text null.
		return lGsonBuilder.serializeNulls().create().toJson(lPictureDetail);
	}

	public class UploadImgResult {
		private String FileUrl;

		public String getFileUrl() {
			return FileUrl;
		}
	}

}
