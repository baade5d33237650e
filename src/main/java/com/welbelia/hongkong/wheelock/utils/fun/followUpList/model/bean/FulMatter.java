/*
 * Models a follow-up matter: its place, state, detail type, text detail and list of FulItem
 * entries, plus counts and an image URL. Summary rows (ParseObj) produce matters without items, so
 * counts and image URL come from the stored server values. Detail responses and local drafts carry
 * an item list, and the getters then derive counts from it and write them back into the fields.
 * State checks go through FulState.chooseObj8State, and addFulMatter prepends, so index 0 holds
 * the item added last.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class FulMatter implements Serializable {

	/**
	 * Cap on items per matter; getSurplusItemNum subtracts the current count from it.
	 */
	public static final int INT_MAX_ITEM_COUNT = 10;
	private final String MatterId;
	/**
	 * Shared id of every draft from newLocalEmptyInstance, so equals treats any two such drafts as
	 * equal.
	 */
	public static final String ID_LOCAL_RECORD = "id_local_Record";

	public static final int INT_MATTER_TYPE_NON = 0;
	public static final int INT_MATTER_TYPE_PICTURE = 1;
	public static final int INT_MATTER_TYPE_TEXT = 2;

	private FulPlace MatterPlace;
	private int Status;

	private int MatterDetailType;
	private ArrayList<FulItem> MatterList;
	private TextDetail TextDetail;

	private String OwnerPhone;
	private String SubmitTime;
	private String MatterImageUrl;
	private int MatterState;

	/**
	 * Server totals, returned as they are while MatterList is null and overwritten with
	 * list-derived values once a list exists.
	 */
	private Integer MatterAmount;
	private Integer MatterPrecessingAmount;
	private String MalfunctionClassId;
	private String Name;


	public FulMatter(String matterId, String submitTiem, String aOwnerPhone,
			int matterDetailType, int matterState, FulPlace MatterPlace, ArrayList<FulItem>
			fulItemList, TextDetail
			textDetail, final String aMatterImageUrl, final Integer aMatterAmount, final Integer
			aMatterPrecessingAmount) {

		MatterId = matterId;
		this.SubmitTime = submitTiem;
		OwnerPhone = aOwnerPhone;
		this.MatterPlace = MatterPlace;
		this.MatterDetailType = matterDetailType;
		this.MatterState = matterState;
		this.MatterList = fulItemList;
		this.TextDetail = textDetail;
		this.MatterImageUrl =  aMatterImageUrl;
		this.MatterAmount =  aMatterAmount;
		MatterPrecessingAmount = aMatterPrecessingAmount;
	}


	public static <T>T chooseObj8MatterState(FulMatter fulMatter, T objInStateUnsubmit, T
			objInStateSubmitting, T objInStateProcessing, T objInStateCompleted)
    {
        return FulState.chooseObj8State(fulMatter.getMatterState(), objInStateUnsubmit, objInStateSubmitting, objInStateProcessing, objInStateCompleted);
	}

	public int getMatterDetailType() {
		return MatterDetailType;
	}


	/**
	 * Returns the text detail title, or null when there is no TextDetail object; the catch absorbs
	 * the exception that reading through null raises.
	 */
	public String getTextDetail() {
		String lStr = null;

		try {
			lStr = TextDetail.TextDetailTitle;
		} catch (Exception e) {
		}
		return lStr;
	}


	public String getSubmitTime() {
		return SubmitTime;
	}


	/**
	 * Prefers a non-empty Name field, then the place's name, and returns null when there is no
	 * place.
	 */
	@Nullable
	public String getMatterPlaceName() {
		if (!TextUtils.isEmpty(Name))
			return Name;

		return MatterPlace == null ? null : MatterPlace.getMatterPlaceName();
	}

	public int getStatus() {
		return Status;
	}

	/**
	 * Prefers a non-empty MalfunctionClassId, then the place id, and returns an empty string when
	 * there is no place; a place built with the one-argument FulPlace constructor reports N/A.
	 */
	public String getMatterPlaceId() {
		if (!TextUtils.isEmpty(MalfunctionClassId))
			return MalfunctionClassId;

		return MatterPlace == null ? "" : MatterPlace.getMatterPlaceId();
	}




	public String getMatterId() {
		return MatterId;
	}


	public ArrayList<FulItem> getMatterList() {
		return MatterList;
	}

	public String getOwnerPhone() {
		return OwnerPhone;
	}

	public FulPlace getMatterPlace() {
		return MatterPlace;
	}

	public void setOwnerPhone(String mPhoneStr) {
		OwnerPhone = mPhoneStr;
	}

	public void setMatterDetailType(int matterDetailType) {
		MatterDetailType = matterDetailType;
	}

	/**
	 * Writes into the existing TextDetail, so one must be present; the local and test factories
	 * always create it.
	 */
	public void setTextDetail(String contents) {
		TextDetail.TextDetailTitle = contents;
	}


	public int getMatterState() {
		return MatterState;
	}

	public void setMatterPlace(FulPlace fulPlace) {
		MatterPlace = fulPlace;
	}


	public static class TextDetail implements Serializable{
		String TextDetailTitle;
		int TextDetailState;

		public TextDetail(String textDetailTitle, int textDetailState) {
			TextDetailTitle = textDetailTitle;
			TextDetailState = textDetailState;
		}
	}

	/**
	 * With no stored URL, it caches the first item's ImageUrl into the field, then returns the
	 * ImageUrl of the first item whose type equals the picture code (1, the same value as in
	 * FulItem); a null or empty list returns null. If no picture item is found, an unsubmitted or
	 * submitting matter then has the field replaced with the first item's local URL before it is
	 * returned.
	 */
	@Nullable
	public String getMatterImageUrl() {
        if (TextUtils.isEmpty(MatterImageUrl)) {
            try {
                MatterImageUrl = MatterList.get(0).getImageUrl();
                for (FulItem lFulItem : MatterList) {
                    if (lFulItem.getItemType() == INT_MATTER_TYPE_PICTURE) {
                        return lFulItem.getImageUrl();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        if (isUnSubmitted()) {
            try {
                MatterImageUrl = MatterList.get(0).getLocalImageUrl();
            } catch (Exception e) {
                return null;
            }
        }
			return MatterImageUrl;
	}

	/**
	 * Takes the add time of the item at index 0, where addFulMatter puts new items; returns null
	 * when there is no list or the list is empty.
	 */
	public DateTime getLastUpdateTime() {
		DateTime lDateTime = null;

		if (MatterList != null) {
			try {
				FulItem lFulItem = MatterList.get(0);
				lDateTime = lFulItem.getAddTime();
			} catch (Exception e) {
			}
		}
		return lDateTime;
	}

	/**
	 * Refreshes MatterAmount from the list size when a list exists, otherwise returns the server
	 * total.
	 */
	public int getItemListCount() {
		if (MatterList != null) {
			try {
				MatterAmount = MatterList.size();
			} catch (Exception e) {
				return 0;
			}
		}

		return MatterAmount;
	}

	/**
	 * Counts items whose isProcessing is true and caches the count; without a list it returns the
	 * server value, which may be null. Example: items in states PROCESSING, UNSUBMIT and COMPLETED
	 * give 2.
	 */
	public Integer getMatterPrecessingAmount() {
		if (MatterList != null) {
		Integer lInteger = 0;

			for (FulItem lFulItem : MatterList) {
				if (lFulItem.isProcessing()) {
					lInteger++;
				}
			}

		MatterPrecessingAmount = lInteger;
		}
		return MatterPrecessingAmount;
	}

	/**
	 * Creates the list on first use and inserts the item at the front; the return value is always
	 * 0.
	 */
	public int addFulMatter(FulItem fulItem) {
		if (MatterList == null) {
			MatterList = new ArrayList<>();
		}

		MatterList.add(0, fulItem);

		return 0;
	}

	/**
	 * True for UNSUBMIT and SUBMITTING; PROCESSING, COMPLETED and unknown codes give false.
	 */
	public boolean isUnSubmitted() {
		return FulState.chooseObj8State(MatterState, true, true, false, false);
	}


	public void clearRecordType() {
		MatterDetailType = INT_MATTER_TYPE_NON;
	}

	/**
	 * Matters with the same non-empty id are equal; otherwise only the same instance is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof FulMatter) {
			FulMatter lFulMatter = (FulMatter)o;
			String lId = lFulMatter.getMatterId();
			if (!TextUtils.isEmpty(lId) &&  lId.equals
					(MatterId)) {
				return true;
			}
		}

		return super.equals(o);
	}

	/**
	 * Builds an unsubmitted local draft with the shared local id, no detail type, an empty item
	 * list and no server totals, stamped with the current time.
	 */
	public static FulMatter newLocalEmptyInstance(String aContact, FulPlace aFulPlace) {
		TextDetail lTextDetail = new TextDetail("", FulState.INT_STATE_UNSUBMIT);
		String lSubmitTime = (new DateTime()).toString();
		ArrayList<FulItem> lPictureDetailList = new ArrayList<>();

		return new FulMatter(FulMatter.ID_LOCAL_RECORD, lSubmitTime, aContact,
				FulMatter.INT_MATTER_TYPE_NON, FulState.INT_STATE_UNSUBMIT, aFulPlace,
                lPictureDetailList, lTextDetail, null, null, null);
	}

	/**
	 * Builds a test matter with aId items: even ids are text, multiples of 3 are completed, the
	 * rest are processing. Example: 6 gives a completed text matter with 6 items, 5 a processing
	 * picture matter with 5.
	 */
	public static FulMatter newTestInstance(int aId) {
		boolean lText = aId % 2 == 0;
		boolean lCompleted = aId % 3 == 0;
		int lType = lText ? INT_MATTER_TYPE_TEXT : INT_MATTER_TYPE_PICTURE;
		int lState = lCompleted ? FulState.INT_STATE_COMPLETED : FulState.INT_STATE_PROCESSING;

		ArrayList<FulItem> lPictureDetailList = new ArrayList<>();

		for (int i = 0; i < aId; i++) {
			lPictureDetailList.add(FulItem.newTestInstance(i));
		}

		TextDetail lTextDetail = new TextDetail("content " + aId, FulState.INT_STATE_UNSUBMIT);
		String lSubmitTime = (new DateTime()).toString();
		FulPlace lPlace = new FulPlace("position " + aId);
		String lPhoneStr = "0553 00000" + aId;
		return new FulMatter(String.valueOf(aId), lSubmitTime, lPhoneStr, lType, lState, lPlace,
				lPictureDetailList, lTextDetail, null, null, null);
	}

	public static class ParseObj {

        String CurrentSeverTime;
        String MatterImageUrl;

        public int MalfunctionClassId;
        public String MalfunctionClassName;
        public String MatterPlaceName;
        int MatterDetailType;

        String TextDetail;
        String MatterId;
        String SubmitTime;
        int MatterState;
        int MatterAmount;
        int MatterCompletedAmount;
        int MatterPrecessingAmount;
    }

	public static class DetailParseObj implements Serializable {

		private String CurrentSeverTime;
		private String MatterId;
		private Object MatterPlaceName;
		private int MatterDetailType;
		private TextDetail TextDetail;
		private String SubmitTime;
		private int MatterState;
		private String MatterImageUrl;
		private int MatterAmount;
		private int MatterCompletedAmount;
		private int MatterPrecessingAmount;
		private ArrayList<FulItem> PictureDetail;

        private String Remark;
        private String MalfunctionClassId;
        private String MalfunctionClassName;
        private String OwnerPhone;

    }

	/**
	 * Maps a summary row with no item list, so counts and image URL come from the row; the phone
	 * is empty and the place gets the N/A id.
	 */
	private static FulMatter newServerInstance(ParseObj aParseObj) {
		String lMatterId = aParseObj.MatterId;
		int lType = aParseObj.MatterDetailType;
		int lState = aParseObj.MatterState;
		FulPlace lPlace = new FulPlace(aParseObj.MatterPlaceName);
		String lSubmitTime = aParseObj.SubmitTime;
		String lImageUrl = aParseObj.MatterImageUrl;
		int lMatterAmount =aParseObj.MatterAmount;
		int lMatterPrecessingAmount =aParseObj.MatterPrecessingAmount;
		TextDetail lTextDetail = new TextDetail(aParseObj.TextDetail, FulState
				.INT_STATE_UNSUBMIT);
		String lPhoneStr = "";
		return new FulMatter(lMatterId, lSubmitTime, lPhoneStr, lType, lState, lPlace,
                null, lTextDetail, lImageUrl, lMatterAmount, lMatterPrecessingAmount);
	}

	/**
	 * Null input yields an empty list; each row maps to one matter, in the same order.
	 */
	public static ArrayList<FulMatter> newServerInstanceList(ArrayList<ParseObj> aParseObjArrayList) {
		ArrayList<FulMatter> lFulMatters = new ArrayList<>();

		if (aParseObjArrayList != null) {
			for (ParseObj lParseObj : aParseObjArrayList) {
				FulMatter lFulMatter = newServerInstance(lParseObj);
				lFulMatters.add(lFulMatter);
			}
		}

		return lFulMatters;
	}

    /**
     * Maps a detail response, carrying over its item list, TextDetail and owner phone, and builds
     * the place from the malfunction class id and name.
     */
    public static FulMatter newServerInstance(DetailParseObj aParseObj) {
        String lMatterId = aParseObj.MatterId;
        int lType = aParseObj.MatterDetailType;
        int lState = aParseObj.MatterState;
        FulPlace lPlace = new FulPlace(aParseObj.MalfunctionClassId, aParseObj.MalfunctionClassName);
        String lSubmitTime = aParseObj.SubmitTime;
        String lPhoneStr = aParseObj.OwnerPhone;
        String lImageUrl = aParseObj.MatterImageUrl;
        int lMatterAmount =aParseObj.MatterAmount;
        int lMatterPrecessingAmount =aParseObj.MatterPrecessingAmount;
        TextDetail lTextDetail = aParseObj.TextDetail;
        ArrayList<FulItem> lFulItems = aParseObj.PictureDetail;
        return new FulMatter(lMatterId, lSubmitTime, lPhoneStr, lType, lState, lPlace,
                lFulItems, lTextDetail, lImageUrl, lMatterAmount, lMatterPrecessingAmount);
    }


	/**
	 * True if any picture item has empty content; the list must not be null.
	 */
	public boolean isPictureDescriptionEmpty() {
		for(FulItem lFulItem : MatterList) {
			if (lFulItem.isPictureItemType() && TextUtils.isEmpty(lFulItem.getContentStr())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Remaining free slots, clamped at zero: 7 items give 3, 12 items give 0.
	 */
	public int getSurplusItemNum() {
		int lInt = INT_MAX_ITEM_COUNT - getItemListCount();
		if (lInt < 0) {
			lInt  = 0;
		}
		return lInt;
	}


	/**
	 * Replaces the list rather than clearing it, so a list obtained earlier from getMatterList
	 * keeps its items.
	 */
	public void clearFulMatterList() {
		MatterList = new ArrayList<>();
	}


	/**
	 * False when there is no list; an empty list gives true because no item fails the check.
	 */
	public boolean isItemListAllIncludePicture() {
		if (MatterList != null) {
			for (FulItem lFulItem : MatterList) {
				if (!lFulItem.isPictureItemType()) {
					return false;
				}
			}

			return true;
		}

		return false;
	}
}
