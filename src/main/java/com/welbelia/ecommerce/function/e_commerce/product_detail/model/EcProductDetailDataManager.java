/*
 * Builds the request pipeline for product detail data. getProductDetailObjObservable assembles a
 * merchant-server request for one card from the shared ECommerce configuration. It hands that
 * request to a ModelSource with a Gson parser, a 60-second timeout, a non-null validity check and
 * the error-code pre-handler. The pre-handler from createPreHandleErrorcodeFunc turns the raw
 * server string into the result data, an EcProductDetailErrorCodeException carrying a failure
 * status and the result data, or a ServerResultFormatException.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerResultParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Description:
 *用于获取详情页所需数据<br>
 *
 */
public class EcProductDetailDataManager{

    /**
     * 用于获取详情数据
     */
    @NonNull
    public static Observable<ProductDetailObj> getProductDetailObjObservable(String cardUserid, long cardSystemid) {
        // Reads shared static state from ECommerce, so the application context and configuration
        // must already be set when this is called.
        Context context = ECommerce.mApplicationContext;
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        // The request identifies the product by card user id, the configured merchant id and the
        // card system id.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.getProductDetailsById.getInstance(cardUserid,ECommerce.getConfiguration().getAppMerchantId(), cardSystemid);
        return new ModelSource<ProductDetailObj, HttpRequestable>(context, serverOption, lHttpRequestable, new Func1<String, ProductDetailObj>() {
            @Override
            public ProductDetailObj call(String resultData) {
                // The anonymous TypeToken subclass supplies ProductDetailObj as the target type
                // for Gson.
                Gson mGson = new Gson();
                return mGson.fromJson(resultData,new TypeToken<ProductDetailObj>() {
                }.getType());
            }
        }).setIfThrowOutNetworkException(false)
                .setTimeout(60000)
                .setIsDataValidFun(new Func1<ProductDetailObj, Boolean>() {
                                       @Override
                                       public Boolean call(ProductDetailObj productDetailObj) {
                                           // A null object, which Gson returns for null input, is
                                           // rejected as invalid data.
                                           return productDetailObj != null;
                                       }
                                   }
                )
                .setPreHandleErrorcodeFunc(EcProductDetailDataManager.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_N)
                .Observable();
    }

    @NonNull
    public static Func1<String, Observable<String>> createPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(final String result) {
                // Parsing happens inside OnSubscribe, so nothing runs until the returned
                // Observable is subscribed, and it runs again on each subscription.
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser lServerResultParser = new ServerResultParser(result);
                        if (lServerResultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
                            // A success status takes priority: its result data is emitted even if
                            // failure statuses are also present.
                            if (lSuccRequestStatus != null) {
                                subscriber.onNext(lServerResultParser.getResultData());
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
                                String lResultData = lServerResultParser.getResultData();
                                // Only the first failure status is reported; any further ones are
                                // dropped.
                                if (lFailRequestStatuses.size() > 0) {
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(new EcProductDetailErrorCodeException(lRequestStatus, lResultData));
                                } else {
                                    // With neither a success nor a failure status, null is emitted
                                    // and the stream completes normally rather than erroring.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            // A result the parser marks as invalid becomes a format error instead
                            // of a status error.
                            subscriber.onError(new ServerResultFormatException());
                        }
                    }
                });
            }
        };
    }
}
