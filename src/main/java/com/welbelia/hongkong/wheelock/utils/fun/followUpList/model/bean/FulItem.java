/*
 * Holds one entry of a follow-up matter, either a picture or a text entry, together with its
 * selected work tray, selected work issues and long-lead status. The factory methods all go
 * through the four-argument constructor, which fills only the local image URL, detail state,
 * content and type; every other field keeps its default until a setter fills it. State questions
 * go through FulState.chooseObj8State on the detail state, and what counts as empty depends on the
 * item type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class FulItem implements Serializable {

	/**
	 * Item type codes stored in Type; isPictureItemType compares against the picture code, and
	 * FulMatter.isItemListAllIncludePicture and isPictureDescriptionEmpty rely on that check.
	 */
	public static final int INT_ITEM_TYPE_PICTURE = 1;
	public static final int INT_ITEM_TYPE_TEXT = 2;

	private String ContentStr;
	private String LocalImageUrl;
	private int Type;
	/**
	 * Read only by getStatus; the constructor puts its state argument into PictureDetailState, not
	 * here.
	 */
	private int Status;
	private String MatterId;
	private String AddTime;
	private String ImageUrl;
	/**
	 * Detail state that drives isProcessing; holds one of the FulState codes.
	 */
	private int PictureDetailState;
	private String IssueMalfunctionClassNameList;
	private String IssueMalfunctionClassIdList;
	private String WorkTrayMalfunctionClassId;
	private String WorkTrayMalfunctionClassName;
	private String mMatterPlaceId;
	private String mMatterPlaceName;
	private boolean mStatusChecked;
	private boolean HasRemark;
	private WorkTrayBean mSelectedWorkTrayBean;
	private ArrayList<WorkIssueBean> mSelectedMultiWorkIssueBeen;
	private int LongLeadItemStatus;
	private String LongLeadItemMalfunctionClassId;
	private String LongLeadItemMalfunctionClassName;

	/**
	 * Builds a picture item whose state depends on id parity: an even id such as 4 gives
	 * PROCESSING, an odd id such as 3 gives COMPLETED.
	 */
	public static FulItem newTestInstance(int matterId) {
		boolean lProcessing = matterId % 2 == 0;

		String lImageUrl = "http://images.example/ManageImages/20160128164320/cb22e4fe-b1ac-4a03-a9dc-af0f1f33cede.png";
		String lContent = "Matter Content " + matterId;
		int lItemState = lProcessing ? FulState.INT_STATE_PROCESSING : FulState
				.INT_STATE_COMPLETED;
		return new FulItem(lImageUrl, lItemState, lContent, INT_ITEM_TYPE_PICTURE);
	}


	/**
	 * Starts an unsubmitted local picture item with empty content; the url becomes LocalImageUrl,
	 * while ImageUrl stays null.
	 */
	public static FulItem newLocalPictureInstance(String url) {
		return new FulItem(url, FulState.INT_STATE_UNSUBMIT, "", INT_ITEM_TYPE_PICTURE);
	}

	public static FulItem newLocalTextInstance() {
		return new FulItem("", FulState.INT_STATE_UNSUBMIT, "", FulItem.INT_ITEM_TYPE_TEXT);
	}

	public FulItem(String aUrl, int aState, String aContent, int aType) {
		LocalImageUrl = aUrl;
		PictureDetailState = aState;
		ContentStr = aContent;
		Type = aType;
	}

	public String getLocalImageUrl() {
		return LocalImageUrl;
	}

	/**
	 * True for every state except COMPLETED, so unsubmitted and submitting items also count, and
	 * an unknown code falls into the processing branch and counts too.
	 */
	public boolean isProcessing() {
		return FulState.chooseObj8State(PictureDetailState, true, true, true, false);
	}

	public String getContentStr() {
		return ContentStr;
	}

	public void setLocalImageUrl(String localImageUrl) {
		LocalImageUrl = localImageUrl;
	}

	public void setContentStr(String contentStr) {
		ContentStr = contentStr;
	}

	public int getItemType() {
		return Type;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String aImageUrl) {
		ImageUrl = aImageUrl;
	}

	public String getMatterId() {
		return MatterId;
	}


	public boolean isPictureItemType() {
		return Type == INT_ITEM_TYPE_PICTURE;
	}

	/**
	 * An item is empty only when no work issue list has been set and its type's own field is
	 * empty: the local image URL for pictures, the text for text items. A non-null but empty issue
	 * list still counts as content.
	 */
	public boolean isEmpty() {
		if (isPictureItemType()) {
			return mSelectedMultiWorkIssueBeen == null && TextUtils.isEmpty(LocalImageUrl);
		} else {
			return mSelectedMultiWorkIssueBeen == null && TextUtils.isEmpty(ContentStr);
		}
	}


	/**
	 * Parses the stored time string with Joda; a null string yields the current time.
	 */
	public DateTime getAddTime() {
		return new DateTime(AddTime);
	}


	public String getMatterPlaceName() {
		return mMatterPlaceName;
	}

	public void setMatterPlaceName(String matterPlaceName) {
		this.mMatterPlaceName = matterPlaceName;
	}


	public int getStatus() {
		return Status;
	}


	public boolean isHasRemark() {
		return HasRemark;
	}


	public int getLongLeadItemStatus() {
		return LongLeadItemStatus;
	}


	public String getLongLeadItemMalfunctionClassId() {
		return LongLeadItemMalfunctionClassId;
	}


	public boolean isStatusChecked() {
		return mStatusChecked;
	}


	public void setStatusChecked(boolean statusChecked) {
		this.mStatusChecked = statusChecked;
	}

	public void setMatterPlaceId(String matterPlaceId) {
		this.mMatterPlaceId = matterPlaceId;
	}

	public String getMatterPlaceId() {
		return mMatterPlaceId;
	}

	public String getWorkTrayMalfunctionClassId() {
		return WorkTrayMalfunctionClassId;
	}

	public String getWorkTrayMalfunctionClassName() {
		return WorkTrayMalfunctionClassName;
	}

	public String getIssueMalfunctionClassIdList() {
		return IssueMalfunctionClassIdList;
	}

	public String getIssueMalfunctionClassNameList() {
		return IssueMalfunctionClassNameList;
	}

	public void setSelectedWorkTrayBean(WorkTrayBean selectedWorkTrayBean) {
		this.mSelectedWorkTrayBean = selectedWorkTrayBean;
	}

	public void setSelectedMultiWorkIssueBeen(ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
		this.mSelectedMultiWorkIssueBeen = selectedMultiWorkIssueBeen;
	}

	public WorkTrayBean getSelectedWorkTrayBean() {
		return mSelectedWorkTrayBean;
	}

	public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
		return mSelectedMultiWorkIssueBeen;
	}

	/**
	 * Delegates the joining of the selected issues' ids to WorkIssueBean.
	 */
	public String getSelectedIssueMalfunctionClassIdList() {
		return WorkIssueBean.getWorkIssueIdListString(mSelectedMultiWorkIssueBeen);
	}

    public void setLongLeadItemStatus(int longLeadItemStatus) {
        LongLeadItemStatus = longLeadItemStatus;
    }

    public void setLongLeadItemMalfunctionClassName(String longLeadItemMalfunctionClassName) {
        LongLeadItemMalfunctionClassName = longLeadItemMalfunctionClassName;
    }

    public void setLongLeadItemMalfunctionClassId(String longLeadItemMalfunctionClassId) {
        LongLeadItemMalfunctionClassId = longLeadItemMalfunctionClassId;
    }

    public String getLongLeadItemMalfunctionClassName() {
		return LongLeadItemMalfunctionClassName;
	}
}
