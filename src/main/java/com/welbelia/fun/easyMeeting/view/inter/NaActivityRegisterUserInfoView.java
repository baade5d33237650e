/*
 * One page object serves the form, save, submit and services presenters. The four methods below
 * report the loading of the form's questions.
 */
package com.welbelia.fun.easyMeeting.view.inter;

/**
 * The booker form: its questions, the submit of a free booking (NaActivitySubmitPropertyContentView) and
 * the value-added services counted in the fee (EmServiceView).
 */
public interface NaActivityRegisterUserInfoView extends NaActivitySubmitPropertyContentView, NaSavePropertyContentView, EmServiceView {

    void showRegisterUserInfoListUi();

    void showLoadingRegisterUserInfoListUi();

    void showEmptyRegisterUserInfoListUi();

    void showFailRegisterUserInfoListUi();
}
