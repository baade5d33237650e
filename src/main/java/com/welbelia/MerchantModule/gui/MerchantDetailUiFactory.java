package com.welbelia.MerchantModule.gui;

/**
 * UI of a merchant's detail page.
 */
public interface MerchantDetailUiFactory {
    /**
     * @return the page's layout, holding the MerchantModule_MerchantDetail_* views.
     */
    int createContentLayoutId();

    /**
     * @return the description's text colour as "#RRGGBB", or null for the layout's own.
     */
    String getDescColorString();

    /**
     * @return the page's callback, or null for none.
     */
    MerchantDetailCallBack createCallBack();
}
