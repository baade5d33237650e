/*
 * Fills in the hooks of BaseBuzObjDataManager for malfunction to-do book items. Each
 * create...Requestable method builds a request from MalfunctionToDoBookServerInterface with the
 * current locale, and each parse method turns a JSON reply into beans with Gson. The context,
 * server option and locale are read from the MalfunctionToDoBookModule instance at call time, so
 * they follow init and changeLanguageMode. Paged lists go through an inner cache of page size 10,
 * whose first-page request uses the list argument last passed to getBuzObjMultiPageCache. Two
 * further observables fetch a single item and add or update an item through ModelSource, and the
 * state list is a fixed in-memory pair.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.ResultTypeBean;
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

public class MalfunctionToDoBookDataModel extends BaseBuzObjDataManager<MalfunctionToDoBookBean, ResultTypeBean, MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBookArg, MalfunctionToDoBookServerInterface.DeleteMalfunctionToDoBookArg, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetail4EditingArg, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookListArg, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg, MalfunctionToDoBookServerInterface.ModifyMalfunctionToDoBookArg> {
    private final static String TAG = MalfunctionToDoBookDataModel.class.getSimpleName();
    /**
     * Holds paged results at 10 items per page. destroyAllCache and destroyBuzObjMultiCache
     * replace this object rather than clearing it, so a reference taken earlier through
     * getMalfunctionToDoBookMultiPageCache keeps the old pages.
     */
    public MalfunctionToDoBookMultiPageBuzObjCache mMalfunctionToDoBookMultiPageCache = new MalfunctionToDoBookMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        // The base class clearing runs first. A fresh paged cache is then swapped in, which also
        // drops the stored list argument until getBuzObjMultiPageCache sets it again.
        super.destroyAllCache();
        mMalfunctionToDoBookMultiPageCache = new MalfunctionToDoBookMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        // This is read from the module on each call and returns null until
        // MalfunctionToDoBookModule.init has run.
        return MalfunctionToDoBookModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return MalfunctionToDoBookModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return MalfunctionToDoBookModule.getInstance().getLanguageMode();
    }

    /**
     * Replaces only the paged cache and leaves whatever the base class holds, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mMalfunctionToDoBookMultiPageCache = new MalfunctionToDoBookMultiPageBuzObjCache(10);
    }

    public MalfunctionToDoBookMultiPageBuzObjCache getMalfunctionToDoBookMultiPageCache() {
        return mMalfunctionToDoBookMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg GetMalfunctionToDoBookMultiListArg) {
        return MalfunctionToDoBookServerInterface.GetMultiMalfunctionToDoBookList.getInstance(GetMalfunctionToDoBookMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MalfunctionToDoBookBean> getBuzObjMultiPageCache(MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg getBuzObjMultiListArg) {
        // Stores the argument on the current cache so that its createFirstPageRequester can build
        // the page-1 request. A different argument overwrites the previous one without clearing
        // pages already held.
        mMalfunctionToDoBookMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMalfunctionToDoBookMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookListArg GetMalfunctionToDoBookListArg) {
        return MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookList.newInstance(languageMode,
                GetMalfunctionToDoBookListArg);
    }

    @Override
    @NonNull
    protected List<MalfunctionToDoBookBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MalfunctionToDoBookBean objects rather than maps.
        return new Gson().fromJson(result, new TypeToken<ArrayList<MalfunctionToDoBookBean>>() {
        }.getType());
    }

    @Override
    protected MalfunctionToDoBookBean createDefaultBuzObjObservable(MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Editing a new item starts from an empty bean, and the argument is not read.
        return new MalfunctionToDoBookBean();
    }

    @Override
    protected String serializationBuzObj(MalfunctionToDoBookBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MalfunctionToDoBookBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, MalfunctionToDoBookBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg getBuzObjDetailArg) {
        return MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetail.newInstance(languageMode,
                getBuzObjDetailArg);
    }

    @Override
    @NonNull
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBookArg arg) {
        // Adding and modifying share the UploadMalfunctionToDoBook request; they differ only in
        // the factory method used.
        return MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBook.newAdditionInstance(languageMode, arg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, MalfunctionToDoBookServerInterface.DeleteMalfunctionToDoBookArg deleteMalfunctionToDoBookArg) {
        return MalfunctionToDoBookServerInterface.DeleteMalfunctionToDoBook.newInstance(languageMode, deleteMalfunctionToDoBookArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, MalfunctionToDoBookServerInterface.ModifyMalfunctionToDoBookArg modifyMalfunctionToDoBookArg) {
        return MalfunctionToDoBookServerInterface.UploadMalfunctionToDoBook.newModificationInstance(null, languageMode, modifyMalfunctionToDoBookArg);
    }

    @NonNull
    public Observable<MalfunctionToDoBookBean> getOtherMalfunctionToDoBookObservable(String lMalfunctionToDoBookId) {
        // Builds its own ModelSource here instead of going through the base class request hooks.
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, MalfunctionToDoBookBean> lStrResultParseFunc = new Func1<String, MalfunctionToDoBookBean>() {
            @Override
            public MalfunctionToDoBookBean call(String s) {
                // The reply is parsed as a JSON array and only its first element is kept. An empty
                // array makes get(0) throw IndexOutOfBoundsException.
                return ((ArrayList<MalfunctionToDoBookBean>) new Gson().fromJson(s, new TypeToken<ArrayList<MalfunctionToDoBookBean>>() {
                }.getType())).get(0);
            }
        };
        ModelSource<MalfunctionToDoBookBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // A null parsed bean counts as invalid data. Server error codes go through the shared
        // ServerResultErrorCodePreHandler function.
        return lModelSource.setIsDataValidFun(new Func1<MalfunctionToDoBookBean, Boolean>() {
            @Override
            public Boolean call(MalfunctionToDoBookBean malfunctionToDoBookBean) {
                return malfunctionToDoBookBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }


    public Observable<ArrayList<MalfunctionToDoBookStateBean>> getMalfunctionToDoBookStateListObservable() {
        // The two states are fixed in code in this order and are emitted at once without any
        // server call. Every subscription receives this same list instance.
        ArrayList<MalfunctionToDoBookStateBean> lValue = new ArrayList<>();
        lValue.add(MalfunctionToDoBookStateBean.BOOK_SUCCESSFULLY);
        lValue.add(MalfunctionToDoBookStateBean.CANCEL_THE_RESERVATION);
        return Observable.just(lValue);
    }

    @NonNull
    public Observable<ResultTypeBean> AddOrUpdateMalfunctionToDoBookObservable(MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBookArg addOrUpdateMalfunctionToDoBookArg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Unlike the other requests, this one is built with a constructor and is given no locale.
        HttpRequestable lRequestable = new MalfunctionToDoBookServerInterface.AddOrUpdateMalfunctionToDoBook(addOrUpdateMalfunctionToDoBookArg);
        Func1<String, ResultTypeBean> lStrResultParseFunc = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String s) {
                return new Gson().fromJson(s, ResultTypeBean.class);
            }
        };
        ModelSource<ResultTypeBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // As with the single-item fetch, a null ResultTypeBean is treated as invalid, and error
        // codes go through the shared pre-handler.
        return lModelSource.setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean ResultTypeBean) {
                return ResultTypeBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * A paged cache whose only extra state is the list argument used for the first page. Because
     * it is a non-static inner class, it reads the locale through its enclosing data model.
     */
    public class MalfunctionToDoBookMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MalfunctionToDoBookBean> {
        private MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg mGetBuzObjMultiListArg;

        public MalfunctionToDoBookMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookMultiListArg ADMultiListArg) {
            mGetBuzObjMultiListArg = ADMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read when the first page is requested, not when the cache was created,
            // so a language change between the two takes effect. mGetBuzObjMultiListArg is null if
            // setGetBuzObjMultiListArg was never called on this instance.
            Locale lLanguageMode = MalfunctionToDoBookDataModel.this.getLanguageMode();
            return MalfunctionToDoBookDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
}
