/*
 * Keeps the parameters of one voucher-selection request in a single shared instance and opens the
 * voucher screen with them. The static chooseVoucher entry points write the user, type, price,
 * shop id, enable flag and listener into that instance. displayAsActivity then passes these fields
 * to VoucherActivity. The listener stays on the instance so the list fragment can fetch it later
 * and report the pick. gotoMyVoucher records only the context and type before it opens the
 * my-voucher page. Every call overwrites the fields of the request before it.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.ecommerce.function.e_commerce.VoucherListener;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.Locale;

/**
 * 购物券
 */
public class Voucher implements BaseModule {
    /**
     * Created lazily and shared by every static entry point, so requests that overlap write into
     * the same fields.
     */
    private static Voucher sVoucher;

    /**
     * Context
     */
    private Context mContext;

    /**
     * User
     */
    private User mUser;

    /**
     * 类型
     */
    private int mType;

    /**
     * 是否可以选择
     */
    private boolean mEnable;

    /**
     * 购物券面额
     */
    private String mPrice;

    /**
     * 商户号
     */
    private long mShopId;

    /**
     * VoucherListener
     */
    private VoucherListener mVoucherListener;

    /**
     * @return Voucher
     */
    public static Voucher getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (sVoucher == null) {
            synchronized (Voucher.class) {
                if (sVoucher == null) {
                    sVoucher = new Voucher();
                }
            }
        }
        return sVoucher;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * 最终选择的购物券，通过监听返回
     */
    public static void chooseVoucher(Context context, User user, int type, double price, long shopId, boolean enable, VoucherListener voucherListener) {
        // init must run before displayAsActivity, which starts the activity from the stored
        // mContext.
        getInstance().init(context);
        sVoucher.mUser = user;
        sVoucher.mVoucherListener = voucherListener;
        sVoucher.mType = type;
        // The double becomes its Java string form, for example 12.5 gives "12.5" and 10 gives
        // "10.0", so the activity gets a String as the other overload passes.
        sVoucher.mPrice = price + "";
        sVoucher.mShopId = shopId;
        sVoucher.mEnable = enable;
        getInstance().displayAsActivity();
    }

    /**
     * 购物券列表
     */
    public static void chooseVoucher(Context context, User user, int type, String price, long shopId, boolean enable, VoucherListener voucherListener) {
        getInstance().init(context);
        sVoucher.mUser = user;
        sVoucher.mVoucherListener = voucherListener;
        sVoucher.mType = type;
        sVoucher.mPrice = price;
        sVoucher.mShopId = shopId;
        sVoucher.mEnable = enable;
        getInstance().displayAsActivity();
    }

    /**
     * 我的购物券
     */
    public static void gotoMyVoucher(Context context, int type, String actionSource) {
        // The user, price, shop id, enable flag and listener keep whatever an earlier request left
        // in them.
        getInstance().init(context);
        sVoucher.mType = type;
        VoucherActivity.startMyVoucher(context, type, actionSource);
    }

    @Override
    public void destroy() {

    }

    @Override
    public void reAttach() {

    }

    @Override
    public void displayAsActivity() {
        // mUser is passed along, but startVoucherList does not put it into the fragment builder.
        VoucherActivity.startVoucherList(mContext, mUser, mType, mPrice, mShopId, mEnable);
    }

    @Override
    public void displayInFragment(int containerResId, OnModuleFragmentListener moduleFragmentListener) {

    }

    @Override
    public void displayInFragment(int containerResId) {

    }

    @Override
    public void popBack() {

    }

    @Override
    public void changeLanguageMode(Locale locale) {

    }

    /**
     * VoucherFragment reads this when a voucher is picked or cancel is pressed, and then sets it
     * back to null.
     */
    public VoucherListener getVoucherListener() {
        return mVoucherListener;
    }

    public void setVoucherListener(VoucherListener voucherListener) {
        mVoucherListener = voucherListener;
    }
}
