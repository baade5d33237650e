/*
 * Loads the inbox merchant list for one merchant class off the main thread, and opens a merchant
 * page when an entry is tapped. attachView registers a broadcast receiver through InboxFunction
 * that reloads the list, and detachView unregisters it and cancels the latest load.
 * updateMerchantList keeps the result in mShopItemBeans, which the position and size getters read;
 * an empty result closes the page. itemClick reads that list, so it only acts after a load, and
 * checkDetailValue then fetches the shop details, removes the entry and routes either to the
 * merchant page or to an expired-message notice.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.view.interf.InboxMerchantListView;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class InboxMerchantListPresenter extends BasePresenter<InboxMerchantListView> {

    /**
     * Category flags passed through to go2MerchantPage; itemClick picks one from mClassEngName.
     */
    public static final int FOODANDDRINK = 0;
    public static final int SHOPPING = 1;
    public static final int SERVICE = 2;

    /**
     * Last loaded list, null until the first load completes and replaced on every reload.
     */
    ArrayList<ShopItemBean> mShopItemBeans;
    private InboxFunction mInboxFunction;
    /**
     * Selects both which list InboxFunction returns and which category flag itemClick passes on.
     */
    private final String mClassEngName;
    /**
     * Set by itemClick and read later inside the asynchronous callbacks of checkDetailValue, so
     * those callbacks use whatever item is stored when they run.
     */
    ShopItemBean mShopItemBean;
    /**
     * Holds only the most recent load, so detachView can cancel just that one.
     */
    private Subscription mSubscription;

    public InboxMerchantListPresenter(String classEngName) {
        super();
        mClassEngName = classEngName;
        mInboxFunction = new InboxFunction();

    }

    @Override
    public void attachView(final InboxMerchantListView view) {
        super.attachView(view);
        // Every broadcast delivered through InboxFunction triggers a fresh load; the receiver
        // lives until detachView calls unRegister.
        mInboxFunction.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMerchantList();
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mInboxFunction.unRegister();
        // The success callback of updateMerchantList calls getView() without checking attachment,
        // so cancelling here stops a pending result from reaching a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) mSubscription.unsubscribe();
    }

    public void updateMerchantList(){
        // getMerchantList runs on the io scheduler and the result is delivered on the main thread,
        // where the view may be touched.
        mSubscription = Observable.create(new Observable.OnSubscribe<ArrayList<ShopItemBean>>() {
            @Override
            public void call(Subscriber<? super ArrayList<ShopItemBean>> subscriber) {
                final ArrayList<ShopItemBean> lMerchantList = mInboxFunction.getMerchantList(mClassEngName);
                subscriber.onNext(lMerchantList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ShopItemBean>>() {
                    @Override
                    public void call(ArrayList<ShopItemBean> shopItemBeans) {
                        mShopItemBeans = shopItemBeans;
                        // An empty list closes the page; for example, after removeAllMerchant the
                        // reload finds zero items for this class if the removal took effect.
                        if (shopItemBeans.size()<1)
                            getView().closePage();
                        else getView().updateView();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; the view is not updated and mShopItemBeans keeps
                        // its previous list.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Does nothing before the first load or when the list is empty; otherwise adapterPosition
     * indexes the list directly with no range check.
     */
    public void itemClick(int adapterPosition){
        if (mShopItemBeans != null && mShopItemBeans.size() >=1) {
            mShopItemBean = mShopItemBeans.get(adapterPosition);
            // "F&B" maps to FOODANDDRINK and "Shopping" to SHOPPING; "Others" and any other name
            // fall through to SERVICE.
            switch (mClassEngName){
                case "F&B":
                    checkDetailValue(FOODANDDRINK);
                break;

                case "Shopping":
                    checkDetailValue(SHOPPING);
                break;

                case "Others":
                default:
                    checkDetailValue(SERVICE);
                break;
            }
        }
    }

    private void checkDetailValue(int flag) {
        // No schedulers are applied here, so the callbacks run on whatever thread the observable
        // from InboxDataManager emits on.
        InboxDataManager.GetShopDetailsV2Observable(mShopItemBean.getShopId())
                .map(new Func1<ArrayList<MerchantDetail>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<MerchantDetail> merchantDetails) {
                        // Any non-null result, even an empty list, counts as having valid details.
                        return merchantDetails != null;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The entry is removed whether or not details were found, and before the
                        // attachment check, so removal also happens after the view is gone.
                        mInboxFunction.removeMerchantItem(mClassEngName,mShopItemBean.getShopId());
                        if (!isViewAttached()) return;
                        if (aBoolean){
                            MerchantClass lMerchantClass = new MerchantClass();
                            getView().go2MerchantPage (flag,lMerchantClass,getMerchantItem(mShopItemBean));
                        }else {
                            getView().showInfo(getView().getResourceString(R.string.inboxModule_The_message_has_expired));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the entry stays in the inbox and only a failure message is
                        // shown.
                        if (isViewAttached()) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                        }
                    }
                });
    }

    /**
     * ShopItemBean offers a single name, so it fills the English, Chinese and simplified Chinese
     * fields alike.
     */
    private MerchantItem getMerchantItem(ShopItemBean shopItemBean){
        MerchantItem lMerchantItem = new MerchantItem();
        lMerchantItem.setShopId (shopItemBean.getShopId ());
        lMerchantItem.setEngName (shopItemBean.getName ());
        lMerchantItem.setChiName (shopItemBean.getName ());
        lMerchantItem.setSimChiName (shopItemBean.getName ());
        return lMerchantItem;
    }

    /**
     * Clears this class in storage, then reloads so the view reflects the change.
     */
    public void removeAllMerchant(){
        mInboxFunction.removeAllMerchant(mClassEngName);
        updateMerchantList();
    }

    /**
     * Returns null when nothing is loaded or the list is empty; position is not range-checked.
     */
    public ShopItemBean getShopItemBeanByPosition(int position) {
        return mShopItemBeans != null && mShopItemBeans.size()>=1 ? mShopItemBeans.get(position) : null;
    }

    /**
     * Reports 0 both before the first load and for an empty list.
     */
    public int getShopItemBeanSize() {
        return mShopItemBeans != null && mShopItemBeans.size()>=1 ? mShopItemBeans.size() : 0;
    }
}
