/*
 * Estate-specific data manager that plugs estate request builders, Gson parsing, and the app-wide
 * context, server option and language into the generic BaseBuzObjDataManager. List, detail,
 * upload, modify and delete each get a factory that turns the locale and a typed argument into an
 * EstateServerInterface request. Results come back as JSON strings parsed into EstateBean or
 * ResultTypeBean. Paged lists go through one shared inner cache, which receives the latest
 * multi-list argument before the base class uses it and builds its first-page request from that
 * argument. Both reset methods replace that cache with a fresh one of page size 10.
 */
package com.welbelia.fun.estate.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.ServerUtil;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.fun.estate.model.bean.ResultTypeBean;
import com.welbelia.sino.theMediterranean.AppApplication;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EstateDataModel extends BaseBuzObjDataManager<EstateBean, ResultTypeBean, EstateServerInterface.UploadEstateArg, EstateServerInterface.DeleteEstateArg, EstateServerInterface.GetEstateDetailArg, EstateServerInterface.GetEstateDetail4EditingArg, EstateServerInterface.GetEstateListArg, EstateServerInterface.GetEstateMultiListArg, EstateServerInterface.ModifyEstateArg> {

    private final static String TAG = EstateDataModel.class.getSimpleName();

    public EstateMultiPageBuzObjCache mEstateMultiPageCache;

    public EstateDataModel() {
        // Page size 10 is repeated in destroyAllCache and destroyBuzObjMultiCache, so all three
        // must stay in step.
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The cache is replaced rather than cleared, so a reference obtained earlier from
        // getEstateMultiPageCache still points at the old instance.
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return AppApplication.getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return ServerUtil.getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return AppConfiguration.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged estate cache and leaves the caches held by the base class alone;
     * destroyAllCache resets both.
     */
    public void destroyBuzObjMultiCache() {
        mEstateMultiPageCache = new EstateMultiPageBuzObjCache(10);
    }

    public EstateMultiPageBuzObjCache getEstateMultiPageCache() {
        return this.mEstateMultiPageCache;
    }

    /**
     * Declared as an inner class so it can call the outer getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class EstateMultiPageBuzObjCache extends MultiPageBuzObjDataSet<EstateBean> {

        /**
         * Holds the most recent argument set through getBuzObjMultiPageCache; it is null until
         * that has been called.
         */
        private EstateServerInterface.GetEstateMultiListArg mGetBuzObjMultiListArg;

        public EstateMultiPageBuzObjCache(int pageSize) {
            super(pageSize);

        }

        public void setGetBuzObjMultiListArg(EstateServerInterface.GetEstateMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            // Always asks for page 1, using the argument stored by setGetBuzObjMultiListArg.
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, EstateServerInterface.GetEstateMultiListArg getEstateMultiListArg) {
        // Neither page nor languageMode is passed to the request here; getInstance builds a page-1
        // requester with the argument alone.
        return EstateServerInterface.GetMultiEstateList.getInstance(getEstateMultiListArg, languageMode);
    }


    @Override
    protected MultiPageBuzObjDataSet<EstateBean> getBuzObjMultiPageCache(EstateServerInterface.GetEstateMultiListArg getBuzObjMultiListArg) {
        // The same cache instance serves every argument, so setting a new one overwrites the
        // previous one and later first-page requests use the newest argument.
        this.mEstateMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return this.mEstateMultiPageCache;
    }

    /*****
     * 列表
     ******/
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, EstateServerInterface.GetEstateListArg getEstateListArg) {
        return EstateServerInterface.GetEstateList.newInstance(languageMode, getEstateListArg);
    }

    @Override
    @NonNull
    protected List<EstateBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken keeps the generic ArrayList<EstateBean> type, so Gson builds
        // EstateBean elements instead of generic maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<EstateBean>>() {
        }.getType());
    }

    /*****
     * 详细
     ******/
    @Override
    protected EstateBean createDefaultBuzObjObservable(EstateServerInterface.GetEstateDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Ignores the editing argument and returns the default selected estate from ServerUtil as
        // a plain bean.
        return ServerUtil.getDefaultSelectedEstate();
    }

    @Override
    protected String serializationBuzObj(EstateBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected EstateBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, EstateBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, EstateServerInterface.GetEstateDetailArg getBuzObjDetailArg) {
        return EstateServerInterface.GetEstateDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    /*****
     * 上传/修改/删除
     ******/
    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // Upload, modify and delete responses are all parsed into the same ResultTypeBean.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }


    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, EstateServerInterface.UploadEstateArg arg) {
        return EstateServerInterface.UploadEstate.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, EstateServerInterface.DeleteEstateArg deleteEstateArg) {
        return EstateServerInterface.DeleteEstate.newInstance(languageMode, deleteEstateArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EstateServerInterface.ModifyEstateArg modifyEstateArg) {
        // Modification reuses the UploadEstate request type that addition uses, and passes no user
        // here.
        return EstateServerInterface.UploadEstate.newModificationInstance(null, languageMode, modifyEstateArg);
    }

}
