/*
 * Requests the shared SettingInfo and passes the outcome to one registered listener, so callers
 * reuse the request without their own subscription handling. Callers set the listener with the
 * chaining setter, then call reqSettingInfo; the listener is read when a callback fires, not when
 * the request starts. Each request replaces mSubscription without unsubscribing the one before,
 * and detachView cancels only the latest. Results that arrive after the view detaches are dropped
 * before the listener sees them.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hkUtils.setting.modle.bean.SettingInfo;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetSettingInfoPresenter<P extends BaseView> extends BasePresenter<P>{

    private Subscription mSubscription;

    private GetSettingInfoListener mListener;

    /**
     * Returns this so a caller can chain reqSettingInfo straight after, e.g.
     * setGetSettingInfoListener(l).reqSettingInfo().
     */
    public GetSettingInfoPresenter<P> setGetSettingInfoListener(GetSettingInfoListener listener){
        mListener = listener;
        return this;
    }

    public void reqSettingInfo(){
        mSubscription = SettingDataManager.getSettingInfoObservable().subscribe(new Action1<SettingInfo>() {
            @Override
            public void call(SettingInfo settingInfo) {
                if (!isViewAttached()){
                    return;
                }
                // The listener is optional; without one the request still runs and only the error
                // messages below have any effect.
                if (mListener!=null){
                    mListener.getSucc(settingInfo);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()){
                    return;
                }
                // The listener hears of the failure before any message is shown, and for every
                // error type, including those that only print a stack trace.
                if (mListener!=null){
                    mListener.getFail();
                }
                // When dealCommonException returns true it has already reported the error to the
                // view, and the type checks below are skipped.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    // 普通异常已经处理
                } else if (throwable instanceof NoSuchElementException){
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                }else if (throwable instanceof ModelSource.NetworkException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else if (throwable instanceof ServerResultFormatException) {
                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                } else {
                    throwable.printStackTrace();
                }
            }
        });

    }

    /**
     * getSucc receives the fetched SettingInfo; getFail carries no detail, because the error
     * itself is reported by this presenter.
     */
    public interface GetSettingInfoListener{

        void getSucc(SettingInfo settingInfo);
        void getFail();
    }

    /**
     * Cancels only the subscription from the most recent reqSettingInfo call.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription!=null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

}
