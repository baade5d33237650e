/*
 * Holds the context, server option and locale for the payment feature in one lazily created
 * instance; init sets all three and changeLanguageMode replaces only the locale. Until init runs,
 * every getter returns null.
 */
package com.welbelia.fun.l_register_activity.PayModel;

import android.content.Context;

import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class NaLibPaymentModule {
    private static NaLibPaymentModule sNaLibPaymentModule;
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;

    public void init(Context context, ServerOption bgServerOption, Locale
            languageMode) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mLanguageMode = languageMode;
    }

    public void changeLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    /**
     * The second null check under the class lock keeps concurrent first callers from each building
     * an instance.
     */
    public static NaLibPaymentModule getInstance() {
        if (sNaLibPaymentModule == null) {
            synchronized (NaLibPaymentModule.class) {
                if (sNaLibPaymentModule == null) {
                    sNaLibPaymentModule = new NaLibPaymentModule();
                }
            }
        }
        return sNaLibPaymentModule;
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

}
