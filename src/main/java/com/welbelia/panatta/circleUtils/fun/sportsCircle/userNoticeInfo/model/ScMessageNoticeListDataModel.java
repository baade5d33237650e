/*
 * Supplies the notice data layer that a generic base manager drives. The base class calls the
 * overridden hooks here to get the context, server option and locale from the CircleUtilsModule
 * singleton, to build HTTP requests for list, paged list, detail, add, delete and modify, and to
 * turn JSON replies into beans with Gson. Paged results live in an inner cache whose first-page
 * requester rebuilds its request from an argument stored on the cache, so that argument must be
 * set before the first page is fetched. Extra methods return Rx observables that each wrap one
 * request in a ModelSource with the shared error-code pre-handler.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.panatta.circleUtils.fun.CircleUtilsModule;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.NoticeInfoBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.UserNoticeInfoListBean;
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

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Func1;

public class ScMessageNoticeListDataModel extends BaseBuzObjDataManager<UserNoticeInfoListBean, ResultTypeBean,
        ScMessageNoticeServerInterface.UploadScMessageNoticeArg, ScMessageNoticeServerInterface.DeleteScMessageNoticeArg,
        ScMessageNoticeServerInterface.GetScMessageNoticeDetailArg, ScMessageNoticeServerInterface.GetScMessageNoticeDetail4EditingArg,
        ScMessageNoticeServerInterface.GetScMessageNoticeListArg, ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg,
        ScMessageNoticeServerInterface.ModifyScMessageNoticeArg> {
    private static final String TAG = ScMessageNoticeListDataModel.class.getSimpleName();

    /**
     * Public and replaced wholesale on every reset, so a reference taken before a reset keeps
     * pointing at the discarded instance.
     */
    public ScMessageNoticeMultiPageBuzObjCache mScMessageNoticeMultiPageCache;

    public ScMessageNoticeListDataModel() {
        super();
        // Ten entries per page; each place that recreates the cache uses the same size.
        mScMessageNoticeMultiPageCache = new ScMessageNoticeMultiPageBuzObjCache(10);
    }

    @Override
    public void destroyAllCache() {
        super.destroyAllCache();
        // Base-class caches are cleared first, then the paged cache is replaced rather than
        // emptied. This also resets its stored list argument to null and its timestamp to the
        // moment of the reset.
        mScMessageNoticeMultiPageCache = new ScMessageNoticeMultiPageBuzObjCache(10);
    }

    @NonNull
    @Override
    protected Context getContext() {
        // Context, server option and locale all come from the same module singleton, so every
        // request built here shares one configuration.
        return CircleUtilsModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() {
        return CircleUtilsModule.getInstance().getBgServerOption();
    }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return CircleUtilsModule.getInstance().getLanguageMode();
    }

    /**
     * Resets only the paged cache and leaves the base-class caches alone, unlike destroyAllCache.
     */
    public void destroyBuzObjMultiCache() {
        mScMessageNoticeMultiPageCache = new ScMessageNoticeMultiPageBuzObjCache(10);
    }

    public ScMessageNoticeMultiPageBuzObjCache getScMessageNoticeMultiPageCache() {
        return mScMessageNoticeMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLanguageMode, int pRequestPage, ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg getScMessageNoticeMultiListArg) {
        // The page number is not forwarded here; the requester is built from the list argument and
        // the locale alone.
        return ScMessageNoticeServerInterface.GetNSUserNoticeInfoList.getInstance(getScMessageNoticeMultiListArg, pLanguageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<UserNoticeInfoListBean> getBuzObjMultiPageCache(ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg getBuzObjMultiListArg) {
        // The argument is stored on the cache before the cache is returned, because
        // createFirstPageRequester reads it back later. Each call overwrites the previous
        // argument, so the most recent query wins.
        this.mScMessageNoticeMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return this.mScMessageNoticeMultiPageCache;
    }

    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale pLanguageMode, ScMessageNoticeServerInterface.GetScMessageNoticeListArg getScMessageNoticeListArg) {
        return ScMessageNoticeServerInterface.GetScMessageNoticeList.newInstance(pLanguageMode, getScMessageNoticeListArg);
    }

    @NonNull
    @Override
    protected List<UserNoticeInfoListBean> parseBuzObjListFromResult(String pResult) {
        // The anonymous TypeToken keeps the generic element type, so Gson builds
        // UserNoticeInfoListBean objects rather than maps. For example, a JSON array of two
        // objects yields a list of two beans.
        return new Gson().fromJson(pResult, new TypeToken<ArrayList<UserNoticeInfoListBean>>() {
        }.getType());
    }

    @Override
    protected UserNoticeInfoListBean createDefaultBuzObjObservable(ScMessageNoticeServerInterface.GetScMessageNoticeDetail4EditingArg pGetBuzObjDetail4EditingArg) {
        // The editing argument is ignored; editing a new notice always starts from an empty bean.
        return new UserNoticeInfoListBean();
    }

    @Override
    protected String serializationBuzObj(UserNoticeInfoListBean pBuzObj) {
        Gson lGson = new Gson();
        // A new Gson is created per call, so serialization shares no state between calls.
        return lGson.toJson(pBuzObj);
    }

    @Override
    protected UserNoticeInfoListBean parseSingleBuzObjFromResult(String pResult) {
        return new Gson().fromJson(pResult, UserNoticeInfoListBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale pLanguageMode, ScMessageNoticeServerInterface.GetScMessageNoticeDetailArg pGetBuzObjDetailArg) {
        return ScMessageNoticeServerInterface.GetScMessageNoticeDetail.newInstance(pLanguageMode, pGetBuzObjDetailArg);
    }

    @NonNull
    @Override
    protected ResultTypeBean parseResultTypeFromResult(String pResult) {
        return new Gson().fromJson(pResult, ResultTypeBean.class);
    }

    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale pLanguageMode, ScMessageNoticeServerInterface.UploadScMessageNoticeArg pUploadScMessageNoticeArg) {
        return ScMessageNoticeServerInterface.UploadScMessageNotice.newAdditionInstance(pLanguageMode, pUploadScMessageNoticeArg);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale pLanguageMode, ScMessageNoticeServerInterface.DeleteScMessageNoticeArg deleteScMessageNoticeArg) {
        return ScMessageNoticeServerInterface.DeleteScMessageNotice.newInstance(pLanguageMode, deleteScMessageNoticeArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale pLanguageMode, ScMessageNoticeServerInterface.ModifyScMessageNoticeArg modifyScMessageNoticeArg) {
        // Modification reuses the upload request with its modification factory, which takes the
        // user from the argument; the addition factory above receives no user.
        return ScMessageNoticeServerInterface.UploadScMessageNotice.newModificationInstance(modifyScMessageNoticeArg.getUser(), pLanguageMode, modifyScMessageNoticeArg);
    }

    /**
     * Declared as a non-static inner class so that it can reach the outer model's locale and
     * request factory when it rebuilds the first page.
     */
    public class ScMessageNoticeMultiPageBuzObjCache extends MultiPageBuzObjDataSet<UserNoticeInfoListBean> {

        private ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg mGetBuzObjMultiListArg;

        /**
         * Holds a timestamp string that defaults to the cache's construction time, formatted by
         * Joda-Time's ISO-8601 DateTime.toString with offset. It is replaced only through the
         * setter.
         */
        private String mPreNoticeInfoCurrentTime;

        public ScMessageNoticeMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
            mPreNoticeInfoCurrentTime = new DateTime().toString();
        }

        public String getPreNoticeInfoCurrentTime() {
            return mPreNoticeInfoCurrentTime;
        }

        public void setPreNoticeInfoCurrentTime(String preNoticeInfoCurrentTime) {
            this.mPreNoticeInfoCurrentTime = preNoticeInfoCurrentTime;
        }

        public void setGetBuzObjMultiListArg(ScMessageNoticeServerInterface.GetNSUserNoticeInfoListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            Locale lLanguageMode = ScMessageNoticeListDataModel.this.getLanguageMode();
            // Always requests page 1. The locale is read again on each call, so a language change
            // applies to the next first-page load. The stored argument is null until
            // setGetBuzObjMultiListArg has run.
            return ScMessageNoticeListDataModel.this.createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }

    }

    @NonNull
    public Observable<String> doUserNoticeInfoReadedObservable(String userToken, long userNoticeInfoId) {
        // Context and server option are read from the module directly rather than through the
        // overridden getters, but both paths return the same values.
        Context context = CircleUtilsModule.getInstance().getContext();
        ServerOption lServerOption = CircleUtilsModule.getInstance().getBgServerOption();

        // The request is keyed only by the caller's token and the notice id; nothing in the local
        // cache is updated here.
        HttpRequestable lRequestable = ScMessageNoticeServerInterface.DoReadUserNoticeInfo.getInstance(userToken, userNoticeInfoId);

        // Identity parse: the raw server reply is emitted unchanged as the observable's value.
        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };

        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // Server error codes pass through the shared pre-handler before the string result is
        // emitted. MODE_N is used here, while the bean-returning methods below use MODE_MND.
        return lModelSource.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<String> emptyNSUserNoticeListObservable(String userToken) {
        Context context = CircleUtilsModule.getInstance().getContext();
        ServerOption lServerOption = CircleUtilsModule.getInstance().getBgServerOption();

        // Clearing is keyed by the token alone, and the paged cache in this model is left
        // untouched.
        HttpRequestable lRequestable = ScMessageNoticeServerInterface.EmptyNSUserNoticeList.getInstance(userToken);

        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {
                return s;
            }
        };

        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_N).Observable();
    }

    @NonNull
    public Observable<NoticeInfoBean> getUserNSNoticeInfoObservable(UserInterface userLoginBean, String preNeighborCurrentTime, String preDealCurrentTime, String preActivityCurrentTime, String preNoticeInfoCurrentTime) {
        Context context = CircleUtilsModule.getInstance().getContext();
        ServerOption lServerOption = CircleUtilsModule.getInstance().getBgServerOption();

        // A fixed estate id of "0" is sent on every call instead of a value taken from the user.
        String lEstateId = "0";

        // The four "pre…CurrentTime" strings come straight from the caller and are passed to the
        // request factory in this order; none is read from the paged cache here.
        HttpRequestable lRequestable = ScMessageNoticeServerInterface.GetUserNSNoticeInfo.getInstace(userLoginBean, preNeighborCurrentTime, preDealCurrentTime, preActivityCurrentTime, preNoticeInfoCurrentTime, lEstateId);


        Func1<String, NoticeInfoBean> lStrResultParseFunc = new Func1<String, NoticeInfoBean>() {
            @Override
            public NoticeInfoBean call(String s) {
                // The whole reply is parsed as one NoticeInfoBean object, not as a list.
                return (NoticeInfoBean) new Gson().fromJson(s, new TypeToken<NoticeInfoBean>() {
                }.getType());
            }
        };

        ModelSource<NoticeInfoBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<NoticeInfoBean, Boolean>() {
            @Override
            public Boolean call(NoticeInfoBean noticeInfoBean) {
                // Rejects a null bean, such as when the reply body is the JSON literal null, which
                // Gson maps to null rather than to an empty object.
                return noticeInfoBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }

    /**
     * Static, so it reads only module-level configuration and never touches an instance's paged
     * cache.
     */
    @NonNull
    public static Observable<UserNoticeInfoListBean> getOtherScMessageNoticeObservable(String lScMessageNoticeId) {
        Context context = CircleUtilsModule.getInstance().getContext();
        ServerOption lServerOption = CircleUtilsModule.getInstance().getBgServerOption();

        HttpRequestable lRequestable = null;

        Func1<String, UserNoticeInfoListBean> lStrResultParseFunc = new Func1<String, UserNoticeInfoListBean>() {
            @Override
            public UserNoticeInfoListBean call(String s) {
                // The reply is parsed as an array and only its first element is kept, so extra
                // elements are dropped. An empty array makes get(0) throw
                // IndexOutOfBoundsException inside the parse function.
                return ((ArrayList<UserNoticeInfoListBean>) new Gson().fromJson(s, new TypeToken<ArrayList<UserNoticeInfoListBean>>() {
                }.getType())).get(0);
            }
        };

        ModelSource<UserNoticeInfoListBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<UserNoticeInfoListBean, Boolean>() {
            @Override
            public Boolean call(UserNoticeInfoListBean userNoticeInfoListBean) {
                // Same null guard as for the summary bean, applied after the first element has
                // been taken.
                return userNoticeInfoListBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true)
                .setMode(ModelSource.MODE_MND).Observable();
    }
}
