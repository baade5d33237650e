/*
 * Loads the handover house settings for one user and date, keeps the latest result, and moves the
 * view through loading, shown, empty and failed states. An optional listener is told of each
 * success or failure before the attached-view check, so it still hears results while a request
 * outlives the view. The subscription is kept so detachView can end a request that is still
 * running.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaHouseSettingView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HoaHouseSettingPresenter extends BasePresenter<HoaHouseSettingView>
{
    private Subscription mSubscription;

    /**
     * Set only on success while a view is attached. It stays null until then, and the getter
     * returns it unchanged.
     */
    HandoverHouseSettingBean mHandoverHouseSettingBean;
    private OnHouseSettingListener mListener;

        
    public interface OnHouseSettingListener
    {
        void onGetHouseSettingSucc(HandoverHouseSettingBean settingBean);
        void onGetHouseSettingFail(Throwable throwable);
    }
    /**
     * Returns this so the call can be chained. Passing null stops any further callbacks.
     */
    public HoaHouseSettingPresenter setListener(OnHouseSettingListener listener)
    {
        mListener = listener;
        return this;
    }

    public void getHouseSetting(HoaUserInterface hoaUserInterface, String HandoverHouseDate)
    {
        // With no view attached, nothing is requested and the listener is never called.
        if (isViewAttached())
        {
            getView().showLoadingHouseSettingUi();
            HandoverAppointmentServerInterface.GetHandoverHouseSettingArg lArg = new HandoverAppointmentServerInterface.GetHandoverHouseSettingArg(
                    hoaUserInterface.getUserId(), hoaUserInterface.getUserToken(),
                    HandoverHouseDate);
            // A new call replaces mSubscription without ending the earlier request, so detachView
            // cancels only the latest one.
            mSubscription = HoaDataManager.getHandoverHouseSettingObservable(lArg)
                    .subscribe(new Action1<HandoverHouseSettingBean>()
                    {
                        @Override
                        public void call(HandoverHouseSettingBean HandoverHouseSettingBean)
                        {
                            if (mListener != null)
                            {
                               mListener.onGetHouseSettingSucc(HandoverHouseSettingBean);
                            }
                            if (!isViewAttached()) return;
                            // Stored before showHouseSettingUi so the view can read it through
                            // getHandoverHouseSettingBean while it redraws.
                            mHandoverHouseSettingBean =  HandoverHouseSettingBean;
                            getView().showHouseSettingUi();
                        }
                    }, new Action1<Throwable>()
                    {
                        @Override
                        public void call(Throwable throwable)
                        {
                            if (mListener != null)
                            {
                                mListener.onGetHouseSettingFail(throwable);
                            }
                            if (!isViewAttached()) return;
                            // Common exceptions are handled by the utility and still lead to the
                            // failed state. A NoSuchElementException means no settings exist and
                            // shows the empty state instead.
                            if (ModelSourceExceptionUtils.dealCommonException(throwable, 
                                    getView()))
                            {
                                getView().showFailHouseSettingUi();
                            }
                            else if (throwable instanceof NoSuchElementException)
                            {
                                getView().showEmptyHouseSettingUi();
                            }
                            else
                            {
                                getView().showFailHouseSettingUi();
                                // Server error codes show the server's own message; anything else
                                // gets a generic load-failure notice and a printed stack trace.
                                if (throwable instanceof ErrorCodeException)
                                {
                                    ErrorCodeException lErrorCodeException =
                                            (ErrorCodeException) throwable;
                                    RequestStatus lRequestStatus =
                                            lErrorCodeException.getRequestStatus();
                                    // 其他错误反馈给用户
                                    lRequestStatus.getStateCode();
                                    String lStateMsg = lRequestStatus.getStateMsg();
                                    showInfo(lStateMsg);
                                }
                                else
                                {
                                    showInfo(R.string.util_toast_failed_get_data);
                                    throwable.printStackTrace();
                                }
                            }
                            

                        }
                    });
        }
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        // Unsubscribing stops a running request from calling back into the listener or storing a
        // bean after the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    public HandoverHouseSettingBean getHandoverHouseSettingBean()
    {
        return mHandoverHouseSettingBean;
    }
}
