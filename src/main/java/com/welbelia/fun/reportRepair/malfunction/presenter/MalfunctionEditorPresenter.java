/*
 * Edits a malfunction report across two pages and uploads it. Page data lives in an
 * UploadMalfunctionArg obtained from MalfunctionDataManager for the current user: saveUpPage and
 * saveDownPage fill it, isUpPageValid and isDownPageValid read it, and uploadEditedMalfunction
 * sends it, clearing it on success. The presenter also acts as the view of its two child list
 * presenters, one for malfunction types and classes and one for material classes, forwarding their
 * UI callbacks to its own view and copying class selections into the argument. attachView and
 * detachView attach and detach the children together with this presenter.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionClassBean;
import com.welbelia.fun.reportRepair.malfuctionClass.model.bean.MalfunctionTypeBean;
import com.welbelia.fun.reportRepair.malfuctionClass.presenter.MalfunctionTypeListPresenter;
import com.welbelia.fun.reportRepair.malfuctionClass.view.inter.MalfunctionTypeListView;
import com.welbelia.fun.reportRepair.malfuctionProperty.model.bean.MalfunctionPropertyBean;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface.UploadMalfunctionArg;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ReportRepairUserInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ResultBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionEditorView;
import com.welbelia.fun.reportRepair.materialClass.model.bean.MaterialClassBean;
import com.welbelia.fun.reportRepair.materialClass.presenter.MaterialClassListPresenter;
import com.welbelia.fun.reportRepair.materialClass.view.inter.MaterialClassListView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 基本功能:报修细节修改
 */
public class MalfunctionEditorPresenter extends BaseUserPresenter<MalfunctionEditorView> implements MalfunctionTypeListView, MaterialClassListView {
    /**
     * Holds only the latest upload, which detachView cancels.
     */
    private Subscription mSubscription;
    /**
     * Child presenters are created with this one and get this presenter as their view in
     * attachView, so their callbacks come back through the overrides below.
     */
    private final MalfunctionTypeListPresenter mMalfunctionTypeListPresenter = new MalfunctionTypeListPresenter();
    private final MaterialClassListPresenter mMaterialClassListPresenter = new MaterialClassListPresenter();


    @Override
    public void attachView(MalfunctionEditorView view) {
        super.attachView(view);
        // Children are attached after this presenter's own view, since every forwarded callback
        // calls getView().
        mMalfunctionTypeListPresenter.attachView(this);
        mMaterialClassListPresenter.attachView(this);
    }


    /**
     * Redraws the argument UI first, then starts loading the malfunction type list for the given
     * property source and the material class list; list results arrive later through the callbacks
     * below.
     */
    public void updateMalfunctionUpPage(String propertySource) {
        updateMalfunctionDownPage();
        mMalfunctionTypeListPresenter.updateMalfunctionTypeList(propertySource);
        mMaterialClassListPresenter.updateMaterialClassList();

    }

    /**
     * The down page needs no list data, so it only redraws from the current upload argument.
     */
    public void updateMalfunctionDownPage() {
        updateMalfunctionAddition();
    }


    /**
     * 展示故障图片和声音的UI
     */
    private void updateMalfunctionAddition() {
        // Passes the argument as returned, which is null if the user lookup in getUploadBuzObjArg
        // failed.
        if (isViewAttached()) {
            getView().showMalfunctionArgUiAction(getUploadBuzObjArg());
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Children are detached first and always with false, whatever retainInstance this
        // presenter gets.
        mMalfunctionTypeListPresenter.detachView(false);
        mMaterialClassListPresenter.detachView(false);

        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }


    /**
     * 获取上传故障所用的参数对象
     */
    public UploadMalfunctionArg getUploadBuzObjArg() {
        // The user must implement ReportRepairUserInterface: a ClassCastException is only logged
        // and lUser stays null when passed to the data manager, while any other exception, such as
        // no logged-in user, shows the user-missing UI and returns null.
        ReportRepairUserInterface lUser = null;
        try {
            lUser = (ReportRepairUserInterface) getView().getUser_2();
        } catch (ClassCastException e) {
            L.e("yoyo", "该项目的用户对象类必须实现com.cardapp.thailand.cic_asp.utils.reportRepair.malfunction.model.bean.ReportRepairUserInterface接口");
            L.e("yoyo", e);
        } catch (Exception e) {
            getView().showUserNoExistUiAction();
            return null;
        }

        return MalfunctionDataManager.getUploadBuzObjArg(lUser);
    }

    public MaterialClassListPresenter getMaterialClassListPresenter() {
        return mMaterialClassListPresenter;
    }

    public MalfunctionTypeListPresenter getMalfunctionTypeListPresenter() {
        return mMalfunctionTypeListPresenter;
    }

    /**
     * 上传编辑好的故障对象
     */
    public void uploadEditedMalfunction() {
        if (isViewAttached()) {

            try {
                // The current user is set onto the argument before the upload; a
                // UserNotLoginException returns before the loading dialog is shown, so no dialog
                // is left open.
                UserInterface lUser = getView().getUser_2();
                getUploadBuzObjArg().setUser(lUser);
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();

                return;
            }


            showLoadingDialog();
            this.mSubscription = MalfunctionDataManager.sMalfunctionDataModel.uploadMalfunctionObservable(getUploadBuzObjArg())
                    .subscribe(new Action1<ResultBean>() {
                        @Override
                        public void call(ResultBean MalfunctionBean) {
                            // The dialog is dismissed even when the view has gone, but the cache
                            // is cleared and the page closed only while a view is attached, so
                            // after a detach the saved argument stays.
                            dismissLoadingDialog();
                            if (isViewAttached()) {
                                clearCache();
                                getView().closePage();

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            // Without a view nothing happens here, not even dismissing the dialog;
                            // with one, each branch dismisses it, and only ErrorCodeException
                            // statuses not handled by the authority helper show a message, while
                            // NoSuchElementException is dropped silently.
                            if (isViewAttached()) {

                                if (ModelSourceExceptionUtils.dealCommonException(ex, getView())) {
                                    dismissLoadingDialog();
                                } else if (ex instanceof NoSuchElementException) {
                                    dismissLoadingDialog();
                                } else {
                                    dismissLoadingDialog();
                                    if (ex instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) ex;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // getView() is cast here, so the editor view must also
                                        // implement UserBadAuthorityView.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        ex.printStackTrace();
                                    }
                                }
                            }
                        }
                    });

        }

    }

    /**
     * Clears the upload argument held by the data manager; the upload success path calls this.
     */
    public void clearCache() {
        MalfunctionDataManager.clearUploadArg();
    }


    public void saveUpPage(MalfunctionPropertyBean propertyBean, String content, ArrayList<String> localBitmapPathList, String localVoicePath, int audioTimeLength) {
        UploadMalfunctionArg lUploadBuzObjArg = getUploadBuzObjArg();
        // Class selections are read from the child presenters, not from the argument, so they
        // overwrite whatever the selection callbacks stored.
        MalfunctionClassBean lMalfunctionClass = mMalfunctionTypeListPresenter.getSelectedMalfunctionClassBean();
        MaterialClassBean lMaterialClass = mMaterialClassListPresenter.getSelectedMaterialClassBean();
        lUploadBuzObjArg.setEditor1(lMalfunctionClass, lMaterialClass, content, localBitmapPathList, localVoicePath);
        lUploadBuzObjArg.setAudioTimeLength(audioTimeLength);
        lUploadBuzObjArg.setPropertyBean(propertyBean);
    }


    public void saveDownPage(String companyName, String firstName, String lastName, String contactNumber) {
        UploadMalfunctionArg lUploadBuzObjArg = getUploadBuzObjArg();
        lUploadBuzObjArg.setCompanyName(companyName);
        lUploadBuzObjArg.setFirstName(firstName);
        lUploadBuzObjArg.setLastName(lastName);
        lUploadBuzObjArg.setContactNumber(contactNumber);
    }


    public boolean isUpPageValid() {
        UploadMalfunctionArg lUploadBuzObjArg = getUploadBuzObjArg();
        // Property, malfunction class, material class and non-empty content are required; images,
        // voice and audio length are not checked.
        boolean lIsValid = lUploadBuzObjArg.getPropertyBean() != null && lUploadBuzObjArg.getMalfunctionClass() != null && lUploadBuzObjArg.getMaterialClass() != null && !TextUtils.isEmpty(lUploadBuzObjArg.getContent());
        return lIsValid;
    }

    public boolean isDownPageValid() {
        boolean lRet = false;

        // User type 2 must also have a company name, other types skip that check, and no logged-in
        // user makes the page invalid.
        UploadMalfunctionArg lUploadBuzObjArg = getUploadBuzObjArg();
        //个人用户
        try {
            //如果是个人用户,不用验证组织名称
            if (getUser_2().getUserType() != 2) {
            } else {
                if (TextUtils.isEmpty(lUploadBuzObjArg.getCompanyName()))
                    return lRet;
            }
        } catch (UserNotLoginException e) {
            return lRet;
        }


        // A first name and a contact number other than the literal N/A are required, but the last
        // name is not; for example first name A with contact N/A returns false.
        if (!TextUtils.isEmpty(lUploadBuzObjArg.getFirstName())
                && !TextUtils.isEmpty(lUploadBuzObjArg.getContactNumber())
                && !lUploadBuzObjArg.getContactNumber().equals("N/A")
                ) {
            lRet = true;
        }
        return lRet;
    }



    /* ======================================故障类型===============================================*/
    @Override
    public void showMalfunctionTypeListUi() {
        // The type list selection is set from the malfunction class already stored in the
        // argument.
        getView().showMalfunctionTypeListUi();
        MalfunctionClassBean lMalfunctionClass = getUploadBuzObjArg().getMalfunctionClass();
        mMalfunctionTypeListPresenter.setSelectMalfunctionType(lMalfunctionClass);

    }

    @Override
    public void showLoadingMalfunctionTypeListUi() {
        getView().showLoadingMalfunctionTypeListUi();
    }

    @Override
    public void showEmptyMalfunctionTypeListUi() {
        getView().showEmptyMalfunctionTypeListUi();
    }

    @Override
    public void showFailMalfunctionTypeListUi() {
        getView().showFailMalfunctionTypeListUi();
    }

    @Override
    public void showSelectedMalfunctionTypeUiAction(int selectMalfunctionTypePosition, MalfunctionTypeBean malfunctionTypeBean) {
        // Unlike the class and material callbacks, picking a type writes nothing into the
        // argument; it only updates the view and enables the button.
        getView().showSelectedMalfunctionTypeUiAction(selectMalfunctionTypePosition, malfunctionTypeBean);
        getView().showBtnEnable();
    }


    /* ======================================报修类型===============================================*/
    @Override
    public void showMalfunctionTypeClassListUi() {
        getView().showMalfunctionTypeClassListUi();
        mMalfunctionTypeListPresenter.setSelectMalfunctionClass(getUploadBuzObjArg().getMalfunctionClass());
    }

    @Override
    public void showSelectedMalfunctionClassUiAction(int selectMalfunctionClassPosition, MalfunctionClassBean classBean) {
        // The chosen class is written into the argument before the view is told and the button
        // enabled.
        getUploadBuzObjArg().setMalfunctionClass(classBean);
        getView().showSelectedMalfunctionClassUiAction(selectMalfunctionClassPosition, classBean);
        getView().showBtnEnable();

    }


    /* ======================================材料类型===============================================*/
    @Override
    public void showMaterialClassListUi() {
        getView().showMaterialClassListUi();
        // The material list selection is set from the material class stored in the argument.
        mMaterialClassListPresenter.setSelectedMaterialClass(getUploadBuzObjArg().getMaterialClass());
    }

    @Override
    public void showLoadingMaterialClassListUi() {
        getView().showLoadingMaterialClassListUi();
    }


    @Override
    public void showEmptyMaterialClassListUi() {
        getView().showEmptyMaterialClassListUi();
    }

    @Override
    public void showFailMaterialClassListUi() {
        getView().showFailMaterialClassListUi();
    }

    @Override
    public void showSelectedMaterialClassUiAction(int selectMaterialClassPosition, MaterialClassBean materialClassBean) {
        // Written into the argument before the view is updated, as for the malfunction class.
        getUploadBuzObjArg().setMaterialClass(materialClassBean);
        getView().showSelectedMaterialClassUiAction(selectMaterialClassPosition, materialClassBean);
        getView().showBtnEnable();

    }
}
