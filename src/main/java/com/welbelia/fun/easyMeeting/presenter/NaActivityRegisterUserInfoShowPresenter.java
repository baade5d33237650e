/*
 * Loads the booker form of an existing order, together with its answers, on each call and keeps
 * the result in this presenter rather than in the shared booking cache. The flow matches the
 * booking-form presenter: cancel the older request, show loading, get the logged-in user, put the
 * token into arg, then ask getTemplatePropertyObservableShow. On success the list is stored before
 * showRegisterUserInfoListUi, so the view can read it through getNaRegisterUserInfoListBeen inside
 * that callback. Failures fall into the same three states: handled, empty, or failed with a
 * message. The child submit presenter shares this view and follows its attach and detach.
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
import com.welbelia.fun.easyMeeting.view.inter.NaActivityRegisterUserInfoShowView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The booker form of a booking already made (GetTemplateProperty with the order), with the answers
 * given: read from the server each time, not from the cache of the booking being made.
 */
public class NaActivityRegisterUserInfoShowPresenter extends BasePresenter<NaActivityRegisterUserInfoShowView> {

    /**
     * Shares this presenter's view, and is handed to the page through its getter.
     */
    private final NaActivitySubmitPropertyContentPresenter mNaActivitySubmitPropertyContentPresenter = new NaActivitySubmitPropertyContentPresenter();
    /**
     * Written only on success while a view is attached, so an answer that arrives with no view is
     * dropped and the field keeps its previous value.
     */
    private ArrayList<NaRegisterUserInfoListBean> mNaRegisterUserInfoListBeen;
    /**
     * Holds the read in flight; the next call cancels it so that only the latest answer is stored.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(NaActivityRegisterUserInfoShowView view) {
        super.attachView(view);
        mNaActivitySubmitPropertyContentPresenter.attachView(view);
    }

    public NaActivitySubmitPropertyContentPresenter getNaActivitySubmitPropertyContentPresenter() {
        return mNaActivitySubmitPropertyContentPresenter;
    }

    /**
     * @return the questions with their answers read last, null before they are read
     */
    public ArrayList<NaRegisterUserInfoListBean> getNaRegisterUserInfoListBeen() {
        return mNaRegisterUserInfoListBeen;
    }

    public void getUserInfoPropertyList(final NaServerInterface.GetTemplatePropertyArg arg) {
        // Without a view the read is not started.
        if (!isViewAttached()) {
            return;
        }
        // Unsubscribing the previous read stops an old list from replacing a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingRegisterUserInfoListUi();
        // The login action supplies the user whose token is sent with the request.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<NaRegisterUserInfoListBean>>>() {
                    @Override
                    public Observable<ArrayList<NaRegisterUserInfoListBean>> call(UserInterface userInterface) {
                        // Mutates the caller's arg, which keeps the token afterwards.
                        arg.setUserToken(userInterface.getUserToken());
                        return NaDataManager.sNaActivityRegisterDataModel.getTemplatePropertyObservableShow(arg);
                    }
                })
                .subscribe(new Action1<ArrayList<NaRegisterUserInfoListBean>>() {
                    @Override
                    public void call(ArrayList<NaRegisterUserInfoListBean> naRegisterUserInfoListBeen) {
                        if (isViewAttached()) {
                            // The field must be set before the view is told, because the view
                            // reads the list back from this presenter.
                            mNaRegisterUserInfoListBeen = naRegisterUserInfoListBeen;
                            getView().showRegisterUserInfoListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure after detach is ignored, so nothing is shown and no message
                        // appears.
                        if (!isViewAttached()) {
                            return;
                        }
                        // When dealCommonException returns true, only the fail UI is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailRegisterUserInfoListUi();
                        } else if (throwable instanceof NoSuchElementException || (throwable instanceof ErrorCodeException
                                && 2003 == ((ErrorCodeException) throwable).getRequestStatus().getStateCode())) {
                            // NoSuchElementException, or state code 2003 from an
                            // ErrorCodeException, is shown as an empty form.
                            getView().showEmptyRegisterUserInfoListUi();
                        } else {
                            getView().showFailRegisterUserInfoListUi();
                            if (throwable instanceof ErrorCodeException) {
                                RequestStatus lRequestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                // The view is cast to UserBadAuthorityView; if
                                // dealErrorCodeNeedView returns false, the server's state message
                                // is shown.
                                if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lRequestStatus)) {
                                    showInfo(lRequestStatus.getStateMsg());
                                }
                            } else {
                                // Any other error gets the generic failed-to-get-data message and
                                // a stack trace in the log.
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the questions and answers again.
     */
    public void reloadUserInfoPropertyList(NaServerInterface.GetTemplatePropertyArg arg) {
        // Clearing first makes getNaRegisterUserInfoListBeen return null while the new read runs,
        // and it stays null if that read fails.
        mNaRegisterUserInfoListBeen = null;
        getUserInfoPropertyList(arg);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // The child is detached with false, whatever retainInstance is.
        mNaActivitySubmitPropertyContentPresenter.detachView(false);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
