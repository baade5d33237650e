/*
 * The user is read asynchronously through an rx Observable and saved with a plain call.
 * HoaRecordDetailView, HoaReportListView and HoaStateHandleView extend this interface to get both.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import rx.Observable;

/**
 * The logged-in user as the handover appointment pages need it.
 */
public interface HoaUserView {

    Observable<HoaUserInterface> getHoaUser();

    /**
     * Stores the user returned by the server (a JSON string) as the logged-in user.
     */
    void toSaveUser(String userBeanStr);
}
