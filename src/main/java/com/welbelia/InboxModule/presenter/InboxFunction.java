/*
 * Syncs inbox data with the server through RxJava observables from InboxDataManager, and reads or
 * deletes locally stored notices and merchant items through InboxUtils in the language chosen when
 * the instance is built. Shop sync checks three merchant classes, fetches only the flagged ones
 * and moves the stored merchant time forward once they are all done. Notice sync runs only for a
 * logged-in non-visitor: it checks each estate, stamps the results with the previous notice time
 * and fetches those marked as updated. After a value arrives, the subscribing methods broadcast
 * ACTION_ON_INBOX_UPDATED locally, and a caller hears this through register and unRegister.
 */
package com.welbelia.InboxModule.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.model.InboxDataManager;
import com.welbelia.InboxModule.model.bean.CheckEstateInfoBean;
import com.welbelia.InboxModule.model.bean.CheckShopBean;
import com.welbelia.InboxModule.model.bean.CheckUpdateForNoticeArg;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.InboxModule.model.db.InboxFoodDrinkSql;
import com.welbelia.InboxModule.model.db.InboxNoticeSql;
import com.welbelia.InboxModule.model.db.InboxOtherSql;
import com.welbelia.InboxModule.model.db.InboxShoppingSql;
import com.welbelia.InboxModule.model.db.InboxUtils;
import com.welbelia.Module.bean.UserInterface;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class InboxFunction {
    private static final String TAG = InboxFunction.class.getSimpleName();
    private final Context mContext;
    /**
     * Replaced on every updateInboxAll call; the callbacks unsubscribe it after the first value or
     * an error.
     */
    private Subscription mUpdateInboxAllSubscription;
    private final int mLanguageType;
    /**
     * Guard for notice sync: a new run starts only when none exists yet or the last one has been
     * unsubscribed.
     */
    private Subscription mUpdateInboxNoticeSubscription;
    /**
     * Sent through LocalBroadcastManager, so only receivers in this app process that were added
     * through register get it.
     */
    public static final String ACTION_ON_INBOX_UPDATED = "action_on_inbox_updated";
    /**
     * The single receiver remembered by register; unRegister removes this one only.
     */
    private BroadcastReceiver mReceiver;
    private Subscription mUpdateInbox4shopSubscription;
    /**
     * Set each time the notice observable is built; mInboxUpdateForNoticeFunc reads this field
     * when it runs, not when it is created.
     */
    UserInterface userLoginBean = null;
    /**
     * Built lazily in getUpdate4NoticeObservable only while null, so a function set through
     * setNoticeInboxFunc beforehand is kept.
     */
    private Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>>
            mCheckUpdateForNoticeFunc;
    private Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>>
            mInboxUpdateForNoticeFunc;
    /**
     * String form of the notice time stored before the latest build; both notice functions read
     * this field on each call, so they use the value from the newest build.
     */
    private String mNoticeLastUpdateTime;

    /**
     * Context and language are read from the singleton once; every list query and item removal
     * below uses this language.
     */
    public InboxFunction() {
        InboxMvpModule lInstance = InboxMvpModule.getInstance();
        mContext = lInstance.getContext();
        mLanguageType = lInstance.getLanguageType();
    }

    public void updateInboxAll() {
        // The shop part of the combined stream only emits nulls, so the value that ends this run
        // is the first notice fetch result; if none arrives, first() signals
        // NoSuchElementException to the error handler.
        mUpdateInboxAllSubscription = getUpdateAllObservable()
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mUpdateInboxAllSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        mUpdateInboxAllSubscription.unsubscribe();
                    }
                });
    }

    public void updateInbox4Notice() {
        if (mUpdateInboxNoticeSubscription == null || mUpdateInboxNoticeSubscription.isUnsubscribed()) {
            // A value unsubscribes and broadcasts, so the receiver is told after the first updated
            // estate is fetched. A run with no value (no user, a visitor, or no updates) sends no
            // broadcast.
            mUpdateInboxNoticeSubscription = getUpdate4NoticeObservable()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            mUpdateInboxNoticeSubscription.unsubscribe();
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(new Intent(ACTION_ON_INBOX_UPDATED));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mUpdateInboxNoticeSubscription.unsubscribe();
                        }
                    });
        }
    }

    public void updateInbox4shop() {
        if (mUpdateInbox4shopSubscription == null || mUpdateInbox4shopSubscription.isUnsubscribed()) {
            // The value here is the null emitted after the first flagged class is fetched; it
            // still triggers the unsubscribe and the broadcast.
            mUpdateInbox4shopSubscription = getUpdate4shopObservable()
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            mUpdateInbox4shopSubscription.unsubscribe();
                            LocalBroadcastManager.getInstance(mContext)
                                    .sendBroadcast(new Intent(ACTION_ON_INBOX_UPDATED));
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                            mUpdateInbox4shopSubscription.unsubscribe();
                        }
                    });
        }
    }

    public Observable<String> getUpdateAllObservable() {
        // concat subscribes to the notice stream only after the shop stream completes, so merchant
        // sync comes first; the non-null test skips the shop nulls.
        return Observable.concat(getUpdate4shopObservable(), getUpdate4NoticeObservable())
                .first(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        return s != null;
                    }
                });
    }

    public Observable<String> getUpdate4shopObservable() {
        // The check result arrays are matched to these names by position, so this order is the
        // order the arrays must use, and they must hold no more than three entries.
        final ArrayList<String> lClassEngNameStrings = new ArrayList<>();
        lClassEngNameStrings.add("Shopping");
        lClassEngNameStrings.add("F&B");
        lClassEngNameStrings.add("Others");

        // Read once and used for the check and for every class fetch in this run, so all of them
        // ask for changes since the same moment.
        final DateTime lShopTime = InboxDataManager.getMerchantTime();
        // Flagged classes still to be fetched in this run, and the time the check answered.
        final int[] lPendingFetches = new int[1];
        final DateTime[] lCheckedTime = new DateTime[1];

        return InboxDataManager.checkUpdateReturnBoolListForShopReturnData
                (mContext, lShopTime, lClassEngNameStrings)
                .flatMap(new Func1<CheckShopBean, Observable<UpdateMerchantArg>>() {
                    @Override
                    public Observable<UpdateMerchantArg> call(final CheckShopBean checkShopBeen) {
                        return Observable.create(new Observable.OnSubscribe<UpdateMerchantArg>() {
                            @Override
                            public void call(Subscriber<? super UpdateMerchantArg> subscriber) {
                                Long[] lResultCountLongList = checkShopBeen.getResultCountLongList();
                                Boolean[] lResultBooleanList = checkShopBeen.getResultBooleanList();
                                // Taken when the check answers, before any fetch, so the next
                                // run's window starts from here and not from when the fetches end.
                                lCheckedTime[0] = DateTime.now();
                                // Counts the flagged classes first; a null flag is not counted.
                                // Example: flags [true, false, true] give 2.
                                for (int lI = 0; lI < lResultCountLongList.length; lI++) {
                                    if (Boolean.TRUE.equals(lResultBooleanList[lI])) {
                                        lPendingFetches[0]++;
                                    }
                                }
                                // Emitting starts only after counting is complete, so every step
                                // below sees the final pending count.
                                for (int lI = 0; lI < lResultCountLongList.length; lI++) {
                                    String lClassEngName = lClassEngNameStrings.get(lI);
                                    Boolean lResultBoolean = lResultBooleanList[lI];
                                    Long lResultCountLong = lResultCountLongList[lI];
                                    UpdateMerchantArg lUpdateMerchantArg = new UpdateMerchantArg(lClassEngName, lResultBoolean, lResultCountLong);
                                    subscriber.onNext(lUpdateMerchantArg);
                                }
                                subscriber.onCompleted();
                            }
                        });
                    }
                }).doOnNext(new Action1<UpdateMerchantArg>() {
                    @Override
                    public void call(UpdateMerchantArg updateMerchantArg) {
                        // Runs for every class result before the filter. The stored time only
                        // advances here when no class needs a fetch.
                        if (lPendingFetches[0] == 0) {
                            InboxDataManager.setMerchantTime(lCheckedTime[0]);
                        }
                    }
                }).filter(new Func1<UpdateMerchantArg, Boolean>() {
                    @Override
                    public Boolean call(UpdateMerchantArg updateMerchantArg) {
                        return updateMerchantArg.mResultBoolean;
                    }
                }).flatMap(new Func1<UpdateMerchantArg, Observable<? extends ArrayList<ShopItemBean>>>() {
                    @Override
                    public Observable<? extends ArrayList<ShopItemBean>> call
                            (UpdateMerchantArg updateMerchantArg) {
                        String lClassEngName = updateMerchantArg.mClassEngName;
                        // Fetches one class since lShopTime; flatMap runs these fetches
                        // concurrently, so their results can arrive in any order.
                        return InboxDataManager.inboxupdateForShopReturnData
                                (mContext, lShopTime, lClassEngName);
                    }
                }).map(new Func1<ArrayList<ShopItemBean>, String>() {
                    @Override
                    public String call(ArrayList<ShopItemBean> shopItemBeanArrayList) {
                        // The stored time advances once every flagged class has been fetched.
                        if (--lPendingFetches[0] == 0) {
                            InboxDataManager.setMerchantTime(lCheckedTime[0]);
                        }
                        // Only completion matters here; getUpdateAllObservable's non-null test
                        // relies on these values being null.
                        return null;
                    }
                });
    }

    public void unRegister() {
        // mReceiver is not cleared, so a later call passes the same receiver again.
        if (mReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        }
    }

    public void register(BroadcastReceiver receiver) {
        IntentFilter lFilter = new IntentFilter();
        lFilter.addAction(ACTION_ON_INBOX_UPDATED);
        // Overwrites the stored receiver, so unRegister can only remove the receiver from the
        // latest call.
        mReceiver = receiver;
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, lFilter);
    }

    /**
     * Builds the notice sync chain: user, visitor filter, update check, time stamping, one item
     * per estate, update filter, fetch, marker string. Nothing runs until it is subscribed.
     */
    public Observable<String> getUpdate4NoticeObservable() {
        userLoginBean = InboxMvpModule.getInstance().getUserLoginBean();

        Observable lObservable;
        if (userLoginBean == null) {
            // Completes at once with no value, so the caller sees no value and sends no broadcast.
            lObservable = Observable.empty();
        } else {
            final DateTime lNoticeTime = InboxDataManager.getNoticeTime();
            // The pre-run time as a string; it goes into the check call, the fetch call and each
            // estate bean.
            final String lLastUpdateTime = lNoticeTime.toString();
            mNoticeLastUpdateTime = lLastUpdateTime;
            if (mCheckUpdateForNoticeFunc == null) {
                mCheckUpdateForNoticeFunc = new Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>>() {
                    @Override
                    public Observable<ArrayList<CheckEstateInfoBean>> call
                            (CheckUpdateForNoticeArg checkUpdateForNoticeArg) {
                        return InboxDataManager.checkupdateForNotice(mContext, true,
                                checkUpdateForNoticeArg.getUserInfo(), mNoticeLastUpdateTime);
                    }
                };
            }

            if (mInboxUpdateForNoticeFunc == null) {
                mInboxUpdateForNoticeFunc = new Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>>() {
                    @Override
                    public Observable<ArrayList<NoticeListBean>> call(CheckEstateInfoBean checkEstateInfoBean) {
                        return InboxDataManager.inboxupdateForNotice(mContext,
                                userLoginBean, checkEstateInfoBean, mNoticeLastUpdateTime);
                    }
                };
            }

            lObservable = Observable.just(userLoginBean)
                    .filter(new Func1<UserInterface, Boolean>() {
                        @Override
                        public Boolean call(UserInterface userLoginBean) {
                            // Checked when the chain is subscribed, not when it is built; a
                            // visitor ends the chain empty.
                            boolean lVisitor = InboxMvpModule.getInstance().isVisitor();
                            //非游客
                            return !lVisitor;
                        }
                    }).map(new Func1<UserInterface, CheckUpdateForNoticeArg>() {
                        @Override
                        public CheckUpdateForNoticeArg call(UserInterface userInfo) {
                            // Carries the stored time as a DateTime alongside the user; the
                            // default check function still passes mNoticeLastUpdateTime as the
                            // time.
                            return new CheckUpdateForNoticeArg(userInfo, lNoticeTime);
                        }
                    }).flatMap(mCheckUpdateForNoticeFunc).doOnNext(new Action1<ArrayList<CheckEstateInfoBean>>() {
                        @Override
                        public void call(ArrayList<CheckEstateInfoBean> checkEstateInfoBean) {
                            Log.d(TAG, "call: setLastUpdateTime");
                            DateTime lNow = DateTime.now();
                            // Stored as soon as the check answers and before any fetch, so a later
                            // fetch error does not restore the older time.
                            InboxDataManager.setNoticeTime(lNow);

                            for (CheckEstateInfoBean lCheckEstateInfoBean : checkEstateInfoBean) {
                                // Each estate keeps the previous time, so its fetch asks for
                                // notices since the last run rather than since now.
                                lCheckEstateInfoBean.setLastUpdateTime(lLastUpdateTime);
                            }
                        }
                    })
                    .flatMap(new Func1<ArrayList<CheckEstateInfoBean>, Observable<CheckEstateInfoBean>>() {
                        @Override
                        public Observable<CheckEstateInfoBean> call(final ArrayList<CheckEstateInfoBean> checkEstateInfoBeen) {
                            Log.d(TAG, "call: omit CheckEstateInfoBean");
                            // Emits each estate on its own and then completes; an empty list emits
                            // nothing, so no fetch runs and no marker string follows.
                            return Observable.create(new Observable.OnSubscribe<CheckEstateInfoBean>() {
                                @Override
                                public void call(Subscriber<? super CheckEstateInfoBean> subscriber) {
                                    for (CheckEstateInfoBean lCheckEstateInfoBean : checkEstateInfoBeen) {
                                        subscriber.onNext(lCheckEstateInfoBean);
                                    }
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    })
                    .filter(new Func1<CheckEstateInfoBean, Boolean>() {
                        @Override
                        public Boolean call(CheckEstateInfoBean checkEstateInfoBean) {
                            boolean lHasUpdate = checkEstateInfoBean.isHasUpdate();
                            Log.d(TAG, "filter call: lHasUpdate：" + lHasUpdate);
                            return lHasUpdate;
                        }
                    })
                    .flatMap(mInboxUpdateForNoticeFunc).map(new Func1<ArrayList<NoticeListBean>, String>() {
                        @Override
                        public String call(ArrayList<NoticeListBean> noticeListBeen) {
                            // A fixed marker meaning one fetch finished; callers only test that it
                            // is non-null.
                            return "成功";
                        }
                    });
        }
        return lObservable;
    }

    /**
     * 功能：获取公告的count
     */
    public int getNoticeListCount(String estateInfoType) {
        // Runs a full query and builds beans just to take the size, so each count reads storage
        // again.
        return getNoticeList(estateInfoType).size();
    }

    /**
     * 功能：根据type，获取不同的公告列表List
     */
    public ArrayList<NoticeListBean> getNoticeList(String estateInfoType) {
        // Rows are limited to this instance's language and the given notice type.
        List<InboxNoticeSql> lInboxNoticeSqls = InboxUtils.getNoticeList(mLanguageType, estateInfoType);
        ArrayList<NoticeListBean> lNoticeLists = new ArrayList<>();
        for (InboxNoticeSql lInboxNoticeSql : lInboxNoticeSqls) {
            lNoticeLists.add(new NoticeListBean(lInboxNoticeSql));
        }
        return lNoticeLists;
    }

    /**
     * 功能：获取购物list的count
     */
    public int getShoppingListCount() {
        return getMerchantListCount("Shopping");
    }

    /**
     * 功能：获取商户list的count
     */
    public int getMerchantListCount(String classEngName) {
        return getMerchantList(classEngName).size();
    }

    /**
     * 功能：获取其它list的count
     */
    public int getOtherListCount() {
        return getMerchantListCount("Others");
    }

    /**
     * 功能：获取不同的商户list
     */
    public ArrayList<ShopItemBean> getMerchantList(String classEngName) {
        ArrayList<ShopItemBean> lShoppingList;
        // Any name other than "Shopping" or "F&B" falls to the Others list; a null name throws
        // NullPointerException from the string switch.
        switch (classEngName) {
            case "Shopping":
                lShoppingList = getShoppingList();
                break;
            case "F&B":
                lShoppingList = getFoodList();
                break;
            case "Others":
            default:
                lShoppingList = getOtherList();
                break;
        }
        return lShoppingList;
    }

    /**
     * 功能：获取购物list
     */
    private ArrayList<ShopItemBean> getShoppingList() {
        ArrayList<ShopItemBean> lShoppingList = new ArrayList<>();
        List<InboxShoppingSql> lInboxShoppingSqls = InboxUtils.getShoppingList(mLanguageType);
        for (InboxShoppingSql lInboxShoppingSql : lInboxShoppingSqls) {
            lShoppingList.add(new ShopItemBean(lInboxShoppingSql));
        }
        return lShoppingList;
    }

    /**
     * 功能：获取餐厅list的count
     */
    public int getFoodListCount() {
        return getMerchantListCount("F&B");
    }

    /**
     * 功能：获取餐厅list
     */
    public ArrayList<ShopItemBean> getFoodList() {
        List<InboxFoodDrinkSql> lInboxFoodDrinkSqls = InboxUtils.getFoodList(mLanguageType);
        ArrayList<ShopItemBean> lFoodList = new ArrayList<>();
        for (InboxFoodDrinkSql lInboxFoodDrinkSql : lInboxFoodDrinkSqls) {
            lFoodList.add(new ShopItemBean(lInboxFoodDrinkSql));
        }
        return lFoodList;
    }

    /**
     * 功能：获取其它list
     */
    public ArrayList<ShopItemBean> getOtherList() {
        List<InboxOtherSql> lInboxOtherSqls = InboxUtils.getOtherList(mLanguageType);
        ArrayList<ShopItemBean> lOtherList = new ArrayList<>();
        for (InboxOtherSql lInboxOtherSql : lInboxOtherSqls) {
            lOtherList.add(new ShopItemBean(lInboxOtherSql));
        }
        return lOtherList;
    }

    public void removeAllNotice() {
        // Passes neither type nor language, unlike removeNoticeItem.
        InboxUtils.removeAllNotice();
    }

    public void removeAllMerchant(String classEngName) {
        // Same fallback as getMerchantList: an unknown name clears the Others store.
        switch (classEngName) {
            case "Shopping":
                InboxUtils.removeAllShopping();
                break;
            case "F&B":
                InboxUtils.removeAllFood();
                break;
            case "Others":
            default:
                InboxUtils.removeAllOther();
                break;
        }
    }

    public void removeNoticeItem(String estateInfoType, long id) {
        // InboxUtils takes the id first, then the type, then the language.
        InboxUtils.removeInboxNoticeItem(id, estateInfoType, mLanguageType);
    }

    public void removeMerchantItem(String classEngName, long id) {
        switch (classEngName) {
            case "Shopping":
                // Each category removal uses the instance language; unknown names go to the Others
                // case as above.
                InboxUtils.removeInboxShoppingItem(id, mLanguageType);
                break;
            case "F&B":
                InboxUtils.removeInboxFoodItem(id, mLanguageType);
                break;
            case "Others":
            default:
                InboxUtils.removeInboxOtherItem(id, mLanguageType);
                break;
        }
    }

    /**
     * Replaces both notice functions and returns this for chaining. Functions set here before the
     * first getUpdate4NoticeObservable call are kept; passing null lets the next build create the
     * default function again.
     */
    public InboxFunction setNoticeInboxFunc(Func1<CheckUpdateForNoticeArg, Observable<ArrayList<CheckEstateInfoBean>>> checkUpdateForNoticeFunc, Func1<CheckEstateInfoBean, Observable<ArrayList<NoticeListBean>>> inboxUpdateForNoticeFunc) {
        mCheckUpdateForNoticeFunc = checkUpdateForNoticeFunc;
        mInboxUpdateForNoticeFunc = inboxUpdateForNoticeFunc;
        return this;
    }

    /**
     * Pairs one class name with its check flag and count, taken from the check result arrays at
     * the same index.
     */
    private class UpdateMerchantArg {
        String mClassEngName;
        Boolean mResultBoolean;
        private Long mResultCountLong;

        public UpdateMerchantArg(String classEngName, Boolean resultBoolean, Long resultCountLong) {
            mClassEngName = classEngName;
            mResultBoolean = resultBoolean;
            mResultCountLong = resultCountLong;
        }
    }
}
