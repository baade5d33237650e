/*
 * Builds an RxJava Func1 that turns a raw server response string into an Observable of its data
 * part, turning server-side failures into errors so that subscribers only receive usable data. Its
 * Func1<String, Observable<String>> shape suits Observable.flatMap. Each call wraps the response
 * in an Observable whose OnSubscribe runs ServerResultParser on it, so parsing happens again for
 * every subscription. A success status emits the data and completes, a failure status signals
 * ErrorCodeException, and an unparseable response signals ServerResultFormatException.
 */
package com.welbelia.utils.mvp.model;

import android.support.annotation.NonNull;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * <p/>
 * 解析服务器返回结果（取出data部分）并提前做好错误码判断的工具类
 */
public  class ServerResultErrorCodePreHandler {

    /**
     * 解析返回结果并提前处理好错误码的函数
     *
     * @return 预处理后的返回的数据部分
     */
    @NonNull
    public static Func1<String, Observable<String>> createPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {

                        // 数据根据返回结果分析整理
                        ServerResultParser lServerResultParser = new ServerResultParser(result);

                        // An invalid result emits no item at all and goes straight to onError with
                        // ServerResultFormatException.
                        if (lServerResultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();

                            // The data part is read before the status check so that it can travel
                            // with either the success item or the error.
                            String lResultData = lServerResultParser.getResultData();
                            //成功请求
                            if (lSuccRequestStatus != null) {
                                subscriber.onNext(lResultData);
                                subscriber.onCompleted();
                            } else {
                                //data错误的请求，有错误信息
                                ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
                                // Only the first failure status is reported, and any further
                                // entries are ignored. An empty list counts as success: a single
                                // null item is emitted, so downstream operators must accept null.
                                if (lFailRequestStatuses.size() > 0) {
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(new ErrorCodeException(lRequestStatus, lResultData));
                                } else {
                                    // 返回结果没错，返回空可以走正常的
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            // 请求到的数据整理后发现非法，服务器端返回格式不正确
                            subscriber.onError(new ServerResultFormatException());
                        }

                    }
                });
            }
        };
    }

}
