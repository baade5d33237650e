/*
 * Supplies the flatMap-style functions that turn a raw server reply string into an Observable. The
 * pass-through variant emits the string unchanged. The handling variant parses it with
 * ServerResultParser and emits the data on success. A failure status becomes
 * HkUtilsErrorCodeException, and an unparseable reply becomes HkUtilsBgErrorException, so
 * subscribers see either data or one of these two errors.
 */
package com.welbelia.hkUtils.pc_hk.model.error;

import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class HkUtilsStatusCodesHandler {
    /**
     * 不处理错误码，原样返回
     */
    public static Func1<String, Observable<String>> getPerHandleErrorCodeFuncInstance_DontDeal() {
        Func1<String, Observable<String>> lFunc1 = new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                // Emits the reply once and completes, with no parsing or status checks.
                return Observable.just(result);
            }
        };
        return lFunc1;
    }


    /**
     * 处理错误码的常规方法
     * Func1：convert【Object】 to Observable
     */
    public static Func1<String, Observable<String>> getPerHandleErrorCodeFunc() {
        Func1<String, Observable<String>> lFunc1 = new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                // Parsing is deferred until subscription, and it runs again for each subscriber.
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser lServerResultParser = new ServerResultParser(result);
                        if (lServerResultParser.isResultValid()) {
                            RequestStatus lRequestStatus = lServerResultParser.getSuccRequestStatus();
                            String lResultData = lServerResultParser.getResultData();
                            // A success status is enough to emit the data section, even if failure
                            // statuses are also present.
                            if (lRequestStatus != null) {
                                subscriber.onNext(lResultData);
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lRequestStatuses = lServerResultParser.getFailRequestStatuses();
                                int lSize = lRequestStatuses.size();
                                // Only the first failure status is reported; for example, with two
                                // failures only index 0 reaches the error.
                                if (lSize > 0) {
                                    //取第一个错误码进行处理
                                    RequestStatus lRequestStatus2 = lRequestStatuses.get(0);
                                    subscriber.onError(new HkUtilsErrorCodeException(lRequestStatus2, lResultData));
                                } else {
                                    //没有失败的错误码，直接完成
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            // An invalid reply becomes a bare HkUtilsBgErrorException, with no
                            // status or data attached.
                            subscriber.onError(new HkUtilsBgErrorException());
                        }
                    }
                });
            }
        };
        return lFunc1;
    }
}
