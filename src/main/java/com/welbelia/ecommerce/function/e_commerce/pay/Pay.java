/*
 * Holds the parameters of one payment request on a process-wide singleton and opens the payment
 * screen with them. The shorter static pay overloads fill in defaults and pass everything down to
 * the widest overload. That overload writes every value onto the singleton, replacing any earlier
 * request, and then starts the activity. The WeChat result methods hand off to static PayFragment
 * handlers. The listener, user and environment flag are read back through getters.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.pay.bean.PayOrderBean;

import java.util.Locale;

public class Pay implements BaseModule {

    /**
     * Created lazily by getInstance and shared by every static pay call.
     */
    private static Pay sPay;
    private int IsLimitPayWay;
    private PayOrderBean mPayOrder;
    private boolean IsCanCOD;
    private PayListener mPayListener;
    private boolean IsCanOnlinePay;
    private String mOrderCreateTime;
   	private boolean mIfGlobal;
	private String mActionSource;

    /** true：SDK正式环境，false：SDK测试环境 */
    private boolean mInReleaseEnvironment;

    private User mUser;
    /**
     * Set by init; displayAsActivity uses it to start the payment screen.
     */
    private Context mContext;

    /**
     * Creates the instance on the first call; every later call returns the same object.
     */
    public static Pay getInstance() {
        if (sPay == null) {
            synchronized (Pay.class) {
                if (sPay == null) {
                    sPay = new Pay();
                }
            }
        }
        return sPay;
    }

    public void init(Context context) {
        mContext = context;
    }

    public static void pay(Context context, User user, PayOrderBean payOrder,PayListener payListener,int IsLimitPayWay,boolean ifGlobal,String actionSource) {
        // Defaults: online payment and cash on delivery both false.
        pay(context, user, payOrder,payListener,false,false,IsLimitPayWay,ifGlobal,actionSource);
    }

    /** Sdk正式环境支付 */
    public static void pay(Context context, User user, PayOrderBean payOrder,PayListener payListener,boolean isCanOnlinePay,boolean isCanCOD,int IsLimitPayWay,boolean ifGlobal,String actionSource) {
        // Defaults to the release environment.
        pay(context, user, payOrder,payListener,isCanOnlinePay,isCanCOD,IsLimitPayWay,ifGlobal,true,actionSource);
    }

    /**
     * @param isCanOnlinePay: 是否可以使用在线支付方式
     * @param isCanCOD: 是否可以使用货到付款方式
     * @param IsLimitPayWay 设置pay那些控件不显示
     * @param inReleaseEnvironment:true:sdk正式环境，false：sdk测试环境
     */
    public static void pay(Context context, User user, PayOrderBean payOrder,PayListener payListener,boolean isCanOnlinePay,boolean isCanCOD,int IsLimitPayWay,boolean ifGlobal,boolean inReleaseEnvironment,String actionSource) {
        // With no creation time given, a null time goes into the stored request.
        String lOrderCreteTime = null;
        pay(context, user, payOrder,payListener,isCanOnlinePay,isCanCOD,IsLimitPayWay,lOrderCreteTime,ifGlobal,inReleaseEnvironment,actionSource);
    }
    /**
     * @param isCanOnlinePay: 是否可以使用在线支付方式
     * @param isCanCOD: 是否可以使用货到付款方式
     * @param IsLimitPayWay 设置pay那些控件不显示
     * @param orderCreteTime: 订单创建时间
     * @param inReleaseEnvironment:true:sdk正式环境，false：sdk测试环境
     */
    public static void pay(Context context, User user, PayOrderBean payOrder,PayListener payListener,boolean isCanOnlinePay,boolean isCanCOD,int IsLimitPayWay,String orderCreteTime,boolean ifGlobal,boolean inReleaseEnvironment,String actionSource) {
        // getInstance guarantees sPay is non-null before its fields are written directly, and init
        // swaps in the latest context on each call.
        getInstance().init(context);
        sPay.mUser = user;
        sPay.mPayOrder = payOrder;
        sPay.mPayListener = payListener;
        sPay.IsCanOnlinePay = isCanOnlinePay;
        sPay.IsCanCOD = isCanCOD;
        sPay.IsLimitPayWay = IsLimitPayWay;
        sPay.mOrderCreateTime = orderCreteTime;
        sPay.mIfGlobal = ifGlobal;
        sPay.mInReleaseEnvironment = inReleaseEnvironment;
		sPay.mActionSource =  actionSource;
        // Must come last, because displayAsActivity reads the fields assigned above.
        sPay.displayAsActivity();
    }

    /**
     * Package-private, so only classes in this package can fetch the stored listener.
     */
    PayListener getPayListener() {
        return mPayListener;
    }

    @Override
    public void destroy() {
        // Clears only the listener; the other request fields stay until the next pay call
        // overwrites them.
        mPayListener = null;
    }

    @Override
    public void displayAsActivity() {
        // The listener and the environment flag are not passed here; they stay on the singleton
        // and are read through getPayListener and isInReleaseEnvironment.
        ECommerceActivity.startPayment(mContext, mUser, mPayOrder,IsCanOnlinePay,IsCanCOD,IsLimitPayWay,mOrderCreateTime,mIfGlobal,mActionSource);
    }

    /**
     * This and the following BaseModule methods have empty bodies, so displayAsActivity is the
     * only display path that does anything.
     */
    @Override
    public void displayInFragment(int resId, OnModuleFragmentListener onModuleFragmentListener) {

    }

    @Override
    public void displayInFragment(int resId) {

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

    /**
     * 微信支付成功
     * @param context
     */
    public void onWxPaySucc(Context context){
        // Delegates to a static PayFragment method, so no instance state of this module is
        // involved.
        PayFragment.onWxPaySucc(context);
    }

    /**
     * 微信支付失败
     * @param context
     */
    public void onWxPayFail(Context context){
        PayFragment.onWxPayFail(context);
    }

    /**
     * 微信支付用户取消
     * @param context
     */
    public void onWxPayFailUserCancel(Context context){
        PayFragment.onWxPayFailUserCancel(context);
    }
    public User getUser() {
        return mUser;
    }

    /**
     * Changes the user that a later displayAsActivity call would pass on.
     */
    public void setUser(User user) {
        mUser = user;
    }

    public boolean isInReleaseEnvironment() {
        return mInReleaseEnvironment;
    }
}
