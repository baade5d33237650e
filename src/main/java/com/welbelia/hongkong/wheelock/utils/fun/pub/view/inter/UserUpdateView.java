package com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter;

import rx.Observable;

/**
 * Fetches the logged-in user again from the server, for pages that show data kept on the user.
 */
public interface UserUpdateView<U> {

    /**
     * Emits the refreshed user.
     */
    Observable<U> update4UserInfo();
}
