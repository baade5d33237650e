/*
 * Loads the flash-sale rule text for FlashSaleNoProductView through one cancellable subscription.
 * A non-empty answer is stored in the flash-sale cache and shown. The empty cases clear the cache
 * and hide the notice, and an error only hides it. The subscription is dropped when a result or an
 * error arrives, when a new request starts, and on detach.
 */
package com.welbelia.ecommerce.function.e_commerce.panic_buy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.ecommerce.function.e_commerce.panic_buy.model.FlashSaleDataManager;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.FlashSaleNoProductView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the flash-sale rule text (GetRuleInfo, flash-sale type) for the scrolling notice of the
 * flash-sale pages. The text is kept in the flash-sale cache, where the rule button reads it too.
 */
public class FlashSpeakerInfoPresenter extends BasePresenter<FlashSaleNoProductView> {

    private Subscription mGetRuleInfoSubscription;

    /**
     * Unlike FlashSalePagerPresenter, whitespace-only text such as "  " is not treated as empty
     * here, since TextUtils.isEmpty checks only for null and length 0.
     */
    public void getSpeakerInfo(Context context) {
        unSubscribeGetRuleInfo();
        mGetRuleInfoSubscription = FlashSaleDataManager.getRuleInfoObservable(context)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ruleInfo) {
                        // The server may send the literal text "null" when there is no rule.
                        if ("null".equals(ruleInfo) || TextUtils.isEmpty(ruleInfo)) {
                            // Cleared so that the rule dialog shows its empty message rather than
                            // an older rule.
                            FlashSaleDataManager.getFlashSaleDataCache().setRuleInfoStr(null);
                            if (isViewAttached()) {
                                getView().updateEmptyUI4RuleInfo();
                            }
                        } else {
                            FlashSaleDataManager.getFlashSaleDataCache().setRuleInfoStr(ruleInfo);
                            if (isViewAttached()) {
                                getView().updateUI4RuleInfo(ruleInfo);
                            }
                        }
                        // The answer has been delivered, so the subscription is released here
                        // instead of being kept until detach.
                        unSubscribeGetRuleInfo();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().updateEmptyUI4RuleInfo();
                        }
                        // The error path leaves the cache unchanged.
                        unSubscribeGetRuleInfo();
                    }
                });
    }

    /**
     * Does nothing when no request was made or the last one has ended, so the callbacks, a new
     * request and detachView can all call it.
     */
    private void unSubscribeGetRuleInfo() {
        if (mGetRuleInfoSubscription != null && !mGetRuleInfoSubscription.isUnsubscribed()) {
            mGetRuleInfoSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        unSubscribeGetRuleInfo();
    }
}
