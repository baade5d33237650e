/*
 * Binds the generic business-object data manager to materials categories. The base class drives
 * requests and caching, while these overrides supply the request objects for list, multi-page
 * list, detail, upload, modify and delete, and use Gson to parse and serialize
 * MaterialsCategoryBean and ResultTypeBean. Context, server option and language are read from the
 * MaterialsTypeCategoryModule singleton each time, so that module must be initialised first. A
 * multi-page cache with page size 10 sits in a public field and is replaced on destroy. A separate
 * method builds an observable that yields the first bean of a JSON array.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.materialsTypeCategory.MaterialsTypeCategoryModule;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.DeleteMaterialsCategory;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.DeleteMaterialsCategoryArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryDetail;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryDetail4EditingArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryDetailArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryList;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryListArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMaterialsCategoryMultiListArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.GetMultiMaterialsCategoryList;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.ModifyMaterialsCategoryArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.UploadMaterialsCategory;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.MaterialsCategoryServerInterface.UploadMaterialsCategoryArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.ResultTypeBean;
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

public class MaterialsCategoryDataModel
        extends BaseBuzObjDataManager<MaterialsCategoryBean,ResultTypeBean,UploadMaterialsCategoryArg,DeleteMaterialsCategoryArg,
        GetMaterialsCategoryDetailArg,GetMaterialsCategoryDetail4EditingArg,GetMaterialsCategoryListArg,GetMaterialsCategoryMultiListArg, ModifyMaterialsCategoryArg>{
    private static final String TAG=MaterialsCategoryDataModel.class.getSimpleName();
    /**
     * The page size is 10. Because the field is public, outside code can swap the reference, and
     * getBuzObjMultiPageCache hands out whatever object the field holds at the time.
     */
    public MaterialsCategoryMultiPageBuzObjCache mMaterialsCategoryMultiPageCache =
            new MaterialsCategoryMultiPageBuzObjCache(10);



    /**
     * Clears the base class caches, then replaces the multi-page cache with a fresh empty one.
     * Anyone still holding the old cache object keeps its old pages.
     */
    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        mMaterialsCategoryMultiPageCache =
                new MaterialsCategoryMultiPageBuzObjCache(10);
    }

    /**
     * Although marked NonNull, this returns whatever the module holds, which is null until the
     * module's init has run; the same holds for the server option and language below.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return MaterialsTypeCategoryModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return MaterialsTypeCategoryModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return MaterialsTypeCategoryModule.getInstance().getLanguageMode();
    }

    /**
     * Performs the same multi-page reset as destroyAllCache but leaves the base class caches
     * untouched.
     */
    public void destroyBuzObjMultiCache() {
        mMaterialsCategoryMultiPageCache =
                new MaterialsCategoryMultiPageBuzObjCache(10);
    }

    public MaterialsCategoryMultiPageBuzObjCache getMaterialsCategoryMultiPageCache() {
        return mMaterialsCategoryMultiPageCache;
    }

    /**
     * The page number is not passed on: the requester is built only from the list argument and the
     * language.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLanguageMode, int pPageNum,GetMaterialsCategoryMultiListArg pGetMaterialsCategoryMultiListArg) {
        return GetMultiMaterialsCategoryList.getInstance(pGetMaterialsCategoryMultiListArg,pLanguageMode);
    }

    /**
     * Stores the argument on the cache before returning it, so the cache's first-page requester is
     * built from the latest argument.
     */
    @Override
    protected MultiPageBuzObjDataSet<MaterialsCategoryBean> getBuzObjMultiPageCache(GetMaterialsCategoryMultiListArg pDataFetchNecessaryArgGetBuzObjMultiListArg) {
        mMaterialsCategoryMultiPageCache.setGetBuzObjMultiListArg(pDataFetchNecessaryArgGetBuzObjMultiListArg);
        return mMaterialsCategoryMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale pLanguageMode, GetMaterialsCategoryListArg pGetMaterialsCategoryListArg) {
        return GetMaterialsCategoryList.newInstance(pLanguageMode,pGetMaterialsCategoryListArg);
    }

    @NonNull
    @Override
    protected List<MaterialsCategoryBean> parseBuzObjListFromResult(String pResult) {
        return new Gson().fromJson(pResult, new TypeToken<ArrayList<MaterialsCategoryBean>>(){}.getType());
    }

    /**
     * Ignores the editing argument and always returns a new empty bean.
     */
    @Override
    protected MaterialsCategoryBean createDefaultBuzObjObservable(GetMaterialsCategoryDetail4EditingArg pGetBuzObjDetail4EditingArg) {
        return new MaterialsCategoryBean();
    }

    @Override
    protected String serializationBuzObj(MaterialsCategoryBean pBuzObjLocal) {
        return new Gson().toJson(pBuzObjLocal);
    }

    @Override
    protected MaterialsCategoryBean parseSingleBuzObjFromResult(String pResult) {
        return new Gson().fromJson(pResult,MaterialsCategoryBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale pLanguageMode, GetMaterialsCategoryDetailArg pGetBuzObjDetailArg) {
        return GetMaterialsCategoryDetail.newInstance(pLanguageMode,pGetBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result,ResultTypeBean.class);
    }
    /**
     * Uploads use the addition form of UploadMaterialsCategory, while modifications below use the
     * modification form with the user taken from the argument.
     */
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale pLanguageMode, UploadMaterialsCategoryArg pUploadBuzObjArg) {
        return UploadMaterialsCategory.newAdditionInstance(pLanguageMode, pUploadBuzObjArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale pLanguageMode, DeleteMaterialsCategoryArg pDeleteMaterialsCategoryArg) {
        return DeleteMaterialsCategory.newInstance(pLanguageMode,pDeleteMaterialsCategoryArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale pLanguageMode, ModifyMaterialsCategoryArg pModifyMaterialsCategoryArg) {
        return UploadMaterialsCategory.newModificationInstance(pModifyMaterialsCategoryArg.getUser(),pLanguageMode,pModifyMaterialsCategoryArg);
    }

    /**
     * The parse function reads a JSON array and returns its element 0. An empty array throws
     * IndexOutOfBoundsException inside that function instead of producing null.
     */
    @NonNull
    public Observable<MaterialsCategoryBean> getOtherMaterialsCategoryObservable(String lMaterialsCategoryId) {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, MaterialsCategoryBean> lStrResultParseFunc
                = new Func1<String, MaterialsCategoryBean>() {
            @Override
            public MaterialsCategoryBean call(String s) {
                return ((ArrayList<MaterialsCategoryBean>) new Gson().fromJson(s, new TypeToken<ArrayList<MaterialsCategoryBean>>() {
                }.getType())).get(0);

            }
        };
        ModelSource<MaterialsCategoryBean, HttpRequestable> lModelSource =
                new ModelSource<MaterialsCategoryBean, HttpRequestable>(lContext,
                        lServerOption,lRequestable,lStrResultParseFunc);

        // A parsed bean counts as valid only when it is non-null. Server error codes pass through
        // the shared pre-handler, and both logging flags are turned on.
        return lModelSource.setIsDataValidFun(new Func1<MaterialsCategoryBean, Boolean>() {
                    @Override
                    public Boolean call(MaterialsCategoryBean materialsCategoryBeans) {
                        return materialsCategoryBeans!=null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())//服务器错误码处理
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * This is an inner class rather than a static one, so that its first-page requester can call
     * the outer model's language lookup and requester factory.
     */
    public class MaterialsCategoryMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MaterialsCategoryBean> {

        /**
         * Null until setGetBuzObjMultiListArg runs, which getBuzObjMultiPageCache does on every
         * call.
         */
        private GetMaterialsCategoryMultiListArg mGetBuzObjMultiListArg;

        public MaterialsCategoryMultiPageBuzObjCache(int pPageSize) {
            super(pPageSize);
        }

        public void setGetBuzObjMultiListArg(GetMaterialsCategoryMultiListArg pGetBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = pGetBuzObjMultiListArg;
        }

        /**
         * Always asks for page 1 with the language current at call time, using the last stored
         * argument, which is null if the cache was reached only through its public field.
         */
        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = MaterialsCategoryDataModel.this.getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode,
                    1, mGetBuzObjMultiListArg);
        }
    }
}
