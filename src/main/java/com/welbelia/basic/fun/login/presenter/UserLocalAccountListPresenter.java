/*
 * Loads the locally stored user accounts for the user the view supplies and keeps them in
 * mUserBeanList. The view can then read, select and delete entries by list position.
 * updateUserList chains the view's login action into the model's local-account observable and
 * drives the view between loading, list, empty and failure states. The position-based accessors
 * all read the cached list, so they only work after one successful load. mSubscription holds the
 * running request so detachView can cancel it.
 */
package com.welbelia.basic.fun.login.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.view.inter.UserLocalAccountListView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 本地用户列表
 */

public class UserLocalAccountListPresenter extends BasePresenter<UserLocalAccountListView> {

    private Subscription mSubscription;
    private UserServerInterface.GetUserListArg mGetBuzObjListArg = new UserServerInterface.GetUserListArg();

    public void updateUserList() {
        if (isViewAttached()) {
            // The loading state appears only on the first load. On later refreshes the previous
            // list stays on screen until the new one replaces it.
            if (mUserBeanList == null) {
                getView().showLoadingUserListUi();
            }

            mSubscription =
                    getView().showUserLoginUiAction()
                             .flatMap(new Func1<UserInterface, Observable<List<UserBean>>>() {
                                 @Override
                                 public Observable<List<UserBean>> call(UserInterface userInterface) {
                                     return UserDataManager.sUserDataModel.getLocalAccountObservable(userInterface);
                                 }
                             })
                             .subscribe(new Action1<List<UserBean>>() {
                                 @Override
                                 public void call(List<UserBean> pUserBeans) {
                                     if (isViewAttached()) {
                                         // The list is cached only while a view is attached, so a
                                         // result that arrives after detach is dropped.
                                         mUserBeanList = pUserBeans;
                                         getView().showUserListUi();
                                     }
                                 }
                             }, new Action1<Throwable>() {
                                 @Override
                                 public void call(Throwable throwable) {
                                     if (isViewAttached()) {
                                         // The checks run in a fixed order: a common error handled
                                         // by dealCommonException first, then an empty stream,
                                         // then server state codes, then any other error with a
                                         // generic toast.
                                         if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                             //处理通用错误
                                             getView().showFailUserListUi();
                                         } else if (throwable instanceof NoSuchElementException) {
                                             //数据为空
                                             getView().showEmptyUserListUi();
                                         } else {
                                             //其他错误
                                             getView().showFailUserListUi();
                                             //请求码错误
                                             if (throwable instanceof ErrorCodeException) {
                                                 ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                 RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                 int lStateCode = lRequestStatus.getStateCode();
                                                 String lStateMsg = lRequestStatus.getStateMsg();

                                                 // State code 2003 is shown as an empty list rather
                                                 // than a toast. showFailUserListUi has already run
                                                 // just above, so for this code the view receives a
                                                 // failure state followed by an empty state. Every
                                                 // other code toasts the server's message.
                                                 switch (lStateCode) {
                                                     case 2003:
                                                         getView().showEmptyUserListUi();
                                                         break;
                                                     default:
                                                         //Toast提示
                                                         showInfo(lStateMsg);
                                                         break;
                                                 }
                                             }
                                             //非请求码错误
                                             else {
                                                 showInfo(com.welbelia.pay.R.string.util_toast_failed_get_data);
                                                 throwable.printStackTrace();
                                             }
                                         }
                                     }
                                 }
                             });
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the callbacks of a request still in flight once the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    List<UserBean> mUserBeanList;

    public List<UserBean> getUserBeanList() {
        return mUserBeanList;
    }

    /**
     * Reads straight from the cached list. Before the first successful load mUserBeanList is null
     * and this throws NullPointerException. A position outside the list throws
     * IndexOutOfBoundsException under the List contract.
     */
    public UserBean getUserLoginBean8Position(int pPosition) {
        return mUserBeanList.get(pPosition);
    }

    /**
     * Has the same preconditions as getUserLoginBean8Position, and also needs an attached view
     * because getView is used directly.
     */
    public void selectUser(int pPosition) {
        UserBean lUserBean8Position = getUserLoginBean8Position(pPosition);
        getView().showSelectedUserUiAction(lUserBean8Position);
    }

    public int getUserListSize() {
        // Also depends on a completed load, and returns the size of the last list received rather
        // than a live count.
        return mUserBeanList.size();
    }

    public void deleteAccount(String pUser_id) {
        // Only asks the model to delete. mUserBeanList and the view stay unchanged until
        // updateUserList runs again, so positions still refer to the old list.
        UserDataManager.sUserDataModel.deleteAccount(pUser_id);
    }
}
