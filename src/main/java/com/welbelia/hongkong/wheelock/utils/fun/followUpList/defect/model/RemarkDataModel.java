/*
 * Supplies the remark-specific pieces that BaseBuzObjDataManager needs to list, page, fetch, add,
 * modify and delete remarks. Each hook builds a RemarkServerInterface request or converts JSON to
 * and from RemarkBean and ResultTypeBean with Gson. Context, server option and locale are read
 * from the FulModule singleton on every call, so FulModule.init must have run first. Paged lists
 * go through one shared RemarkMultiPageBuzObjCache, which holds the latest list argument and
 * builds its first-page request back through this class.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultTypeBean;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RemarkDataModel extends BaseBuzObjDataManager<
        RemarkBean,
        ResultTypeBean,
        RemarkServerInterface.UploadRemarkArg,
        RemarkServerInterface.DeleteRemarkArg,
        RemarkServerInterface.GetRemarkDetailArg,
        RemarkServerInterface.GetRemarkDetail4EditingArg,
        RemarkServerInterface.GetRemarkListArg,
        RemarkServerInterface.GetRemarkMultiListArg,
        RemarkServerInterface.ModifyRemarkArg> {

    private static final String TAG = RemarkDataModel.class.getSimpleName();

    /**
     * The cache is created with a size of 10. The field is replaced rather than cleared, so a
     * reference obtained earlier from getRemarkMultiPageCache keeps pointing at the old instance.
     */
    public RemarkMultiPageBuzObjCache mRemarkMultiPageCache = new RemarkMultiPageBuzObjCache(10);

    /**
     * Clears the base caches, then swaps in a fresh multi-page cache; destroyBuzObjMultiCache does
     * only the swap and leaves the base caches alone.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mRemarkMultiPageCache = new RemarkMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return FulModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return FulModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        mRemarkMultiPageCache = new RemarkMultiPageBuzObjCache(10);
    }

    public RemarkMultiPageBuzObjCache getRemarkMultiPageCache() {
        return mRemarkMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, RemarkServerInterface.GetRemarkMultiListArg getRemarkMultiListArg) {
        return RemarkServerInterface.GetMultiRemarkList.getInstance(getRemarkMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<RemarkBean> getBuzObjMultiPageCache(RemarkServerInterface.GetRemarkMultiListArg getBuzObjMultiListArg) {
        mRemarkMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRemarkMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, RemarkServerInterface.GetRemarkListArg getRemarkListArg) {
        return RemarkServerInterface.GetRemarkList.newInstance(languageMode, getRemarkListArg);
    }

    @NonNull
    @Override
    protected List<RemarkBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<RemarkBean>>() {}.getType());
    }

    @Override
    protected RemarkBean createDefaultBuzObjObservable(RemarkServerInterface.GetRemarkDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new RemarkBean();
    }

    @Override
    protected String serializationBuzObj(RemarkBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RemarkBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, RemarkBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RemarkServerInterface.GetRemarkDetailArg getBuzObjDetailArg) {
        return RemarkServerInterface.GetRemarkDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RemarkServerInterface.UploadRemarkArg arg) {
        return RemarkServerInterface.UploadRemark.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RemarkServerInterface.DeleteRemarkArg deleteRemarkArg) {
        return RemarkServerInterface.DeleteRemark.newInstance(languageMode, deleteRemarkArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RemarkServerInterface.ModifyRemarkArg modifyRemarkArg) {
        return RemarkServerInterface.UploadRemark.newModificationInstance(modifyRemarkArg.getUser(), languageMode, modifyRemarkArg);
    }

    /**
     * 多页缓存
     */
    public class RemarkMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RemarkBean> {

        private RemarkServerInterface.GetRemarkMultiListArg mGetBuzObjMultiListArg;

        public RemarkMultiPageBuzObjCache(int cacheSize) {
            super(cacheSize);
        }

        public void setGetBuzObjMultiListArg(RemarkServerInterface.GetRemarkMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = RemarkDataModel.this.getLanguageMode();
            return RemarkDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
