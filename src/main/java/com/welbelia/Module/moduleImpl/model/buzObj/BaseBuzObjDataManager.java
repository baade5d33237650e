/*
 * Generic manager for one kind of business object that turns list, paged-list, detail, editing,
 * upload, delete and modify requests into configured ModelSource instances. Each public method
 * asks a subclass hook for the request object, wraps a parse function that passes the raw result
 * string to an overridable hook, then sets validity, error pre-handling, logging and a mode
 * constant. The read methods also add memory read and write functions. Plain lists, details and
 * editing copies share the single BuzObjCache held in sBaseCache. Paged lists use the
 * MultiPageBuzObjDataSet that the subclass returns for the argument.
 */
package com.welbelia.Module.moduleImpl.model.buzObj;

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
 * T is the object type and T1 the result of upload, delete and modify. Each ARG is the caller's
 * argument for one operation, and it is passed on to the matching create and parse hooks.
 */
public abstract class BaseBuzObjDataManager<T extends PageBuzObj, T1 extends BaseBuzObjDataManager.ResultType
        , ARG1 extends BaseBuzObjDataManager.UploadBuzObjArg
        , ARG2 extends BaseBuzObjDataManager.DeleteBuzObjArg
        , ARG3 extends BaseBuzObjDataManager.GetBuzObjDetailArg
        , ARG7 extends BaseBuzObjDataManager.GetBuzObjDetail4EditingArg
        , ARG4 extends BaseBuzObjDataManager.GetBuzObjListArg
        , ARG5 extends BaseBuzObjDataManager.GetBuzObjMultiListArg
        , ARG6 extends BaseBuzObjDataManager.ModifyBuzObjArg> {

    /**
     * This field is public and is replaced by destroyAllCache. The memory functions below read it
     * when they run, not when their ModelSource is built, so after a reset even existing sources
     * use the new empty cache.
     */
    public BuzObjCache sBaseCache = new BuzObjCache();
    public interface ResultType{}
    public interface ModifyBuzObjArg {}
    public interface UploadBuzObjArg{}
    public interface DeleteBuzObjArg{}
    public interface GetBuzObjListArg{}
    public interface GetBuzObjMultiListArg{}
    /**
     * Only detail arguments expose an id, because the detail and editing memory functions key
     * their maps by it.
     */
    public interface GetBuzObjDetailArg {String getIdStr();}
    /**
     * isSaveLocalInDisk chooses the editing mode, and isLocalAdditionBuzObj chooses whether the
     * default object is created locally or copied from the server detail.
     */
    public interface GetBuzObjDetail4EditingArg {
        boolean isSaveLocalInDisk();
        boolean isLocalAdditionBuzObj();
    }

    /**
     * This is a non-static inner class so it can use T. Instances come only from the field
     * initialiser and destroyAllCache.
     */
    public class BuzObjCache
    {
        private List<T> mBuzObjBeansBeanList = new ArrayList<>();
        /**
         * Holds the key of the request whose result sits in the list slot. It is null until the
         * first save, so every lookup before that returns an empty list.
         */
        private String mBuzObjListKey;
        private HashMap<String, T> mBuzObjDetailMap = new HashMap<>();//详情缓存

        private HashMap<String, T> mEditingBuzObjMap = new HashMap<>();//编辑中对象缓存
        public List<T> getBuzObjBeanList() {
            return mBuzObjBeansBeanList;
        }
        public void setBuzObjBeanList(List<T> BuzObjBeansBeanList) {
            // Keeps the caller's list reference itself, not a copy.
            this.mBuzObjBeansBeanList = BuzObjBeansBeanList;
        }
        public T getBuzObjDetail8Id(String idStr) {
            return mBuzObjDetailMap.get(idStr);
        }
        public void setBuzObjDetail4Id(String idStr, T BuzObjBeansBeen) {
            // Replaces any earlier entry under the same id. HashMap also accepts a null id as a
            // key.
            this.mBuzObjDetailMap.put(idStr, BuzObjBeansBeen);
        }
        public T getLocalAdditionBuzObj(String idStr) {
            return mEditingBuzObjMap.get(idStr);
        }
        public void setLocalAdditionBuzObj(String idStr, T TsBeen) {
            this.mEditingBuzObjMap.put(idStr, TsBeen);
        }
    }

    public BuzObjCache getsBaseCache(){return sBaseCache;}
    /**
     * Drops only the editing copy for this id, so the next editing request misses memory. The
     * detail map and the list slot are untouched.
     */
    public void destroyEditingBuzObjCache8Id(String buzObjIdStr) { sBaseCache.mEditingBuzObjMap.remove(buzObjIdStr);}
    /**
     * Replaces the whole cache instead of clearing it, so the list slot, its key and both maps all
     * start empty.
     */
    public void destroyAllCache() { sBaseCache = new BuzObjCache(); }
    /**
     * Fills the detail map from a list so that later detail requests can hit memory; the list slot
     * is left alone. If two objects share an id, the later one in the list wins. A null list
     * throws NullPointerException.
     */
    public void saveBuzObjList2Cache(List<T> tList) {
        for (T lT : tList) {
            String lIdStr = lT.getIdStr();
            sBaseCache.setBuzObjDetail4Id(lIdStr, lT);
        }
    }

    @NonNull
    public ModelSource<List<T>, MutiPageRequester> getBuzObjMultiListObservable(final int page, final ARG5 getBuzObjMultiListArg)
    {
        // Page-aware form: the result is stored and looked up per page in the data set.
        return getBuzObjMultiListObservable(page, getBuzObjMultiListArg, true);
    }
    @NonNull
    public ModelSource<List<T>, MutiPageRequester> getBuzObjSingleListObservable(final ARG5 getBuzObjMultiListArg)
    {
        // Always requests page 1 and stores the result in the data set's single list slot instead
        // of by page, so repeated calls overwrite one list.
        return getBuzObjMultiListObservable(1, getBuzObjMultiListArg, false);
    }
    @NonNull
    private ModelSource<List<T>, MutiPageRequester> getBuzObjMultiListObservable(final int page, final ARG5 getBuzObjMultiListArg
            , final boolean isSaveMultiPage)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();

        // The subclass chooses the data set from the argument, so different arguments can keep
        // separate pages and requesters.
        final MultiPageBuzObjDataSet<T> lBuzObjMultiPageCache = getBuzObjMultiPageCache(getBuzObjMultiListArg);
        MutiPageRequester lRequestable = lBuzObjMultiPageCache.getRequester8page(page);

        Func1<String, List<T>> lStrResultParseFunc = new Func1<String, List<T>>() {
            @Override
            public List<T> call(String s) {
                return parseBuzObjListFromResult_MultiList(page, getBuzObjMultiListArg, isSaveMultiPage, s);
            }
        };

        ModelSource<List<T>,MutiPageRequester> lModelSource
                = new ModelSource<List<T>,MutiPageRequester>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<List<T>, Boolean>() {
                    @Override
                    public Boolean call(List<T> buzObjBeanList) {
                        // An empty list is rejected just like null. For example, a page past the
                        // end that parses to [] is not valid data.
                        if (buzObjBeanList != null && buzObjBeanList.size() > 0) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_NMD)
                .setMemoryFun(new Func1<MutiPageRequester, List<T>>() {
                    @Override
                    public List<T> call(MutiPageRequester httpRequestable) {
                        // Reads must match where the Action1 below writes: per page when
                        // isSaveMultiPage is true, otherwise the single list.
                        return isSaveMultiPage ?
                                lBuzObjMultiPageCache.getPageBuzObjList8page(page)
                                : lBuzObjMultiPageCache.getBuzPageObjList();
                    }
                }, new Action1<List<T>>() {
                    @Override
                    public void call(List<T> tList) {
                        if(isSaveMultiPage){
                            lBuzObjMultiPageCache.setPageBuzObjList4page(page, tList);
                        }else{
                            lBuzObjMultiPageCache.setBuzPageObjList(tList);
                        }
                    }
                });

    }
    //*****method of override
    protected List<T> parseBuzObjListFromResult_MultiList(int page, ARG5 getBuzObjMultiListArg
            , boolean isSaveMultiPage, String s){
        // The default ignores page, argument and flag and parses the whole string. Subclasses
        // override this hook when parsing depends on them.
        return parseBuzObjListFromResult(s);
    }
    @NonNull
    public ModelSource<List<T>, HttpRequestable> getBuzObjListObservable(final ARG4 getBuzObjListArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale lLanguageMode = getLanguageMode();

        // Declared final because the save action below needs this exact request to compute the
        // list key.
        final HttpRequestable lRequestable = createGetBuzObjListRequestable(lLanguageMode, getBuzObjListArg);

        Func1<String, List<T>> lStrResultParseFunc = new Func1<String, List<T>>() {
            @Override
            public List<T> call(String s) {
                return parseBuzObjListFromResult_List(getBuzObjListArg, s);
            }
        };

        ModelSource<List<T>, HttpRequestable> lModelSource
                = new ModelSource<List<T>, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<List<T>, Boolean>() {
                    @Override
                    public Boolean call(List<T> BuzObjBeanList) {
                        if (BuzObjBeanList != null && BuzObjBeanList.size() > 0) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_NMD)
                .setMemoryFun(new Func1<HttpRequestable, List<T>>() {
                    @Override
                    public List<T> call(HttpRequestable httpRequestable) {
                        // This slot holds one list, returned only for the request it was stored for.
                        if (!getListKey(httpRequestable).equals(sBaseCache.mBuzObjListKey))
                            return new ArrayList<T>();
                        return sBaseCache.getBuzObjBeanList();
                    }
                }, new Action1<List<T>>() {
                    @Override
                    public void call(List<T> BuzObjBeansBeen) {
                        sBaseCache.setBuzObjBeanList(BuzObjBeansBeen);
                        // The key comes from the request built in this call, so the slot records
                        // which request produced the list. A later call with a different method
                        // name or arguments then misses and gets an empty list.
                        sBaseCache.mBuzObjListKey = getListKey(lRequestable);
                    }
                });


    }
    /** Method name and args, as the disk cache keys a request. */
    private static String getListKey(HttpRequestable httpRequestable) {
        // Example: method name "list" with arguments {1, "a"} gives the key "list[1, a]". A null
        // argument array adds "null".
        return httpRequestable.getMethodName() + Arrays.toString(httpRequestable.getHttpRequestArgs());
    }
    //*****method of override
    protected List<T> parseBuzObjListFromResult_List(ARG4 getBuzObjListArg, String s){
        // The default ignores the argument. Subclasses override this hook when list parsing
        // depends on it.
        return parseBuzObjListFromResult(s);
    }
    @NonNull
    public ModelSource<T, HttpRequestable> getEditingBuzObjObservable(
            final ARG3 getBuzObjDetailArg, final ARG7 getBuzObjDetail4EditingArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale languageMode = getLanguageMode();

        HttpRequestable lRequestable = createGetBuzObjDetailRequestable(languageMode, getBuzObjDetailArg);

        Func1<String, T> lStrResultParseFunc = new Func1<String, T>() {
            @Override
            public T call(String s) {
                return parseSingleBuzObjFromEditingResult(getBuzObjDetailArg, getBuzObjDetail4EditingArg, s);
            }
        };

        ModelSource<T, HttpRequestable> lModelSource
                = new ModelSource<T, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // Switches to MODE_MDC when the caller sets isSaveLocalInDisk, otherwise uses MODE_MC.
        int lMode = ModelSource.MODE_MC;
        if(getBuzObjDetail4EditingArg.isSaveLocalInDisk())
            lMode = ModelSource.MODE_MDC;

        return lModelSource
                .setIsDataValidFun(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T buzObjBean) {
                        if (buzObjBean != null ) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(lMode)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<T>>() {
                    @Override
                    public Observable<T> call(HttpRequestable httpRequestable) {
                        // A local addition has no server copy, so a fresh default object is
                        // wrapped in Observable.just. Any other object is fetched as a server
                        // detail and then duplicated.
                        if(getBuzObjDetail4EditingArg.isLocalAdditionBuzObj()){
                            return Observable.just(createDefaultBuzObjObservable(getBuzObjDetail4EditingArg));
                        }else return getDuplicatedBudObjObservable(getBuzObjDetailArg);
                    }
                }, new Func1<T, String>() {
                    // The serializer passed along with the default creator uses the plain
                    // serializationBuzObj hook, not the detail variant.
                    @Override
                    public String call(T buzObj) {
                        return serializationBuzObj(buzObj);
                    }
                })
                .setMemoryFun(new Func1<HttpRequestable, T>() {
                    @Override
                    public T call(HttpRequestable httpRequestable) {
                        // Editing copies live in their own map, separate from the detail map, so
                        // an edited object and the fetched detail under one id never replace each
                        // other.
                        String lIdStr = getBuzObjDetailArg.getIdStr();
                        return sBaseCache.getLocalAdditionBuzObj(lIdStr);
                    }
                }, new Action1<T>() {
                    @Override
                    public void call(T TsBeen) {
                        String lIdStr = getBuzObjDetailArg.getIdStr();
                        sBaseCache.setLocalAdditionBuzObj(lIdStr, TsBeen);
                    }
                });

    }
    //*****method of override
    protected T parseSingleBuzObjFromEditingResult(ARG3 getBuzObjDetailArg, ARG7 getBuzObjDetail4EditingArg, String s){
        // The default ignores both arguments. Subclasses override this hook when editing results
        // are parsed differently from details.
        return parseSingleBuzObjFromResult(s);
    }
    @NonNull
    private Observable<T> getDuplicatedBudObjObservable(final ARG3 getBuzObjDetailArg)
    {
        // Runs a full detail request, which reads and fills the detail cache. Each result then
        // goes through serializationBuzObj_Detail and parseSingleBuzObjFromResult, so the editing
        // object is the one parsed from that text, not the object the detail request emitted.
        return getBuzObjDetailObservable(getBuzObjDetailArg).Observable()
                .map(new Func1<T, T>() {
                    @Override
                    public T call(T t) {
                        return parseSingleBuzObjFromResult(serializationBuzObj_Detail(getBuzObjDetailArg, t));
                    }
                });
    }
    //*****method of override
    protected String serializationBuzObj_Detail(ARG3 getBuzObjDetailArg, T t){
        // The default ignores the argument. Overriding this hook changes the text that the
        // duplicated editing object is parsed from.
        return serializationBuzObj(t);
    }
    @NonNull
    public ModelSource<T, HttpRequestable> getBuzObjDetailObservable(final ARG3 getBuzObjDetailArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale languageMode = getLanguageMode();

        HttpRequestable lRequestable = createGetBuzObjDetailRequestable(languageMode, getBuzObjDetailArg);

        Func1<String, T> lStrResultParseFunc = new Func1<String, T>() {
            @Override
            public T call(String s) {
                return parseSingleBuzObjFromResult_Detail(getBuzObjDetailArg, s);
            }
        };

        ModelSource<T, HttpRequestable> lModelSource
                = new ModelSource<T, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        // Details use MODE_NMD, the same mode as the list requests.
        int lMode = ModelSource.MODE_NMD;

        return lModelSource
                .setIsDataValidFun(new Func1<T, Boolean>() {
                    @Override
                    public Boolean call(T buzObjBean) {
                        if (buzObjBean != null ) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(lMode)
                .setMemoryFun(new Func1<HttpRequestable, T>() {
                    @Override
                    public T call(HttpRequestable httpRequestable) {
                        String lIdStr = getBuzObjDetailArg.getIdStr();
                        // Returns null on a miss, and the validity check above treats null as not
                        // valid.
                        return sBaseCache.getBuzObjDetail8Id(lIdStr);
                    }
                }, new Action1<T>() {
                    @Override
                    public void call(T TsBeen) {
                        String lIdStr = getBuzObjDetailArg.getIdStr();
                        sBaseCache.setBuzObjDetail4Id(lIdStr, TsBeen);
                    }
                });


    }
    //*****method of override
    protected T parseSingleBuzObjFromResult_Detail(ARG3 getBuzObjDetailArg, String s){
        // The default ignores the argument and parses the string as a single object.
        return parseSingleBuzObjFromResult(s);
    }
    /**
     * Write requests set no memory functions, so their results are never stored in sBaseCache. A
     * result only has to be non-null to count as valid.
     */
    @NonNull
    public ModelSource<T1, HttpRequestable> uploadBuzObjResultObservable(final ARG1 uploadBuzObjArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale lLanguageMode = getLanguageMode();

        HttpRequestable lRequestable = createUploadBuzObjRequestable(lLanguageMode, uploadBuzObjArg);

        Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String s) {
                return parseResultTypeFromResult_Upload(uploadBuzObjArg, s);
            }
        };

        ModelSource<T1, HttpRequestable> lModelSource
                = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<T1, Boolean>() {
                    @Override
                    public Boolean call(T1 buzObjBean) {
                        if (buzObjBean != null ) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD);

    }
    //*****method of override
    protected T1 parseResultTypeFromResult_Upload(ARG1 uploadBuzObjArg, String s){
        // The default ignores the argument and delegates to parseResultTypeFromResult.
        return parseResultTypeFromResult(s);
    }
    /**
     * Same construction as upload, differing only in the request hook and the parse hook.
     */
    @NonNull
    public ModelSource<T1, HttpRequestable> deleteBuzObjResultObservable(final ARG2 deleteBuzObjArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale lLanguageMode = getLanguageMode();

        HttpRequestable lRequestable = createDeleteBuzObjRequestable(lLanguageMode, deleteBuzObjArg);

        Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String s) {
                return parseResultTypeFromResult_Delete(deleteBuzObjArg, s);
            }
        };

        ModelSource<T1, HttpRequestable> lModelSource
                = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<T1, Boolean>() {
                    @Override
                    public Boolean call(T1 buzObjBean) {
                        if (buzObjBean != null ) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NMD);

    }
    //*****method of override
    protected T1 parseResultTypeFromResult_Delete(ARG2 deleteBuzObjArg, String s){
        // The default ignores the argument and delegates to parseResultTypeFromResult.
        return parseResultTypeFromResult(s);
    }
    /**
     * Same construction as upload, differing only in the request hook and the parse hook.
     */
    @NonNull
    public ModelSource<T1, HttpRequestable> modifyBuzObjResultObservable(final ARG6 modifyBuzObjArg)
    {
        Context context = getContext();
        ServerOption lServerOption = getServerOption();
        Locale lLanguageMode = getLanguageMode();

        HttpRequestable lRequestable = createModifyBuzObjRequestable(lLanguageMode, modifyBuzObjArg);

        Func1<String, T1> lStrResultParseFunc = new Func1<String, T1>() {
            @Override
            public T1 call(String s) {
                return parseResultTypeFromResult_Modify(modifyBuzObjArg, s);
            }
        };

        ModelSource<T1, HttpRequestable> lModelSource
                = new ModelSource<T1, HttpRequestable>(context, lServerOption, lRequestable, lStrResultParseFunc);

        return lModelSource
                .setIsDataValidFun(new Func1<T1, Boolean>() {
                    @Override
                    public Boolean call(T1 buzObjBean) {
                        if (buzObjBean != null ) return true;
                        else return false;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true,true)
                .setMode(ModelSource.MODE_NMD);

    }
    //*****method of override
    protected T1 parseResultTypeFromResult_Modify(ARG6 modifyBuzObjArg, String s){
        // The default ignores the argument and delegates to parseResultTypeFromResult.
        return parseResultTypeFromResult(s);
    }
    //*****override methods
    @NonNull
    protected abstract Context                      getContext();
    @NonNull
    protected abstract ServerOption                 getServerOption();
    @NonNull
    protected abstract Locale                       getLanguageMode();

    /**
     * This is called on every paged request, and the memory functions read from the returned set.
     * Equal arguments must therefore yield the same set for earlier pages to be found again.
     */
    protected abstract MultiPageBuzObjDataSet<T>        getBuzObjMultiPageCache(ARG5 getBuzObjMultiListArg);
    protected abstract MutiPageRequester                createGetBuzObjMultiListRequestable(Locale languageMode, int page, ARG5 getBuzObjMultiListArg);
    protected abstract HttpRequestable              createGetBuzObjListRequestable(Locale languageMode, ARG4 getBuzObjListArg);
    /**
     * Shared by detail and editing requests, so both are built from the same ARG3 and send the
     * same request.
     */
    protected abstract HttpRequestable              createGetBuzObjDetailRequestable(Locale languageMode, ARG3 getBuzObjDetailArg);
    protected abstract HttpRequestable              createUploadBuzObjRequestable(Locale languageMode, ARG1 uploadBuzObjArg);
    protected abstract HttpRequestable              createDeleteBuzObjRequestable(Locale languageMode, ARG2 deleteBuzObjArg);
    protected abstract HttpRequestable              createModifyBuzObjRequestable(Locale languageMode, ARG6 modifyBuzObjArg);

    /**
     * Default parser behind all three write hooks: upload, delete and modify.
     */
    @NonNull
    protected abstract T1                           parseResultTypeFromResult(String s);
    /**
     * Used by detail, editing and the duplicate step. A null return is rejected by the validity
     * checks.
     */
    protected abstract T                           parseSingleBuzObjFromResult(String s);
    @NonNull
    protected abstract List<T>                     parseBuzObjListFromResult(String s);

    /**
     * Called only for local additions, with the editing argument, when ModelSource asks for a
     * default object.
     */
    protected abstract T     createDefaultBuzObjObservable(ARG7 getBuzObjDetail4EditingArg);

    /**
     * The duplicate step parses this text back through parseSingleBuzObjFromResult by default, so
     * the two hooks must round-trip.
     */
    protected abstract String serializationBuzObj(T buzObj);
}
