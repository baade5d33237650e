/*
 * A process-wide singleton that holds the context, the background server option and the locale
 * used by the malfunction class data models. init must run before the getters are used; until then
 * they return null. changeLanguageMode replaces only the locale, so later requests that read it
 * pick up the new language.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.malClass;

import android.content.Context;

import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class MalClassSelectionModule
{
    private static MalClassSelectionModule sMalClassSelectionModule;

    private Context mContext;

    private Locale mLanguageMode;

    private ServerOption mBgServerOption;

    /**
     * Overwrites all three fields on every call, so a later init replaces an earlier
     * configuration.
     */
    public void init(Context context, ServerOption bgServerOption, Locale languageMode)
    {
        this.mContext = context;
        this.mBgServerOption = bgServerOption;
        this.mLanguageMode = languageMode;
    }

    public void changeLanguageMode(Locale languageMode)
    {
        this.mLanguageMode = languageMode;
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static MalClassSelectionModule getInstance()
    {
        if (null == sMalClassSelectionModule)
        {
            synchronized (MalClassSelectionModule.class)
            {
                if (null == sMalClassSelectionModule)
                {
                    sMalClassSelectionModule = new MalClassSelectionModule();
                }
            }
        }

        return sMalClassSelectionModule;
    }

    public Context getContext()
    {
        return mContext;
    }

    public ServerOption getBgServerOption()
    {
        return mBgServerOption;
    }

    public Locale getLanguageMode()
    {
        return mLanguageMode;
    }
}
