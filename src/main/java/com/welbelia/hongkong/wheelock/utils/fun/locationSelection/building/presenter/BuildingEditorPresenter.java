/*
 * Edits a building and uploads the result. The editable argument is pre-filled by an inner
 * BuildingDetailPresenter, for which this class acts as the view. The constructor first seeds
 * mUploadBuzObjArg from the id alone, so the editor still has something to show if the detail load
 * fails or comes back empty. A successful load replaces that argument with one built from the
 * loaded bean. attachView must run before updateBuildingEditor, because the inner presenter only
 * requests while it has a view. uploadEditedBuilding then sends the current argument and closes
 * the page when the result type is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.BuildingServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.BuildingBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.building.view.inter.BuildingEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class BuildingEditorPresenter extends BasePresenter<BuildingEditorView> implements BuildingDetailView {

    /**
     * The object handed to the view for editing and later uploaded; it is replaced, not modified,
     * when the building detail arrives.
     */
    private BuildingServerInterface.UploadBuildingArg mUploadBuzObjArg;

    private final BuildingDetailPresenter mBuildingDetailPresenter;
    private Subscription mSubscription;

    public BuildingEditorPresenter(String patrolAreaId) {
        mUploadBuzObjArg = new BuildingServerInterface.UploadBuildingArg(patrolAreaId);
        mBuildingDetailPresenter = new BuildingDetailPresenter(patrolAreaId);
    }

    @Override
    public void attachView(BuildingEditorView view) {
        super.attachView(view);
        // Attaching this object as the inner presenter's view routes its detail states into the
        // show methods below instead of to the UI.
        mBuildingDetailPresenter.attachView(this);
    }

    /**
     * Only starts the detail load; the editor UI appears later through showBuildingDetailUi,
     * showEmptyBuildingDetailUi or showFailBuildingDetailUi.
     */
    public void updateBuildingEditor() {
        mBuildingDetailPresenter.updateBuildingDetail();
    }

    private void updateBuildingAddition() {
        if (isViewAttached()) {
            getView().showBuildingAdditionUi();
        }
    }

    /**
     * Uploads whatever mUploadBuzObjArg holds at the time of the call and shows the loading UI
     * while waiting.
     */
    public void uploadEditedBuilding() {

        if (isViewAttached()) {

            getView().showLoadingBuildingDetailUi();

            mSubscription = BuildingDataManager.sBuildingDataModel
                    .uploadBuzObjResultObservable(mUploadBuzObjArg).Observable()
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            if (isViewAttached()) {

                                // Only result type 1 counts as success and closes the page; any
                                // other type keeps the page open and shows the failure state with
                                // a fixed message.
                                switch (resultTypeBean.getType()) {
                                    case 1:

                                        getView().closePage();
                                        break;
                                    default:
                                        getView().showFailBuildingDetailUi();
                                        getView().showInfo("编辑失败");
                                        break;
                                }


                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (isViewAttached()) {
                                // Errors map the same way as in the detail presenter, except that
                                // an unrecognised exception shows no toast and is only printed.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailBuildingDetailUi();
                                }
                                else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyBuildingDetailUi();
                                } else {
                                    getView().showFailBuildingDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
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
        // The inner presenter is detached first, so its pending detail request is cancelled
        // together with this presenter's upload.
        mBuildingDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

    }

    /**
     * Called by the inner presenter after a successful load; it rebuilds the upload argument from
     * the loaded bean so the editor opens pre-filled.
     */
    @Override
    public void showBuildingDetailUi() {
        BuildingBean lBuildingBean = mBuildingDetailPresenter.getBuildingBean();
        mUploadBuzObjArg = new BuildingServerInterface.UploadBuildingArg(lBuildingBean);
        if (isViewAttached())
            getView().showBuildingModificationUi(mUploadBuzObjArg);
    }

    /**
     * An empty or failed load still opens the editor, using the id-only argument from the
     * constructor.
     */
    @Override
    public void showEmptyBuildingDetailUi() {

        if (isViewAttached())
            getView().showBuildingModificationUi(mUploadBuzObjArg);
    }

    @Override
    public void showFailBuildingDetailUi() {

        if (isViewAttached())
            getView().showBuildingModificationUi(mUploadBuzObjArg);
    }

    /**
     * The inner presenter's loading state produces no UI here; the editor view only receives the
     * final modification UI.
     */
    @Override
    public void showLoadingBuildingDetailUi() {
    }

    /**
     * Before a successful detail load this is the id-only argument, and after it the one built
     * from the loaded bean.
     */
    public BuildingServerInterface.UploadBuildingArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
