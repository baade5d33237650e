/*
 * A checked exception carrying only a fixed message, so subscribers can recognise a cancel by its
 * type.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

/**
 * Ends a picker stream when the user closes the picker without choosing.
 */
public class UserCancelException extends Exception {

    public UserCancelException() {
        super("The user cancelled the picker");
    }
}
