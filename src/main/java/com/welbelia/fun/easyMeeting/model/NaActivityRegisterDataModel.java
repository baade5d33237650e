/*
 * Wraps three server calls for the meeting-room registration form as RxJava Observables and keeps
 * the form's in-progress data in an in-memory NaNewsDataCache. Each observable method builds three
 * things: an HttpRequestable from NaServerInterface, a Func1 that turns the response string into a
 * result, and a ModelSource. The ModelSource gets an optional validity check, the shared
 * error-code pre-handler, logging and a mode. Only getTemplatePropertyObservable wires the cache
 * into its ModelSource, reading and storing the template property list there; the other calls go
 * straight to the server. The destroy methods reset the whole cache or one part of it, so a new
 * form can start from empty state.
 */
package com.welbelia.fun.easyMeeting.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.easyMeeting.EmModule;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.easyMeeting.model.bean.SubmitApplyFormSuccBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Holds one NaNewsDataCache at a time; destroyAllCache replaces that object rather than emptying
 * it, so a reference obtained earlier from getNaNewsDataCache keeps pointing at the old data.
 */
public class NaActivityRegisterDataModel {



    private static final int SELECTED_POSITION_DEFAULT = -1;

    /**
     * The memory functions below read this field through the enclosing instance each time they
     * run, so after destroyAllCache they see the new, empty cache rather than the one present when
     * the observable was built.
     */
    private NaNewsDataCache mNaNewsDataCache = new NaNewsDataCache();

    public NaActivityRegisterDataModel() {
        mNaNewsDataCache = new NaNewsDataCache();
    }

    /**
     * Recreates the cache if the field is null, so this getter never returns null.
     */
    public NaNewsDataCache getNaNewsDataCache() {
        if (mNaNewsDataCache == null) {
            mNaNewsDataCache = new NaNewsDataCache();
        }
        return mNaNewsDataCache;
    }

    /**
     * Afterwards the cached property list is null, the user info map is empty and the submit
     * argument is unset until getSubmitPropertyContentArg lazily creates one.
     */
    public void destroyAllCache() {
        mNaNewsDataCache = new NaNewsDataCache();
    }

    /**
     * Stores an empty list rather than null; the validity function in
     * getTemplatePropertyObservable returns false for a list of size 0.
     */
    public void destroyUserInfoPropertyCacheBean() {
        mNaNewsDataCache.setNaRegisterUserInfoListBeen(new ArrayList<NaRegisterUserInfoListBean>());
    }

    /**
     * The no-argument constructor gives ResultData an empty list and leaves meeting room, booking
     * time and payment fields unset, discarding whatever was set before.
     */
    public void destroySubmitPropertyContentCacheBean() {
        mNaNewsDataCache.setSubmitPropertyContentArg(new NaServerInterface.SubmitPropertyContentArg());
    }


    /**
     * Clears the map in place, so a map reference returned earlier by getUserInfoMap also becomes
     * empty; the submit argument's ResultData keeps its old list until
     * saveSubmitPropertyContentUserInfoArg runs again.
     */
    public void destroySubmitProperyContentUserInfoCache() {
        mNaNewsDataCache.getUserInfoMap().clear();
    }

    /**
     * The response is parsed with Gson into a list, and the data counts as valid only when that
     * list is non-null with at least one entry; for example, a JSON array with 0 items fails the
     * check.
     */
    @NonNull
    public Observable<ArrayList<NaRegisterUserInfoListBean>> getTemplatePropertyObservable(NaServerInterface.GetTemplatePropertyArg arg) {
        final Context context = EmModule.getInstance().getContext();
        final ServerOption lServerOption = EmModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.GetTemplateProperty.getInstance(arg);

        final Func1<String, ArrayList<NaRegisterUserInfoListBean>> lStrResultParseFunc =
                new Func1<String, ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public ArrayList<NaRegisterUserInfoListBean> call(String s) {

                        // The TypeToken keeps the generic element type, so Gson builds
                        // NaRegisterUserInfoListBean objects instead of generic maps.
                        final ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen =
                                new Gson().fromJson(s, new TypeToken<ArrayList<NaRegisterUserInfoListBean>>() {}.getType());

                        return lNaRegisterUserInfoListBeen;
                    }
                };

        final ModelSource<ArrayList<NaRegisterUserInfoListBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<NaRegisterUserInfoListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        return naRegisterUserInfoListBeen != null && naRegisterUserInfoListBeen.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<NaRegisterUserInfoListBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MND)
                // the property list is read from and stored into the in-memory cache
                .setMemoryFun(
                        new Func1<HttpRequestable, ArrayList<NaRegisterUserInfoListBean>>() {
                            @Override
                            public ArrayList<NaRegisterUserInfoListBean> call(HttpRequestable httpRequestable) {
                                // Returns null before any list has been stored or after
                                // destroyAllCache.
                                return mNaNewsDataCache.getNaRegisterUserInfoListBeen();
                            }
                        },
                        new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                            @Override
                            public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                                // Stores the list object itself, so later edits made through
                                // getNaRegisterUserInfoListBeen change what the next cached read
                                // returns.
                                mNaNewsDataCache.setNaRegisterUserInfoListBeen(naRegisterUserInfoListBeen);
                            }
                        }
                )
                .Observable();
    }


    /**
     * Same request, parsing and validity rule as getTemplatePropertyObservable, but in MODE_N and
     * with no memory functions, so it neither reads nor updates the cached list.
     */
    @NonNull
    public Observable<ArrayList<NaRegisterUserInfoListBean>> getTemplatePropertyObservableShow(NaServerInterface.GetTemplatePropertyArg arg) {
        final Context context = EmModule.getInstance().getContext();
        final ServerOption lServerOption = EmModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.GetTemplateProperty.getInstance(arg);

        final Func1<String, ArrayList<NaRegisterUserInfoListBean>> lStrResultParseFunc =
                new Func1<String, ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public ArrayList<NaRegisterUserInfoListBean> call(String s) {

                        final ArrayList<NaRegisterUserInfoListBean> lNaRegisterUserInfoListBeen =
                                new Gson().fromJson(s, new TypeToken<ArrayList<NaRegisterUserInfoListBean>>() {}.getType());

                        return lNaRegisterUserInfoListBeen;
                    }
                };

        final ModelSource<ArrayList<NaRegisterUserInfoListBean>, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<ArrayList<NaRegisterUserInfoListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        return naRegisterUserInfoListBeen != null && naRegisterUserInfoListBeen.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<NaRegisterUserInfoListBean>>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }



    /**
     * The only validity rule is that parsing produced a non-null bean; for example, an empty
     * response body, which Gson parses to null, fails it.
     */
    @NonNull
    public Observable<SubmitApplyFormSuccBean> submitPropertyContentObservable(String userToken, NaServerInterface.SubmitPropertyContentArg arg) {

        final Context context = EmModule.getInstance().getContext();
        final ServerOption lServerOption = EmModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.SubmitPropertyContent.getInstance(userToken, arg);

        final Func1<String, SubmitApplyFormSuccBean> lStrResultParseFunc =
                new Func1<String, SubmitApplyFormSuccBean>() {
                    @Override
                    public SubmitApplyFormSuccBean call(String s) {
                        SubmitApplyFormSuccBean lSubmitPropertyContentSuccBean =
                                new Gson().fromJson(s, new TypeToken<SubmitApplyFormSuccBean>() {}.getType());

                        return lSubmitPropertyContentSuccBean;

                    }
                };

        final ModelSource<SubmitApplyFormSuccBean, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setIsDataValidFun(new Func1<SubmitApplyFormSuccBean, Boolean>() {
                    @Override
                    public Boolean call(SubmitApplyFormSuccBean submitPropertyContentSuccBean) {
                        return submitPropertyContentSuccBean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<SubmitApplyFormSuccBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }


    /**
     * The parse function passes the response string through unchanged, and no validity function is
     * set, unlike the other three calls in this class.
     */
    @NonNull
    public Observable<String> savePropertyContentObservable(String userToken, NaServerInterface.SavePropertyContentArg arg) {
        final Context context = EmModule.getInstance().getContext();
        final ServerOption lServerOption = EmModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.SavePropertyContent.getInstance(userToken, arg);

        final Func1<String, String> lStrResultParseFunc =
                new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        return s;
                    }
                };

        final ModelSource<String, HttpRequestable> lModelSource =
                new ModelSource<>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<String>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }



    /**
     * Inner (non-static) class, so each instance keeps a reference to its enclosing model; it
     * holds the fetched property list, per-entry user input keyed by a long id, and the submit
     * argument.
     */
    public class NaNewsDataCache {

        ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen;

        /**
         * Putting a second value under an existing key replaces the first, so each key adds at
         * most one entry to ResultData.
         */
        Map<Long, NaServerInterface.SubmitPropertyContentUserInfoArg> mUserInfoMap = new HashMap<>();

        public Map<Long, NaServerInterface.SubmitPropertyContentUserInfoArg> getUserInfoMap() {
            return mUserInfoMap;
        }

        public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
            return mNaRegisterUserInfoListBeen;
        }

        public void setNaRegisterUserInfoListBeen(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
            mNaRegisterUserInfoListBeen = naRegisterUserInfoListBeen;
        }

        NaServerInterface.SubmitPropertyContentArg mSubmitPropertyContentArg;

        /**
         * Lazily creates an argument with an empty ResultData list, so this getter returns
         * non-null even after setSubmitPropertyContentArg(null).
         */
        public NaServerInterface.SubmitPropertyContentArg getSubmitPropertyContentArg() {
            if (mSubmitPropertyContentArg == null) {
                mSubmitPropertyContentArg = new NaServerInterface.SubmitPropertyContentArg();
            }
            return mSubmitPropertyContentArg;
        }

        /**
         * Copies the map values into a new list and makes it the submit argument's ResultData. The
         * list follows HashMap iteration order, not insertion order: a map holding ids 7 and 3
         * yields two elements in whatever order the map iterates, and an empty map yields an empty
         * list.
         */
        public void saveSubmitPropertyContentUserInfoArg() {
            ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lResultData = new ArrayList<>();
            for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : mUserInfoMap.values()) {
                lResultData.add(lSubmitPropertyContentUserInfoArg);
            }
            getSubmitPropertyContentArg().setResultData(lResultData);
        }

        public void setSubmitPropertyContentArg(NaServerInterface.SubmitPropertyContentArg submitPropertyContentArg) {
            mSubmitPropertyContentArg = submitPropertyContentArg;
        }
    }
}
