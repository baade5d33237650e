/*
 * Loads one list of ScDoLikeBean items for a single message id and moves the attached
 * ScDoLikeListView through its loading, success, empty and failure states. updateScDoLikeList gets
 * the user from the view, builds the request argument and subscribes to the shared
 * ScDoLikeDataManager.sScDoLikeDataModel. On success it stores the result in mScDoLikeBeanList,
 * which the position-based getters then read. reload and detachView both clear the shared model's
 * cache, and detachView also cancels the pending request. The list getters assume a load has
 * already succeeded.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.ScDoLikeServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.model.bean.ScDoLikeBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scDoLick.view.inter.ScDoLikeListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScDoLikeListPresenter extends BasePresenter<ScDoLikeListView> {

    /**
     * Null until the first successful response and stays null after a failure, so it also decides
     * whether updateScDoLikeList shows the full loading UI.
     */
    List<ScDoLikeBean> mScDoLikeBeanList;
    private Subscription mSubscription;
    /**
     * Set once by the constructor and sent with every list request.
     */
    private String mMessageId;

    public ScDoLikeListPresenter(String messageId) {
        mMessageId = messageId;
    }

    public void updateScDoLikeList() {
        if (isViewAttached()) {

            // Only the first load, when nothing has been shown yet, gets the loading screen; on a
            // later refresh the old list stays visible until the new one arrives.
            if (mScDoLikeBeanList == null)
                getView().showLoadingScDoLikeListUi();

            UserInterface lUser;
            try {
                // getUser_2 throws UserNotLoginException when there is no user; the view is told
                // and no request is made.
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {

                getView().showUserNoExistUiAction();
                return;
            }

            ScDoLikeServerInterface.GetScDoLikeListArg lGetBuzObjListArg = new ScDoLikeServerInterface.GetScDoLikeListArg(
                    lUser, mMessageId);

            // The subscription is kept so detachView can cancel a request that is still running.
            mSubscription = ScDoLikeDataManager.sScDoLikeDataModel
                    .getBuzObjListObservable(lGetBuzObjListArg).Observable()
                    .subscribe(new Action1<List<ScDoLikeBean>>() {
                        @Override
                        public void call(List<ScDoLikeBean> scDoLikeBeanList) {

                            // The view may detach while the request runs; this check keeps the
                            // callback from touching a gone view, and the list is stored only
                            // while one is attached.
                            if (isViewAttached()) {

                                mScDoLikeBeanList = scDoLikeBeanList;
                                getView().showScDoLikeListUi();
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                            if (isViewAttached()) {

                                // 处理通用的异常
                                boolean lIsCommonError = ModelSourceExceptionUtils
                                        .dealCommonException(throwable, getView());
                                // The common-exception helper, which is given the view, is
                                // consulted first, so any throwable it accepts never reaches the
                                // NoSuchElementException or ErrorCodeException branches below.
                                if (lIsCommonError) {

                                    getView().showFailScDoLikeListUi();

                                } else if (throwable instanceof NoSuchElementException) {

                                    // 服务器返回数据不存在
                                    getView().showEmptyScDoLikeListUi();
                                } else {

                                    getView().showFailScDoLikeListUi();

                                    // An ErrorCodeException carries the server's RequestStatus and
                                    // its message is shown; any other throwable shows the generic
                                    // failure string and prints its stack trace.
                                    if (throwable instanceof ErrorCodeException) {

                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;

                                        RequestStatus lRequestStatus = lErrorCodeException
                                                .getRequestStatus();

                                        lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus
                                                .getStateMsg();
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

        // sScDoLikeDataModel is reached through the class, so clearing it here affects every other
        // user of that shared model, not just this presenter.
        ScDoLikeDataManager.sScDoLikeDataModel.destroyAllCache();

        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    public List<ScDoLikeBean> getScDoLikeBeanList() {
        return mScDoLikeBeanList;
    }

    /**
     * Throws if no load has succeeded (null list) or the position is outside 0 to
     * getScDoLikeListSize() - 1.
     */
    public ScDoLikeBean getScDoLikeBean8Position(int position) {
        return mScDoLikeBeanList.get(position);
    }

    public void selectScDoLike(int position) {
        ScDoLikeBean lScDoLikeBean8Position = getScDoLikeBean8Position(position);
        // Assumes a view is attached, since getView() is used without the isViewAttached check.
        getView().showSelectedScDoLikeUiAction(lScDoLikeBean8Position);
    }

    public int getScDoLikeListSize() {
        return mScDoLikeBeanList.size();
    }

    /**
     * Drops the shared cache before requesting again; because mScDoLikeBeanList is already set,
     * the loading screen is skipped and the old list stays until the new response replaces it.
     */
    public void reload() {
        ScDoLikeDataManager.sScDoLikeDataModel.destroyAllCache();
        updateScDoLikeList();
    }
}
