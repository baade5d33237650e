/*
 * Single-method contract: the number is passed as a string.
 */
package com.welbelia.hkUtils.base.inter;

/**
 * A view that can place a phone call to the given number.
 */
public interface PhoneCallView {

    void callPhone(String phoneNum);
}
