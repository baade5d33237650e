/*
 * Supplies the property-specific parts that BaseBuzObjDataManager needs to list, page, fetch,
 * upload, modify and delete HfPropertyBean records. Context, server option and locale come from
 * the HoaModule singleton. Each request is built by a factory in HfPropertyServerInterface, and
 * Gson turns responses into beans or a ResultTypeBean. Paged listing goes through an inner cache
 * whose first-page requester calls back into this model with the query argument stored on it, so
 * getBuzObjMultiPageCache must set that argument before the cache loads its first page.
 */
package com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean.HfPropertyBean;
import com.welbelia.hongkong.wheelock.utils.fun.hfProperty.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HfPropertyDataModel
        extends BaseBuzObjDataManager<HfPropertyBean, ResultTypeBean,
        HfPropertyServerInterface.UploadHfPropertyArg,
        HfPropertyServerInterface.DeleteHfPropertyArg,
        HfPropertyServerInterface.GetHfPropertyDetailArg,
        HfPropertyServerInterface.GetHfPropertyDetail4EditingArg,
        HfPropertyServerInterface.GetHfPropertyListArg,
        HfPropertyServerInterface.GetHfPropertyMultiListArg,
        HfPropertyServerInterface.ModifyHfPropertyArg> {
    private final static String TAG = HfPropertyDataModel.class.getSimpleName();

    @NonNull
    @Override
    protected Context getContext() {
        return HoaModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return HoaModule.getInstance().getServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return HoaModule.getInstance().getLanguageMode();
    }

    /**
     * Replacing the instance drops every loaded page and the stored query argument; a caller still
     * holding the old cache from getHfPropertyMultiPageCache keeps the stale one.
     */
    public void destroyBuzObjMultiCache() {
        mHfPropertyMultiPageCache = new HfPropertyMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paged cache is reset the same way as in
        // destroyBuzObjMultiCache.
        super.destroyAllCache();
        mHfPropertyMultiPageCache = new HfPropertyMultiPageBuzObjCache(10);
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLocale, int ref, HfPropertyServerInterface.GetHfPropertyMultiListArg pBuilder) {
        // ref is not passed on: the requester comes from GetMultiHfPropertyList.getInstance with
        // only the argument and locale.
        return HfPropertyServerInterface.GetMultiHfPropertyList.getInstance(pBuilder,pLocale);
    }

    @Override
    protected MultiPageBuzObjDataSet<HfPropertyBean> getBuzObjMultiPageCache(HfPropertyServerInterface.GetHfPropertyMultiListArg pQueryBuilder) {
        // The same cache instance serves every query, so the newest argument is stored on it
        // before it is returned, and its next first-page request is built from that query.
        mHfPropertyMultiPageCache.setGetBuzObjMultiListArg(pQueryBuilder);
        return mHfPropertyMultiPageCache;
    }

    public HfPropertyMultiPageBuzObjCache getHfPropertyMultiPageCache() {
        return mHfPropertyMultiPageCache;
    }

    /**
     * Keeps its own copy of the query argument so it can build its first-page request without
     * being handed one.
     */
    public class HfPropertyMultiPageBuzObjCache
            extends MultiPageBuzObjDataSet<HfPropertyBean> {
        private HfPropertyServerInterface.GetHfPropertyMultiListArg mGetBuzObjMultiListArg;

        public HfPropertyMultiPageBuzObjCache(int pageCount) {
            super(pageCount);
        }

        public void setGetBuzObjMultiListArg(HfPropertyServerInterface.GetHfPropertyMultiListArg pGetBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = pGetBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the request is made, so a language change in HoaModule
            // applies to the next first-page load.
            final Locale lLanguageMode = HfPropertyDataModel.this.getLanguageMode();
            return HfPropertyDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1,mGetBuzObjMultiListArg);
        }
    }

    /**
     * Created with a page count of 10; the destroy methods replace it rather than clear it.
     */
    public HfPropertyMultiPageBuzObjCache mHfPropertyMultiPageCache = new HfPropertyMultiPageBuzObjCache(10);

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale pLocale, HfPropertyServerInterface.GetHfPropertyListArg pBuilder) {
        return HfPropertyServerInterface.GetHfPropertyList.newInstance(pLocale, pBuilder);
    }

    @NonNull
    @Override
    protected List<HfPropertyBean> parseBuzObjListFromResult(String pResult) {
        // The response is a JSON object whose UserUnitMapping array holds the beans, so the
        // wrapper is parsed and only that list is returned; {"UserUnitMapping":[{…},{…}]} gives a
        // two-element list.
        UserBean bean = new Gson().fromJson(pResult,UserBean.class);
        return bean.UserUnitMapping;
    }

    @Override
    protected HfPropertyBean createDefaultBuzObjObservable(HfPropertyServerInterface.GetHfPropertyDetail4EditingArg pBuilder) {
        // The editing argument is ignored; a new addition bean serves as the blank record for a
        // new entry.
        return HfPropertyBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(HfPropertyBean pBuzObj) {
        // serialize the bean to json text
        return new Gson().toJson(pBuzObj);
    }

    @Override
    protected HfPropertyBean parseSingleBuzObjFromResult(String result) {
        // parse the json text into a bean
        return new Gson().fromJson(result, HfPropertyBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale pLocale, HfPropertyServerInterface.GetHfPropertyDetailArg pBuilder) {
        return HfPropertyServerInterface.GetHfPropertyDetail.newInstance(pLocale,pBuilder);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // parse the json text into a result bean
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale pLocale, HfPropertyServerInterface.UploadHfPropertyArg pBuilder) {
        return HfPropertyServerInterface.UploadHfProperty.newAdditionInstance(pLocale, pBuilder);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale pLocale, HfPropertyServerInterface.DeleteHfPropertyArg pBuilder) {
        return HfPropertyServerInterface.DeleteHfProperty.newInstance(pLocale, pBuilder);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale pLocale, HfPropertyServerInterface.ModifyHfPropertyArg pBuilder) {
        // Modifications reuse the upload request in its modification form, with the user from the
        // modify argument passed ahead of the locale.
        return  HfPropertyServerInterface.UploadHfProperty.newModificationInstance(pBuilder.getUser(), pLocale, pBuilder);
    }

    /**
     * By default Gson matches JSON keys to field names, so this field must stay named
     * UserUnitMapping to match the response key.
     */
    private class UserBean {
        private ArrayList<HfPropertyBean> UserUnitMapping;
    }
}
