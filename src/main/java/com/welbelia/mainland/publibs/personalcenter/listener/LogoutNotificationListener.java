/*
 * Callback base for logout notifications; the logout, cancel and re-login methods do nothing
 * unless overridden.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

import com.welbelia.mainland.publibs.personalcenter.User;

public class LogoutNotificationListener {
    public void Logout() {
        return;
    }

    public void LogoutCancle() {
        return;
    }

    public void loginAgain(User user) {
    }
}
