/*
 * Loads the booker form's questions for a booking that is being made, and hands the same view to
 * two child presenters: EmServicePresenter for the value-added services and
 * NaActivitySubmitPropertyContentPresenter for the submit. Callers attach and detach only this
 * presenter, and it passes the view on to both children. The question list is not held here. The
 * success callback ignores the list it is given, and the view reads the questions back through
 * getNaRegisterUserInfoListBeen, which returns the list in NaDataManager's shared booking cache.
 * reloadUserInfoPropertyList clears that cache before reading again.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.fun.easyMeeting.model.NaDataManager;
import com.welbelia.fun.easyMeeting.model.NaServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.NaRegisterUserInfoListBean;
import com.welbelia.fun.easyMeeting.view.inter.NaActivityRegisterUserInfoView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The booker form of a booking: its questions (GetTemplateProperty, kept in the booking cache with
 * the answers given), the value-added services counted in the fee (EmServicePresenter) and the
 * submit of a free booking (NaActivitySubmitPropertyContentPresenter), all on this page's view.
 */
public class NaActivityRegisterUserInfoPresenter extends BasePresenter<NaActivityRegisterUserInfoView> {

    /**
     * Needs the room id, so it is built in the constructor rather than inline; it is served by
     * this presenter's view.
     */
    private final EmServicePresenter mEmServicePresenter;
    /**
     * Is handed out to the page through its getter so the page can submit; its lifetime follows
     * this presenter's attach and detach.
     */
    private final NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();
    /**
     * Holds the question request in flight; a new request unsubscribes it first, so only the
     * latest answer reaches the view.
     */
    private Subscription mSubscription;

    public NaActivityRegisterUserInfoPresenter(long meetingRoomId) {
        mEmServicePresenter = new EmServicePresenter(meetingRoomId, 0);
    }

    @Override
    public void attachView(NaActivityRegisterUserInfoView view) {
        super.attachView(view);
        // Both children get this same view, which compiles only because it is assignable to their
        // view types; without this step, their requests would find no view attached.
        mEmServicePresenter.attachView(view);
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
    }

    public EmServicePresenter getEmServicePresenter() {
        return mEmServicePresenter;
    }

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter() {
        return mNaActivitySubmitPropertyContentPresenter;
    }

    /**
     * @return the questions of the form (the booking cache's list), or null before they are read
     */
    public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
        // Reads the static model on each call, so the result follows any change made to the same
        // cache elsewhere.
        return NaDataManager.sNaActivityRegisterDataModel.getNaNewsDataCache().getNaRegisterUserInfoListBeen();
    }

    /**
     * Shows the questions, from the booking cache when they are there; the request is made for the
     * logged-in user.
     */
    public void getUserInfoPropertyList(final NaServerInterface.GetTemplatePropertyArg arg) {
        // With no view there is no login action to ask for and nothing to show, so the call is
        // dropped.
        if (!isViewAttached()) {
            return;
        }
        // Cancelling the older request keeps a late answer to it from overwriting the state of the
        // newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingRegisterUserInfoListUi();
        // showUserLoginUiAction supplies the logged-in user before the request, and the question
        // request is chained on it.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<NaRegisterUserInfoListBean>>>() {
                    @Override
                    public Observable<ArrayList<NaRegisterUserInfoListBean>> call(UserInterface userInterface) {
                        // Writes the token into the caller's arg, so the arg object still carries
                        // it after this call.
                        arg.setUserToken(userInterface.getUserToken());
                        return NaDataManager.sNaActivityRegisterDataModel.getTemplatePropertyObservable(arg);
                    }
                })
                .subscribe(new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        // Only signals the view, which then reads the questions from the cache;
                        // nothing is stored here.
                        if (isViewAttached()) {
                            getView().showRegisterUserInfoListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dealListError(throwable);
                    }
                });
    }

    /**
     * Drops the cached questions and reads them again.
     */
    public void reloadUserInfoPropertyList(NaServerInterface.GetTemplatePropertyArg arg) {
        // The cache has to be cleared first, otherwise the new read could be answered from the old
        // list.
        NaDataManager.sNaActivityRegisterDataModel.destroyUserInfoPropertyCacheBean();
        getUserInfoPropertyList(arg);
    }

    /**
     * Sorts a failure into one of three view states: handled by dealCommonException, empty, or
     * failed with a message.
     */
    private void dealListError(Throwable throwable) {
        if (!isViewAttached()) {
            return;
        }
        // When dealCommonException returns true, only the fail UI is shown here, and no message is
        // added.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
            getView().showFailRegisterUserInfoListUi();
        } else if (throwable instanceof NoSuchElementException || (throwable instanceof ErrorCodeException
                && 2003 == ((ErrorCodeException) throwable).getRequestStatus().getStateCode())) {
            // A NoSuchElementException, or an ErrorCodeException whose state code is 2003, counts
            // as a form with no questions rather than as a failure.
            getView().showEmptyRegisterUserInfoListUi();
        } else {
            getView().showFailRegisterUserInfoListUi();
            if (throwable instanceof ErrorCodeException) {
                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                // The view is cast to UserBadAuthorityView; when dealErrorCodeNeedView returns
                // false, the server's state message is shown as it is.
                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                    showInfo(lRequestStatus.getStateMsg());
                }
            } else {
                // Any other throwable gets the generic failed-to-get-data message, and its stack
                // trace goes to the log.
                showInfo(R.string.util_toast_failed_get_data);
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Children are always detached with false, whatever retainInstance is.
        mEmServicePresenter.detachView(false);
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
        // Cancelling here means no callback runs against a view that has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
