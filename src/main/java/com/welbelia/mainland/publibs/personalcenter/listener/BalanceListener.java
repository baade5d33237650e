/*
 * Callback base for a balance lookup, with success and failure methods that do nothing unless
 * overridden.
 */
package com.welbelia.mainland.publibs.personalcenter.listener;

public class BalanceListener {
    public void getBalanceSuccess(double balance){
        return;
    }
    public void getBalanceFailure(double balance){
        return;
    }
}
