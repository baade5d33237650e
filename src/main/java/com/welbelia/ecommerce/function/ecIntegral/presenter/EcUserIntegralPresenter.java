/*
 * Loads the logged-in user's points total and shows it formatted by Helper_String.addComma,
 * reporting the loading, loaded, empty or failed state to the view. The no-argument update looks
 * the user up itself, while the protected overload takes a user from a parent presenter that
 * already has one. The generic view type lets a parent such as the screen presenter attach its own
 * richer view.
 */
package com.welbelia.ecommerce.function.ecIntegral.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.UserIntergralBean;
import com.welbelia.ecommerce.function.ecIntegral.model.EcIntegralDataManager;
import com.welbelia.ecommerce.function.ecIntegral.view.inter.EcUserIntegralView;
import com.welbelia.mainland.publibs.helper.Helper_String;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class EcUserIntegralPresenter<T extends EcUserIntegralView> extends BasePresenter<T> {
    private Subscription    mSubscription;

    /**
     * Last loaded bean, kept so callers can read more than the displayed score; null until a load
     * succeeds.
     */
    UserIntergralBean       mUserIntegralBean;

    public void updateUserIntegral()
    {
        try {
            // Throws UserNotLoginException when no user is logged in; the stack trace is printed
            // and nothing is requested or shown.
            User lUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
            updateUserIntegral(lUser);
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    /** 更新用户积分
     * @param iUser 用户 */
    protected void updateUserIntegral(UserInterface iUser)
    {
        // With no view attached the method returns without subscribing, so mSubscription keeps any
        // earlier value.
        if(isViewAttached())
        {
            getView().showLoadingUserIntegralUi();

            mSubscription = EcIntegralDataManager.getUserIntegralObservable(iUser)
                    .subscribe(new Action1<UserIntergralBean>() {
                        @Override
                        public void call(UserIntergralBean userIntergralBean) {
                            if(isViewAttached())
                            {
                                mUserIntegralBean = userIntergralBean;

                                // The long score is turned into a string before formatting; for
                                // example, 12345 becomes "12345" and is then passed to addComma.
                                long score = userIntergralBean.getScore();

                                String lScoreStr = Helper_String.addComma(score + "");

                                getView().showUserIntegralUi(lScoreStr);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if(isViewAttached())
                            {
                                // Order matters: common errors come first, then
                                // NoSuchElementException as the no-data case. Only the remaining
                                // errors give a toast for ErrorCodeException or a printed stack
                                // trace.
                                if(ModelSourceExceptionUtils.dealCommonException(throwable, (BaseView) getView()))
                                {
                                    getView().showFailUserIntegralUi();
                                }
                                else if(throwable instanceof NoSuchElementException)
                                {
                                    getView().showEmptyUserIntegralUi();
                                }
                                else
                                {
                                    getView().showFailUserIntegralUi();

                                    if(throwable instanceof ErrorCodeException)
                                    {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();

                                        lRequestStatus.getStateCode();
                                        lRequestStatus.getStateMsg();

                                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    }
                                    else
                                    {
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // Unsubscribing stops a pending request; the isViewAttached checks in the callbacks cover
        // results already on their way.
        if(mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    public UserIntergralBean getUserIntegralBean() {return mUserIntegralBean;}
}
