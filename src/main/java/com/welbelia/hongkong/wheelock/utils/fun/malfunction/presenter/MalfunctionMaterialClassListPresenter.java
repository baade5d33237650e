/*
 * Loads the material class list for the module's current user and reports the outcome to the view
 * as a loading, success, empty or failure state. getMaterialClassList builds a request from the
 * user's id and token and subscribes to the shared data model. On success it stores the list in
 * mMaterialClassListBeen before notifying the view, which can then read the list through
 * getMaterialClassListBeen. The subscription is kept so that detachView can cancel a pending load.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialClassListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionMaterialClassListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionMaterialClassListPresenter
        extends BasePresenter<MalfunctionMaterialClassListView> {


    /**
     * Null until the first successful load. Each later load replaces it entirely, and a failed
     * load leaves it unchanged.
     */
    private ArrayList<MaterialClassListBean> mMaterialClassListBeen;


    /**
     * Returns the stored list itself rather than a copy, so callers share it with the presenter.
     */
    public ArrayList<MaterialClassListBean> getMaterialClassListBeen() {
        return mMaterialClassListBeen;
    }


    private Subscription mSubscription;


    public void getMaterialClassList() {
        // Nothing is requested without an attached view. The loading UI is shown before the
        // request so the view has a state while it waits.
        if (isViewAttached()) {
            // The user comes from the module singleton rather than the view, and its id and token
            // are read at once, so a user must be present.
            UserInterface user = MalfunctionModule.getInstance().getUser();
            getView().showLoadingMaterialClassListUi();
            MalfunctionServerInterface.GetMaterialListArg lGetMaterialListArg =
                    new MalfunctionServerInterface.GetMaterialListArg(user.getUserId(),user.getUserToken());
            mSubscription = MalfunctionDataManager.sMalfunctionDataModel
                    .getMaterialClassListObservable(lGetMaterialListArg)
                    .subscribe(new Action1<ArrayList<MaterialClassListBean>>() {
                                   @Override
                                   public void call(ArrayList<MaterialClassListBean> pBean) {
                                       if (isViewAttached()) {
                                           // The list is stored before showGetMaterialListSucc so
                                           // the view can fetch it through
                                           // getMaterialClassListBeen inside that callback.
                                           mMaterialClassListBeen = pBean;
                                           getView().showGetMaterialListSucc();
                                       }

                                   }
                               }
                            , new Action1<Throwable>() {
                                @Override
                                public void call(Throwable pThrowable) {
                                    if (isViewAttached()) {

                                        // An error handled by the common handler still puts the
                                        // view into its failure state.
                                        if (ModelSourceExceptionUtils.dealCommonException
                                                (pThrowable, getView())) {
                                            getView().showFailMaterialClassListUi();
                                            return;
                                        }

                                        // NoSuchElementException is shown as an empty list, not as
                                        // a failure.
                                        if (pThrowable instanceof NoSuchElementException) {
                                            getView().showEmptyMaterialClassListUi();
                                            return;
                                        }

                                        // All remaining errors show the failure state. An
                                        // error-code failure also shows a generic string from
                                        // resources instead of the server's message, and any other
                                        // throwable is only printed.
                                        getView().showFailMaterialClassListUi();
                                        if (pThrowable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException
                                                    = (ErrorCodeException) pThrowable;
                                            RequestStatus lRequestStatus
                                                    = lErrorCodeException.getRequestStatus();

                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();

                                            String lResourceString = getView().getResourceString(R.string.util_toast_failed_get_data);
                                            getView().showInfo(lResourceString);
                                        } else {
                                            pThrowable.printStackTrace();
                                        }
                                    }

                                }
                            });
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels a pending load after detach, so the callbacks no longer run; the null check
        // covers a presenter that never loaded.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
