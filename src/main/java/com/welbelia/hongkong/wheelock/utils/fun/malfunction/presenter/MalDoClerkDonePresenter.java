/*
 * Presenter for the clerk "done" tab that submits the finished work and manages the list of
 * selected materials. doClerkDone builds a request argument from the current user and the form
 * values, subscribes to the data model's observable and, on success, stores the returned bean and
 * tells the view. Errors are mapped to the failure, empty or toast UI. The selected materials live
 * in the shared clerk-done cache of the static data model, so reads and deletes here see changes
 * made by other screens. detachView cancels a request that is still pending.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.MalfunctionServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ClerkDoneBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MaterialSelectedListBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalDoClerkDoneView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * clerk done tab
 */

public class MalDoClerkDonePresenter extends BasePresenter<MalDoClerkDoneView> {
    /**
     * Stays null until a submission succeeds; only the success callback sets it.
     */
    private ClerkDoneBean mClerkDoneBean;
    /**
     * Kept so that detachView can cancel the request if the view leaves before it completes.
     */
    private Subscription mSubscription;
    public ClerkDoneBean getClerkDoneBean(){
        return mClerkDoneBean;
    }
    /**
     * Does nothing when no view is attached; the loading UI is shown before subscribing so it is
     * visible while the request runs.
     */
    public void doClerkDone(String malfunctioned, String remark,String laborCost,String materialCost,String materialIdList){
        if(isViewAttached()){
            UserInterface lUser = MalfunctionModule.getInstance().getUser();

            getView().showLoadingClerkDoneUi();
            MalfunctionServerInterface.ClerkUserDoneVJArg lArg = new MalfunctionServerInterface.ClerkUserDoneVJArg(lUser.getUserId(), lUser
                    .getUserToken(),
                    malfunctioned,
                    remark,
                    laborCost,
                    materialCost,
                    materialIdList);
            mSubscription = MalfunctionDataManager.sMalfunctionDataModel.doClerkDoneObservable
                    (lArg).subscribe(new Action1<ClerkDoneBean>() {
                @Override
                public void call(ClerkDoneBean clerkDoneBean) {
                    // Checked again because the result can arrive after the view has detached.
                    if (isViewAttached()) {
                        mClerkDoneBean = clerkDoneBean;
                        getView().doClerkDoneSucc();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (isViewAttached()) {
                        // If the shared handler recognises the error it shows its own feedback,
                        // and this branch still switches the screen to the failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()
                        )) {
                            getView().showFailClerkDoneUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyClerkDoneUi();
                        } else {//MalToastFailedErrorCodeException等等未做识别的异常，直接提示通用异常
                            getView().showFailClerkDoneUi();
                            // A server error code shows the generic failure toast whatever its
                            // state code or message; any other throwable is only printed after the
                            // failure UI.
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException)
                                        throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int stateCode = lRequestStatus.getStateCode();
                                String stateMsg = lRequestStatus.getStateMsg();
                                getView().showInfo(getView().getResourceString(R.string
                                        .util_toast_failed_get_data));
                            } else
                                throwable.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The null check covers a presenter whose doClerkDone was never called.
        if(mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    /**
     * 最终materialIdList由这个方法产生
     * @return  lMaterialIdList
     */
    public ArrayList<MaterialSelectedListBean> getSelectedMaterialIdList(){

        // Reads from the data model's clerk-done cache, so selections made on other screens show
        // up here.
        return MalfunctionDataManager
                .sMalfunctionDataModel

                .getMalClerkDoneDataCache()
                .getMaterialSelectedListBeen();
    }

    /**
     * Removes the item from the shared cache and then asks the view to redraw the list; there is
     * no check that a view is attached.
     */
    public void deleteSelectedMaterial(MaterialSelectedListBean materialSelectedListBean) {
        MalfunctionDataManager.sMalfunctionDataModel.getMalClerkDoneDataCache().removeSelectedMaterial
                (materialSelectedListBean);
        getView().updateSelectedMaterialList();
    }
}
