/*
 * View contract for the paged booking list. A presenter reports the load state of each page, the
 * user can pick a booking, and the date-time picker sets the start and end dates that bound the
 * query.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * A paged list of bookings, with the start and end dates that limit it.
 */
public interface MalfunctionToDoBookMultiListView extends BaseView, UserBadAuthorityView<UserInterface>, DateTimePickerView {

    /**
     * A page of bookings has arrived and can be shown.
     */
    void showMalfunctionToDoBookListUi();

    /**
     * @param isShowBgLoadingUi    the whole list is loading (first page)
     * @param isShowOverLoadingUi  a page is loading over the shown list
     * @param isShowReachListEndUi there are no more pages
     */
    void showLoadingMalfunctionToDoBookListUi(boolean isShowBgLoadingUi, boolean isShowOverLoadingUi, boolean isShowReachListEndUi);

    /**
     * The query returned no bookings for the current dates.
     */
    void showEmptyMalfunctionToDoBookListUi();

    /**
     * Loading failed; the list keeps no new data.
     */
    void showFailMalfunctionToDoBookListUi();

    /**
     * The user chose this booking from the list.
     */
    void showSelectedMalfunctionToDoBookUiAction(MalfunctionToDoBookBean malfunctionToDoBookBean);

    /**
     * The start date was picked; text is the date as shown.
     */
    void afterPickStartTime(String text);

    /**
     * The end date was picked; text is the date as shown.
     */
    void afterPickEndTime(String text);
}
