/*
 * Loads one shopping address by its identifier for the logged-in user and moves an
 * AddressDetailView through loading, shown, empty and failed states. updateAddressDetail shows the
 * loading state, fetches the user, then subscribes to the observable from AddressDataManager. Each
 * outcome of that request sets a matching view state and calls one of three empty hooks that
 * subclasses can override. The last emitted bean is kept for getAddressBean, and detachView
 * cancels the pending subscription.
 */
package com.welbelia.ecommerce.function.addressManager.presenter;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.addressManager.view.inter.AddressDetailView;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class AddressDetailPresenter<T extends AddressDetailView> extends BasePresenter<T> {

    /**
     * Set once in the constructor and passed unchanged to every request.
     */
    protected String mAddressId;
    AddressBean mAddressBean;
    private Subscription mSubscription;
    public AddressDetailPresenter(String mAddressId){
        this.mAddressId=mAddressId;
    }

    public void updateAddressDetail(){
        // With no view attached nothing happens at all, not even the user lookup.
        if (!isViewAttached())return;
        if (isViewAttached()){
            getView().showLoadingAddressDetailUi();
        }
        User mUser;
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        }catch (PersonalCenterException.UserNotLoginException mE){
            if (isViewAttached()){
                getView().showUserNoExistUiAction();
            }
            return;
        }

        Observable<AddressBean> mObservable=AddressDataManager.getAddressDetailObservable(mAddressId,mUser);
        mSubscription=mObservable.subscribe(new Action1<AddressBean>() {
            @Override
            public void call(AddressBean mAddressBean) {
                if (!isViewAttached())return;
                // Stored even when empty, so getAddressBean can return a bean whose isEmpty is
                // true.
                AddressDetailPresenter.this.mAddressBean=mAddressBean;
                if (mAddressBean.isEmpty()){
                    onAddressDetailNotExist();
                    if (isViewAttached()){
                        getView().showEmptyAddressDetailUi();
                    }
                }else{
                    onGetAddressDetailSucc();
                    if (isViewAttached()){
                        getView().showAddressDetailUi(mAddressBean);
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable mThrowable) {
                if (!isViewAttached())return;
                if (!isViewAttached())return;
                // dealCommonException gets the first look at every error; when it reports the
                // error as common, only the failed state is shown, without the toast below.
                boolean mIsCommon= ModelSourceExceptionUtils.dealCommonException(mThrowable,(BaseView) getView());
                if (mIsCommon){
                    getView().showFailAddressDetailUi();
                    onGetAddressDetailFail();
                }else  if (mThrowable instanceof NoSuchElementException) {
                    // Treated like an empty result, so the view shows the empty state rather than
                    // a failure.
                    onAddressDetailNotExist();
                    if (isViewAttached()){
                        getView().showEmptyAddressDetailUi();
                    }
                } else {

                    onGetAddressDetailFail();
                    if (isViewAttached()){
                        getView().showFailAddressDetailUi();
                        // Only an ErrorCodeException produces the failed-to-get-data toast; any
                        // other error is just printed to the stack trace.
                        if(mThrowable instanceof ErrorCodeException){
                            ErrorCodeException mE=(ErrorCodeException)mThrowable;
                            RequestStatus mRequestStatus = mE.getRequestStatus();
                            mRequestStatus.getStateCode();
                            mRequestStatus.getStateMsg();
                            if (isViewAttached()){
                                getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                            }
                        }else{
                            mThrowable.printStackTrace();
                        }

                    }
                }
            }});
    }
    /**
     * Empty hooks called from updateAddressDetail after the outcome is known; subclasses can
     * override them to react without repeating the view handling.
     */
    protected void onAddressDetailNotExist(){

    }

    protected void onGetAddressDetailSucc() {
    }


    protected void onGetAddressDetailFail() {

    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the request so its callbacks no longer run once the view is gone; the null check
        // covers a detach before any update was started.
        if(mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }
    /**
     * Null until the first bean arrives; an error leaves the previous value in place.
     */
    public AddressBean getAddressBean() {
        return mAddressBean;
    }
}
