/*
 * Throwable that carries a message string set once at construction and read back through
 * getLogoutMessage; Throwable's own getMessage stays null.
 */
package com.welbelia.mainland.publibs.serverrequest.exception;

public class UserOfflineException extends Throwable {
    private String mLogoutMessage;

    public UserOfflineException(String logoutMessage) {
        mLogoutMessage = logoutMessage;
    }

    public String getLogoutMessage() {
        return mLogoutMessage;
    }
}
