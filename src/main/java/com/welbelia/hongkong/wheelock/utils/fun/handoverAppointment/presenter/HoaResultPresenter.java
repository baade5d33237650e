/*
 * Decides whether the handover-appointment screen shows the booked-record view or the date and
 * slot selection view. It fetches the house setting for the logged-in user and routes on its
 * booked flag. The constructor can first reset flags in the static HoaDataManager.sCache, which
 * the other presenters here also read. updateHoaResult chains the view's login observable into the
 * setting request, and any error falls back to the selection view. destroyCache empties what
 * HoaDataManager holds.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverHouseSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 *
 * desc   :判断当前状态，显示相应的Ui
 */

public class HoaResultPresenter extends BasePresenter<HoaResultView> {
    /**
     * When the flag is true, the cache is set so the record-state page shows its tip dialog, and
     * any earlier date and slot choice is dropped so later pages do not render a stale selection.
     */
    public HoaResultPresenter(boolean openFromJpush) {
        if(openFromJpush){
            HoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
            HoaDataManager.sCache.clearDateAndSlot();
        }
    }

    public void updateHoaResult() {
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverHouseSettingBean>>() {
                    @Override
                    public Observable<HandoverHouseSettingBean> call(UserInterface user) {
                        // The argument carries the user id, the token and the current time as
                        // Joda's default DateTime string, which is ISO-8601 with offset.
                        HandoverAppointmentServerInterface.GetHandoverHouseSettingArg lArg = new HandoverAppointmentServerInterface.GetHandoverHouseSettingArg(user.getUserId(), user.getUserToken(), DateTime.now().toString());
                        return HoaDataManager.getHandoverHouseSettingObservable(lArg);
                    }
                })
                .subscribe(new Action1<HandoverHouseSettingBean>() {
                    @Override
                    public void call(HandoverHouseSettingBean handoverHouseSettingBean) {
                        // The request completes asynchronously, so the view may have detached
                        // before the result arrives; both callbacks check before touching
                        // getView().
                        if (!isViewAttached()) {
                            return;
                        }
                        if (handoverHouseSettingBean.isBooked()) {
                            getView().showHoaResultRecordUi();
                        } else {
                            getView().showHoaSelectionUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (isViewAttached()) {
                            // Every error shows the selection view first. An empty result
                            // (NoSuchElementException) also shows the empty UI. Network and
                            // result-format errors show a failure toast, and any other error only
                            // prints its stack trace.
                            getView().showHoaSelectionUi();

                            if(throwable instanceof NoSuchElementException){
                                getView().showEmptyUI();
                            }

                            if (throwable instanceof ModelSource.NetworkException || throwable instanceof ServerResultFormatException) {
                                getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * sCache is a static shared by all presenters in this package, so its contents persist until
     * this clears them.
     */
    public void destroyCache() {
        HoaDataManager.destroyAllCache();
    }
}
