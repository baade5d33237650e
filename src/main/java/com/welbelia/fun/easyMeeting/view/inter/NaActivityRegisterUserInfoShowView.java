/*
 * Read-only form page: it shows the booker's answers in four load states and keeps the submit
 * callbacks it inherits.
 */
package com.welbelia.fun.easyMeeting.view.inter;

/**
 * The booker form of a booking already made, with the answers given.
 */
public interface NaActivityRegisterUserInfoShowView extends NaActivitySubmitPropertyContentView {

    void showRegisterUserInfoListUi();

    void showLoadingRegisterUserInfoListUi();

    void showEmptyRegisterUserInfoListUi();

    void showFailRegisterUserInfoListUi();
}
