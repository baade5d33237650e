/*
 * Fetches the flash-sale time slots and the rule text through FlashSaleDataManager's observables
 * and passes each result to the attached FlashSalePagerView. Each request keeps its own
 * Subscription. Starting a request again cancels the previous one, so only the latest answer
 * reaches the view, and detaching cancels both. The rule text is written into the flash-sale data
 * cache before the view is told, so the toolbar rule dialog in FlashSaleActivity can show it too.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter;

import android.content.Context;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.bean.LimitTimeListBean;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSalePagerView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the time slots (kept in the flash-sale cache, where the slot pages read them) and the
 * rule text.
 */
public class FlashSalePagerPresenter extends BasePresenter<FlashSalePagerView> {

    /**
     * Subscription of the latest slot request, or null before the first call of getLimitTimeList.
     */
    private Subscription mLimitTimeListSubscription;
    /**
     * Subscription of the latest rule request, or null before the first call of getSpeakerInfo.
     */
    private Subscription mRuleInfoSubscription;

    /**
     * The server is asked first; the cached slots answer only when it cannot be reached.
     */
    public void getLimitTimeList(Context context) {
        // Cancelling first means a pull-to-refresh fired while a load is still running drops the
        // older answer, so an outdated list cannot replace a newer one.
        unsubscribe(mLimitTimeListSubscription);
        mLimitTimeListSubscription = FlashSaleDataManager.getLimitTimeListBeanObservable(context)
                .subscribe(new Action1<ArrayList<LimitTimeListBean>>() {
                    @Override
                    public void call(ArrayList<LimitTimeListBean> limitTimeListBeen) {
                        // The answer can arrive after the page has gone; the view is then left
                        // untouched.
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null list and a list of size 0 both go to the empty state.
                        if (limitTimeListBeen != null && limitTimeListBeen.size() > 0) {
                            getView().updateUI4LimitTimeList(limitTimeListBeen);
                        } else {
                            getView().updateEmptyUI4LimitTimeList();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // A failure is handled like an empty answer, plus a network error
                            // message. updateEmptyUI4LimitTimeList in FlashSalePagerFrgment keeps
                            // a pager that already exists, so a failed refresh leaves the old tabs
                            // in place.
                            getView().updateEmptyUI4LimitTimeList();
                            showInfo(R.string.network_erro);
                        }
                    }
                });
    }

    public void getSpeakerInfo(Context context) {
        unsubscribe(mRuleInfoSubscription);
        mRuleInfoSubscription = FlashSaleDataManager.getRuleInfoObservable(context)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ruleInfo) {
                        // Empty means null, the literal text "null", or only whitespace: "  "
                        // counts as empty, " a " does not.
                        boolean lIsEmpty = ruleInfo == null || "null".equals(ruleInfo) || ruleInfo.trim().isEmpty();
                        // Every empty case stores null, which showFlashSaleRule in
                        // FlashSaleActivity turns into its empty-rule message.
                        FlashSaleDataManager.getFlashSaleDataCache().setRuleInfoStr(lIsEmpty ? null : ruleInfo);
                        if (isViewAttached()) {
                            if (lIsEmpty) {
                                getView().updateEmptyUI4RuleInfo();
                            } else {
                                getView().updateUI4RuleInfo(ruleInfo);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed rule load leaves the cache as it was and only hides the notice.
                        if (isViewAttached()) {
                            getView().updateEmptyUI4RuleInfo();
                        }
                    }
                });
    }

    /**
     * Static helper shared by both requests. A null subscription (no request yet) or one that has
     * already ended is left alone.
     */
    private static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels loads that are still running, on top of the isViewAttached checks in the
        // callbacks.
        unsubscribe(mLimitTimeListSubscription);
        unsubscribe(mRuleInfoSubscription);
    }
}
