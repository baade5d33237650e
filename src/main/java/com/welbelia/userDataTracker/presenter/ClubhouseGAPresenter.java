/*
 * Records clubhouse screen visits and booking taps as analytics events. Each public method fixes
 * the page, source, operation and type of one event. Where known, it adds the facility id and name
 * as label parts. It then calls a private helper that supplies the estate code given at
 * construction and the "Clubhouse" module. The inherited sendCicTracker joins these parts into
 * category, action and label strings and hands them to the attached view.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class ClubhouseGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {
	/**
	 * Second half of every category this class sends; with estate code "E1" the category is
	 * "E1.Clubhouse".
	 */
	public static final String CATEGORY_MODULE_Clubhouse = "Clubhouse";

	/**
	 * Set once in the constructor and shared by every event of this instance; a null or empty code
	 * is sent as "_" in the category.
	 */
	final private String mCategoryEstateCode;

	public static final String ACTION_SOURCE_BookPage = "BookPage";

	public ClubhouseGAPresenter(String categoryEstateCode) {
		this.mCategoryEstateCode = categoryEstateCode;
	}

	/**
	 * The only place the module is chosen, so every event from this class lands in the same
	 * category.
	 */
	private void sendClubhouseTracker(String actionPage, String actionSource, String actionOperation, String actionType, String labelID, String labelName) {
		final String lCategoryModule = CATEGORY_MODULE_Clubhouse;
		sendCicTracker(mCategoryEstateCode, lCategoryModule, actionPage, actionSource, actionOperation, actionType, labelID, labelName);
	}

	public void sendClubhouseTracker_ClubhouseHomeEnter() {
		final String lActionPage = "Clubhouse";
		final String lActionSource = ACTION_SOURCE_Home;
		final String lActionOperation = ACTION_OPERATION_Enter;
		// Empty parts are written as "_" in the action and as an empty label, so this sends action
		// "Clubhouse.Home.Enter._" with label "".
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendClubhouseTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendClubhouseTracker_RuleClasslistEnter() {
		final String lActionPage = "Rule";
		final String lActionSource = ACTION_SOURCE_Classlist;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendClubhouseTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendClubhouseTracker_BookPage_Enter(String facilityId, String facilityName) {
		// The BookPage source constant doubles as the page name here, giving action
		// "BookPage.Classlist.Enter._"; facility id "7" with name "Gym" becomes label "7_Gym".
		final String lActionPage = ACTION_SOURCE_BookPage;
		final String lActionSource = ACTION_SOURCE_Classlist;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendClubhouseTracker(lActionPage, lActionSource, lActionOperation, lActionType, facilityId, facilityName);
	}

	public void sendClubhouseTracker_BookPage_ClickBook(String facilityId, String facilityName) {
		final String lActionPage = ACTION_SOURCE_BookPage;
		final String lActionSource = ACTION_SOURCE_Classlist;
		final String lActionOperation = ACTION_OPERATION_Click;
		// Same page and source as the enter event; only the operation and type change, giving
		// "BookPage.Classlist.Click.Book".
		final String lActionType = "Book";
		sendClubhouseTracker(lActionPage, lActionSource, lActionOperation, lActionType, facilityId, facilityName);
	}

	public void sendClubhouseTracker_BookPage_ClickBooksuccess(String facilityId, String facilityName) {
		final String lActionPage = ACTION_SOURCE_BookPage;
		final String lActionSource = ACTION_SOURCE_Classlist;
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Booksuccess";
		sendClubhouseTracker(lActionPage, lActionSource, lActionOperation, lActionType, facilityId, facilityName);
	}

	/**
	 * The caller supplies the source, so one page name covers every route into the detail screen;
	 * a null or empty source is sent as "_".
	 */
	public void sendClubhouseTracker_Detail_Enter(String actionSource, String facilityId, String facilityName) {
		final String lActionPage = "Detail";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendClubhouseTracker(lActionPage, actionSource, lActionOperation, lActionType, facilityId, facilityName);
	}

	public void sendClubhouseTracker_BookingRecordEnter(String actionSource) {
		// No facility is recorded here, so the label is always empty and only the caller's source
		// tells visits apart.
		final String lActionPage = "BookingRecord";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendClubhouseTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

}
