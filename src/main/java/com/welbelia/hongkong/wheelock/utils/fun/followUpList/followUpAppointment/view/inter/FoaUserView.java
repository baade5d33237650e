/*
 * getFoaUser hands out the logged-in user as an Observable, so callers subscribe to it instead of
 * reading the user directly.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import rx.Observable;

/**
 * The logged-in user as the repair follow-up appointment pages need it.
 */
public interface FoaUserView {

    Observable<FulUserInterface> getFoaUser();

    /**
     * Stores the user returned by the server (a JSON string) as the logged-in user.
     */
    void toSaveUser(String userBeanStr);
}
