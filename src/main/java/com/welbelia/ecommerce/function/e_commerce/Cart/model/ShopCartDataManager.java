/*
 * Stores a receiver identity card record and submits orders to the merchant server.
 * getIdentifyCardBean and setIdentifyCardBean store the record as Gson JSON through Helper_SpV2
 * under KEY_RECEIVER_ID_BEAN and read it back, so the two must agree on that key and on the bean's
 * field layout. createOrderObservable builds the order request, then hands ModelSource three
 * things: the request, a parser that turns the reply text into an OrderCreateSuccBean, and the
 * pre-handle function from getPreHandleErrorcodeFunc. The pre-handle function decides from the
 * parsed server status whether to emit the result data, emit null, or fail with an exception.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.welbelia.ecommerce.function.e_commerce.Cart.model.bean.IdentifyCardBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateSuccBean;
import com.welbelia.ecommerce.function.e_commerce.home.model.exception.OrderCreateException;
import com.welbelia.utils.helper.Helper_SpV2;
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

public class ShopCartDataManager {

    /**
     * Storage key shared by the getter and setter below; changing it orphans any record already
     * saved under the old key.
     */
    public final static String KEY_RECEIVER_ID_BEAN = "KEY_RECEIVER_ID_BEAN";

    /**
     * Returns null when the stored string is empty, and "" is also the default handed to
     * Helper_SpV2.get; any other string is parsed by Gson into an IdentifyCardBean.
     */
    public static IdentifyCardBean getIdentifyCardBean(Context context) {
        Gson lGson = new Gson();
        String lIdentifyCardBeanJsonStr = (String) Helper_SpV2.get(context, KEY_RECEIVER_ID_BEAN, "");
        IdentifyCardBean lIdentifyCardBean;
        if ("".equals(lIdentifyCardBeanJsonStr)) {
            lIdentifyCardBean = null;
        } else {
            lIdentifyCardBean = lGson.fromJson(lIdentifyCardBeanJsonStr, new TypeToken<IdentifyCardBean>() {
            }.getType());
        }
        return lIdentifyCardBean;
    }

    /**
     * Overwrites any earlier record under the same key with the Gson JSON of the given bean.
     */
    public static void setIdentifyCardBean(Context context, IdentifyCardBean identifyCardBean) {
        Gson lGson = new Gson();
        String lIdentifyCardBeanJsonStr = lGson.toJson(identifyCardBean);
        Helper_SpV2.put(context, KEY_RECEIVER_ID_BEAN, lIdentifyCardBeanJsonStr);
    }

    /**
     * 结算
     */
    public static Observable<OrderCreateSuccBean> createOrderObservable(Context context, String lUserToken, String AppMerchantId, String JsonStr, String AppEstateId, String lRecevier, String lFullAddress, String lRecevierPhone, String mRealTotalPrice) {
        // The merchant server option comes from the global ECommerce configuration, so that
        // configuration must be in place before this is called.
        ServerOption lServerOption = ECommerce.getConfiguration().getMerchantServerOption();
        // Every order field goes into the request unchanged; nothing is checked or trimmed here.
        HttpRequestable lHttpRequestable = ECommerceServerInterface.createOrders.getInstance(lUserToken, AppMerchantId, JsonStr, AppEstateId, lRecevier, lFullAddress, lRecevierPhone, mRealTotalPrice);
        // The Func1 maps the reply text to the bean, giving null for a null reply instead of
        // calling Gson. The chain then sets a timeout of 60000, the status pre-handler, logging
        // and MODE_N before producing the Observable.
        return new ModelSource<OrderCreateSuccBean, HttpRequestable>(context, lServerOption, lHttpRequestable, new Func1<String, OrderCreateSuccBean>() {
            @Override
            public OrderCreateSuccBean call(String s) {
                OrderCreateSuccBean lOrderCreateSuccBean;
                if (s == null) {
                    lOrderCreateSuccBean = null;
                } else {
                    Gson gson = new Gson();
                    lOrderCreateSuccBean = gson.fromJson(s, new TypeToken<OrderCreateSuccBean>() {

                    }.getType());
                }

                return lOrderCreateSuccBean;
            }
        })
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
                // Observable.create defers parsing until subscription, and the parse runs again
                // for each subscriber.
                return Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        ServerResultParser lServerResultParser = new ServerResultParser(result);
                        if (lServerResultParser.isResultValid()) {
                            RequestStatus lSuccRequestStatus = lServerResultParser.getSuccRequestStatus();
                            if (lSuccRequestStatus != null) {
                                subscriber.onNext(lServerResultParser.getResultData());
                                subscriber.onCompleted();
                            } else {
                                ArrayList<RequestStatus> lFailRequestStatuses = lServerResultParser.getFailRequestStatuses();
                                // Only the first failure status is reported; any later ones are
                                // dropped.
                                if (lFailRequestStatuses.size() > 0) {
                                    RequestStatus lRequestStatus = lFailRequestStatuses.get(0);
                                    subscriber.onError(new OrderCreateException(lRequestStatus, lServerResultParser.getResultData()));
                                } else {
                                    // Downstream must accept a null item here, since neither
                                    // success nor failure was reported.
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            }
                        } else {
                            subscriber.onError(new ServerResultFormatException());
                        }
                    }
                });
            }
        };
    }
}
