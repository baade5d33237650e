/*
 * Each method opens one picker seeded with the given DateTime and returns an Observable that emits
 * the chosen value.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 可彈出日期、時間選擇器的View。選擇完成後Observable發出選中的值。
 */
public interface DateTimePickerView {

    Observable<DateTime> showDatePickerUiAction(DateTime date4Init);

    Observable<DateTime> showTimePickerUiAction(DateTime time4Init);

    Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init);
}
