/*
 * Gives BaseBuzObjDataManager the request builders and Gson parsers for meeting orders, following
 * the same pattern as EmDataModel but with order beans and the order list and order detail
 * requests. Context, server option and locale come from the EmModule singleton on each call. Paged
 * order lists flow through an inner cache: getBuzObjMultiPageCache stores the list arg on it, and
 * the cache reads that arg when it builds its first-page request. The plain list, upload, delete
 * and modify requests use the same EmServerInterface builders as the room model, while replies are
 * parsed into EmOrderListBean.
 */
package com.welbelia.fun.easyMeeting.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.model.bean.EmOrderListBean;
import com.welbelia.fun.easyMeeting.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class EmOrderDataModel extends BaseBuzObjDataManager<EmOrderListBean, ResultTypeBean,
        EmServerInterface.UploadEmArg, EmServerInterface.DeleteEmArg, EmServerInterface.GetOrdersDetailsArg,
        EmServerInterface.GetEmDetail4EditingArg, EmServerInterface.GetEmListArg, EmServerInterface.GetOrdersListArg,
        EmServerInterface.ModifyEmArg>
{
    private static final String TAG = EmOrderDataModel.class.getSimpleName();

    /**
     * Inner class, so createFirstPageRequester can use the enclosing model's locale and request
     * builder through EmOrderDataModel.this.
     */
    public class EmOrderMultiPageBuzObjCache extends MultiPageBuzObjDataSet<EmOrderListBean>
    {
        private EmServerInterface.GetOrdersListArg mGetBuzObjMultiListArg;

        public EmOrderMultiPageBuzObjCache(int pageSize)
        {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(EmServerInterface.GetOrdersListArg getBuzObjMultiListArg)
        {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always requests page 1 with the arg last stored by setGetBuzObjMultiListArg. Before that
         * call the arg is still null.
         */
        @Override
        protected com.welbelia.utils.serverrequest.MutiPageRequester createFirstPageRequester()
        {
            Locale lLanguageMode = EmOrderDataModel.this.getLanguageMode();
            return EmOrderDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Page size 10, and both reset methods keep that size. A reset replaces the object, so earlier
     * references keep the old contents.
     */
    public EmOrderMultiPageBuzObjCache mEmOrderMultiPageCache = new EmOrderMultiPageBuzObjCache(10);

    /**
     * The base caches are cleared before the order cache is replaced. The replacement starts
     * without a list arg.
     */
    @Override
    public void destroyAllCache()
    {
        super.destroyAllCache();
        mEmOrderMultiPageCache = new EmOrderMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext()
    {
        return EmModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption()
    {
        return EmModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode()
    {
        return EmModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged order cache and leaves the base-class caches intact.
     */
    public void destroyBuzObjMultiCache()
    {
        mEmOrderMultiPageCache = new EmOrderMultiPageBuzObjCache(10);
    }

    public EmOrderMultiPageBuzObjCache getEmOrderMultiPageCache()
    {
        return mEmOrderMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, EmServerInterface.GetOrdersListArg getEmMultiListArg)
    {
        return EmServerInterface.GetOrdersList.getInstance(getEmMultiListArg);
    }

    /**
     * The same cache instance receives each new filter, so the most recent call decides what the
     * next first-page request fetches.
     */
    @Override
    protected MultiPageBuzObjDataSet<EmOrderListBean> getBuzObjMultiPageCache(EmServerInterface.GetOrdersListArg getBuzObjMultiListArg) {
        mEmOrderMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mEmOrderMultiPageCache;
    }

    /**
     * Non-paged lists use GetEmList, the same request the room model uses. The result is parsed as
     * order beans by parseBuzObjListFromResult.
     */
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, EmServerInterface.GetEmListArg getEmListArg)
    {
        return EmServerInterface.GetEmList.newInstance(languageMode, getEmListArg);
    }

    @NonNull
    @Override
    protected List<EmOrderListBean> parseBuzObjListFromResult(String result)
    {
        return new Gson().fromJson(result, new TypeToken<ArrayList<EmOrderListBean>>() {}.getType());
    }

    /**
     * Ignores the arg and returns an empty order bean as the default object.
     */
    @Override
    protected EmOrderListBean createDefaultBuzObjObservable(EmServerInterface.GetEmDetail4EditingArg getBuzObjDetail4EditingArg)
    {
        return new EmOrderListBean();
    }

    @Override
    protected String serializationBuzObj(EmOrderListBean buzObj)
    {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected EmOrderListBean parseSingleBuzObjFromResult(String result)
    {
        // Expects a single JSON object. Array replies are handled only by
        // parseBuzObjListFromResult.
        return new Gson().fromJson(result, EmOrderListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, EmServerInterface.GetOrdersDetailsArg getBuzObjDetailArg)
    {
        return EmServerInterface.GetOrdersDetails.getInstance(getBuzObjDetailArg);
    }

    @Override
    protected @NonNull ResultTypeBean parseResultTypeFromResult(String result)
    {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    /**
     * Add and modify both use UploadEm and differ only in the factory. Modification passes null as
     * its first argument.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, EmServerInterface.UploadEmArg uploadEmArg)
    {
        return EmServerInterface.UploadEm.newAdditionInstance(languageMode, uploadEmArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, EmServerInterface.DeleteEmArg deleteEmArg)
    {
        return EmServerInterface.DeleteEm.newInstance(languageMode, deleteEmArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, EmServerInterface.ModifyEmArg modifyEmArg)
    {
        return EmServerInterface.UploadEm.newModificationInstance(null, languageMode, modifyEmArg);
    }


    @NonNull
    public Observable<EmOrderListBean> getOtherEmObservable(String lEmId)
    {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();

        // The ModelSource is built with a null requestable, and lEmId is not read in this method.
        HttpRequestable lRequestable = null;
        Func1<String, EmOrderListBean> lStrResultParseFunc = new Func1<String, EmOrderListBean>() {
            @Override
            public EmOrderListBean call(String s) {
                ArrayList<EmOrderListBean> lEmOrderListBeen = new Gson().fromJson(s, new TypeToken<ArrayList<EmOrderListBean>>() {
                }.getType());
                // Only the first order in the parsed array is returned. An empty array makes
                // get(0) throw IndexOutOfBoundsException, and a null parse throws
                // NullPointerException before validation runs.
                return lEmOrderListBeen.get(0);
            }
        };
        ModelSource<EmOrderListBean, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        // Valid data is any non-null order, and errors go through the shared pre-handler. The mode
        // is MODE_MND, matching getOtherEmObservable in EmDataModel.
        return lModelSource
                .setIsDataValidFun(new Func1<EmOrderListBean, Boolean>() {
                    @Override
                    public Boolean call(EmOrderListBean EmOrderListBean) {
                        return EmOrderListBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

}
