/*
 * Sets the contract between EcommerceDisclaimerPresenter and a page. The presenter calls
 * showEcommerceDisclaimerUi with a ViewLister and a type constant, and the page's dialog answers
 * through onAgree, onDisagree or onShowFullDisclaimer. After an agree, the presenter calls one of
 * the three show...UiAction methods.
 */
package com.welbelia.fun.goShop.disclaimer;

import com.welbelia.utils.mvp.BaseView;

/**
 * A page with entries into the shop (service merchants, the GoShop home, the one-dollar flash
 * sale). EcommerceDisclaimerPresenter shows the shop's disclaimer before each entry and then
 * calls the matching show...UiAction.
 */
public interface EcommerceDisclaimerView extends BaseView {

    /** Disclaimer types, also passed to showEcommerceDisclaimerUi. */
    int DISCLAIMER_TYPE_SERVICE = 1;
    /**
     * These numbers also end the stored agreement keys (…_2 for this type), so changing a value
     * forgets the agreements already saved for it.
     */
    int DISCLAIMER_TYPE_GO_SHOP = 2;
    int DISCLAIMER_TYPE_ONE_SHOP = 3;

    /** Opens the service merchant list. */
    void showServerUiAction();

    /** Opens the shop's home. */
    void showEcommerceHomeUiAction();

    /** Opens the flash sale. */
    void showFlashSaleUiAction();

    /** Shows the estate's full disclaimer text. */
    void showFullDisclaimerUiAction();

    /**
     * Shows the disclaimer dialog of the given type; the dialog reports the user's answer to
     * viewLister.
     */
    void showEcommerceDisclaimerUi(ViewLister viewLister, int disclaimerType);

    /**
     * What the disclaimer dialog reports.
     */
    interface ViewLister {
        /**
         * The user agreed; noMoreRemind is true when the dialog is not to be shown again.
         */
        void onAgree(boolean noMoreRemind);

        /**
         * The presenter does nothing on this answer: no part opens and no agreement is stored.
         */
        void onDisagree();

        /** The user asked for the full disclaimer text. */
        void onShowFullDisclaimer();
    }
}
