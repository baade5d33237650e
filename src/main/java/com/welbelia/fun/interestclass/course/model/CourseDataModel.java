/*
 * Adapts the generic BaseBuzObjDataManager to courses by supplying, for list, paged list, detail,
 * upload, delete and edit, a request object from CourseServerInterface and a Gson parser that
 * turns the response string into CourseBean or ResultBean. Context, server option and locale are
 * pulled from CourseModule.getInstance() whenever the base class asks for them. Paged listing goes
 * through one shared CourseMultiPageBuzObjCache: getBuzObjMultiPageCache stores the query argument
 * on it, and its createFirstPageRequester later reads that argument to build the first-page
 * request. Two extra methods build standalone ModelSource observables, one fetching a single
 * course and one editing a course.
 */
package com.welbelia.fun.interestclass.course.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.interestclass.course.CourseModule;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.DeleteCourse;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.DeleteCourseArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.EditCourse;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.EditCourseArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseDetail;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseDetail4EditingArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseDetailArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseList;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseListArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetCourseMultiListArg;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.GetMultiCourseList;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.UploadCourse;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface.UploadCourseArg;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.model.bean.ResultBean;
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

public class CourseDataModel extends BaseBuzObjDataManager<CourseBean, ResultBean, UploadCourseArg, DeleteCourseArg, GetCourseDetailArg, GetCourseDetail4EditingArg, GetCourseListArg, GetCourseMultiListArg, EditCourseArg> {
    private final static String TAG = CourseDataModel.class.getSimpleName();

    /**
     * Page size 10. The field is public and is replaced, not cleared, by destroyAllCache and
     * destroyBuzObjMultiCache, so any reference taken earlier through getCourseMultiPageCache
     * keeps pointing at the discarded instance.
     */
    public CourseMultiPageBuzObjCache mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);

    //[region->] * BuzObjDataManager中
    @Override
    public void destroyAllCache() {
        // super handles whatever the base class holds; the paged course cache lives only in this
        // subclass, so it is reset here too, otherwise it would survive a full wipe.
        super.destroyAllCache();
        //region Multi*Cache
        mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);
        //endregion
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Read through CourseModule.getInstance() on every call instead of being stored here; the
        // server option and locale below work the same way.
        return CourseModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return CourseModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return CourseModule.getInstance().getLanguageMode();
    }

    //endregion

    //region MultiPageBuzObjCache
    public void destroyBuzObjMultiCache() {
        // Same replacement as in destroyAllCache but without calling super, so only the paged
        // course list is dropped.
        mCourseMultiPageCache = new CourseMultiPageBuzObjCache(10);
    }


    //region * BuzObjDataManager*中
    public CourseMultiPageBuzObjCache getCourseMultiPageCache() {
        return mCourseMultiPageCache;
    }

    /**
     * Non-static inner class, so it can reach the enclosing manager's getLanguageMode and
     * createGetBuzObjMultiListRequestable through CourseDataModel.this.
     */
    public class CourseMultiPageBuzObjCache extends MultiPageBuzObjDataSet<CourseBean> {
        /**
         * Query argument for the paged list; set by getBuzObjMultiPageCache before the first page
         * is requested, and null until then.
         */
        private GetCourseMultiListArg mGetBuzObjMultiListArg;

        public CourseMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(GetCourseMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = CourseDataModel.this.getLanguageMode();
            // Always requests page index 1 with the argument stored at this moment, so
            // setGetBuzObjMultiListArg must already have been called with the intended query.
            return CourseDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    //endregion

    //endregion

    //region * BuzObjDataManager中
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale iLanguageMode, int PageIndex, GetCourseMultiListArg iGetCourseMultiListArg) {
        return GetMultiCourseList.getInstance(iGetCourseMultiListArg, iLanguageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<CourseBean> getBuzObjMultiPageCache(GetCourseMultiListArg getBuzObjMultiListArg) {
        // With a single shared cache, each call overwrites the argument from the previous call, so
        // two different queries cannot be paged side by side.
        mCourseMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mCourseMultiPageCache;
    }
    //endregion

    //region GetBuzObjListObservable



    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale iLanguageMode, GetCourseListArg iGetCourseListArg) {
        return GetCourseList.newInstance(iLanguageMode, iGetCourseListArg);
    }

    @NonNull
    @Override
    protected List<CourseBean> parseBuzObjListFromResult(String result) {
        // The TypeToken keeps the generic element type so Gson builds CourseBean objects rather
        // than generic maps; a JSON "[]" yields an empty list.
        return new Gson().fromJson(result, new TypeToken<ArrayList<CourseBean>>() {}.getType());
    }
    //endregion


    //region GetBuzObjDetail4EditingObservable


    @Override
    protected CourseBean createDefaultBuzObjObservable(final GetCourseDetail4EditingArg getBuzObjDetail4EditingArg) {
        // Returns a blank CourseBean; the argument is not read, so every caller gets the same
        // default field values.
        return new CourseBean();
    }

    @Override
    protected String serializationBuzObj(CourseBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale iLanguageMode, GetCourseDetailArg iGetBuzObjDetailArg) {
        return GetCourseDetail.newInstance(iLanguageMode, iGetBuzObjDetailArg);
    }

    @Override
    protected CourseBean parseSingleBuzObjFromResult(String result) {

        return new Gson().fromJson(result,CourseBean.class);
    }
    //endregion


    //region UploadBuzObjObservable
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale iLanguageMode, UploadCourseArg uploadCourseArg) {
        return UploadCourse.newAdditionInstance(iLanguageMode, uploadCourseArg);
    }

    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }
    //endregion


    //region DeleteBuzObjObservable
    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale iLanguageMode, DeleteCourseArg deleteCourseArg) {
        return DeleteCourse.newInstance(iLanguageMode, deleteCourseArg);
    }
    //endregion

    //region Modify BuzObjObservable
    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale iLanguageMode, EditCourseArg modifyCourseArg) {
        // Unlike the other request factories, the locale is not passed on; EditCourse receives
        // only the edit argument.
        return new EditCourse(modifyCourseArg);
    }



    //end region

    @NonNull
    public Observable<CourseBean> getOtherCourseObservable(String lCourseId) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, CourseBean> lStrResultParseFunc = new Func1<String, CourseBean>() {
            @Override
            public CourseBean call(String result) {

                // the server answers with a list; only its first entry is used
                ArrayList<CourseBean> lCourseBeans = new Gson().fromJson(result, new TypeToken<ArrayList<CourseBean>>() {}.getType());
                // An empty JSON array makes get(0) throw IndexOutOfBoundsException instead of
                // returning null, so the null check in the validity function below does not cover
                // that case.
                return lCourseBeans.get(0);
            }
        };
        final ModelSource<CourseBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                //region SetDataValidFun：判断数据正确性
                .setIsDataValidFun(new Func1<CourseBean, Boolean>() {
                    @Override
                    public Boolean call(CourseBean courseBean) {
                        // Only null is rejected; a course whose fields are empty still counts as
                        // valid.
                        return (courseBean != null);

                    }
                })
                //endregion

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())

                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }

    @NonNull
    public Observable<ResultBean> EditCourseObservable(EditCourseArg courseArg) {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        // Builds the same EditCourse request as createModifyBuzObjRequestable but wraps it in its
        // own ModelSource outside the base-class flow, handing the server's ResultBean straight to
        // the subscriber.
        HttpRequestable lRequestable = new EditCourse(courseArg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String result) {

                // Parsed as a single object, unlike getOtherCourseObservable, which expects an
                // array.
                return new Gson().fromJson(result,ResultBean.class);
            }
        };
        final ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // Configured like getOtherCourseObservable except for the mode constant, MODE_N here
        // versus MODE_MND there.
        return lModelSource
                //region SetDataValidFun：判断数据正确性
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean resultBean) {
                        return (resultBean != null);

                    }
                })
                //endregion

                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())

                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N).Observable();
    }
}
