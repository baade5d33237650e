/*
 * Checked exception type, since it extends Throwable directly rather than Exception, with the four
 * usual constructors for an optional message and cause.
 */
package com.welbelia.ecommerce.function.e_commerce.pay.utils;

public class UploadPayPalOrderNoFailException extends Throwable {
    public UploadPayPalOrderNoFailException() {
    }

    public UploadPayPalOrderNoFailException(String detailMessage) {
        super(detailMessage);
    }

    public UploadPayPalOrderNoFailException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }

    public UploadPayPalOrderNoFailException(Throwable cause) {
        super(cause);
    }
}
