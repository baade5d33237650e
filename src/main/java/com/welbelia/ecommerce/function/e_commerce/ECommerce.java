/*
 * Acts as the single entry point of the e-commerce module. A lazily created singleton holds the
 * configuration, personal centre module, payment factory and current user set by init, and its
 * display methods open module pages from direct calls, deep-link URIs or push class ids. Callers
 * must call initContextWeakReference before saving or restoring the module, and init before
 * anything that reads the configuration, the application context or the personal centre module.
 * Flash-sale entry first records a visit, then asks the home data source whether a sale is running
 * before choosing which page to show. The nested EcConfiguration carries server options, locale
 * and theming, and the language helpers map its locale onto three supported languages, falling
 * back to traditional Chinese.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.do_visit.save_upload.model.bean.VisitRecordBean;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.ecommerce.function.e_commerce.bean.HomePageLimitBuyProduct;
import com.welbelia.ecommerce.function.e_commerce.home.model.EcHomeDataManager;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.ECHomeFragment;
import com.welbelia.ecommerce.function.e_commerce.my_favorite.view.page.EcFavoriteFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderCenterFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDetailFragment;
import com.welbelia.ecommerce.function.e_commerce.order.fragment.OrderDrawbackProgressFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSaleNoProductFragment;
import com.welbelia.ecommerce.function.e_commerce.panic_buy.view.page.FlashSalePagerFrgment;
import com.welbelia.ecommerce.function.e_commerce.pay.model.PayOrderDataManager;
import com.welbelia.ecommerce.function.e_commerce.points_mall.PointsMall;
import com.welbelia.ecommerce.function.e_commerce.voucher.Voucher;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.builder.AuthenticationActivityBuilder;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.paypal.pay_fail.model.PayFailDataManager;
import com.welbelia.pay.paypal.pay_fail.model.bean.PayOrderResultBean;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * e商城模块接口
 */
public class ECommerce implements BaseModule, Serializable {

    /**
     * Name of the private shared-preferences file that saveObject and readObject both open.
     */
    public static final String ECOMMERCE_MODULE = "ECOMMERCE_MODULE";
    /**
     * Key inside that preferences file under which the Base64 text of the serialized singleton is
     * kept.
     */
    public static final String SAVE_ECOMMERCE_MODULE = "SAVE_ECOMMERCE_MODULE";
	/* 便利店 */
	public static final int CONVENIENCE = 8;
	/* 便利店商家*/
	public static final int CONVENIENCE_SHOP  = 9;

    /* 电商 */
    public static final int E_COMMERCE_TYPE = 0;
    public static final int E_COOK_TYPE = 10;

    /** 初始化语言的选择 */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2; // 繁体中文
    public static final int LANGUAGE_ID_SIMPLIFY_CHI = 3; // 简体中文

    /**
     * 1000 * 60 = 60 000 milliseconds, one minute.
     */
    public static final int TIMEOUT = 1000 * 60;
    
	public static final int DEFAULT_NOT_SET_CUSMTOM_THEME = 0; // 不设置主题
	public static final int COLOR_NOT_SET = 0; // 定义没设值的时候的颜色值

    /**
     * Set by init to the application context so it does not pin any activity; getContext, the
     * price-unit getters, visit recording and several display methods read it and need init to
     * have run first.
     */
    public static Context mApplicationContext;
	
	/**
	 * Transient, so a copy restored by getEcommerceModule carries no personal centre module and
	 * its getPersonalCenterModule throws until init supplies one.
	 */
	private transient PersonalCenterModule mPersonalCenterModule;
	private EcConfiguration mConfiguration;
	
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private volatile static ECommerce sECommerce;
	
	private String mPriceUnitPositive;
	private String mPriceUnitNegative;
	/**
	 * Shared by both flash-sale entry methods; each call overwrites it, and the callbacks
	 * unsubscribe whichever subscription it holds at that moment.
	 */
	private transient Subscription mGotoLimitBuySubscription;
	private transient Subscription mGetStartUpAdsSubscription;
	/**
	 * Not transient, so it is serialized with the singleton; set through setUser, including from
	 * EcUserActivityBuilder after authentication, and read by uploadUnSendOrder.
	 */
	private User mUser;
	private PaymentFactory mPaymentFactory;
	private transient Subscription mGetLocalBitmapSubscription;
	/**
	 * Held weakly so the module does not keep the host app object alive; getEcommerceContainerApp
	 * returns null once it is collected or if it was never set.
	 */
	private transient WeakReference<EcommerceContainerApp> mEcommerceContainerApp;

	/**
	 * Must run before saveEcommerceModule or getEcommerceModule, which dereference this reference;
	 * the static field is null until then. Synchronized on the class, the same lock getInstance
	 * takes while creating the singleton.
	 */
	public static synchronized void initContextWeakReference(Context context){
        mContextWeakReference = new WeakReference<Context>(context);
    }

    private static WeakReference<Context> mContextWeakReference;

	/**
	 * 获取电商数据
     */
    public static ECommerce getEcommerceModule(){
        // Returns a new deserialized object, not the live singleton, and does not replace
        // sECommerce; its transient fields are null, and the result is null when nothing usable is
        // stored.
        return (ECommerce)(readObject(SAVE_ECOMMERCE_MODULE));
    }

	/**
	 * 保存电商数据
     */
    public static void saveEcommerceModule(){
        // This saves whatever the singleton currently holds, except its transient runtime fields
        // (personal centre, subscriptions, container app). If getInstance() has not run, null is
        // serialized.
        saveObject(sECommerce, SAVE_ECOMMERCE_MODULE);
    }

    /**
     * 保存信息----------------------------------------------------------------
     * @param object
     * @param flag
     */
    private static void saveObject(Object object, String flag) {
        // Throws a NullPointerException if initContextWeakReference has not run or its context has
        // already been collected.
        SharedPreferences preferences = mContextWeakReference.get().getSharedPreferences(ECOMMERCE_MODULE, Context.MODE_PRIVATE);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // The serialized bytes are Base64-encoded because shared preferences store text, not
            // raw bytes.
            String appConfiguration_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));

            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(flag, appConfiguration_Base64);
            // commit writes synchronously, so the value is persisted when this returns; the log
            // line below runs even when serialization threw.
            editor.commit();
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ok", "存储成功");
    }

    /**
     * 解析对象
     * @param flag
     */
    private static Object readObject(String flag) {
        // Same precondition as saveObject: the weakly held context must still be present.
        Context lContext = mContextWeakReference.get();
        SharedPreferences sp = lContext.getSharedPreferences(ECOMMERCE_MODULE, Context.MODE_PRIVATE);

        // When the key is absent or its text is not a valid serialized stream, the stream
        // constructor or readObject below throws, the exception is caught, and null is returned.
        String productBase64 = sp.getString(flag, "");
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());

        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        ObjectInputStream bis = null;
        Object object = null;
        try {
            bis = new ObjectInputStream(bais);
            try {
                // A ClassNotFoundException leaves object null but still lets the stream be closed.
                object = bis.readObject();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            bis.close();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Log.i("ok", "解析成功");
        return object;
    }


    /**
     * Null when init was reached through the three-argument overload.
     */
    public PaymentFactory getPaymentFactory() {
		return mPaymentFactory;
	}


	public void setUser(User user) {
        mUser = user;
    }

    /**
     * 获取单例
     */
    public static ECommerce getInstance(){

		// Reading the volatile field once into a local means the common, already-created path
		// costs one volatile read and takes no lock.
		ECommerce lECommerce = sECommerce;

		if (lECommerce == null){
            synchronized (ECommerce.class) {
                // Checked again inside the lock so two threads that both passed the first check
                // still create only one instance.
                lECommerce = sECommerce;
                if (lECommerce == null){
                    lECommerce = new ECommerce();
                    sECommerce = lECommerce;
                }
            }
		}

		return lECommerce;
	}

    /** 限时购状态 */
    public static class LimiBuyState {
        private int mActivityState;
        public int getActivityState() {
            return mActivityState;
        }
        public void setActivityState(int activityState) {
            this.mActivityState = activityState;
        }
    }

    private LimiBuyState mLimiBuyState;

    public LimiBuyState getLimiBuyState() {
        // Reads through the static singleton rather than this, so a copy from getEcommerceModule
        // reports the live singleton's state.
        return sECommerce.mLimiBuyState;
    }

    /** 初始化购物券的方法 */
    public ECommerce initVoucher(Context context, User user, double amount,
                      long siteId, int type, boolean isESubStore, VoucherListener voucheListener) {
        // Voucher is initialised with the context before chooseVoucher runs; returning this allows
        // chaining.
        Voucher.getInstance().init(context);
        Voucher.chooseVoucher(context,user, type, amount, siteId, isESubStore, voucheListener);
        return this;
    }

    /**
     * Values for the type argument of initVoucher, passed unchanged to Voucher.chooseVoucher.
     */
    public static final int BUYVOUCHER_TYPE = 1; // 用于购买代金券
    public static final int BUYSHOPVOUCHER_TYPE = 2; // 用于购买线上商家代金券
    public static final int BUYPROPERTYVOUCHER_TYPE = 3; // 用于购买物业专属代金券

	/** E库模块初始化的方法 */
	public ECommerce init(Context context, EcConfiguration configuration, PersonalCenterModule personalCenterModule, PaymentFactory paymentFactory){
        // Stored as the application context so the static field never holds on to the calling
        // activity.
        mApplicationContext = context.getApplicationContext();
        mPersonalCenterModule = personalCenterModule;
        mConfiguration = configuration;
        // Null when reached from the three-argument overload, so getPaymentFactory then returns
        // null.
        mPaymentFactory = paymentFactory;

        // Image loading is set up here, so pages that load images depend on init having run.
        ImageBuilder.initImageBuilder(mApplicationContext);

        // 禁用默认的页面追踪模式
		MobclickAgent.openActivityDurationTrack(false);

		// Returning this lets callers chain, for example
		// getInstance().init(...).setEcommerceContainerApp(...).
		return this;
	}

	public ECommerce init(Context context, EcConfiguration configuration, PersonalCenterModule personalCenterModule){
        return this.init(context, configuration, personalCenterModule, null);
    }

	/**
	 * E库模块提供GoShop的Context
	 * 
	 * @return GoShop Context
	 */
    public static Context getContext(){
		// Null until init has run.
		return mApplicationContext;
    }

	/**
	 * 价格单位前缀,显示在价格数字的前面
	 */
	public String getPriceUnitPositive() {
		// Read from resources on every call rather than cached, so the value follows a locale
		// later applied by initLanguage; the field only keeps the last result.
		mPriceUnitPositive = mApplicationContext.getResources().getString(R.string.price_unit_positive);
		return mPriceUnitPositive;
	}


	/**
	 * 价格单位后缀,显示在价格数字的后面
	 */
	public String getPriceUnitNegative() {
		mPriceUnitNegative = mApplicationContext.getResources().getString(R.string.price_unit_negative);
		return mPriceUnitNegative;
	}

	@NonNull
	public static String getOrderNameString() {
		// Returns the same fixed text on every call, independent of configuration or locale.
		return  "示例社区-示例网店";
	}

	public static EcConfiguration getConfiguration(){
		// Goes through getInstance, so it creates the singleton if needed, and returns null until
		// init has supplied a configuration.
		return getInstance().mConfiguration;
	}

	/**
	 * Private, so instances come only from getInstance or from deserialization in
	 * getEcommerceModule.
	 */
	private ECommerce() {
	}
	
	@Override
	public void destroy() {

	}
	
	@Override
	public void displayAsActivity() {

	}

	public void openGoShopModule(Activity activity, Uri uri){
		// Only the URI path selects the page, while query parameters carry ids and sources. The
		// path constants are all distinct, so at most one of the independent checks below matches,
		// and an unknown path opens nothing.
		String lPath = uri.getPath();
		// 首页
		if(EC_HOME_PATH.equals(lPath)){
			displayECHomeInActivity(activity);
		}
		// 限时购
		if(EC_FLASH_SALE_PATH.equals(lPath)){
			displayFlashSaleInActivityV2(activity);
		}
		// 商品详情页
		if (EC_PRODUCT_DETAIL_PATH.equals(lPath)){
			String lProductId = uri.getQueryParameter("productId");
			String lActionSource = uri.getQueryParameter("actionSource");
			try {
				// Example: path ecProductDetail with productId=1234 and actionSource=Banner opens
				// product 1234 tagged Banner; a missing or non-numeric productId throws
				// NumberFormatException, which is caught so nothing opens.
				displayProductDetailInActivity(activity, Long.valueOf(lProductId), lActionSource);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// 商家详情页
		if (EC_MERCHANT_DETAIL_PATH.equals(lPath)){
			try {
				// Both shopId and sourceType must parse as numbers; if either fails the exception
				// is caught and no page opens.
				long lShopId = Long.parseLong(uri.getQueryParameter("shopId"));
				int lType = Integer.parseInt(uri.getQueryParameter("sourceType"));
				displayMerchantDetailInActivity(activity,lShopId,lType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(EC_SHOP_CART_PATH.equals(lPath)){
			displayShopCartInActivity(activity);
		}
		if(EC_ORDER_CENTER_LIST_PATH.equals(lPath)){
			// actionSource is null when the query parameter is absent, which matches the
			// one-argument overload.
			String lActionSource = uri.getQueryParameter("actionSource");
			displayOrderCenterInActivity(activity, lActionSource);
		}

		if(EC_ORDER_DETAIL_PATH.equals(lPath)){
			try {
				// orderId must parse as a long; otherwise the exception is caught and the page is
				// skipped.
				long lOrderId = Long.parseLong(uri.getQueryParameter("orderId"));
				displayOrderDetailInActivity(activity,lOrderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(EC_MY_VOUCHER_LIST_PATH.equals(lPath)){
			String lActionSource = uri.getQueryParameter("actionSource");
			dispalyMyVoucherInActivity(activity, lActionSource);
		}
		if(EC_FAVOURITE_LIST_PATH.equals(lPath)){
			displayEcFavoriteInActivity(activity);
		}
	}




	public void displayECHomeInActivity(Activity activity){
		// Like the order-centre and flash-sale entries, this checks connectivity first and shows
		// the network error toast instead of the page when offline.
		if (SysRes.isConnected(activity)) {
			new ECHomeFragment.Builder().displayInActivity(activity);
		}else {
			Toast.Short(activity, R.string.network_erro);
		}
	}

	public void displayOrderCenterInActivity(Activity activity){
		displayOrderCenterInActivity(activity,null);
	}
	public void displayOrderCenterInActivity(Activity activity, String actionSource){
		if (SysRes.isConnected(activity)) {
			new OrderCenterFragment.Builder(activity,actionSource).displayInActivity();
		}else {
			Toast.Short(activity, R.string.network_erro);
		}
	}

	public void displayUnFinishOrderInActivity(Activity activity, String mActionSource) {
		if (SysRes.isConnected(activity)) {
			// Uses the same builder as the order centre, switched to show only the
			// unfinished-order list.
			new OrderCenterFragment.Builder(activity,mActionSource).enableDisaplayUnfinishOrderList().displayInActivity();
		}else {
			Toast.Short(activity, R.string.network_erro);
		}
	}


	/**
	 * 显示订单详情
	 * @param context 需要租借Activity的Context
	 * @param orderId 订单号
	 */
	public void displayOrderDetailInActivity(Context context, long orderId) {
		 // The caller's context goes to the builder, but the page is started from the application
		 // context set by init.
		 new OrderDetailFragment.Builder(context, orderId).displayInActivity(mApplicationContext);
	}

	/**
	 * 进入退货进度详情页面
	 * @param orderId 订单号
	 */
	public void displayDrawbackOrderInActivity(long orderId) {
		// Needs only the order id, because it starts from the application context set by init.
		new OrderDrawbackProgressFragment.Builder(orderId).displayInActivity(mApplicationContext);
	}
	
	public void displayShopCartInActivity(Activity activity) {
		// Tags the cart visit with the action source SidePull on every call.
		ECommerceActivity.startShopCart(activity, "SidePull");
	}


	/**
	 * 提供E库行内Activity进入限时购页面，已经过期
	 *
	 * @see #displayFlashSaleInActivityV2(Context, String)
	 * @param context
     */
	@Deprecated
	public void displayFlashSaleInActivity(final Context context) {
		if (SysRes.isConnected(context)) {
			insertVisitRecordForLimitTimePeriod();
			// The visit is recorded before the lookup, and the page choice depends on the lookup
			// result; this deprecated entry always tags the page with Home.
			mGotoLimitBuySubscription = EcHomeDataManager.getHomePageLimitBuyProductObservable().subscribe(
					new Action1<HomePageLimitBuyProduct>() {
						@Override
						public void call(HomePageLimitBuyProduct homePageLimitBuyProduct) {
							boolean isNoLimitBuy = homePageLimitBuyProduct.isNoLimitBuy();
							if (isNoLimitBuy) {
								new FlashSaleNoProductFragment.Builder("Home")
										.displayInActivity(context);
							} else {
								new FlashSalePagerFrgment.Builder("Home").displayInActivity(context);
							}
							unSubscribeGotoFlashSale();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							new FlashSaleNoProductFragment.Builder("Home")
									.displayInActivity(context);
							unSubscribeGotoFlashSale();
						}
					});
		} else {
			Toast.Short(context, R.string.network_erro);
		}
	}

	/**
	 * Uses Home as the action source, the same tag the deprecated method hard-codes.
	 */
	public void displayFlashSaleInActivityV2(final Context context){
		displayFlashSaleInActivityV2(context,"Home");
	}

	public void displayFlashSaleInActivityV2(final Context context , final String actionSource) {
		if (SysRes.isConnected(context)) {
			// The click record is queued before the lookup, so it is kept whatever the lookup
			// returns.
			insertVisitRecordForLimitTimePeriod();
			mGotoLimitBuySubscription = EcHomeDataManager.getHomePageLimitBuyProductObservable().subscribe(
					new Action1<HomePageLimitBuyProduct>() {
						@Override
						public void call(HomePageLimitBuyProduct homePageLimitBuyProduct) {
							// Example: when the home data reports no running sale, the no-product
							// page opens; otherwise the paged sale list opens.
							boolean isNoLimitBuy = homePageLimitBuyProduct.isNoLimitBuy();
							if (isNoLimitBuy) {
								new FlashSaleNoProductFragment.Builder(actionSource)
										.displayInActivity(context);
							} else {
								new FlashSalePagerFrgment.Builder(actionSource).displayInActivity(context);
							}

							// Unsubscribing after the first item stops any later emission from
							// opening the page again.
							unSubscribeGotoFlashSale();
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
							// A failed lookup falls back to the no-product page, so the user still
							// gets a page.
							new FlashSaleNoProductFragment.Builder(actionSource)
									.displayInActivity(context);

							unSubscribeGotoFlashSale();
						}
					});
		} else {
			Toast.Short(context, R.string.network_erro);
		}
	}


	private void unSubscribeGotoFlashSale() {
		// The null check covers a call before any subscription was stored; the isUnsubscribed
		// check avoids unsubscribing twice.
		if (mGotoLimitBuySubscription != null && !mGotoLimitBuySubscription.isUnsubscribed()) {
			mGotoLimitBuySubscription.unsubscribe();
		}
	}

	/**
	 * 限时促销点击进入限时购页面统计
	 */
	private void insertVisitRecordForLimitTimePeriod(){
		// Stays empty when no user is logged in, because the not-logged-in exception below is
		// caught.
		String lUserToken = "";

		String lSystemLanguage = "";
		// getLanguageId returns only 1, 2 or 3, so one of the branches below always sets the name;
		// for example a configured Locale.ENGLISH gives id 1 and the name English.
		int lLanguageId = ECommerce.getConfiguration().getLanguageId();
		if (ECommerce.LANGUAGE_ID_ENGLISH == lLanguageId) {
			lSystemLanguage = "English";
		} else if (ECommerce.LANGUAGE_ID_TRADITIONAL_CHI == lLanguageId) {
			lSystemLanguage = "繁體中文";
		} else if (ECommerce.LANGUAGE_ID_SIMPLIFY_CHI == lLanguageId) {
			lSystemLanguage = "简体中文";
		}

		String lSystemVersion = Build.VERSION.RELEASE;	//系统版本
		String lAdsTypeId = "8";
		String lTitle = mApplicationContext.getString(R.string.PanicBuyFragment4);


		try {
			// getPersonalCenterModule throws a RuntimeException, not caught here, when init has
			// not run.
			User lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
			lUserToken = lUser.getUserToken();
		} catch (PersonalCenterException.UserNotLoginException e) {
			e.printStackTrace();
		}

		String lAppEstateId = ECommerce.getConfiguration().getAppEstateId();


		ConnectivityManager lSystemService = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The type name of the active network connection goes into the record.
		String netWorkType = lSystemService.getActiveNetworkInfo().getTypeName();

		VisitRecordBean lVisitRecordBeanClick = new VisitRecordBean(lSystemLanguage, lSystemVersion, lAdsTypeId, lTitle,
				"0", netWorkType, 0L, "", lUserToken, lAppEstateId);

		// The record is added to the shared visit-record cache from AdsDataManager rather than
		// sent from here.
		AdsDataManager.getVisitRecordDataCache().addVisitRecordBean(lVisitRecordBeanClick);
	}





	/**
	 * Same number as the case 10021 handled in dealPushMessage.
	 */
	public static final String FLASH_SALE_JPUSH_CLASS_ID = "10021";

	/**
	 * These constants are compared with Uri.getPath in openGoShopModule, so each includes the
	 * leading slash and no query part.
	 */
	public static final String EC_HOME_PATH = "/goShopEcommerce/ecHome";
	public static final String EC_FLASH_SALE_PATH = "/goShopEcommerce/ecFlashSale";
	public static final String EC_PRODUCT_DETAIL_PATH = "/goShopEcommerce/ecProductDetail";
	public static final String EC_MERCHANT_DETAIL_PATH = "/goShopEcommerce/ecMerchantDetail";
	public static final String EC_SHOP_CART_PATH = "/goShopEcommerce/ecShopCart";
	public static final String EC_ORDER_CENTER_LIST_PATH = "/goShopEcommerce/ecOrderCenterList";
	public static final String EC_ORDER_DETAIL_PATH = "/goShopEcommerce/ecOrderDetail";
	public static final String EC_MY_VOUCHER_LIST_PATH = "/goShopEcommerce/ecMyVoucherList";
	public static final String EC_FAVOURITE_LIST_PATH = "/goShopEcommerce/ecFavouriteList";

	/**
	 * 根据classid 打开对应的功能
	 * @param context
	 * @param classId 推送classId.无对应处理时返回false.
	 * @param msgId 推送msgId
	 *
	 */
	public static boolean dealPushMessage(Context context, int classId,String msgId){
		// Stays true for every handled class id; only the default branch clears it.
		boolean dealResult = true;
		String lActionSource = "Push";
		switch (classId){
			//订单详情
			case 16:
				// msgId is the order id here; a non-numeric msgId throws NumberFormatException out
				// of this method, since nothing catches it.
				getInstance().displayOrderDetailInActivity(context, Long.parseLong(msgId));
				break;
			//购物券列表
			case 19:
				getInstance().dispalyMyVoucherInActivity(context,lActionSource);
				break;
			//限时购
			case 21:
				getInstance().displayFlashSaleInActivityV2(context, lActionSource);
				break;
			//备忘录
			case 22:
			// Class ids 22 and 10021 share this branch and tag the page with Remindme instead of
			// Push.
			case 10021:
				lActionSource = "Remindme";
				getInstance().displayFlashSaleInActivityV2(context, lActionSource);
				break;
			default:
				dealResult = false;
				break;
		}
		return dealResult;
	}



	/**
	 * 进入购物券页面
	 * @param context
	 * @param actionSource ActionSource
	 */
	public void dispalyMyVoucherInActivity(Context context, String actionSource){
		// Only the context and actionSource come from the caller; the middle argument is fixed.
		Voucher.gotoMyVoucher(context,1,actionSource);
	}

	/**
	 * 进入电商积分商城。
	 * @param activity
	 */
	public void displayPointMallInActivity(Activity activity) {
		PointsMall.gotoActivity(activity, 1, 0);
	}
	/**
	* 提供E库行内Activity进入产品详情页面
	*
	* @param activity
	* @param productId
	*/
	public void displayProductDetailInActivity(Activity activity ,long productId) {
		displayProductDetailInActivity(activity,productId,null);
	}

	/**
	* 提供E库行内Activity进入产品详情页面
	*
	* @param activity
	* @param productId
	*/
	public void displayProductDetailInActivity(Activity activity, long productId, String actionSource) {
		// No connectivity check is made here before delegating to ECommerceActivity.
		ECommerceActivity.startProductDetail(activity,productId,actionSource);
	}

	/**
	 * 进入E库商家详情页
	 * @param activity
	 * @param shopId
	 * @param type
     */
	public void displayMerchantDetailInActivity(Activity activity,long shopId,int type){
		displayMerchantDetailInActivity(activity,shopId,type,null);
	}

	/**
	 * 进入E库商家详情页
	 * @param activity
	 * @param shopId
	 * @param type
	 */
	public void displayMerchantDetailInActivity(Activity activity,long shopId,int type,String actionSource){
		ECommerceActivity.startMerchantDetail(activity, shopId, type, actionSource);
	}


	/**
	 * 进入E库行内Activity进入产品分类页面
     */
	public void displayProductClassInActivity (Context context,int productClassType, String title) {
		ECommerceActivity.startProductClassPage(context, productClassType, title);
	}

	/**
	 * 进入我的喜歡頁面
	 */
	public void displayEcFavoriteInActivity(Context context){
		// Unlike the home and order-centre entries, no connectivity check is made before opening
		// favourites.
		new EcFavoriteFragment.Builder().displayInActivity(context);
	}

	@Override
	public void displayInFragment(int FragmentConteinerId, OnModuleFragmentListener fragmentListener) {

	}

	@Override
	public void displayInFragment(int FragmentConteinerId) {

	}

	@Override
	public void changeLanguageMode(Locale locale) {

	}

	@Override
	public void popBack() {

	}

	@Override
	public void reAttach() {

	}
	public void statistics_openApp(Context context) {
	}

	/**
	 * Returns this so it can be chained after init.
	 */
	public ECommerce setEcommerceContainerApp(EcommerceContainerApp ecommerceApp) {
		mEcommerceContainerApp = new WeakReference<EcommerceContainerApp>(ecommerceApp);
		return this;
	}

	@Nullable
	public EcommerceContainerApp getEcommerceContainerApp() {
		// Null both when nothing was set and when the host object has been garbage-collected.
		return mEcommerceContainerApp == null ? null : mEcommerceContainerApp.get();
	}

	public User getUser() {
		return mUser;
	}

	/**
	 * 启动用户认证功能，认证通过后打开页面并保存认证的{@linkplain User}
	 */
	public static abstract class EcUserActivityBuilder extends AuthenticationActivityBuilder {

		public EcUserActivityBuilder(Context context) {
			// Reads the singleton's field directly rather than through getPersonalCenterModule, so
			// no init check runs here and a module not yet set is passed on as null.
			super(context, sECommerce.mPersonalCenterModule);
		}

        @Override
        protected int getTargetUserType2authenticate() {
            return 3;
        }

        @Override
        protected void displayActivity() {
            // The subclass hook opens the page first; only then is the authenticated user from the
            // base builder stored on the singleton for later calls such as uploadUnSendOrder.
            displayActivity1();
            ECommerce.getInstance().setUser(getUser());
        }

        protected abstract void displayActivity1();
    }
	

	public PersonalCenterModule getPersonalCenterModule() {

		// Throws with an explanatory message before returning if init has not supplied a module.
		checkArgs();

		return mPersonalCenterModule;
	}

	private void checkArgs() {
		if (mPersonalCenterModule == null) {
			throw new RuntimeException("使用ecommerce库前需先调用init()方法进行初始化");
		}
	}


	
	public ServerRequest.ServerRequestBuilder getBuilder(){
		ECommerce.EcConfiguration lGetConfiguration = ECommerce.getConfiguration();
		// Requests built here target the merchant server option from the configuration;
		// getConfiguration returns null before init.
		ServerOption lServerOption1 = lGetConfiguration.getMerchantServerOption();
		@SuppressWarnings("unused")
		ServerRequestConfiguration lNewInstance = new ServerRequestConfiguration(true, lServerOption1);
		ServerRequest.ServerRequestBuilder lBuilderGet = ServerRequest.getInstance().createBuilder(mApplicationContext, null);
        // Debug mode is switched on for every builder, whatever the configuration's release flag
        // says.
        lBuilderGet.setDebugMode().setServerOption(lServerOption1);
		return lBuilderGet;
	}
	
	
	/**
	 * 电商模块配置
	 */
	public static class EcConfiguration implements Serializable {
		EstateInterface mEstate;
		private String mAppMerchantId;
		/**
		 * Both server options are final and fixed at construction; most other fields have setters.
		 */
		final ServerOption mMerchantServerOption;
		final ServerOption mEstateServerOption;
		private boolean mFromHkProject;
		private Drawable mCustomActionbarDrawable = null;
		private int mToolbarBgColor;
		private int mCustomActivityTheme;
		private Drawable mTPGSTabBgDrawable;
		private Drawable mProductSearchBtBgDrawable;
		private Locale mLanguageMode;
		private TitleSize mTitleSize;
		private boolean mRelease;
		private  boolean mRememberUser;
		private MobclickAgent.UMAnalyticsConfig mUMAnalyticsConfig;
		/**
		 * Defaults to enabled until setAlipayGlobalEnable changes it.
		 */
		private boolean mAlipayGlobalEnable = true;
		private String mPayPalClientId ;
		private CodChequeConfig mCodChequeConfig;


		/**
		 * Main constructor that the others delegate to; besides storing its arguments it sets
		 * remember-user to true and a CodChequeConfig with enable true and show-cheque false.
		 */
		public EcConfiguration(EstateInterface estate, String AppMerchantId, ServerOption merchantServerOption,
							   ServerOption ecServerOption, boolean release,
							   Locale language, boolean ifHkProject, String payPalClientId) {

			this.mEstate = estate;
			this.mAppMerchantId = AppMerchantId;
			this.mLanguageMode = language;
			this.mFromHkProject = ifHkProject;
			this.mPayPalClientId = payPalClientId;
			this.mRelease = release;
			this.mMerchantServerOption = merchantServerOption;
			this.mEstateServerOption = ecServerOption;
			this.mRememberUser = true;
			mCodChequeConfig = new CodChequeConfig(true,false);
		}

		public static EcConfiguration newWanxiaInstance(EstateInterface estate,
								String AppMerchantId, String webservice_url_merchant,
								String merchant_remote_interface, ServerOption ecServerOption, Locale language,
								boolean ifHkProject, String payPalClicentId, boolean release) {

			// Builds the merchant server option from its URL and interface strings, then passes
			// release and the PayPal id through unchanged.
			ServerOption merchantServerOption =
					new ServerOption( webservice_url_merchant, merchant_remote_interface);

            return new EcConfiguration(estate, AppMerchantId, merchantServerOption, ecServerOption
							, release, language, ifHkProject, payPalClicentId);
        }

		public static EcConfiguration newWanxiaInstance(EstateInterface estate,
									String AppMerchantId, String webservice_url_merchant,
									String merchant_remote_interface, ServerOption ecServerOption, Locale language,
									boolean ifHkProject, boolean release) {

			ServerOption merchantServerOption =
					new ServerOption( webservice_url_merchant, merchant_remote_interface);

			// This overload has no PayPal client id and goes through the seven-argument
			// constructor, which passes null for it.
			return new EcConfiguration(estate, AppMerchantId, ecServerOption, language, ifHkProject, release, merchantServerOption);
		}

		/**
		 * 
		 * @param release 是否发布
		 * @param ifHkProject 目前是香港项目
		 * @param merchantServerOption 商品方服务器
		 */

		public EcConfiguration(EstateInterface estate, String AppMerchantId, ServerOption ecServerOption,
							   Locale Language, boolean ifHkProject,boolean release, ServerOption merchantServerOption)
				 {
			 // Reorders its arguments into the main constructor; ecServerOption becomes the estate
			 // server option.
			 this(estate, AppMerchantId, merchantServerOption, ecServerOption,
					 release, Language, ifHkProject, null);
		}

		public String getPayPalClientId() {
			return mPayPalClientId;
		}

		public void setPayPalClientId(String payPalClientId) {
			this.mPayPalClientId = payPalClientId;
		}

		public void setEstate(EstateInterface estate) {
			this.mEstate = estate;
		}

		public void setAppMerchantId(String appMerchantId) {
			this.mAppMerchantId = appMerchantId;
		}

		public void setCodChequeConfig(CodChequeConfig codChequeConfig) {
			this.mCodChequeConfig = codChequeConfig;
		}

		public CodChequeConfig getCodChequeConfig() {
			return mCodChequeConfig;
		}

		public int getLanguageId() {
			// Simplified Chinese gives 3, English gives 1, and every other locale, including null,
			// gives 2; Locale.US is not equal to Locale.ENGLISH, so it also gives 2.
			int languageId;
			Locale locale = getLanguageMode();
			if(Locale.SIMPLIFIED_CHINESE.equals(locale)) {
				languageId = LANGUAGE_ID_SIMPLIFY_CHI;
			} else if(Locale.ENGLISH.equals(locale)) {
				languageId = LANGUAGE_ID_ENGLISH;
			} else {
				languageId = LANGUAGE_ID_TRADITIONAL_CHI;
			}
			return languageId;
		}

		public String getAppEstateId() {
			// Throws a NullPointerException when no estate was supplied.
			return  mEstate.getAppEstateId();
		}

		public EstateInterface getEstate() {
			return mEstate;
		}

		public String getAppMerchantId() {
			return mAppMerchantId;
		}

		public ServerOption getMerchantServerOption() {
			return mMerchantServerOption;
		}
		
		public ServerOption getEstateServerOption() {
			return mEstateServerOption;
		}

		/**
		 * 是否来自港版项目
		 * @return true,香港项目
		 */
		public boolean isFromHkProject(){
			return mFromHkProject;
		}

		public void setFromHkProject(boolean fromHkProject) {
			this.mFromHkProject = fromHkProject;
		}

		/**
		 * 设置顶部的工具条的背景
		 * @param drawable 背景图
		 */
		public void setCustomActionbarDrawable(Drawable drawable){
			this.mCustomActionbarDrawable = drawable;
		}

		public Drawable getCustomActionbarDrawable() {
			return mCustomActionbarDrawable;
		}

		/**
		 * 针对客制化主题时的处理
		 * @return 工具条的背景色
		 */
		public int getToolbarBgColor() {
			return mToolbarBgColor;
		}

		public EcConfiguration setToolbarBgColor(int ToolbarBgColor) {
			this.mToolbarBgColor = ToolbarBgColor;
			return this;
		}

		/**
		 * 获取定制主题
		 * @return int 主题资源 ID
		 */
		public int getCustomActivityTheme() {
			return mCustomActivityTheme;
		}

		/**
		 * 设定定制主题
		 * @param theme 主题资源ID
		 * @return EcConfiguration
		 */
		public EcConfiguration setCustomActivityTheme(int theme ) {
			this.mCustomActivityTheme= theme;
			return this;
		}

		/**
		 * 商品分类中Tab的选中的背景。
		 * @return 背景图片
		 */
		public Drawable getTPGSTabBgDrawable() {
			return mTPGSTabBgDrawable;
		}

		/**
		 * 设定商品分类中Tab的选中的背景。
		 * @param tPGSTabBgDrawable 背景图片资源
		 * @return EcConfiguration
		 */
		public EcConfiguration setTPGSTabBgDrawable(Drawable tPGSTabBgDrawable) {
			this.mTPGSTabBgDrawable = tPGSTabBgDrawable;
			return this;
		}

		/**
		 * 获取搜索按钮的背景
		 * @return 背景图片的drawable
		 */
		public Drawable getProductSearchBtBgDrawable() {
			return mProductSearchBtBgDrawable;
		}

		/**
		 * 设定搜索按钮的背景
		 * @param productSearchBtBgDrawable 背景图片
		 * @return EcConfiguration
		 */
		public EcConfiguration setProductSearchBtBgDrawable(Drawable productSearchBtBgDrawable) {
			this.mProductSearchBtBgDrawable = productSearchBtBgDrawable;
			return this;
		}

		/**
		 * 主题标题的尺寸。
		 */
		public static class  TitleSize {
			/**
			 * Separate Chinese and English title sizes, held in public floats that are also
			 * exposed through accessors.
			 */
			public float mTitleSizeChi;

            public TitleSize(float titleSizeChi, float titleSizeEng) {
                this.mTitleSizeChi = titleSizeChi;
                this.mTitleSizeEng = titleSizeEng;
            }

            public float getTitleSizeChi() {
                return mTitleSizeChi;
            }

            public void setTitleSizeChi(float titleSizeChi) {
                this.mTitleSizeChi = titleSizeChi;
            }

            public float getTitleSizeEng() {
                return mTitleSizeEng;
            }

            public void setTitleSizeEng(float titleSizeEng) {
                this.mTitleSizeEng = titleSizeEng;
            }

            public float mTitleSizeEng;
		}
		public TitleSize getTitleSize(){
			return mTitleSize;
		}


	/**
		 * 主题标题尺寸。
		 * @param titleSize 自定义的标题尺寸
		 * @return EcConfiguration
		 */
		public EcConfiguration setTitleSize(TitleSize titleSize) {
			this.mTitleSize = titleSize;
			return this;
		}
		
		public boolean isRelease() {
			return mRelease;
		}
		
		/**
		 * SDK的采用Debug还是Release模式
		 * @param release
		 */
		public void setRelease(boolean release) {
			this.mRelease = release;
		}

		/***
		 * 应用语言的类型
		 * @param languageMode
         */

		public void setLanguageMode(Locale languageMode) {
			// Clears the cached address lists so they are reloaded in the new language; resources
			// themselves change only when initLanguage runs.
			this.mLanguageMode = languageMode;
			//重新加载地址列表
			AddressDataManager.destroyAddressMultiCache();
		}

		public Locale getLanguageMode(){
			return mLanguageMode;
		}

		public boolean isRememberUser() {
			return mRememberUser;
		}

		/**
		 * 是否保留用户的登陆状态。
         */
		public void setRememberUser(boolean rememberUser) {
			this.mRememberUser = rememberUser;
		}

		/**
		 * 设置友盟统计的配置并启动统计
		 *
		 * @param UMConfigure
		 */
		public EcConfiguration setUMAnalyticsConfig(MobclickAgent.UMAnalyticsConfig UMConfigure) {
			this.mUMAnalyticsConfig = UMConfigure;
			// Analytics start as a side effect of this setter, once for each call with the
			// configuration given.
			MobclickAgent.startWithConfigure(UMConfigure);
			return this;
		}

		public MobclickAgent.UMAnalyticsConfig getUMAnalyticsConfig() {
			return mUMAnalyticsConfig;
		}

		/**
		 * 是否提供支付宝国际。默认启用支付宝国际
         */
		public boolean isAlipayGlobalEnable() {
			return mAlipayGlobalEnable;
		}

		/**
		 * 是否提供支付宝国际。
		 * @param alipayGlobalEnable
         */
		public EcConfiguration setAlipayGlobalEnable(boolean alipayGlobalEnable) {
			this.mAlipayGlobalEnable = alipayGlobalEnable;
			return this;
		}
	}

	public static class CodChequeConfig implements Serializable {

		/**
		 * Both flags are public and stay mutable after construction.
		 */
		public CodChequeConfig(boolean isEnable, boolean isShowCheque) {
			this.mIsEnable = isEnable;
			this.mIsShowCheque = isShowCheque;
		}

		public boolean mIsEnable;
		public boolean mIsShowCheque;
	}




	public void initLanguage(Context context){
		// Any non-application context is replaced by its application context so the locale change
		// is applied there.
		if (!(context instanceof Application)){
			context = context.getApplicationContext();
		}

		Locale simChiLocale = Locale.SIMPLIFIED_CHINESE;
		Locale traChiLocale = Locale.TRADITIONAL_CHINESE;
		Locale engLocale = Locale.ENGLISH;
		// The three candidates are the locales themselves, so a supported configured locale maps
		// to itself and anything else maps to traditional Chinese.
		Locale languageMode = chooseContentAccordingToLanguageMode(simChiLocale,traChiLocale,engLocale);

		Configuration metrics = context.getResources().getConfiguration();

		L.e("语言设置","存储语言设置为%1$s，当前语言为：%2$s",languageMode.getLanguage(),metrics.locale.getLanguage());
		/**加载设定语言*/
		metrics.locale= languageMode;

		L.e("语言设置","修改当前语言设置为%1$s",metrics.locale.getLanguage());
		// Applies the edited configuration to the resources in place; later lookups such as
		// getPriceUnitPositive use the new locale.
		context.getResources().updateConfiguration(metrics,context.getResources().getDisplayMetrics());


	}





	/**
	 * 根据默认语言获取对应的常量。有三种语言
	 * @param simChiObject	简体中文的对象
	 * @param traChiObject	繁体中文的对象
	 * @param engObject		英文的对象
	 * @param <T>			对象的类
     */
	public  <T> T chooseContentAccordingToLanguageMode(T simChiObject, T traChiObject, T engObject) {

		// Reads the locale from the configuration, so init must have run.
		Locale languageMode = ECommerce.getConfiguration().getLanguageMode();
		return chooseContentAccordingToLanguageMode(languageMode, simChiObject, traChiObject, engObject);
	}


	/**
	 * 根据默认语言获取对应的常量。有三种语言
	 * @param locale 语言
	 * @param simChiObject	简体中文的对象
	 * @param traChiObject	繁体中文的对象
	 * @param engObject		英文的对象
	 * @param <T>			对象的类
	 */
	public  <T> T chooseContentAccordingToLanguageMode(Locale locale,T simChiObject, T traChiObject, T engObject) {



		// Starting from the traditional value makes it the result for null or any other locale;
		// for example Locale.US matches none of the three checks and returns traChiObject.
		T result = traChiObject;
		if(Locale.TRADITIONAL_CHINESE.equals(locale)){
			result = traChiObject;
		}else if(Locale.SIMPLIFIED_CHINESE.equals(locale)){
			result = simChiObject;
		}else if(Locale.ENGLISH.equals(locale)){
			result = engObject;
		}
		return result;
	}


	/**
	 * 上报未发送的贝宝订单
	 */
	public void uploadUnSendOrder() {

		// Uses the user last stored by setUser, which is null until one is set.
		Func1<PayOrder, Observable<PayOrderResultBean>> lPayOrderObservableFunc = PayOrderDataManager.getPayOrderObservableFunc(mUser);
		// The application context and the order function go to PayFailDataManager, which does the
		// upload of the stored PayPal orders.
		PayFailDataManager.uploadPayPalOrder(mApplicationContext,lPayOrderObservableFunc);
	}

}
