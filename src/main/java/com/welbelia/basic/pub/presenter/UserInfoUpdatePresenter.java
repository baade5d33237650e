/*
 * Refreshes the user's info for a page. It asks the page for a logged-in user through its login
 * flow, then has an inner update presenter fetch the current user's details, and saves the result
 * in the app configuration. The inner presenter reports to this class as its view, and each
 * outcome reaches the page only while the page is attached.
 */
package com.welbelia.basic.pub.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.view.inter.UserInfoUpdateView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Bridges the user-info update flow to a page: the inner presenter reports back to this class,
 * which forwards each outcome to the attached page view (and asks the page for its user).
 */
public class UserInfoUpdatePresenter extends BaseUserPresenter<UserInfoUpdateView> implements UpdateUserInfoView {
    private final UpdateUserInfoPresenter<UpdateUserInfoView> mUserInfoPresenter = new UpdateUserInfoPresenter<>();

    @Override
    public void attachView(UserInfoUpdateView view) {
        // Binds the inner presenter to this object, not to the page, so its results arrive through
        // the callbacks below.
        mUserInfoPresenter.attachView(this);
        super.attachView(view);
    }

    public void updateUserInfo() {
        // Call only while a view is attached, since getView is used here without a check. Results
        // move to the main thread before the UI is touched.
        getView().showUserLoginUiAction()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(com.welbelia.Module.bean.UserInterface userLoginBean) {
                        afterUser(userLoginBean);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            getView().showUserInfoFailUi();
                        }
                    }
                });

    }

    private void afterUser(com.welbelia.Module.bean.UserInterface userLoginBean) {
        // A null user means the login flow produced none, so the page closes instead of updating.
        if (userLoginBean == null) {
            if (isViewAttached()) getView().closePage();
        } else {
            if (isViewAttached()) getView().showUserInfoLoadingUi();
            // The failure listener is replaced on every call, before the request starts.
            mUserInfoPresenter.setListener(new UpdateUserInfoPresenter.Listener() {
                @Override
                public void onUpdateUserInfoFail() {
                    if (isViewAttached()){
                        getView().showUserInfoFailUi();
                    }
                }
            }).updateCurrentUserInfoV3();
        }
    }

    @Override
    public void doAfterGetUserInfo(String userLoginBeanStr) {
        //保存用户信息
        AppConfiguration.getInstance()
                .setUserLoginBeanStr(userLoginBeanStr)
                .commitSave();
        if (isViewAttached()) getView().showUpdateUserInfoSuccUi();
    }
}
