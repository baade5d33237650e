/*
 * Supplies building data for location selection by plugging building-specific requests and Gson
 * parsing into the generic BaseBuzObjDataManager. Context, server option and language are read
 * from the LocationSelectionModule instance on each use, so that module's init must run before any
 * request. Multi-page lists go through one BuildingMultiPageBuzObjCache. Its list argument is set
 * each time the base class asks for the cache, and its first page request uses the language
 * current at that moment. Lists, details, uploads, deletes and modifications are built by
 * BuildingServerInterface factories, while getOtherBuildingObservable builds a standalone
 * ModelSource that yields the first building of a JSON array.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.LocationSelectionModule;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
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

/**
 * BuildingDataModel 获取网络数据的类，相当之应用模块中的DataModel
 */
public class BuildingDataModel extends BaseBuzObjDataManager<BuildingBean,
        ResultTypeBean,
        BuildingServerInterface.UploadBuildingArg,
        BuildingServerInterface.DeleteBuildingArg,
        BuildingServerInterface.GetBuildingDetailArg,
        BuildingServerInterface.GetBuildingDetail4EditingArg,
        BuildingServerInterface.GetBuildingListArg,
        BuildingServerInterface.GetBuildingMultiListArg,
        BuildingServerInterface.ModifyBuildingArg> {

    private static final String TAG = BuildingDataModel.class.getSimpleName();

    @Override
    public void destroyAllCache() {
        // The base class clears its own caches, but the multi-page cache belongs to this class, so
        // it is replaced separately with an empty one of page size 10. Its list argument is
        // dropped with it, but getBuzObjMultiPageCache sets the argument again before handing the
        // cache out.
        super.destroyAllCache();

        mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);
    }

    /**
     * These three getters read LocationSelectionModule on every call, so a changed language is
     * picked up by the next request without rebuilding this model.
     */
    @NonNull
    @Override
    protected Context getContext() {
        return LocationSelectionModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return LocationSelectionModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return LocationSelectionModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the multi-page cache, leaving the base class caches untouched.
     */
    public void destroyBuzObjMultiCache() {
        mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);
    }


    /**
     * 楼宇多页列表缓存
     */
    public class BuildingMultiPageBuzObjCache extends MultiPageBuzObjDataSet<BuildingBean> {

        /**
         * Null until getBuzObjMultiPageCache sets it; a cache taken through
         * getBuildingMultiPageCache alone passes whatever value is current, possibly null, to its
         * first page request.
         */
        private BuildingServerInterface.GetBuildingMultiListArg mGetBuzObjMultiListArg;

        public BuildingMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(BuildingServerInterface.GetBuildingMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // As an inner, non-static class it reaches the owning model through
            // BuildingDataModel.this; the language is read when the requester is created, and the
            // page is always 1.
            Locale lLanguageMode = BuildingDataModel.this.getLanguageMode();
            return BuildingDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }

    }

    /**
     * The destroy methods swap in a new instance, so a reference obtained earlier keeps pointing
     * at the discarded cache; fetch it again through getBuildingMultiPageCache.
     */
    public BuildingMultiPageBuzObjCache mBuildingMultiPageCache = new BuildingMultiPageBuzObjCache(10);

    public BuildingMultiPageBuzObjCache getBuildingMultiPageCache() {
        return mBuildingMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode,
                                                                    int page,
                                                                    BuildingServerInterface.GetBuildingMultiListArg getBuildingMultiListArg) {
        return BuildingServerInterface.GetMultiBuildingList.getInstance(getBuildingMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<BuildingBean> getBuzObjMultiPageCache(BuildingServerInterface.GetBuildingMultiListArg getBuzObjMultiListArg) {
        // One cache serves every argument: the latest argument replaces the earlier one on the
        // same instance, and first page requests made after this use it.
        mBuildingMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mBuildingMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode,
                                                             BuildingServerInterface.GetBuildingListArg getBuildingListArg) {
        return BuildingServerInterface.GetBuildingList.newInstance(languageMode, getBuildingListArg);
    }

    @NonNull
    @Override
    protected List<BuildingBean> parseBuzObjListFromResult(String result) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BuildingBean objects rather than plain maps for each array entry.
        return new Gson()
                .fromJson(result, new TypeToken<ArrayList<BuildingBean>>() {
                }.getType());
    }

    /**
     * Builds a nested sample tree of 10 buildings, each with 10 floors of 10 units, 1,000 units in
     * all, without any server call.
     */
    private List<BuildingBean> CreateAreaListInstance() {
        ArrayList<BuildingBean> lBuildingBeen = new ArrayList<>();

        int lAreaNum = 10;
        for (int lI = 0; lI < lAreaNum; lI++) {

            ArrayList<FloorBean> lFloorBeen = new ArrayList<>();
            for (int lI1 = 0; lI1 < 10; lI1++) {

                ArrayList<UnitBean> lUnitBeen = new ArrayList<>();
                for (int lI2 = 0; lI2 < 10; lI2++) {
                    // This is string concatenation, not a sum: for lI=1, lI1=2, lI2=3 it gives
                    // "100" + "20" + "3" = "100203", and for 0, 0, 7 it gives "007". The name, tag
                    // and remark below each put fixed text before this id.
                    String lUnitId = "" + lI * 100 + lI1 * 10 + lI2;
                    String lName = "地点" + lUnitId;
                    String lNFCTag = "1233456" + lUnitId;
                    String lRemark = "这是巡楼点：" + lName;
                    UnitBean lPointBean = new UnitBean(
                            lUnitId, lName, lNFCTag, lRemark);
                    lUnitBeen.add(lPointBean);
                }

                // Concatenated the same way: lI=1, lI1=2 gives "10" + "2" = "102".
                String lFloorId = "" + lI * 10 + lI1;
                String lName = "范围" + lFloorId;
                FloorBean lRangeBean = new FloorBean(lFloorId, lName, lUnitBeen);
                lFloorBeen.add(lRangeBean);
            }

            String lBuildingId = "" + lI;
            String lName = "区域" + lBuildingId;
            BuildingBean lAreaBean = new BuildingBean(lBuildingId, lName, lFloorBeen);
            lBuildingBeen.add(lAreaBean);
        }

        return lBuildingBeen;
    }


    @Override
    protected BuildingBean createDefaultBuzObjObservable(BuildingServerInterface.GetBuildingDetail4EditingArg getBuzObjDetail4EditingArg) {
        // No server call here: editing starts from an empty BuildingBean made by its no-argument
        // constructor.
        return new BuildingBean();
    }

    @Override
    protected String serializationBuzObj(BuildingBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected BuildingBean parseSingleBuzObjFromResult(String result) {
        // Parses a single JSON object, unlike the array parsing used for lists.
        return new Gson().fromJson(result, BuildingBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode,
                                                               BuildingServerInterface.GetBuildingDetailArg getBuzObjDetailArg) {
        return BuildingServerInterface.GetBuildingDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode,
                                                            BuildingServerInterface.UploadBuildingArg uploadBuildingArg) {
        return BuildingServerInterface.UploadBuilding.newAdditionInstance(languageMode, uploadBuildingArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode,
                                                            BuildingServerInterface.DeleteBuildingArg deleteBuildingArg) {
        return BuildingServerInterface.DeleteBuilding.newInstance(languageMode, deleteBuildingArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode,
                                                            BuildingServerInterface.ModifyBuildingArg modifyBuildingArg) {
        // Modification reuses the UploadBuilding request through its modification factory rather
        // than a separate request type.
        return BuildingServerInterface.UploadBuilding.newModificationInstance(null, languageMode, modifyBuildingArg);
    }


    @NonNull
    public Observable<BuildingBean> getOtherBuildingObservable(String lBuildingId) {

        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = null;
        // Reads the response as a JSON array and keeps only element 0; an empty array makes get(0)
        // throw IndexOutOfBoundsException.
        Func1<String, BuildingBean> lStrResultParseFunc = new Func1<String, BuildingBean>() {
            @Override
            public BuildingBean call(String s) {

                ArrayList<BuildingBean> lBuildingList;
                lBuildingList = new Gson().fromJson(s,
                        new TypeToken<ArrayList<BuildingBean>>() {
                        }.getType());

                return lBuildingList.get(0);
            }
        };

        ModelSource<BuildingBean, HttpRequestable> lModelSource;
        lModelSource = new ModelSource<>(context,
                lServerOption,
                lRequestable,
                lStrResultParseFunc);

        // A null parse result counts as invalid data.
        return lModelSource.setIsDataValidFun(new Func1<BuildingBean, Boolean>() {
            @Override
            public Boolean call(BuildingBean patrolAreaBean) {
                return patrolAreaBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                .Observable();
    }

}
