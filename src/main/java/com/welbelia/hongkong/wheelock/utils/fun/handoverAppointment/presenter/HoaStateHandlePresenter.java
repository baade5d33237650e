/*
 * Decides what the handover screen shows, based on the user's handover booking flag, which it
 * reads from an observable supplied by the view. A flag of 1 produces a tip dialog whose confirm
 * button closes the page. Every other value opens the normal handover flow. Errors in getting the
 * user are only printed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class HoaStateHandlePresenter extends BasePresenter<HoaStateHandleView> {
    public void handleHoaState() {
        if (isViewAttached()) {
            // Switching to the Android main thread lets the callbacks call view methods that touch
            // UI widgets.
            getView().getHoaUser()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<HoaUserInterface>() {
                        @Override
                        public void call(final HoaUserInterface hoaUserInterface) {
                            // Only the value 1 is matched explicitly; 0, and any value not listed,
                            // falls through to the default branch.
                            switch (hoaUserInterface.getCanHandoverHouseBook()) {
                                case 1: {
                                    String
                                            lHoaTip =
                                            HoaStateHandlePresenter.this.getResourceString(R.string.handover_Handover_process_has_been_completed);
                                    getView().showHoaAndFulTipDialog(
                                            lHoaTip,
                                            new HoaAndFulTipDialogView.HoaAndFulTipDialogListener() {
                                                @Override
                                                public void onConfirmBanClick() {
                                                    // Closing the page on confirm means the user cannot
                                                    // continue into booking once the process is
                                                    // finished.
                                                    getView().closePage();
                                                }
                                            });
                                }
                                break;
                                case 0:
                                default:
                                    getView().showHoaUiAction();
                                    break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        // A failure here changes nothing on screen; it is only printed.
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });


        }
    }
}
