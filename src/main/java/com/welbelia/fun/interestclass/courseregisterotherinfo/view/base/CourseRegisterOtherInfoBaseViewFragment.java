/*
 * Abstract base for course-register pages that need the host activity but no date or time pickers.
 * onAttach rejects hosts that lack the container interface, then keeps the activity and its
 * support fragment manager. onViewCreated takes the shared title bar from the container, resets it
 * and marks this fragment as current before the superclass runs. User lookup and the kick-out,
 * permission, identity, login and missing-user prompts are passed to the container.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoBaseView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoContainerView;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoTitleBarView;

import rx.Observable;

/**
 * Declared abstract, so it is used only through subclasses; unlike
 * CourseRegisterOtherInfoBaseFragment it implements no picker interface.
 */
public abstract class CourseRegisterOtherInfoBaseViewFragment extends CaBaseViewFragment implements CourseRegisterOtherInfoBaseView, UserBadAuthorityView<UserInterface> {

    // view interface
    protected CourseRegisterOtherInfoContainerView mContainerView;
    /**
     * Stays null before onViewCreated, or when the container has no title bar for this page.
     */
    protected CourseRegisterOtherInfoTitleBarView mToolBarManager;

    // ----------------------------------------------------------------------
    // activity creating

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check covers the interface only; the cast to FragmentActivity below needs the host
        // to extend it as well.
        if (!(activity instanceof CourseRegisterOtherInfoContainerView)) {
            throw new RuntimeException("该fragment所在的activity必须继承自FragmentActivity，" +
                    "且实现CourseRegisterOtherInfoContainerView接口");
        }

        mContainerView = ((CourseRegisterOtherInfoContainerView)activity);
        // Fills the field inherited from CaBaseViewFragment with the activity's support fragment
        // manager.
        mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
    }

    // ----------------------------------------------------------------------
    // ui creating

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Fetched again for each new view, so a page recreated after rotation gets the title bar
        // of its current host.
        mToolBarManager = mContainerView.getCourseRegisterOtherInfoToolBarView();
        if (mToolBarManager!=null) {
            mToolBarManager.renew();
        }
        // Done before super.onViewCreated, so the container tracks this page during the
        // superclass's view setup.
        mContainerView.setCurrentFragment(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    // ----------------------------------------------------------------------

    @Override
    public boolean onBackPressed() {
        // Always false here; subclasses override it to take over the back key.
        return false;
    }

    public CourseRegisterOtherInfoContainerView getContainerView() {
        return mContainerView;
    }

    public CourseRegisterOtherInfoTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    /************************************  interface   *************************************/

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        // UserNotLoginException from the container is not caught, so callers must handle the
        // not-logged-in case.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String kickOutMessage) {
        mContainerView.showKickOutUiAction(kickOutMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String permissionRejectMessage) {
        mContainerView.showPermissionRejectUiAction(permissionRejectMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String identityInvalidationMessage) {
        mContainerView.showIdentityInvalidationUiAction(identityInvalidationMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        // The container's login Observable is returned as is; this fragment adds no handling of
        // its own.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }
}
