/*
 * Drives the floor edit screen by nesting a FloorDetailPresenter and acting as its view. Attaching
 * this presenter also attaches the inner one to itself, updateFloorEditor starts the detail load,
 * and the inner presenter's show callbacks land here. Whatever the load outcome, the editor view
 * receives the current UploadFloorArg: one rebuilt from the loaded bean on success, or the initial
 * empty one when the result is empty or fails. uploadEditedFloor sends that argument through
 * FloorDataManager, and detachView tears down both presenters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.FloorServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.FloorBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.floor.view.inter.FloorEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 专门用来修改楼层的
 */
public class FloorEditorPresenter extends BasePresenter<FloorEditorView> implements FloorDetailView {

    /**
     * Holds only the upload subscription; the detail request's subscription lives in the inner
     * presenter.
     */
    private Subscription mSubscription;
    /**
     * Starts as an empty argument and is replaced only after a successful detail load; the upload
     * and getUploadBuzObjArg both read whatever instance is current.
     */
    private FloorServerInterface.UploadFloorArg mUploadBuzObjArg;
    private final FloorDetailPresenter mFloorDetailPresenter;

    public FloorEditorPresenter(String floorId) {
        mUploadBuzObjArg = new FloorServerInterface.UploadFloorArg(floorId);
        mFloorDetailPresenter = new FloorDetailPresenter(floorId);
    }

    @Override
    public void attachView(FloorEditorView view) {
        super.attachView(view);
        // Attached after super.attachView, so when the inner presenter forwards results here, this
        // presenter's own view is already attached.
        mFloorDetailPresenter.attachView(this);
    }

    /**
     * 更新操作的
     */
    public void updateFloorEditor(){
        // Results come back asynchronously through the FloorDetailView methods below.
        mFloorDetailPresenter.updateFloorDetail();

    }


    /**
     * 新增的时候
     */
    private void updateFloorAddition() {

        if (isViewAttached()) {
            getView().showFloorAdditionUi();
        }
    }


    /**
     * 上传编辑过的楼层
     */
    public void uploadEditedFloor() {

        if (isViewAttached()) {
            getView().showLoadingFloorDetailUi();

            // Sends whatever mUploadBuzObjArg holds at this moment, so an upload started before
            // the detail has loaded sends the empty argument.
            mSubscription = FloorDataManager.sFloorDataModel.uploadBuzObjResultObservable(mUploadBuzObjArg)
                    .Observable()
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean pResultTypeBean) {
                            if (isViewAttached()) {
                                // Type 1 is the only value treated as success and closes the page;
                                // any other value shows the failure UI and a fixed message.
                                switch (pResultTypeBean.getType()) {
                                    case 1:
                                        getView().closePage();
                                        break;

                                    default:
                                        getView().showFailFloorDetailUi();
                                        getView().showInfo("编辑失败");
                                        break;
                                }

                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (isViewAttached()) {

                                // Same error mapping as FloorDetailPresenter, except that an
                                // unrecognised error only prints its stack trace and shows no
                                // toast.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailFloorDetailUi();
                                } else if(throwable instanceof NoSuchElementException){
                                    getView().showEmptyFloorDetailUi();
                                } else {

                                    getView().showFailFloorDetailUi();

                                    //获取与另一系统服务端交互状态受限有关的异常
                                    if(throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException)throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else{
                                        throwable.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 确保没有内存泄露
     *
     * @param retainInstance Set to true if this view is going away permanently (i.e. the user has exited the screen.)
     */
    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, which also cancels its detail request, and then
        // the upload is cancelled.
        mFloorDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);


        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showFloorDetailUi() {
        // Reads the bean that the inner presenter cached just before calling this method.
        FloorBean lFloorBean = mFloorDetailPresenter.getFloorBean();
        mUploadBuzObjArg = new FloorServerInterface.UploadFloorArg(lFloorBean);
        if (isViewAttached()) {
            getView().showFloorModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showEmptyFloorDetailUi() {

        // On an empty result the editor still opens, with the argument it already holds.
        if (isViewAttached()) {
            getView().showFloorModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showFailFloorDetailUi() {
        if (isViewAttached()) {
            // On a failed load the editor likewise opens with the argument it already holds.
            getView().showFloorModificationUi(mUploadBuzObjArg);
        }
    }

    /**
     * The loading state from the inner presenter is not passed on to the editor view.
     */
    @Override
    public void showLoadingFloorDetailUi() {

    }

    public FloorServerInterface.UploadFloorArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }
}
