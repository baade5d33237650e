/*
 * Connects a view to PayFailDataManager: it stores paid orders that still need reporting and
 * starts uploads with the function given at construction. It also turns the manager's SUCC and
 * FAIL local broadcasts into uploadOrderSucc or uploadOrderFail calls on the view. The receiver is
 * registered in attachView and unregistered in detachView, each time through the view's context.
 */
package com.welbelia.pay.paypal.pay_fail.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.pay_fail.model.PayFailDataManager;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.pay.paypal.pay_fail.view.UploadOrderView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.resource.L;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

public class UploadOrderPresenter extends BasePresenter<UploadOrderView> {
    public final static String ACTION__UPLOAD_UNFINISHED_ORDER__SUCC =
            "ACTION__UPLOAD_UNFINISHED_ORDER__SUCC";
    public final static String ACTION__UPLOAD_UNFINISHED_ORDER__FAIL =
            "ACTION__UPLOAD_UNFINISHED_ORDER__FAIL";
    public static final String KEY_PAYED_BUT_NOT_NOTIFY_PAY_ORDER_LIST =
            "PayedButNotNotifyPayOrderList";

    private BroadcastReceiver mBroadcastReceiver;
    private Subscription mCheckPaypalOrderSubscription;
    /**
     * Maps one stored order to an observable of its check result; it is passed unchanged to every
     * upload.
     */
    private Func1<PayOrder, Observable<PayOrderResultBean>> mPayOrderObservableFunc;

    public UploadOrderPresenter(Func1<PayOrder, Observable<PayOrderResultBean>> payOrderObservableFunc) {
        mPayOrderObservableFunc = payOrderObservableFunc;
    }

    @Override
    public void attachView(UploadOrderView uploadOrderView) {
        super.attachView(uploadOrderView);
        IntentFilter lFilter = new IntentFilter();
        lFilter.addAction(ACTION__UPLOAD_UNFINISHED_ORDER__SUCC);
        lFilter.addAction(ACTION__UPLOAD_UNFINISHED_ORDER__FAIL);
        mBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Any other action is ignored; the filter only admits these two.
                switch (intent.getAction()) {
                    case ACTION__UPLOAD_UNFINISHED_ORDER__SUCC:
                        uploadSucc();
                        break;
                    case ACTION__UPLOAD_UNFINISHED_ORDER__FAIL:
                        uploadFail();
                        break;
                }
            }

        };
        // Registers only if a view is attached after super.attachView; otherwise this presenter
        // gets no broadcasts.
        if (isViewAttached()) {
            LocalBroadcastManager.getInstance(getView().getContext()).registerReceiver(mBroadcastReceiver, lFilter);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // All cleanup, including the super call, runs only while a view is attached, because the
        // receiver was registered with that view's context.
        if (isViewAttached()) {
            LocalBroadcastManager.getInstance(getView().getContext()).unregisterReceiver(mBroadcastReceiver);
            if (mCheckPaypalOrderSubscription != null && !mCheckPaypalOrderSubscription.isUnsubscribed()) {
                mCheckPaypalOrderSubscription.unsubscribe();
            }
            super.detachView(retainInstance);
        }
    }

    public void addOrder(PayOrder payOrder) {
        L.d("添加到【已支付待通知后台订单列表】");
        // Without an attached view there is no context, so the order is not stored.
        if(isViewAttached()){
            PayFailDataManager.addOrder(getView().getContext(),payOrder);
        }

    }

    public void uploadUnSendOrder() {
        // The result comes back only through the broadcasts, which reach this presenter while its
        // receiver is registered.
        if (isViewAttached()) {
            PayFailDataManager.uploadPayPalOrder(getView().getContext(), mPayOrderObservableFunc);
        }

    }

    private void uploadSucc() {
        if (isViewAttached()) {
            getView().uploadOrderSucc();
        }
    }

    private void uploadFail() {
        if (isViewAttached()) {
            getView().uploadOrderFail();
        }
    }

}
