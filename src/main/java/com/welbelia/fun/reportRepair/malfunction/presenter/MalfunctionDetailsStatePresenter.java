/*
 * Loads the detail of one malfunction, whose id is given at construction, and moves the detail
 * view through its loading, shown, empty and failed states. A load first waits for the view's
 * login observable to emit a user, then flatMaps that user and the stored id into the data model's
 * detail request with the chosen cache mode. Each result goes to the optional listener before the
 * view, and a successful bean is kept for getMalfunctionBean. Detaching the view cancels the
 * stored subscription.
 */
package com.welbelia.fun.reportRepair.malfunction.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.reportRepair.R;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionDataManager;
import com.welbelia.fun.reportRepair.malfunction.model.MalfunctionServerInterface;
import com.welbelia.fun.reportRepair.malfunction.model.bean.MalfunctionBean;
import com.welbelia.fun.reportRepair.malfunction.view.inter.MalfunctionDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 基本功能：维修检测
 */

public class MalfunctionDetailsStatePresenter extends BasePresenter<MalfunctionDetailView> {
    /**
     * Optional callback told of every load outcome, even when no view is attached, since it is
     * called before the attachment check.
     */
    public interface OnMalfunctionDetailListener {
        void onGetMalfunctionDetailFail(Throwable ex);

        void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean);
    }

    private Subscription mSubscription;
    private OnMalfunctionDetailListener mListener;
    private String mMalfunctionId;
    /**
     * Last bean loaded while a view was attached; null until the first such success, and failures
     * leave it unchanged.
     */
    MalfunctionBean mMalfunctionBean;


    public MalfunctionDetailsStatePresenter(String malfunctionId) {
        mMalfunctionId = malfunctionId;
    }

    /**
     * Always passes false, so this load never takes the memory-reuse mode.
     */
    public void updateRepairDetail(){
        updateMalfunctionDetail(false);
    }


    public void updateMalfunctionDetail(boolean isReuseMemory) {
        // With no view attached nothing happens, not even a listener call.
        if (isViewAttached()) {
            getView().showLoadingMalfunctionDetailUi();
            //模式1复用内存缓存，否则使用模式4
            final int lMode = isReuseMemory ? ModelSource.MODE_MND : ModelSource.MODE_NMD;
            // The detail request is built only once the login observable emits a user; an error
            // from that observable reaches the same error handler as a failed request.
            this.mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<MalfunctionBean>>() {
                        @Override
                        public Observable<MalfunctionBean> call(UserInterface user) {
                            MalfunctionServerInterface.GetMalfunctionDetailArg lArg = new MalfunctionServerInterface.GetMalfunctionDetailArg(user, mMalfunctionId);
                            return MalfunctionDataManager.sMalfunctionDataModel.getBuzObjDetailObservable(lArg)
                                    .setMode(lMode)
                                    .Observable();
                        }
                    })
                    .subscribe(new Action1<MalfunctionBean>() {
                        @Override
                        public void call(MalfunctionBean MalfunctionBean) {
                            if (mListener != null)
                                mListener.onGetMalfunctionDetailSucc(MalfunctionBean);

                            if (isViewAttached()) {
                                // The bean is kept only while a view is attached, so a result
                                // arriving after detach reaches the listener but is not stored.
                                mMalfunctionBean = MalfunctionBean;
                                getView().showMalfunctionDetailUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable ex) {
                            if (mListener != null)
                                mListener.onGetMalfunctionDetailFail(ex);

                            if (isViewAttached()) {

                                // Errors are sorted in order: ones the shared handler claims show
                                // the fail state, NoSuchElementException shows the empty state,
                                // and anything else shows the fail state plus a message.
                                if (ModelSourceExceptionUtils.dealCommonException(ex, getView())) {
                                    getView().showFailMalfunctionDetailUi();
                                } else if (ex instanceof NoSuchElementException) {
                                    getView().showEmptyMalfunctionDetailUi();
                                } else {
                                    getView().showFailMalfunctionDetailUi();
                                    if (ex instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) ex;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        // getView() is cast, so the view must also implement
                                        // UserBadAuthorityView; when the authority helper does not
                                        // handle the status, the server's state message is shown.
                                        if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        }
                                    } else {
                                        // Errors that are neither handled nor an
                                        // ErrorCodeException get a generic failed-to-get-data
                                        // toast.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        ex.printStackTrace();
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
        // Cancels a pending load so no callback reaches the view after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public MalfunctionDetailsStatePresenter setListener(OnMalfunctionDetailListener listener) {
        mListener = listener;
        return this;
    }
}
