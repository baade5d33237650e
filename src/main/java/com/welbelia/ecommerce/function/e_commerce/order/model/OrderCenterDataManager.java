/*
 * Builds an Rx stream that fetches the customer service phone number from the merchant server,
 * using the app context and merchant server option from the shared ECommerce configuration. The
 * raw reply passes through an identity mapping, and a pre-handling step turns placeholder or empty
 * replies into an error, so subscribers only get a value that is not one of those.
 */
package com.welbelia.ecommerce.function.e_commerce.order.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.order.EcOrderServerInterface;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class OrderCenterDataManager {

    @NonNull
    public static Observable<String> getCustomTelObservable() {
        // ECommerce.mApplicationContext and getConfiguration() must already be set, because both
        // are read here without null checks.
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable lHttpRequestable = new EcOrderServerInterface.GetCustomerServiceTel();
        // The mapping function returns the server string unchanged, so all validation happens in
        // the pre-handle function set below.
        return new ModelSource<String, HttpRequestable>(context, serverOption, lHttpRequestable,
                new Func1<String, String>() {

                    @Override
                    public String call(String resultData) {
                        return resultData;
                    }
                })
                .setIfThrowOutNetworkException(false)
                .setTimeout(60000)
                .setPreHandleErrorcodeFunc(getPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    private static Func1<String, Observable<String>> getPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        if ("N/A".equals(result) || TextUtils.isEmpty(result) ||
                                "anyType{}".equals(result)) {
                            subscriber.onError(new NoSuchElementException());
                        } else {
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                        }
                    }


                });
            }
        };
    }

}
