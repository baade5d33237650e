/*
 * Keeps a stored map of paid orders whose result has not yet reached the server, and retries them.
 * The map is saved as JSON under one preference key and is keyed by order number. addOrder,
 * removeOrder and clearOrders rewrite it, and getPayOrders reads it back. uploadPayPalOrder runs
 * each stored order through a function supplied by the caller, drops orders that come back with
 * status 20003 or 20005, and reports the outcome to UploadOrderPresenter by local broadcast.
 */
package com.welbelia.pay.paypal.pay_fail.model;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.pay.paypal.pay_fail.presenter.UploadOrderPresenter;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class PayFailDataManager {

    public static final String PAY_FAIL_PREFS = "PAY_FAIL_PREFS";
    public static final String ORDER_ID_SET = "OrderIdSet";
    /**
     * Preference key for the JSON map of unsent orders; UploadOrderPresenter declares the same
     * string.
     */
    public static final String KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST = "PayedButNotNotifyPayOrderList";
    /**
     * destroyPayFailDataChache swaps in a fresh instance instead of clearing this one, so any
     * reference taken earlier from getPayFailDataCache keeps the old map.
     */
    private static PayFailDataCache sPayFailDataCache = new PayFailDataCache();

    public static PayFailDataCache getPayFailDataCache() {
        return sPayFailDataCache;
    }

    public static void destroyPayFailDataChache() {
        sPayFailDataCache = new PayFailDataCache();
    }

    /**
     * Reads the whole stored map on each call and matches by order number only.
     */
    public static boolean isIncludeInUnSendList(Context context, PayOrder payOrder) {
        LinkedTreeMap<String, PayOrder> lPayOrders = getPayOrders(context);
        return lPayOrders.containsKey(payOrder.getOrderNo());

    }

    /**
     * Writes nothing when the stored string is empty or the number is absent; otherwise the map is
     * saved again without that entry.
     */
    public static void removeOrder(Context context, PayOrder payOrder) {
        Gson lGson = new Gson();
        String lSpString = (String) Helper_SpV2.get(
                context,
                KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST,
                "");
        if (!TextUtils.isEmpty(lSpString)) {
            LinkedTreeMap<String, PayOrder> lNoPayOrderMap = lGson
                    .fromJson(
                            lSpString,
                            new TypeToken<Map<String, PayOrderBean>>() {
                            }.getType());
            if (lNoPayOrderMap.containsKey(payOrder.getOrderNo())) {
                lNoPayOrderMap.remove(payOrder.getOrderNo());

                String result = lGson.toJson(lNoPayOrderMap);
                Helper_SpV2.put(context,
                        KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST,
                        result);
            }
        }
    }

    public static void clearOrders(Context context) {
        Helper_SpV2.remove(context, KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST);
    }

    /**
     * Read-modify-write: the whole map is loaded, the order is put under its number (replacing any
     * earlier entry with that number), and the full map is written back.
     */
    public static void addOrder(Context context, PayOrder payOrder) {

        Gson lGson = new Gson();
        Map<String, PayOrder> lUploadFailPayOrderMap = getPayOrders(context);
        lUploadFailPayOrderMap.put(payOrder.getOrderNo(), payOrder);
        String result = lGson.toJson(lUploadFailPayOrderMap);
        Helper_SpV2.put(
                context,
                KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST,
                result);
    }

    /**
     * Returns an empty map when nothing is stored, so callers need no null check. The map is
     * parsed fresh on each call, so changing it saves nothing unless it is written back.
     */
    public static LinkedTreeMap<String, PayOrder> getPayOrders(Context context) {
        Gson lGson = new Gson();
        LinkedTreeMap<String, PayOrder> lNoPayOrderMap = new LinkedTreeMap<>();
        String lSpString = (String) Helper_SpV2.get(
                context,
                KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST,
                "");
        if (!TextUtils.isEmpty(lSpString)) {
            lNoPayOrderMap = lGson
                    .fromJson(
                            lSpString,
                            new TypeToken<Map<String, PayOrderBean>>() {
                            }.getType());
        }
        return lNoPayOrderMap;
    }

    /**
     * An absent key also reads as an empty map, so this returns true when no orders are stored.
     */
    public static boolean isAllOrderIdUploadSucc(Context context) {
        LinkedTreeMap<String, PayOrder> lPayOrderLinkedTreeMap = getPayOrders(context);
        Set<Map.Entry<String, PayOrder>> lPayOrderEntry = lPayOrderLinkedTreeMap.entrySet();
        return lPayOrderEntry.size() <= 0;
    }

    /**
     * Non-null and subscribed while an upload is running; both result handlers reset it to null so
     * that a later call can start again.
     */
    private static Subscription mUploadPayPalOrderSubscription;

    /**
     * A call made while an upload is running is ignored and sends no broadcast. Example: with
     * orders A and B stored, A returns 20003 and B returns -1. A is removed, the final check still
     * finds B, and FAIL is broadcast.
     */
    public static void uploadPayPalOrder(Context context, Func1<PayOrder, Observable<PayOrderResultBean>> payOrderResultObjFunc) {
        final Context lContext = context.getApplicationContext();
        if (mUploadPayPalOrderSubscription == null || mUploadPayPalOrderSubscription.isUnsubscribed()) {

            LinkedTreeMap<String, PayOrder> lPayOrders = getPayOrders(lContext);
            Set<Map.Entry<String, PayOrder>> lPayOrderEntrySet = lPayOrders.entrySet();

            if (lPayOrderEntrySet.size() <= 0) {
                sendBroadcast(lContext, UploadOrderPresenter.ACTION__UPLOAD_UNFINISHED_ORDER__SUCC);
            } else {

                // Iterates the entry set loaded just above, so orders added during the upload are
                // not sent in this pass.
                mUploadPayPalOrderSubscription = Observable.from(lPayOrderEntrySet)
                        .map(new Func1<Map.Entry<String, PayOrder>, PayOrder>() {
                            @Override
                            public PayOrder call(Map.Entry<String, PayOrder> stringPayOrderEntry) {
                                return stringPayOrderEntry.getValue();
                            }
                        })
                        .flatMap(payOrderResultObjFunc)
                        .doOnNext(new Action1<PayOrderResultBean>() {
                            @Override
                            public void call(PayOrderResultBean payOrderResultBean) {
                                RequestStatus lRequestStatus = payOrderResultBean.getRequestStatus();
                                if (lRequestStatus != null) {
                                    // Only codes 20003 and 20005 remove the order; the log text
                                    // marks the first as success and the second as an expired paid
                                    // order that needs offline handling. Any other code, or a null
                                    // status, leaves the order stored for the next attempt.
                                    switch (lRequestStatus.getStateCode()) {
                                        case 20003:
                                            L.d("訂單成功，从【已支付订单列表】删除" + payOrderResultBean.getPayOrder().getOrderNo());
                                            removeOrder(lContext, payOrderResultBean.getPayOrder());
                                            break;
                                        case 20005:
                                            L.d("訂單" + payOrderResultBean.getPayOrder().getOrderNo() + "超時失效，从【已支付订单列表】删除。這種case會造成客戶已付款但未收到單，需要線下處理。");
                                            removeOrder(lContext, payOrderResultBean.getPayOrder());
                                            break;
                                    }

                                    if (payOrderResultBean.isAlreadyPaid()) {
                                    }
                                }
                            }
                        })
                        .lastOrDefault(null)
                        .subscribe(new Action1<PayOrderResultBean>() {
                                       @Override
                                       public void call(PayOrderResultBean payOrder) {
                                           mUploadPayPalOrderSubscription.unsubscribe();
                                           mUploadPayPalOrderSubscription = null;

                                           // Report success only if no unsent orders remain
                                           LinkedTreeMap<String, PayOrder> lPayOrders = getPayOrders(lContext);
                                           Set<Map.Entry<String, PayOrder>> lPayOrderEntrySet = lPayOrders.entrySet();
                                           if (lPayOrderEntrySet.size() <= 0) {
                                               sendBroadcast(lContext, UploadOrderPresenter.ACTION__UPLOAD_UNFINISHED_ORDER__SUCC);
                                           } else {
                                               sendBroadcast(lContext, UploadOrderPresenter.ACTION__UPLOAD_UNFINISHED_ORDER__FAIL);
                                           }
                                       }
                                   },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        // Any error ends the whole pass. Orders already removed
                                        // stay removed, the rest stay stored, and FAIL is
                                        // broadcast.
                                        throwable.printStackTrace();
                                        mUploadPayPalOrderSubscription.unsubscribe();
                                        mUploadPayPalOrderSubscription = null;
                                        sendBroadcast(lContext, UploadOrderPresenter.ACTION__UPLOAD_UNFINISHED_ORDER__FAIL);
                                    }
                                });

            }
        }
    }

    private static void sendBroadcast(Context context, String action) {
        Intent lIntent = new Intent(action);
        LocalBroadcastManager.getInstance(context).sendBroadcast(lIntent);
    }

    /**
     * Holds presenters by order number behind weak references, so an entry does not keep a
     * presenter alive.
     */
    public static class PayFailDataCache {
        /**
         * UploadOrderPresenter's weakReference value
         **/
        LinkedTreeMap<String, WeakReference<UploadOrderPresenter>>
                mWeakReferenceLinkedTreeMap = new LinkedTreeMap<>();

        public LinkedTreeMap<String, WeakReference<UploadOrderPresenter>> getWeakReferenceLinkedTreeMap() {
            return mWeakReferenceLinkedTreeMap;
        }

        public void addWeakReferenceLinkedTreeMap(String payOrderNo, WeakReference<UploadOrderPresenter> weakReference) {
            mWeakReferenceLinkedTreeMap.put(payOrderNo, weakReference);
        }

        public void removeWeakReferenceLinkedTreeMap(String payOrderNo) {
            mWeakReferenceLinkedTreeMap.remove(payOrderNo);
        }

        public void clearWeakReferenceLinkedTreeMap() {
            mWeakReferenceLinkedTreeMap.clear();
        }
    }

}
