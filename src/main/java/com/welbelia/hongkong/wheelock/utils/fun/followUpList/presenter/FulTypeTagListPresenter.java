/*
 * Loads the follow-up tag list for the attached view once the view supplies a logged-in user,
 * keeps the result in memory and answers selection, position and size queries from it.
 * updateFulTypeTagList chains the user observable from showUserLoginUiAction into
 * FulDataManager.GetFulTagListObservable, stores the emitted list and tells the view to show it,
 * or routes the error to an empty, failed or common-exception UI. The getters read the stored
 * list, so they need a successful load first. detachView ends the pending request so no callback
 * reaches a view that has gone.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTypeTagListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class FulTypeTagListPresenter extends BasePresenter<FulTypeTagListView> {

    /**
     * Subscription from the latest update call; each call overwrites it, so detachView
     * unsubscribes just the most recent request.
     */
    private Subscription mSubscription;

    /**
     * Null until the first successful load; until then getFulTagBeanList returns null, and
     * getFulTagBean8Position and getFulTypeTagListSize throw NullPointerException.
     */
    List<FulTagBean> mFulTagBeanList;

    public void updateFulTypeTagList() {
        if (isViewAttached()) {
            // The loading UI appears only before any list has been stored; a refresh after a
            // successful load skips it.
            if (mFulTagBeanList == null) {
                getView().showLoadingFulTypeTagListUi();
            }
            // Each user emitted by the login observable starts one tag-list request through
            // flatMap.
            mSubscription = getView().showUserLoginUiAction()
                    .flatMap(new Func1<UserInterface, Observable<ArrayList<FulTagBean>>>() {
                        @Override
                        public Observable<ArrayList<FulTagBean>> call(UserInterface userInterface) {
                            return FulDataManager.GetFulTagListObservable(userInterface, 3);
                        }
                    })
                    .subscribe(new Action1<List<FulTagBean>>() {
                                   @Override
                                   public void call(List<FulTagBean> FulTagBean) {
                                       // The view may detach while the request runs, so the result
                                       // is stored and shown only if a view is still attached.
                                       if (isViewAttached()) {
                                           mFulTagBeanList = FulTagBean;
                                           getView().showFulTypeTagListUi();
                                       }
                                   }
                               },
                            new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (isViewAttached()) {
                                        // Shared handling gets the first chance; when it returns
                                        // true, the failed UI is still shown by the else branch.
                                        if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                            // An empty result arrives as NoSuchElementException
                                            // and gets the empty UI, not the failed UI.
                                            if (throwable instanceof NoSuchElementException) {
                                                getView().showEmptyFulTypeTagListUi();
                                            } else {
                                                getView().showFailFulTypeTagListUi();
                                                // A server error code carries a RequestStatus, whose
                                                // state message is shown to the user; any other
                                                // failure shows a generic message and prints the
                                                // stack trace.
                                                if (throwable instanceof ErrorCodeException) {
                                                    ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                                    RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                                    lRequestStatus.getStateCode();
                                                    String lMessage = lRequestStatus.getStateMsg();
                                                    showInfo(lMessage);
                                                } else {
                                                    showInfo(R.string.util_toast_failed_get_data);
                                                    throwable.printStackTrace();
                                                }
                                            }
                                        } else {
                                            getView().showFailFulTypeTagListUi();
                                        }
                                    }
                                }
                            });
        }
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Guards against a detach before any update was started, or after the request already
        // finished.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<FulTagBean> getFulTagBeanList() {
        return mFulTagBeanList;
    }

    /**
     * position must lie in 0 to size minus 1 of the stored list, or List.get throws
     * IndexOutOfBoundsException.
     */
    public FulTagBean getFulTagBean8Position(int position) {
        return mFulTagBeanList.get(position);
    }

    /**
     * Resolves the tag at position and hands it to the view as the chosen one.
     */
    public void selectFulTypeTag(int position) {
        FulTagBean lFulTagBean8Position = getFulTagBean8Position(position);
        getView().showSelectedFulTypeTagUiAction(lFulTagBean8Position);
    }

    public int getFulTypeTagListSize() {
        return mFulTagBeanList.size();
    }


}
