/*
 * Supplies the data layer for course-registration other-info records. It plugs Gson parsing and
 * serialization and the request builders from CourseRegisterOtherInfoServerInterface into
 * BaseBuzObjDataManager, which calls these overrides for list, paged list, detail, upload, delete
 * and edit requests. Context, server option and locale are read from the
 * CourseRegisterOtherInfoModule singleton on every call. A single paged cache with page size 10
 * sits in a public field and is replaced rather than cleared; getBuzObjMultiPageCache stores the
 * latest query argument on it so its first-page requester uses that argument. Two extra public
 * methods build ModelSource observables directly, one for a single record and one for an edit.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.courseregisterotherinfo.CourseRegisterOtherInfoModule;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.ResultBean;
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
 * Description:课程报名等其他信息预约 数据模型
 * <BR>
 */
public class CourseRegisterOtherInfoDataModel extends BaseBuzObjDataManager<
        CourseRegisterOtherInfoBean,
        ResultBean,
        CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg,
        CourseRegisterOtherInfoServerInterface.DeleteCourseRegisterOtherInfoArg,
        CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg,
        CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetail4EditingArg,
        CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoListArg,
        CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg,
        CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg> {

    private static final String TAG = CourseRegisterOtherInfoDataModel.class.getSimpleName();

    /**
     * Paged result set whose first request is built from the argument stored by
     * setGetBuzObjMultiListArg, so the query used is whichever argument was set last before the
     * first page is requested.
     */
    public class CourseRegisterOtherInfoMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CourseRegisterOtherInfoBean> {

        private CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg mGetBuzObjMultiListArg;

        public CourseRegisterOtherInfoMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = getLanguageMode();
            // Page number 1 is passed in, but createGetBuzObjMultiListRequestable below does not
            // forward pageNum; only the argument and the locale reach
            // GetMultiCourseRegisterOtherInfoList.
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    public CourseRegisterOtherInfoDataModel() {
        // Page size 10 is the same value used when the cache is recreated in destroyAllCache and
        // destroyBuzObjMultiCache.
        mCourseRegisterOtherInfoMultiPageCache = new CourseRegisterOtherInfoMultiPageBuzObjCache(10);
    }

    /**
     * Public and reassigned by both destroy methods, so a caller holding an earlier reference
     * keeps the old set with its loaded pages.
     */
    public CourseRegisterOtherInfoMultiPageBuzObjCache mCourseRegisterOtherInfoMultiPageCache;


    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Replacing the object drops every loaded page together with the stored query argument;
        // the next getBuzObjMultiPageCache call sets the argument again.
        mCourseRegisterOtherInfoMultiPageCache = new CourseRegisterOtherInfoMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        return CourseRegisterOtherInfoModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return CourseRegisterOtherInfoModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return CourseRegisterOtherInfoModule.getInstance().getLanguageMode();
    }

    public void destroyBuzObjMultiCache() {
        // Resets only the paged cache and leaves whatever the base class caches, unlike
        // destroyAllCache, which also calls super.
        mCourseRegisterOtherInfoMultiPageCache = new CourseRegisterOtherInfoMultiPageBuzObjCache(10);
    }

    public CourseRegisterOtherInfoMultiPageBuzObjCache getCourseRegisterOtherInfoMultiPageCache() {
        return mCourseRegisterOtherInfoMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int pageNum,
                                                                    CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg getCourseRegisterOtherInfoMultiListArg) {
        return CourseRegisterOtherInfoServerInterface.GetMultiCourseRegisterOtherInfoList.getInstance(
                getCourseRegisterOtherInfoMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<CourseRegisterOtherInfoBean> getBuzObjMultiPageCache(CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoMultiListArg getBuzObjMultiListArg) {
        // Overwrites the argument on the one shared cache on each call, so different queries share
        // this cache and the argument from the latest call is what its next first-page requester
        // uses.
        mCourseRegisterOtherInfoMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mCourseRegisterOtherInfoMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoListArg getCourseRegisterOtherInfoListArg) {
        return CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoList.newInstance(languageMode,
                getCourseRegisterOtherInfoListArg);
    }

    @NonNull
    @Override
    protected List<CourseRegisterOtherInfoBean> parseBuzObjListFromResult(String resultContent) {
        // The anonymous TypeToken keeps the ArrayList element type at runtime, so Gson builds
        // CourseRegisterOtherInfoBean objects instead of generic maps; a JSON array of two objects
        // yields a two-element list.
        return new Gson().fromJson(resultContent, new TypeToken<ArrayList<CourseRegisterOtherInfoBean>>() {
        }.getType());
    }

    @Override
    protected CourseRegisterOtherInfoBean createDefaultBuzObjObservable(CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a bean with default field values without any server call; the argument is not
        // read, so every new record starts from the same empty bean.
        return new CourseRegisterOtherInfoBean();
    }

    @Override
    protected String serializationBuzObj(CourseRegisterOtherInfoBean courseregisterotherinfoBean) {
        return new Gson().toJson(courseregisterotherinfoBean);
    }

    @Override
    protected CourseRegisterOtherInfoBean parseSingleBuzObjFromResult(String resultContent) {
        return new Gson().fromJson(resultContent, CourseRegisterOtherInfoBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetailArg getBuzObjDetailArg) {
        return CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String resultContent) {
        return new Gson().fromJson(resultContent, ResultBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfoArg editCourseRegisterOtherInfo) {
        // Upload requests are always built through newAdditionInstance.
        return CourseRegisterOtherInfoServerInterface.UploadCourseRegisterOtherInfo.newAdditionInstance(languageMode, editCourseRegisterOtherInfo);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, CourseRegisterOtherInfoServerInterface.DeleteCourseRegisterOtherInfoArg deleteCourseRegisterOtherInfoArg) {
        return CourseRegisterOtherInfoServerInterface.DeleteCourseRegisterOtherInfo.newInstance(languageMode, deleteCourseRegisterOtherInfoArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg modifyCourseRegisterOtherInfoArg) {
        // Unlike the other factories, the edit request is constructed directly, and the locale
        // parameter is not passed to it.
        return new CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfo(modifyCourseRegisterOtherInfoArg);
    }

    @NonNull
    public Observable<CourseRegisterOtherInfoBean> getOtherCourseRegisterOtherInfoObservable(final String lCourseRegisterOtherInfoId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, CourseRegisterOtherInfoBean> lStrResultParseFunc = new Func1<String, CourseRegisterOtherInfoBean>() {
            @Override
            public CourseRegisterOtherInfoBean call(String strResult) {
                ArrayList<CourseRegisterOtherInfoBean> lCourseRegisterOtherInfoBeanList = new Gson().fromJson(strResult,
                        new TypeToken<ArrayList<CourseRegisterOtherInfoBean>>() {
                        }.getType());
                // Takes only the first element of the returned JSON array, so any further elements
                // are dropped; an empty array makes get(0) throw IndexOutOfBoundsException.
                return lCourseRegisterOtherInfoBeanList.get(0);
            }
        };
        ModelSource<CourseRegisterOtherInfoBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // Errors are pre-handled by the shared ServerResultErrorCodePreHandler, both log flags are
        // switched on, and MODE_MND is chosen, whereas the edit call below uses MODE_N.
        return lModelSource
                .setIsDataValidFun(new Func1<CourseRegisterOtherInfoBean, Boolean>() {
                    @Override
                    public Boolean call(CourseRegisterOtherInfoBean courseregisterotherinfoBean) {
                        // Only null counts as invalid, so a bean whose fields are all empty still
                        // passes.
                        return courseregisterotherinfoBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditCourseRegisterOtherInfoObservable(CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfoArg otherCourseRegisterOtherInfoArg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Builds the same edit request that createModifyBuzObjRequestable returns, but runs it
        // through its own ModelSource outside the base manager and hands the parsed ResultBean
        // straight to the subscriber.
        HttpRequestable lRequestable = new CourseRegisterOtherInfoServerInterface.EditCourseRegisterOtherInfo(otherCourseRegisterOtherInfoArg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String strResult) {
                return new Gson().fromJson(strResult, ResultBean.class);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // Accepts any non-null ResultBean; whether the edit succeeded is left to the bean's
        // contents and to the error-code pre-handler.
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean courseregisterotherinfoBean) {
                return courseregisterotherinfoBean != null;
            }
        })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N).Observable();
    }

}
