/*
 * Records visits and taps in the EasyLiving module as analytics events. Each public method pins
 * the page, source, operation and type of one event, taking the item id and name as label parts
 * where given. It then calls a private helper that adds the estate code stored at construction and
 * the "EasyLiving" module before calling the inherited sendCicTracker. The Detail methods differ
 * only in operation and type, so item views can be told apart from call, map, collection and web
 * taps.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class EasyLivingGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {
	private static final String CATEGORY_MODULE_EasyLiving = "EasyLiving";

	/**
	 * Fixed for the life of the instance; a null or empty code is sent as "_" in the category.
	 */
	final private String mCategoryEstateCode;

	public EasyLivingGAPresenter(String categoryEstateCode) {
		this.mCategoryEstateCode = categoryEstateCode;
	}

	/**
	 * Single route to the base class, so the module name cannot differ between events of this
	 * class.
	 */
	private void sendEasyLivingTracker(String actionPage, String actionSource, String actionOperation, String actionType, String labelID, String labelName) {
		final String lCategoryModule = CATEGORY_MODULE_EasyLiving;
		sendCicTracker(mCategoryEstateCode, lCategoryModule, actionPage, actionSource, actionOperation, actionType, labelID, labelName);
	}

	public void sendEasyLivingTracker_Home_Enter() {
		// Sends action "EasyLiving.Home.Enter._" under category "<estate>.EasyLiving" with an
		// empty label.
		final String lActionPage = "EasyLiving";
		final String lActionSource = ACTION_SOURCE_Home;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendEasyLivingTracker_Itemlist_Enter(String labelID, String labelName) {
		final String lActionPage = "Itemlist";
		// The source matches the page name sent by sendEasyLivingTracker_Home_Enter, linking list
		// visits to that screen.
		final String lActionSource = "EasyLiving";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendEasyLivingTracker_DetailItemEnter(String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionSource = "Item";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	/**
	 * With id "3" and name "Bakery" this sends action "Detail.Item.Click.Call" and label
	 * "3_Bakery"; with an empty name the label is just "3".
	 */
	public void sendEasyLivingTracker_DetailItemClickCall(String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionSource = "Item";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Call";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendEasyLivingTracker_DetailItemClickMap(String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionSource = "Item";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Map";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendEasyLivingTracker_DetailItemClickCollection(String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionSource = "Item";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Collection";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendEasyLivingTracker_DetailItemClickWeb(String labelID, String labelName) {
		final String lActionPage = "Detail";
		final String lActionSource = "Item";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Web";
		sendEasyLivingTracker(lActionPage, lActionSource, lActionOperation, lActionType, labelID, labelName);
	}
}
