/*
 * Composes three child presenters behind one screen view: one for the user's points total, one for
 * the points rule list and one for the voucher list. The same view is attached to and detached
 * from every child. updateAppEcUserIntegral fans a refresh out to all three, requesting the total
 * at once, the rule list after 100 ms and the voucher list after 1000 ms. The getters expose the
 * children so adapters can read the data they loaded.
 */
package com.welbelia.ecommerce.function.ecIntegral.presenter;

import android.os.Handler;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.UserIntergralBean;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.AppUserEcIntegralView;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.EcUserIntegralView;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;

public class AppUserEcIntegralPresenter extends BasePresenter<AppUserEcIntegralView>{

    private Subscription mSubscription;

    private EcUserIntegralPresenter<EcUserIntegralView> mEcUserIntegralPresenter = new EcUserIntegralPresenter<>();
    private EcVoucherListPresenter mEcVoucherListPresenter = new EcVoucherListPresenter();
    private EcIntegralScaleListPresenter mEcIntegralScaleListPresenter = new EcIntegralScaleListPresenter();

    UserIntergralBean       mUserIntegralBean;

    @Override
    public void attachView(AppUserEcIntegralView mvpView) {
        // The view passed in is reused for each child, so it must serve all three child view
        // roles.
        super.attachView(mvpView);
        mEcUserIntegralPresenter.attachView(mvpView);
        mEcVoucherListPresenter.attachView(mvpView);
        mEcIntegralScaleListPresenter.attachView(mvpView);
    }

    public void updateAppEcUserIntegral()
    {
        // Reading the user throws UserNotLoginException when nobody is logged in; then neither the
        // total nor the rule list is requested.
        try {
            final User lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();

            // Handler() binds to the calling thread's Looper, so this method must run on a Looper
            // thread such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    mEcIntegralScaleListPresenter.updateIntegralScaleList(lUser);
                }
            }, 100);

            mEcUserIntegralPresenter.updateUserIntegral(lUser);
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so it is scheduled even without a logged-in user; the voucher
        // presenter reads the token itself and shows its own not-logged-in state.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mEcVoucherListPresenter.updateVoucherList();
            }
        }, 1000);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if(mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

        // The children are always detached without retaining, whatever retainInstance was.
        mEcUserIntegralPresenter.detachView(false);
        mEcVoucherListPresenter.detachView(false);
        mEcIntegralScaleListPresenter.detachView(false);
    }

    public UserIntergralBean getUserIntegralBean() {return mUserIntegralBean;}

    public EcUserIntegralPresenter<EcUserIntegralView> getEcUserIntegralPresenter() {
        return mEcUserIntegralPresenter;
    }

    public EcVoucherListPresenter getEcVoucherListPresenter() {
        return mEcVoucherListPresenter;
    }

    public EcIntegralScaleListPresenter getEcIntegralScaleListPresenter() {
        return mEcIntegralScaleListPresenter;
    }
}
