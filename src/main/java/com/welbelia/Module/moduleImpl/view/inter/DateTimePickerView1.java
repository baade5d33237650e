/*
 * Opens the same three pickers, each taking the initial value, then the minimum, then the maximum;
 * the choice arrives through the returned Observable.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 同 DateTimePickerView，另帶可選範圍的最小值和最大值。
 */
public interface DateTimePickerView1 {

    Observable<DateTime> showDatePickerUiAction(DateTime date4Init, DateTime minDate, DateTime maxDate);

    Observable<DateTime> showTimePickerUiAction(DateTime time4Init, DateTime minTime, DateTime maxTime);

    Observable<DateTime> showDateTimePickerUiAction(DateTime dateTime4Init, DateTime minDateTime, DateTime maxDateTime);
}
