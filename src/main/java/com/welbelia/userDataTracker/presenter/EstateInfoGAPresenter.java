/*
 * Records estate-information screen visits as analytics events. Each public method fixes the page
 * and operation, then passes them with the estate code from construction and the "EstateInfo"
 * module to the inherited sendCicTracker. That method joins the parts into category, action and
 * label strings for the attached view.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class EstateInfoGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {
	private static final String CATEGORY_MODULE_EstateInfo = "EstateInfo";

	/**
	 * Set once per instance; a null or empty code is sent as "_".
	 */
	final private String mCategoryEstateCode;

	public EstateInfoGAPresenter(String categoryEstateCode) {
		this.mCategoryEstateCode = categoryEstateCode;
	}

	private void sendEstateInfoTracker(String actionPage, String actionSource, String actionOperation, String actionType, String labelID, String labelName) {
		final String lCategoryModule = CATEGORY_MODULE_EstateInfo;
		sendCicTracker(mCategoryEstateCode, lCategoryModule, actionPage, actionSource, actionOperation, actionType, labelID, labelName);
	}

	public void sendEstateInfoTracker_EstateInfoCategoryHomeEnter() {
		final String lActionPage = "EstateInfoCategory";
		final String lActionSource = ACTION_SOURCE_Home;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendEstateInfoTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendEstateInfoTracker_Itemlist_Enter(String labelID, String labelName) {
		final String lActionPage = "Itemlist";
		// The source equals the page name of the category-home event, tying list visits to that
		// screen.
		final String lActionSource = "EstateInfoCategory";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendEstateInfoTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	/**
	 * Source values callers can pass to sendEstateInfoTracker_Detail_Enter; Collection hides the
	 * inherited constant of the same name and value.
	 */
	public static final String ACTION_SOURCE_Inbox = "Inbox";
	public static final String ACTION_SOURCE_Collection = "Collection";

	/**
	 * Example: source "Inbox", id "9" and empty name give action "Detail.Inbox.Enter._" and label
	 * "9".
	 */
	public void sendEstateInfoTracker_Detail_Enter(String actionSource, String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendEstateInfoTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

}
