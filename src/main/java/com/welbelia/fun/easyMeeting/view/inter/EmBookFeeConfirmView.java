/*
 * One view contract for the fee confirmation page: its own four states, plus the service and
 * submit callbacks, so that a single screen can serve the service presenter and the submit
 * presenter.
 */
package com.welbelia.fun.easyMeeting.view.inter;

/**
 * The fee confirmation of a booking: the value-added services in the fee (EmServiceView), then the
 * submit (NaActivitySubmitPropertyContentView).
 */
public interface EmBookFeeConfirmView extends EmServiceView, NaActivitySubmitPropertyContentView {

    /**
     * The loaded, loading, empty and fail states of the page itself, separate from the states of
     * the services list and of the submit.
     */
    void showEmBookFeeConfirmUi();

    void showLoadingEmBookFeeConfirmUi();

    void showEmptyEmBookFeeConfirmUi();

    void showFailEmBookFeeConfirmUi();
}
