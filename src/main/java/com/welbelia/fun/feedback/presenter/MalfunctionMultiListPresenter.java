/*
 * Drives a paged list of the user's malfunction records, kept in the shared cache reached through
 * MalfunctionMainManager.sFeedbackDataManager. Page loads run as one Rx subscription at a time:
 * reload and detach cancel it, while a new page request is dropped while one is still running. On
 * success the view is only told to refresh; it then reads the rows back through the count, list
 * and position accessors, which query the same cache. Almost every entry point first calls
 * getView().getUser_2(); a thrown UserNotLoginException either sends the view to its no-user
 * action or makes the accessor return an empty result.
 */
package com.welbelia.fun.feedback.presenter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.feedback.FeedbackModule;
import com.welbelia.fun.feedback.model.FeedbackDataManager;
import com.welbelia.fun.feedback.model.MalfunctionMainManager;
import com.welbelia.fun.feedback.model.MalfunctionServerInterface;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.malfunction.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionMultiListPresenter
        extends BasePresenter<MalfunctionMultiListView> {


    /**
     * The page request currently in flight; while it is non-null and still subscribed,
     * getMalfunctionList8Page ignores new calls.
     */
    private Subscription mSubscription;

    /**
     * The running request is cancelled first, because otherwise getMalfunctionList8Page would see
     * it still active and drop the reload; the cache is then destroyed so the list is built again
     * from page 1.
     */
    public void reLoadFirstPage() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        lFeedbackDataManager.destroyBuzObjMultiCache();
        loadFirstPage();
    }

    /**
     * Pages are numbered from 1.
     */
    private void loadFirstPage() {
        getMalfunctionList8Page(1);

    }

    /**
     * Does nothing once the cache reports the end has been reached; otherwise the cache supplies
     * the next page number, so the cache must already hold earlier pages for this to continue
     * correctly.
     */
    public void loadNextPage() {
        try {
            getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }


        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        FeedbackDataManager.MalfunctionMultiPageBuzObjCache lMalfunctionMultiPageCache = lFeedbackDataManager.getMalfunctionMultiPageCache();

        if (lMalfunctionMultiPageCache.isReachEnd()) {
            return;
        }
        // The Integer is unboxed when passed as an int, so a null here would throw
        // NullPointerException.
        Integer lNextPage = lMalfunctionMultiPageCache.getNextPagination();
        getMalfunctionList8Page(lNextPage);

    }

    public void getMalfunctionList8Page(int page) {
        if (!isViewAttached()) {
            return;
        }

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            //上一次请求还没结束，放弃这次的请求
            return;
        }

        final UserInterface lUser;
        try {
            lUser = getView().getUser_2();
        } catch (UserNotLoginException e) {
            getView().showUserNoExistUiAction();
            return;
        }

        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        FeedbackDataManager.MalfunctionMultiPageBuzObjCache lMultiPageCache = lFeedbackDataManager.getMalfunctionMultiPageCache();

        // The background loading UI is shown only when the cache is still empty: for example, the
        // first load on an empty list passes true, while loading page 2 over existing rows passes
        // false.
        boolean lIsShowBgLoadingUi = lMultiPageCache.isEmpty();
        getView().showLoadingMalfunctionListUi(lIsShowBgLoadingUi, true, false);

        String lUserId = lUser.getUserId();
        String lUserToken = lUser.getUserToken();
        final MalfunctionServerInterface.GetMalfunctionMultiListArg lGetBuzObjMultiListArg
                = new MalfunctionServerInterface.GetMalfunctionMultiListArg(lUserId, lUserToken);

        // The emitted list itself is not used; the view redraws from the cache. The subscription
        // is kept so that reload and detach can cancel it.
        mSubscription = lFeedbackDataManager.getBuzObjMultiListObservable(page, lGetBuzObjMultiListArg).Observable()
                .subscribe(new Action1<List<MalfunctionBean>>() {
                    @Override
                    public void call(List<MalfunctionBean> malfunctionBeans) {


                        // Callbacks can arrive after the view has gone, so each branch first
                        // checks that a view is attached.
                        if (isViewAttached()) {
                            getView().showLoadingMalfunctionListUi(false, false, false);

                            getView().showMalfunctionListUi();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // When the shared helper reports that it dealt with the error, only
                            // the loading UI is cleared and the failure UI is shown, and the
                            // branches below are skipped.
                            boolean ifDealCommonException =
                                    ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                            if (ifDealCommonException) {
                                getView().showLoadingMalfunctionListUi(false, false, false);

                                getView().showFailMalfunctionListUi();
                            } else {
                                try {
                                    getView().getUser_2();
                                } catch (UserNotLoginException e) {
                                    getView().showUserNoExistUiAction();
                                    return;
                                }

                                FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
                                FeedbackDataManager.MalfunctionMultiPageBuzObjCache lCache = lFeedbackDataManager.getMalfunctionMultiPageCache();

                                // NoSuchElementException is treated as "no more data": loading is
                                // cleared with the third flag set. If the cache is also empty, the
                                // first visit shows the add-new UI once and clears sIsFirstIn;
                                // later visits show the empty-list UI.
                                if (throwable instanceof NoSuchElementException) {
                                    getView().showLoadingMalfunctionListUi(false, false, true);

                                    if (lCache.isEmpty()) {


                                        if (MalfunctionMainManager.sIsFirstIn) {
                                            MalfunctionMainManager.sIsFirstIn = false;
                                            getView().showAddNewMalfunctionUi();
                                        } else {
                                            getView().showEmptyMalfunctionListUi();

                                        }
                                    }
                                } else {
                                    // Any other error shows the failure UI. An ErrorCodeException
                                    // also shows the generic failed-to-get-data toast; other
                                    // throwables are only printed.
                                    getView().showFailMalfunctionListUi();

                                    if (throwable instanceof ErrorCodeException) {
                                        ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                        RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                        int lIntStateCode = lRequestStatus.getStateCode();
                                        String lStateMsg = lRequestStatus.getStateMsg();
                                        getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                    } else {
                                        throwable.printStackTrace();

                                    }
                                }
                            }
                        }
                    }
                });


    }

    /**
     * The request is cancelled so nothing keeps running after the view leaves; mSubscription stays
     * non-null but unsubscribed, which does not block later loads.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }


    /**
     * Returns a new empty list when no user is logged in; otherwise it returns the cache's own
     * list.
     */
    public List<MalfunctionBean> getMalfunctionBeanList() {
        try {
            getView().getUser_2();
        } catch (UserNotLoginException e) {
            return new ArrayList<>();
        }

        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        FeedbackDataManager.MalfunctionMultiPageBuzObjCache lPageBuzObjCache = lFeedbackDataManager.getMalfunctionMultiPageCache();
        return lPageBuzObjCache.getPageBuzObjList();
    }

    /**
     * Returns null when no user is logged in; otherwise the lookup by position is left to the
     * cache.
     */
    public @Nullable
    MalfunctionBean getMalfunctionBean8Position(int position) {
        try {
            getView().getUser_2();
        } catch (UserNotLoginException e) {
            return null;
        }

        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        FeedbackDataManager.MalfunctionMultiPageBuzObjCache lPageBuzObjCache = lFeedbackDataManager.getMalfunctionMultiPageCache();
        return lPageBuzObjCache.getPageBuzObj8Position(position);
    }

    /**
     * Nothing happens when no bean is found for the position.
     */
    public void selectMalfunction(int position) {

        MalfunctionBean lMalfunctionBean8Position = getMalfunctionBean8Position(position);
        if (lMalfunctionBean8Position != null) {
            getView().showSelectedMalfunctionUiAction(lMalfunctionBean8Position);
        }
    }

    /**
     * Unlike the other accessors, this one also checks that a view is attached, and it returns 0
     * in that case as well as when no user is logged in.
     */
    public int getMalfunctionBeanListCount() {

        int lCount = 0;
        if (!isViewAttached()) {
            return lCount;
        }


        try {
            getView().getUser_2();
        } catch (UserNotLoginException e) {
            return lCount;
        }

        FeedbackDataManager lFeedbackDataManager = MalfunctionMainManager.sFeedbackDataManager;
        FeedbackDataManager.MalfunctionMultiPageBuzObjCache lPageBuzObjCache = lFeedbackDataManager.getMalfunctionMultiPageCache();

        lCount = lPageBuzObjCache.getPageBuzObjListSize();
        return lCount;
    }

    /**
     * Only resets sIsFirstIn, so the next empty first result shows the add-new UI again; the
     * cached pages are left as they are.
     */
    public void clearCache() {
        MalfunctionMainManager.sIsFirstIn = true;
    }

    /**
     * Joda parses the string as ISO 8601 and throws IllegalArgumentException when it cannot. The
     * result is formatted in the default time zone as year-month-day and 24-hour hours:minutes.
     */
    public String formatTimeStr(String addTime) {
        DateTime lDateTime = new DateTime(addTime);
        return lDateTime.toString("yyyy-MM-dd HH:mm");
    }

    /**
     * The title is used unless it is empty. Otherwise a name is built from the class names joined
     * by dots, where both the second and third parts depend on ifShowSecondClass: with the names
     * A, B and C and the flag on, the result is "A.B.C"; with the flag off, it is "A".
     */
    public String getTitleStr4List(MalfunctionBean lMalfunctionBean) {
        String lTitle = lMalfunctionBean.getTitle();
        String lSecondClass = FeedbackModule.ifShowSecondClass() ? "." + lMalfunctionBean.getMalfunctionClassTwoName() : "";
        String lThirdClass = FeedbackModule.ifShowSecondClass() ? "." + lMalfunctionBean.getMalfunctionClassThreeName() : "";
        String lAnother = lMalfunctionBean.getMalfunctionClassOneName() + lSecondClass + lThirdClass;

        lTitle = TextUtils.isEmpty(lTitle) ? lAnother : lTitle;
        return lTitle;
    }

}
