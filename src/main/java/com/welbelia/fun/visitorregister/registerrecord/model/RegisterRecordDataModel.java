/*
 * Plugs register-record types into the generic BaseBuzObjDataManager, which drives upload, delete,
 * detail, list and multi-page operations. This class supplies each request object from
 * RegisterRecordServerInterface and each Gson parser for RegisterRecordBean or ResultBean.
 * Context, server option and locale are read from the RegisterRecordModule singleton on every
 * call. Multi-page results live in the inner cache, whose first-page request uses the latest
 * multi-list argument stored by getBuzObjMultiPageCache. Two further methods build ModelSource
 * observables directly, outside the base-class flow.
 */
package com.welbelia.fun.visitorregister.registerrecord.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.ResultBean;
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

public class RegisterRecordDataModel extends BaseBuzObjDataManager<RegisterRecordBean, ResultBean, RegisterRecordServerInterface.UploadRegisterRecordArg,
        RegisterRecordServerInterface.DeleteRegisterRecordArg, RegisterRecordServerInterface.GetRegisterRecordDetailArg, RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg,
        RegisterRecordServerInterface.GetRegisterRecordListArg, RegisterRecordServerInterface.GetRegisterRecordMultiListArg,
        RegisterRecordServerInterface.EditRegisterRecordArg> {
    private static final String TAG = RegisterRecordDataModel.class.getSimpleName();

    /**
     * Public, and replaced rather than cleared by destroyAllCache and destroyBuzObjMultiCache, so
     * anyone holding the old instance keeps its pages. The value 10 goes to the
     * MultiPageBuzObjDataSet constructor as pageNum.
     */
    public RegisterRecordMultiPageBuzObjCache mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // The multi-page cache is a field of this subclass, so it is reset here in addition to
        // whatever super.destroyAllCache clears. The new instance has no multi-list argument until
        // getBuzObjMultiPageCache sets one.
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return RegisterRecordModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return RegisterRecordModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return RegisterRecordModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache and leaves the caches held by the base class untouched.
     */
    public void destroyBuzObjMultiCache() {
        mRegisterRecordMultiPageCache = new RegisterRecordMultiPageBuzObjCache(10);
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageIndex, RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
        // pageIndex is not passed on; the requester is built from the argument and the locale
        // alone.
        return RegisterRecordServerInterface.GetMultiRegisterRecordList.getInstance(getBuzObjMultiListArg, languageMode);
    }


    @Override
    protected MultiPageBuzObjDataSet<RegisterRecordBean> getBuzObjMultiPageCache(RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
        // Overwrites the argument on the single shared cache, so the most recent caller's argument
        // is the one the next first-page request uses.
        mRegisterRecordMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mRegisterRecordMultiPageCache;
    }


    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, RegisterRecordServerInterface.GetRegisterRecordListArg getRegisterRecordListArg) {
        return RegisterRecordServerInterface.GetRegisterRecordList.newInstance(languageMode, getRegisterRecordListArg);
    }

    @Override
    @NonNull
    protected List<RegisterRecordBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the ArrayList<RegisterRecordBean> element type
        // that erasure would otherwise lose, so Gson builds RegisterRecordBean items rather than
        // maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<RegisterRecordBean>>() {
        }.getType());
    }

    @Override
    protected RegisterRecordBean createDefaultBuzObjObservable(RegisterRecordServerInterface.GetRegisterRecordDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a fresh, empty bean whatever the argument holds, so its string fields stay null
        // and its int fields stay 0.
        return new RegisterRecordBean();
    }

    @Override
    protected String serializationBuzObj(RegisterRecordBean buzObj) {
        // Gson writes every non-transient field under its Java name, including the paging fields
        // mRowNumber and mPagination.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected RegisterRecordBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, RegisterRecordBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, RegisterRecordServerInterface.GetRegisterRecordDetailArg getBuzObjDetailArg) {

        return RegisterRecordServerInterface.GetRegisterRecordDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.UploadRegisterRecordArg arg) {
        return RegisterRecordServerInterface.UploadRegisterRecord.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.DeleteRegisterRecordArg deleteRegisterRecordArg) {
        return RegisterRecordServerInterface.DeleteRegisterRecord.newInstance(languageMode, deleteRegisterRecordArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, RegisterRecordServerInterface.EditRegisterRecordArg modifyRegisterRecordArg) {
        // Unlike the other request factories, this calls the EditRegisterRecord constructor
        // directly and does not pass the locale.
        return new RegisterRecordServerInterface.EditRegisterRecord(modifyRegisterRecordArg);
    }


    @NonNull
    public Observable<RegisterRecordBean> getOtherRegisterRecordObservable(String lRegisterRecordId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, RegisterRecordBean> lStrResultParseFunc = new Func1<String, RegisterRecordBean>() {
            @Override
            public RegisterRecordBean call(String s) {
                // The reply is read as a JSON array and only its first element is returned; an
                // empty array makes get(0) throw IndexOutOfBoundsException.
                return new Gson().<ArrayList<RegisterRecordBean>>fromJson(s,
                        new TypeToken<ArrayList<RegisterRecordBean>> () {
                        }.getType()).get(0);
            }
        };


        ModelSource<RegisterRecordBean, HttpRequestable> lModelSource = new ModelSource<RegisterRecordBean, HttpRequestable>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        // A null parsed bean counts as invalid data, server error codes go through the shared
        // ServerResultErrorCodePreHandler, and both log flags are on.
        return lModelSource.setIsDataValidFun(new Func1<RegisterRecordBean, Boolean>() {
            @Override
            public Boolean call(RegisterRecordBean registerrecordBean) {
                return registerrecordBean!=null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<RegisterRecordBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditRegisterRecordObservable(RegisterRecordServerInterface.EditRegisterRecordArg arg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = new RegisterRecordServerInterface.EditRegisterRecord(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };


        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean registerrecordBean) {
                return registerrecordBean!=null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ResultBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Returns the current instance, which is a new object after either destroy method has run.
     */
    public RegisterRecordMultiPageBuzObjCache getRegisterRecordMultiPageCache() {
        return mRegisterRecordMultiPageCache;
    }


    /**
     * A non-static inner class, so its first-page requester can use the outer model's locale and
     * request factory.
     */
    public class RegisterRecordMultiPageBuzObjCache extends MultiPageBuzObjDataSet<RegisterRecordBean> {

        /**
         * Null until setGetBuzObjMultiListArg runs, which getBuzObjMultiPageCache does. Reaching
         * the cache first through getRegisterRecordMultiPageCache, or right after a destroy,
         * leaves it null for the first request.
         */
        private RegisterRecordServerInterface.GetRegisterRecordMultiListArg mGetBuzObjMultiListArg;

        public void setGetBuzObjMultiListArg(RegisterRecordServerInterface.GetRegisterRecordMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        public RegisterRecordMultiPageBuzObjCache(int pageNum) {
            super(pageNum);
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = RegisterRecordDataModel.this.getLanguageMode();
            // The first page is always requested with index 1, which
            // createGetBuzObjMultiListRequestable does not forward.
            return RegisterRecordDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }


}
