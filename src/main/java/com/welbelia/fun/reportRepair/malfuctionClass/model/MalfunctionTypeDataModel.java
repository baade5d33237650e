/*
 * Supplies the malfunction-type specifics that BaseBuzObjDataManager asks for through its hooks.
 * These are the module-wide context, server option and locale; request objects built by
 * MalfunctionTypeServerInterface for list, paged list, detail, upload, modify and delete; and Gson
 * parsing of replies into MalfunctionTypeBean and ResultTypeBean. The base class drives the calls,
 * and this class only answers them. The paged list lives in an inner cache with page size 10. That
 * cache remembers the last paged-list argument so it can build its own first-page request.
 * getBuzObjMultiPageCache must run before the cache's first page is fetched, otherwise the
 * requester is built with a null argument.
 */
package com.welbelia.fun.reportRepair.malfuctionClass.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.ReportRepairModule;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MalfunctionTypeDataModel
        extends BaseBuzObjDataManager<MalfunctionTypeBean, ResultTypeBean, MalfunctionTypeServerInterface.UploadMalfunctionTypeArg
        , MalfunctionTypeServerInterface.DeleteMalfunctionTypeArg, MalfunctionTypeServerInterface.GetMalfunctionTypeDetailArg
        , MalfunctionTypeServerInterface.GetMalfunctionTypeDetail4EditingArg, MalfunctionTypeServerInterface.GetMalfunctionTypeListArg
        , MalfunctionTypeServerInterface.GetMalfunctionTypeMultiListArg, MalfunctionTypeServerInterface.ModifyMalfunctionTypeArg> {
    private static final String TAG = MalfunctionTypeDataModel.class.getSimpleName();

    /**
     * Reset methods replace this cache rather than clear it, so anyone still holding the old
     * reference keeps the old instance; read it through getMalfunctionTypeMultiPageCache after a
     * reset.
     */
    public MalfunctionTypeMultiPageBuzObjCache mMalfunctionTypeMultiPageCache = new MalfunctionTypeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the paged cache is swapped for a fresh one with
        // the same page size, which also drops the stored paged-list argument.
        super.destroyAllCache();
        mMalfunctionTypeMultiPageCache = new MalfunctionTypeMultiPageBuzObjCache(10);
    }

    @Override
    protected @NonNull Context getContext() {
        return ReportRepairModule.getInstance().getContext();
    }

    @Override
    protected @NonNull ServerOption getServerOption() {
        return ReportRepairModule.getInstance().getBgServerOption();
    }

    @Override
    protected @NonNull Locale getLanguageMode() {
        return ReportRepairModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base class caches untouched, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionTypeMultiPageCache = new MalfunctionTypeMultiPageBuzObjCache(10);
    }

    public MalfunctionTypeMultiPageBuzObjCache getMalfunctionTypeMultiPageCache() {
        return mMalfunctionTypeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalfunctionTypeServerInterface.GetMalfunctionTypeMultiListArg getMalfunctionTypeMultiListArg) {
        // Delegates to the server interface's factory, which wraps the given argument in a paged
        // requester.
        return MalfunctionTypeServerInterface.GetMultiMalfunctionTypeList.getInstance(getMalfunctionTypeMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionTypeBean> getBuzObjMultiPageCache(MalfunctionTypeServerInterface.GetMalfunctionTypeMultiListArg getBuzObjMultiListArg) {
        // Records the argument on the shared cache before returning it, so the cache's
        // createFirstPageRequester later builds its request for this same argument; each call
        // overwrites the previous argument.
        mMalfunctionTypeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalfunctionTypeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionTypeServerInterface.GetMalfunctionTypeListArg getMalfunctionTypeListArg) {
        return MalfunctionTypeServerInterface.GetMalfunctionTypeList.newInstance(languageMode, getMalfunctionTypeListArg);
    }

    @Override
    protected @NonNull List<MalfunctionTypeBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic ArrayList element type at runtime, so
        // Gson builds MalfunctionTypeBean objects instead of maps; Gson yields null for an empty
        // input string.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalfunctionTypeBean>>() {
        }.getType());
    }

    @Override
    protected MalfunctionTypeBean createDefaultBuzObjObservable(MalfunctionTypeServerInterface.GetMalfunctionTypeDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Editing data starts from the bean's addition template.
        return MalfunctionTypeBean.newAdditionInstance();
    }

    @Override
    protected String serializationBuzObj(MalfunctionTypeBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalfunctionTypeBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalfunctionTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionTypeServerInterface.GetMalfunctionTypeDetailArg getBuzObjDetailArg) {
        return MalfunctionTypeServerInterface.GetMalfunctionTypeDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionTypeServerInterface.UploadMalfunctionTypeArg arg) {
        // Additions and modifications share one request class and differ only in the factory used.
        return MalfunctionTypeServerInterface.UploadMalfunctionType.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionTypeServerInterface.DeleteMalfunctionTypeArg deleteMalfunctionTypeArg) {
        return MalfunctionTypeServerInterface.DeleteMalfunctionType.newInstance(languageMode, deleteMalfunctionTypeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalfunctionTypeServerInterface.ModifyMalfunctionTypeArg modifyMalfunctionTypeArg) {
        // The user is taken from the modify argument and handed to the factory separately, whereas
        // the addition factory reads it from its argument itself.
        return MalfunctionTypeServerInterface.UploadMalfunctionType.newModificationInstance(modifyMalfunctionTypeArg.getUser(), languageMode, modifyMalfunctionTypeArg);
    }

    /**
     * Non-static, so createFirstPageRequester can reach the outer model's getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class MalfunctionTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionTypeBean> {
        private MalfunctionTypeServerInterface.GetMalfunctionTypeMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionTypeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(MalfunctionTypeServerInterface.GetMalfunctionTypeMultiListArg getBuzObjMultiListArg) {
            this.mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read at request time, so a language change in the module applies to
            // the next first-page fetch; page 1 is passed because this hook only builds the first
            // page.
            final Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
