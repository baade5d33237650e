/*
 * Loads one message's details, by an id fixed at construction, for an attached view. It caches the
 * result for later image and owner selection and reports both outcomes to an optional listener.
 * The load follows the same guards as the delete presenter: login check, empty-id check, loading
 * UI, then a subscription kept for cancellation in detachView. The listener is told before the
 * view-attachment check, so it hears results even after detach. selectImage and selectMessageOwner
 * act only once a detail has been cached.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageDetailPresenter extends BasePresenter<ScMessageDetailView> {

    private String mScMessageId;
    ScMessageBean mScMessageBean;
    private Subscription mSubscription;
    private OnScMessageDetailListener mListener;

    public ScMessageDetailPresenter(String scMessageId) {
        mScMessageId = scMessageId;
    }

    /**
     * Does nothing without an attached view. A not-logged-in user or an empty id returns before
     * any request is made. Each call replaces the stored subscription.
     */
    public void updateScMessageDetail() {
        if (isViewAttached()) {
            final UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            if (TextUtils.isEmpty(mScMessageId)) {
                getView().showEmptyScMessageDetailUi();
                return;
            }
            getView().showLoadingScMessageDetailUi();

            final ScMessageServerInterface.GetScMessageDetailArg lArg = new ScMessageServerInterface.GetScMessageDetailArg(lUser, mScMessageId);
            // The argument bundles the user and the message id, and ModelSource.MODE_N is set on
            // the request before it becomes an Observable.
            mSubscription = ScMessageDataManager.sScMessageDataModel
                    .getBuzObjDetailObservable(lArg)
                    .setMode(ModelSource.MODE_N)
                    .Observable()
                    .subscribe(new Action1<ScMessageBean>() {
                        @Override
                        public void call(ScMessageBean scMessageBean) {

                            // The listener runs first and regardless of view state. A listener set
                            // after the request started still receives the result.
                            if (mListener != null) {
                                mListener.onGetScMessageDetailSucc(scMessageBean);
                            }

                            if (isViewAttached()) {
                                // The bean is cached only while a view is attached. A result that
                                // arrives after detach reaches the listener but leaves the cache
                                // unchanged.
                                mScMessageBean = scMessageBean;
                                getView().showScMessageDetailUi(scMessageBean);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (mListener != null) {
                                mListener.onGetScMessageDetailFail(throwable);
                            }

                            // Same routing as the delete presenter: shared-handler errors show
                            // failure, NoSuchElementException shows the empty UI, and other errors
                            // show failure plus either the server's state message or a generic
                            // one.
                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailScMessageDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {
                                    getView().showEmptyScMessageDetailUi();

                                } else {
                                    getView().showFailScMessageDetailUi();
                                    if (throwable instanceof ErrorCodeException) {
                                        final ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        final RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        final int stateCode = lRequestStatus.getStateCode();
                                        final String lStateMsg = lRequestStatus.getStateMsg();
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
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 在updateScMessageDetail后获取
     */
    public ScMessageBean getScMessageBean() {
        return mScMessageBean;
    }

    /**
     * Returns this so the call can be chained after construction. Passing null stops listener
     * callbacks.
     */
    public ScMessageDetailPresenter setListener(OnScMessageDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Does nothing before a detail is cached. A position past the last image is clamped to the
     * last one: 3 images and position 5 give 2. Negative positions pass through unchanged.
     */
    public void selectImage(int imgPosition) {
        if (mScMessageBean != null) {
            final ScMessageBean lMessageBean = mScMessageBean;
            final ArrayList<String> lMessageImageArrayList = lMessageBean.getMessageImageArrayList();
            final int lSize = lMessageImageArrayList.size();
            // With no images, lSize is 0, so any non-negative position becomes -1.
            if (imgPosition >= lSize) {
                imgPosition = lSize - 1;
            }
            getView().showSelectedMessageImageUiAction(lMessageBean.getMessageImageArrayList(), imgPosition);
        }
    }

    /**
     * Opens the owner view with the cached bean's UserId and does nothing before a detail has
     * loaded.
     */
    public void selectMessageOwner() {
        if (mScMessageBean != null) {
            final ScMessageBean lMessageBean = mScMessageBean;
            getView().showUserPcUiAction(lMessageBean.getUserId());
        }
    }

    /**
     * Gets one callback per finished load: success with the bean, or failure with the throwable.
     */
    public interface OnScMessageDetailListener {
        void onGetScMessageDetailSucc(ScMessageBean scMessageBean);

        void onGetScMessageDetailFail(Throwable throwable);
    }
}
