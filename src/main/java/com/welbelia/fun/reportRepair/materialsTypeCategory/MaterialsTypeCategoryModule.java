/*
 * Lazily created, process-wide holder for the context, background server option, language, estate
 * and owner-side flag that the materials type category code reads. The data model takes its
 * context, server option and language from here on each call. init must run before those getters
 * are used, since the fields stay null or false until then. changeLanguageMode replaces only the
 * locale.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory;

import android.content.Context;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.Locale;

public class MaterialsTypeCategoryModule {
    private Context mContext;
    private ServerOption mBgServerOption;
    private Locale mLanguageMode;
    private EstateInterface mEstate;
    private boolean mOwnerSide;
    private static MaterialsTypeCategoryModule sMaterialsTypeCategoryModule;

    public void init(Context pContext, ServerOption pBgServerOption, Locale pLanguageMode,
                     EstateInterface pEstate, boolean pOwnerSide) {
        mContext = pContext;
        mBgServerOption = pBgServerOption;
        mLanguageMode = pLanguageMode;

        mEstate = pEstate;
        mOwnerSide = pOwnerSide;
    }
    public void changeLanguageMode(Locale pLanguageMode) {
        mLanguageMode = pLanguageMode;
    }



    /**
     * Creates the single instance under the class lock on the first call, checking again inside
     * the lock so that two racing callers do not both create one. Later calls return the same
     * object.
     */
    public static MaterialsTypeCategoryModule getInstance(){
        if (sMaterialsTypeCategoryModule==null){
            synchronized (MaterialsTypeCategoryModule.class){
                if(sMaterialsTypeCategoryModule==null){
                    sMaterialsTypeCategoryModule=new MaterialsTypeCategoryModule();
                }
            }
        }
        return sMaterialsTypeCategoryModule;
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

    public boolean isOwnerSide() {
        return mOwnerSide;
    }

    public EstateInterface getEstate() {
        return mEstate;
    }
}
