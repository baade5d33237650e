/*
 * Builds ModelSource request pipelines for one kind of business object: a paged list, a plain
 * list, a detail, an editing copy, and upload, delete and modify actions. Subclasses supply the
 * context, server option, locale, requestables, parsers and serializer. Each public method pairs a
 * requestable with a parse function, a validity check, the shared error-code pre-handler, logging
 * and a mode. Reads also get a memory getter and setter backed by sCache or a per-argument page
 * cache. An editing copy is read from the editing map or, failing that, made by a default creator
 * that either builds a new object locally or copies the server detail.
 */
package com.welbelia.fun.feedback.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * BaseBuzObjDataManager - 业务对象数据管理类(主要负责数据请求或缓存读取等)
 */

public abstract class BaseBuzObjDataManager<T extends PageBuzObj, T1 extends BaseBuzObjDataManager.ResultType, ARG1 extends BaseBuzObjDataManager.UploadBuzObjArg,
        ARG2 extends BaseBuzObjDataManager.DeleteBuzObjArg, ARG3 extends BaseBuzObjDataManager.GetBuzObjDetailArg, ARG7 extends BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        ARG4 extends BaseBuzObjDataManager.GetBuzObjListArg, ARG5 extends BaseBuzObjDataManager.GetBuzObjMultiListArg, ARG6  extends BaseBuzObjDataManager.ModifyBuzObjArg>{

    /**
     * The memory functions read this field each time they run, not when their ModelSource is
     * built. After destroyAllCache, sources built earlier therefore use the new cache. BuzObjCache
     * holds no page data, so the paged caches from getBuzObjMultiPageCache are outside it.
     */
    public BuzObjCache sCache = new BuzObjCache();

    public void destroyEditingBuzObjCache8Id(String buzObjIdStr) {
        // Drops only the editing copy; a detail cached under the same id in mBuzObjDetailMap
        // stays. The next editing request for that id misses memory and falls through to the other
        // sources of its mode.
        sCache.mEditingBuzObjMap.remove(buzObjIdStr);
    }

    public void destroyAllCache() {
        sCache = new BuzObjCache();
    }

    @NonNull
    public ModelSource<List<T>, MutiPageRequester> getBuzObjMultiListObservable(final int page, ARG5 getBuzObjMultiListArg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final MultiPageBuzObjDataSet<T> lBuzObjMultiPageCache = getBuzObjMultiPageCache(getBuzObjMultiListArg);
        final MutiPageRequester lRequestable = lBuzObjMultiPageCache.getRequester8page(page);

        final Func1<String, List<T>> lStrResultParseFunc = new Func1<String, List<T>>() {
            @Override
            public List<T> call(String result) {
                return parseBuzObjListFromResult(result);
            }
        };
        final ModelSource<List<T>, MutiPageRequester> lModelSource = new ModelSource<List<T>, MutiPageRequester>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<List<T>, Boolean>() {
            @Override
            public Boolean call(List<T> memberBeanList) {
                // A null or empty page is reported invalid, for example a last page that returns
                // no items.
                return memberBeanList != null && memberBeanList.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<MutiPageRequester, List<T>>() {
                    @Override
                    public List<T> call(MutiPageRequester httpRequestable) {
                        // Ignores the requester passed in and reads by the page captured at build
                        // time.
                        return lBuzObjMultiPageCache.getPageBuzObjList8page(page);
                    }
                }, new Action1<List<T>>() {
                    @Override
                    public void call(List<T> memberBeansBeen) {
                        lBuzObjMultiPageCache.setPageBuzObjList4page(page, memberBeansBeen);
                    }
                });
    }

    /**
     * Plain list request. All ARG4 values share the single list in sCache, so a result for one
     * argument replaces the cached list of another; the list is returned only for the request it
     * was stored for. The cache starts as an empty list, which the validity check treats as invalid.
     */
    @NonNull
    public ModelSource<List<T>, HttpRequestable> getBuzObjListObservable(ARG4 getBuzObjListArg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final Locale lLanguageMode = getLanguageMode();
        final HttpRequestable lRequestable = createGetBuzObjListRequestable(lLanguageMode, getBuzObjListArg);

        final Func1<String, List<T>> lStrResultParseFunc = new Func1<String, List<T>>() {
            @Override
            public List<T> call(String result) {
                return parseBuzObjListFromResult(result);
            }
        };
        final ModelSource<List<T>, HttpRequestable> lModelSource = new ModelSource<List<T>, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<List<T>, Boolean>() {
            @Override
            public Boolean call(List<T> BuzObjBeanList) {
                return BuzObjBeanList != null && BuzObjBeanList.size() > 0;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_MND)
                .setMemoryFun(new Func1<HttpRequestable, List<T>>() {
                    @Override
                    public List<T> call(HttpRequestable httpRequestable) {
                        // getListKey never returns null, so while mBuzObjListKey is still null
                        // (nothing stored yet, or after destroyAllCache) the comparison fails and
                        // an empty list is returned.
                        if (!getListKey(httpRequestable).equals(sCache.mBuzObjListKey))
                            return new ArrayList<T>();
                        return sCache.getBuzObjBeanList();
                    }
                }, new Action1<List<T>>() {
                    @Override
                    public void call(List<T> BuzObjBeansBeen) {
                        sCache.setBuzObjBeanList(BuzObjBeansBeen);
                        // The key comes from the same lRequestable the getter receives, so a list
                        // stored for a request is found again for an identical one. For method "m"
                        // with args {"a", 1}, the key is "m[a, 1]".
                        sCache.mBuzObjListKey = getListKey(lRequestable);
                    }
                });
    }

    /** Method name and args, as the disk cache keys a request. */
    private static String getListKey(HttpRequestable httpRequestable) {
        return httpRequestable.getMethodName() + Arrays.toString(httpRequestable.getHttpRequestArgs());
    }

    @NonNull
    public ModelSource<T, HttpRequestable> getEditingBuzObjObservable(final ARG3 arg3, final ARG7 arg7) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();
        final Locale languageMode = getLanguageMode();

        final HttpRequestable lRequestable = createGetBuzObjDetailRequestable(languageMode, arg3);
        final Func1<String, T> lStrResultParseFunc = new Func1<String, T>() {
            @Override
            public T call(String result) {
                return parseSingleBuzObjFromResult(result);
            }
        };
        final ModelSource<T, HttpRequestable> lModelSource = new ModelSource<T, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        int lMode;
        // The disk flag only chooses between MODE_MDC and MODE_MC; the memory functions are the
        // same either way.
        if (arg7.isSaveLocalInDisk()) {
            lMode = ModelSource.MODE_MDC;
        } else {
            lMode = ModelSource.MODE_MC;
        }
        return lModelSource.setIsDataValidFun(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T buzObjBean) {
                return buzObjBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(lMode)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpRequestable httpRequestable) {
                        // A local addition is built synchronously from arg7 when the creator runs
                        // and wrapped with Observable.just. Otherwise the copy comes from the
                        // server detail pipeline.
                        return arg7.isLocalAdditionBuzObj() ? Observable.just(createDefaultBuzObjObservable(arg7)) : getDuplicatedBudObjObservable(arg3);
                    }
                }, new Func1<T, String>() {
                    @Override
                    public String call(T t) {
                        return serializationBuzObj(t);
                    }
                }).setMemoryFun(new Func1<HttpRequestable, T>() {
                    @Override
                    public T call(HttpRequestable httpRequestable) {
                        // The key is only arg3's id: calls with the same id but different arg7
                        // flags share one entry.
                        final String lIdStr = arg3.getIdStr();
                        return sCache.getLocalAdditionBuzObj(lIdStr);
                    }
                }, new Action1<T>() {
                    @Override
                    public void call(T TsBeen) {
                        final String lIdStr = arg3.getIdStr();
                        sCache.setLocalAdditionBuzObj(lIdStr, TsBeen);
                    }
                });
    }

    @NonNull
    private Observable<T> getDuplicatedBudObjObservable(ARG3 arg) {
        // Goes through the full detail ModelSource, so its memory cache in mBuzObjDetailMap may
        // answer first.
        return getBuzObjDetailObservable(arg).Observable().map(new Func1<T, T>() {
            @Override
            public T call(T t) {
                // The copy is rebuilt from the serialized text instead of being the instance the
                // detail cache stored. serializationBuzObj and parseSingleBuzObjFromResult must
                // therefore round-trip.
                return parseSingleBuzObjFromResult(serializationBuzObj(t));
            }
        });
    }

    @NonNull
    public ModelSource<T, HttpRequestable> getBuzObjDetailObservable(final ARG3 arg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final Locale languageMode = getLanguageMode();

        final HttpRequestable lRequestable = createGetBuzObjDetailRequestable(languageMode, arg);
        final Func1<String, T> lStrResultParseFunc = new Func1<String, T>() {
            @Override
            public T call(String result) {
                return parseSingleBuzObjFromResult(result);
            }
        };
        final ModelSource<T, HttpRequestable> lModelSource = new ModelSource<T, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        // The detail pipeline uses MODE_MND whatever the caller's editing flags are.
        int lMode = ModelSource.MODE_MND;
        return lModelSource.setIsDataValidFun(new Func1<T, Boolean>() {
            @Override
            public Boolean call(T buzObjBean) {
                return buzObjBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(lMode)
                .setMemoryFun(new Func1<HttpRequestable, T>() {
                    @Override
                    public T call(HttpRequestable httpRequestable) {
                        final String lIdStr = arg.getIdStr();
                        // Details are keyed by arg.getIdStr(), the same key the editing map uses,
                        // but stored in a separate map.
                        return sCache.getBuzObjDetail8Id(lIdStr);
                    }
                }, new Action1<T>() {
                    @Override
                    public void call(T TsBeen) {
                        final String lIdStr = arg.getIdStr();
                        sCache.setBuzObjDetail4Id(lIdStr, TsBeen);
                    }
                });
    }

    @NonNull
    public ModelSource<T1, HttpRequestable> uploadBuzObjResultObservable(ARG1 uploadBuzObjArg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final Locale lLanguageMode = getLanguageMode();
        final HttpRequestable lRequestable = createUploadBuzObjRequestable(lLanguageMode, uploadBuzObjArg);

        final Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String result) {
                return parseResultTypeFromResult(result);
            }
        };
        final ModelSource<T1, HttpRequestable> lModelSource = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<T1, Boolean>() {
            @Override
            public Boolean call(T1 buzObjBean) {
                return buzObjBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N);
    }

    @NonNull
    public ModelSource<T1, HttpRequestable> deleteBuzObjResultObservable(final ARG2 deleteBuzObjArg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final Locale lLanguageMode = getLanguageMode();
        final HttpRequestable lRequestable = createDeleteBuzObjRequestable(lLanguageMode, deleteBuzObjArg);

        final Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String result) {
                return parseResultTypeFromResult(result);
            }
        };
        final ModelSource<T1, HttpRequestable> lModelSource = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<T1, Boolean>() {
            @Override
            public Boolean call(T1 buzObjBean) {
                return buzObjBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N);
    }

    @NonNull
    public ModelSource<T1, HttpRequestable> modifyBuzObjResultObservable(ARG6 modifyBuzObjArg) {
        final Context context = getContext();
        final ServerOption lServerOption = getServerOption();

        final Locale lLanguageMode = getLanguageMode();
        final HttpRequestable lRequestable = createModifyBuzObjRequestable(lLanguageMode, modifyBuzObjArg);

        final Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String result) {
                return parseResultTypeFromResult(result);
            }
        };
        final ModelSource<T1, HttpRequestable> lModelSource = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);
        return lModelSource.setIsDataValidFun(new Func1<T1, Boolean>() {
            @Override
            public Boolean call(T1 buzObjBean) {
                return buzObjBean != null;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc()).setLogMode(true, true).setMode(ModelSource.MODE_N);
    }

    /**
     * Returns the object itself, not an Observable; getEditingBuzObjObservable wraps it.
     */
    protected abstract T createDefaultBuzObjObservable(ARG7 arg);

    @NonNull
    protected abstract Context getContext();

    @NonNull
    protected abstract ServerOption getServerOption();

    @NonNull
    protected abstract Locale getLanguageMode();

    @NonNull
    protected abstract List<T> parseBuzObjListFromResult(String result);

    /**
     * May return null; a null result fails the validity check of both the detail and editing
     * pipelines.
     */
    protected abstract T parseSingleBuzObjFromResult(String result);

    @NonNull
    protected abstract T1 parseResultTypeFromResult(String result);

    /**
     * Used by the editing default creator and by getDuplicatedBudObjObservable. Its output must be
     * text that parseSingleBuzObjFromResult can read back.
     */
    protected abstract String serializationBuzObj(T buzObj);

    /**
     * Must return the same cache for equal arguments, or a later call for the same list finds none
     * of its earlier pages.
     */
    protected abstract MultiPageBuzObjDataSet<T> getBuzObjMultiPageCache(ARG5 getBuzObjMultiListArg);

    protected abstract MutiPageRequester createGetBuzObjMultiListRequestable(Locale pLanguageMode, int pRequestPageIndex, ARG5 arg5);

    protected abstract HttpRequestable createGetBuzObjListRequestable(Locale pLanguageMode, ARG4 arg4);

    protected abstract HttpRequestable createGetBuzObjDetailRequestable(Locale pLanguageMode, ARG3 arg3);

    protected abstract HttpRequestable createUploadBuzObjRequestable(Locale pLanguageMode, ARG1 arg1);

    protected abstract HttpRequestable createDeleteBuzObjRequestable(Locale pLanguageMode, ARG2 arg2);

    protected abstract HttpRequestable createModifyBuzObjRequestable(Locale pLanguageMode, ARG6 arg6);

    public interface DeleteBuzObjArg {

    }

    public interface UploadBuzObjArg {
    }

    public interface GetBuzObjDetailArg {
        /**
         * The id keys both the detail map and the editing map in BuzObjCache.
         */
        String getIdStr();
    }

    public interface GetBuzObjDetail4EditingArg {
        boolean isLocalAdditionBuzObj();

        /**
         * Read only to choose the mode of the editing pipeline.
         */
        boolean isSaveLocalInDisk();
    }

    public interface GetBuzObjListArg {
    }

    public interface GetBuzObjMultiListArg {
    }

    public interface ModifyBuzObjArg {
    }

    public interface ResultType {

    }

    /**
     * An inner, non-static class so its maps and list can use the outer type T.
     */
    public class BuzObjCache {
        /**
         * Starts as an empty list, not null. setBuzObjBeanList keeps the reference it is given.
         */
        private List<T> mBuzObjBeansBeanList = new ArrayList<>();
        /**
         * Key of the request whose result is in the list; null until the first store.
         */
        private String mBuzObjListKey;
        private HashMap<String, T> mBuzObjDetailMap = new HashMap<>();

        private HashMap<String, T> mEditingBuzObjMap = new HashMap<>();

        public List<T> getBuzObjBeanList() {
            return mBuzObjBeansBeanList;
        }

        public void setBuzObjBeanList(List<T> BuzObjBeansBeanList) {
            this.mBuzObjBeansBeanList = BuzObjBeansBeanList;
        }

        public T getBuzObjDetail8Id(String idStr) {
            return mBuzObjDetailMap.get(idStr);
        }

        public void setBuzObjDetail4Id(String idStr, T buzObj) {
            mBuzObjDetailMap.put(idStr, buzObj);
        }

        public T getLocalAdditionBuzObj(String idStr) {
            return mEditingBuzObjMap.get(idStr);
        }

        public void setLocalAdditionBuzObj(String idStr, T buzObj) {
            mEditingBuzObjMap.put(idStr, buzObj);
        }
    }
}
