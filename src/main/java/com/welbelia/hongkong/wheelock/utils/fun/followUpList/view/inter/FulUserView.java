/*
 * Gives pages the current user asynchronously and lets them store a fresh one.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import rx.Observable;

/**
 * The logged-in user as the defect-form pages need it.
 */
public interface FulUserView {

    /**
     * Returns an RxJava Observable, so the user arrives when subscribed to rather than at once.
     */
    Observable<FulUserInterface> getFulUser();

    /**
     * Stores the user returned by the server (a JSON string) as the logged-in user.
     */
    void toSaveUser(String userBeanStr);
}
