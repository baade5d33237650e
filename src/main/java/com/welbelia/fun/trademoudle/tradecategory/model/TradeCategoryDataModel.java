/*
 * Fetches, parses and caches trade category data by filling in the hooks of a generic
 * business-object data manager. Each create…Requestable hook builds the matching server request,
 * and the parse hooks use Gson to turn JSON replies into beans or a result bean. Context, server
 * option and language all come from the shared module instance, so that module must be initialised
 * first. One multi-page cache is kept and handed to the base class with the current list argument
 * attached. Two extra methods build reactive observables directly through ModelSource, one to
 * fetch a single category and one to edit one.
 */
package com.welbelia.fun.trademoudle.tradecategory.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.trademoudle.tradecategory.TradeCategoryModule;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.ResultBean;
import com.welbelia.fun.trademoudle.tradecategory.model.bean.TradeCategoryBean;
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

public class TradeCategoryDataModel
        extends BaseBuzObjDataManager<TradeCategoryBean, ResultBean, TradeCategoryServerInterface.UploadTradeCategoryArg, TradeCategoryServerInterface.DeleteTradeCategoryArg, TradeCategoryServerInterface.GetTradeCategoryDetailArg, TradeCategoryServerInterface.GetTradeCategoryDetail4EditingArg, TradeCategoryServerInterface.GetTradeCategoryListArg, TradeCategoryServerInterface.GetTradeCategoryMultiListArg, TradeCategoryServerInterface.EditTradeCategoryArg> {

    private static final String TAG = TradeCategoryDataModel.class.getSimpleName();

    /**
     * Uses a page size of 10. On destroy this object is replaced, not cleared, so code still
     * holding the old reference keeps its old pages.
     */
    public TradeCategoryMultiPageBuzObjCache mTradeCategoryMultiPageCache = new TradeCategoryMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The base class clears its own caches first. Then the multi-page cache is swapped for a
        // fresh one with the same page size as the field initialiser.
        mTradeCategoryMultiPageCache = new TradeCategoryMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return TradeCategoryModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return TradeCategoryModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return TradeCategoryModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Resets only the multi-page cache and leaves the base class caches as they are.
        mTradeCategoryMultiPageCache = new TradeCategoryMultiPageBuzObjCache(10);
    }

    public TradeCategoryMultiPageBuzObjCache getTradeCategoryMultiPageCache() {
        return mTradeCategoryMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, TradeCategoryServerInterface.GetTradeCategoryMultiListArg getTradeCategoryMultiListArg) {
        // The page number is not forwarded. The requester is built from the argument and language
        // alone.
        return TradeCategoryServerInterface.GetMultiTradeCategoryList.getInstance(getTradeCategoryMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<TradeCategoryBean> getBuzObjMultiPageCache(TradeCategoryServerInterface.GetTradeCategoryMultiListArg getBuzObjMultiListArg) {
        // Attaches the latest argument to the one shared cache before returning it, so that
        // cache's first-page request uses this argument. A call with a different argument
        // overwrites the one stored by the previous call.
        mTradeCategoryMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mTradeCategoryMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, TradeCategoryServerInterface.GetTradeCategoryListArg getTradeCategoryListArg) {
        return TradeCategoryServerInterface.GetTradeCategoryList.newInstance(languageMode, getTradeCategoryListArg);
    }

    @NonNull
    @Override
    protected List<TradeCategoryBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure. Because of this, Gson builds TradeCategoryBean items
        // instead of generic maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<TradeCategoryBean>>() {
        }.getType());
    }

    @Override
    protected TradeCategoryBean createDefaultBuzObjObservable(TradeCategoryServerInterface.GetTradeCategoryDetail4EditingArg getBuzObjDetail4EditingArg) {
        // An empty bean is the starting object for editing. The detail-for-editing argument is
        // ignored.
        return new TradeCategoryBean();
    }


    @Override
    protected String serializationBuzObj(TradeCategoryBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected TradeCategoryBean parseSingleBuzObjFromResult(String result) {
        // Expects the reply to be one JSON object, not the array form that the list parser reads.
        return new Gson().fromJson(result, TradeCategoryBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, TradeCategoryServerInterface.GetTradeCategoryDetailArg getBuzObjDetailArg) {
        return TradeCategoryServerInterface.GetTradeCategoryDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        // Upload, delete and edit replies are all parsed into the same ResultBean shape.
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, TradeCategoryServerInterface.UploadTradeCategoryArg uploadTradeCategoryArg) {
        return TradeCategoryServerInterface.UploadTradeCategory.newAdditionInstance(languageMode, uploadTradeCategoryArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, TradeCategoryServerInterface.DeleteTradeCategoryArg deleteTradeCategoryArg) {
        return TradeCategoryServerInterface.DeleteTradeCategory.newInstance(languageMode, deleteTradeCategoryArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, TradeCategoryServerInterface.EditTradeCategoryArg modifyTradeCategoryArg) {
        // Unlike the other hooks, this one does not pass the language. The edit request is built
        // from the argument only.
        return new TradeCategoryServerInterface.EditTradeCategory(modifyTradeCategoryArg);
    }

    /**
     * Builds an observable that runs a request through ModelSource and parses the reply with the
     * function below. Any non-null bean counts as valid, server error codes go through the shared
     * pre-handler, and both log flags are on.
     */
    @NonNull
    public Observable<TradeCategoryBean> getOtherTradeCategoryObservable(String lTradeCategoryId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        //定义数据解析逻辑
        Func1<String, TradeCategoryBean> lStrResultParseFunc = new Func1<String, TradeCategoryBean>() {

            @Override
            public TradeCategoryBean call(String s) {
                // The reply is read as an array and only its first element is returned. An empty
                // array makes get(0) throw IndexOutOfBoundsException instead of yielding null.
                return ((ArrayList<TradeCategoryBean>) new Gson().fromJson(s, new TypeToken<ArrayList<TradeCategoryBean>>() {
                }.getType())).get(0);
            }
        };

        //构建ModelSource对象，通过context, serverOption， httpRequestable， strResultParseFunc。
        ModelSource<TradeCategoryBean, HttpRequestable> lModelSource = new ModelSource<TradeCategoryBean, HttpRequestable>(
                context, lServerOption, lRequestable, lStrResultParseFunc);

        //设置数据有效与否的判定
        return lModelSource.setIsDataValidFun(new Func1<TradeCategoryBean, Boolean>() {
            @Override
            public Boolean call(TradeCategoryBean tradecategoryBean) {
                // Null means the parse produced nothing usable. Any non-null bean passes, even one
                // with empty fields.
                return tradecategoryBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Sends the edit request straight through ModelSource instead of through the base class hooks,
     * although the request it builds matches createModifyBuzObjRequestable. The reply becomes a
     * ResultBean, which is valid when non-null. This method uses ModelSource.MODE_N, while the
     * single-category fetch uses MODE_MND.
     */
    @NonNull
    public Observable<ResultBean> EditTradeCategoryObservable(TradeCategoryServerInterface.EditTradeCategoryArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        //获取HttpRequestable
        HttpRequestable lRequestable = new TradeCategoryServerInterface.EditTradeCategory(arg);
        //定义数据解析逻辑
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {

            @Override
            public ResultBean call(String s) {
                // The whole reply string is parsed as one ResultBean object.
                return new Gson().fromJson(s, ResultBean.class);
            }
        };

        //构建ModelSource对象，通过context, serverOption， httpRequestable， strResultParseFunc。
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(
                context, lServerOption, lRequestable, lStrResultParseFunc);

        //设置数据有效与否的判定
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean tradecategoryBean) {
                return tradecategoryBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    /**
     * A non-static inner class, so it can reach the enclosing model's language and request
     * factory. It remembers the last list argument passed in through getBuzObjMultiPageCache.
     */
    public class TradeCategoryMultiPageBuzObjCache extends MultiPageBuzObjDataSet<TradeCategoryBean> {

        private TradeCategoryServerInterface.GetTradeCategoryMultiListArg mGetBuzObjMultiListArg;

        /**
         * The page size is handed to the base data set, and the model always passes 10.
         */
        public TradeCategoryMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(TradeCategoryServerInterface.GetTradeCategoryMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = TradeCategoryDataModel.this.getLanguageMode();
            // Always requests page 1 with the stored argument. If no argument has been set yet,
            // null is passed on to the request factory.
            return TradeCategoryDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }

    }

}
