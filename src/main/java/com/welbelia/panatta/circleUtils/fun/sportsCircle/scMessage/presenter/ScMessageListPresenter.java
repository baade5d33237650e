/*
 * Loads one unpaged list of messages for a message id through the shared ScMessageDataManager
 * model and keeps it in mScMessageBeanList. updateScMessageList shows a loading state only before
 * the first load, subscribes, stores the list on success and tells the view to show it. Errors are
 * sorted into common handling, an empty result, or a failure with a toast. The position accessors
 * read the stored list directly, so they only work after a successful load. detachView
 * unsubscribes any active request.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageListPresenter extends BasePresenter<ScMessageListView> {

    private String mScMessageId;
    /**
     * Null until the first successful load, and used as the marker that decides whether the
     * loading UI is shown.
     */
    List<ScMessageBean> mScMessageBeanList;

    private Subscription mSubscription;

    public ScMessageListPresenter(String sc_messageId) {
        mScMessageId = sc_messageId;
    }

    public void updateScMessageList() {
        if (isViewAttached()) {
            // Only the first load shows the loading UI; later refreshes leave the old list visible
            // until the new one replaces it.
            if (mScMessageBeanList == null) {
                getView().showLoadingScMessageListUi();
            }

            ScMessageServerInterface.GetScMessageListArg lGetBuzObjListArg = new ScMessageServerInterface.GetScMessageListArg(mScMessageId);

            mSubscription = ScMessageDataManager.sScMessageDataModel
                    .getBuzObjListObservable(lGetBuzObjListArg)
                    .Observable()
                    .subscribe(new Action1<List<ScMessageBean>>() {

                        @Override
                        public void call(List<ScMessageBean> ScMessageBean) {


                            if (isViewAttached()) {

                                // The list is stored only while the view is attached, so a result
                                // that arrives after detach is discarded.
                                mScMessageBeanList = ScMessageBean;
                                getView().showScMessageListUi();
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(final Throwable throwable) {

                            if (isViewAttached()) {
                                // When the common handler accepts the error, only the generic
                                // failure UI is shown. Otherwise NoSuchElementException means an
                                // empty list. Other errors show the failure UI plus a toast: the
                                // server's message for ErrorCodeException, or a generic string,
                                // with the stack trace printed.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailScMessageListUi();
                                } else {
                                    if (throwable instanceof NoSuchElementException) {
                                        getView().showEmptyScMessageListUi();
                                    } else {

                                        getView().showFailScMessageListUi();

                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            showInfo(lStateMsg);
                                        } else {
                                            showInfo(R.string.util_toast_failed_get_data);
                                            throwable.printStackTrace();
                                        }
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
        // Cancels a pending request; the callbacks also check isViewAttached, so a late result
        // would not touch the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<ScMessageBean> getScMessageBeanList() {
        return mScMessageBeanList;
    }

    /**
     * Precondition: a list must already be loaded and the position must be in range, or this
     * throws a NullPointerException or an IndexOutOfBoundsException.
     */
    public ScMessageBean getScMessageBean8Position(int position) {
        return mScMessageBeanList.get(position);
    }

    public void selectScMessage(int position) {
        ScMessageBean lScMessageBean8Position = getScMessageBean8Position(position);
        // getView is used without an attach check, so the view must be attached when this is
        // called.
        getView().showSelectedScMessageUiAction(lScMessageBean8Position);
    }

    public int getScMessageListSize() {
        // Throws a NullPointerException before the first successful load.
        return mScMessageBeanList.size();
    }
}
