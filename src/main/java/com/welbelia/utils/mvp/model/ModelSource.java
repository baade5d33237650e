/*
 * Builds a cached data source for one remote method call and exposes it as a single RxJava
 * Observable. Observable() wires up four pipelines: memory, disk, network and a default creator.
 * It concatenates some of them in the order the chosen mode names and keeps the first item the
 * validity check accepts, so later sources run only when earlier ones yield nothing usable.
 * Network strings pass through error pre-handling, a disk store keyed by method name and
 * arguments, deserialization and the memory store. The network leg posts through OkHttp when the
 * service URL starts with "https" and makes a SOAP 1.1 call otherwise. Configure with the chained
 * setters before calling Observable(), since it fills unset hooks and captures the functions when
 * it builds the chains.
 */
package com.welbelia.utils.mvp.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.PrintStreamOrWriter;
import com.welbelia.utils.resource.WrappedPrintStream;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerAddress;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.CertificatePinner;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringEscapeUtils;
import org.joda.time.DateTime;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * T is the deserialized result type and H the request description; each instance serves the single
 * request object mHttpRequestable and keeps its own memory copy in mData.
 */
public class ModelSource<T, H extends HttpRequestable> {

    //################ # 【必傳參數】
    private Context mContext;
    /**
     * Both constructors and setLogTag prefix it with "Req "; every log line of this instance uses
     * it, alone or with a suffix.
     */
    @SuppressWarnings("NullableProblems")
    @NonNull
    private String mLogTag = "ModelSource";
    /**
     * The one request this source serves; its method name and arguments feed the log tag, the disk
     * key and the network call.
     */
    private H mHttpRequestable;
    private ServerOptionInterface mServerOptionInterface;
    /**
     * Stays 0 until setMode is called. 0 matches no case in Observable(), so it takes the default
     * memory, network, disk order, but isNeedDiskFunc treats 0 as not using the disk, so nothing
     * is written.
     */
    private @SourceMode
    int mMode;
    /**
     * Turns a raw string from the network, the disk or the creator's serialized form into T; it
     * runs on an io thread.
     */
    private Func1<String, T> mDeserializationFun;
    /**
     * Used only by save2Disk, so it matters only for created objects in a mode that uses the disk.
     */
    private Func1<? super T, ? extends String> mSerializationFun;

    // --------------# 【可不傳參數】

    //--------------## 基本參數
    private boolean mIfLog;
    private boolean mIsLogJson;

    //--------------## 網絡相關
    private boolean mIfThrowOutNetworkException = true;
    /**
     * Set to true by ignoreNetworkFail or setMode(MODE_NMD) and never reset here. When true, a
     * dropped connection emits a null string instead of an error, so the chain can move on to the
     * next source.
     */
    private boolean mIfIgnoreNetworkFail;
    /**
     * In milliseconds. The SOAP path reads it on every call, but the OkHttp client is built once
     * per process with the value of whichever instance builds it first.
     */
    private int mTimeout = 1 * 60 * 1000;
    private boolean mIsAfterNetworkActionActInMainUiThread;

    //--------------## 數據完整性驗證相關
    private Func1<T, Boolean> mIsDataValid;
    /**
     * Stamped at the start of each Observable() call and printed in later log lines, so the lines
     * of one request can be matched up.
     */
    private String mDateTimeString;

    //--------------## 服務器錯誤代碼預處理
    private Func1<String, Observable<String>> mPreHandleErrorCodeFunc;

    //--------------## hook相關
    private boolean mIsBeforeNetworkActionActInMainUiThread;
    /**
     * These hooks stay null until set; Observable() replaces each null one with a no-op so the
     * chains can hand them to doOnNext.
     */
    private Action1<? super H> mBeforeNetworkAction;
    private Action1<? super T> mAfterNetworkAction;
    private Action1<? super H> mBeforeWholeAction;
    private Action1<? super T> mAfterWholeAction;
    private Action1<? super H> mBeforeDiskAction;
    private Action1<? super T> mAfterDiskAction;
    private Action1<? super H> mBeforeMemoryAction;
    private Action1<? super T> mAfterMemoryAction;
    private Action1<? super T> mSave2MemoryAction;
    /**
     * Any of these functions left null is filled in by Observable() with this class's own mData,
     * getFromNetWork and Helper_SpV2 versions.
     */
    private Func1<H, T> mGet4MemoryFun;
    private Func1<H, Observable<String>> mNetworkFunc;
    private Func1<H, String> mGetFromDiskFunc;
    private Action1<String> mSave2DiskAction;
    /**
     * Used only by the creator chain, which MODE_MC, MODE_C and MODE_MDC subscribe to; set with
     * its serializer through setDefaultCreator.
     */
    private Func1<H, Observable<T>> mDefaultCreatorFunc;

    /** 模式 - 内存<->网络<->本地缓存 */
    public static final int MODE_MND = 1;
    /** 模式 - (只)网络 */
    public static final int MODE_N = 2;
    /** 模式 - 内存<->本地缓存<->网络 */
    public static final int MODE_MDN = 3;
    /** 模式 - 网络 -> 内存 -> 本地缓存 */
    public static final int MODE_NMD = 4;
    /** 模式 - 内存<->默认创建对象 */
    public static final int MODE_MC = 5;
    /** 模式 - 默认创建对象 */
    public static final int MODE_C = 7;
    /** 模式 - 内存<->本地缓存<->默认创建对象 */
    public static final int MODE_MDC = 6;
    /**
     * Marks int parameters and fields meant to hold one of the MODE_ constants; with source
     * retention it is not kept in class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMode {
    }

    //################ # 【内部存储】
    private static OkHttpClient sOkHttpClient;
    /**
     * Store used by the default memory functions. It belongs to this instance, so a new
     * ModelSource starts with null and its memory step yields nothing until something is saved.
     */
    private T mData;


    /**
     * The log tag takes the request's method name, so httpRequestable must not be null here.
     */
    public ModelSource(Context context, ServerOption serverOption, H httpRequestable, Func1<String, T> deserializationFun) {
        mContext = context;
        mServerOptionInterface = serverOption;
        mHttpRequestable = httpRequestable;
        mDeserializationFun = deserializationFun;
        mLogTag = "Req " + httpRequestable.getMethodName();
    }

    /**
     * Stores the same four values as the other constructor, for any ServerOptionInterface
     * implementation.
     */
    public ModelSource(Context context, ServerOptionInterface serverOption, H httpRequestable, Func1<String, T> deserializationFun) {
        mContext = context;
        mServerOptionInterface = serverOption;
        mHttpRequestable = httpRequestable;
        mDeserializationFun = deserializationFun;
        mLogTag = "Req " + httpRequestable.getMethodName();
    }

    public ModelSource<T, H> setDeserializationFun(Func1<String, T> deserializationFun) {
        this.mDeserializationFun = deserializationFun;
        return this;
    }

    public ModelSource<T, H> setLogTag(@NonNull String logTag) {
        // The "Req " prefix is added here as in the constructors, so callers pass only the bare
        // tag.
        this.mLogTag = "Req " + logTag;
        return this;
    }

    public void ignoreNetworkFail() {
        this.mIfIgnoreNetworkFail = true;
    }

    public ModelSource<T, H> setMode(@SourceMode int mode) {
        // Choosing MODE_NMD also turns on ignoreNetworkFail, so a failed request emits null and
        // the chain falls back to memory and then disk; choosing another mode later does not turn
        // it off.
        this.mMode = mode;
        if (mode == MODE_NMD) {
            ignoreNetworkFail();
        }
        return this;
    }

    public ModelSource<T, H> setDefaultCreator(Func1<H, Observable<T>> defaultCreatorFunc
            , Func1<? super T, ? extends String> serializationFun) {
        // The creator's result is emitted on an io thread. In MODE_MDC each non-null created
        // object is first written to disk through serializationFun.
        mDefaultCreatorFunc = defaultCreatorFunc;
        mSerializationFun = serializationFun;
        return this;
    }

    public ModelSource<T, H> setMemoryFun(Func1<H, T> get4Memory, Action1<? super T> save2Memory) {
        // Replaces the mData-based memory store. get4Memory receives the request object; returning
        // null makes the default validity check skip to the next source.
        mGet4MemoryFun = get4Memory;
        mSave2MemoryAction = save2Memory;
        return this;
    }

    /**
     * 设置是否显示Log
     */
    public ModelSource<T, H> setLogMode(boolean ifLog, boolean isLogJson) {
        this.mIfLog = ifLog;
        this.mIsLogJson = isLogJson;
        return this;
    }

    public ModelSource<T, H> setHook4Whold(Action1<? super H> beforeAction, Action1<? super T> afterAction) {
        // beforeAction runs once per subscription, on the subscribing thread, before any source is
        // tried. afterAction receives the chosen result before the hop to the main thread.
        this.mBeforeWholeAction = beforeAction;
        this.mAfterWholeAction = afterAction;
        return this;
    }

    public ModelSource<T, H> setIsDataValidFun(Func1<T, Boolean> isDataValid) {
        // This predicate is handed to first() in Observable(); the first item for which it returns
        // true ends the chain. When unset, any non-null item is accepted.
        this.mIsDataValid = isDataValid;
        return this;
    }

    /**
     * 设置如果网络出错，是否将异常包装为{@link NetworkException}丢出。
     * 如果设置为true，则调用onError，丢出{@link NetworkException}；
     * 如果设置为false，则调用onError，丢出原始异常。
     * (Default true)
     */
    public ModelSource<T, H> setIfThrowOutNetworkException(boolean ifThrowOutNetworkException) {
        this.mIfThrowOutNetworkException = ifThrowOutNetworkException;
        return this;
    }

    /**
     * 超时时间。 时间单位为毫秒， 默认 1 * 60 * 1000 毫秒
     */
    public ModelSource<T, H> setTimeout(int timeout) {
        this.mTimeout = timeout;
        return this;
    }

    public ModelSource<T, H> setAfterHook4Network(boolean isActInMainUiThread, Action1<? super T> afterAction) {
        // afterAction runs after the network result is deserialized and saved to memory, on the
        // main thread when isActInMainUiThread is true and on an io thread otherwise. It also
        // receives the null that an ignored network failure produces.
        this.mIsAfterNetworkActionActInMainUiThread = isActInMainUiThread;
        this.mAfterNetworkAction = afterAction;
        return this;
    }

    public ModelSource<T, H> setBeforeHook4Network(boolean isActInMainUiThread, Action1<H> beforeAction) {
        // beforeAction runs before the request is sent; its thread is chosen the same way as for
        // the after hook.
        this.mIsBeforeNetworkActionActInMainUiThread = isActInMainUiThread;
        this.mBeforeNetworkAction = beforeAction;
        return this;
    }

    public ModelSource<T, H> setHook4Disk(Action1<? super H> beforeAction, Action1<? super T> afterAction) {
        // Both disk hooks run on io threads around the disk read; the after hook sees the
        // deserialized value before the validity check.
        this.mBeforeDiskAction = beforeAction;
        this.mAfterDiskAction = afterAction;
        return this;
    }

    public ModelSource<T, H> setHook4Memory(Action1<? super H> beforeAction, Action1<? super T> afterAction) {
        // Both memory hooks run on io threads; the after hook sees the value, even a null one,
        // before the validity check.
        this.mBeforeMemoryAction = beforeAction;
        this.mAfterMemoryAction = afterAction;
        return this;
    }


    /**
     * 设置服务器错误可以预处理。比如某些很有规律的json格式作为错误，转换为相应的异常
     */
    @SuppressWarnings("SameParameterValue")
    public ModelSource<T, H> setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleErrorCodeFunc) {
        // The function receives each non-empty network string and may emit a replacement string or
        // an error. An error ends the whole chain, since concat stops at the first onError.
        this.mPreHandleErrorCodeFunc = preHandleErrorCodeFunc;
        return this;
    }

    /**
     * Builds the chains anew on each call. Apart from the call-path logging below, nothing runs
     * until the returned Observable is subscribed, and results arrive on the main thread.
     */
    public Observable<T> Observable() {

        // A single no-op of each kind stands in for every unset hook, and the fields keep these
        // values after this call.
        Action1<H> lEmptyBeforeAction = getEmptyBeforeAction();
        if (mBeforeWholeAction == null) {
            mBeforeWholeAction = lEmptyBeforeAction;
        }

        Action1<? super T> lEmptyAfterAction = getEmptyAfterAction();
        if (mAfterWholeAction == null) {
            mAfterWholeAction = lEmptyAfterAction;
        }

        if (mBeforeNetworkAction == null) {
            mBeforeNetworkAction = lEmptyBeforeAction;
        }

        if (mAfterNetworkAction == null) {
            mAfterNetworkAction = lEmptyAfterAction;
        }

        if (mBeforeDiskAction == null) {
            mBeforeDiskAction = lEmptyBeforeAction;
        }

        if (mAfterDiskAction == null) {
            mAfterDiskAction = lEmptyAfterAction;
        }

        if (mBeforeMemoryAction == null) {
            mBeforeMemoryAction = lEmptyBeforeAction;
        }

        if (mAfterMemoryAction == null) {
            mAfterMemoryAction = lEmptyAfterAction;
        }

        if (mSave2MemoryAction == null) {
            mSave2MemoryAction = new Action1<T>() {
                @Override
                public void call(T data) {
                    save2Memory(data);
                }
            };
        }

        if (mGet4MemoryFun == null) {
            mGet4MemoryFun = new Func1<H, T>() {
                @Override
                public T call(H httpRequestable) {
                    return getFromMemory(httpRequestable);
                }
            };
        }

        if (mNetworkFunc == null) {
            mNetworkFunc = new Func1<H, Observable<String>>() {
                @Override
                public Observable<String> call(final H httpRequestable) {
                    return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            getFromNetWork(httpRequestable, subscriber);
                        }
                    });
                }
            };
        }

        if (mGetFromDiskFunc == null) {
            mGetFromDiskFunc = new Func1<H, String>() {
                @Override
                public String call(H httpRequestable) {
                    return getFromDisk(httpRequestable);
                }
            };
        }

        if (mSave2DiskAction == null) {
            mSave2DiskAction = new Action1<String>() {
                @Override
                public void call(String data) {
                    // Only modes that use the disk write here, and null data, as from an ignored
                    // failure, is never stored; the key always comes from mHttpRequestable.
                    if (data != null && isNeedDiskFunc()) {
                        saveData2Disk(data, mHttpRequestable);
                    }
                }
            };
        }

        if (mPreHandleErrorCodeFunc == null) {
            // The default passes the network string through unchanged as a single item.
            mPreHandleErrorCodeFunc = new Func1<String, Observable<String>>() {
                @Override
                public Observable<String> call(final String result) {
                    return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    });
                }
            };
        }

        if (mIsDataValid == null) {
            // Default validity accepts any non-null item, so a null from memory or from an ignored
            // network failure makes first() move to the next source.
            mIsDataValid = new Func1<T, Boolean>() {
                @Override
                public Boolean call(T data) {
                    return data != null;
                }
            };
        }
        // Creator chain: run mDefaultCreatorFunc on io, send non-null results through the disk
        // when the mode uses it, then store the emitted value in memory.
        Observable<T> lDefaultCreator = Observable.just(mHttpRequestable)
                .observeOn(Schedulers.io())
                .flatMap(mDefaultCreatorFunc)
                .flatMap(new Func1<T, Observable<T>>() {
                    @Override
                    public Observable<T> call(T t) {
                        // save2Disk serializes, stores and deserializes again, so the object
                        // emitted is rebuilt from the stored string, not the one the creator
                        // returned.
                        return (t != null && isNeedDiskFunc()) ? save2Disk(t) : Observable.just(t);
                    }
                }).doOnNext(mSave2MemoryAction);


        // Network chain: before hook, request on io, logging, error pre-handling and disk save of
        // the raw string, then deserialization and memory save, then the after hook.
        Observable<T> lNetwork = Observable.just(mHttpRequestable)
                .observeOn(mIsBeforeNetworkActionActInMainUiThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .doOnNext(mBeforeNetworkAction)
                .observeOn(Schedulers.io())
                .flatMap(mNetworkFunc)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // result 可能为空。 因此一般情况下json化，都放在此处
                        if (!mIfIgnoreNetworkFail || !TextUtils.isEmpty(result)) {
                            String lMethodName = mHttpRequestable.getMethodName();
                            L.i(mIfLog, mLogTag + " 結果", "————++收到後台返回请求【 %1$s 】的結果", lMethodName);
                            L.i(mIfLog, mLogTag + " 結果", "++《4》.请求結果为（BgLog用於調試：%2$s）:\n ++【 %1$s 】\n ++++++++++++++++++++++++++++++++++++++++  ", result,mDateTimeString);
                            if (mIsLogJson) {
                                L.i(mIfLog, mLogTag + " 結果", "《5》json格式显示如下:");
                                if (mIfLog) {
                                    L.json(mLogTag + " 結果", result);
                                }
                            }
                        }
                        if (mHttpRequestable instanceof HttpRequestableV2) {
                            HttpRequestableV2 lHttpRequestableV2 = (HttpRequestableV2) mHttpRequestable;
                            L.i(mIfLog, mLogTag, "《6》接口結果說明为:\n %s", lHttpRequestableV2.getTypeTag());
                        }
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String s) {
                        // An empty string while failures are ignored skips pre-handling and disk,
                        // so a failed request never overwrites the stored copy.
                        return mIfIgnoreNetworkFail && TextUtils.isEmpty(s)
                                ? Observable.just(s)
                                : Observable.just(s).flatMap(mPreHandleErrorCodeFunc)
                                .doOnNext(mSave2DiskAction);
                    }
                })
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String s) {
                        // In the same case a null T is emitted without deserializing, and the
                        // default validity check rejects it. For example, in MODE_NMD with no
                        // connection, null comes out here and memory, then disk, are tried.
                        return mIfIgnoreNetworkFail && TextUtils.isEmpty(s)
                                ? Observable.just(null)
                                : Observable.just(s).map(mDeserializationFun)
                                .doOnNext(mSave2MemoryAction);
                    }
                })
                .observeOn(mIsAfterNetworkActionActInMainUiThread ? AndroidSchedulers.mainThread() : Schedulers.io())
                .doOnNext(mAfterNetworkAction);

        // Disk chain: reads the string stored under this request's key, deserializes it and saves
        // it in memory, so a later memory read finds it.
        Observable<T> lDisk = Observable.just(mHttpRequestable)
                .observeOn(Schedulers.io())
                .doOnNext(mBeforeDiskAction)
                .observeOn(Schedulers.io())
                .map(mGetFromDiskFunc)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        L.i(mIfLog, mLogTag + " 結果", "++.Disk獲取結果为（BgLog用於調試：%2$s）:\n ++【 %1$s 】\n ++++++++++++++++++++++++++++++++++++++++  ",
                                result,mDateTimeString);
                    }
                })
                .map(mDeserializationFun)
                .doOnNext(mSave2MemoryAction)
                .observeOn(Schedulers.io())
                .doOnNext(mAfterDiskAction);

        // Memory chain: asks mGet4MemoryFun for a value. A null result is logged as "null" and
        // then rejected by the default validity check.
        Observable<T> lMemory = Observable.just(mHttpRequestable)
                .observeOn(Schedulers.io())
                .doOnNext(mBeforeMemoryAction)
                .observeOn(Schedulers.io())
                .map(mGet4MemoryFun)
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T result) {
                        L.i(mIfLog, mLogTag + " 結果", "++.Memory獲取結果为（BgLog用於調試：%2$s）:\n ++【 %1$s 】\n ++++++++++++++++++++++++++++++++++++++++  ",
                                result == null ? "null" : result.toString(),mDateTimeString);
                    }
                })
                .observeOn(Schedulers.io())
                .doOnNext(mAfterMemoryAction);


        // concat subscribes to each source only after the one before completes, and first()
        // unsubscribes as soon as an item passes mIsDataValid. For example, MODE_MDN with empty
        // memory and a valid disk copy never touches the network. If no item passes, first()
        // signals NoSuchElementException; an error in any source ends the chain without trying the
        // rest.
        final Func1<H, Observable<T>> lAllWay = new Func1<H, Observable<T>>() {
            @Override
            public Observable<T> call(H httpRequestable) {
                Observable<T> lConcat = null;
                switch (mMode) {
                    case MODE_N:
                        lConcat = lNetwork;
                        break;
                    case MODE_MDN:
                        lConcat = Observable.concat(lMemory, lDisk, lNetwork);
                        break;
                    case MODE_MDC:
                        lConcat = Observable.concat(lMemory, lDisk, lDefaultCreator);
                        break;
                    case MODE_NMD:
                        lConcat = Observable.concat(lNetwork, lMemory, lDisk);
                        break;
                    case MODE_MC:
                        lConcat = Observable.concat(lMemory, lDefaultCreator);
                        break;
                    case MODE_C:
                        lConcat = lDefaultCreator;
                        break;
                    default:
                        // Mode 0, MODE_MND and any unknown value land here.
                        lConcat = Observable.concat(lMemory, lNetwork, lDisk);
                        break;
                }
                return lConcat.first(mIsDataValid);
            }
        };

        // 打印请求的调用路径
        StackTraceElement[] lStackTrace = Thread.currentThread().getStackTrace();
        String lMethodName = mHttpRequestable.getMethodName();
        PrintStreamOrWriter s = new WrappedPrintStream(System.out);
        synchronized (s.lock()) {
            L.i(mIfLog, mLogTag,
                    "########################################################################################################################");
            mDateTimeString = DateTime.now().toString("HH:mm:ss.ssss");
            L.i(mIfLog, mLogTag + " 路徑", "————开始处理數據源请求【 %1$s 】,請求路徑Path.Req如下（用於調試：%2$s）：", lMethodName,mDateTimeString);
            for (StackTraceElement lStackTraceElement : lStackTrace) {
                String lClassName = lStackTraceElement.getClassName();
                String lPackageNameRoot = mContext.getPackageName().replace(".debug", "");
                if (lClassName.startsWith("com.welbelia")||
                        lClassName.startsWith(lPackageNameRoot)) {
                    s.println("\tPath.Req " + lMethodName + "  at " + lStackTraceElement);
                }
            }
        }

        // Full flow: before hook, the chosen source chain, after hook, then delivery on the
        // Android main thread.
        return Observable.just(mHttpRequestable)
                .doOnNext(mBeforeWholeAction)
                .flatMap(lAllWay)
                .doOnNext(mAfterWholeAction)
                .observeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    private Action1<H> getEmptyBeforeAction() {
        // Each call returns a fresh no-op; getEmptyAfterAction does the same for results.
        return new Action1<H>() {
            @Override
            public void call(H httpRequestable) {
            }
        };
    }

    private void save2Memory(T data) {
        // A plain field with no locking; whatever was saved last by this instance is what
        // getFromMemory returns.
        mData = data;
    }

    private T getFromMemory(H httpRequestable) {
        // The request argument is ignored, so every request served by this instance reads the same
        // value.
        return mData;
    }

    private String getFromDisk(H httpRequestable) {
        @SuppressWarnings("ConstantConditions")
        String key = getDiskKey(httpRequestable);
        // Passes "" as the default to Helper_SpV2; the cast assumes a string was stored under the
        // key.
        return (String) Helper_SpV2.get(mContext, key, "");
    }

    private void saveData2Disk(String data, H httpRequestable) {
        String key = getDiskKey(httpRequestable);
        Helper_SpV2.put(mContext, key, data);
    }

    public static void removeData2Disk(Context context, HttpRequestable httpRequestable) {
        // Deletes the stored copy for a request without an instance, using the same key rule as
        // reads and writes.
        String key = getDiskKey(httpRequestable);
        Helper_SpV2.remove(context, key);
    }

    @NonNull
    private static String getDiskKey(HttpRequestable httpRequestable) {
        // For method GetUser with two arguments the key is GetUser followed by the two arguments'
        // toString values in square brackets, separated by a comma and space. The same method with
        // different arguments therefore gets separate entries.
        return httpRequestable.getMethodName() + Arrays.toString(httpRequestable.getHttpRequestArgs());
    }


    private Observable<T> save2Disk(T data) {
        // Serializes a created object, logs it, writes the string through mSave2DiskAction and
        // deserializes it again; only the creator chain calls this.
        return Observable.just(data)
                .map(mSerializationFun)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        String lMethodName = mHttpRequestable.getMethodName();
                        L.i(mIfLog, mLogTag, "++【默认创建】创建默认业务对象如下", lMethodName, result);
                        if (mIfLog) {
                            L.json(mLogTag, result);
                        }
                    }
                })
                .doOnNext(mSave2DiskAction)
                .map(mDeserializationFun);
    }

    private boolean isNeedDiskFunc() {
        // Returns false for MODE_N, MODE_MC, MODE_C and an unset mode, so their chains never write
        // to disk.
        return mMode == MODE_MDN || mMode == MODE_MDC || mMode == MODE_MND || mMode == MODE_NMD;
    }


    private void getFromNetWork(H request, Subscriber<? super String> subscriber) {
        // Runs synchronously inside Observable.create on the io thread the network chain switched
        // to. The case-sensitive "https" prefix picks OkHttp; anything else goes to SOAP.
        if (mServerOptionInterface.getWebserviceUrl().startsWith("https")) {
            getFromNetWork8Https(request, subscriber);
        } else {
            getFromNetWork8Http(request, subscriber);
        }
    }

    @NonNull
    private OkHttpClient getOkHttpClient() {
        // Builds one client lazily, shared by all instances, with double-checked locking on the
        // BaseAppConfiguration class. The timeouts, certificate pin and logging interceptor are
        // fixed at that first build, and later setTimeout values do not change it.
        if (sOkHttpClient == null) {
            synchronized (BaseAppConfiguration.class) {
                if (sOkHttpClient == null) {
                    OkHttpClient.Builder lBuilder = new OkHttpClient.Builder();
                    lBuilder.connectTimeout(mTimeout, TimeUnit.MILLISECONDS); //设置连接超时时间
                    lBuilder.readTimeout(mTimeout, TimeUnit.MILLISECONDS);//设置读取超时时间
                    lBuilder.writeTimeout(mTimeout, TimeUnit.MILLISECONDS);//设置写入超时时间
                    lBuilder.certificatePinner(new CertificatePinner.Builder()
                            .add("pinned-server.example", "sha256/A38BB0AACB1A650217BB3A62A2040A157F27A997958A5D67BDCE96CBA17E4ACE=")
                            .build());

                    // Level.BODY logs request and response bodies in full, whatever mIfLog says.
                    HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
                    //设置日志Log等级
                    loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                    //设置添加拦截器
                    lBuilder.addInterceptor(loggingInterceptor);

                    sOkHttpClient = lBuilder.build();
                }
            }
        }
        return sOkHttpClient;
    }

    private void getFromNetWork8Https(H request, Subscriber<? super String> subscriber) {

        // Posts a body built by ApiNode from the argument map and hands the extracted result
        // string, or null, to the subscriber.
        String lMethodName = request.getMethodName();
        L.i(mIfLog, mLogTag, "————++开始连接后台，处理服务器请求【 %s 】", lMethodName);

        if (request instanceof HttpRequestableV2) {
            HttpRequestableV2 lHttpRequestableV2 = (HttpRequestableV2) request;
            String lS = String.format("方法說明为:【 %s 】\n", lHttpRequestableV2.getMethodDescription());
            L.i(mIfLog, mLogTag, "《0》.方法說明\n%s", lS);
        }
        RequestArg[] httpRequestArgs = request.getHttpRequestArgs();
        // Arguments become strings: byte arrays are Base64 encoded with Base64.DEFAULT, which adds
        // line breaks, null values become "(null)" and others go through String.valueOf. HashMap
        // keeps no order.
        Map<String, String> lArgMap = new HashMap<String, String>(httpRequestArgs.length);
        for (RequestArg httpRequestArg : httpRequestArgs) {
            @NonNull String lName = httpRequestArg.getName();
            @Nullable Object lValue = httpRequestArg.getValue();
            if (lValue instanceof byte[]) {
                lValue = (byte[]) lValue;
                String lEncodeToString = Base64.encodeToString((byte[]) lValue, Base64.DEFAULT);
                lArgMap.put(lName, lEncodeToString);
            } else {
                lArgMap.put(lName, lValue == null ? "(null)" : String.valueOf(lValue));
            }
        }

        String lWebserviceUrl = mServerOptionInterface.getWebserviceUrl();
        String lRemoteInterface = mServerOptionInterface.getRemoteInterface();
        // Used only for logging on this path; the SOAP path sends the same form as its SOAPAction.
        String lS2 = "http://tempuri.org/" + lRemoteInterface + "/" + lMethodName;
        String lArgStr = lArgMap.toString();

        L.i(mIfLog, mLogTag + " 說明", "++++++++++++++++++++++++++++++++++++++++\n " +
                        "++《1》.请求地址为【 %1$s 】（BgLog用於調試：%4$s）\n " +
                        "++《2》.请求方法为:【 %2$s 】\n " +
                        "++《3》.请求参数为: \n ++【 %3$s 】",
                lWebserviceUrl, lS2, lArgStr, mDateTimeString);


        RequestBody newRequestBody = buildRequestBody(lMethodName, lArgMap, lRemoteInterface, lWebserviceUrl);
        Request lRequest = new Request.Builder()
                .url(ServerAddress.resolve(lWebserviceUrl))
                .addHeader("Content-type", ApiNode.CONTENT_TYPE)
                .post(newRequestBody).build();
        Response lResponse = null;
        try {
            OkHttpClient okHttpClient = getOkHttpClient();
            Call call = okHttpClient.newCall(lRequest);

            // execute() blocks this io thread until a response arrives or a timeout fires.
            lResponse = call.execute();
        } catch (IOException e) {
            L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）發生如下錯誤", lMethodName,mDateTimeString);
            // Any IOException, timeouts included, follows the flags: an ignored failure emits null
            // and completes; otherwise the error goes out wrapped in NetworkException or as it is.
            if (mIfIgnoreNetworkFail) {
                subscriber.onNext(null);
                subscriber.onCompleted();
            } else if (mIfThrowOutNetworkException) {
                subscriber.onError(new NetworkException(e.getMessage()));
            } else {
                subscriber.onError(e);
            }
            return;
        }

        // The HTTP status is not checked. Any body is searched for the result tag, and a missing
        // tag gives null, which with failures not ignored reaches pre-handling and deserialization
        // as null.
        if (lResponse != null) {
            ResponseBody responseBody = lResponse.body();
            String result = parseResponseBody(lMethodName, responseBody);
            if (result == null && responseBody != null) {
                L.e(mLogTag + " 錯誤", "++ 请求【%1$s】（BgLog用於調試：%2$s）返回envelope.bodyIn = \n【 %3$s 】", lMethodName,mDateTimeString, responseBody.toString());
            }
            subscriber.onNext(result);
            subscriber.onCompleted();
        } else {
            Throwable e = new RuntimeException("Response为null");
            L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）發生如下錯誤", lMethodName,mDateTimeString);
            if (mIfThrowOutNetworkException) {
                subscriber.onError(new NetworkException(e.getMessage()));
            } else {
                subscriber.onError(e);
            }
            subscriber.onNext(null);
            subscriber.onCompleted();
        }

    }

    private RequestBody buildRequestBody(String methodName, Map<String, String> lArgMap, String lRemoteInterface, String lWebserviceUrl) {
        // Both the body text and its content type come from ApiNode, given the method name,
        // arguments, interface name and service URL.
        String newBody = ApiNode.getParameter1(methodName, lArgMap, lRemoteInterface, lWebserviceUrl);
        MediaType mediaType = MediaType.parse(ApiNode.CONTENT_TYPE);
        return RequestBody.create(mediaType, newBody);
    }

    private String parseResponseBody(String methodName, ResponseBody responseBody) {
        String s;
        try {
            // string() reads and closes the body, so it can be read only once. If the closing tag
            // comes before the opening one, substring throws and the catch returns null.
            String res = responseBody.string();
            if (res != null && !"".equals(res)) {
                // The payload sits between the first "<MethodResult>" and the last
                // "</MethodResult>" and arrives entity-escaped. For method "GetUser", the text
                // "<GetUserResult>{&quot;a&quot;:1}</GetUserResult>" yields {"a":1}. A missing
                // tag, an empty body or any read error (including a null body) yields null.
                String ostar = "<" + methodName + "Result>";
                String oend = "</" + methodName + "Result>";
                if (res.contains(ostar) && res.contains(oend)) {
                    int starIndex = res.indexOf(ostar) + ostar.length();
                    int endIndex = res.lastIndexOf(oend);
                    String ores = res.substring(starIndex, endIndex);
                    s = StringEscapeUtils.unescapeHtml4(ores);
                } else {
                    s = null;
                }
            } else {
                s = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }
        return s;

    }

    private void getFromNetWork8Http(H request, Subscriber<? super String> subscriber) {

        // Builds a .NET-style SOAP 1.1 request in the tempuri.org namespace, calls the service and
        // emits the text of the method's Result property, or null.
        String lMethodName = request.getMethodName();
        L.i(mIfLog, mLogTag, "————++开始连接后台，处理服务器请求【 %s 】", lMethodName);

        if (request instanceof HttpRequestableV2) {
            HttpRequestableV2 lHttpRequestableV2 = (HttpRequestableV2) request;
            String lS = String.format("方法說明为:【 %s 】\n", lHttpRequestableV2.getMethodDescription());
            L.i(mIfLog, mLogTag, "《0》.方法說明\n%s", lS);
        }
        SoapObject lSoapObjRequest = new SoapObject("http://tempuri.org/", lMethodName);

        RequestArg[] httpRequestArgs = request.getHttpRequestArgs();
        JsonObject lJsonObject = new JsonObject();
        for (RequestArg httpRequestArg : httpRequestArgs) {
            @NonNull String lName = httpRequestArg.getName();
            @Nullable Object lValue = httpRequestArg.getValue();
            // Values go into the SOAP object unchanged; the JSON object is used only for logging.
            lSoapObjRequest.addProperty(lName, lValue);
            lJsonObject.addProperty(lName, lValue == null ? "(null)" : lValue.toString());
        }

        String lArgJsonStr;
        // When the first argument is named JsonData, its value is logged as the JSON text itself
        // instead of the per-argument object.
        if (isJsonDataArgFormat(httpRequestArgs)) {
            @NonNull Object o = httpRequestArgs[0].getValue();
            lArgJsonStr = o.toString();
        } else {
            lArgJsonStr = lJsonObject.toString();
        }

        // 使用SOAP 1.1版本的.NET信封
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(lSoapObjRequest);
        envelope.encodingStyle = SoapSerializationEnvelope.ENC;
        // Registers the Base64 marshaller so byte[] argument values can be written into the
        // envelope.
        new MarshalBase64().register(envelope);

        String lWebserviceUrl = mServerOptionInterface.getWebserviceUrl();
        String lS2 = "http://tempuri.org/" + mServerOptionInterface.getRemoteInterface() + "/" + lMethodName;
        String lArgStr = lSoapObjRequest.toString();

        L.i(mIfLog, mLogTag + " 說明", "++++++++++++++++++++++++++++++++++++++++\n " +
                        "++《1》.请求地址为【 %1$s 】（BgLog用於調試：%4$s）\n " +
                        "++《2》.请求方法为:【 %2$s 】\n " +
                        "++《3》.请求参数为: \n ++【 %3$s 】",
                lWebserviceUrl, lS2, lArgStr, mDateTimeString);
        if (mIsLogJson && mIfLog) {
            L.json(mLogTag + " 參數", lArgJsonStr);
        }

        // 判断是否为URL网址
        try {
            // A malformed URL goes straight to onError, whatever the flags say.
            new URL(lWebserviceUrl);
        } catch (MalformedURLException e) {
            subscriber.onError(e);
            return;
        }

        SoapObject lSoapObject = null;
        try {
            // The call blocks this io thread for up to mTimeout milliseconds.
            HttpTransportSE lHttpTransportSE = new HttpTransportSE(lWebserviceUrl, mTimeout);
            lHttpTransportSE.debug = true;
            lHttpTransportSE.call(lS2, envelope);
        } catch (SocketTimeoutException | XmlPullParserException e) {
            L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）發生如下錯誤", lMethodName,mDateTimeString);
            subscriber.onError(e);
            return;
        } catch (IOException e) {
            // Other I/O failures, such as a lost connection, check mIfIgnoreNetworkFail first and
            // then mIfThrowOutNetworkException.
            if (mIfIgnoreNetworkFail) {
                L.e(mLogTag + " 錯誤", "++ 请求【%1$s】（BgLog用於調試：%2$s）發生網絡斷開錯誤\n因設置為忽略網絡斷開錯誤（mIfIgnoreNetworkFail = true），繼續執行數據獲取", lMethodName,mDateTimeString);
                subscriber.onNext(null);
                subscriber.onCompleted();
            } else {
                L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）發生如下錯誤", lMethodName,mDateTimeString);
                if (mIfThrowOutNetworkException) {
                    subscriber.onError(new NetworkException(e.getMessage()));
                } else {
                    subscriber.onError(e);
                }
            }
            return;
        } catch (Exception e) {
            L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）發生如下錯誤", lMethodName,mDateTimeString);
            if (mIfThrowOutNetworkException) {
                subscriber.onError(new NetworkException(e.getMessage()));
            } else {
                subscriber.onError(e);
            }
            return;
        }

        try {
            // The cast fails when bodyIn holds something other than a SoapObject, such as a
            // SoapFault.
            lSoapObject = (SoapObject) envelope.bodyIn;
        } catch (ClassCastException e) {
            L.e(mLogTag + " 錯誤", e, "++ 请求【%1$s】（BgLog用於調試：%2$s）返回envelope.bodyIn = \n【 %2$s 】", lMethodName, envelope.bodyIn);
            if (mIfThrowOutNetworkException) {
                subscriber.onError(new NetworkException(envelope.bodyIn.toString()));
            } else {
                subscriber.onNext(null);
                subscriber.onCompleted();
            }
            return;
        }
        // An empty body yields null, which the network chain treats as a failure only when
        // mIfIgnoreNetworkFail is set.
        if (lSoapObject == null || lSoapObject.getPropertyCount() == 0) {
            subscriber.onNext(null);
            subscriber.onCompleted();

        } else {
            // For method GetUser the property read is GetUserResult.
            String result = getPropertyAsString(lSoapObject, lMethodName + "Result");
            subscriber.onNext(result);
            subscriber.onCompleted();
        }
    }

    private boolean isJsonDataArgFormat(RequestArg[] httpRequestArgs) {
        // Any exception, such as one from an empty argument array, gives false.
        boolean b = false;
        try {
            //noinspection ConstantConditions
            b = "JsonData".equals(httpRequestArgs[0].getName());
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    public static String getPropertyAsString(SoapObject object, String arg) {
        // A PropertyInfo is unwrapped to its value. String.valueOf turns a null value into the
        // text "null", so this never returns null itself.
        Object prop2 = object.getProperty(arg);
        if (prop2 instanceof PropertyInfo) {
            prop2 = ((PropertyInfo) prop2).getValue();
        }
        return String.valueOf(prop2);
    }

    /**
     * Extends Throwable directly, so catch (Exception) blocks do not catch it; the message is kept
     * in its own field and returned by getMessage.
     */
    public static class NetworkException extends Throwable {
        private final String mMessage;

        public NetworkException(String message) {
            mMessage = message;
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }


    /**
     * Public, unlike getEmptyBeforeAction; each call returns a new no-op.
     */
    public Action1<? super T> getEmptyAfterAction() {
        return new Action1<T>() {
            @Override
            public void call(T data) {
            }
        };
    }

}
