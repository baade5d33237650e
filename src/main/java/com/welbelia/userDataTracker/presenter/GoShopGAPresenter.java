/*
 * Records shop visits, product and order steps, payment choices and promotion-link actions as
 * analytics events in the "GoShop" module. Each public method fixes the page, operation and type
 * of one event. Many also take the source, and some a product or shop id and name, from the
 * caller, usually as one of the ACTION_SOURCE constants declared here or inherited. A private
 * helper adds the estate code from construction and the module name, and the inherited
 * sendCicTracker turns the parts into category, action and label strings for the attached view.
 * createOrderConfirmActionSourceFromProductDetail is the only static helper; it derives an
 * order-confirm source from a product-detail source.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

public class GoShopGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {
	private static final String CATEGORY_MODULE_GoShop = "GoShop";

	/**
	 * Set once in the constructor and used by every event; a null or empty code is sent as "_" in
	 * the category.
	 */
	final private String mCategoryEstateCode;

	public GoShopGAPresenter(String categoryEstateCode) {
		this.mCategoryEstateCode = categoryEstateCode;
	}

	/**
	 * Only route to the base class, so every event of this class carries the "GoShop" module.
	 */
	private void sendGoShopTracker(String actionPage, String actionSource, String actionOperation, String actionType, String labelID, String labelName) {
		final String lCategoryModule = CATEGORY_MODULE_GoShop;
		sendCicTracker(mCategoryEstateCode, lCategoryModule, actionPage, actionSource, actionOperation, actionType, labelID, labelName);
	}

	public void sendGoShopTracker_GoShop_EnterLogin() {
		final String lActionPage = "GoShop";
		final String lActionSource = ACTION_SOURCE_Home;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		// The login state travels in the label name with no id, so the label is exactly "Login";
		// the Unlogin method differs only in this value.
		final String lLabelName = "Login";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_GoShop_EnterUnlogin() {
		final String lActionPage = "GoShop";
		final String lActionSource = ACTION_SOURCE_Home;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "Unlogin";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * Source values for methods that take the source from the caller, such as
	 * sendGoShopTracker_Limitedbuy_Enter.
	 */
	public static final String ACTION_SOURCE_GoHomebanner = "GoHomebanner";
	public static final String ACTION_SOURCE_Platform = "Platform";
	public static final String ACTION_SOURCE_GoHomeLimitbuy = "GoHomeLimitbuy";
	public static final String ACTION_SOURCE_Limitbuy = "Limitbuy";

	public static final String ACTION_SOURCE_GoHomeLimitbuyBanner = "GoHomeLimitbuyBanner";
	public static final String ACTION_SOURCE_LimitbuyBanner = "LimitbuyBanner";

	/**
	 * With source "GoHomeLimitbuy" this sends action "Limitedbuy.GoHomeLimitbuy.Enter._" and an
	 * empty label.
	 */
	public void sendGoShopTracker_Limitedbuy_Enter(String actionSource) {
		final String lActionPage = "Limitedbuy";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Platform_Enter() {
		// The Platform source constant is reused as the page name; GoHome is declared further
		// down, which a static final field read in a method allows. The action is
		// "Platform.GoHome.Enter._".
		final String lActionPage = ACTION_SOURCE_Platform;
		final String lActionSource = ACTION_SOURCE_GoHome;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public static final String ACTION_SOURCE_GoHome = "GoHome";
	public void sendGoShopTracker_Shoplist_Enter() {
		final String lActionPage = "Shoplist";
		final String lActionSource = ACTION_SOURCE_GoHome;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * The source comes from the caller; a null or empty one is written as "_", giving
	 * "CicRewards._.Enter._".
	 */
	public void sendGoShopTracker_CicRewards_Enter(String actionSource) {
		final String lActionPage = "CicRewards";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public static final String ACTION_SOURCE_Shopdetail = "Shopdetail";
	public static final String ACTION_SOURCE_Cart = "Cart";

	/**
	 * Example: source "Cart", id "P1" and name "Tea" give action "ProductDetail.Cart.Enter._" and
	 * label "P1_Tea".
	 */
	public void sendGoShopTracker_ProductDetail_Enter(String actionSource, String labelID, String labelName) {
		final String lActionPage = "ProductDetail";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendGoShopTracker_ProductDetail_ClickBuy(String actionSource, String labelID, String labelName) {
		// Same page, source and label as the enter event, with the Buy type added:
		// "ProductDetail.Cart.Click.Buy" for the example above.
		final String lActionPage = "ProductDetail";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Buy";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public static final String ACTION_SOURCE_OrderConfirm = "OrderConfirm";
	public static final String ACTION_SOURCE_CartProduct = "CartProduct";

	public static final String ACTION_SOURCE_Productdetail = "Productdetail";
	public static final String ACTION_SOURCE_NewUser = "NewUser";
	public static final String ACTION_SOURCE_QRCode = "QRCode";

	public static final String ACTION_SOURCE_Remindme = "Remindme";
	public static final String ACTION_SOURCE_Search = "Search";

	// Appends "Product" to the source; "CartProduct" is kept as it is
	public static String createOrderConfirmActionSourceFromProductDetail(String actionSource) {
		// Example: "Search" becomes "SearchProduct" and "CartProduct" stays as it is. A null
		// source yields "nullProduct", because string concatenation writes null as text.
		return ((ACTION_SOURCE_CartProduct.equals(actionSource))
						? ACTION_SOURCE_CartProduct
						: (actionSource + "Product"));
	}

	public void sendGoShopTracker_OrderConfirm_ClickConfirm(String actionSource, String labelID, String labelName) {
		// The OrderConfirm source constant serves as the page name, and the source is used as
		// given; for example, "SearchProduct" gives action
		// "OrderConfirm.SearchProduct.Click.Confirm".
		final String lActionPage = ACTION_SOURCE_OrderConfirm;
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Confirm";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendGoShopTracker_OrderConfirm_ClickAddress() {
		final String lActionPage = "OrderConfirm";
		// No source is recorded, so the action reads "OrderConfirm._.Click.Address"; the Pickup
		// and Delivery methods differ only in type.
		final String lActionSource = "";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Address";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_OrderConfirm_ClickPickup() {
		final String lActionPage = "OrderConfirm";
		final String lActionSource = "";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Pickup";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_OrderConfirm_ClickDelivery() {
		final String lActionPage = "OrderConfirm";
		final String lActionSource = "";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Delivery";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * Source values for the payment, order and merchant pages, passed by callers into methods that
	 * take a source.
	 */
	public static final String ACTION_SOURCE_ToPayOrder = "ToPayOrder";
	public static final String ACTION_SOURCE_Orderdetail = "Orderdetail";
	public static final String ACTION_SOURCE_Merchantinfo = "Merchantinfo";

	/**
	 * With source "ToPayOrder" the action is "Paymentchoose.ToPayOrder.Enter._"; the label is
	 * always empty.
	 */
	public void sendGoShopTracker_Paymentchoose_Enter(String actionSource) {
		final String lActionPage = "Paymentchoose";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Paymentchoose_ClickPaypal() {
		final String lActionPage = "Paymentchoose";
		final String lActionSource = "";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Paypal";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Paymentchoose_ClicksuccessPaypal() {
		final String lActionPage = "Paymentchoose";
		final String lActionSource = "";
		// The operation is the literal "Clicksuccess" instead of a shared constant. This gives
		// action "Paymentchoose._.Clicksuccess.Paypal", which reports can keep apart from the
		// plain Click event of the same type.
		final String lActionOperation = "Clicksuccess";
		final String lActionType = "Paypal";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Paymentchoose_ClickAlipay() {
		final String lActionPage = "Paymentchoose";
		final String lActionSource = "";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Alipay";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Paymentchoose_ClicksuccessAlipay() {
		final String lActionPage = "Paymentchoose";
		final String lActionSource = "";
		// Same pattern as the PayPal success event, differing only in type:
		// "Paymentchoose._.Clicksuccess.Alipay".
		final String lActionOperation = "Clicksuccess";
		final String lActionType = "Alipay";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * Carries the shop id and name in the label, so id "S2" with name "Deli" becomes "S2_Deli".
	 */
	public void sendGoShopTracker_Shopdetail_Enter(String actionSource, String labelID, String labelName) {
		final String lActionPage = "Shopdetail";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

	public void sendGoShopTracker_Cart_Enter(String actionSource) {
		final String lActionPage = "Cart";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Orderlist_Enter(String actionSource) {
		final String lActionPage = "Orderlist";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * The source is always the inherited SidePull constant, giving action
	 * "CiCCoin.SidePull.Enter._".
	 */
	public void sendGoShopTracker_CiCCoin_Enter() {
		final String lActionPage = "CiCCoin";
		final String lActionSource = ACTION_SOURCE_SidePull;
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, lActionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	public void sendGoShopTracker_Coupon_Enter(String actionSource) {
		final String lActionPage = "Coupon";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		final String lLabelID = "";
		final String lLabelName = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, lLabelID, lLabelName);
	}

	/**
	 * The source and label both come from the caller, so one link can be traced to where it was
	 * opened.
	 */
	public void sendGoShopTracker_PromotionLink_Enter(String actionSource, String labelID, String labelName) {
		final String lActionPage = "PromotionLink";
		final String lActionOperation = ACTION_OPERATION_Enter;
		final String lActionType = "";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}

	/**
	 * Differs from the enter event only by the Click operation and Download type.
	 */
	public void sendGoShopTracker_PromotionLink_ClickDownload(String actionSource, String labelID, String labelName) {
		final String lActionPage = "PromotionLink";
		final String lActionOperation = ACTION_OPERATION_Click;
		final String lActionType = "Download";
		sendGoShopTracker(lActionPage, actionSource, lActionOperation, lActionType, labelID, labelName);
	}
}
