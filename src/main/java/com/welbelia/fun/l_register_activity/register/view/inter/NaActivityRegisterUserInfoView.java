/*
 * Four load states for the question list, plus the submit and save outcomes from its parents; none
 * of these callbacks carries data.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

/**
 * The attendee form (NaActivityRegisterUserInfoPresenter): the questions, the submit of a free
 * registration and the saving of the answers.
 */
public interface NaActivityRegisterUserInfoView extends NaActivitySubmitPropertyContentView, NaSavePropertyContentView {

    void showRegisterUserInfoListUi();

    void showLoadingRegisterUserInfoListUi();

    void showEmptyRegisterUserInfoListUi();

    void showFailRegisterUserInfoListUi();
}
