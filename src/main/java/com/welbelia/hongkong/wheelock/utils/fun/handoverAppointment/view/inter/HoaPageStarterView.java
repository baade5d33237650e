/*
 * Navigation contract for the module: going back one page or a number of steps, leaving the
 * module, and opening the selection screen, optionally for an existing record. The selection calls
 * return an Observable of rx_activity_result Result typed by the fragment passed in.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;

import rx.Observable;

import rx_activity_result.Result;

public interface HoaPageStarterView {
    /**
     * 返回上一页
     */
    void pageBack();

    void goBackPage(int step);

    /**
     * 退出模块
     */
    void exitHoaModule();

    <T extends Fragment> Observable<Result<T>> showHoaSelection(Context context, T fragment);

    <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T fragment,
                                                                        HandoverAppointmentRecord handoverAppointmentRecord);
}
