/*
 * Supplies the malfunction-type specialisation of BaseBuzObjDataManager. It points the generic
 * manager at FeedbackModule's context, background server option and language. It turns list,
 * detail and multi-page list arguments into request objects from MalTypeServerInterface, and
 * parses the server's JSON into MalTypeBean and ResultTypeBean with Gson. Each manager holds one
 * multi-page cache: the list argument must be stored in that cache before its first-page requester
 * is built, and destroying caches swaps in a fresh cache that has no argument.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.bean.MalTypeBean;
import com.welbelia.fun.feedback.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MalTypeDataManager extends
        BaseBuzObjDataManager<MalTypeBean,
                ResultTypeBean,
                MalTypeServerInterface.UploadMalTypeArg,
                MalTypeServerInterface.DeleteMalTypeArg,
                MalTypeServerInterface.GetMalTypeDetailArg,
                MalTypeServerInterface.GetMalTypeDetail4EditingArg,
                MalTypeServerInterface.GetMalTypeListArg,
                MalTypeServerInterface.GetMalTypeMultiListArg,
                MalTypeServerInterface.ModifyMalTypeArg> {

    private static final String TAG = MalTypeDataManager.class.getSimpleName();
    /**
     * Public and reassignable: destroyAllCache and destroyBuzObjMultiCache replace the instance,
     * so a caller still holding the old reference keeps the old cache. The 10 is passed to
     * MultiPageBuzObjDataSet as its expectedSegLength.
     */
    public MalTypeMultiPageBuzObjCache mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first. Then this multi-page cache, which lives in this
        // subclass, is replaced. The new cache has no list argument until getBuzObjMultiPageCache
        // runs again.
        super.destroyAllCache();
        mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Context, server option and language all come from the FeedbackModule singleton, so the
        // module must be set up before any request is built here.
        return FeedbackModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return FeedbackModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return FeedbackModule.getInstance().getLanguageMode();
    }

    public MalTypeMultiPageBuzObjCache getMalTypeMultiPageCache() {
        return mMalTypeMultiPageCache;
    }

    /**
     * Resets only the multi-page cache and leaves the base-class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mMalTypeMultiPageCache = new MalTypeMultiPageBuzObjCache(10);
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(
            Locale languageMode,
            int currentPage,
            MalTypeServerInterface.GetMalTypeMultiListArg getMalTypeMultiListArg) {
        // currentPage is not forwarded: getInstance always builds a page-1 request with a fixed
        // starting time string, taking the user id and token from the argument.
        return MalTypeServerInterface.GetMultiMalTypeList.getInstance(getMalTypeMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalTypeBean> getBuzObjMultiPageCache(
            MalTypeServerInterface.GetMalTypeMultiListArg getBuzObjMultiListArg) {
        // Storing the argument here is what lets the cache's createFirstPageRequester build a
        // request later. If that runs before this setter, the stored argument is null and
        // getInstance dereferences it when reading the user id.
        mMalTypeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalTypeMultiPageCache;
    }


    @Override
    protected HttpRequestable createGetBuzObjListRequestable(
            Locale languageMode,
            MalTypeServerInterface.GetMalTypeListArg getMalTypeListArg) {
        // Only the user is read from the argument; GetMalTypeList.newInstance fills in the estate
        // id from FeedbackModule.
        return MalTypeServerInterface.GetMalTypeList.newInstance(languageMode, getMalTypeListArg.getUser());
    }

    @Override
    @NonNull
    protected List<MalTypeBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<MalTypeBean> type at
        // runtime, so Gson builds MalTypeBean elements rather than generic maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalTypeBean>>() {
        }.getType());
    }

    @Override
    protected MalTypeBean createDefaultBuzObjObservable(
            MalTypeServerInterface.GetMalTypeDetail4EditingArg argOfBuzObj) {
        // A new item starts as an empty MalTypeBean; the editing argument is not consulted.
        return new MalTypeBean();
    }

    @Override
    protected String serializationBuzObj(MalTypeBean buzObj) {
        // Serialises with Gson's default field naming, so the JSON keys are MalTypeBean's field
        // names, the same convention the parse methods rely on.
        return new Gson().toJson(buzObj);
    }

    @Override
    @NonNull
    protected MalTypeBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(
            Locale languageMode,
            MalTypeServerInterface.GetMalTypeDetailArg getBuzObjDetailArg) {
        return MalTypeServerInterface.GetMalTypeDetail.newInstance(languageMode,getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        // Gson binds ResultTypeBean's fields by matching JSON key names in the raw result string.
        return new Gson().fromJson(result, ResultTypeBean.class);
    }


    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            MalTypeServerInterface.UploadMalTypeArg uploadSingleBuzObjArg) {
        return null;
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            MalTypeServerInterface.DeleteMalTypeArg uploadSingleBuzObj) {
        return null;
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            MalTypeServerInterface.ModifyMalTypeArg uploadBuzObj) {
        return null;
    }


    /**
     * Multi-page data set for malfunction types. It remembers the latest list argument so it can
     * build its own first-page requester through the enclosing manager.
     */
    public class MalTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalTypeBean> {
        private MalTypeServerInterface.GetMalTypeMultiListArg mGetBuzObjMultiListArg;

        public MalTypeMultiPageBuzObjCache(int expectedSegLength) {
            super(expectedSegLength);
        }

        public void setGetBuzObjMultiListArg(
                MalTypeServerInterface.GetMalTypeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Language is read each time a first-page request is built, so a language change in
            // FeedbackModule affects the next request.
            Locale lLanguageMode = FeedbackModule.getInstance().getLanguageMode();
            // Calls the enclosing manager's factory through the qualified outer instance, passing
            // page 1 and the stored argument.
            return MalTypeDataManager.this.
                    createGetBuzObjMultiListRequestable(lLanguageMode,1,mGetBuzObjMultiListArg);
        }
    }
}
