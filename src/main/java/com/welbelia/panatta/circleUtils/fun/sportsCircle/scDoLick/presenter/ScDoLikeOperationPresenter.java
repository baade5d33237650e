/*
 * Deletes one item by id through the shared model, showing a loading dialog around the network
 * step and reporting success to a listener set with setListener. deleteScDoLike builds the delete
 * argument, attaches hooks that show the dialog before the network call and dismiss it after, then
 * subscribes. getOnError supplies the error handler, which dismisses the dialog on each of its
 * branches. detachView cancels an outstanding delete so no callback reaches a detached view.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter;

import android.support.annotation.NonNull;

import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ResultTypeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScDoLikeOperationPresenter extends
        BasePresenter<ScDoLikeOperationsView> {

    private Subscription mSubscription;

    /**
     * The id is final so the anonymous success callback can pass it to the listener.
     */
    public void deleteScDoLike(final String scDoLikeId) {

        if (isViewAttached()) {

            ScDoLikeServerInterface.DeleteScDoLikeArg lDeleteScDoLikeArg = new ScDoLikeServerInterface.DeleteScDoLikeArg(
                    scDoLikeId);
            mSubscription = ScDoLikeDataManager.sScDoLikeDataModel
                    .deleteBuzObjResultObservable(lDeleteScDoLikeArg)
                    .setBeforeHook4Network(true, new Action1<HttpRequestable>() {
                        @Override
                        public void call(HttpRequestable httpRequestable) {
                            showLoadingDialog();
                        }
                    })
                    .setAfterHook4Network(true, new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {
                            dismissLoadingDialog();
                        }
                    })
                    .Observable()
                    .doOnError(new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                        }
                    })
                    .subscribe(new Action1<ResultTypeBean>() {
                        @Override
                        public void call(ResultTypeBean resultTypeBean) {

                            // Success is reported only while a view is attached and a listener is
                            // set; without setListener the delete still runs but no one is told.
                            if (isViewAttached()) {

                                dismissLoadingDialog();
                                if (mListener != null) {

                                    mListener
                                            .deleteScDoLikeSucc(scDoLikeId);
                                }
                            }
                        }
                    }, getOnError());
        }
    }

    @NonNull
    private Action1<Throwable> getOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (isViewAttached()) {

                    // 处理通用的异常
                    boolean lIsCommonError = ModelSourceExceptionUtils
                            .dealCommonException(throwable, getView());
                    if (lIsCommonError) {

                        dismissLoadingDialog();
                    } else if (throwable instanceof NoSuchElementException) {

                        // 服务器返回数据不存在
                        dismissLoadingDialog();
                    } else {

                        dismissLoadingDialog();
                        // Only this branch shows a message; common errors and
                        // NoSuchElementException just dismiss the dialog.
                        if (throwable instanceof ErrorCodeException) {

                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                            RequestStatus lRequestStatus = lErrorCodeException
                                    .getRequestStatus();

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
        };
    }

    @Override
    public void detachView(boolean retainInstance) {

        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    /**
     * Of these callbacks, only deleteScDoLikeSucc is called in this class.
     */
    public interface ScDoLikeOperationListener {

        void deleteScDoLikeSucc(String deletedScDoLikeId);

        void setDefaultScDoLikeSucc(String defaultScDoLikeId);
    }

    /**
     * Null until setListener is called, so the success path checks it before use.
     */
    private ScDoLikeOperationListener mListener;

    public void setListener(
            ScDoLikeOperationListener listener) {
        this.mListener = listener;
    }
}
