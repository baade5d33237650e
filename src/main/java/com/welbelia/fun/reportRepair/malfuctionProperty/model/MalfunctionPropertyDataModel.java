/*
 * Fills in the hooks of BaseBuzObjDataManager for malfunction property objects. Each
 * create...Requestable method builds a request from MalfunctionPropertyServerInterface with the
 * locale it is given, and each parse method turns a JSON result into beans with Gson. The context,
 * server option and locale come from the ReportRepairModule singleton. Multi-page lists go through
 * one MalfunctionPropertyMultiPageBuzObjCache with page size 10, which holds the latest list
 * argument and builds its first-page request from it.
 */
package com.welbelia.fun.reportRepair.malfuctionProperty.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MalfunctionPropertyDataModel extends BaseBuzObjDataManager<MalfunctionPropertyBean, ResultTypeBean,
        MalfunctionPropertyServerInterface.UploadMalfunctionPropertyArg,
        MalfunctionPropertyServerInterface.DeleteMalfunctionPropertyArg,
        MalfunctionPropertyServerInterface.GetMalfunctionPropertyDetailArg,
        MalfunctionPropertyServerInterface.GetMalfunctionPropertyDetail4EditingArg,
        MalfunctionPropertyServerInterface.GetMalfunctionPropertyListArg,
        MalfunctionPropertyServerInterface.GetMalfunctionPropertyMultiListArg,
        MalfunctionPropertyServerInterface.ModifyMalfunctionPropertyArg> {
    private static final String TAG = MalfunctionPropertyDataModel.class.getSimpleName();
    /**
     * Page size 10. Both destroy methods replace it with a fresh empty cache, so a reference taken
     * from the getter before a destroy keeps the old pages.
     */
    public MalfunctionPropertyMultiPageBuzObjCache mMalfunctionPropertyMultiPageCache = new MalfunctionPropertyMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The multi-page cache is a field of this class, so it is replaced here after the super
        // call.
        mMalfunctionPropertyMultiPageCache = new MalfunctionPropertyMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // The context, server option and locale are read from the module singleton on each call,
        // so they follow whatever that module holds at that moment.
        return ReportRepairModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return ReportRepairModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return ReportRepairModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the multi-page cache. destroyAllCache also calls the base class's
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionPropertyMultiPageCache = new MalfunctionPropertyMultiPageBuzObjCache(10);
    }

    public MalfunctionPropertyMultiPageBuzObjCache getMalfunctionPropertyMultiPageCache() {
        return mMalfunctionPropertyMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalfunctionPropertyServerInterface.GetMalfunctionPropertyMultiListArg getMalfunctionPropertyMultiListArg) {
        return MalfunctionPropertyServerInterface.GetMultiMalfunctionPropertyList.getInstance(getMalfunctionPropertyMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionPropertyBean> getBuzObjMultiPageCache(MalfunctionPropertyServerInterface.GetMalfunctionPropertyMultiListArg getBuzObjMultiListArg) {
        mMalfunctionPropertyMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalfunctionPropertyMultiPageCache;
    }


    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionPropertyServerInterface.GetMalfunctionPropertyListArg getMalfunctionPropertyListArg) {
        return MalfunctionPropertyServerInterface.GetMalfunctionPropertyList.newInstance(languageMode, getMalfunctionPropertyListArg);
    }

    @Override
    @NonNull
    protected List<MalfunctionPropertyBean> parseBuzObjListFromResult(String result) {
        // The list depends on the user type: 2 picks CompanyUnitMapping, and any other value picks
        // UserUnitMapping. Gson leaves a field that is absent from the JSON as null, so an
        // empty list is returned in that case.
        UserBean lUserBean = new Gson().fromJson(result, UserBean.class);
        List<MalfunctionPropertyBean> lList = lUserBean.UserType ==2 ?lUserBean.CompanyUnitMapping : lUserBean.UserUnitMapping;
        return lList != null ? lList : new ArrayList<MalfunctionPropertyBean>();
    }

    @Override
    protected MalfunctionPropertyBean createDefaultBuzObjObservable(MalfunctionPropertyServerInterface.GetMalfunctionPropertyDetail4EditingArg getBuzObjDetail4EditingArg) {
        return MalfunctionPropertyBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(MalfunctionPropertyBean buzObj) {
        // The whole bean is written as JSON by Gson, using its field names as keys.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalfunctionPropertyBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalfunctionPropertyBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionPropertyServerInterface.GetMalfunctionPropertyDetailArg getBuzObjDetailArg) {
        return MalfunctionPropertyServerInterface.GetMalfunctionPropertyDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // The result of an upload, delete or modify call is read into a ResultTypeBean.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionPropertyServerInterface.UploadMalfunctionPropertyArg getUploadBuzObjArg) {
        return MalfunctionPropertyServerInterface.UploadMalfunctionProperty.newAdditionInstance(languageMode, getUploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionPropertyServerInterface.DeleteMalfunctionPropertyArg deleteMalfunctionPropertyArg) {
        return MalfunctionPropertyServerInterface.DeleteMalfunctionProperty.newInstance(languageMode, deleteMalfunctionPropertyArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalfunctionPropertyServerInterface.ModifyMalfunctionPropertyArg modifyMalfunctionPropertyArg) {
        // Modification reuses the upload request type through its modification factory, taking the
        // user from the argument.
        return MalfunctionPropertyServerInterface.UploadMalfunctionProperty.newModificationInstance(modifyMalfunctionPropertyArg.getUser(), languageMode, modifyMalfunctionPropertyArg);
    }

    /**
     * Used only to read the list response. Gson maps fields by name by default, so these field
     * names must match the JSON keys.
     */
    private class UserBean {
        private int UserType;
        private ArrayList<MalfunctionPropertyBean> UserUnitMapping;
        private ArrayList<MalfunctionPropertyBean> CompanyUnitMapping;
    }

    /**
     * A non-static inner class, so it reaches the outer model's locale and request factory through
     * MalfunctionPropertyDataModel.this.
     */
    public class MalfunctionPropertyMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionPropertyBean> {
        private MalfunctionPropertyServerInterface.GetMalfunctionPropertyMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionPropertyMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(MalfunctionPropertyServerInterface.GetMalfunctionPropertyMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = MalfunctionPropertyDataModel.this.getLanguageMode();
            return MalfunctionPropertyDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
