/*
 * Builds an RxJava stream that resolves the data for one SOAP request from an in-instance memory
 * cache, a key-value store reached through Helper_Sp, or the network, in a configurable order, and
 * emits the first valid value. The chained setters only store hooks and functions in fields.
 * Observable() then fills any unset field with a default, builds the memory, disk and network
 * pipelines, and concatenates them according to mMode. A network result is logged and passed
 * through the error-code pre-handler. A non-null string is then saved to disk, and the result is
 * deserialized and saved to memory. Setters must be called before Observable(), because it reads
 * the fields when it builds the stream.
 */
package com.welbelia.mainland.publibs.mvp.model;

import android.content.Context;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.welbelia.mainland.publibs.helper.Helper_Sp;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;
import com.welbelia.utils.serverrequest.ServerOption;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalBase64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 从多级缓存、或网络，得到数据，即提供数据源，一个class对应着一个数据源。以链式操作来配置数据源。
 * @param <T>反序列化的生成类
 * @param <H>网络请求方法的参数
 *
 */
@Deprecated
public class ModelSource<T,H extends HttpRequestable>{
	/**
	 * Letters name the order of sources: M memory, D disk, N network. Any mode value not matched
	 * in the switch, including the unset default 0, takes the memory, network, disk order, the
	 * same as MODE_MND.
	 */
	public static final int MODE_N = 2;
	public static final int MODE_MND = 1;
	public static final int MODE_MDN = 3;
	public static final int MODE_NMD = 4;

	@IntDef({MODE_MND,MODE_N,MODE_MDN,MODE_NMD})
	@Retention(RetentionPolicy.SOURCE)
	public @interface SourceMode{};
	
	/**
	 * Single memory slot written by save2Memory and read by getFromMemory, shared by every request
	 * of this instance. It is null until the first save, and the default validity check rejects
	 * null, so the concat moves on to the next source.
	 */
	private T mData;
	private boolean mIfLog;
	private int mMode;
	private Action1<? super T> mAfterWholdAction;
	private Action1<? super H> mBeforeWholdAction;
	private Func1<T, Boolean> mIsDataValid;
	/**
	 * Milliseconds handed to HttpTransportSE, so 60000 is 60 seconds.
	 */
	private int mTimeout=60000;
	/**
	 * When true, IOException and other call failures reach the subscriber as onError with a
	 * NetworkException; when false they emit null and complete. Unknown-host, HTTP-response,
	 * timeout and XML-parse failures emit null whatever this flag is.
	 */
	private boolean mIfThrowOutNetworkException=true;
	private Func1<String, T> mDeseriableFun;
	private Action1<? super T> mAfterNetworkAction;
	private boolean mIsAfterNetworkActionActInMainUiThread;
	private Action1<? super H> mBeforeNetworkAction;
	private boolean mIsBeforeNetworkActionActInMainUiThread;
	private Action1<? super T> mAfterDiskAction;
	private Action1<? super H> mBeforeDiskAction;
	private Action1<? super H> mBeforeMemoryAction;
	private Action1<? super T> mAfterMemoryAction;
	private Action1<? super T> mSave2MemoryAction;
	private Func1<H, T> mGet4MemoryFun;
	private Func1<H, String> mGetFromDiskFunc;
	private Func1<String, Observable<String>> mPreHandleErrorcodeFunc;
	private Func1<H, Observable<String>> mNetworkFunc;
	private boolean mIsLogJson;
	private Context mContext;
	private ServerOption mServerOption;
	private H mHttpRequestable;
	/**
	 * deseriableFun is applied to both disk and network strings. It must therefore accept the
	 * stored raw string, the empty-string default for a missing disk key, and null from a failed
	 * network call.
	 */
	public ModelSource(Context context,ServerOption serverOption,H httpRequestable,Func1<String, T> deseriableFun){
		this.mContext=context;
		this.mServerOption=serverOption;
		this.mHttpRequestable=httpRequestable;
		this.mDeseriableFun=deseriableFun;
	}
	public ModelSource<T,H> setMode(@SourceMode int mode){
		mMode=mode;
		return this;
	}
	public ModelSource<T,H> setMemoryFun(Func1<H, T> get4Memory,Action1<? super T> save2Memory){
		this.mGet4MemoryFun=get4Memory;
		this.mSave2MemoryAction=save2Memory;
		return this;
	}
	public ModelSource<T,H> setLogMode(boolean ifLog,boolean isLogJson){//logjson格式或其他显示格式
		this.mIfLog=ifLog;
		this.mIsLogJson=isLogJson;
		return this;
	}
	/*
	 * Action1<? super T> action的参数必须能转成Action1<? super T>等号右边的
	 */
	public ModelSource<T,H> setHook4Whold(Action1<? super H> beforeAction,Action1<? super T> afterAction){
		this.mBeforeWholdAction=beforeAction;
		this.mAfterWholdAction=afterAction;
		return this;
	}
	public ModelSource<T,H> setIsDataValidFun(Func1<T, Boolean> isDataValid){
		this.mIsDataValid=isDataValid;
		return this;
	}
	public ModelSource<T,H> setIfThrowOutNetworkException(boolean ifThrowOutNetworkException){
		this.mIfThrowOutNetworkException=ifThrowOutNetworkException;
		return this;
	}
	public ModelSource<T,H> setTimeout(int timeout){
		this.mTimeout=timeout;
		return this;
	}
	/**
	 * The flag chooses whether this hook runs on the Android main thread or on an io thread.
	 */
	public ModelSource<T,H> setAfterHook4Network(boolean isActInMainUiThread,Action1<? super T> afterAction){
		this.mIsAfterNetworkActionActInMainUiThread=isActInMainUiThread;
		this.mAfterNetworkAction=afterAction;
		return this;
	}
	/**
	 * The hook runs on the main thread or an io thread, depending on the flag, before the network
	 * call starts.
	 */
	public ModelSource<T,H> setBeforeHook4Network(boolean isActInMainUiThread,Action1<H> beforeAction){
		this.mIsBeforeNetworkActionActInMainUiThread=isActInMainUiThread;
		this.mBeforeNetworkAction=beforeAction;
		return this;
	}
	public ModelSource<T,H> setHook4Disk(Action1<? super H> beforeAction,Action1<? super T> afterAction){
		this.mBeforeDiskAction=beforeAction;
		this.mAfterDiskAction=afterAction;
		return this;
	}
	public ModelSource<T,H> setHook4Memory(Action1<? super H> beforeAction,Action1<? super T> afterAction){
		this.mBeforeMemoryAction=beforeAction;
		this.mAfterMemoryAction=afterAction;
		return this;
	}
	/**
	 * The returned Observable's items go on to the disk save and the deserializer. An onError from
	 * it ends the network branch, and with it the whole concat.
	 */
	public ModelSource<T,H> setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleErrorcodeFunc){
		this.mPreHandleErrorcodeFunc=preHandleErrorcodeFunc;
		return this;
	}
	@SuppressWarnings("unchecked")
	public Observable<T> Observable(){
		final Action1<H> lEmptyBeforeAction=getEmptyBeforeAction();
		if(null==mBeforeWholdAction){
			mBeforeWholdAction=lEmptyBeforeAction;
		}
		final Action1<? super T> lEmptyAfterAction=getEmptyAfterAction();
		if(null==mAfterWholdAction){
			mAfterWholdAction=lEmptyAfterAction;
		}
		if(null==mBeforeNetworkAction){
			mBeforeNetworkAction=lEmptyBeforeAction;
		}
		if(null==mAfterNetworkAction){
			mAfterNetworkAction=lEmptyAfterAction;
		}
		if(null==mBeforeDiskAction){
			mBeforeDiskAction=lEmptyBeforeAction;
		}
		if(null==mAfterDiskAction){
			mAfterDiskAction=lEmptyAfterAction;
		}
		if(null==mBeforeMemoryAction){
			mBeforeMemoryAction=lEmptyBeforeAction;
		}
		if(null==mAfterMemoryAction){
			mAfterMemoryAction=lEmptyAfterAction;
		}
		// The default store keeps only the latest value in mData, whatever request produced it.
		if(null==mSave2MemoryAction){
			mSave2MemoryAction=new Action1<T>() {
				@Override
				public void call(T t) {
					ModelSource.this.save2Memory(t);
				}
			};
		}
		if(null==mGet4MemoryFun){
			mGet4MemoryFun=new Func1<H, T>() {
				@Override
				public T call(H httpRequestable) {
					return ModelSource.this.getFromMemory(httpRequestable);
				}
			};
		}
		// No setter assigns mNetworkFunc, so this default SOAP call is always the one used.
		// Wrapping it in Observable.create defers the call until subscription.
		if(null==mNetworkFunc){
			mNetworkFunc=new Func1<H, Observable<String>>() {
				@Override
				public Observable<String> call(final H httpRequestable) {
					return Observable.create(new Observable.OnSubscribe<String>() {
						@Override
						public void call(Subscriber<? super String> subscriber) {
							ModelSource.this.getFromNetWork(httpRequestable,subscriber);
						}
					});
				}
			};
		}
		// The default passes the raw result through unchanged, including null.
		if(null==mPreHandleErrorcodeFunc){
			mPreHandleErrorcodeFunc=new Func1<String,Observable<String>>() {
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
		// With the default check, any non-null value counts as valid data.
		if(null==mIsDataValid){
			mIsDataValid=new Func1<T, Boolean>(){
				@Override
				public Boolean call(T data) {
					return (data!=null);
				}
			};
		}
		////////////////// func & action实现结束////////////////
		final Observable<T> lNetwork=Observable.just(mHttpRequestable).observeOn((mIsBeforeNetworkActionActInMainUiThread?AndroidSchedulers.mainThread():Schedulers.io())).doOnNext(mBeforeNetworkAction)
				.observeOn(Schedulers.io())
				.flatMap(mNetworkFunc)
				.doOnNext(new Action1<String>() {
					@Override
					public void call(String result) {
						// Logs the raw response under the request's method name, and also as
						// formatted JSON when mIsLogJson is set.
						String lMethodName = mHttpRequestable.getMethodName();
						L.i(mIfLog,this,"请求【%1$s】的结果为\n【 %2$s 】",lMethodName,result);
						if(mIsLogJson){
							L.i(mIfLog,this,lMethodName + "结果的json格式显示如下");
							L.json(result);
						}
					}
				})
				.flatMap(mPreHandleErrorcodeFunc)//对结果进行errorcode的预处理
				.doOnNext(new Action1<String>() {//保存到disk
					@Override
					public void call(String data) {
						// A null result from a failed or empty call skips the save, so the
						// previously stored disk copy survives.
						if(null!=data){
							ModelSource.this.saveData2Disk(data);
						}
					}
				})
				.map(mDeseriableFun)
				.doOnNext(mSave2MemoryAction)//保存到memory
				.observeOn((mIsAfterNetworkActionActInMainUiThread?AndroidSchedulers.mainThread():Schedulers.io()))//控制是否在ui线程执行afternetwokaction
				.doOnNext(mAfterNetworkAction);
		if(mGetFromDiskFunc==null){
			mGetFromDiskFunc=new Func1<H, String>() {
				@Override
				public String call(H httpRequestable) {
					return ModelSource.this.getFromDisk(httpRequestable);
				}
			};
		}
		// A missing key yields the empty-string default, which is still deserialized; whether that
		// counts as valid depends on mDeseriableFun and mIsDataValid. Data read from disk is also
		// copied to memory.
		Observable<T> lDisk=Observable.just(mHttpRequestable)
				.observeOn(Schedulers.io())
				.doOnNext(mBeforeDiskAction)
				.observeOn(Schedulers.io())
				.map(mGetFromDiskFunc)
				.map(mDeseriableFun)
				.doOnNext(mSave2MemoryAction)//保存到memory
				.observeOn(Schedulers.io())//重新切换成后台线程
				.doOnNext(mAfterDiskAction);
		Observable<T> lMemory=Observable.just(mHttpRequestable)
				.observeOn(Schedulers.io())
				.doOnNext(mBeforeMemoryAction)
				.observeOn(Schedulers.io())
				.map(mGet4MemoryFun)
				.observeOn(Schedulers.io())
				.doOnNext(mAfterMemoryAction);

		// concat subscribes to each source only after the previous one completes.
		// first(mIsDataValid) takes the first matching item and unsubscribes, so later sources
		// never run. Example, MODE_MDN: mData is null, so it fails validation. Disk then
		// deserializes to a non-null value, which is emitted, and no network call is made. If no
		// source passes, first ends with an error.
		Func1<H,Observable<T>> lAllWay=new Func1<H, Observable<T>>() {
			public Observable<T> call(H httpRequestable) {
				Observable<T> lConcat=null;
				switch(mMode){
				case MODE_MDN:
					lConcat=Observable.concat(lMemory,lDisk, lNetwork);
					break;
				case MODE_NMD:
					lConcat=Observable.concat(lNetwork,lMemory,lDisk);
					break;
				case MODE_N:
					lConcat=lNetwork;
					break;
				default:
					lConcat=Observable.concat(lMemory,lNetwork, lDisk);
				}
				return lConcat.first(mIsDataValid);
			};
		};
		// The whole-chain hooks run around the chosen combination, and the final value or error is
		// delivered on the Android main thread.
		return Observable.just(mHttpRequestable)
				.doOnNext(mBeforeWholdAction)
				.flatMap(lAllWay)
				.doOnNext(mAfterWholdAction)
				.observeOn(AndroidSchedulers.mainThread());
	}
	@NonNull
	private Action1<H> getEmptyBeforeAction() {
		return new Action1<H>(){
			@Override
			public void call(H httpRequestable) {}};
	}
	private void save2Memory(T t){
		mData=t;
	}
	private T getFromMemory(H httpRequestable){//得到缓存数据
		return mData;
	}
	/**
	 * The key is the method name followed by Arrays.toString of the arguments, so the same method
	 * with equal argument strings shares one entry. The result depends on RequestArg's toString.
	 */
	private String getFromDisk(H httpRequestable){
		String key=httpRequestable.getMethodName()+Arrays.toString(httpRequestable.getHttpRequestArgs());
		return (String)Helper_Sp.get(mContext,key,"");
	}
	private void saveData2Disk(String result){
		// This uses the field rather than a parameter; every pipeline starts from
		// just(mHttpRequestable), so it is the same request.
		String key=mHttpRequestable.getMethodName()+Arrays.toString(mHttpRequestable.getHttpRequestArgs());
		Helper_Sp.put(mContext,key,result);
	}
	/**
	 * Builds a SOAP 1.1 request in .NET style from the method name and arguments, with Base64
	 * marshalling registered. It posts the request, then emits the "<method>Result" property or
	 * null, followed by completion or an error.
	 */
	private void getFromNetWork(H httpRequestable,Subscriber<? super String> subscriber){
		String methodname = httpRequestable.getMethodName();
		L.i(mIfLog,this,"————开始连接后台，处理服务器请求【 %s 】",methodname);
		SoapObject soapObj_request=new SoapObject("http://tempuri.org/", methodname);
		RequestArg[] httpRequestArgs = httpRequestable.getHttpRequestArgs();
		int length = httpRequestArgs.length;
		for(int i=0;i<length;i++){
			RequestArg httpRequestArg = httpRequestArgs[i];
			soapObj_request.addProperty(httpRequestArg.getName(), httpRequestArg.getValue());
		}
		SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet=true;
		envelope.setOutputSoapObject(soapObj_request);
		envelope.encodingStyle="http://schemas.xmlsoap.org/soap/encoding/";//编码风格
		MarshalBase64 marshalBase64 = new MarshalBase64();
		marshalBase64.register(envelope);

		String webserviceUrl=mServerOption.getWebserviceUrl();
		// The action is the fixed namespace followed by the remote interface, a slash and the
		// method. For example, interface "IService" and method "GetUser" give the namespace plus
		// "IService/GetUser".
		String soapAction="http://tempuri.org/"+mServerOption.getRemoteInterface()+"/"+methodname;
		L.i(mIfLog,this,"《1》.请求地址为【 %1$s 】\n《2》.请求方法为:【 %2$s 】\n《3》.请求参数为: 【 %3$s 】",webserviceUrl,soapAction,soapObj_request);
		try {
			HttpTransportSE soapObj_result=new HttpTransportSE(webserviceUrl,mTimeout);
			soapObj_result.debug=true;
			soapObj_result.call(soapAction, envelope);
		} catch (UnknownHostException | HttpResponseException | SocketTimeoutException | XmlPullParserException e) {
			e.printStackTrace();
			subscriber.onNext(null);
			subscriber.onCompleted();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			if(mIfThrowOutNetworkException){
				subscriber.onError(new NetworkException(e.getMessage()));
			}else{
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			if(mIfThrowOutNetworkException){
				subscriber.onError(new NetworkException(e.getMessage()));
			}else{
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
			return;
		}
		SoapObject lSoapObject=null;
		try{
			// If the response body is not a SoapObject, the cast fails and the handler below runs.
			lSoapObject=(SoapObject) envelope.bodyIn;
		} catch (ClassCastException e) {
			L.e(this,e,"请求【%1$s】返回envelope.bodyIn = 【 %2$s 】",methodname,envelope.bodyIn);
			if(mIfThrowOutNetworkException){
				subscriber.onError(new NetworkException(envelope.bodyIn.toString()));
			}else{
				subscriber.onNext(null);
				subscriber.onCompleted();
			}
			return;
		}
		// A missing or property-less body is reported as null rather than as an error.
		if(lSoapObject==null||lSoapObject.getPropertyCount()==0){
			subscriber.onNext(null);
			subscriber.onCompleted();
		}else{
			String result=getPropertyAsString(lSoapObject,methodname+"Result");
			subscriber.onNext(result);
			subscriber.onCompleted();
		}
	}
	/**
	 * Unwraps a PropertyInfo to its value. Because String.valueOf(Object) is used, a null value
	 * becomes the four-letter string "null", not a null reference.
	 */
	public static String getPropertyAsString(SoapObject object,String string){//从SoapObject中获取数据
		Object prop = object.getProperty(string);
		if (prop instanceof PropertyInfo) {// 如果返回的是一个PropertyInfo类型
			prop = ((PropertyInfo) prop).getValue();
		}
		return String.valueOf(prop);
	}
	/**
	 * Shared no-op used for every after-hook left unset.
	 */
	public Action1<? super T> getEmptyAfterAction() {
		return new Action1<T>(){
			public void call(T t) {};
		};
	}

	/**
	 * Extends Throwable directly, not Exception. The message is kept in its own field and returned
	 * by getMessage, because the super constructor never receives it.
	 */
	public static class NetworkException extends Throwable {
		private final String mMessage;
		public NetworkException(String message){
			mMessage=message;
		}
		@Override
		public String getMessage() {
			return mMessage;
		}
	}
}
