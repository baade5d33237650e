/*
 * One view contract for the first booking page, so that it can serve both the time-list presenter
 * and the seating-layout presenter.
 */
package com.welbelia.fun.easyMeeting.view.inter;

/**
 * First page of a booking: the date and time (EmBookTimeListView) and the seating layout
 * (EmPositionModelView).
 */
public interface EmBookInfo1View extends EmBookTimeListView, EmPositionModelView {

    /**
     * The page's own four states, apart from those of the times and of the layout.
     */
    void showEmBookInfo1Ui();

    void showLoadingEmBookInfo1Ui();

    void showEmptyEmBookInfo1Ui();

    void showFailEmBookInfo1Ui();
}
