/*
 * Like data model that supplies the like-specific pieces needed by the generic
 * BaseBuzObjDataManager. It builds requesters for list, multi-page list, detail, upload, delete
 * and modify, and parses responses with Gson. Context, server option and locale are read from the
 * CircleUtilsModule singleton on each call. A multi-page cache with a page size of 10 holds the
 * last list argument it was given, and its first-page requester rebuilds the request from that
 * argument through the outer model.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 描述： 点赞
 * </p>
 */
public class ScDoLikeDataModel extends BaseBuzObjDataManager<
        ScDoLikeBean, ResultTypeBean,
        ScDoLikeServerInterface.UploadScDoLikeArg, ScDoLikeServerInterface.DeleteScDoLikeArg,
        ScDoLikeServerInterface.GetScDoLikeDetailArg, ScDoLikeServerInterface.GetScDoLikeDetail4EditingArg,
        ScDoLikeServerInterface.GetScDoLikeListArg, ScDoLikeServerInterface.GetScDoLikeMultiListArg,
        ScDoLikeServerInterface.ModifyScDoLikeArg> {

    private static final String TAG = ScDoLikeDataModel.class.getSimpleName();
    /**
     * The field is public and is replaced whenever a cache is destroyed, so a caller holding an
     * old reference keeps the discarded cache; getScDoLikeMultiPageCache returns the current one.
     */
    public ScDoLikeMultiPageBuzObjCache mScDoLikeMultiPageCache = new ScDoLikeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the multi-page cache is swapped for a fresh
        // empty one with the same page size of 10.
        super.destroyAllCache();
        mScDoLikeMultiPageCache = new ScDoLikeMultiPageBuzObjCache(10);
    }

    @Override
    protected
    @NonNull
    Context getContext() {
        // These getters run on every call, so a change to the module's context, server option or
        // locale takes effect on the next request.
        return CircleUtilsModule.getInstance().getContext();
    }

    @Override
    protected
    @NonNull
    ServerOption getServerOption() {
        return CircleUtilsModule.getInstance().getBgServerOption();
    }

    @Override
    protected
    @NonNull
    Locale getLanguageMode() {
        return CircleUtilsModule.getInstance().getLanguageMode();
    }

    /**
     * Only the multi-page cache is reset here; the base class caches stay untouched.
     */
    public void destroyBuzObjMultiCache() {
        mScDoLikeMultiPageCache = new ScDoLikeMultiPageBuzObjCache(10);
    }

    public ScDoLikeMultiPageBuzObjCache getScDoLikeMultiPageCache() {
        return mScDoLikeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, ScDoLikeServerInterface.GetScDoLikeMultiListArg getScDoLikeMultiListArg) {
        // The page number is not passed on; the requester is built only from the list argument and
        // the locale.
        return ScDoLikeServerInterface.GetMultiScDoLikeList.getInstance(getScDoLikeMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<ScDoLikeBean> getBuzObjMultiPageCache(ScDoLikeServerInterface.GetScDoLikeMultiListArg getBuzObjMultiListArg) {
        // The argument is saved into the one shared cache before it is returned, so the cache's
        // next first-page request uses it; the setter only replaces the stored argument.
        mScDoLikeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mScDoLikeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, ScDoLikeServerInterface.GetScDoLikeListArg getScDoLikeListArg) {
        return ScDoLikeServerInterface.GetScDoLikeList.newInstance(languageMode, getScDoLikeListArg);
    }

    @NonNull
    @Override
    protected List<ScDoLikeBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken keeps the generic type ArrayList<ScDoLikeBean>, so Gson creates
        // beans instead of generic maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<ScDoLikeBean>>() {
        }.getType());
    }

    @Override
    protected ScDoLikeBean createDefaultBuzObjObservable(ScDoLikeServerInterface.GetScDoLikeDetail4EditingArg getBuzObjDetail4EditingArg) {
        // The editing argument is ignored, and a new empty bean is returned every time.
        return new ScDoLikeBean();
    }

    @Override
    protected String serializationBuzObj(ScDoLikeBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected ScDoLikeBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, ScDoLikeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, ScDoLikeServerInterface.GetScDoLikeDetailArg getBuzObjDetailArg) {
        return ScDoLikeServerInterface.GetScDoLikeDetail.newInstance(languageMode, getBuzObjDetailArg);
    }


    @Override
    protected
    @NonNull
    ResultTypeBean parseResultTypeFromResult(String result) {
        // The response text is not read at all; every call returns a new empty ResultTypeBean.
        return new ResultTypeBean();
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, ScDoLikeServerInterface.UploadScDoLikeArg arg) {
        // Upload and modify both go through UploadScDoLike: this one uses the addition factory,
        // while modify uses the modification factory with null as its first argument.
        return ScDoLikeServerInterface.UploadScDoLike.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, ScDoLikeServerInterface.DeleteScDoLikeArg deleteScDoLikeArg) {
        return ScDoLikeServerInterface.DeleteScDoLike.newInstance(languageMode, deleteScDoLikeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ScDoLikeServerInterface.ModifyScDoLikeArg modifyScDoLikeArg) {
        return ScDoLikeServerInterface.UploadScDoLike.newModificationInstance(null, languageMode, modifyScDoLikeArg);
    }

    /**
     * It is an inner class rather than a static one, so it can call the outer model's
     * getLanguageMode and createGetBuzObjMultiListRequestable.
     */
    public class ScDoLikeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<ScDoLikeBean> {

        private ScDoLikeServerInterface.GetScDoLikeMultiListArg mGetBuzObjMultiListArg;

        public ScDoLikeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(ScDoLikeServerInterface.GetScDoLikeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the request is made and the page is fixed at 1; the list
            // argument is whatever getBuzObjMultiPageCache stored last, and null if it was never
            // called.
            Locale lLanguageMode = ScDoLikeDataModel.this.getLanguageMode();
            return ScDoLikeDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }

    }
}
