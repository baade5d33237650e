/*
 * Supplies the materials type details to the generic BaseBuzObjDataManager, which calls these
 * hooks and owns the request flow. The hooks give the context, server option and locale, choose
 * the request object for each list, detail, upload, delete and modify operation, and turn JSON
 * results into beans with Gson. A paged cache of materials types, ten per page, lives here. The
 * base manager gets it through getBuzObjMultiPageCache, which first stores the current query arg
 * so the cache's first-page request uses it. getOtherMaterialsTypeObservable builds its own
 * ModelSource and keeps only the first bean of a list result.
 */
package com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.reportRepair.materialsTypeCategory.MaterialsTypeCategoryModule;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsCategory.model.bean.MaterialsCategoryBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.DeleteMaterialsType;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.DeleteMaterialsTypeArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeDetail;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeDetail4EditingArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeDetailArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeList;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeListArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMaterialsTypeMultiListArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.GetMultiMaterialsTypeList;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.ModifyMaterialsTypeArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.UploadMaterialsType;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.MaterialsTypeServerInterface.UploadMaterialsTypeArg;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.MaterialsTypeBean;
import com.welbelia.fun.reportRepair.materialsTypeCategory.materialsType.model.bean.ResultTypeBean;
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

public class MaterialsTypeDataModel extends BaseBuzObjDataManager<MaterialsTypeBean, ResultTypeBean,
        UploadMaterialsTypeArg, DeleteMaterialsTypeArg, GetMaterialsTypeDetailArg, GetMaterialsTypeDetail4EditingArg,
        GetMaterialsTypeListArg, GetMaterialsTypeMultiListArg, ModifyMaterialsTypeArg> {

    private static final String TAG = MaterialsTypeDataModel.class.getSimpleName();


    /**
     * A paged cache with a page size of 10. It is public and is reassigned on reset, so a caller
     * holding the old reference keeps the discarded cache.
     */
    public MaterialsTypeMultiPageBuzObjCache mMaterialsTypeMultiPageCache = new MaterialsTypeMultiPageBuzObjCache(10);

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Replaced rather than cleared, which drops the loaded pages and the stored query arg
        // along with the base class caches.
        mMaterialsTypeMultiPageCache = new MaterialsTypeMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // The context, server option and locale all come from the MaterialsTypeCategoryModule
        // singleton, so the module must be set up before any request is built.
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

    public MaterialsTypeDataModel() {

    }


    /**
     * Resets only the paged cache and leaves the caches owned by the base class untouched.
     */
    public void destroyBuzObjMultiCache() {
        mMaterialsTypeMultiPageCache = new MaterialsTypeMultiPageBuzObjCache(10);

    }

    public MaterialsTypeMultiPageBuzObjCache getMaterialsTypeMultiPageCache() {
        return mMaterialsTypeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, GetMaterialsTypeMultiListArg getMaterialsTypeMultiListArg) {
        // The page number is not passed on; the requester is built from the query arg and the
        // locale alone.
        return GetMultiMaterialsTypeList.getInstance(getMaterialsTypeMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<MaterialsTypeBean> getBuzObjMultiPageCache(GetMaterialsTypeMultiListArg getBuzObjMultiListArg) {
        // The arg must be stored before the cache is returned, because createFirstPageRequester
        // reads it when the first page is fetched. A later call with a different arg overwrites it
        // on the same cache object.
        mMaterialsTypeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mMaterialsTypeMultiPageCache;
    }

    /**
     * An inner, non-static class, so it can call the outer model's locale and requester factory.
     * It keeps the query arg that was set last.
     */
    public class MaterialsTypeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<MaterialsTypeBean> {

        private GetMaterialsTypeMultiListArg mGetBuzObjMultiListArg;

        public MaterialsTypeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetMaterialsTypeMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // Always requests page 1 with the arg most recently stored by
            // setGetBuzObjMultiListArg, which is null if none was set.
            Locale lLanguageMode = MaterialsTypeDataModel.this.getLanguageMode();
            return MaterialsTypeDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, GetMaterialsTypeListArg getMaterialsTypeListArg) {
        return GetMaterialsTypeList.newInstance(languageMode, getMaterialsTypeListArg);
    }

    @NonNull
    @Override
    protected List<MaterialsTypeBean> parseBuzObjListFromResult(String string) {
        // The result string must be a JSON array of MaterialsTypeBean objects. The TypeToken keeps
        // the element type, which a plain class literal would lose to erasure.
        return new Gson().fromJson(string, new TypeToken<ArrayList<MaterialsTypeBean>>() {
        }.getType());
    }

    /**
     * Builds ten types with ten categories each from the loop counters. Category ids come from
     * string concatenation: for lI = 2 and lI1 = 3, "" + 20 gives "20" and appending 3 gives
     * "203", while lI = 0 and lI1 = 5 give "05". Type ids run from "0" to "9", and each name adds
     * a fixed prefix to its id.
     */
    private List<MaterialsTypeBean> CreateAreaListInstance() {
        ArrayList<MaterialsTypeBean> lMaterialsTypeBeen = new ArrayList<>();

        for (int lI = 0; lI < 10; lI++) {
            ArrayList<MaterialsCategoryBean> lMaterialsCategoryBeen = new ArrayList<>();
            for (int lI1 = 0; lI1 < 10; lI1++) {
                String lMaterialsCategoryId = "" + lI * 10 + lI1;
                String lName = "范围" + lMaterialsCategoryId;
                MaterialsCategoryBean lRangeBean = new MaterialsCategoryBean(lMaterialsCategoryId, lName);
                lMaterialsCategoryBeen.add(lRangeBean);
            }
            String lMaterialsTypeId = "" + lI;
            String lName = "区域" + lMaterialsTypeId;
            MaterialsTypeBean lAreaBean = new MaterialsTypeBean(lMaterialsTypeId, lName, lMaterialsCategoryBeen);
            lMaterialsTypeBeen.add(lAreaBean);
        }
        return lMaterialsTypeBeen;
    }


    @Override
    protected MaterialsTypeBean createDefaultBuzObjObservable(GetMaterialsTypeDetail4EditingArg getBuzObjDetail4EditingArg) {
        // No request is made: editing starts from an empty bean built by the no-arg constructor.
        return new MaterialsTypeBean();
    }

    @Override
    protected String serializationBuzObj(MaterialsTypeBean buzObj) {
        // Uses Gson's default field mapping, the same mapping that the parse methods read back.
        return new Gson().toJson(buzObj);
    }

    @Override
    protected MaterialsTypeBean parseSingleBuzObjFromResult(String string) {
        return new Gson().fromJson(string, MaterialsTypeBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, GetMaterialsTypeDetailArg getBuzObjDetailArg) {
        return GetMaterialsTypeDetail.newInstance(languageMode, getBuzObjDetailArg);
    }


    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String string) {
        return new Gson().fromJson(string, ResultTypeBean.class);
    }


    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UploadMaterialsTypeArg uploadMaterialsTypeArg) {
        // Adding and modifying share the UploadMaterialsType request class. Adding uses its
        // addition factory, while modifying uses the modification factory and also passes the user
        // taken from the modify arg.
        return UploadMaterialsType.newAdditionInstance(languageMode, uploadMaterialsTypeArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, DeleteMaterialsTypeArg deleteMaterialsTypeArg) {
        return DeleteMaterialsType.newInstance(languageMode, deleteMaterialsTypeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, ModifyMaterialsTypeArg modifyMaterialsTypeArg) {
        return UploadMaterialsType.newModificationInstance(modifyMaterialsTypeArg.getUser(), languageMode, modifyMaterialsTypeArg);
    }

    @NonNull
    public Observable<MaterialsTypeBean> getOtherMaterialsTypeObservable(String lMaterialsTypeId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;

        Func1<String, MaterialsTypeBean> lStrResultParseFunc
                = new Func1<String, MaterialsTypeBean>() {

            @Override
            public MaterialsTypeBean call(String string) {
                // The result is parsed as a JSON array, so an empty array makes get(0) throw
                // IndexOutOfBoundsException inside the parse function.
                ArrayList<MaterialsTypeBean> lMaterialsTypeBeen = new Gson().fromJson(string, new TypeToken<ArrayList<MaterialsTypeBean>>() {
                }.getType());

                // only the first entry of the result list is used
                return lMaterialsTypeBeen.get(0);
            }
        };

        ModelSource<MaterialsTypeBean, HttpRequestable> lModelSource
                = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);


        return lModelSource
                .setIsDataValidFun(new Func1<MaterialsTypeBean, Boolean>() {
                    @Override
                    public Boolean call(MaterialsTypeBean patrolAreaBean) {
                        return patrolAreaBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();

    }

}
