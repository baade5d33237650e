package com.welbelia.Module.moduleImpl.model.exception;

/**
 * Model層 user全域範圍--異常Exception
 */
public class UserNotLoginException extends Exception {
    /**
     * 建構式
     */
    public UserNotLoginException(String message) {
    }
}
