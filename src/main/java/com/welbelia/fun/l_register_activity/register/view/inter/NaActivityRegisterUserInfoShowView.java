/*
 * Four list load states, plus the submit and save outcomes it inherits; the state methods match
 * NaActivityRegisterUserInfoView name for name.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

/**
 * The attendee information of a registration (NaActivityRegisterUserInfoShowPresenter).
 */
public interface NaActivityRegisterUserInfoShowView extends NaActivitySubmitPropertyContentView, NaSavePropertyContentView {

    void showRegisterUserInfoListUi();

    void showLoadingRegisterUserInfoListUi();

    void showEmptyRegisterUserInfoListUi();

    void showFailRegisterUserInfoListUi();
}
