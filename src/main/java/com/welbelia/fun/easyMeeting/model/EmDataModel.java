/*
 * Fetches, caches and parses meeting-room data by giving BaseBuzObjDataManager the request
 * builders and Gson parsers it calls for its list, detail, upload, delete and modify operations.
 * Context, server option and locale all come from the EmModule singleton, so each request uses
 * that module's settings at the moment it is built. Paged room lists go through an inner cache,
 * and getBuzObjMultiPageCache must store the list arg on it before its first page is requested.
 * The remaining public methods each wrap one requestable and one parse function in a ModelSource,
 * configure validation and error-code pre-handling on it, and return it as an rx Observable.
 */
package com.welbelia.fun.easyMeeting.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.model.bean.EmBookTimeListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmImageListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmMeetingRoomListBean;
import com.welbelia.fun.easyMeeting.model.bean.EmPositionModelBean;
import com.welbelia.fun.easyMeeting.model.bean.EmServiceBean;
import com.welbelia.fun.easyMeeting.model.bean.ResultTypeBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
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

public class EmDataModel extends BaseBuzObjDataManager<EmMeetingRoomListBean, ResultTypeBean,
        EmServerInterface.UploadEmArg, EmServerInterface.DeleteEmArg, EmServerInterface.GetMeetingRoomDetailsArg,
        EmServerInterface.GetEmDetail4EditingArg, EmServerInterface.GetEmListArg, EmServerInterface.GetMeetingRoomListArg,
        EmServerInterface.ModifyEmArg>
{
    private static final String TAG = EmDataModel.class.getSimpleName();

    /**
     * Paged cache of meeting rooms. It is an inner (non-static) class because
     * createFirstPageRequester reaches the enclosing model's getLanguageMode and
     * createGetBuzObjMultiListRequestable through EmDataModel.this.
     */
    public class EmMultiPageBuzObjCache extends MultiPageBuzObjDataSet<EmMeetingRoomListBean>
    {
        /**
         * Filter used for the first-page request. It is null until setGetBuzObjMultiListArg runs,
         * and each call replaces it rather than merging with it.
         */
        private EmServerInterface.GetMeetingRoomListArg mGetBuzObjMultiListArg;

        public EmMultiPageBuzObjCache(int pageSize)
        {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(EmServerInterface.GetMeetingRoomListArg getBuzObjMultiListArg)
        {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        /**
         * Always asks for page 1 with whatever list arg was stored last. A new filter must
         * therefore be set before this runs, or the previous filter is sent again.
         */
        @Override
        protected com.welbelia.utils.serverrequest.MutiPageRequester createFirstPageRequester()
        {
            Locale lLanguageMode = EmDataModel.this.getLanguageMode();
            return EmDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }

    /**
     * Page size 10. Both destroyAllCache and destroyBuzObjMultiCache swap in a new instance of the
     * same size, so any code still holding the old reference keeps the old contents while this
     * model moves on to the new cache.
     */
    public EmMultiPageBuzObjCache mEmMultiPageCache = new EmMultiPageBuzObjCache(10);

    /**
     * Clears the base-class caches first and then replaces the paged room cache. The new cache has
     * no list arg until getBuzObjMultiPageCache is called again.
     */
    @Override
    public void destroyAllCache()
    {
        super.destroyAllCache();
        mEmMultiPageCache = new EmMultiPageBuzObjCache(10);
    }

    /**
     * This method, getServerOption and getLanguageMode all read from EmModule.getInstance() on
     * every call, so nothing is captured when the model is constructed.
     */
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
     * Resets only the paged room cache and leaves the base-class caches alone, unlike
     * destroyAllCache.
     */
    public void destroyBuzObjMultiCache()
    {
        mEmMultiPageCache = new EmMultiPageBuzObjCache(10);
    }

    public EmMultiPageBuzObjCache getEmMultiPageCache()
    {
        return mEmMultiPageCache;
    }

    /**
     * The inner cache calls this with page 1. The request is built from the list arg alone via
     * GetMeetingRoomList.getInstance.
     */
    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, EmServerInterface.GetMeetingRoomListArg getEmMultiListArg)
    {
        return EmServerInterface.GetMeetingRoomList.getInstance(getEmMultiListArg);
    }

    /**
     * Stores the caller's filter on the shared cache before returning it, so the next first-page
     * request uses this filter. Every arg gets the same cache object, so two different filters
     * cannot be cached side by side: the later call wins.
     */
    @Override
    protected MultiPageBuzObjDataSet<EmMeetingRoomListBean> getBuzObjMultiPageCache(EmServerInterface.GetMeetingRoomListArg getBuzObjMultiListArg) {
        mEmMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mEmMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, EmServerInterface.GetEmListArg getEmListArg)
    {
        return EmServerInterface.GetEmList.newInstance(languageMode, getEmListArg);
    }

    /**
     * Parses a JSON array of rooms. The anonymous TypeToken subclass keeps the element type, so
     * Gson builds EmMeetingRoomListBean objects instead of generic maps.
     */
    @NonNull
    @Override
    protected List<EmMeetingRoomListBean> parseBuzObjListFromResult(String result)
    {
        return new Gson().fromJson(result, new TypeToken<ArrayList<EmMeetingRoomListBean>>() {}.getType());
    }

    /**
     * Ignores the editing arg and returns a blank room bean as the default object.
     */
    @Override
    protected EmMeetingRoomListBean createDefaultBuzObjObservable(EmServerInterface.GetEmDetail4EditingArg getBuzObjDetail4EditingArg)
    {
        return new EmMeetingRoomListBean();
    }

    /**
     * Uses plain Gson field naming, as parseSingleBuzObjFromResult does, so a bean written here
     * parses back into the same fields.
     */
    @Override
    protected String serializationBuzObj(EmMeetingRoomListBean buzObj)
    {
        return new Gson().toJson(buzObj);
    }

    /**
     * Expects one JSON object, not an array. An array reply fails in Gson rather than yielding the
     * first element.
     */
    @Override
    protected EmMeetingRoomListBean parseSingleBuzObjFromResult(String result)
    {
        return new Gson().fromJson(result, EmMeetingRoomListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, EmServerInterface.GetMeetingRoomDetailsArg getBuzObjDetailArg)
    {
        return EmServerInterface.GetMeetingRoomDetails.getInstance(getBuzObjDetailArg);
    }

    @Override
    protected @NonNull ResultTypeBean parseResultTypeFromResult(String result)
    {
        return new Gson().fromJson(result, ResultTypeBean.class);
    }

    /**
     * Addition and modification both go through UploadEm and differ only in the factory used.
     * Additions use newAdditionInstance, while createModifyBuzObjRequestable uses
     * newModificationInstance with null as its first argument.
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

    /**
     * Sends GetImageList and parses the reply as a JSON array of image beans. Gson yields null for
     * an empty body, which the validity check below rejects, while an empty array "[]" passes as
     * an empty list.
     */
    @NonNull
    public Observable<ArrayList<EmImageListBean>> getImageListObservable(EmServerInterface.GetImageListArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.GetImageList.getInstance(arg);
        Func1<String, ArrayList<EmImageListBean>> lStrResultParseFunc = new Func1<String, ArrayList<EmImageListBean>>() {
            @Override
            public ArrayList<EmImageListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<EmImageListBean>>() {
                }.getType());
            }
        };
        // ModelSource pairs the request with its parser. The setters chained after it must run
        // before Observable() so that the returned stream uses them.
        ModelSource<ArrayList<EmImageListBean>, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        // Any non-null list counts as valid data. Server error codes first go through the shared
        // pre-handler, and the mode is MODE_N, as in every other list fetch in this class.
        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<EmImageListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<EmImageListBean> sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<EmMeetingRoomListBean> getOtherEmObservable(String lEmId)
    {
        Context lContext = getContext();
        ServerOption lServerOption = getServerOption();

        // The ModelSource below is given a null requestable, and lEmId is not read anywhere in the
        // method.
        HttpRequestable lRequestable = null;
        Func1<String, EmMeetingRoomListBean> lStrResultParseFunc = new Func1<String, EmMeetingRoomListBean>() {
            @Override
            public EmMeetingRoomListBean call(String s) {
                // The reply is parsed as an array, and only its first element is kept.
                ArrayList<EmMeetingRoomListBean> lEmMeetingRoomListBeen = new Gson().fromJson(s, new TypeToken<ArrayList<EmMeetingRoomListBean>>() {
                }.getType());
                // An empty array makes get(0) throw IndexOutOfBoundsException inside the parse
                // function. A body that Gson reads as null throws NullPointerException here before
                // the validity check can run.
                return lEmMeetingRoomListBeen.get(0);
            }
        };
        ModelSource<EmMeetingRoomListBean, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        // MODE_MND is used here; every other ModelSource in this class uses MODE_N.
        return lModelSource
                .setIsDataValidFun(new Func1<EmMeetingRoomListBean, Boolean>() {
                    @Override
                    public Boolean call(EmMeetingRoomListBean EmMeetingRoomListBean) {
                        return EmMeetingRoomListBean != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * Uses the same pipeline as getImageListObservable, with GetMRBookingTime as the request and
     * EmBookTimeListBean as the element type. A null parse is rejected and an empty array is
     * accepted.
     */
    @NonNull
    public Observable<ArrayList<EmBookTimeListBean>> getAvailableTimeObservable(EmServerInterface.GetMRBookingTimeArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.GetMRBookingTime.getInstance(arg);
        Func1<String, ArrayList<EmBookTimeListBean>> lStrResultParseFunc = new Func1<String, ArrayList<EmBookTimeListBean>>() {
            @Override
            public ArrayList<EmBookTimeListBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<EmBookTimeListBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<EmBookTimeListBean>, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<EmBookTimeListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<EmBookTimeListBean> sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Uses the same pipeline as getImageListObservable, with GetMRAddedService as the request and
     * EmServiceBean as the element type.
     */
    @NonNull
    public Observable<ArrayList<EmServiceBean>> getEmServiceObservable(EmServerInterface.GetMRAddedServiceArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.GetMRAddedService.getInstance(arg);
        Func1<String, ArrayList<EmServiceBean>> lStrResultParseFunc = new Func1<String, ArrayList<EmServiceBean>>() {
            @Override
            public ArrayList<EmServiceBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<EmServiceBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<EmServiceBean>, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<EmServiceBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<EmServiceBean> sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Uses the same pipeline as getImageListObservable, with GetPositionModel as the request and
     * EmPositionModelBean as the element type.
     */
    @NonNull
    public Observable<ArrayList<EmPositionModelBean>> getEmPositionModelObservable(EmServerInterface.GetPositionModelArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.GetPositionModel.getInstance(arg);
        Func1<String, ArrayList<EmPositionModelBean>> lStrResultParseFunc = new Func1<String, ArrayList<EmPositionModelBean>>() {
            @Override
            public ArrayList<EmPositionModelBean> call(String s) {
                return new Gson().fromJson(s, new TypeToken<ArrayList<EmPositionModelBean>>() {
                }.getType());
            }
        };
        ModelSource<ArrayList<EmPositionModelBean>, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<EmPositionModelBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<EmPositionModelBean> sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Parses one JSON object, not an array. A TypeToken over a non-generic class gives Gson the
     * same target as passing SubmitApplyFormSuccBean.class.
     */
    @NonNull
    public Observable<SubmitApplyFormSuccBean> checkOrderStatusObservable(EmServerInterface.ValidOrdersInfoArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.ValidOrdersInfo.getInstance(arg);
        Func1<String, SubmitApplyFormSuccBean> lStrResultParseFunc = new Func1<String, SubmitApplyFormSuccBean>() {
            @Override
            public SubmitApplyFormSuccBean call(String s) {
                return new Gson().fromJson(s, new TypeToken<SubmitApplyFormSuccBean>() {
                }.getType());
            }
        };
        ModelSource<SubmitApplyFormSuccBean, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<SubmitApplyFormSuccBean, Boolean>() {
                    @Override
                    public Boolean call(SubmitApplyFormSuccBean sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }

    /**
     * Returns the raw response body unparsed. With the identity parse function, only a null body
     * fails validation, so an empty string still reaches subscribers.
     */
    @NonNull
    public Observable<String> orderStatusChangeObservable(EmServerInterface.OrdersStatusChangeArg arg)
    {
        Context lContext = EmModule.getInstance().getContext();
        ServerOption lServerOption = getServerOption();

        HttpRequestable lRequestable = EmServerInterface.OrdersStatusChange.getInstance(arg);
        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };
        ModelSource<String, HttpRequestable> lModelSource =
                new ModelSource<>(lContext, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String sampleBeen) {
                        return sampleBeen != null;
                    }
                }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N).Observable();
    }
}
