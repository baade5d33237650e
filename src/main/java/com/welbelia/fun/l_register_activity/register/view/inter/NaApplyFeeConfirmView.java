/*
 * Four load states of the fee confirmation, plus the submit outcomes inherited from
 * NaActivitySubmitPropertyContentView.
 */
package com.welbelia.fun.l_register_activity.register.view.inter;

/**
 * The fee confirmation of a paid registration (NaApplyFeeConfirmPresenter).
 */
public interface NaApplyFeeConfirmView extends NaActivitySubmitPropertyContentView {

    void showEmBookFeeConfirmUi();

    void showLoadingEmBookFeeConfirmUi();

    void showEmptySampleEmBookFeeConfirmUi();

    void showFailSampleEmBookFeeConfirmUi();
}
