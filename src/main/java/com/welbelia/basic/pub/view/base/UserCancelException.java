/*
 * Checked exception that signals a dismissed picker; it carries a fixed message and no cause.
 */
package com.welbelia.basic.pub.view.base;

/**
 * Ends a date or time picker stream when the user closes the picker without choosing.
 */
public class UserCancelException extends Exception {

    public UserCancelException() {
        super("The user cancelled the picker");
    }
}
