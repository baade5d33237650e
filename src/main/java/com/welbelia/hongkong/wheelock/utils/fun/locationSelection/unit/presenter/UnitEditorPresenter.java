/*
 * Loads a unit's current detail and uploads the edited version. An inner UnitDetailPresenter does
 * the loading with this presenter as its view, so its results land in showUnitDetailUi,
 * showEmptyUnitDetailUi and showFailUnitDetailUi here, and each of those passes the current upload
 * argument on to the editor view. attachView must run before updateUnitEditor, because the inner
 * presenter is attached there and does nothing without a view. uploadEditedUnit sends
 * mUploadBuzObjArg and closes the page only when the result type is 1.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitEditorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class UnitEditorPresenter
        extends BasePresenter<UnitEditorView>
        implements UnitDetailView {

    private final UnitDetailPresenter mUnitDetailPresenter;
    private Subscription mSubscription;
    /**
     * Starts as an argument built from the id alone and is replaced by one built from the fetched
     * bean on success; getUploadBuzObjArg and every view call use whichever is current.
     */
    private UnitServerInterface.UploadUnitArg mUploadBuzObjArg;


    public UnitEditorPresenter(String pointId) {
        mUploadBuzObjArg = new UnitServerInterface.UploadUnitArg(pointId);
        mUnitDetailPresenter = new UnitDetailPresenter(pointId);
    }

    @Override
    public void attachView(UnitEditorView view) {
        super.attachView(view);
        // Attached with this, not the editor view, so detail callbacks come back to this
        // presenter.
        mUnitDetailPresenter.attachView(this);
    }

    public void updateUnitEditor() {
        mUnitDetailPresenter.updateUnitDetail();
    }

    private void updateUnitAddition() {
        if (isViewAttached()) {
            getView().showUnitAdditionUi();
        }
    }


    public void uploadEditedUnit() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingUnitDetailUi();
        mSubscription = UnitDataManager.sUnitDataModel.
                uploadBuzObjResultObservable
                        (mUploadBuzObjArg)
                .Observable()
                .subscribe(
                        new Action1<ResultTypeBean>() {
                            @Override
                            public void call(ResultTypeBean resultTypeBean) {
                                if (isViewAttached()) {
                                    // Type 1 closes the page; any other type, such as 0 or 2,
                                    // shows the fail UI and an "edit failed" message.
                                    switch (resultTypeBean.getType()) {
                                        case 1:
                                            getView().closePage();
                                            break;
                                        default:
                                            getView().showFailUnitDetailUi();
                                            getView().showInfo("编辑失败");
                                            break;
                                    }
                                }
                            }
                        },
                        this.new Action1_UpdateFail_DisplayFailUi()
                );
    }

    private class Action1_UpdateFail_DisplayFailUi implements Action1<Throwable> {
        @Override
        public void call(Throwable exception) {


            if (isViewAttached()) {
                // getView() here is the editor view, so these calls do not reach this presenter's
                // own show methods. Routing matches UnitDetailPresenter, except that an error that
                // is neither common nor coded only prints its trace and shows no toast.
                boolean lHasCommException = ModelSourceExceptionUtils.dealCommonException(exception, getView());
                if (lHasCommException) {
                    getView().showFailUnitDetailUi();
                } else if (exception instanceof NoSuchElementException) {
                    getView().showEmptyUnitDetailUi();
                } else {
                    getView().showFailUnitDetailUi();
                    if (exception instanceof ErrorCodeException) {
                        ErrorCodeException lErrorCodeException = (ErrorCodeException) exception;
                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                        int lStateCode = lRequestStatus.getStateCode();
                        String lStateMsg = lRequestStatus.getStateMsg();
                        showInfo(lStateMsg);
                    } else {
                        exception.printStackTrace();
                    }
                }
            }
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, which cancels its pending detail request.
        mUnitDetailPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void showUnitDetailUi() {
        // The inner success action stores the bean just before calling here, so this is the
        // freshly fetched one.
        UnitBean lUnitBean = mUnitDetailPresenter.getUnitBean();
        mUploadBuzObjArg = new UnitServerInterface.UploadUnitArg(lUnitBean);
        if (isViewAttached()) {
            getView().showUnitModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showLoadingUnitDetailUi() {

    }

    @Override
    public void showEmptyUnitDetailUi() {
        // The view still gets the current argument, which is the id-only one unless an earlier
        // load succeeded.
        if (isViewAttached()) {
            getView().showUnitModificationUi(mUploadBuzObjArg);
        }
    }

    @Override
    public void showFailUnitDetailUi() {
        // Failure is handled the same way: the view receives the current argument.
        if (isViewAttached()) {
            getView().showUnitModificationUi(mUploadBuzObjArg);
        }
    }

    public UnitServerInterface.UploadUnitArg getUploadBuzObjArg() {
        return mUploadBuzObjArg;
    }

}
