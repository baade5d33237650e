/*
 * Loads a user's base info for the sports-circle message screen and hands it to
 * ScMessageUserInfoView. getUserBaseInfo subscribes to the data model's user-info observable and
 * shows a result only if the view is still attached. On failure, a server error code first gets a
 * chance to be handled as an authority problem, and only failures that are not handled reach
 * showFailUserBaseInfo.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.UserInfoBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageUserInfoView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;

import rx.functions.Action1;

public class ScMessageUserInfoPresenter extends BasePresenter<ScMessageUserInfoView> {
    public void getUserBaseInfo(String userToken, String visitUserId, int userType){
        ScMessageDataManager.sScMessageDataModel.getUserInfoObservable(userToken,visitUserId,userType)
                .subscribe(new Action1<UserInfoBean>() {
                    @Override
                    public void call(UserInfoBean userInfoBean) {
                        if(isViewAttached()){
                            getView().showUserBaseInfo(userInfoBean);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(isViewAttached()){
                            if(throwable instanceof ErrorCodeException){
                                ErrorCodeException lErrorCodeException =
                                        (ErrorCodeException) throwable;
                                // The attached view is cast to UserBadAuthorityView, so any view
                                // used with this presenter must implement that interface, or an
                                // ErrorCodeException here throws ClassCastException.
                                if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(
                                        (UserBadAuthorityView) getView(),
                                        lErrorCodeException.getRequestStatus()
                                )){

                                    // Once the authority helper has dealt with the status,
                                    // returning skips the generic failure display, so the user
                                    // sees only one response.
                                    return;
                                }
                            }

                            getView().showFailUserBaseInfo();
                        }


                    }
                });
    }
}
