/*
 * Sends tracking events for entries opened from the "SidePull" source. Each public method names
 * one destination page and sends it with source "SidePull", operation "Enter", and empty type,
 * label ID and name. sendSidePullTracker adds the "SidePull" module and the estate code stored at
 * construction, then calls the inherited sendCicTracker. The estate code is the only state, so the
 * calls need no particular order.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class SidePullGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    /**
     * Only the module field uses this constant; each method writes the source "SidePull" as its
     * own literal, so changing one value leaves the other as it is.
     */
    private static final String CATEGORY_MODULE_SidePull = "SidePull";

    /**
     * Fixed at construction and sent as the first field of every event; nothing here checks it for
     * null.
     */
    private final String mCategoryEstateCode;

    public SidePullGAPresenter(String categoryEstateCode) {
        mCategoryEstateCode = categoryEstateCode;
    }

    /**
     * Funnel for all six public methods. Every field is a String, so the argument order passed to
     * sendCicTracker must match its parameter list or events would be mislabeled without a compile
     * error.
     */
    private void sendSidePullTracker(String actionPage,
                                     String actionSource,
                                     String actionOperation,
                                     String actionType,
                                     String labelID,
                                     String labelName) {
        final String lCategoryModule = CATEGORY_MODULE_SidePull;
        sendCicTracker(
                mCategoryEstateCode,
                lCategoryModule,
                actionPage,
                actionSource,
                actionOperation,
                actionType,
                labelID,
                labelName);
    }

    /**
     * The six public methods differ only in the page name; here it is "Inbox".
     */
    public void sendSidePullTracker_InboxSidePullEnter() {
        String lActionPage = "Inbox";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }

    /**
     * Page "Collection".
     */
    public void sendSidePullTracker_CollectionSidePullEnter() {
        String lActionPage = "Collection";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }
    /**
     * Page "Contactus".
     */
    public void sendSidePullTracker_ContactusSidePullEnter() {
        String lActionPage = "Contactus";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }
    /**
     * Page "Feedback".
     */
    public void sendSidePullTracker_FeedbackSidePullEnter() {
        String lActionPage = "Feedback";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }
    /**
     * Page "Setting".
     */
    public void sendSidePullTracker_SettingSidePullEnter() {
        String lActionPage = "Setting";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }
    /**
     * Page "Logout"; like the other methods, it only sends an event and does nothing else.
     */
    public void sendSidePullTracker_LogoutSidePullEnter() {
        String lActionPage = "Logout";
        String lActionSource = "SidePull";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendSidePullTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }
}
