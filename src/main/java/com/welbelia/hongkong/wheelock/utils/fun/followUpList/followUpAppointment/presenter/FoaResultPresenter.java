/*
 * Decides, for one malfunction id, whether the view shows the booked-result screen or the booking
 * selection screen. updateFoaResult gets the user through the view's login action, then requests
 * the booking settings and reads isBooked from the response. Any error falls back to the selection
 * screen. The constructor and destroyCache change the static FoaDataManager caches, which other
 * presenters share.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.FoaServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FuaRecordSettingBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class FoaResultPresenter extends BasePresenter<FoaResultView> {


    /**
     * Sent with every settings request.
     */
    private String mMalfunctionId;

    public FoaResultPresenter(String malfunctionId, boolean openFromJpush) {
        mMalfunctionId = malfunctionId;
        // When openFromJpush is true, the shared cache is flagged to show the dialog in the record
        // state page, and its date and slot selection is cleared.
        if(openFromJpush) {
            FoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
            FoaDataManager.sCache.clearDateAndSlot();
        }
    }


    public void updateFoaResult() {

        // The login action emits the user, and flatMap chains the settings request onto it, so the
        // request is made only after a user is available.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<FuaRecordSettingBean>>() {
                    @Override
                    public Observable<FuaRecordSettingBean> call(UserInterface user) {
                        FoaServerInterface.GetMalfunctionBookSettingArg lArg = new FoaServerInterface.GetMalfunctionBookSettingArg(user.getUserId(), user.getUserToken(), mMalfunctionId);
                        return FoaDataManager.getHandoverHouseSettingObservable(lArg);
                    }
                })
                .subscribe(new Action1<FuaRecordSettingBean>() {
                    @Override
                    public void call(FuaRecordSettingBean fuaRecordSettingBean) {
                        //只有在判定为已经预约过才会显示
                        if (!isViewAttached())
                            return;
                        // isBooked alone chooses between the record screen and the selection
                        // screen.
                        if (fuaRecordSettingBean.isBooked())
                            getView().showFoaResultRecordUi();
                        else
                            getView().showFoaSelectionUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Every error shows the selection screen. NoSuchElementException also
                        // shows the empty state. Network and result-format errors show a network
                        // toast, and all other errors, NoSuchElementException included, print
                        // their stack trace.
                        if (isViewAttached()) {
                            getView().showFoaSelectionUi();
                            if (throwable instanceof NoSuchElementException) {
                                getView().showEmptyUI();
                            }
                            if (throwable instanceof ModelSource.NetworkException || throwable instanceof ServerResultFormatException) {
                                getView().showInfo(getView().getResourceString(com.welbelia.hongkong.wheelock.utils.R.string.util_toast_network_fail));
                            } else {
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Clears every FoaDataManager cache, which other presenters using those static caches also
     * rely on.
     */
    public void destroyCache() {
        FoaDataManager.destroyAllCache();
    }
}
