/*
 * Builds RxJava observables that fetch activity-registration data through ModelSource, and keeps a
 * per-model cache of fetched lists and form input. Each fetch method takes the Context and
 * background ServerOption from the ActivityRegisterModule singleton and wraps a NaServerInterface
 * request. It parses the response string with Gson and sets a validity check and an error-code
 * pre-handler before returning ModelSource's Observable. The ticket list and template property
 * fetches in MODE_MND also give ModelSource a read function and a write action bound to
 * NaNewsDataCache, so they share state with whoever uses getNaNewsDataCache. The destroy methods
 * reset parts of that cache or replace it whole.
 */
package com.welbelia.fun.l_register_activity.register.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.fun.l_register_activity.ActivityRegisterModule;
import com.welbelia.fun.l_register_activity.register.model.bean.ImageListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.NaTicketListBean;
import com.welbelia.fun.l_register_activity.register.model.bean.SubmitApplyFormSuccBean;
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

public class NaActivityRegisterDataModel {


    /**
     * Shared cache behind the memory callbacks of the MODE_MND sources. Those callbacks read this
     * field when they run, not when they are built, so after destroyAllCache they see the new
     * instance.
     */
    private NaNewsDataCache mNaNewsDataCache = new NaNewsDataCache();
    public NaActivityRegisterDataModel(){
        mNaNewsDataCache = new NaNewsDataCache();
    }
    /**
     * Returns the live cache object, not a copy. A caller that keeps this reference keeps the old
     * object after destroyAllCache swaps in a new one.
     */
    public NaNewsDataCache getNaNewsDataCache() {
        if (mNaNewsDataCache == null){
            mNaNewsDataCache = new NaNewsDataCache();
        }
        return mNaNewsDataCache;
    }

    /**
     * Replaces the whole cache. The ticket list becomes empty, the user info list null, the user
     * info map empty and the submit arg null. The selected position goes back to -1, the apply
     * number to 0 and the first-show flag to true.
     */
    public void destroyAllCache(){
        mNaNewsDataCache = new NaNewsDataCache();
    }

    /**
     * Stores an empty list rather than null, so the ticket memory read function returns an empty
     * list afterwards.
     */
    public void destroyTicketListCacheBean(){
        mNaNewsDataCache.setNaTicketListBeen(new ArrayList<NaTicketListBean>());
    }

    /**
     * Stores an empty list, whereas a freshly built cache holds null for this list.
     */
    public void destroyUserInfoPropertyCacheBean(){
        mNaNewsDataCache.setNaRegisterUserInfoListBeen(new ArrayList<NaRegisterUserInfoListBean>());
    }
    /**
     * Swaps in a fresh submit arg; the user info map is a separate field and is left as it is.
     */
    public void destroySubmitPropertyContentCacheBean(){
        mNaNewsDataCache.setSubmitPropertyContentArg(new NaServerInterface.SubmitPropertyContentArg());
    }
    /**
     * Clears the map in place, so a caller still holding the map from getUserInfoMap sees it empty
     * too.
     */
    public void destroySubmitProperyContentUserInfoCache(){
        mNaNewsDataCache.getUserInfoMap().clear();
    }
    /**
     * 获取 getTicketList
     */
    @NonNull
    public Observable<ArrayList<NaTicketListBean>> getTicketListObservable(String userToken,int clientType,int language, NaServerInterface.GetTicketListArg getTicketListArg) {
        // Context and server option are read from the module singleton each time a fetch is built,
        // so the module must be set up before any of these methods run.
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.GetTicketList
                .getInstance(userToken, clientType,language, getTicketListArg);

        // The anonymous TypeToken subclass lets Gson keep the list's element type, which erasure
        // would otherwise lose. A body of null parses to null, which the validity check below
        // rejects.
        Func1<String, ArrayList<NaTicketListBean>> lStrResultParseFunc = new Func1<String, ArrayList<NaTicketListBean>>() {
            @Override
            public ArrayList<NaTicketListBean> call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ArrayList<NaTicketListBean>>() {
                        }.getType());
            }
        };

        ModelSource<ArrayList<NaTicketListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        // Builder chain: validity check, shared error-code pre-handler, logging on, then mode.
        // Observable() produces the stream that the caller subscribes to.
        return lModelSource.setIsDataValidFun(new Func1<ArrayList<NaTicketListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<NaTicketListBean> naTicketListBeen) {
                // Null and empty both count as invalid; for example, a body of [] parses to a list
                // of size 0 and fails this check.
                return naTicketListBeen != null && naTicketListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<NaTicketListBean>>() {
                                  @Override
                                  public ArrayList<NaTicketListBean> call(HttpRequestable httpRequestable) {
                                      // Memory read function: hands ModelSource whatever list the
                                      // shared cache holds at that moment, which starts as an
                                      // empty list.
                                      return mNaNewsDataCache.getNaTicketListBeen();
                                  }
                              },
                        new Action1<ArrayList<NaTicketListBean>>() {
                            @Override
                            public void call(ArrayList<NaTicketListBean> naTicketListBeen) {
                                // Stores the list object itself, replacing whatever
                                // destroyTicketListCacheBean or an earlier fetch left there.
                                mNaNewsDataCache.setNaTicketListBeen(naTicketListBeen);
                            }
                        }).Observable();
    }

    /**
     * 获取 getTemplateProperty
     */
    @NonNull
    public Observable<ArrayList<NaRegisterUserInfoListBean>> getTemplatePropertyObservable(String userToken,int clientType,int language,NaServerInterface.GetTemplatePropertyArg getTemplatePropertyArg) {
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.GetTemplateProperty
                .getInstance(userToken, getTemplatePropertyArg);

        Func1<String, ArrayList<NaRegisterUserInfoListBean>> lStrResultParseFunc = new Func1<String, ArrayList<NaRegisterUserInfoListBean>>() {
            @Override
            public ArrayList<NaRegisterUserInfoListBean> call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ArrayList<NaRegisterUserInfoListBean>>() {
                        }.getType());
            }
        };

        ModelSource<ArrayList<NaRegisterUserInfoListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<NaRegisterUserInfoListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                // Same rule as the ticket list: null or size 0 is invalid.
                return naRegisterUserInfoListBeen != null && naRegisterUserInfoListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, ArrayList<NaRegisterUserInfoListBean>>() {
                                  @Override
                                  public ArrayList<NaRegisterUserInfoListBean> call(HttpRequestable httpRequestable) {
                                      // Returns null until a fetch stores a list or
                                      // destroyUserInfoPropertyCacheBean runs, since a fresh cache
                                      // holds no list here.
                                      return mNaNewsDataCache.getNaRegisterUserInfoListBeen();
                                  }
                              },
                        new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                            @Override
                            public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                                // Writes the fetched template properties into the shared cache,
                                // where getNaRegisterUserInfoListBeen exposes them.
                                mNaNewsDataCache.setNaRegisterUserInfoListBeen(naRegisterUserInfoListBeen);
                            }
                        }).Observable();
    }

    /**
     * 获取 getTemplateProperty
     */
    @NonNull
    public Observable<ArrayList<NaRegisterUserInfoListBean>> getTemplatePropertyObservableShow(String userToken,int clientType,int language,NaServerInterface.GetTemplatePropertyArg getTemplatePropertyArg) {
        // Same request, parsing and validity check as getTemplatePropertyObservable, but in
        // MODE_N. No memory functions are set, so this method gives ModelSource no access to the
        // cache.
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = NaServerInterface.GetTemplateProperty
                .getInstance(userToken, getTemplatePropertyArg);

        Func1<String, ArrayList<NaRegisterUserInfoListBean>> lStrResultParseFunc = new Func1<String, ArrayList<NaRegisterUserInfoListBean>>() {
            @Override
            public ArrayList<NaRegisterUserInfoListBean> call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ArrayList<NaRegisterUserInfoListBean>>() {
                        }.getType());
            }
        };

        ModelSource<ArrayList<NaRegisterUserInfoListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<NaRegisterUserInfoListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                return naRegisterUserInfoListBeen != null && naRegisterUserInfoListBeen.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * 获取 submitPropertyContent
     */
    @NonNull
    public Observable<SubmitApplyFormSuccBean> submitPropertyContentObservable(NaServerInterface.SubmitPropertyContentArg submitPropertyContentArg) {
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        // The arg is sent as given and the user info map is not read here. To include the map's
        // entries, saveSubmitPropertyContentUserInfoArg must run on the cache first.
        final HttpRequestable lRequestable = NaServerInterface.SubmitPropertyContent
                .getInstance(submitPropertyContentArg);

        Func1<String, SubmitApplyFormSuccBean> lStrResultParseFunc = new Func1<String, SubmitApplyFormSuccBean>() {
            @Override
            public SubmitApplyFormSuccBean call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<SubmitApplyFormSuccBean>() {
                        }.getType());
            }
        };

        ModelSource<SubmitApplyFormSuccBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<SubmitApplyFormSuccBean, Boolean>() {
            @Override
            public Boolean call(SubmitApplyFormSuccBean submitPropertyContentSuccBean) {
                // Only null is rejected; any parsed object passes, whatever its fields hold.
                return submitPropertyContentSuccBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }


    /**
     * 获取 imageList
     */
    @NonNull
    public Observable<ArrayList<ImageListBean>> getImageListObservable(String userToken,long pointId,long imageType) {
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        // The request arg is built here from the three parameters, whereas the other fetches take
        // a prepared arg from the caller.
        NaServerInterface.GetImageListArg lArg = new NaServerInterface.GetImageListArg(userToken,pointId,imageType);
        final HttpRequestable lRequestable = NaServerInterface.GetImageList.getInstance(lArg);

        Func1<String, ArrayList<ImageListBean>> lStrResultParseFunc = new Func1<String, ArrayList<ImageListBean>>() {
            @Override
            public ArrayList<ImageListBean> call(String s) {
                return new Gson().fromJson(s,
                        new TypeToken<ArrayList<ImageListBean>>() {
                        }.getType());
            }
        };

        ModelSource<ArrayList<ImageListBean>, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        return lModelSource.setIsDataValidFun(new Func1<ArrayList<ImageListBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<ImageListBean> sampleBean) {
                // Unlike the ticket and template checks, an empty list passes here; only null is
                // rejected, so [] is valid.
                return sampleBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * 获取 savePropertyContent
     */
    @NonNull
    public Observable<String> savePropertyContentObservable(String userToken,NaServerInterface.SavePropertyContentArg getSavePropertyContentArg) {
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        // Client type is fixed to the module's Android constant and language comes from the
        // module, rather than from parameters.
        int lClientType = ActivityRegisterModule.ANDROID_CLIENT;
        int lLanguage = ActivityRegisterModule.getInstance().getLanguageType();
        final HttpRequestable lRequestable = NaServerInterface.SavePropertyContent.getInstance(userToken,lClientType,lLanguage,getSavePropertyContentArg);

        // Identity parse: the raw response string is the result.
        Func1<String, String> lStrResultParseFunc = new Func1<String, String>() {
            @Override
            public String call(String s) {

                return s;
            }
        };

        ModelSource<String, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        // No validity function is set here, unlike each of the other fetch methods in this class.
        return lModelSource.setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_N)
                .Observable();
    }

    /**
     * Sample source without a request; parses the first NaListBean of the returned list.
     */
    @NonNull
    public Observable<NaListBean> getOtherSampleObservable(String sampleString) {
        final Context context = ActivityRegisterModule.getInstance().getContext();
        final ServerOption lServerOption = ActivityRegisterModule.getInstance().getBgServerOption();
        final HttpRequestable lRequestable = null;

        Func1<String, NaListBean> lStrResultParseFunc = new Func1<String, NaListBean>() {
            @Override
            public NaListBean call(String s) {
                ArrayList<NaListBean> lNaListBeen = new Gson().fromJson(s,
                        new TypeToken<ArrayList<NaListBean>>() {
                        }.getType());
                // Only the first element is returned. An empty list makes get(0) throw
                // IndexOutOfBoundsException, and a null parse result makes it throw
                // NullPointerException.
                return lNaListBeen.get(0);
            }
        };

        ModelSource<NaListBean, HttpRequestable> lModelSource = new ModelSource<>(context, lServerOption,
                lRequestable, lStrResultParseFunc);

        // Only null is rejected, so any first element that parsed passes.
        return lModelSource.setIsDataValidFun(new Func1<NaListBean, Boolean>() {
            @Override
            public Boolean call(NaListBean sampleBean) {
                return sampleBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .Observable();
    }

    /**
     * Inner (non-static) class, so each instance holds a reference to its outer model. Besides
     * fetched lists it keeps the selected ticket position, apply number and submit arguments.
     */
    public class NaNewsDataCache{
        /**
         * True in a fresh cache; only setFirstShowTicketList changes it.
         */
        boolean mIsFirstShowTicketList = true;

        ArrayList<NaTicketListBean> mNaTicketListBeen = new ArrayList<>();

        /**
         * Left null in a fresh cache, unlike the ticket list, which starts empty.
         */
        ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen ;

        /**
         * Keyed by Long, so putting a second entry under the same key replaces the first.
         * saveSubmitPropertyContentUserInfoArg copies the values out into the submit arg.
         */
        Map<Long,NaServerInterface.SubmitPropertyContentUserInfoArg> mUserInfoMap = new HashMap<>();
        /**
         * May be null; read it through getSubmitPropertyContentArg, which creates it on demand.
         */
        NaServerInterface.SubmitPropertyContentArg mSubmitPropertyContentArg;

        /**
         * Starts at -1 until setSelectedTicketPosition stores a position.
         */
        private int mSelectedTicketPosition = SELECTED_POSITION_DEFAULT;
        /**
         * Defaults to 0 as an int field until setApplyNum is called.
         */
        int mApplyNum;

        public Map<Long, NaServerInterface.SubmitPropertyContentUserInfoArg> getUserInfoMap() {
            return mUserInfoMap;
        }

        public boolean isFirstShowTicketList() {
            return mIsFirstShowTicketList;
        }

        public void setFirstShowTicketList(boolean firstShowTicketList) {
            mIsFirstShowTicketList = firstShowTicketList;
        }

        public ArrayList<NaTicketListBean> getNaTicketListBeen() {
            return mNaTicketListBeen;
        }

        public void setNaTicketListBeen(ArrayList<NaTicketListBean> naTicketListBeen) {
            mNaTicketListBeen = naTicketListBeen;
        }

        public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
            return mNaRegisterUserInfoListBeen;
        }

        public void setNaRegisterUserInfoListBeen(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
            mNaRegisterUserInfoListBeen = naRegisterUserInfoListBeen;
        }

        /**
         * Lazy creation means this getter never returns null, even after
         * setSubmitPropertyContentArg(null).
         */
        public NaServerInterface.SubmitPropertyContentArg getSubmitPropertyContentArg() {
            if (mSubmitPropertyContentArg == null){
                mSubmitPropertyContentArg = new NaServerInterface.SubmitPropertyContentArg();
            }
            return mSubmitPropertyContentArg;
        }


        public int getApplyNum() {
            return mApplyNum;
        }

        public void setApplyNum(int applyNum) {
            mApplyNum = applyNum;
        }

        /**
         * Builds a new list from the map's values in HashMap iteration order, not insertion order,
         * and sets it on the submit arg. For example, a map with keys 5 and 9 yields a two-element
         * list. An empty map gives an empty list, not null.
         */
        public void saveSubmitPropertyContentUserInfoArg(){
            ArrayList<NaServerInterface.SubmitPropertyContentUserInfoArg> lResultData = new ArrayList<>();
            for (NaServerInterface.SubmitPropertyContentUserInfoArg lSubmitPropertyContentUserInfoArg : mUserInfoMap.values()) {

                lResultData.add(lSubmitPropertyContentUserInfoArg);
            }
            // Goes through the getter so the submit arg is created first if it is still null.
            getSubmitPropertyContentArg().setResultData(lResultData);
        }

        public void setSubmitPropertyContentArg(NaServerInterface.SubmitPropertyContentArg submitPropertyContentArg) {
            mSubmitPropertyContentArg = submitPropertyContentArg;
        }

        public int getSelectedTicketPosition() {
            return mSelectedTicketPosition;
        }

        public void setSelectedTicketPosition(int selectedTicketPosition) {
            mSelectedTicketPosition = selectedTicketPosition;
        }
    }

    /**
     * Initial value of mSelectedTicketPosition in every new cache.
     */
    private static final int SELECTED_POSITION_DEFAULT = -1;
}
