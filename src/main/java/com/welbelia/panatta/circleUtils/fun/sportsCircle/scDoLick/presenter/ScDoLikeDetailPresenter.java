/*
 * Loads one like record for a view and reports the outcome to an optional listener and to the
 * attached ScDoLikeDetailView. updateScDoLikeDetail asks ScDoLikeDataManager's shared model for an
 * observable of the detail and subscribes to it. The success path stores the bean so
 * getScDoLikeBean can return it afterwards. The error path sorts the throwable into empty, failed
 * or message-bearing cases. The subscription is kept so detachView can cancel it; callers attach a
 * view and optionally set a listener before calling updateScDoLikeDetail.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScDoLikeDetailPresenter extends BasePresenter<ScDoLikeDetailView> {


    private String mScDoLikeId;

    ScDoLikeBean mScDoLikeBean;

    private Subscription mSubscription;

    private OnScDoLikeDetailListener mListener;

    public ScDoLikeDetailPresenter(String scDoLikeId) {
        mScDoLikeId = scDoLikeId;
    }


    public void updateScDoLikeDetail() {
       // Does nothing when no view is attached or the id is null, so no loading UI is shown and no
       // request starts.
       if (isViewAttached() && mScDoLikeId != null) {
            getView().showLoadingScDoLikeDetailUi();
            ScDoLikeServerInterface.GetScDoLikeDetailArg lArg = new ScDoLikeServerInterface.GetScDoLikeDetailArg(mScDoLikeId);
            mSubscription = ScDoLikeDataManager.sScDoLikeDataModel.getBuzObjDetailObservable(lArg).Observable().subscribe(
                    new Action1<ScDoLikeBean>() {
                        @Override
                        public void call(ScDoLikeBean scDoLikeBean) {
                            // The listener is told first, even with the view detached, so it
                            // receives every successful result.
                            if (mListener != null) {
                                mListener.onGetScDoLikeDetailSucc(scDoLikeBean);
                            }
                            if (isViewAttached()) {
                                // The bean is stored before showScDoLikeDetailUi runs because a
                                // view may read it back through getScDoLikeBean inside that call;
                                // with the view detached it is not stored.
                                mScDoLikeBean = scDoLikeBean;
                                getView().showScDoLikeDetailUi();
                            }
                        }
                    },
                    new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (mListener != null) {
                                mListener.onGetScDoLikeDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // When the shared handler deals with the throwable and returns
                                // true, only the failure UI is shown and no message is added.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {

                                    getView().showFailScDoLikeDetailUi();

                                } else if (throwable instanceof NoSuchElementException) {

                                    getView().showEmptyScDoLikeDetailUi();

                                } else {

                                    getView().showFailScDoLikeDetailUi();
                                    // Server errors show the state message from their
                                    // RequestStatus; any other throwable shows a generic
                                    // failed-to-get-data string and prints its stack trace.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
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
            );
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels a pending load after the base detach; the callbacks also check isViewAttached
        // before touching the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
    public ScDoLikeBean getScDoLikeBean(){
        return mScDoLikeBean;
    }

    /**
     * Returns this so the listener can be set in a chain right after the constructor.
     */
    public ScDoLikeDetailPresenter setListener(OnScDoLikeDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnScDoLikeDetailListener{
        void onGetScDoLikeDetailSucc(ScDoLikeBean scDoLikeBean);

        void onGetScDoLikeDetailFail(Throwable t);
    }
}
