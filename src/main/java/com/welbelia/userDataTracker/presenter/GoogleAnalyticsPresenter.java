/*
 * Turns event parts into the category, action and label strings of an analytics event and passes
 * them, with a numeric value that defaults to 1, to the attached view. Subclasses call
 * sendCicTracker. Its parts are joined with dots, and empty or null parts become "_", so each
 * string keeps a fixed number of positions. Events sent while no view is attached are dropped.
 */
package com.welbelia.userDataTracker.presenter;

import android.text.TextUtils;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

public class GoogleAnalyticsPresenter<V extends GoogleAnalyticsView> extends MvpBasePresenter<V> {
	public void sendTracker(String category, String action, String label) {
		sendTracker(category, action, label, 1);
	}
	public void sendTracker(String category, String action, String label, int value) {
		if (isViewAttached()) {
			getView().sendTracker(category, action, label, value);
		}
	}

	public static final String ACTION_OPERATION_Enter = "Enter";
	public static final String ACTION_OPERATION_Click = "Click";

	/**
	 * Example: estate "E1" and empty module give "E1._".
	 */
	private String getCategoryString(String categoryEstateCode, String categoryModule) {
		return String.format("%1$s.%2$s",
				(TextUtils.isEmpty(categoryEstateCode)) ? "_" : categoryEstateCode,
				(TextUtils.isEmpty(categoryModule)) ? "_" : categoryModule);
	}

	private String getActionString(String actionPage, String pageSource, String actionOperation, String actionType) {
		return String.format("%1$s.%2$s.%3$s.%4$s",
				(TextUtils.isEmpty(actionPage)) ? "_" : actionPage,
				(TextUtils.isEmpty(pageSource)) ? "_" : pageSource,
				(TextUtils.isEmpty(actionOperation)) ? "_" : actionOperation,
				(TextUtils.isEmpty(actionType)) ? "_" : actionType);
	}

	/**
	 * Id "12" and name "Gym" give "12_Gym"; an id alone gives "12"; a name alone is kept as it is;
	 * neither gives "".
	 */
	private String getLabelString(String labelID, String labelName) {
		String result;

		if (TextUtils.isEmpty(labelID)) {
			if (TextUtils.isEmpty(labelName)) {
				labelName = "";
			}
		} else {
			if (TextUtils.isEmpty(labelName)) {
				labelName = labelID;
			} else {
				labelName = String.format("%1$s_%2$s", labelID, labelName);
			}
		}
		result = labelName;

		return result;
	}

	public void sendCicTracker(String categoryEstateCode, String categoryModule, String actionPage, String actionSource, String actionOperation, String actionType,
							   String labelID, String labelName, int value) {
		String lCategoryStr;
		String lActionStr;
		String lLabel;

		lCategoryStr = getCategoryString(categoryEstateCode, categoryModule);
		lActionStr = getActionString(actionPage, actionSource, actionOperation, actionType);
		lLabel = getLabelString(labelID, labelName);
		sendTracker(lCategoryStr, lActionStr, lLabel, value);
	}

	public void sendCicTracker(String categoryEstateCode, String categoryModule,
							   String actionPage, String actionSource, String actionOperation, String actionType,
							   String labelID, String labelName) {
		sendCicTracker(categoryEstateCode, categoryModule,
				actionPage, actionSource, actionOperation, actionType,
				labelID, labelName, 1);
	}

	/**
	 * Shared source names that every module presenter inherits.
	 */
	public static final String ACTION_SOURCE_Home = "Home";
	public static final String ACTION_SOURCE_Collection = "Collection";
	public static final String ACTION_SOURCE_Classlist = "Classlist";
	public static final String ACTION_SOURCE_Itemlist = "Itemlist";
	public static final String ACTION_SOURCE_SidePull = "SidePull";
	public static final String ACTION_SOURCE_Push = "Push";
}
