/*
 * Screen callbacks for clubhouse booking: booking tips, selection text, time-list loading and
 * empty states, date-picker bounds, and booking results. It also inherits the bad-authority
 * handler callbacks.
 */
package com.welbelia.clubhousebookingmodule.view.inter;

import android.content.res.Resources;

import com.welbelia.clubhousebookingmodule.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

public interface ClubHouseBookingView extends HkBadAuthorityHandlerView{

    void updateBookTips(String bookTitle, String bookTips);
    void updateSelectedUi(String selectedText);
    void showEmptyTimeListUi();
    void showLoadingTimeListUi();
    void bookSuccess(String confimMsg);
    /**
     * Passes the date as three separate ints: year, month and day.
     */
    void returnDateForDatePicker(int dateYear, int dateMonth, int dateDay);
    void updateTimeBucket();
    void showDateView();
    void showSelectDate(String selectedText);
    void setDatePickerMinDate(long minDate);
    void setDatePickerMaxDate(long maxDate);
    void showBookSuccUi(ChbFacilityBean chbFacilityBean, ArrayList<AvailableBookSessionBean> resultList);
    void onOutOfTimeSearch();
    /**
     * Has the same signature as Android's Activity and Fragment getResources(), so a screen
     * implementing this interface already provides it.
     */
    Resources getResources();
}
