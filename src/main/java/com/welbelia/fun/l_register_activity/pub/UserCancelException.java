/*
 * Checked exception marking a picker closed without a choice.
 */
package com.welbelia.fun.l_register_activity.pub;

/**
 * The user closed a picker without choosing: the picker's Observable ends with this error, so
 * callers can tell it from a failure.
 */
public class UserCancelException extends Exception {

    /**
     * The message is fixed, and there is no other constructor.
     */
    public UserCancelException() {
        super("The user cancelled");
    }
}
