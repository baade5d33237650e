/*
 * Drives a paged message list whose pages live in the shared ScMessageMultiPageBuzObjCache of
 * ScMessageDataManager's model rather than in this presenter. mArg holds the request filter: the
 * visited user id and type, plus the logged-in user, which is set before each request.
 * reLoadFirstPage clears the cache and fetches page 1, while loadNextPage asks the cache for the
 * next page until the cache reports the end. The view reads rows back by position from the cache
 * and is told when to show the loading, list, empty or failure states. mSubscription tracks the
 * single request that may be running.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageDataModel;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.ScMessageServerInterface;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.model.bean.ScMessageBean;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageMultiListPresenter extends BasePresenter<ScMessageMultiListView> {

    private Subscription mSubscription;
    /**
     * One argument object is reused for every page and every filter change.
     */
    private ScMessageServerInterface.GetScMessageMultiListArg mArg;

    public ScMessageMultiListPresenter(String mVisitUserId) {
        mArg = new ScMessageServerInterface.GetScMessageMultiListArg(mVisitUserId);
    }

    public void checkRefresh() {
        // Reloads only when no request is running and the cache is empty, for example after
        // clearCache emptied it while this screen was away.
        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();

            boolean lEmpty = lScMessageMultiPageCache.isEmpty();
            if (lEmpty) {
                reLoadFirstPage();
            }
        }
    }

    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        // Cancelling first lets the one-request guard in getScMessageList8Page pass. Clearing the
        // cache before showScMessageListUi makes the view redraw with no rows while page 1 loads.
        ScMessageDataManager.sScMessageDataModel.destroyBuzObjMultiCache();

        // getView is used without an attach check here, so the view must be attached.
        getView().showScMessageListUi();
        loadFirstPage();
    }

    private void loadFirstPage() {
        getScMessageList8Page(1);
    }

    public void loadNextPage() {
        ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
        if (!lScMessageMultiPageCache.isReachEnd()) {
            // The cache decides the page number, and no request is made once it reports the end.
            Integer lNextPage = lScMessageMultiPageCache.getNextPagination();
            getScMessageList8Page(lNextPage);
        }
    }

    public void getScMessageList8Page(int page) {

        // Only one request at a time. A call made while a subscription is still active is dropped;
        // reLoadFirstPage cancels the active one first.
        if (isViewAttached()
                && (mSubscription == null || mSubscription.isUnsubscribed())) {
            UserInterface lUser;
            try {
                lUser = getView().getUser_2();
            } catch (UserNotLoginException e) {
                getView().showUserNoExistUiAction();
                return;
            }
            // The user is written into the argument on every request, so a change of login applies
            // to the next page.
            mArg.setUser(lUser);

            final ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
            // The background loading UI shows only while the cache is empty, which means on the
            // first page.
            boolean lIsShowBgLoadingUi = lScMessageMultiPageCache.isEmpty();
            getView().showLoadingScMessageListUi(lIsShowBgLoadingUi, true, false);

            mSubscription = ScMessageDataManager.sScMessageDataModel
                    .getBuzObjMultiListObservable(page, mArg)
                    .Observable()
                    .subscribe(new Action1<List<ScMessageBean>>() {

                        @Override
                        public void call(List<ScMessageBean> ScMessageBean) {

                            if (isViewAttached()) {
                                // The page passed to this callback is not read; the view re-reads
                                // rows through the cache getters below.
                                getView().showLoadingScMessageListUi(false, false, false);

                                getView().showScMessageListUi();
                            }
                        }
                    }, new Action1<Throwable>() {

                        @Override
                        public void call(final Throwable throwable) {

                            if (isViewAttached()) {
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showLoadingScMessageListUi(false, false, false);
                                    getView().showFailScMessageListUi();
                                } else {
                                    final ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
                                    // NoSuchElementException marks the end of the pages. The empty
                                    // view appears only if the cache holds nothing, for example
                                    // when page 1 returns no rows; if a later page runs out, the
                                    // rows already shown stay.
                                    if (throwable instanceof NoSuchElementException) {
                                        //到最后一页
                                        getView().showLoadingScMessageListUi(false, false, true);
                                        if (lScMessageMultiPageCache.isEmpty()) {
                                            getView().showEmptyScMessageListUi();
                                        }
                                    } else {
                                        getView().showLoadingScMessageListUi(false, false, false);
                                        getView().showFailScMessageListUi();

                                        if (throwable instanceof ErrorCodeException) {
                                            ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                            RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                            int lStateCode = lRequestStatus.getStateCode();
                                            String lStateMsg = lRequestStatus.getStateMsg();
                                            // The kick-out code goes to
                                            // CommonBadAuthorityErrorCodeViewUtils, which needs
                                            // the view cast to UserBadAuthorityView, so a view
                                            // that lacks that interface would throw
                                            // ClassCastException. Any other code toasts the
                                            // server's message.
                                            switch (lStateCode) {
                                                case CommonBadAuthorityErrorCodeViewUtils.STATE_CODE_KICK_OUT: {
                                                    if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), lErrorCodeException.getRequestStatus())) {

                                                    }
                                                }
                                                break;
                                                default: {

                                                    showInfo(lStateMsg);
                                                }
                                            }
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
        // Cancels a running page request, so the view is left without a loading state to clear.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<ScMessageBean> getScMessageBeanList() {
        ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
        return lScMessageMultiPageCache.getPageBuzObjList();
    }

    public ScMessageBean getScMessageBean8Position(int position) {
        ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
        return lScMessageMultiPageCache.getPageBuzObj8Position(position);
    }

    public void selectScMessage(int position) {
        ScMessageBean lScMessageBean8Position = getScMessageBean8Position(position);
        // A position the cache cannot resolve yields null and is ignored, just as in the image,
        // owner and like actions below.
        if (lScMessageBean8Position != null) {
            getView().showSelectedScMessageUiAction(lScMessageBean8Position);
        }
    }

    public int getScMessageBeanListCount() {
        ScMessageDataModel.ScMessageMultiPageBuzObjCache lScMessageMultiPageCache = ScMessageDataManager.sScMessageDataModel.getScMessageMultiPageCache();
        return lScMessageMultiPageCache.getPageBuzObjListSize();
    }

    public void clearCache() {
        ScMessageDataManager.sScMessageDataModel.destroyBuzObjMultiCache();
    }

    public void selectImage(int position, int imgPosition) {
        ScMessageBean lMessageBean = getScMessageBean8Position(position);
        if (lMessageBean != null) {
            ArrayList<String> lMessageImageArrayList = lMessageBean.getMessageImageArrayList();
            int lSize = lMessageImageArrayList.size();
            int i = imgPosition;
            // Only the upper bound is clamped to the last image, e.g. 3 images and imgPosition 5
            // give 2. Negatives are not touched.
            if (imgPosition >= lSize) {
                i = lSize - 1;
            }
            // The view receives the full image list together with the chosen index, so it can page
            // through the other images.
            getView().showSelectedMessageImageUiAction(lMessageBean.getMessageImageArrayList(), i);
        }
    }

    public void selectMessageOwner(int position) {
        ScMessageBean lMessageBean = getScMessageBean8Position(position);
        if (lMessageBean != null) {
            getView().showUserPcUiAction(lMessageBean.getUserId());
        }
    }

    /**
     * The three filters set the visited user id to the given id, to the logged-in user's id, or to
     * null. A change applies only to requests made afterwards; cached pages remain until
     * reLoadFirstPage or clearCache.
     */
    public void setOthersCircleType(String visitUserId) {
        mArg.setVisitUserIdAndType(visitUserId);
    }

    public void setMyCircleType() {
        try {
            mArg.setVisitUserIdAndType(getView().getUser_2().getUserId());
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
        }
    }

    public void setAllCircleType() {
        mArg.setVisitUserIdAndType(null);
    }

    public void changeDoLike(int adapterPosition) {
        ScMessageBean lScMessageBean8Position = getScMessageBean8Position(adapterPosition);
        if (lScMessageBean8Position == null) {
            return;
        }
        // Only the flipped state is computed and handed to the view, so a liked message gives
        // false; no request is made here.
        boolean z = !lScMessageBean8Position.isLike();
        getView().changeDoLikeUiAction(lScMessageBean8Position, z);
    }
}
