/*
 * Supplies a function of the type ModelSource.setPreHandleErrorcodeFunc accepts, which checks a
 * raw server string with ServerResultParser before it is stored and deserialized.
 */
package com.welbelia.mainland.publibs.mvp.model;

import android.support.annotation.NonNull;

import com.welbelia.mainland.publibs.mvp.model.exception.ErrorCodeException;
import com.welbelia.mainland.publibs.mvp.model.exception.ServerResultFormatException;
import com.welbelia.mainland.publibs.serverrequest.RequestStatus;
import com.welbelia.mainland.publibs.serverrequest.ServerResultParser;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 服务器返回数据的errorcode预处理
 */
@Deprecated
public class ServerResultErrorCodePreHandler{
	@NonNull
	public static Func1<String, Observable<String>> createPreHandleErrorcodeFunc() {
		return new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(final String result) {
				return Observable.create(new Observable.OnSubscribe<String>() {
					@Override
					public void call(Subscriber<? super String> subscriber) {
						// A bad format gives ServerResultFormatException. A success status emits
						// only the result data. Otherwise the first failure status becomes an
						// ErrorCodeException, and with no statuses at all null is emitted, which
						// ModelSource then skips saving to disk.
						ServerResultParser lServerResultParser=new ServerResultParser(result);
						if(lServerResultParser.isResultValid()){
							RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
							if(null!=lSuccRequestStatus){
								subscriber.onNext(lServerResultParser.getResultData());
								subscriber.onCompleted();
							}else{
								ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
								if(lFailRequestStatuses.size()>0){
									RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
									subscriber.onError(new ErrorCodeException(lRequestStatus));
								}else{
									subscriber.onNext(null);
									subscriber.onCompleted();
								}
							}
						}else{
							subscriber.onError(new ServerResultFormatException());
						}
					}
				});
			}
		};
	}
}
