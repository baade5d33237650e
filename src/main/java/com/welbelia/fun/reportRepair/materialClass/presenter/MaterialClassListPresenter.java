/*
 * Loads the material class list for the logged-in user through the shared data model, keeps it in
 * memory, and tells the attached view which screen to show: loading, list, empty or failure.
 * Selection is held as a position into that list. Selecting by bean matches on id and goes through
 * the same position path, and the view is told only when that position resolves to a bean. The
 * load subscription is cancelled when the view detaches, and both callbacks first check that a
 * view is still attached.
 */
package com.welbelia.fun.reportRepair.materialClass.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.materialClass.model.MaterialClassDataManager;
import com.welbelia.fun.reportRepair.materialClass.model.MaterialClassServerInterface;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.fun.reportRepair.materialClass.view.inter.MaterialClassListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MaterialClassListPresenter extends BasePresenter<MaterialClassListView> {
    /**
     * Stays null until the first successful load; updateMaterialClassList uses that null to tell a
     * first load from a refresh.
     */
    List<MaterialClassBean> mMaterialClassBeanList;
    private int mSelectMalfunctionClassPosition;
    /**
     * Only the most recent load is kept here, because each call to updateMaterialClassList
     * overwrites it; detachView cancels just that one.
     */
    private Subscription mSubscription;
    /**
     * Defaults to 0, so getSelectedMaterialClassBean returns the first item once a list is loaded,
     * even before any selection is made.
     */
    private int mSelectMaterialClassPosition;

    public MaterialClassListPresenter() {
    }

    /**
     * Does nothing at all when no view is attached, so no request is sent.
     */
    public void updateMaterialClassList() {
        if (isViewAttached()) {

            // The loading screen appears only before the first load, so a refresh keeps the
            // current list on screen while it runs.
            if (mMaterialClassBeanList == null) {
                getView().showLoadingMaterialClassListUi();//首次加载 显示加载中画面
            }
            UserInterface lUserInterface;
            try {
                // Without a logged-in user, the not-logged-in screen is shown and the method
                // returns before any request is built.
                lUserInterface = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }

            MaterialClassServerInterface.GetMaterialClassListArg lGetBuzObjListArg =
                    new MaterialClassServerInterface.GetMaterialClassListArg(lUserInterface,
                            "N/A");
            mSubscription = MaterialClassDataManager.sMaterialClassDataModel.getBuzObjListObservable(lGetBuzObjListArg).Observable()
                    .subscribe(new Action1<List<MaterialClassBean>>() {
                        @Override
                        public void call(List<MaterialClassBean> materialTypeBeen) {
                            // The result can arrive after the view has gone, so the list is stored
                            // and the list screen is shown only while a view is still attached.
                            if (isViewAttached()) {
                                mMaterialClassBeanList = materialTypeBeen;

                                getView().showMaterialClassListUi();
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {
                                // Errors are checked in order. The shared utility handles common
                                // failures first, and a true result means it did so, so only the
                                // failure screen is added. A NoSuchElementException means no data
                                // and shows the empty screen. Anything else shows the failure
                                // screen, then a message.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMaterialClassListUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyMaterialClassListUi();
                                } else {
                                    getView().showFailMaterialClassListUi();
                                    if (throwable instanceof ErrorCodeException) {//interface 请求成功返回错误码
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // Authority error codes are left to the shared utility.
                                        // Otherwise, state code 2003 switches the just-shown
                                        // failure screen to the empty screen, and any other code
                                        // shows the server's own message.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            switch (lStateCode) {
                                                case 2003:
                                                    getView().showEmptyMaterialClassListUi();
                                                    break;
                                                default:
                                                    showInfo(lStateMsg);
                                                    break;
                                            }
                                        }
                                    } else {
                                        // A throwable that is neither a common error nor an error
                                        // code shows the generic failed-to-get-data toast.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Cancels the pending load after the base detach, so a late result is dropped rather than
     * delivered.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription!=null&&!mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public List<MaterialClassBean> getMaterialClassBeanList() {
        return mMaterialClassBeanList;
    }

    /**
     * Any exception turns into null, both a null list and a position outside the list. For
     * example, position 5 on a 3-item list gives null.
     */
    public MaterialClassBean getMaterialClassBean8Position(int pPosition) {
        MaterialClassBean lMaterialClassBean=null;
        try{
            lMaterialClassBean=mMaterialClassBeanList.get(pPosition);
        }catch(Exception e){

        }
        return lMaterialClassBean;
    }

    /**
     * Throws NullPointerException if called before the first successful load, because the list is
     * still null.
     */
    public int getMaterialClassListSize() {
        return mMaterialClassBeanList.size();
    }

    /**
     * The position is stored even when it is invalid, but the view is told only when it maps to a
     * bean. getView is used here without an attachment check.
     */
    public void selectMaterialClass(int pPosition) {
        mSelectMaterialClassPosition = pPosition;
        MaterialClassBean lMaterialClassBean8Position=getSelectedMaterialClassBean();
        if(lMaterialClassBean8Position!=null) {
            getView().showSelectedMaterialClassUiAction(mSelectMaterialClassPosition,lMaterialClassBean8Position);
        }
    }

    public MaterialClassBean getSelectedMaterialClassBean() {
        return getMaterialClassBean8Position(mSelectMaterialClassPosition);
    }

    /**
     * Scans the list in order and selects the first entry whose id matches. A null bean, a list
     * not yet loaded or no matching id leaves the current selection unchanged.
     */
    public void setSelectedMaterialClass(MaterialClassBean pMaterialClass) {
        if(pMaterialClass!=null&&mMaterialClassBeanList!=null){
            MaterialClassBean lClassBean;
            for(int lI=0;lI<mMaterialClassBeanList.size();lI++){
                lClassBean = mMaterialClassBeanList.get(lI);
                if(pMaterialClass.getMaterialClassId()==lClassBean.getMaterialClassId()){
                    selectMaterialClass(lI);
                    break;
                }
            }
        }
    }
}
