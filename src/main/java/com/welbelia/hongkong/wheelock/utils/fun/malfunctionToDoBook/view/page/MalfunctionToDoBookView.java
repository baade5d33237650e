package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

/**
 * Receives the time confirmed in MalfunctionToDoBookDialog.
 */
public interface MalfunctionToDoBookView {

    /**
     * @param bookTime the chosen date and time, as the dialog formats it
     */
    void onConfirmBtnClick(String bookTime);
}
