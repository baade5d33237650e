/*
 * Launches the points mall screen as an Activity through one lazily created, process-wide
 * instance. gotoActivity stores the context, type and voucher id on that shared instance and then
 * calls displayAsActivity, which passes them to PointsMallActivity.start. The fragment-display,
 * back, reattach, language and destroy callbacks do nothing. Because the state lives on one shared
 * object, each launch overwrites the values stored by the previous one.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;

import java.util.Locale;

/**
 * 积分兑换商城。商城UI形式：Activity
 */
public class PointsMall implements BaseModule {
    private int mType;
    private int mVoucherId;
    private Context mContext;
    private static PointsMall sPointsMall;

    /**
     * Creates the instance on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static PointsMall getInstance() {
        if (sPointsMall == null) {
            synchronized (PointsMall.class) {
                if (sPointsMall == null)
                    sPointsMall = new PointsMall();
            }
        }
        return sPointsMall;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
      * @Description: gotoActivity 启动积分商城
      * @param voucherId 优惠卷ID
      */
    public static void gotoActivity(Context context, int type, int voucherId) {
        getInstance().init(context);
        // Reading sPointsMall directly is valid here because getInstance() on the line above has
        // already created it.
        sPointsMall.mType = type;
        sPointsMall.mVoucherId = voucherId;
        sPointsMall.displayAsActivity();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void popBack() {

    }

    @Override
    public void displayInFragment(int containerResId) {
    }

    @Override
    public void displayInFragment(int containerResId, OnModuleFragmentListener onModuleFragmentListener) {
    }

    @Override
    public void displayAsActivity() {
        // Uses whatever context, type and voucher id were last stored on the shared instance.
        PointsMallActivity.start(mContext, mType, mVoucherId);
    }

    @Override
    public void reAttach() {
    }

    @Override
    public void changeLanguageMode(Locale locale) {
    }
}
