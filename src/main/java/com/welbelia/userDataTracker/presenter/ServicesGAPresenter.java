/*
 * Sends tracking events for user actions in the Services module. Each public method fills page,
 * source, operation and type with fixed strings and takes label ID and name from the caller where
 * it has them. It passes them through sendServicesTracker, which adds the "Services" module and
 * the estate code stored at construction and then calls the inherited sendCicTracker. Fields an
 * event does not use are sent as empty strings, not null. The estate code is the only state, so
 * the methods can be called in any order and any number of times.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class ServicesGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    /**
     * Module value stamped on every event from this class; sendServicesTracker is the only place
     * it is applied.
     */
    private static final String CATEGORY_MODULE_Services = "Services";

    /**
     * Public so callers can pass it to sendServicesTracker_Detail_Enter, the only method here
     * whose action source comes from the caller.
     */
    public static final String ACTION_SOURCE_Merchantlist = "Merchantlist";

    /**
     * Set once in the constructor and sent as the first field of every event; nothing here checks
     * it for null.
     */
    private final String mCategoryEstateCode;

    public ServicesGAPresenter(String categoryEstateCode) {
        mCategoryEstateCode = categoryEstateCode;
    }

    /**
     * Funnel for every public method. The argument order given to sendCicTracker must match its
     * parameter list, and every field is a String, so swapping two would compile and silently
     * mislabel events.
     */
    private void sendServicesTracker(String actionPage,
                                     String actionSource,
                                     String actionOperation,
                                     String actionType,
                                     String labelID,
                                     String labelName) {
        final String lCategoryModule = CATEGORY_MODULE_Services;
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
     * Entry event with no label: sends page "Services", source "Home", operation "Enter", and
     * empty type, ID and name.
     */
    public void sendServicesTracker_Home_Enter() {
        String lActionPage = "Services";
        String lActionSource = "Home";
        String lActionOperation = "Enter";
        String lActionType = "";
        String lLabelID = "";
        String lLabelName = "";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                lLabelID,
                lLabelName);
    }

    /**
     * Banner entry to a promotion page; the caller's label names the promotion, and type stays
     * empty because this is an entry, not a click.
     */
    public void sendServicesTracker_PromotionLink_Enter(String labelID,
                                                        String labelName) {
        String lActionPage = "PromotionLink";
        String lActionSource = "Banner";
        String lActionOperation = "Enter";
        String lActionType = "";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }


    /**
     * Same page and source as the promotion entry event, but operation "Click" with type
     * "Download", so only those two fields tell the events apart.
     */
    public void sendServicesTracker_PromotionLink_ClickDownload(String labelID,
                                                                String labelName) {
        String lActionPage = "PromotionLink";
        String lActionSource = "Banner";
        String lActionOperation = "Click";
        String lActionType = "Download";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }


    /**
     * Detail page entry whose source is whatever the caller passes, for example
     * ACTION_SOURCE_Merchantlist; type is left empty.
     */
    public void sendServicesTracker_Detail_Enter(String actionSource,
                                                 String labelID,
                                                 String labelName) {
        String lActionPage = "Detail";
        String lActionOperation = "Enter";
        String lActionType = "";
        sendServicesTracker(
                lActionPage,
                actionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }

    /**
     * All Detail click events share page "Detail", an empty source and operation "Click", and
     * differ only in type, which is "Call" here.
     */
    public void sendServicesTracker_Detail_ClickCall(String labelID,
                                                 String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Call";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }

    /**
     * Detail click with type "Coupon"; otherwise identical to the other Detail clicks.
     */
    public void sendServicesTracker_Detail_ClickCoupon(String labelID,
                                                 String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Coupon";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }

    /**
     * Detail click with type "Collection".
     */
    public void sendServicesTracker_Detail_ClickCollection(String labelID,
                                                 String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Collection";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }

    /**
     * Detail click with type "Share".
     */
    public void sendServicesTracker_Detail_ClickShare(String labelID,
                                                 String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Share";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }

    /**
     * Detail click with type "Map".
     */
    public void sendServicesTracker_Detail_ClickMap(String labelID,
                                                      String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Map";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }
    /**
     * Detail click with type "Order".
     */
    public void sendServicesTracker_Detail_ClickOrder(String labelID,
                                                    String labelName) {
        String lActionPage = "Detail";
        String lActionSource = "";
        String lActionOperation = "Click";
        String lActionType = "Order";
        sendServicesTracker(
                lActionPage,
                lActionSource,
                lActionOperation,
                lActionType,
                labelID,
                labelName);
    }
}
