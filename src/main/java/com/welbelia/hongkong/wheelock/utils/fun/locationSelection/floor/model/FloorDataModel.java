/*
 * Fits floor-specific requests and Gson parsing into the generic BaseBuzObjDataManager. Context,
 * server option and locale come from the LocationSelectionModule singleton. A multi-page floor
 * cache with page size 10 is kept and replaced with a fresh instance whenever it is destroyed.
 * When the base class asks for the paged cache, the list arg is stored on it, and the cache later
 * uses that arg to build its own first-page requester. getOtherFloorObservable builds a separate
 * ModelSource that parses a JSON array of floors and returns its first entry.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.ResultTypeBean;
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

public class FloorDataModel extends BaseBuzObjDataManager<FloorBean, ResultTypeBean,
        FloorServerInterface.UploadFloorArg,
        FloorServerInterface.DeleteFloorArg,
        FloorServerInterface.GetFloorDetailArg,
        FloorServerInterface.GetFloorDetail4EditingArg,
        FloorServerInterface.GetFloorListArg,
        FloorServerInterface.GetFloorMultiListArg,
        FloorServerInterface.ModifyFloorArg> {
    private static final String TAG = FloorDataModel.class.getSimpleName();
    
    /**
     * Public and mutable with a page size of 10. Destroying it replaces the object instead of
     * clearing it, so any caller still holding the old reference keeps its old contents.
     */
    public FloorMultiPageBuzObjCache mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);

    /**
     * Calls the base cleanup first, then swaps in an empty floor cache, which the base class does
     * not own.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);
    }

    @Override
    @NonNull
    protected Context getContext() {
        return LocationSelectionModule.getInstance().getContext();
    }

    @Override
    @NonNull
    protected ServerOption getServerOption() {
        return LocationSelectionModule.getInstance().getBgServerOption();
    }

    @Override
    @NonNull
    protected Locale getLanguageMode() {
        return LocationSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache; unlike destroyAllCache, any base-class caches are left
     * untouched.
     */
    public void destroyBuzObjMultiCache() {
        mFloorMultiPageCache = new FloorMultiPageBuzObjCache(10);
    }

    public FloorMultiPageBuzObjCache getFloorMultiPageCache() {
        return mFloorMultiPageCache;
    }

    /**
     * It is an inner, non-static class so it can call the enclosing model's getLanguageMode and
     * createGetBuzObjMultiListRequestable.
     */
    public class FloorMultiPageBuzObjCache extends MultiPageBuzObjDataSet<FloorBean> {

        /**
         * Null until getBuzObjMultiPageCache stores it; after that, each first-page requester uses
         * the most recently stored value.
         */
        private FloorServerInterface.GetFloorMultiListArg mGetBuzObjMultiListArg;

        public FloorMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }


        public void setGetBuzObjMultiListArg(FloorServerInterface.GetFloorMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always asks for page 1, in whatever locale the module reports at the moment of the call.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, FloorServerInterface.GetFloorMultiListArg getFloorMultiListArg) {
        return FloorServerInterface.GetMultiFloorList.getInstance(getFloorMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<FloorBean> getBuzObjMultiPageCache(FloorServerInterface.GetFloorMultiListArg getBuzObjMultiListArg) {
        mFloorMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mFloorMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, FloorServerInterface.GetFloorListArg getFloorListArg) {
        return FloorServerInterface.GetFloorList.newInstance(languageMode, getFloorListArg);
    }

    @NonNull
    @Override
    protected List<FloorBean> parseBuzObjListFromResult(String result) {
        return new Gson().fromJson(result, new TypeToken<ArrayList<FloorBean>>() {
        }.getType());
    }

    @Override
    protected FloorBean createDefaultBuzObjObservable(FloorServerInterface.GetFloorDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new FloorBean();
    }

    @Override
    protected String serializationBuzObj(FloorBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected FloorBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result, FloorBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, FloorServerInterface.GetFloorDetailArg getBuzObjDetailArg) {
        return FloorServerInterface.GetFloorDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, FloorServerInterface.UploadFloorArg uploadFloorArg) {
        return FloorServerInterface.UploadFloor.newAdditionInstance(languageMode, uploadFloorArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, FloorServerInterface.DeleteFloorArg deleteFloorArg) {
        return FloorServerInterface.DeleteFloor.newInstance(languageMode, deleteFloorArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, FloorServerInterface.ModifyFloorArg modifyFloorArg) {
        // Modification takes the user from the modify arg, while addition is built without one.
        return FloorServerInterface.UploadFloor.newModificationInstance(modifyFloorArg.getUser(), languageMode, modifyFloorArg);
    }
    
    @NonNull
    public Observable<FloorBean> getOtherFloorObservable(String lFloorId) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;
        Func1<String, FloorBean> lStrResultParseFunc4NetworkHascache = new Func1<String, FloorBean>() {
            @Override
            public FloorBean call(String s) {
                // The element at index 0 is returned, so a three-item array yields its first floor
                // and an empty array throws IndexOutOfBoundsException from get(0).
                return ((ArrayList<FloorBean>)new Gson().fromJson(s, new TypeToken<ArrayList<FloorBean>>() {
                }.getType())).get(0);
            }
        };
        ModelSource<FloorBean, HttpRequestable> lModelSource = new ModelSource<FloorBean, HttpRequestable>(lContext, lServerOption
                , lRequestable, lStrResultParseFunc4NetworkHascache);
        
        return lModelSource
                .setIsDataValidFun(new Func1<FloorBean, Boolean>() {
                    @Override
                    public Boolean call(FloorBean FloorBuzObjs) {
                        return FloorBuzObjs != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

   }
