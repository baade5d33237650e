/*
 * Reusable base presenter that fetches SettingInfo and passes the outcome to one listener.
 * Subclasses set the listener and then call reqSettingInfo. On error the listener is told first,
 * then ModelSourceExceptionUtils gets the first chance at the exception, and only errors it leaves
 * unhandled fall through to a network toast or a stack trace.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.basic.R;
import com.welbelia.basic.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class GetSettingInfoPresenter<P extends BaseView> extends BasePresenter<P> {
    /**
     * Only one listener is held. Each set call replaces it, and it is read when a callback fires,
     * not when the request starts.
     */
    private GetSettingInfoListener mListener;
    private Subscription mSubscription;


    public interface GetSettingInfoListener {
        void getSucc(SettingInfo settingInfo);

        void getFail();
    }

    public GetSettingInfoPresenter<P>  setGetSettingInfoListener(GetSettingInfoListener listener) {
        mListener = listener;
        return this;
    }

    public void reqSettingInfo() {
        // Each call stores its new subscription over the previous one, so detachView cancels only
        // the latest request.
        mSubscription = SettingDataManager.getSettingInfoObservable()
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        // Results that arrive after the view detaches, or when no listener is set,
                        // are dropped.
                        if (isViewAttached() && mListener != null) {
                            mListener.getSucc(settingInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()){
                            if (mListener != null) {
                                mListener.getFail();
                            }
                            // When dealCommonException returns false the exception was not
                            // consumed, so the generic network check below runs.
                            if (!ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                if (throwable instanceof NoSuchElementException ||
                                        throwable instanceof ModelSource.NetworkException ||
                                        throwable instanceof ServerResultFormatException) {
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                                } else {
                                    throwable.printStackTrace();
                                }
                            }

                        }

                    }
                });
    }

    /**
     * Cancelling the active request on detach keeps its callbacks from touching the view or the
     * listener.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
