/*
 * Fetches the newest notice info for the logged-in user and keeps it for the view to read.
 * getNewNoticeNews takes a fresh timestamp, reads the previous notice time from the shared
 * multi-page cache, and subscribes to the data model's notice observable. On success it stores the
 * NoticeInfoBean and tells the view, which then reads it through getNoticeInfoBean. A
 * NoSuchElementException is shown as empty data rather than as a failure.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.panatta.circleUtils.R;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter.ScMessageNewNoticeView;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.ScMessageNoticeListDataManager;
import com.welbelia.panatta.circleUtils.fun.sportsCircle.userNoticeInfo.model.bean.NoticeInfoBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Subscription;
import rx.functions.Action1;

public class ScMessageNewNoticePresenter extends BasePresenter<ScMessageNewNoticeView> {

    private Subscription mSubscription;

    private OnSampleDetailListener mListener;

    /**
     * Package-private; it stays null until the first success that arrives while a view is
     * attached.
     */
    NoticeInfoBean mNoticeInfoBean;

    public void getNewNoticeNews(UserInterface userLoginBean) {
        if (isViewAttached()) {
            getView().showLoadingNewNoticeUi();

            // Joda DateTime's toString gives the current instant as an ISO 8601 string with a zone
            // offset.
            String lNowChangedTime = (new DateTime()).toString();
            // The same now-timestamp is passed as three separate arguments, together with the
            // cached previous time.
            String lPreGetNewsTime = lNowChangedTime;
            // The previous notice time comes from the list cache shared with
            // ScMessageNoticeMultiListPresenter, so clearing that cache can change what this call
            // requests.
            String lPreNoticeInfoCurrentTime = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.mScMessageNoticeMultiPageCache.getPreNoticeInfoCurrentTime();
            mSubscription = ScMessageNoticeListDataManager.sScMessageNoticeDataModel.getUserNSNoticeInfoObservable(userLoginBean, lNowChangedTime, lNowChangedTime,
                    lPreGetNewsTime, lPreNoticeInfoCurrentTime).subscribe(new Action1<NoticeInfoBean>() {
                @Override
                public void call(NoticeInfoBean noticeInfo) {
                    if (mListener != null) {
                        // The listener gets the bean even when no view is attached, but
                        // mNoticeInfoBean is then left unchanged.
                        mListener.onGetSampleDetailSucc(noticeInfo);
                    }
                    if (isViewAttached()) {
                        // Stored before showNewNoticeUi so the view can read it through
                        // getNoticeInfoBean during that callback.
                        mNoticeInfoBean = noticeInfo;
                        getView().showNewNoticeUi();
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (mListener != null) {
                        mListener.onGetSampleDetailFail(throwable);
                    }
                    if (isViewAttached()) {
                        boolean isConnectException = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        if (isConnectException) {
                            getView().showFailNewNoticeUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            // 空数据
                            getView().showEmptyNewNoticeUi();
                        } else {
                            getView().showFailNewNoticeUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException lErrorCodeException = (ErrorCodeException) throwable;
                                RequestStatus lRequestStatus = lErrorCodeException.getRequestStatus();
                                int lStateCode = lRequestStatus.getStateCode();
                                String lStateMsg = lRequestStatus.getStateMsg();
                                // Any other failure shows the server's state message from the
                                // ErrorCodeException.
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

    public NoticeInfoBean getNoticeInfoBean() {
        // Returns the last bean stored while attached, or null before any success.
        return mNoticeInfoBean;
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(NoticeInfoBean result);

        void onGetSampleDetailFail(Throwable throwable);
    }

    public ScMessageNewNoticePresenter setListener(OnSampleDetailListener listener) {
        this.mListener = listener;
        return this;
    }
}
