/*
 * Loads one repair request by a fixed id through the shared MalfunctionDataModel and caches the
 * bean for the views that read it. updateMalfunctionDetail cancels a pending load, shows the
 * loading state and asks the view for a logged-in user. That user is flat-mapped into the detail
 * request. The result or error becomes the view's detail, empty or failure state. The score
 * getters expose the bean's score list, which is empty while nothing is loaded. detachView cancels
 * a pending load.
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

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads one repair request (GetReportRepairDetails on the owner side) for the detail, charge and
 * review pages, and gives them the request and its scores.
 */
public class MalfunctionDetailPresenter extends BasePresenter<MalfunctionDetailView> {

    /**
     * Fixed for the life of the presenter, so every load asks for this id.
     */
    private final String mMalfunctionId;
    /**
     * Replaced only by a successful load. An empty answer or a failure leaves the previous bean in
     * place.
     */
    private MalfunctionBean mMalfunctionBean;
    private Subscription mSubscription;

    public MalfunctionDetailPresenter(String malfunctionId) {
        mMalfunctionId = malfunctionId;
    }

    /**
     * Always asks the server, so a request changed elsewhere (cancelled, reviewed) shows its new
     * state.
     */
    public void updateMalfunctionDetail() {
        // Without a view there is no login action to ask and no state to show, so nothing is
        // loaded.
        if (!isViewAttached()) {
            return;
        }
        // Cancels an earlier load that is still running, so its late answer cannot replace the
        // newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Loading is shown on every reload, not only before the first one.
        getView().showLoadingMalfunctionDetailUi();
        // The user arrives asynchronously from the view's login action. The detail request is only
        // built once a user is emitted, and an error from the login step goes to the same error
        // handler below.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<MalfunctionBean>>() {
                    @Override
                    public Observable<MalfunctionBean> call(UserInterface user) {
                        MalfunctionServerInterface.GetMalfunctionDetailArg lArg =
                                new MalfunctionServerInterface.GetMalfunctionDetailArg(user, mMalfunctionId);
                        return MalfunctionDataManager.sMalfunctionDataModel.getBuzObjDetailObservable(lArg)
                                .setMode(ModelSource.MODE_NMD)
                                .Observable();
                    }
                })
                .subscribe(new Action1<MalfunctionBean>() {
                    @Override
                    public void call(MalfunctionBean malfunctionBean) {
                        // An answer that arrives after the view has gone is dropped, and the
                        // previous bean stays.
                        if (isViewAttached()) {
                            mMalfunctionBean = malfunctionBean;
                            getView().showMalfunctionDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable ex) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Every failure is first passed, with the view, to
                        // ModelSourceExceptionUtils. When that returns true, only the failure
                        // state is shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(ex, getView())) {
                            getView().showFailMalfunctionDetailUi();
                        } else if (ex instanceof NoSuchElementException) {
                            getView().showEmptyMalfunctionDetailUi();
                        } else {
                            getView().showFailMalfunctionDetailUi();
                            // For a server error code, the common bad-authority handler is tried
                            // first. Only when it returns false is the server's status message
                            // shown.
                            if (ex instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) ex).getRequestStatus();
                                // The cast always holds because MalfunctionDetailView extends
                                // UserBadAuthorityView.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // Any other failure gets the generic failed-to-get-data message,
                                // and its stack trace is printed.
                                showInfo(R.string.util_toast_failed_get_data);
                                ex.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancelled after the base detach. The cached bean is kept for a view attached later.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until the first load has succeeded.
     */
    public MalfunctionBean getMalfunctionBean() {
        return mMalfunctionBean;
    }

    public MalfunctionBean.MalfunctionScore getMalfunctionScoreBean(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so callers check
        // getMalfuctionScoreListSize first. Before a load that size is 0, so every position
        // throws.
        return getScoreList().get(position);
    }

    public int getMalfuctionScoreListSize() {
        return getScoreList().size();
    }

    private ArrayList<MalfunctionBean.MalfunctionScore> getScoreList() {
        // A null bean and a null score list both give a new empty list, so the size getter returns
        // 0 instead of failing.
        ArrayList<MalfunctionBean.MalfunctionScore> lScores =
                mMalfunctionBean == null ? null : mMalfunctionBean.getMalfunctionScore();
        return lScores == null ? new ArrayList<MalfunctionBean.MalfunctionScore>() : lScores;
    }
}
