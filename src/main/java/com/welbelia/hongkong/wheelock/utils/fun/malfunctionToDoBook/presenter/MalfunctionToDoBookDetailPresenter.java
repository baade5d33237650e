/*
 * Loads one booking's detail by id through the first data model and moves the detail view through
 * loading, content, empty and failure states. The id is fixed when the presenter is built.
 * updateMalfunctionToDoBookDetail starts the request, keeps the returned bean for
 * getMalfunctionToDoBookBean and notifies an optional listener before it touches the view.
 * setListener returns the presenter so it can be chained after construction, and detachView
 * cancels the request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionToDoBookDetailPresenter extends BasePresenter<MalfunctionToDoBookDetailView> {

    /**
     * Package-private; it stays null until a load succeeds while a view is attached.
     */
    MalfunctionToDoBookBean mMalfunctionToDoBookBean;

    public MalfunctionToDoBookDetailPresenter(String pMalfunctionToDoBookId) {
        this.mMalfunctionToDoBookId = pMalfunctionToDoBookId;
    }

    private String mMalfunctionToDoBookId;

    private Subscription mSubscription;

    /**
     * Without an attached view no request is made. Each call replaces mSubscription, so detachView
     * cancels only the latest request.
     */
    public void updateMalfunctionToDoBookDetail() {
        if (isViewAttached()) {
            getView().showLoadingMalfunctionToDoBookDetailUi();
            MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg lArg = new MalfunctionToDoBookServerInterface.GetMalfunctionToDoBookDetailArg(mMalfunctionToDoBookId);
            mSubscription = MalfunctionToDoBookDataManager.sMalfunctionToDoBookDataModel.getBuzObjDetailObservable(lArg)
                    .Observable()
                    .subscribe(new Action1<MalfunctionToDoBookBean>() {
                        @Override
                        public void call(MalfunctionToDoBookBean MalfunctionToDoBookBean) {
                            // The listener is told first and whether or not a view is attached.
                            if (mListener != null) {
                                mListener.onGetMalfunctionToDoBookDetailSucc(MalfunctionToDoBookBean);
                            }
                            if (isViewAttached()) {
                                // Stored only while a view is attached, so a result that arrives
                                // otherwise reaches the listener but leaves the getter's value
                                // unchanged.
                                mMalfunctionToDoBookBean = MalfunctionToDoBookBean;
                                // Passes no data; the view can read the loaded bean from
                                // getMalfunctionToDoBookBean.
                                getView().showMalfunctionToDoBookDetailUi(
                                );
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetMalfunctionToDoBookDetailFail(throwable);
                            }
                            if (isViewAttached()) {
                                // A common exception handled by the helper shows only the failure
                                // state; other errors also show a message below.
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMalfunctionToDoBookDetailUi();
                                } else if (throwable instanceof NoSuchElementException) {//未找到数据更改界面状态
                                    getView().showEmptyMalfunctionToDoBookDetailUi();
                                }
                                else {
                                    getView().showFailMalfunctionToDoBookDetailUi();

                                    // For server errors the server's message is shown whatever the
                                    // state code.
                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        showInfo(lStateMsg);
                                    } else {
                                        // Errors without a server status show a generic failure
                                        // message and print the stack trace.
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
        // Cancels a request still in flight once the view is detached.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
            }
        }

    public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
        return mMalfunctionToDoBookBean;
    }
    private OnMalfunctionToDoBookDetailListener mListener;
        /**
         * Replaces any earlier listener; passing null stops notifications.
         */
        public MalfunctionToDoBookDetailPresenter setListener(OnMalfunctionToDoBookDetailListener pListener) {
        mListener = pListener;
        return this;
    }
    /**
     * Both callbacks run before the view checks, so a listener hears every result that arrives
     * before detachView cancels the request.
     */
    public interface OnMalfunctionToDoBookDetailListener{
        void onGetMalfunctionToDoBookDetailSucc(MalfunctionToDoBookBean pMalfunctionToDoBookBean);
        void onGetMalfunctionToDoBookDetailFail(Throwable pThrowable);
    }
}
