/*
 * Loads the position model list for the meeting room id given to the constructor and keeps the
 * last result for callers to read. getPositionModel flat-maps the view's login observable into
 * EmDataManager.sEmDataModel.getEmPositionModelObservable, passing the user's token and the
 * meeting room id. Results and errors go first to an optional listener. Then, while a view is
 * attached, they go to the view's loading, content, empty or failure states. detachView cancels
 * the stored subscription.
 */
package com.welbelia.fun.easyMeeting.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.easyMeeting.R;
import com.welbelia.fun.easyMeeting.model.EmDataManager;
import com.welbelia.fun.easyMeeting.model.EmServerInterface;
import com.welbelia.fun.easyMeeting.model.bean.EmPositionModelBean;
import com.welbelia.fun.easyMeeting.view.inter.EmPositionModelView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class EmPositionModelPresenter extends BasePresenter<EmPositionModelView> {

    private OnEmDetailListener mListener;
    private long mMeetingRoomId;
    /**
     * Last list received while a view was attached; null before that. It is read through
     * getEmPositionModelBeen.
     */
    ArrayList<EmPositionModelBean> mEmPositionModelBeen;
    /**
     * Holds the latest request so that detachView can cancel it.
     */
    private Subscription mSubscription;

    public EmPositionModelPresenter(long meetingRoomId) {
        mMeetingRoomId = meetingRoomId;
    }

    public void getPositionModel() {
        // There is no running-request check here, so a repeat call starts a second request, and
        // mSubscription keeps only the newest.
        if (isViewAttached() == true
                ) {
            getView().showLoadingEmPositionModelUi();
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<EmPositionModelBean>>>() {
                        @Override
                        public Observable<ArrayList<EmPositionModelBean>> call(UserInterface userInterface) {
                            EmServerInterface.GetPositionModelArg lArg
                                    = new EmServerInterface.GetPositionModelArg(
                                    userInterface.getUserToken(),mMeetingRoomId);
                            return EmDataManager.sEmDataModel.getEmPositionModelObservable(lArg);
                        }
                    })
                    .subscribe(new Action1<ArrayList<EmPositionModelBean>>() {
                        @Override
                        public void call(ArrayList<EmPositionModelBean> EmMeetingRoomListBean) {
                           // The listener receives the list even when the view has already
                           // detached. The stored list and the view are updated only while a view
                           // is attached.
                           if (mListener != null) {
                                mListener.onGetEmDetailSucc(EmMeetingRoomListBean);
                            }
                            if (isViewAttached() == true) {
                                mEmPositionModelBeen=EmMeetingRoomListBean;
                                getView().showEmPositionModelUi();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            if (mListener != null) {
                                mListener.onGetEmDetailFail(throwable);
                            }
                            if (isViewAttached() == true) {
                                // If dealCommonException returns true, only the failure state is
                                // shown and no message is added here.
                                if (ModelSourceExceptionUtils
                                        .dealCommonException(throwable, getView())) {
                                    getView().showFailEmPositionModelUi();
                                } else {
                                    // An empty result shows the empty state without a toast. Other
                                    // errors show the failure state plus either the server message
                                    // for an ErrorCodeException, or a generic text and a printed
                                    // stack trace.
                                    if (throwable instanceof NoSuchElementException == true) {
                                        getView().showEmptyEmPositionModelUi();
                                    } else {
                                        getView().showFailEmPositionModelUi();
                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException
                                                    = ((ErrorCodeException) throwable);
                                            RequestStatus lRequestStatus
                                                    = lErrorCodeException.getRequestStatus();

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
                    });

        }

    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancelled after the base detach so that a late response is no longer delivered. The
        // attached checks in the callbacks still guard anything already on its way.
        if (mSubscription != null
                && mSubscription.isUnsubscribed() == false) {
            mSubscription.unsubscribe();
        }


    }

    public interface OnEmDetailListener {
        void onGetEmDetailFail(Throwable throwable);

        void onGetEmDetailSucc(ArrayList<EmPositionModelBean> emPositionModelBeans);
    }

    /**
     * Chainable after the constructor. A null listener turns off the listener callbacks.
     */
    public EmPositionModelPresenter setListener(OnEmDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Null until a load has succeeded while a view was attached.
     */
    public ArrayList<EmPositionModelBean> getEmPositionModelBeen() {
        return mEmPositionModelBeen;
    }



}
