/*
 * Checks and submits a new NFC tag for a selected patrol point through an Rx chain. It first
 * checks the view, the selected unit and the scanned tag. It then waits for the view to supply a
 * logged-in user and calls the unit model with that user, the unit id and the new tag. The result
 * type decides which message is shown and whether the page closes. Errors go to the shared
 * exception helper first, then to a server status message or a generic failure string. The chain
 * is kept in one field so detachView can cancel a submit that is still running; each new
 * submitUnit call overwrites that field.
 */
package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.UnitServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.ResultTypeBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class UnitOperationPresenter extends BasePresenter<UnitOperationsView> {

    /**
     * Holds the most recent submit chain; it is only ever unsubscribed, never set back to null.
     */
    private Subscription mSubscription;

    public UnitOperationPresenter() {
    }

    /**
     * 提交巡邏點信息
     */
    public void submitUnit(final UnitBean selectedUnitBean, final String receivedNfcTagStr) {
        // Returns without a message when no view is attached, because every later step reports
        // through the view.
        if (!isViewAttached()) {
            return;
        }
        // Each guard shows a message and returns before the loading dialog appears, so rejected
        // input never leaves a dialog open.
        if(selectedUnitBean == null){
            showInfo("请选择需要更新信息的巡逻地点");
            return;
        }
        if(TextUtils.isEmpty(receivedNfcTagStr)) {
            showInfo("尚未获取到NFC标签，请扫描NFC标签");
            return;
        }
        {
            // Rescanning the tag already bound to this unit is rejected. An empty old tag means
            // nothing is bound, so any tag passes: old "A1" and scanned "A1" are rejected, while
            // old "" and scanned "A1" are submitted.
            String lOldNFCTag = selectedUnitBean.getNFCTag();
            if(!TextUtils.isEmpty(lOldNFCTag) && receivedNfcTagStr.equals(lOldNFCTag)){
                showInfo("获取的新NFC标签与原标签一样，请重新扫描NFC标签");
                return;
            }
        }
        // The dialog is dismissed on the success path and in every error branch, but only while a
        // view is still attached.
        showLoadingDialog();
        // The view's login action emits the user, and flatMap turns that user into the submit
        // request, so nothing is sent until a user arrives.
        mSubscription = getView().showUserLoginUiAction()

                .flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
                    @Override
                    public Observable<ResultTypeBean> call(UserInterface loginBean) {

                        final String lUnitId = selectedUnitBean.getUnit();
                        // The fourth argument of SubmitUnitArg is passed as null here.
                        UnitServerInterface.SubmitUnitArg lSubmitUnitArg = new UnitServerInterface.SubmitUnitArg(loginBean, lUnitId, receivedNfcTagStr, null);
                        return  UnitDataManager.sUnitDataModel.submitUnitObservable(lSubmitUnitArg).Observable()
                                ;
                    }
                })

                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .subscribe(new Action1<ResultTypeBean>() {
                    @Override
                    public void call(ResultTypeBean resultTypeBean) {
                        if (isViewAttached()) {
                            // Type 1 shows success and closes the page; type 2 shows the
                            // invalid-point message; any other value shows a generic failure and
                            // the page stays open.
                            switch (resultTypeBean.getType()){
                                case 1:
                                    showInfo("更新巡逻点信息成功");
                                    getView().closePage();
                                    break;
                                case 2:
                                    showInfo("改巡逻点无效");
                                    break;
                                default:
                                    showInfo("更新巡逻点信息失败");
                                    break;
                            }
                            dismissLoadingDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // The common-exception helper is tried first; when it returns true it
                            // has dealt with the error, and only the dialog is dismissed here.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                dismissLoadingDialog();
                            } else if (throwable instanceof NoSuchElementException) {
                                dismissLoadingDialog();
                            } else {
                                dismissLoadingDialog();
                                // A server error code shows the state message from its
                                // RequestStatus; any other throwable shows the generic failure
                                // string and prints its stack trace.
                                if (throwable instanceof ErrorCodeException) {
                                    final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                    int lErrorCode = lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                } else {
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }


    @Override
    public void detachView(boolean retainInstance) {
        // Unsubscribing stops a pending submit from delivering after the view goes away; the
        // callbacks also check isViewAttached as a second guard.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }
}
