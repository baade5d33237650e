/*
 * Adapts the generic BaseBuzObjDataManager to user records. The base class drives caching and
 * requests, while the overrides here supply context, server option and locale from UserModule,
 * build the matching UserServerInterface requests and parse server JSON with Gson into UserBean or
 * ResultBean. A multi-page cache with page size 10 is kept apart from the base caches and replaced
 * whenever caches are destroyed. Extra methods wrap single server calls (edit, login, login info,
 * another user) in a ModelSource that yields an RxJava Observable, and the local-account methods
 * read, change and write back the account map stored by UserDataManager.
 */
package com.welbelia.basic.fun.login.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.Module.moduleImpl.model.buzObj.MultiPageBuzObjDataSet;
import com.welbelia.basic.fun.login.UserModule;
import com.welbelia.basic.fun.login.model.bean.ResultBean;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

public class UserDataModel extends
        BaseBuzObjDataManager<UserBean,
                ResultBean,
                UserServerInterface.UploadUserArg,
                UserServerInterface.DeleteUserArg,
                UserServerInterface.GetUserDetailArg,
                UserServerInterface.GetUserDetail4EditingArg,
                UserServerInterface.GetUserListArg,
                UserServerInterface.GetUserMultiListArg,
                UserServerInterface.EditUserArg> {
    private static final String TAG = UserDataModel.class.getSimpleName();
    /**
     * Built with page size 10; both destroy methods replace it with a new object, so a reference
     * taken earlier keeps pointing at the old data.
     */
    public UserMultiPageBuzObjCache mUserMultiPageCache = new UserMultiPageBuzObjCache(10);


    @Override
    public void destroyAllCache() {
        // The base caches are cleared first, then the multi-page cache is swapped for an empty
        // one.
        super.destroyAllCache();
        mUserMultiPageCache = new UserMultiPageBuzObjCache(10);
    }

    //region 抽象方法重载
    @NonNull
    @Override
    protected Context getContext() {
        return UserModule.getInstance().getContext();
    }

    @NonNull
    @Override
    protected ServerOption getServerOption() { return UserModule.getInstance().getBgServerOption(); }

    @NonNull
    @Override
    protected Locale getLanguageMode() {
        return UserModule.getInstance().getLanguageMode();
    }
    //endregion


    //region 多页缓存 读取/创建 相关
    public void destroyBuzObjMultiCache(){
        mUserMultiPageCache = new UserMultiPageBuzObjCache(10);
    }

    public UserMultiPageBuzObjCache getUserMultiPageCache() {
        return mUserMultiPageCache;
    }

    @Override
    protected MutiPageRequester createGetBuzObjMultiListRequestable(Locale languageMode, int page, UserServerInterface.GetUserMultiListArg getUserMultiListArg) {
        return UserServerInterface.GetMultiUserList.getInstance(getUserMultiListArg, languageMode);
    }

    @Override
    protected MultiPageBuzObjDataSet<UserBean> getBuzObjMultiPageCache(UserServerInterface.GetUserMultiListArg getBuzObjMultiListArg) {
        // The argument is stored on the one shared cache before it is returned, so the first-page
        // requester it later builds uses the most recent argument, even if an earlier caller used
        // a different one.
        mUserMultiPageCache.setGetBuzObjMultiListArg(getBuzObjMultiListArg);
        return mUserMultiPageCache;
    }
    //endregion

    //region 单页缓存 创建/读取/修改 相关
    @Override
    protected HttpRequestable createGetBuzObjListRequestable(Locale languageMode, UserServerInterface.GetUserListArg getUserListArg) {
        return UserServerInterface.GetUserList.newInstance(languageMode, getUserListArg);
    }

    @NonNull
    @Override
    protected List<UserBean> parseBuzObjListFromResult(String result) {
        // Gson returns an untyped object when given a Type, so the result is cast to the list; an
        // empty JSON array gives an empty list.
        return (List<UserBean>) new Gson().fromJson(result, new TypeToken<ArrayList<UserBean>>() {}.getType());
    }

    /**
     * Ignores the argument and always returns a new empty UserBean.
     */
    @Override
    protected UserBean createDefaultBuzObjObservable(UserServerInterface.GetUserDetail4EditingArg getBuzObjDetail4EditingArg) {
        return new UserBean();
    }
    //endregion
    @Override
    protected String serializationBuzObj(UserBean buzObj) {
        return new Gson().toJson(buzObj);
    }

    //region 数据片段读取相关

    @Override
    protected UserBean parseSingleBuzObjFromResult(String result) {
        return new Gson().fromJson(result,UserBean.class);
    }

    @Override
    protected HttpRequestable createGetBuzObjDetailRequestable(Locale languageMode, UserServerInterface.GetUserDetailArg getBuzObjDetailArg) {
        return  UserServerInterface.GetUserDetail.newInstance(languageMode, getBuzObjDetailArg);
    }

    //endregion



    //region 操作结果解析相关
    @NonNull
    @Override
    protected ResultBean parseResultTypeFromResult(String result) {
        return new Gson().fromJson(result, ResultBean.class);
    }
    //endregion

    //region 发送请求 修改/上传/删除相关
    @Override
    protected HttpRequestable createUploadBuzObjRequestable(Locale languageMode, UserServerInterface.UploadUserArg parameter) {
        return UserServerInterface.UploadUser.newAdditionInstance(languageMode, parameter);
    }

    @Override
    protected HttpRequestable createDeleteBuzObjRequestable(Locale languageMode, UserServerInterface.DeleteUserArg deleteUserArg) {
        return UserServerInterface.DeleteUser.newInstance(languageMode,deleteUserArg);
    }

    @Override
    protected HttpRequestable createModifyBuzObjRequestable(Locale languageMode, UserServerInterface.EditUserArg modifyUserArg) {
        // Builds the edit request from the argument alone; unlike the other factories, the
        // language mode is not passed on.
        return new UserServerInterface.EditUser(modifyUserArg);
    }
    //endregion

    public class UserMultiPageBuzObjCache extends MultiPageBuzObjDataSet<UserBean> {
        private UserServerInterface.GetUserMultiListArg mGetBuzObjMultiListArg;

        public UserMultiPageBuzObjCache(int pageSize) {
            super(pageSize);
        }

        public void setGetBuzObjMultiListArg(UserServerInterface.GetUserMultiListArg getBuzObjMultiListArg) {
            mGetBuzObjMultiListArg = getBuzObjMultiListArg;
        }

        @Override
        protected MutiPageRequester createFirstPageRequester() {
            // The locale is read each time a first-page requester is created, so after
            // changeLanguageMode new requests use the new language; the page number is always 1.
            Locale lLanguageMode = getLanguageMode();
            return createGetBuzObjMultiListRequestable(lLanguageMode, 1, mGetBuzObjMultiListArg);
        }
    }
    public @NonNull Observable<UserBean> getOtherUserObservable(String lUserId) {
        final Context lContext = this.getContext();
        final ServerOption lServerOption = this.getServerOption();
        HttpRequestable lRequestable = null;
        Func1<String, UserBean> lStrResultParseFunc = new Func1<String, UserBean>() {
            @Override
            public UserBean call(String s) {
                return ((ArrayList<UserBean>) new Gson().fromJson(s, new TypeToken < ArrayList<UserBean> > () {}.getType())).get(0);
            }
        };
        ModelSource<UserBean, HttpRequestable> lModelSource = new ModelSource<UserBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        // A result counts as valid only when parsing produced a non-null bean; server error codes
        // go through the shared pre-handler before the Observable is built.
        return lModelSource.setIsDataValidFun(new Func1<UserBean, Boolean>() {
            @Override
            public Boolean call(UserBean userBean) {
                return userBean != null;
            }
        })
                                                   .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                                                   .setLogMode(true, true)
                                                   .setMode(ModelSource.MODE_MND)
                                                   .Observable();

    }

    /**
     * The server reply is parsed as a JSON array and its first element is used; an empty array
     * throws IndexOutOfBoundsException inside the parse function.
     */
    public @NonNull
    Observable<ResultBean> EditUserObservable(UserServerInterface.EditUserArg arg) {
        final Context lContext = this.getContext();
        final ServerOption lServerOption = this.getServerOption();
        HttpRequestable lRequestable = new UserServerInterface.EditUser(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return ((ArrayList<ResultBean>) new Gson().fromJson(s, new TypeToken < ArrayList<ResultBean> > () {}.getType())).get(0);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean resultBean) {
                return resultBean != null;
            }
        })
                                                         .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                                                         .setLogMode(true, true)
                                                         .setMode(ModelSource.MODE_N)
                                                         .Observable();
    }

    /**
     * Unlike EditUserObservable, the reply here is parsed as a single JSON object rather than an
     * array.
     */
    public @NonNull
    Observable<ResultBean> GetUserLoginInfoObservable(UserServerInterface.UserLoginArg arg) {
        final Context lContext = this.getContext();
        final ServerOption lServerOption = this.getServerOption();
        HttpRequestable lRequestable = new UserServerInterface.GetUserLoginInfo(arg);
        Func1<String, ResultBean> lStrResultParseFunc = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String s) {
                return new Gson().fromJson(s, ResultBean.class);
            }
        };
        ModelSource<ResultBean, HttpRequestable> lModelSource = new ModelSource<ResultBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<ResultBean, Boolean>() {
            @Override
            public Boolean call(ResultBean resultBean) {
                return resultBean != null;
            }
        })
                                                         .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                                                         .setLogMode(true, true)
                                                         .setMode(ModelSource.MODE_N)
                                                         .Observable();
    }

    /**
     * Sends the login argument and parses the reply into the logged-in user's UserBean; a null
     * parse result is treated as invalid data.
     */
    public @NonNull
    Observable<UserBean> UserLoginObservable(UserServerInterface.UserLoginArg arg) {
        final Context lContext = this.getContext();
        final ServerOption lServerOption = this.getServerOption();
        HttpRequestable lRequestable = new UserServerInterface.UserLogin(arg);
        Func1<String, UserBean> lStrResultParseFunc = new Func1<String, UserBean>() {
            @Override
            public UserBean call(String s) {
                return new Gson().fromJson(s, UserBean.class);
            }
        };
        ModelSource<UserBean, HttpRequestable> lModelSource = new ModelSource<UserBean, HttpRequestable>(lContext, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<UserBean, Boolean>() {
            @Override
            public Boolean call(UserBean userBean) {
                return userBean != null;
            }
        })
                                                         .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                                                         .setLogMode(true, true)
                                                         .setMode(ModelSource.MODE_N)
                                                         .Observable();
    }


    /**
     * The removal affects only the freshly loaded copy and is never saved, so the stored list
     * keeps the current user. Observable.just is given a list already built, so storage is read
     * when this method is called, not on subscribe. Order follows HashMap iteration; for example,
     * with stored ids a, b and c and user b, the list holds the beans for a and c.
     */
    public Observable <List<UserBean>> getLocalAccountObservable(UserInterface user){
        HashMap<String, UserBean> lStringUserLoginBeanHashMap = UserDataManager.getUserLocalAccountList();
        lStringUserLoginBeanHashMap.remove(user.getUserId());
        List<UserBean> lValue = new ArrayList<UserBean>();
        lValue.addAll(lStringUserLoginBeanHashMap.values());
        return Observable.just(lValue);
    }

    public void saveLocalAccount(UserBean userBean){
        HashMap<String, UserBean> lStringUserLoginBeanHashMap = UserDataManager.getUserLocalAccountList();
        // Keyed by user id, so saving the same user again replaces the earlier entry instead of
        // adding a duplicate.
        lStringUserLoginBeanHashMap.put(userBean.getUserId(), userBean);
        UserDataManager.saveUserLocalAccountList(lStringUserLoginBeanHashMap);
    }

    public void deleteAccount(String userId){
        HashMap<String, UserBean> lStringUserLoginBeanHashMap = UserDataManager.getUserLocalAccountList();
        // Removing an id that is not present leaves the map unchanged, and it is still written
        // back.
        lStringUserLoginBeanHashMap.remove(userId);
        UserDataManager.saveUserLocalAccountList(lStringUserLoginBeanHashMap);
    }

}
