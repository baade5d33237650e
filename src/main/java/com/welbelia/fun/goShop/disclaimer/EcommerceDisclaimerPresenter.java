/*
 * Decides, for each of three shop entries, whether to open it at once or to show its disclaimer
 * first. Each public entry method passes a type constant to enterWithDisclaimer, which checks a
 * stored per-type agreement flag. With no flag, it hands the view a ViewLister and waits; only
 * onAgree goes on to enter, which maps the type to the view's matching show...UiAction.
 */
package com.welbelia.fun.goShop.disclaimer;

import android.content.Context;

import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * Enters the shop's parts through their disclaimer: the dialog of the part is shown first and the
 * part opens once the user agrees. When the user agreed with "do not remind me again", later
 * entries into that part open it at once.
 */
public class EcommerceDisclaimerPresenter extends BasePresenter<EcommerceDisclaimerView> {

    /**
     * Joined with the type number; for example, DISCLAIMER_TYPE_GO_SHOP (2) gives
     * KEY_EcommerceDisclaimerAgreed_2. Changing the prefix means earlier agreements are no longer
     * found.
     */
    public static final String KEY_DISCLAIMER_AGREED_PREFIX = "KEY_EcommerceDisclaimerAgreed_";

    public void enterServerWithDisclaimer() {
        enterWithDisclaimer(EcommerceDisclaimerView.DISCLAIMER_TYPE_SERVICE);
    }

    public void enterEcommerceHomeWithDisclaimer() {
        enterWithDisclaimer(EcommerceDisclaimerView.DISCLAIMER_TYPE_GO_SHOP);
    }

    public void enterFlashSaleWithDisclaimer() {
        enterWithDisclaimer(EcommerceDisclaimerView.DISCLAIMER_TYPE_ONE_SHOP);
    }

    private void enterWithDisclaimer(final int disclaimerType) {
        // With no view there is nothing to show a dialog on, so the call does nothing.
        if (!isViewAttached()) {
            return;
        }
        if (hasAgreed(disclaimerType)) {
            enter(disclaimerType);
            return;
        }
        // The callbacks run later, from the dialog, so enter and onShowFullDisclaimer check that
        // the view is still attached before using it.
        getView().showEcommerceDisclaimerUi(new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onAgree(boolean noMoreRemind) {
                // A plain agree opens the part only this time; the dialog is shown again on the
                // next entry.
                if (noMoreRemind) {
                    saveAgreed(disclaimerType);
                }
                enter(disclaimerType);
            }

            @Override
            public void onDisagree() {
            }

            @Override
            public void onShowFullDisclaimer() {
                if (isViewAttached()) {
                    getView().showFullDisclaimerUiAction();
                }
            }
        }, disclaimerType);
    }

    private void enter(int disclaimerType) {
        if (!isViewAttached()) {
            return;
        }
        // Any other type number opens nothing.
        switch (disclaimerType) {
            case EcommerceDisclaimerView.DISCLAIMER_TYPE_SERVICE:
                getView().showServerUiAction();
                break;
            case EcommerceDisclaimerView.DISCLAIMER_TYPE_GO_SHOP:
                getView().showEcommerceHomeUiAction();
                break;
            case EcommerceDisclaimerView.DISCLAIMER_TYPE_ONE_SHOP:
                getView().showFlashSaleUiAction();
                break;
            default:
                break;
        }
    }

    private boolean hasAgreed(int disclaimerType) {
        Context lContext = getContext();
        // A null context, or no stored value (default false), counts as not agreed, so the dialog
        // is shown.
        return lContext != null && (Boolean) Helper_SpV2.get(lContext, KEY_DISCLAIMER_AGREED_PREFIX + disclaimerType, false);
    }

    private void saveAgreed(int disclaimerType) {
        Context lContext = getContext();
        // Without a context nothing is stored, and the dialog comes back on the next entry.
        if (lContext != null) {
            Helper_SpV2.put(lContext, KEY_DISCLAIMER_AGREED_PREFIX + disclaimerType, true);
        }
    }
}
