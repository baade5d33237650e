/*
 * One static payment data model, created at class load and shared across the process.
 */
package com.welbelia.fun.l_register_activity.PayModel.model;

/**
 * Holder of the payment data model shared by the payment presenters.
 */
public class NaLibDataManager {

    public static NaLibPaymentDataModel sNaLibPaymentDataModel = new NaLibPaymentDataModel();
}
