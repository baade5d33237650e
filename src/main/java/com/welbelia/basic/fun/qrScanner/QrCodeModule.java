/*
 * Holds the QR scanner feature's settings in one lazily created shared instance: an Android
 * context, server options, a locale, an estate and an owner-side flag. init sets all five at once
 * and changeLanguageMode replaces only the locale, while the request builders in the model package
 * read these values back through getInstance each time they serialize a request.
 */
package com.welbelia.basic.fun.qrScanner;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class QrCodeModule {
    private static QrCodeModule sQrCodeModule;
    private Context mContext;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private ServerOption mBgServerOption;
    private boolean mIsOwnerSide;

    /**
     * Must run before any request is serialized, since the server interface dereferences the
     * server option and estate returned here; until then the getters return null or false.
     */
    public void init(Context context, ServerOption bgServerOption,
                        Locale languageMode, EstateInterface estate, boolean isOwnerSide) {
        mContext        = context;
        mBgServerOption = bgServerOption;
        mEstate         = estate;
        mLanguageMode   = languageMode;
        mIsOwnerSide    = isOwnerSide;
    }

    public void changeLanguageMode(Locale languageMode) {
        this.mLanguageMode = languageMode;
    }

    public static QrCodeModule getInstance() {
        if (sQrCodeModule == null) {
            synchronized (QrCodeModule.class) {
                if (sQrCodeModule == null) {
                    sQrCodeModule = new QrCodeModule();
                }
            }
        }
        return sQrCodeModule;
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

    public EstateInterface getEstate() {
        return mEstate;
    }

    public boolean isOwnerSide() {
        return mIsOwnerSide;
    }
}
